/*
 * Builds an ExoPlayer with 10-second seek steps and turns a ResolvedSource into a media source,
 * choosing HLS or progressive loading by its type. errorMessage maps playback failures to Spanish
 * texts for the user.
 */
package net.fennefen.shared

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

/** Shared ExoPlayer setup: player, media sources and user-facing error texts. */
object Playback {
    private const val USER_AGENT = "FenneFen-Android"

    fun buildPlayer(context: Context): ExoPlayer =
        ExoPlayer.Builder(context)
            .setSeekBackIncrementMs(10_000)
            .setSeekForwardIncrementMs(10_000)
            .build()

    fun buildSource(source: ResolvedSource): MediaSource {
        // A new HTTP factory is made on each call; it follows redirects between http and https and
        // uses a 15 s connect timeout and a 20 s read timeout.
        val http = DefaultHttpDataSource.Factory()
            .setUserAgent(USER_AGENT)
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(15_000)
            .setReadTimeoutMs(20_000)
        val item = MediaItem.Builder()
            .setUri(Uri.parse(source.url))
            .apply { if (source.type == "m3u8") setMimeType("application/x-mpegURL") }
            .build()
        // Only type "m3u8" gets an HLS source with chunkless preparation; every other type,
        // "embed" included, goes to progressive loading.
        return when (source.type) {
            "m3u8" -> HlsMediaSource.Factory(http).setAllowChunklessPreparation(true)
                .createMediaSource(item)
            else -> ProgressiveMediaSource.Factory(http).createMediaSource(item)
        }
    }

    fun errorMessage(t: Throwable?): String {
        t ?: return "No se pudo reproducir esta fuente."
        // Checks run in order: an ApiException comes first, then substring matches on the message,
        // so a message containing both "404" and "Unable to connect" gives the unavailable text.
        return when {
            t is ApiException -> t.message ?: "Token inválido o expirado."
            t.message?.contains("404") == true -> "La fuente ya no está disponible."
            t.message?.contains("Unable to connect") == true ->
                "Sin conexión con el servidor. Revisa tu red."
            else -> "Esta fuente falló. Prueba con otra."
        }
    }
}
