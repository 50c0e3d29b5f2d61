/*
 * An event carrying one URL string.
 */
package events

class OpenUrlEvent(val url: String)
