/*
 * Chooses the process-wide ILogWriter once, in a static initializer that runs when the class is
 * first loaded. Development mode prints synchronously to System.out; otherwise messages go
 * asynchronously to the file named by SystemProperties.getLogFile. If opening that file throws
 * IOException, the asynchronous writer prints to System.err instead.
 */
package com.dorlabex.logging;

import com.dorlabex.properties.SystemProperties;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public final class LogWriterFactory{

	private static ILogWriter logWriter;
	/**
	 * Held in a static field, so the log file stays open while the class is loaded.
	 */
	private static FileOutputStream fileOut;
	
	static{
		try{
			boolean isDev = SystemProperties.isDevelopmentMode();
			if(isDev){
				logWriter = SyncLogWriter.getInstance();
				logWriter.init(System.out);
			}else{
				String logFile = SystemProperties.getLogFile();
				// FileOutputStream with a name creates the file or truncates an existing one.
				fileOut = new FileOutputStream(logFile);
				logWriter = AsyncLogWriter.getInstance();
				logWriter.init(new PrintStream(fileOut));
			}
		}catch(IOException ioe){
			ioe.printStackTrace(System.err);
			System.out.println("Error creating logwriter; logging to System.err");
			logWriter = AsyncLogWriter.getInstance();
			logWriter.init(System.err);
		}
	}

	public static ILogWriter getLogWriter(){
		return logWriter;
	}
}
