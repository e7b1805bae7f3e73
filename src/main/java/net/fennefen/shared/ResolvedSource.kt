/*
 * Pairs a playback URL with its type; isEmbed is true only for "embed".
 */
package net.fennefen.shared

data class ResolvedSource(val url: String, val type: String) {
    val isEmbed get() = type == "embed"
}
