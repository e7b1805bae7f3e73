/*
 * Runs against a stub server started with --require-login. One test checks that a wrong login
 * reports an error, that a correct one reports success, and that requiresAuth stays false until
 * logout. The other checks that the app's onCreate restores a saved server URL and subscriber
 * session after both are cleared in memory.
 */
package net.fennefen.shared

import kotlinx.coroutines.runBlocking
import net.fennefen.mobile.FenneFenApp
import net.fennefen.mobile.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Against a server that asks for login. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @get:Rule val server = StubServer("--require-login")
    private val app = RuntimeEnvironment.getApplication() as FenneFenApp

    @Test fun subscriberLoginIsSentAsBearerUntilLogout() = runBlocking {
        assertTrue(DoomApi.requiresAuth())
        assertEquals(false to "Usuario o contraseña incorrectos",
            DoomApi.subscriberLogin(app, "ana", "otra", "device-1", "android"))
        assertEquals(true to "Sesión iniciada", DoomApi.subscriberLogin(app, "ana", "fennec-2026", "device-1", "android"))
        assertFalse(DoomApi.requiresAuth())
        DoomApi.subscriberLogout(app)
        assertTrue(DoomApi.requiresAuth())
    }

    @Test fun theAppsStartLoadsTheSavedServerAndSession() = runBlocking {
        DoomApi.saveBaseUrl(app, server.url)
        DoomApi.subscriberLogin(app, "ana", "fennec-2026", "device-1", "android")
        // Clears only the in-memory values; the stored ones remain for onCreate to load through
        // DoomApi.init.
        DoomApi.baseUrl = ""
        DoomApi.subscriberToken = ""
        // Calling onCreate directly runs the app's start again, which calls DoomApi.init.
        app.onCreate()
        assertEquals(server.url, DoomApi.baseUrl)
        assertFalse(DoomApi.requiresAuth())
    }
}
