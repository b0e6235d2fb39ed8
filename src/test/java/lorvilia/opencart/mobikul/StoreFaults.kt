package lorvilia.opencart.mobikul

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import lorvilia.opencart.mobikul.networkManager.ApiClient
import stubserver.StoreServer
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Test helper: stands between the app and the store stand-in and makes chosen calls fail as a real
 * server or network can (an HTTP error status with no body, a dropped connection, or a body the
 * stand-in never gives), or holds their answers back for a while. Every other request is passed on
 * unchanged.
 */
object StoreFaults {
    /** call name ("getHomepage") -> HTTP status and body to answer; status 0 drops the connection */
    private val faults = ConcurrentHashMap<String, Pair<Int, String?>>()
    private val held = ConcurrentHashMap<String, CountDownLatch>()
    private var proxy: HttpServer? = null

    /** Answers each later call [name] with HTTP [status] and no body; status 0 drops the connection. */
    fun fail(name: String, status: Int = 500) {
        start()
        faults[name] = status to null
    }

    /** Answers each later call [name] with HTTP 200 and the JSON [body]. */
    fun answer(name: String, body: String) {
        start()
        faults[name] = 200 to body
    }

    /** Holds the answers to the call [name] back until [release] or [clear]. */
    fun hold(name: String) {
        start()
        held[name] = CountDownLatch(1)
    }

    fun release(name: String) {
        held.remove(name)?.countDown()
    }

    /** Lets every call through again. */
    fun clear() {
        faults.clear()
        held.keys.forEach { release(it) }
    }

    /** Starts the proxy once and points the app at it; the app's client is built again on its next call. */
    @Synchronized
    private fun start() {
        if (proxy != null) return
        val store = AppRunner.useStoreServer().url()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "store-faults").apply { isDaemon = true } }
        server.createContext("/") { serve(it, store) }
        server.start()
        proxy = server
        System.setProperty(StoreServer.URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        ApiClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.set(null, null)
    }

    private fun serve(exchange: HttpExchange, store: String) {
        val name = exchange.requestURI.path.removePrefix("/api/")
        held[name]?.await(30, TimeUnit.SECONDS)
        faults[name]?.let { (status, body) ->
            if (status == 0) return exchange.close()
            val bytes = body?.toByteArray() ?: ByteArray(0)
            exchange.responseHeaders["Content-Type"] = "application/json; charset=utf-8"
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            return exchange.responseBody.use { it.write(bytes) }
        }
        val target = URL(store + exchange.requestURI.toString().removePrefix("/")).openConnection() as HttpURLConnection
        target.requestMethod = exchange.requestMethod
        exchange.requestHeaders.forEach { (key, values) -> if (key != null && key != "Host") target.setRequestProperty(key, values.first()) }
        val body = exchange.requestBody.readAllBytes()
        if (body.isNotEmpty()) {
            target.doOutput = true
            target.outputStream.use { it.write(body) }
        }
        val answer = target.inputStream.use { it.readAllBytes() }
        exchange.responseHeaders["Content-Type"] = target.contentType
        exchange.sendResponseHeaders(target.responseCode, answer.size.toLong())
        exchange.responseBody.use { it.write(answer) }
    }
}
