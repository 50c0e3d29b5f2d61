package app.model

/**
 *
 * 数字
 */
class IntWrapper(value: Int)
