/*
 * Runs one timed HTTP read on its own thread. It connects the Connection to path, waits for the
 * first byte, parses the response and drains the body. It then reports status code, message, body
 * bytes, connect time and load time to a StatusListener. startReading sets the listener and starts
 * the thread, so it can be called only once per instance; any failure closes the connection and
 * calls onError.
 */
package com.zalrobex.weplansdk

import java.io.InputStream

internal class StreamReaderThread(
    private val connection: Connection,
    private val path: String,
    private val timeout: Int
) : Thread() {

    companion object

    /**
     * Placeholder until startReading replaces it; run reports only to the listener set before
     * start.
     */
    private var callback: StatusListener = StatusListener.EmptyStatusListener

    fun startReading(callback: StatusListener) {
        this.callback = callback
        start()
    }

    override fun run() {
        try {
            val inputStream: InputStream? = connection.getInputStream()
            // With no input stream nothing is read or reported, and the connection is only closed.
            if (inputStream != null) {
                val buffer = ByteArray(16384)
                val t0 = System.currentTimeMillis()
                connection.connect(path, true, timeout)
                inputStream.read()
                // Connect time covers the connect call and the wait for the first byte of the
                // response.
                val connectTime = System.currentTimeMillis() - t0
                val parse: HttpResponse = inputStream.parseResponse()
                // The body is read in chunks of at most 16384 bytes up to its Content-Length (a single
                // read without one, as the connection is kept alive); end of stream counts no bytes.
                val contentLength = parse.headers.firstOrNull { it.name.equals("Content-Length", true) }?.value?.trim()?.toLongOrNull()
                var downloadedBytes = 0L
                do {
                    val read = inputStream.read(buffer)
                    if (read > 0) downloadedBytes += read
                } while (read > 0 && contentLength != null && downloadedBytes < contentLength)
                // Load time is the time after the first byte until the body was read.
                val loadEndTime = System.currentTimeMillis() - t0 - connectTime
                callback.onUpdate(parse.responseCode, parse.message, downloadedBytes, connectTime, loadEndTime)
            }
            connection.close()
        } catch (e: Throwable) {
            // Close errors are swallowed so onError is still called.
            try  {
                connection.close()
            } catch (e: Throwable) {

            }
            callback.onError()
        }
    }
}
