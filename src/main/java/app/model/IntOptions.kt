package app.model

/**
 *
 * 数字
 */
class IntOptions(value: Int = -1)
