package app.model

/**
 *
 * 文字
 */
class TextHolder(var value: String)
