/*
 * Creates daemon threads named from a base name plus a per-factory counter, so threads it makes
 * never keep the JVM alive.
 */
package oracle.pgx.common.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory for creating daemon threads.
 */
public class DaemonThreadFactory implements ThreadFactory {

  private final String threadBaseName;
  private final AtomicInteger counter;

  public DaemonThreadFactory(String threadBaseName) {
    this.threadBaseName = threadBaseName;
    this.counter = new AtomicInteger();
  }

  @Override
  public Thread newThread(Runnable r) {
    // With base name "worker", threads are named worker-0, worker-1, and so on.
    final Thread t = new Thread(r, threadBaseName + "-" + counter.getAndIncrement());
    t.setDaemon(true);
    return t;
  }
}
