/*
 * An event with no fields, so receivers act on its class alone.
 */
package playback

class HideStatusBarEvent
