/*
 * Declares a single-method callback that receives a text message.
 */
package app.net.callback;

public interface Listener {
    void onMessage(String message);
}
