/*
 * Opens DetailActivity with an id, a series flag and a placeholder title, then checks what it
 * loads from the stub. For a movie it checks the info line, tagline, sources and cast, and the
 * intents that the play button and source rows start. It also covers a movie with no links. For a
 * series it checks the seasons, episodes, season switching, the play button label and a failed
 * season load.
 */
package net.fennefen.mobile

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import net.fennefen.shared.DoomApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    @get:Rule val server = StubServer()

    /**
     * Builds the activity through its full lifecycle with the extras DetailActivity reads. The
     * title extra is only a placeholder, and the loaded title replaces it.
     */
    private fun open(id: Int, series: Boolean = false): DetailActivity {
        val intent = Intent().putExtra(DetailActivity.EXTRA_ID, id).putExtra(DetailActivity.EXTRA_IS_SERIES, series)
            .putExtra(DetailActivity.EXTRA_TITLE, "…")
        return Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
    }

    private fun DetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun DetailActivity.list(id: Int) = findViewById<RecyclerView>(id)
    /** The texts of a list's items: of their [id] view, or of the item itself when it is a TextView. */
    private fun RecyclerView.texts(id: Int? = null) = (0 until childCount).map {
        val item = getChildAt(it)
        ((if (id == null) item else item.findViewById(id)) as TextView).text.toString()
    }

    @Test fun movieShowsItsFichaSourcesAndPlays() {
        val activity = open(1)
        // The sources come from the network, so the test waits for all three before reading the
        // rest of the ficha.
        waitFor("sources") { activity.list(R.id.sources).childCount == 3 }
        assertEquals("El faro del norte", activity.text(R.id.title))
        assertEquals("2021 · 2h 15min · Drama", activity.text(R.id.meta))
        assertEquals("La luz guarda secretos.", activity.text(R.id.tagline))
        assertEquals(listOf("1080p — Latino", "720p — Castellano", "HD — Subtitulado"), activity.list(R.id.sources).texts())
        waitFor("cast") { activity.list(R.id.cast).childCount == 2 }
        assertEquals(listOf("Elena", "Iván"), activity.list(R.id.cast).texts(R.id.role))

        activity.findViewById<View>(R.id.btnPlay).performClick()
        // Play with no source chosen starts the player at index 0. Tapping the second source row
        // starts it at index 1 and still passes all three tokens.
        assertEquals(0, shadowOf(activity).nextStartedActivity.getIntExtra("index", -1))
        activity.list(R.id.sources).getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("index", -1))
        assertEquals(3, intent.getStringArrayListExtra("tokens")!!.size)
        // Opening the movie logs a view, which shows up once the featured popular list is exactly
        // [1]; waitFor keeps polling because the log arrives asynchronously.
        waitFor("view logged") { runBlocking { DoomApi.featured() }.popular.map { it.id } == listOf(1) }
    }

    @Test fun movieWithoutLinksHasNoSource() {
        val activity = open(4)
        waitFor("ficha") { activity.text(R.id.title) == "La casa vacía" }
        // With no links the play button shows this message and is disabled, and the source list is
        // hidden.
        assertEquals("Sin fuente compatible", activity.text(R.id.btnPlay))
        assertFalse(activity.findViewById<View>(R.id.btnPlay).isEnabled)
        assertEquals(View.GONE, activity.list(R.id.sources).visibility)
    }

    @Test fun seriesShowsSeasonsAndSwitchesSeason() {
        val activity = open(10, series = true)
        val episodes = activity.list(R.id.episodes)
        waitFor("episodes") { episodes.childCount == 2 }
        assertEquals(listOf("1", "2"), activity.list(R.id.seasons).texts())
        assertEquals(listOf("El archivo", "La llave"), episodes.texts(R.id.epTitle))
        // At first the play button names the first episode of the first season.
        assertEquals("Ver T1E1", activity.text(R.id.btnPlay))

        activity.list(R.id.seasons).getChildAt(1).performClick()
        waitFor("season 2") { episodes.childCount == 2 && episodes.texts(R.id.code) == listOf("T2E1", "T2E2") }
        assertEquals(listOf("Episodio 1", "El regreso"), episodes.texts(R.id.epTitle))
        // After the switch the play button names T2E2. Tapping the second episode sends the series
        // title and episode code, joined by " · ", as the player title.
        assertEquals("Ver T2E2", activity.text(R.id.btnPlay))
        episodes.getChildAt(1).performClick()
        assertEquals("Los guardianes · T2E2", shadowOf(activity).nextStartedActivity.getStringExtra("title"))

        // With the server unreachable, picking season 1 shows a toast and leaves season 2's
        // episodes in the list.
        DoomApi.baseUrl = unreachableUrl()
        activity.list(R.id.seasons).getChildAt(0).performClick()
        waitFor("season error") { ShadowToast.getTextOfLatestToast()?.startsWith("No se pudo cargar la temporada") == true }
        assertEquals(listOf("T2E1", "T2E2"), episodes.texts(R.id.code))
    }
}
