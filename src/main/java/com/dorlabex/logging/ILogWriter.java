/*
 * Log sink: init sets the stream that log prints to.
 */
package com.dorlabex.logging;

import java.io.PrintStream;

public interface ILogWriter {
    public void log(Object message);

    public void init(PrintStream ps);

    public PrintStream getPrintStream();
}
