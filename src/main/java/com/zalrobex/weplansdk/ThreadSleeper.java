package com.zalrobex.weplansdk;

public final class ThreadSleeper {
    public static final ThreadSleeper INSTANCE = new ThreadSleeper();

    public final void sleep(long j) {
        // Any Throwable is swallowed, including interruption or a negative duration, so callers
        // cannot tell a full sleep from a cut-short one.
        try {
            Thread.sleep(j);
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
