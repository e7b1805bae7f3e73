package net.fennefen.mobile

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.net.ServerSocket
import java.time.Duration
import net.fennefen.shared.DoomApi
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Starts stubs/api_server.py on a free port for one test and points the client at it. */
class StubServer(private vararg val args: String) : ExternalResource() {
    lateinit var url: String
    private lateinit var process: Process

    override fun before() {
        process = ProcessBuilder(listOf("python3", "stubs/api_server.py", "--port", "0") + args).start()
        url = "http://127.0.0.1:" + process.inputStream.bufferedReader().readLine().substringAfter("port ")
        DoomApi.baseUrl = url
    }

    override fun after() {
        process.destroy()
    }
}

/** A URL on a free port that nothing listens on. */
fun unreachableUrl() = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }

/** Runs the main looper (and its clock) until [done] holds: network answers arrive on other threads. */
fun waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** Row titles and the card titles of each row, as the catalogue shows them. */
fun shown(activity: MainActivity): List<Pair<String, List<String>>> {
    val rows = activity.findViewById<RecyclerView>(R.id.rows)
    return (0 until rows.childCount).map { i ->
        val row = rows.getChildAt(i)
        val items = row.findViewById<RecyclerView>(R.id.rowItems)
        row.findViewById<TextView>(R.id.rowTitle).text.toString() to
            (0 until items.childCount).map { items.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }
}
