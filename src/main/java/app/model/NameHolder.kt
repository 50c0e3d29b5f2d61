package app.model

/**
 *
 * 名称
 */
class NameHolder(var value: String)
