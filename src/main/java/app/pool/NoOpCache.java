/*
 * Cache that keeps nothing: put and release do nothing, so get always returns null.
 */
package app.pool;

import app.source.UrlSource;

public class NoOpCache implements Cache {
  @Override
  public UrlSource get(String key) {
    return null;
  }

  @Override
  public void put(String key, UrlSource value) {
  }

  @Override
  public void release() {
  }
}
