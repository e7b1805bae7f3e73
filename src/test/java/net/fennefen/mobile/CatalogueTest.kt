/*
 * Drives MainActivity against the stub server. The first test checks the four catalogue rows and
 * their cards in order, the top bar padding, and that tapping a series card opens DetailActivity
 * with its id and series flag. The second starts with an unreachable URL, checks the connection
 * message, then points back at the stub and retries.
 */
package net.fennefen.mobile

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import net.fennefen.shared.DoomApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class CatalogueTest {
    @get:Rule val server = StubServer()

    @Test fun showsTheRowsInOrderAndOpensATitle() {
        // Logging one view of movie 2 makes the stub return the "Las más vistas" row. The second
        // test logs nothing and expects three rows, without that row.
        runBlocking { DoomApi.logView("movie", 2) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("rows") { activity.findViewById<View>(R.id.stateBox).visibility == View.GONE && shown(activity).size == 4 }
        assertEquals(
            listOf(
                "Últimas agregadas" to listOf("Noche de cometas", "Ruta salvaje", "El faro del norte"),
                "Series" to listOf("Sakura Runner", "Los guardianes"),
                "Las más vistas" to listOf("Ruta salvaje"),
                "Mejor valoradas" to listOf("Noche de cometas", "El faro del norte", "Ruta salvaje"),
            ),
            shown(activity),
        )
        val topBar = activity.findViewById<View>(R.id.topBar)
        assertTrue(topBar.height > 0)
        // The row list is padded by the top bar's height, so the first row starts below the bar.
        assertEquals(topBar.height, activity.findViewById<View>(R.id.rows).paddingTop)
        // Child 1 of rows is the "Series" row, and its second card is the one tapped; the intent
        // shows it as id 10, a series.
        val series = activity.findViewById<RecyclerView>(R.id.rows).getChildAt(1).findViewById<RecyclerView>(R.id.rowItems)
        series.getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        assertEquals(10, intent.getIntExtra(DetailActivity.EXTRA_ID, 0))
        assertEquals(true, intent.getBooleanExtra(DetailActivity.EXTRA_IS_SERIES, false))
    }

    @Test fun anUnreachableServerShowsItsMessageAndRetryLoadsAgain() {
        // Set before the activity is built, so the very first load fails.
        DoomApi.baseUrl = unreachableUrl()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val retry = activity.findViewById<View>(R.id.btnRetry)
        waitFor("error") { retry.visibility == View.VISIBLE }
        val message = activity.findViewById<TextView>(R.id.stateText).text.toString()
        assertTrue(message, message.startsWith("No se pudo conectar con ${DoomApi.baseUrl}"))

        DoomApi.baseUrl = server.url
        retry.performClick()
        // Waits for three rows because no view was logged in this test.
        waitFor("rows after retry") { activity.findViewById<View>(R.id.stateBox).visibility == View.GONE && shown(activity).size == 3 }
        assertEquals(listOf("Últimas agregadas", "Series", "Mejor valoradas"), shown(activity).map { it.first })
    }
}
