/*
 * Runs the shared catalogue and update clients against a local stub server under Robolectric. One
 * test checks genre, query and page filtering; the other runs an update check, then download, then
 * install.
 */
package net.fennefen.shared

import kotlinx.coroutines.runBlocking
import net.fennefen.mobile.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SharedClientTest {
    /**
     * As a JUnit rule, the stub server is set up around each test, and its url builds the failing
     * download links.
     */
    @get:Rule val server = StubServer()
    private val context = RuntimeEnvironment.getApplication()

    @Test fun cataloguePagesFilterByGenreAndQuery() = runBlocking {
        assertEquals(listOf("El faro del norte"), DoomApi.movies(1, "Drama").map { it.title })
        assertEquals(listOf("Ruta salvaje"), DoomApi.movies(query = "ruta").map { it.title })
        assertEquals(listOf("Sakura Runner"), DoomApi.series(1, "Animación").map { it.title })
        assertEquals(listOf("Los guardianes"), DoomApi.series(query = "guardianes").map { it.title })
        // An empty list is expected for page 2 of movies, so paging past the data is not an error.
        assertEquals(emptyList<Title>(), DoomApi.movies(2))
        assertEquals("FenneFen (servidor de pruebas)", DoomApi.config().getString("site_name"))
    }

    @Test fun appUpdateChecksDownloadsAndInstalls() = runBlocking {
        // Version 1.3.0 reports no update but 1.2.0 does.
        assertEquals(false, AppUpdate.check("1.3.0", "android")!!.hasUpdate)
        val info = AppUpdate.check("1.2.0", "android")!!
        assertTrue(info.hasUpdate)

        val progress = mutableListOf<Int>()
        val apk = AppUpdate.download(context, info.downloadUrl) { progress += it }!!
        assertEquals(context.cacheDir, apk.parentFile)
        assertTrue(apk.length() >= 1_000_000)
        // The last progress value must be 100.
        assertEquals(100, progress.last())
        assertTrue(AppUpdate.install(context, apk))
        val intent = shadowOf(context).nextStartedActivity
        assertEquals("content://net.fennefen.mobile.updates/updates/actualizacion.apk", intent.data.toString())
        assertEquals("application/vnd.android.package-archive", intent.type)

        // Both a PNG and a missing APK must make download return null.
        assertNull(AppUpdate.download(context, "${server.url}/media/poster.png"))
        assertNull(AppUpdate.download(context, "${server.url}/media/falta.apk"))
    }
}
