/*
 * Builds an immutable title record from one API JSON object and derives display strings from it.
 * from fills gaps with defaults: a missing or non-positive year or runtime becomes null, a NaN
 * rating becomes 0.0, and a blank thumb URL falls back to the poster URL. listFrom runs each
 * object in an array through from. The text getters are recomputed on every access.
 */
package net.fennefen.shared

import org.json.JSONArray
import org.json.JSONObject

/** Película o serie (detalle completo de la API). */
data class Title(
    val id: Int,
    val tmdbId: Int,
    val title: String,
    val slug: String,
    val year: Int?,
    val rating: Double,
    val voteCount: Int,
    val runtime: Int?,
    val posterUrl: String,
    val backdropUrl: String,
    val thumbUrl: String,
    val description: String,
    val tagline: String,
    val genres: List<String>,
    val director: String,
    val cast: List<CastMember>,
    val trailerUrl: String,
    val isSeries: Boolean,
    val seasonsCount: Int = 0,
    val episodesCount: Int = 0,
    val status: String = "",
    val links: List<PlayLink> = emptyList(),
) {
    /**
     * A null year shows the placeholder "s/f" instead of an empty string, so metaLine always has a
     * year part.
     */
    val yearText: String get() = year?.toString() ?: "s/f"
    /**
     * String.format uses the default locale, so the decimal separator can be a comma.
     */
    val ratingText: String get() = "%.1f".format(rating)
    val runtimeText: String get() {
        val r = runtime ?: return ""
        // Zero or negative minutes give an empty string, which metaLine drops. For example, 135
        // gives "2h 15min", 120 gives "2h" and 45 gives "45min".
        if (r <= 0) return ""
        val h = r / 60
        val m = r % 60
        return when {
            h == 0 -> "${m}min"
            m == 0 -> "${h}h"
            else -> "${h}h ${m}min"
        }
    }

    /**
     * Blank parts are dropped before joining, so no separator dangles. For example, year 2020 with
     * no runtime and no genres gives "2020".
     */
    val metaLine: String
        get() = listOf(yearText, runtimeText, genres.firstOrNull().orEmpty())
            .filter { it.isNotBlank() }
            .joinToString(" · ")

    companion object {
        fun from(o: JSONObject, series: Boolean): Title {
            // A missing array gives an empty list, and blank genre strings are removed.
            val genres = o.optJSONArray("genres_array")?.let { a ->
                (0 until a.length()).map { a.optString(it) }
            }?.filter { it.isNotBlank() } ?: emptyList()
            val cast = o.optJSONArray("cast")?.let { a ->
                (0 until a.length()).mapNotNull { i ->
                    val c = a.optJSONObject(i) ?: return@mapNotNull null
                    CastMember(c.optString("name"), c.optString("character"), c.optString("photo_url"))
                }
            }?.filter { it.name.isNotBlank() } ?: emptyList()
            return Title(
                id = o.optInt("id"),
                tmdbId = o.optInt("tmdb_id"),
                title = o.optString("title"),
                slug = o.optString("slug"),
                year = o.optInt("year").takeIf { it > 0 },
                rating = o.optDouble("rating", 0.0).let { if (it.isNaN()) 0.0 else it },
                voteCount = o.optInt("vote_count"),
                runtime = o.optInt("runtime").takeIf { it > 0 },
                posterUrl = o.optString("poster_url"),
                backdropUrl = o.optString("backdrop_url"),
                thumbUrl = o.optString("thumb_url").ifBlank { o.optString("poster_url") },
                description = o.optString("description"),
                tagline = o.optString("tagline"),
                genres = genres,
                director = o.optString("director"),
                cast = cast,
                trailerUrl = o.optString("trailer_url"),
                isSeries = series,
                seasonsCount = o.optInt("seasons_count"),
                episodesCount = o.optInt("episodes_count"),
                status = o.optString("status"),
                links = PlayLink.listFrom(o.optJSONArray("links")),
            )
        }

        // A null array gives an empty list, non-object entries are skipped, and the series flag
        // applies to every element.
        fun listFrom(a: JSONArray?, series: Boolean): List<Title> =
            a?.let { arr ->
                (0 until arr.length()).mapNotNull { i ->
                    arr.optJSONObject(i)?.let { from(it, series) }
                }
            } ?: emptyList()
    }
}
