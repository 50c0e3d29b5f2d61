/*
 * An empty event type with no fields or behaviour of its own.
 */
package app.media;

public class PlayerEvent {
}
