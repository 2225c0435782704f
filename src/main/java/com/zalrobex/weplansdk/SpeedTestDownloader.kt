/*
 * Runs one download tester on a fresh connection in a background thread and reports failures to
 * the callback given to start. cancel and join may come from other threads, so the task handle and
 * flags are volatile and the worker re-checks isStopped after creating the connection and after
 * starting the task.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

internal class SpeedTestDownloader(
    private val createConnection: () -> Connection,
    private val createTester: (Connection) -> TaskHandle<CompletionCallback>
) : ResultHandler<(Throwable) -> Unit>, TimedTask {

    @Volatile
    private var task: TaskHandle<CompletionCallback>? = null
    private var connection: Connection? = null
    private var startTime: Long = 0
    private var elapsedTime: Long = 0
    @Volatile
    private var isStopped: Boolean = false
    @Volatile
    private var hasEnded: Boolean = false
    private object EmptyErrorHandler : (Throwable) -> Unit{
        override fun invoke(p1: Throwable) {
            //Do nothing
        }
    }

    private var onError: (Throwable) -> Unit = EmptyErrorHandler

    /**
     * startTime holds the lapsed value of the latest tick, for example 1500 after onTick(1500),
     * and elapsedTime is added to it.
     */
    override fun getDelay(): Long {
        return elapsedTime + startTime
    }

    override fun cancel() {
        this.isStopped = true
        task?.cancel()
    }

    /**
     * Polls every 100 ms until a tester task exists, or the downloader is stopped or has failed
     * to create one, then waits for any task. Any failure from the
     * task's join is swallowed.
     */
    override fun join() {
        while (task == null && !isStopped && !hasEnded) ThreadSleeper.INSTANCE.sleep(0L, 100)
        try {
            task?.join()
        } catch (e: Throwable) {

        }
    }

    override fun start(callback: (Throwable) -> Unit) {
        onError = callback
        startConnection()
    }

    private fun startConnection() {
        if (!isStopped) {
            object : Thread() {
                override fun run() {

                    try {
                        // Any previous connection and task are dropped first; close errors are
                        // ignored.
                        connection?.close()
                    } catch (e: Throwable) {
                    }

                    task?.cancel()
                    startTime = 0
                    var con: Connection? = null
                    try {
                        val createdCon = createConnection.invoke()
                        con = createdCon
                        connection = createdCon
                        if (!isStopped) {
                            val newTask = createTester.invoke(createdCon)
                            task = newTask
                            newTask.start(object: CompletionCallback {
                                override fun onEnd() = Unit
                                override fun onTick(lapsed: Long) {
                                    startTime = lapsed
                                }

                                override fun onError(e: Throwable) {
                                    Logger.info("Downloader died")
                                    onError.invoke(e)
                                }
                            })
                            // cancel may have run after the check above but before task was set,
                            // so the new task is stopped here.
                            if (isStopped) newTask.cancel()
                            // Returning leaves the connection open for the running task.
                            return
                        }
                    } catch (e: Throwable) {
                        // Any throw from creating the connection or tester, or from starting it,
                        // ends the run, closes the connection and is reported.
                        hasEnded = true
                        Logger.info("${task?.name} hard fail")
                        try {
                            connection?.close()
                        } catch (e: Throwable) {
                        }
                        onError.invoke(e)
                        return
                    }
                    // Reached only when stopped before a tester was created; the unused connection
                    // is closed.
                    hasEnded = true
                    try {
                        con?.close()
                    } catch (e: Throwable) {
                    }
                }
            }.start()
        }
    }
}
