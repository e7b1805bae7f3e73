/*
 * Plays one of several sources passed in the intent: a token list, matching labels, a shared
 * resolve value, a start index and a title. onCreate builds PlayLinks from these, shows a
 * horizontal source picker when there are two or more, creates the ExoPlayer and starts the chosen
 * index. play resolves the link through DoomApi in a coroutine and hands the result to the player.
 * A resolve failure and a player error both end in showError, which hides the spinner and shows
 * the message box with its retry button.
 */
package net.fennefen.mobile

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import net.fennefen.mobile.databinding.ActivityPlayerBinding
import net.fennefen.shared.DoomApi
import net.fennefen.shared.PlayLink
import net.fennefen.shared.Playback

/**
 * Reproductor: resuelve el token de la fuente elegida y la reproduce (HLS o MP4).
 * Con 2 o más fuentes se puede cambiar de una a otra.
 */
class PlayerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPlayerBinding
    private lateinit var player: ExoPlayer
    /**
     * Filled once in onCreate. index always holds the source last passed to play, which is the one
     * retry replays.
     */
    private var links: List<PlayLink> = emptyList()
    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val tokens = intent.getStringArrayListExtra("tokens").orEmpty()
        val labels = intent.getStringArrayListExtra("labels").orEmpty()
        val resolve = intent.getStringExtra("resolve").orEmpty()
        // Labels are matched by position, and a missing one becomes empty, so 3 tokens with 2
        // labels leave the third source unlabelled. The other PlayLink fields are empty strings.
        links = tokens.mapIndexed { i, token -> PlayLink(token, resolve, "", "", "", labels.getOrElse(i) { "" }) }
        index = intent.getIntExtra("index", 0)
        binding.title.text = intent.getStringExtra("title").orEmpty()

        if (links.size >= 2) {
            binding.sources.visibility = View.VISIBLE
            binding.sources.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // The picker gets the starting index so it can mark it, and choosing a source calls
            // play with that source's position.
            binding.sources.adapter = SourceAdapter(links, index) { play(it) }
        }
        binding.btnRetry.setOnClickListener { play(index) }

        player = Playback.buildPlayer(this)
        binding.player.player = player
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // The spinner follows buffering only; every other state hides it.
                binding.loading.visibility = if (state == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
            }

            // El error de la fuente (404, sin conexión…) viene como causa.
            override fun onPlayerError(error: PlaybackException) = showError(error.cause ?: error)
        })
        play(index)
    }

    private fun play(i: Int) {
        index = i
        // The previous error is hidden and the spinner shown before the network call, so a retry
        // visibly starts over.
        binding.errorBox.visibility = View.GONE
        binding.loading.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // Runs in lifecycleScope, so the coroutine is cancelled when the activity is
                // destroyed.
                val source = DoomApi.resolve(links[i])
                player.setMediaSource(Playback.buildSource(source))
                player.prepare()
                player.playWhenReady = true
            } catch (e: Exception) {
                showError(e)
            }
        }
    }

    private fun showError(e: Throwable) {
        binding.loading.visibility = View.GONE
        binding.errorText.text = Playback.errorMessage(e)
        binding.errorBox.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's resources when the screen goes away.
        player.release()
    }
}
