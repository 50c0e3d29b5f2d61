/*
 * An event with no fields, so its class alone is the message.
 */
package playback

class StatusBarEvent
