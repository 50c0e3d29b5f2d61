package swipe

/** SwipeRecyclerView's menu types under the names the history screen uses. */
typealias MenuCreator = com.yanzhenjie.recyclerview.SwipeMenuCreator

typealias SideMenuItem = com.yanzhenjie.recyclerview.SwipeMenuItem
