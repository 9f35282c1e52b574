/*
 * Installs a JVM-wide default handler that logs any exception escaping a thread at fatal level,
 * with its stack trace. main installs the handler and then throws to show it firing.
 */
package com.dorlabex.logging.wrapper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class
UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler
{
  /**
   * The category comes from the runtime class, so a subclass logs under its own name.
   */
  final private Log _logger = LogFactory.getLog(this.getClass());

  public void
  uncaughtException(final Thread t, final Throwable e)
  {
    _logger.fatal("uncaught exception", e);
  }

  public static void
  main(String[] argv) throws Exception
  {
    // "install"
    Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionLogger());

    // throw exception to make sure the exception handler works
    throw new RuntimeException("catch this");
  }
}
