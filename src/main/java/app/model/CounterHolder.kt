/*
 * Holds a mutable count that callers may change after construction.
 */
package app.model

class CounterHolder(var count: Int, flag: Boolean)
