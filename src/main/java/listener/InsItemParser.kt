package listener

typealias InsItemParser = com.chad.library.adapter.base.listener.OnItemClickListener
