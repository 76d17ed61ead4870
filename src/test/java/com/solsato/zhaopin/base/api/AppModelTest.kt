/*
 * Drives MapVM's area-tree request against a closed port and a local HTTP server that answers 500,
 * checking that each failure reaches districtTree as an unsuccessful result with a message, and
 * that the stored token goes out in a token header. AppConfig.baseUrl is shared state, so it is
 * saved when the test object is made and put back after each test.
 */
package com.solsato.zhaopin.base.api

import com.solsato.zhaopin.base.util.LocalStorage
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.util.AppConfig
import com.solsato.zhaopin.vm.MapVM
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class AppModelTest {
    private val savedUrl = AppConfig.baseUrl

    @After
    fun restoreUrl() {
        AppConfig.baseUrl = savedUrl
    }

    @Test
    fun unreachableServerGivesFailedResultWithMessage() {
        // Binding port 0 and closing the socket at once yields a port nothing listens on, so the
        // request is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        AppConfig.baseUrl = "http://127.0.0.1:$closedPort/"
        val vm = MapVM()
        vm.getAreaTree(1, "0")
        val result = vm.districtTree.await()
        assertFalse(result.isSuccess)
        assertTrue(result.msg.isNotBlank())
    }

    @Test
    fun httpErrorGivesFailedResultAndRequestCarriesStoredToken() {
        LocalStorage.putString("key_token", "token-1")
        val seenToken = AtomicReference<String?>()
        // Port 0 lets the system choose a free port; server.address.port reads it back.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            seenToken.set(exchange.requestHeaders.getFirst("token"))
            // Response length -1 sends no body, so only the status code reaches the client.
            exchange.sendResponseHeaders(500, -1)
            exchange.close()
        }
        server.start()
        try {
            AppConfig.baseUrl = "http://127.0.0.1:${server.address.port}/"
            val vm = MapVM()
            vm.getAreaTree(1, "0")
            val result = vm.districtTree.await()
            assertFalse(result.isSuccess)
            assertTrue(result.msg.contains("500"))
            // The handler runs on the server's thread, so the header is passed back through an
            // AtomicReference.
            assertEquals("token-1", seenToken.get())
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            server.stop(0)
        }
    }
}
