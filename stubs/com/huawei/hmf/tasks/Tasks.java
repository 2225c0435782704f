// Stand-in for Huawei HMS's Tasks (com.huawei.hmf.tasks, not served here): makes finished tasks and waits for them;
// await on a failed task throws ExecutionException with the task's exception.
package com.huawei.hmf.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    private Tasks() {
    }

    /**
     * This does not block the way the library's await does: it reads the task's state at once,
     * which works here only because every task this stub makes is already complete.
     */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }

    public static <TResult> Task<TResult> fromResult(final TResult result) {
        return new Done<>(result, null);
    }

    public static <TResult> Task<TResult> fromException(Exception exception) {
        return new Done<>(null, exception);
    }

    private static final class Done<TResult> extends Task<TResult> {
        private final TResult result;
        private final Exception exception;

        Done(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public TResult getResult() {
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }

        @Override
        public Exception getException() {
            return exception;
        }
    }
}
