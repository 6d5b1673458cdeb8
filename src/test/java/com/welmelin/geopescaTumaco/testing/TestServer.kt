/*
 * Runs StubServer as a child java process and waits until its port accepts connections. The port
 * is read lazily from server_url in settings.xml. ensureStarted first empties the work directory
 * and sends output to stub-server.log, then polls 200 times at 100 ms (about 20 s) before failing;
 * a shutdown hook destroys the process at JVM exit.
 */
package com.welmelin.geopescaTumaco.testing

import java.io.File
import java.io.IOException
import java.net.Socket
import java.net.URI

/**
 * Starts the stand-in server (stubs/server, built by the reactor before the app) in its own process,
 * once per test JVM, on the port of the app's server setting.
 */
object TestServer {
    private val root = File(".").absoluteFile
    private var process: Process? = null

    val port: Int by lazy {
        val settings = File(root, "src/main/res/values/settings.xml").readText()
        // The !! throws if settings.xml has no server_url; URI.port is -1 when the URL names no
        // port.
        URI(Regex("<string name=\"server_url\"[^>]*>([^<]+)<").find(settings)!!.groupValues[1]).port
    }

    @Synchronized
    fun ensureStarted() {
        // Any listener on the port counts as started, even one this JVM never launched.
        if (process?.isAlive == true || listening()) return
        val server = File(root, "stubs/server")
        val classPath = "$server/target/classes:" + File(server, "target/classpath.txt").readText().trim()
        val work = File(root, "app/target/stub-work").apply { deleteRecursively() }
        process = ProcessBuilder(
            "java", "-cp", classPath, "com.welmelin.geopescaTumaco.stubserver.StubServer",
            "--port", "$port", "--data", "$server/data",
            "--species", "$root/src/main/res/raw/especies_zpp.json", "--work", "$work"
        ).redirectErrorStream(true).redirectOutput(File(root, "app/target/stub-server.log")).start()
        Runtime.getRuntime().addShutdownHook(Thread { process?.destroy() })
        repeat(200) {
            if (listening()) return
            Thread.sleep(100)
        }
        error("the stand-in server did not start; see app/target/stub-server.log")
    }

    private fun listening() = try {
        Socket("127.0.0.1", port).close()
        true
    } catch (e: IOException) {
        false
    }
}
