/*
 * Types into SearchActivity's query field and checks the results list and the empty-state text. A
 * match for "runner" opens the series detail with id 11. A one-letter query asks for more letters,
 * a query with no match reports no results with the query quoted, and an unreachable server
 * reports a connection error.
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule val server = StubServer()

    @Test fun findsTitlesAndOpensOne() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val results = activity.findViewById<RecyclerView>(R.id.results)
        // Setting the text is enough to start the search; no submit action is sent.
        activity.findViewById<EditText>(R.id.query).setText("runner")
        waitFor("results") { results.childCount == 1 }
        assertEquals("Sakura Runner", results.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty).visibility)

        results.getChildAt(0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(11, intent.getIntExtra(DetailActivity.EXTRA_ID, 0))
        assertEquals(true, intent.getBooleanExtra(DetailActivity.EXTRA_IS_SERIES, false))
    }

    @Test fun tellsTooShortNoResultsAndConnectionError() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val query = activity.findViewById<EditText>(R.id.query)
        val empty = activity.findViewById<TextView>(R.id.empty)
        query.setText("n")
        // Checked without waiting, because this message comes before any request.
        assertEquals("Escribe al menos 2 letras.", empty.text.toString())
        query.setText("zzz")
        waitFor("no results") { empty.text.startsWith("Sin resultados") }
        assertEquals("Sin resultados para «zzz»", empty.text.toString())
        // Changing the URL mid-test makes the next query fail, and the empty view stays visible
        // with the error text.
        DoomApi.baseUrl = unreachableUrl()
        query.setText("faro")
        waitFor("error") { empty.text == "Error de conexión." }
        assertEquals(View.VISIBLE, empty.visibility)
    }
}
