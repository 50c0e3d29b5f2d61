/*
 * An event carrying one search keyword.
 */
package events

class SearchEvent(val keyword: String)
