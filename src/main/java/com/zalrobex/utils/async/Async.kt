package com.zalrobex.utils.async

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Receiver of a doAsync block: it holds the caller weakly so uiThread can hand it back on the
 * main thread.
 */
class AsyncContext<T>(val weakRef: WeakReference<T>)

/**
 * Grows as needed: tasks on it wait for other tasks on it (SqlPreferenceDataSource's reads and
 * saves), which a fixed number of threads could leave queued behind the waiting ones.
 */
private object BackgroundExecutor {
    val executor: ExecutorService = Executors.newCachedThreadPool()
}

private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs the task on a background executor. A Throwable it throws goes to exceptionHandler (printed
 * by default) and does not reach the caller.
 */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = { it.printStackTrace() },
    task: AsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AsyncContext(WeakReference(this))
    return BackgroundExecutor.executor.submit<Unit> {
        try {
            context.task()
        } catch (thr: Throwable) {
            exceptionHandler?.invoke(thr)
        }
    }
}

/**
 * Runs f with the doAsync receiver on the main thread: at once when already there, else posted to
 * the main looper. Returns false (and runs nothing) when the receiver has been collected.
 */
fun <T> AsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) {
        f(ref)
    } else {
        mainHandler.post { f(ref) }
    }
    return true
}
