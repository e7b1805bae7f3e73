/*
 * Checks the test-then-save flow of SettingsActivity. The catalogue first fails on an unreachable
 * URL, and the settings field shows that URL. Testing it fails, and testing the stub's URL
 * succeeds without changing DoomApi.baseUrl. Saving sets the URL and stores it, so init restores
 * it. Resuming MainActivity then loads the catalogue.
 */
package net.fennefen.mobile

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.fennefen.shared.DoomApi
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val server = StubServer()

    @Test fun testsWithoutSavingThenSavesAndTheCatalogueReloads() {
        val unreachable = unreachableUrl()
        DoomApi.baseUrl = unreachable
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("catalogue error") { main.get().findViewById<View>(R.id.btnRetry).visibility == View.VISIBLE }

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val url = settings.findViewById<EditText>(R.id.serverUrl)
        val status = settings.findViewById<TextView>(R.id.status)
        assertEquals(unreachable, url.text.toString())
        settings.findViewById<View>(R.id.btnTest).performClick()
        waitFor("failed test") { status.text.startsWith("No responde") }

        // A trailing slash is added here; after saving, baseUrl equals the URL without it.
        url.setText(server.url + "/")
        settings.findViewById<View>(R.id.btnTest).performClick()
        waitFor("test") { status.text == "Conexión correcta. Ya puedes guardar." }
        // Testing a URL leaves the active one untouched.
        assertEquals(unreachable, DoomApi.baseUrl)

        settings.findViewById<View>(R.id.btnSave).performClick()
        assertEquals(server.url, DoomApi.baseUrl)
        DoomApi.baseUrl = unreachable
        // init reads the stored value back, which shows the save was persisted and not only set in
        // memory.
        DoomApi.init(settings)
        assertEquals(server.url, DoomApi.baseUrl)

        // The catalogue is expected to reload after the main screen is paused and resumed.
        main.pause().resume()
        val rows = main.get().findViewById<RecyclerView>(R.id.rows)
        waitFor("catalogue reloaded") { rows.childCount > 0 && main.get().findViewById<View>(R.id.stateBox).visibility == View.GONE }
    }
}
