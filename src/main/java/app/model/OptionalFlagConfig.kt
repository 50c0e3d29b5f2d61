package app.model

/**
 *
 * 标记
 */
class OptionalFlagConfig(flag: Boolean = false)
