package app.model

/**
 *
 * 下标
 */
class IndexHolder(val index: Int)
