/*
 * Logs messages off the caller's thread. log queues each message on an AsyncOperationExec bound to
 * this object, and that executor's single daemon thread later calls execute, which prints to the
 * stream given to init. init must come before messages are processed, since execute uses
 * printStream. It can only run once per instance, because it starts the thread and a Thread cannot
 * be started twice.
 */
package com.dorlabex.logging;

import com.dorlabex.io.IOperation;

import java.io.PrintStream;

public class AsyncLogWriter implements ILogWriter,IOperation{
    private static AsyncLogWriter singleton= new AsyncLogWriter();
    private PrintStream printStream = null;
    private boolean initialized;
    /**
     * Built with this object as its operation and one worker thread.
     */
    private AsyncOperationExec exec = new AsyncOperationExec(this);
    
    public static AsyncLogWriter getInstance(){
        return singleton;
    }
    
    public AsyncLogWriter(){
        // Must happen before start, which Thread.setDaemon requires. As a daemon the worker does
        // not keep the JVM alive, so messages still queued at exit may be dropped.
        exec.setDaemon(true);
    }
    
    public void log(Object message){
        if(message == null){
            // The executor skips null arguments, so without this a null message would vanish
            // instead of printing "null".
            message = "null";
        }
        exec.execute(message);
    }
    
    public void init(PrintStream ps){
        this.printStream = ps;
        exec.start();
        initialized = true;
    }
    
    public PrintStream getPrintStream(){
        return this.printStream;
    }
    
    public void execute(Object message){
        printStream.println(message.toString());
    }
    
    /**
     * Demo: the "Sent a message" lines and the queued log lines interleave in whatever order the
     * threads run.
     */
    public static void main(String args[]){
        ILogWriter logWriter = AsyncLogWriter.getInstance();
        logWriter.init(System.out);
        for(int i =0;i<10;i++){
            logWriter.log("This message is logged Asynchronously");
            System.out.println("Sent a message");
            Thread.yield();
        }
        System.out.println("Done sending log messages");
    }
}
