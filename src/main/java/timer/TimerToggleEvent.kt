/*
 * An event that carries one enabled flag, and receivers tell it apart by its class.
 */
package timer

class TimerToggleEvent(val enabled: Boolean)
