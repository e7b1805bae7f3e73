/*
 * Turns JSON link objects into PlayLink values: listFrom walks the array, builds each entry with
 * from, and drops entries whose token is blank.
 */
package net.fennefen.shared

import org.json.JSONArray
import org.json.JSONObject

data class PlayLink(
    val token: String,
    val resolve: String,
    val type: String,
    val language: String,
    val quality: String,
    val label: String,
) {
    companion object {
        fun from(o: JSONObject) = PlayLink(
            token = o.optString("token"),
            resolve = o.optString("resolve"),
            type = o.optString("type", "embed"),
            language = o.optString("language"),
            quality = o.optString("quality"),
            label = o.optString("label").ifBlank {
                listOf(o.optString("quality"), o.optString("language"))
                    .filter { it.isNotBlank() }.joinToString(" — ")
            },
        )

        fun listFrom(a: JSONArray?): List<PlayLink> {
            if (a == null) return emptyList()
            return (0 until a.length())
                .mapNotNull { a.optJSONObject(it)?.let(::from) }
                .filter { it.token.isNotBlank() }
        }
    }
}
