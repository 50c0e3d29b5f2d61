/*
 * An event that carries one enabled flag and has no behavior.
 */
package timer

class ProgressTimerEvent(val enabled: Boolean)
