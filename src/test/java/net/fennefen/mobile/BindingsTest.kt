/*
 * Inflates each activity's generated view binding under the app theme in Robolectric. It checks
 * that a key view in each binding carries its expected id, so a layout that drops a view one of
 * the screens uses fails here.
 */
package net.fennefen.mobile

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import net.fennefen.mobile.databinding.ActivityDetailBinding
import net.fennefen.mobile.databinding.ActivityMainBinding
import net.fennefen.mobile.databinding.ActivityPlayerBinding
import net.fennefen.mobile.databinding.ActivitySearchBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test fun eachBindingBindsItsLayout() {
        // Wraps the application in the app theme so the layouts inflate with the theme attributes
        // they use.
        val inflater = LayoutInflater.from(
            ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_FenneFen))
        assertEquals(R.id.swipe, ActivityMainBinding.inflate(inflater).swipe.id)
        assertEquals(R.id.episodes, ActivityDetailBinding.inflate(inflater).episodes.id)
        assertEquals(R.id.results, ActivitySearchBinding.inflate(inflater).results.id)
        assertEquals(R.id.player, ActivityPlayerBinding.inflate(inflater).player.id)
    }
}
