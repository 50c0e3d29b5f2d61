/*
 * An event that carries one playing flag, which is false when omitted.
 */
package playback

class PlayerStateEvent(val playing: Boolean = false)
