/*
 * Thin wrapper over Android Trace sections; each beginSection needs a matching endSection on the
 * same thread.
 */
package app.trace;

import android.os.Trace;

public final class Tracer {
  public static void beginSection(String name) {
    Trace.beginSection(name);
  }

  public static void endSection() {
    Trace.endSection();
  }
}
