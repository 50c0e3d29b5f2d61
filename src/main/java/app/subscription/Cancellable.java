/*
 * An empty final class with no members or behavior.
 */
package app.subscription;

public final class Cancellable {}
