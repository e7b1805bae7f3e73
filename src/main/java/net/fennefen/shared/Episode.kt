/*
 * Holds one episode read from a JSON object, with from filling every field through org.json opt
 * getters and deriving fallbacks for code and runtime.
 */
package net.fennefen.shared

import org.json.JSONObject

data class Episode(
    val id: Int,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val code: String,
    val title: String,
    val description: String,
    val stillUrl: String,
    val runtime: Int?,
    val links: List<PlayLink>
) {
    val hasLinks: Boolean get() = links.isNotEmpty()
    /**
     * A blank title shows as "Episodio 4" when episodeNumber is 4.
     */
    val displayTitle: String get() = title.ifBlank { "Episodio $episodeNumber" }

    companion object {
        /**
         * Missing numbers read as 0 and missing strings as empty, so a blank code with season 2
         * and episode 5 becomes "T2E5", and a runtime of 0 becomes null.
         */
        fun from(o: JSONObject) = Episode(
            id = o.optInt("id"),
            seasonNumber = o.optInt("season_number"),
            episodeNumber = o.optInt("episode_number"),
            code = o.optString("code").ifBlank {
                "T${o.optInt("season_number")}E${o.optInt("episode_number")}"
            },
            title = o.optString("title"),
            description = o.optString("description"),
            stillUrl = o.optString("still_url"),
            runtime = o.optInt("runtime").takeIf { it > 0 },
            links = PlayLink.listFrom(o.optJSONArray("links"))
        )
    }
}
