/*
 * Checks that the client ApiClient builds adds the session headers and the right logging level to
 * each request. Each test stores a token in shared preferences and takes the OkHttpClient behind
 * the Retrofit call factory. It then sends one request to a local HTTP server that records three
 * headers per request. The recorded maps pile up in seen, so the last entry always belongs to the
 * latest request. The tests also check that getClient returns one cached instance until the stored
 * token changes.
 */
package lorvilia.opencart.mobikul.networkManager

import android.app.Application
import android.content.pm.ApplicationInfo
import com.sun.net.httpserver.HttpServer
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.image.AppSharedPreference
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress

/** The rule every call rests on: the session headers ApiClient's client adds. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val seen = mutableListOf<Map<String, String?>>()
    /**
     * Binding to port 0 lets the system pick a free port, which requests read back through
     * capture.address.port. The handler records wk_token, Wk-Token and User-Agent, with null for
     * any header that is absent.
     */
    private val capture = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            seen += listOf("wk_token", "Wk-Token", "User-Agent").associateWith { exchange.requestHeaders.getFirst(it) }
            // A response length of -1 means no body is sent, so the client's execute returns as
            // soon as the status arrives.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    /**
     * Stops the server after each test with no delay, so its bound port is released.
     */
    @After
    fun stop() = capture.stop(0)

    private fun storeToken(token: String) =
        AppSharedPreference.putString(app, AppConstants.customerDataKey, AppConstants.wkTokenKey, token)

    /**
     * Points the app at the store server first. The request then goes through the app's own
     * interceptors even though its URL targets the capture server. Closing the response releases
     * the connection.
     */
    private fun sendThroughClient(): Map<String, String?> {
        AppRunner.useStoreServer()
        val client = ApiClient.getClient(app).callFactory() as OkHttpClient
        client.newCall(Request.Builder().url("http://127.0.0.1:${capture.address.port}/").build()).execute().close()
        // The handler records before it answers, so by the time execute returns this request's map
        // is already the last one.
        return seen.last()
    }

    @Test
    fun sendsTheStoredTokenAndAppUserAgentAndRebuildsWhenTheTokenChanges() {
        storeToken("first")
        val firstClient = ApiClient.getClient(app)
        val first = sendThroughClient()
        assertEquals("first", first["wk_token"])
        assertEquals("first", first["Wk-Token"])
        // The app's agent starts with an okhttp marker followed by the app version fields of the
        // test build, not okhttp's default form.
        assertTrue(first["User-Agent"]!!.startsWith("okhttp: version app: 1 (1.0)"))
        // With the token unchanged, getClient hands back the very same cached instance.
        assertSame(firstClient, ApiClient.getClient(app))

        storeToken("second")
        // A different stored token makes getClient build a new client instead of reusing the
        // cached one.
        assertNotSame(firstClient, ApiClient.getClient(app))
        assertEquals("second", sendThroughClient()["Wk-Token"])
    }

    @Test
    fun sendsNoSessionHeadersWhileTheTokenIsOne() {
        // A token of "1" counts as no session. Neither token header is sent, and the User-Agent
        // falls back to okhttp's default "okhttp/<version>".
        storeToken("1")
        val sent = sendThroughClient()
        assertNull(sent["wk_token"])
        assertNull(sent["Wk-Token"])
        assertTrue(sent["User-Agent"]!!.startsWith("okhttp/"))
    }

    @Test
    fun logsHeadersAndBodiesOnlyInADebuggableBuild() {
        fun logLevel() = (ApiClient.getClient(app).callFactory() as OkHttpClient).interceptors.filterIsInstance<HttpLoggingInterceptor>().single().level
        storeToken("release")
        assertEquals(HttpLoggingInterceptor.Level.NONE, logLevel())
        // Sets the debuggable flag on the live ApplicationInfo. Storing a new token afterwards is
        // what forces getClient to rebuild, so the new level is read.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        storeToken("debug")
        assertEquals(HttpLoggingInterceptor.Level.BODY, logLevel())
    }
}
