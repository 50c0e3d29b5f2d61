/*
 * An event that carries one flag, shown, and has no behavior.
 */
package playback

class FloatAudioEvent(val shown: Boolean)
