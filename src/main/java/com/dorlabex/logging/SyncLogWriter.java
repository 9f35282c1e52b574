/*
 * Prints each message on the calling thread to the stream given to init, through one shared
 * instance.
 */
package com.dorlabex.logging;

import java.io.PrintStream;

public class SyncLogWriter implements ILogWriter{

	private static SyncLogWriter singleton= new SyncLogWriter();
	private PrintStream printStream = null;

	public static SyncLogWriter getInstance(){
		return singleton;
	}

	private SyncLogWriter(){
	}

	public PrintStream getPrintStream(){
		return this.printStream;
	}

	public void log(Object message){
		if(message == null){
			message = "null";
		}
		// init must run first, or printStream is null and this throws NullPointerException.
		printStream.println(message.toString());
	}

	public void init(PrintStream ps){
		this.printStream = ps;
	}
}
