/*
 * Runs the system ping binary against a host and turns its text output into a ping result. sample
 * rejects an empty url, and runPing starts the process from an argument array. parsePingOutput
 * reads standard output line by line, and parseLine sends each line to a PingOutputLine subclass
 * chosen by a keyword. Every parsed piece goes into one PingResultBuilder created with the
 * listener. runPing then completes that builder with the exit value and, when the exit value
 * differs from ConnectionCode.ZeroCode, the error text. The line parsers read fixed positions of a
 * space-split line, so they depend on the usual ping output layout.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.ConnectionTestResult.PingResponse
import com.zalrobex.weplansdk.ConnectionTestResult.TestStats.LatencyInfo
import com.zalrobex.weplansdk.ConnectionTestResult.TestStats.PacketInfo
import com.zalrobex.weplansdk.PingResult2.PingResultBuilder
import java.io.BufferedReader
import java.io.InputStreamReader

internal class PingExecutor: WeightedSampler {

    override fun sample(
        ipVersion: IpVersion,
        url: String,
        size: Int,
        count: Int,
        interval: Double,
        listener: RecordListener
    ): PingResult2 {

        // An empty url starts no process. The result carries only url, count and interval, and
        // ipVersion and size are not used.
        return when (url.isNotEmpty()) {
            true -> runPing(ipVersion, url, size, count, interval, listener)
            false -> {
                Logger.Log.tag("Ping").info("Ping canceled due to empty url")
                PingResultBuilder(listener)
                    .withUrl(url)
                    .withCount(count)
                    .withIntervalSeconds(interval)
                    .build()
            }
        }

    }

    private fun runPing(
        ipVersion: IpVersion,
        url: String,
        dataSizeBytes: Int,
        pingCount: Int,
        interval: Double,
        listener: RecordListener
    ): PingResult2 {

        // For example, count 4, size 56, interval 1.0 and IPv4 give /system/bin/ping -c 4 -s 56 -i
        // 1.0 -U host, with the host last as the destination.
        val commandArgs = arrayOf(
            "/system/bin/${getPingBinary(ipVersion)}",
            "-c", "$pingCount",
            "-s", "$dataSizeBytes",
            "-i", "$interval",
            "-U", url
        )
        // The joined string is only logged. exec receives the array, so each value stays a single
        // argument with no shell splitting.
        val command = commandArgs.joinToString(" ")

        Logger.Log.tag("Ping").info("command: $command")

        // An exception thrown by exec is not caught here and propagates out of sample.
        val process = Runtime.getRuntime().exec(commandArgs)
        // If reading the output fails as a whole, the records read so far are lost and a fresh
        // builder holding only url, count and interval takes their place.
        val resultBuilder = try {
            parsePingOutput(process, url, pingCount, interval, listener)
        } catch (e: Exception) {
            Logger.Log.tag("Ping").error(e, "Error getting ping from $url with -c $pingCount -i $interval")
            PingResultBuilder(listener)
                .withUrl(url)
                .withCount(pingCount)
                .withIntervalSeconds(interval)
        }

        // Standard output has been read to its end before this wait, so the child is not left
        // blocked writing to a full stdout pipe.
        val exitValue = process.waitFor()
        Logger.Log.info("Exit Value: $exitValue")
        resultBuilder.withExitValue(exitValue)

        // Standard error is read only for a nonmatching exit value; a failed read returns null and
        // no error is set.
        if (exitValue != ConnectionCode.ZeroCode.value) {
            readErrorStream(process)?.let {
                resultBuilder.withError(it)
            }
        }

        // Called after waitFor has returned, so the process has already exited when it is
        // destroyed.
        process.destroy()

        return resultBuilder.build()

    }

    /**
     * A line that throws, such as a host-unreachable report or the summary that counts its
     * errors, is skipped, and the records read so far are kept.
     */
    private fun parsePingOutput(
        process: Process,
        url: String,
        pingCount: Int,
        interval: Double,
        listener: RecordListener
    ): PingResultBuilder {

        val reader = BufferedReader(InputStreamReader(process.inputStream))

        val result = PingResultBuilder(listener)
            .withUrl(url)
            .withCount(pingCount)
            .withIntervalSeconds(interval)

        // The loop runs once more with the null that marks end of stream. parseLine returns null
        // for it without touching the builder, and the loop then stops.
        do {
            val line = reader.readLine()

            try {
                parseLine(result, line)
            } catch (e: Exception) {
                Logger.Log.tag("Ping").info("Skipping line that could not be parsed")
            }
        } while (line != null)

        return result

    }

    private fun readErrorStream(process: Process): String? {
        return try {
            BufferedReader(InputStreamReader(process.errorStream)).readText()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Keywords are tested in order and the first match wins. A line matching none, such as a blank
     * line, is only logged.
     */
    private fun parseLine(timed: PingResultBuilder, data: String?) = when {
        data == null -> null
        else -> {
            Logger.Log.tag("Ping").info(data)
            when {
                data.hasPingHeader() -> {
                    val header = PingOutputLine.PingHeaderLine(data)

                    header.parseHeader().let { target ->
                        timed.withUrl(target.url).withIp(target.ip)
                    }
                }
                data.hasIcmpSeq() -> {
                    val reply = PingOutputLine.PingReplyLine(data)

                    timed.addRecord(reply.parseReply())
                }

                data.hasPackets() -> {
                    val summary = PingOutputLine.PingStatsLine(data)
                    timed.withPacketInfo(summary.parseStats())
                }
                data.hasMdev() -> {
                    val stats = PingOutputLine.PingRttLine(data)
                    timed.withLatencyInfo(stats.parseRtt())
                }
                else -> Unit
            }

        }
    }

    private fun String.hasPingHeader(): Boolean {
        return contains("PING")
    }

    private fun String.hasIcmpSeq(): Boolean {
        return contains("icmp_seq")
    }

    private fun String.hasPackets(): Boolean {
        return contains("packets")
    }

    private fun String.hasMdev(): Boolean {
        return contains("mdev")
    }

    /**
     * IpV6 selects ping6, and every other version uses ping.
     */
    private fun getPingBinary(ipVersion: IpVersion): String {
        return when (ipVersion) {
            IpVersion.IpV6 -> "ping6"
            else -> "ping"
        }
    }

    /**
     * Host name and address taken from the header line.
     */
    data class BaseData(val url: String, val ip: String)

    sealed class PingOutputLine(private val line: String) {

        /**
         * Split on single spaces, so two spaces in a row yield an empty token and shift every
         * later index.
         */
        val tokens: List<String> = line.split(" ")

        override fun toString(): String {
            return line
        }

        class PingHeaderLine(line: String) : PingOutputLine(line) {
            fun parseHeader(): BaseData {
                // For example, PING host (addr) 56(84) bytes of data. gives url host and ip addr,
                // with the surrounding parentheses cut off.
                val url = tokens[1]
                val ip = tokens[2].substring(1, tokens[2].length - 1)
                return BaseData(url, ip)
            }
        }

        class PingReplyLine(private val line: String) : PingOutputLine(line) {

            fun parseReply(): PingResponse {
                return when {
                    // A line with a parenthesis and no truncated marker takes the long layout.
                    // Anything else, including a truncated line with parentheses, is parsed with
                    // the short layout.
                    line.contains("(") && !line.contains("truncated") -> parseTimedReply()
                    else -> parseShortReply()
                }
            }

            // Reply line naming the host and giving its address in parentheses
            private fun parseTimedReply(): PingResponse {
                // For example, 64 bytes from host (addr): icmp_seq=1 ttl=57 time=10.2 ms gives
                // bytes 64, sequence 1, time-to-live 57 and latency 10.2. Token 4 loses its
                // opening parenthesis and its closing parenthesis with the colon.
                val bytes = tokens[0].toInt()
                val host = tokens[3]
                val address = tokens[4].substring(1, tokens[4].length - 2)
                val sequence = tokens[5].split("=")[1].toInt()
                val timeToLive = tokens[6].split("=")[1].toInt()
                val truncated = line.contains("truncated")
                val latency = if (!truncated) {
                    tokens[7].split("=")[1].toDouble()
                } else {
                    0.0
                }


                return object : PingResponse {
                    override val isSuccess: Boolean
                        get() = truncated

                    override val ip: String
                        get() = address

                    override val url: String
                        get() = host

                    override val size: Int
                        get() = sequence

                    override val ttl: Int
                        get() = bytes

                    override val statusCode: Int
                        get() = timeToLive

                    override val time: Double
                        get() = latency

                }
            }

            private fun parseShortReply(): PingResponse {
                // For example, 64 bytes from addr: icmp_seq=1 ttl=57 time=10.2 ms gives address
                // addr without its colon, sequence 1, time-to-live 57 and latency 10.2.
                val bytes = tokens[0].toInt()
                val address = tokens[3].removeSuffix(":")
                val sequence = tokens[4].split("=")[1].toInt()
                val timeToLive = tokens[5].split("=")[1].toInt()
                val truncated = line.contains("truncated")
                // A truncated reply gets latency 0.0 instead of reading a time token.
                val latency = if (!truncated){
                    tokens[6].split("=")[1].toDouble()
                } else {
                    0.0
                }

                return object : PingResponse {
                    override val isSuccess: Boolean
                        get() = truncated

                    override val ip: String
                        get() = address

                    override val url: String
                        get() = ""

                    override val size: Int
                        get() = sequence

                    override val ttl: Int
                        get() = bytes

                    override val statusCode: Int
                        get() = timeToLive

                    override val time: Double
                        get() = latency

                }
            }
        }

        class PingRttLine(line: String) : PingOutputLine(line) {

            fun parseRtt(): LatencyInfo {
                // For example, rtt min/avg/max/mdev = 10.1/11.2/12.3/0.5 ms splits its fourth
                // token into min 10.1, avg 11.2, max 12.3 and mdev 0.5.
                val rtt = tokens[3].split("/")
                val minRtt = rtt[0].toDouble()
                val avgRtt = rtt[1].toDouble()
                val maxRtt = rtt[2].toDouble()
                val mdev = rtt[3].toDouble()
                return object : LatencyInfo {
                    override val avg: Double
                        get() = avgRtt
                    override val mDev: Double
                        get() = mdev
                    override val max: Double
                        get() = maxRtt
                    override val min: Double
                        get() = minRtt
                }
            }

        }

        class PingStatsLine(line: String) : PingOutputLine(line) {

            fun parseStats(): PacketInfo {
                // For example, 4 packets transmitted, 3 received, 25% packet loss, time 3004ms
                // gives transmitted 4, received 3, loss 25.0 and time 3004, the last cut at its
                // first m.
                val transmittedCount = tokens[0].toInt()
                val receivedCount = tokens[3].toInt()
                val lossPercent = tokens[5].split("%")[0].toDouble()
                val elapsedTime = tokens[9].split("m")[0].toInt()

                return object : PacketInfo {
                    override val loss: Double
                        get() = lossPercent
                    override val received: Int
                        get() = receivedCount
                    override val time: Int
                        get() = elapsedTime
                    override val transmitted: Int
                        get() = transmittedCount
                }
            }
        }
    }

}
