package com.zalrobex.weplansdk

import java.io.InputStream

internal class StreamReaderThread(
    private val connection: Connection,
    private val path: String,
    private val timeout: Int
) : Thread() {

    companion object

    private var callback: StatusListener = StatusListener.EmptyStatusListener

    fun startReading(callback: StatusListener) {
        this.callback = callback
        // Thread.start may be called only once, so each instance reads a single time.
        start()
    }

    override fun run() {
        try {
            val inputStream: InputStream? = connection.getInputStream()
            // With a null input stream, neither onUpdate nor onError is called.
            if (inputStream != null) {
                val buffer = ByteArray(16384)
                val t0 = System.currentTimeMillis()
                connection.connect(path, true, timeout)
                // This read waits for the first byte, so connectTime covers connecting plus that
                // byte, which the parser never sees.
                inputStream.read()
                val connectTime = System.currentTimeMillis() - t0
                val parse: HttpResponse = inputStream.parseResponse()
                // This is a single read of at most 16384 bytes, and it gives -1 at end of stream.
                val downloadedBytes = inputStream.read(buffer)
                val loadEndTime = System.currentTimeMillis() - t0 - connectTime
                callback.onUpdate(parse.responseCode, parse.message, downloadedBytes.toLong(), connectTime, loadEndTime)
            }
            connection.close()
        } catch (e: Throwable) {
            try  {
                connection.close()
            } catch (e: Throwable) {

            }
            // Close errors are ignored so that onError is always reached.
            callback.onError()
        }
    }
}
