package app.adapter

/** The app's multi-layout list adapter: BRVAH's BaseMultiItemQuickAdapter (items name their type). */
typealias MultiTypeAdapter<T, VH> = com.chad.library.adapter.base.BaseMultiItemQuickAdapter<T, VH>
