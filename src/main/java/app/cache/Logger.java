/*
 * Takes a tag and message for debug or error logging; both method bodies are empty, so calls have
 * no effect.
 */
package app.cache;

public class Logger {
    public static void logDebug(String tag, String msg) {
    }

    public static void logError(String tag, String msg) {
    }
}
