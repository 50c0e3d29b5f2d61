/*
 * Builds a PersistentCache from a Context, or a NoOpCache that stores nothing.
 */
package app.pool;

import android.content.Context;

public class CacheFactory {
  public static Cache create(Context context) {
    return new PersistentCache(context);
  }

  public static Cache createNoOp() {
    return new NoOpCache();
  }
}
