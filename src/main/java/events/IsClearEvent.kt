/*
 * An event with no data; its type alone carries the message.
 */
package events

class IsClearEvent
