package app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The app's single-layout list adapter: BRVAH's BaseQuickAdapter taking any List (a mutable one is
 * kept as the adapter's data, as BRVAH does).
 */
abstract class ItemAdapterBase<T, VH : BaseViewHolder>(layoutResId: Int, data: List<T>? = null) :
    BaseQuickAdapter<T, VH>(layoutResId, (data as? MutableList<T>) ?: data?.toMutableList())
