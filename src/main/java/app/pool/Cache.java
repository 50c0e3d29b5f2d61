/*
 * Contract for a store that maps URL strings to UrlSource values and can be released.
 */
package app.pool;

import app.source.UrlSource;

public interface Cache {
  UrlSource get(String url);

  void put(String url, UrlSource urlSource);

  void release();
}
