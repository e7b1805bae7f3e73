/*
 * Holds a season number and its episode count; label turns 2 into "Temporada 2".
 */
package net.fennefen.shared

data class SeasonInfo(val number: Int, val episodes: Int) { val label get() = "Temporada $number" }
