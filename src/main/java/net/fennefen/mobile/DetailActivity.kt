/*
 * Shows the detail screen for one movie or series, reading an id, a series flag and a title from
 * the launching intent and fetching the rest through DoomApi in the activity's lifecycle scope.
 * onCreate closes early when the id is not positive; otherwise load() takes the movie or series
 * path, both of which fill the shared views through bindCommon and then wire the play button.
 * Movies play their own links, while series load one season at a time and point the button at that
 * season's first episode with links. Every playback request goes through openPlayer, which hands
 * the links to PlayerActivity as parallel extras.
 */
package net.fennefen.mobile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import net.fennefen.shared.DoomApi
import net.fennefen.shared.Episode
import net.fennefen.shared.PlayLink
import net.fennefen.shared.Title

/**
 * Ficha de película o serie: fondo del backdrop, sinopsis, metadatos y las
 * fuentes en fila horizontal. Las series muestran las temporadas disponibles
 * y los capítulos de la temporada elegida.
 */
class DetailActivity : AppCompatActivity() {

    private var contentId = 0
    private var isSeries = false
    /**
     * Starts as the intent's title but is replaced by the fetched title in bindCommon, so player
     * titles use the server's name.
     */
    private var titleText = ""
    private var movieLinks: List<PlayLink> = emptyList()
    private var currentEpisodes: List<Episode> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)

        contentId = intent.getIntExtra(EXTRA_ID, 0)
        isSeries = intent.getBooleanExtra(EXTRA_IS_SERIES, false)
        titleText = intent.getStringExtra(EXTRA_TITLE).orEmpty()

        findViewById<TextView>(R.id.title).text = titleText
        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }

        // A missing id extra also lands here, because getIntExtra defaults to 0, so nothing is
        // fetched.
        if (contentId <= 0) {
            finish()
            return
        }
        load()
    }

    private fun load() {
        lifecycleScope.launch {
            try {
                if (isSeries) loadSeries() else loadMovie()
            } catch (e: Exception) {
                findViewById<TextView>(R.id.overview).text =
                    "No se pudo cargar la ficha.\n${e.message.orEmpty()}"
            }
        }
    }

    private suspend fun loadMovie() {
        val movie = DoomApi.movie(contentId)
        bindCommon(movie)
        movieLinks = movie.links

        val btn = findViewById<TextView>(R.id.btnPlay)
        // With no links the button is disabled and dimmed and the sources row stays hidden.
        if (movieLinks.isEmpty()) {
            btn.text = "Sin fuente compatible"
            btn.isEnabled = false
            btn.alpha = 0.5f
        } else {
            btn.setOnClickListener { openPlayer(titleText, movieLinks, 0) }
            bindSources(movieLinks)
        }
    }

    private suspend fun loadSeries() {
        val detail = DoomApi.seriesDetail(contentId)
        bindCommon(detail.title)

        val play = findViewById<TextView>(R.id.btnPlay)
        val seasonsList = findViewById<RecyclerView>(R.id.seasons)
        val episodesList = findViewById<RecyclerView>(R.id.episodes)

        // The season and episode lists are only made visible further down, so a series without
        // seasons shows neither.
        if (detail.seasons.isEmpty()) {
            play.visibility = View.GONE
            return
        }

        seasonsList.visibility = View.VISIBLE
        episodesList.visibility = View.VISIBLE
        seasonsList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        episodesList.layoutManager = LinearLayoutManager(this)

        // Starts empty; showSeason refills this same adapter through submit on every season
        // change.
        val epAdapter = EpisodeAdapter(emptyList()) { ep ->
            openPlayer("$titleText · ${ep.code}", ep.links, 0)
        }
        episodesList.adapter = epAdapter

        // Carga los capítulos de la temporada y conecta el botón "Ver" con el
        // primer capítulo que tenga enlaces.
        suspend fun showSeason(number: Int) {
            val d = DoomApi.seriesDetail(contentId, number)
            currentEpisodes = d.episodes
            epAdapter.submit(d.episodes)
            // If episodes 1 and 2 have no links and episode 3 does, the button reads "Ver" plus
            // episode 3's code.
            val playable = d.episodes.firstOrNull { it.hasLinks }
            if (playable == null) {
                play.text = "Sin fuente compatible"
                play.isEnabled = false
                play.alpha = 0.5f
            } else {
                play.text = "Ver ${playable.code}"
                play.isEnabled = true
                play.alpha = 1f
                // The listener is replaced on each load, so the button always targets the season
                // shown last.
                play.setOnClickListener {
                    openPlayer("$titleText · ${playable.code}", playable.links, 0)
                }
            }
        }

        val seasons = detail.seasons.map { it.number }
        seasonsList.adapter = SeasonAdapter(seasons, detail.currentSeason) { season ->
            lifecycleScope.launch {
                try {
                    showSeason(season)
                } catch (e: CancellationException) {
                    // Rethrowing lets cancellation propagate when the activity's scope ends
                    // instead of showing a toast.
                    throw e // la ficha se cerró: no hay nada que avisar
                } catch (e: Exception) {
                    Toast.makeText(this@DetailActivity, "No se pudo cargar la temporada.\n${e.message.orEmpty()}", Toast.LENGTH_LONG).show()
                }
            }
        }

        // A currentSeason of 0 or less falls back to the first listed season; an error in this
        // first load reaches the catch in load().
        val firstSeason = if (detail.currentSeason > 0) detail.currentSeason else detail.seasons.first().number
        showSeason(firstSeason)
    }

    private fun bindCommon(t: Title) {
        titleText = t.title
        findViewById<TextView>(R.id.title).text = t.title
        findViewById<TextView>(R.id.meta).text = t.metaLine
        findViewById<TextView>(R.id.overview).text = t.description

        findViewById<ImageView>(R.id.poster)
            .load(t.posterUrl) { crossfade(true); placeholder(R.drawable.card_bg) }
        findViewById<ImageView>(R.id.backdrop)
            .load(t.backdropUrl) { crossfade(true) }

        val tag = findViewById<TextView>(R.id.tagline)
        // A blank tagline leaves the view with the visibility it has in the layout.
        if (t.tagline.isNotBlank()) {
            tag.text = t.tagline
            tag.visibility = View.VISIBLE
        }

        // Elenco del hero, si la ficha lo trae.
        if (t.cast.isNotEmpty()) {
            findViewById<View>(R.id.lblCast).visibility = View.VISIBLE
            val castList = findViewById<RecyclerView>(R.id.cast)
            castList.visibility = View.VISIBLE
            castList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            castList.adapter = CastAdapter(t.cast)
        }

        // Registra la vista. Fire-and-forget: no se bloquea la ficha
        // esperando la respuesta.
        lifecycleScope.launch {
            // Runs once per bindCommon call and uses the type and id from the intent, not from the
            // fetched title.
            DoomApi.logView(if (isSeries) "series" else "movie", contentId)
        }
    }

    /** Fuentes de una película en fila; si hay una sola ya va en el botón. */
    private fun bindSources(links: List<PlayLink>) {
        // A single link is already reachable through the play button at index 0, so the row needs
        // at least two.
        if (links.size < 2) return
        findViewById<View>(R.id.lblSources).visibility = View.VISIBLE
        val list = findViewById<RecyclerView>(R.id.sources)
        list.visibility = View.VISIBLE
        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = SourceAdapter(links, 0) { index ->
            openPlayer(titleText, links, index)
        }
    }

    private fun openPlayer(title: String, links: List<PlayLink>, index: Int) {
        // An empty list starts nothing.
        if (links.isEmpty()) return
        // Tokens and labels stay aligned by position, index picks the link to start with, and the
        // resolve value comes only from the first link.
        val i = Intent(this, PlayerActivity::class.java)
            .putExtra("title", title)
            .putExtra("tokens", ArrayList(links.map { it.token }))
            .putExtra("labels", ArrayList(links.map { it.label }))
            .putExtra("resolve", links.first().resolve)
            .putExtra("index", index)
        startActivity(i)
    }

    /**
     * Keys a caller must use when building the intent that opens this screen.
     */
    companion object {
        const val EXTRA_ID = "id"
        const val EXTRA_TITLE = "title"
        const val EXTRA_IS_SERIES = "is_series"
    }
}
