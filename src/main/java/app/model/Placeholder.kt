/*
 * Declares an empty class with no state or members.
 */
package app.model

class Placeholder
