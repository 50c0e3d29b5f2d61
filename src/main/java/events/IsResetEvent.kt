/*
 * An event carrying a single reset flag.
 */
package events

class IsResetEvent(val reset: Boolean)
