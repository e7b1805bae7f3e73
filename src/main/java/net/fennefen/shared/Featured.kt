package net.fennefen.shared

data class Featured(
    val slider: List<Title>,
    val releases: List<Title>,
    val latest: List<Title>,
    val popular: List<Title>,
    val topRated: List<Title>,
    val series: List<Title>,
    val anime: List<Title>,
    val episodes: List<LatestEpisode>,
    val genres: List<String>
) {
    /**
     * Releases, topRated, anime, episodes and genres are not checked, so data only there still
     * counts as empty.
     */
    val isEmpty get() = slider.isEmpty() && latest.isEmpty() && popular.isEmpty() && series.isEmpty()
    /** Título destacado del hero: el primero del slider, o el primero disponible. */
    val hero: Title? get() = slider.firstOrNull() ?: releases.firstOrNull() ?: latest.firstOrNull()
}
