// Stand-in for traceroute-for-android's TraceRoute (com.wandroid.traceroute, not served here; the library runs a
// traceroute built into its native code). Here it runs this machine's `traceroute` command with the given arguments
// (each split at spaces, so "-m 30" is passed as "-m", "30"), or, when there is no `traceroute`, probes with
// `ping -c 1 -t <ttl>` for ttl 1, 2, ... up to -m (default 30) until the destination answers. The output reaches the
// callback in the pieces the library's traceroute prints: the heading "traceroute to NAME (IP), ...", then per hop
// "\n N " and, per probe, " NAME (IP)" when the answering host changes, "  T ms" or " *", and a last "\n"; then
// onSuccess with the whole text (exit code 0) or onFailed(code, "execute traceroute failed."). Runs on the calling
// thread, or on its own thread with async = true.
package com.wandroid.traceroute

import java.io.File
import java.net.InetAddress

object TraceRoute {

    private var callback: TraceRouteCallback? = null
    private var result: StringBuilder? = null

    fun setCallback(traceRouteCallback: TraceRouteCallback?) {
        callback = traceRouteCallback
    }

    @Synchronized
    fun traceRoute(args: Array<String>, async: Boolean = false): TraceRouteResult? {
        if (async) {
            Thread({ run(args) }, "trace_route_thread").start()
            return null
        }
        return run(args)
    }

    private fun run(args: Array<String>): TraceRouteResult {
        result = StringBuilder()
        val traceRouteResult = TraceRouteResult.instance()
        val argv = args.drop(1).flatMap { it.trim().split(Regex("\\s+")) }.filter { it.isNotEmpty() }
        traceRouteResult.code = try {
            if (findCommand("traceroute") != null) runTraceroute(argv) else runPing(argv)
        } catch (e: Exception) {
            -1
        }
        if (traceRouteResult.code == 0) {
            traceRouteResult.message = result.toString()
            callback?.onSuccess(traceRouteResult)
        } else {
            traceRouteResult.message = "execute traceroute failed."
            callback?.onFailed(traceRouteResult.code, traceRouteResult.message)
        }
        return traceRouteResult
    }

    private fun appendResult(text: String) {
        result?.append(text)
        callback?.onUpdate(text)
    }

    private fun findCommand(name: String): File? =
        (System.getenv("PATH") ?: "/usr/sbin:/usr/bin:/sbin:/bin").split(File.pathSeparator)
            .plus(listOf("/usr/sbin", "/sbin"))
            .map { File(it, name) }
            .firstOrNull { it.isFile && it.canExecute() }

    private val hopLine = Regex("^\\s*(\\d+)\\s+(.*)$")
    private val probe = Regex("([^\\s()]+) \\(([^)]+)\\)|(-?[\\d.]+) ms|(\\*)")

    /** Runs traceroute and hands its output on in the library's pieces. */
    private fun runTraceroute(argv: List<String>): Int {
        val process = ProcessBuilder(listOf(findCommand("traceroute")!!.path) + argv).redirectErrorStream(true).start()
        process.inputStream.bufferedReader().useLines { lines ->
            lines.forEach { line ->
                val hop = hopLine.find(line)
                if (hop == null) {
                    if (line.startsWith("traceroute to")) appendResult(line)
                    return@forEach
                }
                appendResult("\n ${hop.groupValues[1]} ")
                probe.findAll(hop.groupValues[2]).forEach { m ->
                    when {
                        m.groupValues[1].isNotEmpty() -> appendResult(" ${m.groupValues[1]} (${m.groupValues[2]})")
                        m.groupValues[3].isNotEmpty() -> appendResult("  ${m.groupValues[3]} ms")
                        else -> appendResult(" *")
                    }
                }
            }
        }
        val code = process.waitFor()
        appendResult("\n")
        return code
    }

    private val pingFrom = Regex("[Ff]rom ([^\\s:]+)(?: \\(([^)]+)\\))?")
    private val pingTime = Regex("time[=<]([\\d.]+) ms")

    /** Steps the TTL of single pings up to the destination: each ping answers from the hop where it expired. */
    private fun runPing(argv: List<String>): Int {
        val ping = findCommand("ping") ?: return -1
        var maxTtl = 30
        var wait = 5
        var destination: String? = null
        var i = 0
        while (i < argv.size) {
            when (argv[i]) {
                "-m" -> maxTtl = argv.getOrNull(++i)?.toIntOrNull() ?: maxTtl
                "-w" -> wait = argv.getOrNull(++i)?.toDoubleOrNull()?.toInt()?.coerceAtLeast(1) ?: wait
                "-q", "-f", "-p", "-s", "-z", "-N", "-i", "-g", "-t" -> i++
                else -> if (!argv[i].startsWith("-") && destination == null) destination = argv[i]
            }
            i++
        }
        val host = destination ?: return -1
        val address = InetAddress.getByName(host).hostAddress
        appendResult("traceroute to $host ($address), $maxTtl hops max")
        for (ttl in 1..maxTtl) {
            appendResult("\n $ttl ")
            val start = System.nanoTime()
            val process = ProcessBuilder(ping.path, "-n", "-c", "1", "-t", ttl.toString(), "-W", wait.toString(), address)
                .redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader().readText()
            process.waitFor()
            val elapsedMs = (System.nanoTime() - start) / 1_000_000.0
            val from = pingFrom.find(output)
            if (from == null) {
                appendResult(" *")
                continue
            }
            val ip = from.groupValues[2].ifEmpty { from.groupValues[1] }
            appendResult(" ${from.groupValues[1]} ($ip)")
            val time = pingTime.find(output)?.groupValues?.get(1) ?: String.format(java.util.Locale.US, "%.3f", elapsedMs)
            appendResult("  $time ms")
            if (ip == address) break
        }
        appendResult("\n")
        return 0
    }
}
