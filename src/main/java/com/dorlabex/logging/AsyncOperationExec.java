/*
 * Runs an IOperation on worker threads fed by a FIFO queue. execute appends an argument and wakes
 * a worker, and each worker removes arguments in order and passes them to the operation. opQ is
 * the shared state, and its monitor guards every addition and removal. Callers set daemon status
 * and then call start once; arguments passed to execute before start simply wait in the queue.
 */
package com.dorlabex.logging;

import com.dorlabex.io.IOperation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AsyncOperationExec {
    private IOperation operation = null;
    private LinkedList opQ = new LinkedList();
    
    private List runners = new ArrayList();
    /**
     * Stays 1 unless the constructor is given more than 1.
     */
    private int numberOfThreads=1;

    public AsyncOperationExec(IOperation op){
        this(op,1);
    }

    public AsyncOperationExec(IOperation op,int numThreads){
        if(op==null){
            throw new IllegalArgumentException("Cannot create AsyncOperationExec with null IOperation");
        }
        // Zero or negative counts keep one thread: (op, 0) gives 1 runner, (op, 3) gives 3.
        if(numThreads>1){
            this.numberOfThreads = numThreads;
        }
        // Above 5 only a warning is printed; all requested threads are still created.
        if(numberOfThreads>5){
            System.out.println("Warning : Too many threads in AsynOperationExec :"+
                    numThreads);
        }
        this.operation = op;
        createRunners();
    }

    private void createRunners(){
        for(int i=0;i<this.numberOfThreads;i++){
            this.runners.add(new ExecRunner());
        }
    }


    public void start(){
        for(int i=0;i<this.numberOfThreads;i++){
            ((ExecRunner)this.runners.get(i)).start();
        }
    }

    /**
     * Only valid before start, since Thread.setDaemon throws IllegalThreadStateException on a
     * started thread.
     */
    public void setDaemon(boolean val){
        for(int i=0;i<this.numberOfThreads;i++){
            ((ExecRunner)this.runners.get(i)).setDaemon(val);
        }
    }

    /**
     * notify wakes at most one waiting worker, which is enough because each argument needs only
     * one worker.
     */
    public void execute(Object opArg){
        synchronized(opQ){
            opQ.addLast(opArg);
            opQ.notify();
        }
    }
    
    private void destroyExec(){
        for(int i=0;i<this.numberOfThreads;i++){
            ((ExecRunner)this.runners.get(i)).setAlive(false);
        }
    }
    private class ExecRunner extends Thread{
        /**
         * volatile so that setAlive from another thread is seen by the run loop.
         */
        private volatile boolean alive = true;
        /**
         * The caller must hold obj's monitor, as wait requires. Any exception, including
         * interruption, is printed and the loop carries on.
         */
        private void putOnWait(Object obj){
            try{
                obj.wait();
            }catch(Exception ex){
                ex.printStackTrace(System.err);
            }
        }

        public void run(){
            Object execObj = null;
            while(alive){
                if(opQ.isEmpty()){
                    synchronized(opQ){
                        // Checked again under the lock: execute notifies while holding it, so the
                        // worker either sees the new item here or is already waiting when notify
                        // arrives.
                        if(opQ.isEmpty()){
                            putOnWait(opQ);
                        }
                    }
                }
                while(!opQ.isEmpty()){
                    synchronized(opQ){
                        // Checked again because another worker may take the last item between the
                        // unlocked check and the lock; execObj then stays null and nothing runs.
                        if(!opQ.isEmpty()){
                            execObj = opQ.removeFirst();
                        }
                    }
                        if(execObj!=null){
                            // Runs outside the lock, so a slow operation does not block producers
                            // or other workers.
                            operation.execute(execObj);
                        }
                        // Reset so the same argument is never run twice when the next removal
                        // finds the queue empty.
                        execObj = null;
                }
            }
        }
        public void setAlive(boolean v){
            this.alive=v;
        }
        public boolean getAlive(){
            return this.alive;
        }
    }
}
