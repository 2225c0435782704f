package com.zalrobex.weplansdk;

public final class ThreadSleeper {
    public static final ThreadSleeper INSTANCE = new ThreadSleeper();

    public final void sleep(long j) {
        // Any Throwable is swallowed, such as a negative duration; on interruption the thread's
        // interrupt flag is set again so callers can still see it.
        try {
            Thread.sleep(j);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Throwable unused) {
        }
    }

    public final void sleep(long j, int i) {
        // Nanos outside 0 to 999999 make sleep throw, and that is swallowed too.
        try {
            Thread.sleep(j, i);
        } catch (Throwable unused) {
        }
    }

    private ThreadSleeper() {
    }
}
