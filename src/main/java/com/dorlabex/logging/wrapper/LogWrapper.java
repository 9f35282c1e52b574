package com.dorlabex.logging.wrapper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;

/**
 * Wraps {@link org.apache.commons.logging.Log} with a variant that
 * appends its arguments for logging.
 *
 * Calling <code>wrapper.debug("foo", object)</code> is a convenience for:<pre>
 *   log.debug("foo" + object);
 * </pre>
 *
 * The message string is only built if the corresponding level is enabled.
 * A trailing <code>Throwable</code> argument is passed to the logger as the exception.
 */
public class
LogWrapper
{
  /**
   * Every public logging method checks this logger's level first, so no message string is built
   * and no argument's toString runs when the level is off.
   */
  private final Log _logger;

  /**
   * Instance wrapped with <code>category</code>.
   */
  public
  LogWrapper(String category)
  {
    _logger = LogFactory.getLog(category);
  }

  /**
   * Instance wrapped with <code>clazz</code>.
   */
  public
  LogWrapper(Class<?> clazz)
  {
    _logger = LogFactory.getLog(clazz);
  }

  /**
    * @return underlying <code>org.apache.commons.logging.Log</code> instance
    */
  public Log
  getLogger()
  {
    return _logger;
  }

  /** Appends arguments to form string for fatal logging. */
  public void fatal(Object... args)     { if (_logger.isFatalEnabled()) { _fatal(args); } }

  /** Appends arguments to form string for error logging. */
  public void error(Object... args)     { if (_logger.isErrorEnabled()) { _error(args); } }

  /** Appends arguments to form string for warn logging. */
  public void warn(Object... args)      { if (_logger.isWarnEnabled())  { _warn(args);  } }

  /** Appends arguments to form string for info logging. */
  public void info(Object... args)      { if (_logger.isInfoEnabled())  { _info(args);  } }

  /** Appends arguments to form string for debug logging. */
  public void debug(Object... args)     { if (_logger.isDebugEnabled()) { _debug(args); } }

  /** Appends arguments to form string for trace logging. */
  public void trace(Object... args)     { if (_logger.isTraceEnabled()) { _trace(args); } }

  /**
   * All six level helpers follow the same pattern. A trailing Throwable goes to the two-argument
   * overload so its stack trace is logged; the earlier arguments form the message.
   */
  private void
  _fatal(Object... args)
  {
    final String str = buildString(args);
    final Throwable t = getThrowable(args);
    if (t != null)
    {
      _logger.fatal(str, t);
    }
    else
    {
      _logger.fatal(str);
    }
  }

  private void
  _error(Object... args)
  {
    final String str = buildString(args);
    final Throwable t = getThrowable(args);
    if (t != null)
    {
      _logger.error(str, t);
    }
    else
    {
      _logger.error(str);
    }
  }

  private void
  _warn(Object... args)
  {
    final String str = buildString(args);
    final Throwable t = getThrowable(args);
    if (t != null)
    {
      _logger.warn(str, t);
    }
    else
    {
      _logger.warn(str);
    }
  }

  private void
  _info(Object... args)
  {
    final String str = buildString(args);
    final Throwable t = getThrowable(args);
    if (t != null)
    {
      _logger.info(str, t);
    }
    else
    {
      _logger.info(str);
    }
  }

  private void
  _debug(Object... args)
  {
    final String str = buildString(args);
    final Throwable t = getThrowable(args);
    if (t != null)
    {
      _logger.debug(str, t);
    }
    else
    {
      _logger.debug(str);
    }
  }

  private void
  _trace(Object... args)
  {
    final String str = buildString(args);
    final Throwable t = getThrowable(args);
    if (t != null)
    {
      _logger.trace(str, t);
    }
    else
    {
      _logger.trace(str);
    }
  }

  /** Appends all args to a string, skipping the last one if it is a throwable. */
  private static String
  buildString(Object... args)
  {
    final StringBuilder buf = new StringBuilder(256);
    // The Throwable is dropped from the message. For example, ("failed id=", 42, ex) joins only
    // the first two into "failed id=42". A lone Throwable gives an empty message.
    final int parmCount = getThrowable(args) != null ? args.length - 1: args.length;
    for (int ii = 0; ii < parmCount; ++ii)
    {
      final Object obj = args[ii];
      append(buf, obj);
    }
    return buf.toString();
  }

  private static Throwable
  getThrowable(Object... args)
  {
    Throwable t = null;
    // Calling with no arguments gives no Throwable and an empty message. A null array passed in
    // place of the varargs throws NullPointerException on this length check.
    if (args.length > 0)
    {
      final Object lastParm = args[args.length - 1];
      if (lastParm instanceof Throwable)
      {
        t = (Throwable) lastParm;
      }
    }
    return t;
  }

  private static void
  append(StringBuilder buf, Object obj)
  {
    // A DOM Element contributes only its node name, so an element created as "foo" appends "foo".
    // A null argument fails the instanceof check and is appended as "null".
    if (obj instanceof Element)
    {
      final Element elem = (Element) obj;
      buf.append(elem.getNodeName());
    }
    else
    {
      buf.append(obj);
    }
  }
}
