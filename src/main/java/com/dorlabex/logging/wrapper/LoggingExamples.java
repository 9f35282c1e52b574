/*
 * Shows two ways to log. main1 calls commons-logging Log instances directly. main builds a DOM
 * element and logs it once through LogWrapper and once through the Log that the wrapper holds.
 */
package com.dorlabex.logging.wrapper;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class
LoggingExamples
{
  public static void
  main1(String[] argv) throws Exception
  {
    /*
      Traditional Logging
     */
    Log logger = LogFactory.getLog(LoggingExamples.class);
    logger.debug("this is a debug-level message");
    // A Throwable passed as the second argument is logged with its stack trace, apart from the
    // message text.
    logger.error("this is an error message with exception", new Exception());
    Log logger2 = LogFactory.getLog("my_special_logger");
    logger2.debug("another debug message");
  }

  public static void
  main(String[] argv) throws Exception
  {
    Object somethingToLog = createDOMElement();

    /*
      LogWrapper way
     */
    LogWrapper wrappedLogger = new LogWrapper(LoggingExamples.class);
    // LogWrapper writes a DOM Element as its node name, so this message ends in "foo". The text is
    // built only when debug is enabled for this category.
    wrappedLogger.debug("logged via wrapper: ", somethingToLog);

    /*
      Wrapped Log way
     */
    wrappedLogger.getLogger().debug("logged via wrapped Log: " + somethingToLog);  //slow (since somethingToLog.toString() must be invoked even if debug is off)
  }

  private static Element
  createDOMElement() throws Exception
  {
    // The document is created empty in memory, with nothing parsed, only to obtain an element
    // named "foo".
    DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    Document dom = docBuilder.newDocument();
    return dom.createElement("foo");
  }
}
