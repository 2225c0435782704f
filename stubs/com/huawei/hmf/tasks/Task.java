// Stand-in for Huawei HMS's Task (com.huawei.hmf.tasks, not served by any registry here): the outcome of an HMS call.
// On this machine there are no Huawei services, so every task the location stand-ins return has failed.
package com.huawei.hmf.tasks;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /** The result; throws when the task failed. */
    public abstract TResult getResult();

    public abstract Exception getException();
}
