// Test support for the SDK's Firehose upload under Robolectric (no job of its own).
package com.zalrobex.weplansdk

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import java.net.JarURLConnection
import java.net.URL
import java.net.URLClassLoader

/**
 * A Robolectric runner whose sandbox takes org.apache.http from the Apache HTTP client 4.5 and core
 * 4.4 jars the AWS SDK is built against. android-all carries an old copy of those classes (and
 * stands before them on the test class path), which would otherwise be loaded in their place
 * (SSLConnectionSocketFactory: NoSuchFieldError INSTANCE). On a phone the AWS SDK for Android
 * brings its own HTTP client; only this host needs it. The sandbox leaves the package to its parent
 * loader, the thread's context loader when the sandbox is made, which is set to [apacheHttpFirst].
 * Robolectric reuses a sandbox for an equal configuration, and equality weighs the classes not
 * acquired but not the packages: naming one such class keeps this sandbox apart from the default
 * one (which other test classes may have made first, with android-all's copy in it).
 */
class AwsHttpTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("org.apache.http")
            .doNotAcquireClass("org.apache.http.conn.ssl.SSLConnectionSocketFactory")
            .build()

    override fun getSandbox(method: FrameworkMethod): AndroidSandbox = withApacheHttpFirst { super.getSandbox(method) }

    override fun getSandboxForSandboxMapping(method: FrameworkMethod): AndroidSandbox =
        withApacheHttpFirst { super.getSandboxForSandboxMapping(method) }

    private fun <T> withApacheHttpFirst(block: () -> T): T {
        val thread = Thread.currentThread()
        val before = thread.contextClassLoader
        thread.contextClassLoader = apacheHttpFirst
        try {
            return block()
        } finally {
            thread.contextClassLoader = before
        }
    }

    companion object {
        /** The jar on the class path that holds [resource]. */
        private fun jarOf(resource: String): URL =
            (ClassLoader.getSystemResource(resource).openConnection() as JarURLConnection).jarFileURL

        /** Loads org.apache.http from the client and core jars first, everything else as the test class path does. */
        private val apacheHttpFirst = object : URLClassLoader(
            arrayOf(
                jarOf("org/apache/http/conn/ssl/SSLConnectionSocketFactory.class"),
                jarOf("org/apache/http/impl/io/DefaultHttpRequestWriterFactory.class")
            ),
            ClassLoader.getSystemClassLoader()
        ) {
            override fun loadClass(name: String, resolve: Boolean): Class<*> {
                if (!name.startsWith("org.apache.http.")) return super.loadClass(name, resolve)
                synchronized(getClassLoadingLock(name)) {
                    val loaded = findLoadedClass(name)
                        ?: try { findClass(name) } catch (e: ClassNotFoundException) { return super.loadClass(name, resolve) }
                    if (resolve) resolveClass(loaded)
                    return loaded
                }
            }
        }
    }
}
