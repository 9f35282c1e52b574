/*
 * Callback that AsyncOperationExec workers run once per queued argument.
 */
package com.dorlabex.io;

public interface IOperation {
    void execute(Object opArg);
}
