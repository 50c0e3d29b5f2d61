/*
 * Lets optional global handlers replace RxJava schedulers. applyScheduler passes a scheduler
 * through schedulerHandler when one is set; initScheduler gets a scheduler from a Callable,
 * through callableHandler when set or by calling it directly. Each volatile handler is read once
 * into a local, so the null check and the call use the same value even if it changes concurrently.
 */
package app.scheduler;

import java.util.Objects;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.exceptions.Exceptions;

public final class SchedulerHooks {
  public static volatile Function<Callable<Scheduler>, Scheduler> callableHandler;
  public static volatile Function<Scheduler, Scheduler> schedulerHandler;

  public static Scheduler applyScheduler(Scheduler t) {
    Objects.requireNonNull(t, "scheduler == null");
    Function<Scheduler, Scheduler> f = schedulerHandler;
    if (f == null) return t;
    return applyHandler(f, t);
  }

  public static Scheduler applyCallable(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> c) {
    Scheduler r = applyHandler(f, c);
    Objects.requireNonNull(r, "Scheduler Callable returned null");
    return r;
  }

  public static Scheduler initScheduler(Callable<Scheduler> s) {
    Objects.requireNonNull(s, "scheduler == null");
    Function<Callable<Scheduler>, Scheduler> f = callableHandler;
    if (f == null) return callSafely(s);
    return applyCallable(f, s);
  }

  /**
   * Exceptions.propagate rethrows runtime exceptions and errors unchanged and wraps checked ones
   * in a RuntimeException.
   */
  public static <T, R> R applyHandler(Function<T, R> f, T v) {
    try {
      return f.apply(v);
    } catch (Throwable ex) {
      throw Exceptions.propagate(ex);
    }
  }

  /**
   * A null from the Callable becomes a NullPointerException, which the catch below rethrows
   * unchanged.
   */
  public static Scheduler callSafely(Callable<Scheduler> c) {
    try {
      Scheduler s = c.call();
      if (s == null) {
        throw new NullPointerException("Scheduler Callable returned null");
      }
      return s;
    } catch (Throwable ex) {
      throw Exceptions.propagate(ex);
    }
  }
}
