/*
 * Hands out pooled resource objects to threads, blocking callers while the pool list is empty.
 * _poolList holds the available resources and is also the monitor that getResource waits on and
 * putResource notifies; _clientQueue holds per-caller marker objects used to order waiting
 * callers. Setting shuttingDown through destroy makes further puts and gets throw, and waiting
 * gets return null.
 */
package com.dorlabex.resources;

import java.util.LinkedList;
import java.util.List;

public class ResourcePool {
    
    private LinkedList _poolList;
    private LinkedList _clientQueue = new LinkedList();    
    
    /**
     * Volatile so that the flag set in destroy is seen by threads that read it outside any lock.
     */
    private volatile boolean shuttingDown;
    
    public ResourcePool(List resourceList) {
        _poolList = new LinkedList();
        
        // Copy the given list of resources into the resource pool.
        int size = resourceList.size();
        // Elements are copied in list order, and gets take from the front, so the first element is
        // the first handed out.
        for (int i = 0; i < size; i++)
            _poolList.addLast(resourceList.get(i));
    }
    
    /**
     * Wakes every queued client, and every client waiting for the pool, and returns the pool's
     * own list of remaining resources.
     */
    public synchronized List destroy() {
        shuttingDown = true;
        while(!_clientQueue.isEmpty())
            _clientQueue.removeFirst().notify();
        synchronized(_poolList) {
            _poolList.notifyAll();
        }
        
        return _poolList;
    }
    
    public void putResource(Object res) {
        if(shuttingDown)
            throw new IllegalStateException("An attemp to put Resource whiel Resource pool is shutting down");

        synchronized(_poolList) {
            _poolList.addLast(res);
            _poolList.notify();
        }
    }
    
    public Object getResource() {
        if (shuttingDown)
            throw new IllegalStateException("An attemp to get Resource whiel Resource pool is shutting down");

        synchronized (_clientQueue){
            if (!_clientQueue.isEmpty()) {
                Object clientMarker = new Object();
                _clientQueue.addLast(clientMarker);
                putOnWait(clientMarker);
            }
        }
        
        // A caller woken by destroy stops here with null rather than taking a resource.
        if (shuttingDown)
            return null;

        Object res = null;
        synchronized(_poolList) {
            // Loops so that a wakeup with the list still empty waits again; a shutdown or an
            // interrupt ends the wait with null.
            while(_poolList.isEmpty() && !shuttingDown && !Thread.currentThread().isInterrupted())
                putOnWait(_poolList);
            
            // The list can still be empty when the loop ended through an interrupt.
            if (shuttingDown || _poolList.isEmpty())
                return null;
            
            res = _poolList.removeFirst();
        }

        // After taking a resource, the caller wakes the oldest queued marker, if any, passing the
        // turn on.
        Object nextClient = null;
        synchronized (_clientQueue) {
            if (!_clientQueue.isEmpty())
                nextClient = _clientQueue.removeFirst();
        }

        if (nextClient != null) {
            synchronized (nextClient) {
                nextClient.notify();
            }
        }        
        
        return res;
    }
    
    private void putOnWait(Object waitLock) {
        if (shuttingDown)
            return;
        try {
            waitLock.wait();
        } catch (InterruptedException ie) {
            ie.printStackTrace(System.err);
            Thread.currentThread().interrupt();
        }
    }        
}
