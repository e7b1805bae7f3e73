package net.fennefen.mobile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import net.fennefen.shared.DoomApi
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app on its catalogue against the server that -Dapi=URL names, prints what the screen
 * shows and saves a screenshot to target/catalogue.png. Not in the test run; see the README.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test fun catalogue() {
        DoomApi.saveBaseUrl(RuntimeEnvironment.getApplication(), System.getProperty("api"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.rows)
        val stateBox = activity.findViewById<View>(R.id.stateBox)
        waitFor("catalogue") { rows.childCount > 0 || activity.findViewById<View>(R.id.btnRetry).isShown }
        // Under Robolectric the first frame, which sets the rows' top padding, may come after the rows.
        rows.scrollToPosition(0)
        waitFor("layout") { !rows.isLayoutRequested }
        if (stateBox.visibility == View.VISIBLE) println(activity.findViewById<TextView>(R.id.stateText).text)
        for ((row, titles) in shown(activity)) println("$row: " + titles.joinToString(" · "))
        val root = activity.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        File("target/catalogue.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Captura: target/catalogue.png")
    }
}
