/*
 * Pairs mutable text with a boolean flag that defaults to false.
 */
package app.model

class TextFlag(var text: String, var flag: Boolean = false)
