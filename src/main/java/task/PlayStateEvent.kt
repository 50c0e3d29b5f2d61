/*
 * An event that carries one playing flag, which must always be given.
 */
package task

class PlayStateEvent(val playing: Boolean)
