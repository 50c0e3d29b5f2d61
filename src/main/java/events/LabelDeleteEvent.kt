/*
 * An event carrying a Label together with its list position.
 */
package events

import com.cynero.download.db.entity.Label

class LabelDeleteEvent(val position: Int, val label: Label)
