/*
 * Holds one process-wide Android Context in a static field so code without its own Context can
 * reach one; setContext must run before getContext, which returns null until then.
 */
package app.cache;

import android.content.Context;

public class AppContext {

    public static Context appContext;

    /**
     * 设置全局上下文
     */
    public static void setContext(Context context) {
        if (context == null) {
            throw new RuntimeException("Global application context set error");
        }
        // Stores the application context rather than the passed one, so a short-lived component
        // such as an Activity is not kept alive by the static field.
        appContext = context.getApplicationContext();
    }

    /**
     * 在需要获取全局context的地方调用
     *
     * @return 应用全局应用上下文
     */
    public static Context getContext() {
        return appContext;
    }
}
