package app.model

import com.cynero.download.db.entity.Label

/**
 *
 * 选项卡
 */
class LabelHolder(var label: Label)
