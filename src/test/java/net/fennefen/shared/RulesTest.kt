/*
 * Plain JVM tests of the shared parsing and text rules. They parse Title, Episode, PlayLink and
 * LatestEpisode from JSON, including how bad entries are handled, and check the order in which
 * Playback.errorMessage picks a message. The first test checks that a new client starts at the
 * build-time API base.
 */
package net.fennefen.shared

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The parsing and texts that the screens rest on (plain JVM: org.json comes from android-all). */
class RulesTest {
    @Test fun aFreshClientUsesTheBuiltInServer() {
        assertEquals(BuildConfig.API_BASE, DoomApi.baseUrl)
    }

    @Test fun titleParsingAndTexts() {
        // Bad fields are mixed in on purpose: year 0, a non-numeric rating, an empty genre, a
        // non-object cast entry, a cast entry with an empty name and an empty token.
        val t = Title.from(JSONObject("""{"id":7,"title":"X","year":0,"rating":"n/a","runtime":135,
            "poster_url":"p","genres_array":["","Drama","Crimen"],
            "cast":[1,{"name":""},{"name":"Ana","character":"Eva"}],
            "links":[{"token":"t1"},{"token":""}]}"""), series = false)
        // Year 0 counts as unknown and shows as "s/f" in the meta line; the unreadable rating
        // becomes 0.0.
        assertNull(t.year)
        assertEquals(0.0, t.rating, 0.0)
        // With only poster_url given, thumbUrl falls back to it.
        assertEquals("p", t.thumbUrl)
        assertEquals(listOf("Drama", "Crimen"), t.genres)
        // Non-object cast entries and empty names are dropped, and a missing field becomes an
        // empty string.
        assertEquals(listOf(CastMember("Ana", "Eva", "")), t.cast)
        assertEquals(listOf("t1"), t.links.map { it.token })
        assertEquals("s/f · 2h 15min · Drama", t.metaLine)
        // 120 gives "2h", 45 gives "45min" and null gives an empty text; above, 135 gives "2h
        // 15min".
        assertEquals(listOf("2h", "45min", ""), listOf(120, 45, null).map { t.copy(runtime = it).runtimeText })
        // With no runtime and no genres, the meta line holds only the year, with no separators.
        assertEquals("2021", t.copy(year = 2021, runtime = null, genres = emptyList()).metaLine)
        assertEquals(emptyList<Title>(), Title.listFrom(null, true))
        // Non-object entries are skipped, and the series flag passed to listFrom is set on each
        // parsed title.
        assertEquals(listOf(true), Title.listFrom(JSONArray("""[1, {"id":2}]"""), true).map { it.isSeries })
    }

    @Test fun episodeAndLinkParsing() {
        // A runtime of 0 becomes null, and a missing title becomes "Episodio" followed by the
        // episode number.
        val e = Episode.from(JSONObject("""{"season_number":2,"episode_number":5,"runtime":0,"links":[{"token":"a","quality":"1080p","language":"Latino"}]}"""))
        assertEquals("T2E5", e.code)
        assertEquals("Episodio 5", e.displayTitle)
        assertNull(e.runtime)
        // Without a label, the label is "quality — language". With only a language, it is that
        // language. An explicit label wins over quality.
        assertEquals(PlayLink("a", "", "embed", "Latino", "1080p", "1080p — Latino"), e.links.single())
        assertEquals("Latino", PlayLink.from(JSONObject("""{"token":"b","language":"Latino"}""")).label)
        assertEquals("Mío", PlayLink.from(JSONObject("""{"token":"b","label":"Mío","quality":"4K"}""")).label)
    }

    @Test fun latestEpisodeParsing() {
        val list = LatestEpisode.listFrom(JSONArray("""["x", {"series_id":3,"title":"Serie","episode_title":"Uno","is_anime":true}]"""))
        // The string entry is dropped, and missing fields become empty strings.
        assertEquals(listOf(LatestEpisode(3, "Serie", "Uno", "", "", "", "", true)), list)
        assertEquals(emptyList<LatestEpisode>(), LatestEpisode.listFrom(null))
    }

    @Test fun errorMessagesInTheirOrder() {
        // Checked in order: null gives a generic message, an ApiException shows its own text, and
        // a 404 in the text means the source is gone. A failed connection gives the network
        // message, and any other error suggests trying another source.
        assertEquals("No se pudo reproducir esta fuente.", Playback.errorMessage(null))
        assertEquals("Respuesta 404", Playback.errorMessage(ApiException("Respuesta 404")))
        assertEquals("La fuente ya no está disponible.", Playback.errorMessage(Exception("Response code: 404")))
        assertEquals("Sin conexión con el servidor. Revisa tu red.", Playback.errorMessage(Exception("Unable to connect")))
        assertEquals("Esta fuente falló. Prueba con otra.", Playback.errorMessage(Exception("otro")))
    }
}
