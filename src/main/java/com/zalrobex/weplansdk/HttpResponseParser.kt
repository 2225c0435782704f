/*
 * Reads an HTTP response head byte by byte from a stream and turns it into an HttpResponse.
 * parseResponse pulls lines with readLine and takes the status code and message from a status
 * line. It collects "name: value" headers and counts the characters read. It stops at the blank
 * CRLF line or when the stream yields nothing more.
 */
package com.zalrobex.weplansdk

import java.io.InputStream

private class HeaderEntryX(override val name: String, override val value: String) : HeaderEntry

/**
 * Each byte becomes one char, so only single-byte text reads correctly. The newline is kept in the
 * result, an exhausted stream gives an empty string, and a read failure gives null.
 */
fun InputStream.readLine(): String? {
    try {
        val line = StringBuilder()
        var i: Int

        while (read().also { i = it } != -1) {
            line.append(i.toChar())
            if (i == '\n'.code) break
        }

        return line.toString()
    } catch (e: Throwable) {
        return null
    }
}

fun String.isStatusLine(): Boolean {
    // Also accepts lines starting with TTP, which ensureHttpPrefix then restores by prefixing H.
    val regex = Regex("^(HTTP|TTP)/\\d+(\\.\\d+)?\\s+\\d{3}\\s+.*$")
    return this
        .replace("\r", "")
        .replace("\n", "")
        .matches(regex)
}

fun String.parseStatusLine(): Pair<Int, String>? {

    val regex = """^HTTP/\d(?:\.\d)?\s(\d{3})\s(.+)$""".toRegex()
    return regex.find(
        this
            .replace("\r", "")
            .replace("\n", "")
    )?.let { matchResult ->
        val statusCode = matchResult.groupValues[1].toInt()
        val message = matchResult.groupValues[2]

        return@let statusCode to message
    }
}

fun String.ensureHttpPrefix(): String {
    return if (!this.startsWith("H")) "H$this" else this
}

private fun isHeaderLine(line: String): Boolean {
    // Comprobación de si es una línea de cabecera (tiene formato "nombre: valor")
    return line.contains(": ")
}

private fun isEndOfHeaders(line: String): Boolean {
    // Comprobación de si es el final de las cabeceras (línea vacía)
    return line == "\r\n"
}

private fun parseHeader(header: String): HeaderEntry {
    val headerParts = header.removeSuffix("\r\n").split(": ", limit = 2)
    return HeaderEntryX(headerParts[0], headerParts[1])
}
fun InputStream.parseResponse(): HttpResponse {
    var line: String?
    var statusLine = ""
    val headerList: MutableList<HeaderEntry> = mutableListOf()
    // Starts at 1 and adds each line's length, line endings included; a 17-char status line and
    // the 2-char blank line give 20.
    var totalBytes = 1
    // Stays -1, with an empty message, if no line parses as a status line.
    var statusCode = -1
    var statusMessage = ""

    do {
        // A failed read becomes an empty line, which ends the loop.
        line = this.readLine() ?: ""
        totalBytes += line.length

        if (line.isStatusLine()) {
            statusLine = line.ensureHttpPrefix()
            statusLine.parseStatusLine()?.let { status ->
                statusCode = status.first
                statusMessage = status.second
            }
        }
        if (isHeaderLine(line)) {
            val header = parseHeader(line)
            headerList.add(header)
        }
        // An empty line means the stream has ended
    } while (line.isNotEmpty() && !isEndOfHeaders(line))

    return object : HttpResponse {
        override val responseCode: Int
            get() = statusCode
        override val headerSize: Int
            get() = totalBytes
        override val headers: List<HeaderEntry>
            get() = headerList
        override val message: String
            get() = statusMessage
    }
}
