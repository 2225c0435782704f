package com.zalrobex.weplansdk

import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * One HTTP/1.1 connection to server (a base URL, or host[:port]) over a plain or TLS socket, opened
 * at construction. The speed-test workers write their requests on it and read the raw response
 * stream themselves (status line and headers through parseResponse, then the body).
 */
class Connection(private val userAgent: String, server: String) {

    private val url = URL(if (server.contains("://")) server else "http://$server")
    private val host: String = url.host
    private val port: Int = if (url.port != -1) url.port else url.defaultPort

    private val socket: Socket = if (url.protocol == "https") {
        val tls = SSLSocketFactory.getDefault().createSocket(host, port) as SSLSocket
        tls.startHandshake()
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, tls.session)) {
            tls.close()
            throw SSLPeerUnverifiedException("Hostname $host not verified")
        }
        tls
    } else {
        val plain = Socket()
        plain.connect(InetSocketAddress(host, port), CONNECT_TIMEOUT_MILLIS)
        plain
    }

    private var request: StringBuilder = StringBuilder()

    fun getInputStream(): InputStream? = socket.getInputStream()

    fun getOutputStream(): OutputStream? = socket.getOutputStream()

    /**
     * Sends a GET of path, read with a timeout of timeout seconds.
     */
    fun connect(path: String, keepAlive: Boolean, timeout: Int) {
        socket.soTimeout = timeout * 1000
        sendRequest(path, keepAlive, 0)
        finishRequest()
    }

    /**
     * Starts a GET of path; a size above zero asks for the first size bytes (a Range request).
     * finishRequest sends it.
     */
    fun sendRequest(path: String, keepAlive: Boolean, size: Int) {
        request = StringBuilder()
            .append("GET ${requestPath(path)} HTTP/1.1\r\n")
            .append("Host: ${hostHeader()}\r\n")
            .append("User-Agent: $userAgent\r\n")
            .append("Accept-Encoding: identity\r\n")
            .append("Cache-Control: no-cache\r\n")
            .append("Connection: ${if (keepAlive) "keep-alive" else "close"}\r\n")
        if (size > 0) {
            request.append("Range: bytes=0-${size - 1}\r\n")
        }
    }

    /**
     * Sends the head of an upload of size bytes to link (a path, or a URL on this connection's
     * server); the caller then writes the body to getOutputStream and reads the response.
     */
    fun sendUploadRequest(link: String, keepAlive: Boolean, contentType: String, size: Int) {
        val target = if (link.contains("://")) URL(link).file else requestPath(link)
        request = StringBuilder()
            .append("PUT $target HTTP/1.1\r\n")
            .append("Host: ${hostHeader()}\r\n")
            .append("User-Agent: $userAgent\r\n")
            .append("Content-Type: $contentType\r\n")
            .append("Content-Length: $size\r\n")
            .append("Connection: ${if (keepAlive) "keep-alive" else "close"}\r\n")
        finishRequest()
    }

    fun getHost(): String = host

    fun getPort(): Long? = port.toLong()

    fun finishRequest() {
        request.append("\r\n")
        socket.getOutputStream().apply {
            write(request.toString().toByteArray(Charsets.US_ASCII))
            flush()
        }
    }

    fun disconnect() {
        close()
    }

    fun close() {
        socket.close()
    }

    private fun requestPath(path: String): String {
        val base = url.path.trimEnd('/')
        return if (path.startsWith("/")) "$base$path" else "$base/$path"
    }

    private fun hostHeader(): String = if (url.port != -1) "$host:$port" else host

    companion object {
        private const val CONNECT_TIMEOUT_MILLIS = 10000
    }
}
