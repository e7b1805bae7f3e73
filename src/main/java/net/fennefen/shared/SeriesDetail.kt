/*
 * Groups a title with its seasons, the current season number and a list of episodes.
 */
package net.fennefen.shared

data class SeriesDetail(
    val title: Title,
    val seasons: List<SeasonInfo>,
    val currentSeason: Int,
    val episodes: List<Episode>,
)
