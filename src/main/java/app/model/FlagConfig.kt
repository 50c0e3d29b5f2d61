package app.model

/**
 *
 * 标记
 */
class FlagConfig(flag: Boolean)
