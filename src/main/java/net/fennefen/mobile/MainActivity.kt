/*
 * Shows a catalog screen that loads featured lists from DoomApi, turns the non-empty ones into
 * titled rows for a RecyclerView, and opens DetailActivity for a tapped title. One state box
 * covers every non-content case: load() shows it with a spinner while waiting, hides it on
 * success, and shows it with a retry button when the result is empty or the call throws. Loading
 * runs on creation, on pull-to-refresh, on retry, and on resume while the companion flag
 * pendingReload is true.
 */
package net.fennefen.mobile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.launch
import net.fennefen.shared.CatalogRow
import net.fennefen.shared.DoomApi
import net.fennefen.shared.Title

/**
 * Catálogo: barra superior (ajustes / buscar) + fila por categoría. Tap en un
 * título → DetailActivity.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Being in the companion object, the flag is shared by every MainActivity instance and is not
     * kept in the saved Bundle.
     */
    companion object {
        /** Si está en true, el próximo onResume vuelve a cargar el catálogo. */
        var pendingReload = false
    }

    private lateinit var rows: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var stateBox: LinearLayout
    private lateinit var stateText: TextView
    private lateinit var progress: ProgressBar
    private lateinit var btnRetry: TextView

    /**
     * Built before onCreate with no rows; the lambda sends each tapped title to openDetail.
     */
    private val adapter = RowAdapter(emptyList()) { openDetail(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        rows = findViewById(R.id.rows)
        swipe = findViewById(R.id.swipe)
        stateBox = findViewById(R.id.stateBox)
        stateText = findViewById(R.id.stateText)
        progress = findViewById(R.id.progress)
        btnRetry = findViewById(R.id.btnRetry)

        rows.layoutManager = LinearLayoutManager(this)
        rows.adapter = adapter
        // Tells RecyclerView that adapter content changes do not change its own size, so it can
        // skip relayout of itself.
        rows.setHasFixedSize(true)

        // Se inseta el padding de la barra superior con las system bars, y las filas
        // arrancan justo debajo de la barra.
        val topBar = findViewById<View>(R.id.topBar)
        ViewCompat.setOnApplyWindowInsetsListener(topBar) { v, insets ->
            val topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            // Starts from a fixed 12 rather than the current padding, so repeated inset dispatches
            // do not stack; a 24 px status inset gives 36 px.
            v.setPadding(v.paddingLeft, 12 + topInset, v.paddingRight, v.paddingBottom)
            // Rows start below the bar: once the bar is laid out, their top padding is its height,
            // which holds the status inset, e.g. 56 + 24 = 80 px. All padding values here are
            // pixels, including the 12.
            v.post { rows.setPadding(0, v.height, 0, rows.paddingBottom) }
            // The insets are returned unconsumed, so they still reach other views.
            insets
        }

        swipe.setColorSchemeResources(R.color.dp_red)
        swipe.setProgressBackgroundColorSchemeResource(R.color.dp_surf2)
        // No spinner here because SwipeRefreshLayout draws its own indicator; whatever rows or
        // state are on screen stay until the result arrives.
        swipe.setOnRefreshListener { load(showSpinner = false) }

        findViewById<View>(R.id.btnSettings).setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        findViewById<View>(R.id.btnSearch).setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java))
        }
        btnRetry.setOnClickListener { load() }

        load()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before loading, so one request causes one reload even if that load
        // fails.
        if (pendingReload) { pendingReload = false; load() }
    }

    private fun load(showSpinner: Boolean = true) {
        if (showSpinner) showState("Cargando catálogo…", loading = true)
        // lifecycleScope cancels this coroutine when the activity is destroyed and runs it on the
        // main thread, so the view updates below are allowed.
        lifecycleScope.launch {
            try {
                val f = DoomApi.featured()
                val built = buildRows(f.latest, f.popular, f.topRated, f.series)
                // The refresh indicator is stopped on every path, here and in the catch block.
                swipe.isRefreshing = false
                // Empty means all four lists were empty, since buildRows drops only empty ones.
                if (built.isEmpty()) {
                    showState(
                        "El catálogo no tiene ninguna fuente compatible.\n\n" +
                            "La app reproduce solo HLS (.m3u8) y MP4. Si en el servidor todas las " +
                            "fuentes son embed, no hay nada que reproducir aquí.",
                        loading = false, retry = true
                    )
                    return@launch
                }
                adapter.submit(built)
                hideState()
            } catch (e: Exception) {
                swipe.isRefreshing = false
                showState(
                    "No se pudo conectar con ${DoomApi.baseUrl}\n\n${e.message ?: "Error desconocido"}",
                    loading = false, retry = true
                )
            }
        }
    }

    /** Arma las 4 filas (solo las que tienen títulos): Últimas · Series · Más vistas · Mejor valoradas. */
    private fun buildRows(
        latest: List<Title>,
        popular: List<Title>,
        top: List<Title>,
        series: List<Title>,
    ): List<CatalogRow> = listOfNotNull(
        latest.takeIf { it.isNotEmpty() }?.let { CatalogRow("Últimas agregadas", it) },
        series.takeIf { it.isNotEmpty() }?.let { CatalogRow("Series", it) },
        popular.takeIf { it.isNotEmpty() }?.let { CatalogRow("Las más vistas", it) },
        top.takeIf { it.isNotEmpty() }?.let { CatalogRow("Mejor valoradas", it) },
    )

    /**
     * The detail screen receives only the id, the series flag and the display title as extras.
     */
    private fun openDetail(title: Title) {
        startActivity(
            Intent(this, DetailActivity::class.java)
                .putExtra(DetailActivity.EXTRA_ID, title.id)
                .putExtra(DetailActivity.EXTRA_IS_SERIES, title.isSeries)
                .putExtra(DetailActivity.EXTRA_TITLE, title.title)
        )
    }

    private fun showState(message: String, loading: Boolean, retry: Boolean = false) {
        stateBox.visibility = View.VISIBLE
        stateText.text = message
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        // retry defaults to false, so the loading state never shows the retry button.
        btnRetry.visibility = if (retry) View.VISIBLE else View.GONE
    }

    /**
     * Only the box is hidden; the next showState resets the spinner and button visibility.
     */
    private fun hideState() { stateBox.visibility = View.GONE }
}
