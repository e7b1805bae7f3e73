/*
 * Covers PlayerActivity's error handling against the stub. One test opens the player with the
 * intent DetailActivity builds for movie 3, whose first source fails. It checks the message, that
 * retry clears it and the error then returns, and that picking the second source plays its HLS
 * stream. The other test passes a token the server refuses and checks the message shown.
 */
package net.fennefen.mobile

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    @get:Rule val server = StubServer()

    @Test fun aFailingSourceShowsItsMessageAndAnotherPlays() {
        // Movie 3, opened as its detail opens it: its first source's file is gone, its second is HLS.
        val detail = Robolectric.buildActivity(DetailActivity::class.java, Intent().putExtra(DetailActivity.EXTRA_ID, 3)).setup().get()
        waitFor("ficha") { detail.findViewById<RecyclerView>(R.id.sources).childCount == 2 }
        detail.findViewById<View>(R.id.btnPlay).performClick()
        // The player is built from the very intent DetailActivity started, so its extras are the
        // ones the app actually sends.
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val errorBox = activity.findViewById<View>(R.id.errorBox)
        // Reaches the ExoPlayer through the PlayerView the activity attached it to.
        val player = activity.findViewById<PlayerView>(R.id.player).player!!

        waitFor("error") { errorBox.visibility == View.VISIBLE }
        assertEquals("La fuente ya no está disponible.", activity.findViewById<TextView>(R.id.errorText).text.toString())
        activity.findViewById<View>(R.id.btnRetry).performClick()
        // Checked right after the click, before the main looper runs: play hides the box at once.
        assertEquals(View.GONE, errorBox.visibility)
        waitFor("the same source failing again") { errorBox.visibility == View.VISIBLE }

        activity.findViewById<RecyclerView>(R.id.sources).getChildAt(1).performClick()
        // waitFor keeps running the main looper until playback has started.
        waitFor("playing") { player.isPlaying }
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/media/hls/index.m3u8"))
        assertEquals(View.GONE, errorBox.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading).visibility)
    }

    @Test fun aTokenTheServerRefusesShowsItsError() {
        // There are no "resolve" or "index" extras, so the activity falls back to an empty resolve
        // value and index 0.
        val intent = Intent().putExtra("title", "Prueba")
            .putStringArrayListExtra("tokens", arrayListOf("caducado"))
            .putStringArrayListExtra("labels", arrayListOf("720p"))
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        waitFor("error") { activity.findViewById<View>(R.id.errorBox).visibility == View.VISIBLE }
        // The refusal's own text is shown, not one of the generic source messages.
        assertEquals("Token inválido o expirado", activity.findViewById<TextView>(R.id.errorText).text.toString())
    }
}
