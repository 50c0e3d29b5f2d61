package adapter

/** An item of a multi-layout list: BRVAH's MultiItemEntity (val itemType). */
typealias ItemTypeProvider = com.chad.library.adapter.base.entity.MultiItemEntity
