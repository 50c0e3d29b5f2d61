package adapters

/** The adapter the list listeners hand back, under the name the tab manager popup uses. */
typealias ItemAdapterBase = com.chad.library.adapter.base.BaseQuickAdapter<*, *>
