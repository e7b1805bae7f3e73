/*
 * Turns recent-episode JSON into LatestEpisode values: listFrom walks an array and passes each
 * object to from.
 */
package net.fennefen.shared

import org.json.JSONArray
import org.json.JSONObject

/** Un episodio reciente. */
data class LatestEpisode(
    val seriesId: Int,
    val seriesTitle: String,
    val episodeTitle: String,
    val code: String,
    val stillUrl: String,
    val posterUrl: String,
    val backdropUrl: String,
    val isAnime: Boolean
) {
    companion object {
        /**
         * The key "title" fills seriesTitle; missing keys give empty strings, 0 or false.
         */
        fun from(o: JSONObject) = LatestEpisode(
            seriesId = o.optInt("series_id"),
            seriesTitle = o.optString("title"),
            episodeTitle = o.optString("episode_title"),
            code = o.optString("code"),
            stillUrl = o.optString("still_url"),
            posterUrl = o.optString("poster_url"),
            backdropUrl = o.optString("backdrop_url"),
            isAnime = o.optBoolean("is_anime")
        )
        fun listFrom(a: JSONArray?): List<LatestEpisode> {
            if (a == null) return emptyList()
            val out = ArrayList<LatestEpisode>()
            // A null array gives an empty list, and entries that are not objects are skipped, so
            // object, number, object yields two episodes.
            for (i in 0 until a.length()) a.optJSONObject(i)?.let { out.add(from(it)) }
            return out
        }
    }
}
