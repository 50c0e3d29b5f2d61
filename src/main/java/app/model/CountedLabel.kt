package app.model

import com.cynero.download.db.entity.Label

/**
 *
 * 带计数的标签
 */
class CountedLabel(var count: Int, var label: Label?)
