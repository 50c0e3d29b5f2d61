/*
 * An event carrying a single size count.
 */
package events

class LabelSizeEvent(val size: Int)
