/*
 * Wraps the app's HTTP calls to the FenneFen API and turns the JSON replies into app types or
 * error messages. A stored base URL and subscriber token are loaded by init, changed by
 * saveBaseUrl and saveToken, and read by every request. Catalogue, search and config calls go
 * through getJson, which adds the bearer token when one is set and throws ApiException on a bad
 * status, an empty body or non-JSON. Login and view logging build their own POST requests on the
 * same shared client. Login reports failure as a (false, message) pair instead of throwing.
 */
package net.fennefen.shared

import android.content.Context
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Cliente de la API móvil de FenneFen.
 */
object DoomApi {

    private const val PREFS = ""
    /**
     * These keys are shared by init, saveBaseUrl and saveToken. Renaming one means the value
     * stored under the old key is no longer read.
     */
    private const val KEY_BASE = "api_base"
    private const val KEY_TOKEN = "sub_token"

    /** Tipos reproducibles. */
    const val PLAYABLE_TYPES = ""

    /** Base URL de la API. */
    @Volatile var baseUrl: String = BuildConfig.API_BASE
        set(value) { field = value.trim().trimEnd('/') }

    /** Bearer token de suscriptor. Vacío = no logueado. */
    @Volatile var subscriberToken: String = ""

    /**
     * Built on first use and shared by all requests. It allows 10 s to connect and 20 s per read,
     * and retries connection failures.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    /**
     * Call this before any request so the stored values replace the defaults. A blank stored base
     * is ignored, keeping the build default, and a missing token becomes empty, meaning logged
     * out.
     */
    fun init(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY_BASE, null)?.takeIf { it.isNotBlank() }?.let { baseUrl = it }
        subscriberToken = prefs.getString(KEY_TOKEN, "").orEmpty()
    }

    /**
     * The in-memory token is set first, so the next getJson sends it at once; apply() only
     * schedules the disk write.
     */
    private fun saveToken(context: Context, token: String) {
        subscriberToken = token
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString(KEY_TOKEN, token).apply()
    }

    // ------------------------------------------------------------------ //
    // Autenticación de suscriptores
    // ------------------------------------------------------------------ //

    /**
     * Login de suscriptor contra el portal. Guarda el bearer token.
     * @return par (ok, mensaje o error legible)
     */
    suspend fun subscriberLogin(
        context: Context,
        username: String,
        password: String,
        deviceUid: String,
        platform: String,
        name: String = "",
    ): Pair<Boolean, String> = withContext(Dispatchers.IO) {
        // Everything sits inside this try, so network errors and unparsable bodies also come back
        // as (false, message) rather than throwing.
        try {
            val body = JSONObject()
                .put("username", username)
                .put("password", password)
                .put("device_uid", deviceUid)
                .put("platform", platform)
                .put("name", name)
                .toString()
                .toRequestBody("application/json".toMediaType())
            val req = Request.Builder()
                .url("$baseUrl/api/v1/subscriber/login")
                .post(body)
                .header("Accept", "application/json")
                .build()
            client.newCall(req).execute().use { resp ->
                val json = JSONObject(resp.body?.string().orEmpty())
                if (!resp.isSuccessful) {
                    val err = json.optString("error")
                    // For example, a 403 with no "error" field yields "No se pudo iniciar sesión
                    // (403)".
                    return@withContext false to
                        (err.ifBlank { "No se pudo iniciar sesión (${resp.code})" })
                }
                // The token is read from data.token; a missing object or field gives a blank
                // string.
                val token = json.optJSONObject("data")?.optString("token").orEmpty()
                if (token.isBlank()) return@withContext false to
                    "El servidor no devolvió sesión."
                // The token is only persisted after a 2xx reply that carries a non-blank token.
                saveToken(context, token)
                true to "Sesión iniciada"
            }
        } catch (e: Exception) {
            false to (e.message ?: "Error de conexión")
        }
    }

    /**
     * Storing an empty token makes getJson stop sending the Authorization header.
     */
    fun subscriberLogout(context: Context) { saveToken(context, "") }

    /**
     * Sondeo /config como ping de "¿este host exige login?". Si la API
     * responde 401, el host exige acceso. Cualquier otro código/error se
     * trata como host accesible.
     */
    suspend fun requiresAuth(): Boolean = try {
        // The parsed reply is discarded, because reaching this line at all means the host answered
        // without asking for credentials.
        getJson("api/v1/config")
        false
    } catch (e: ApiException) {
        // Only a 401 counts as "login required". A 403, a 500, an empty body or invalid JSON all
        // return false.
        e.code == 401
    } catch (e: Exception) {
        false
    }

    fun saveBaseUrl(context: Context, url: String) {
        // The setter runs first, so the normalized URL is what gets persisted.
        baseUrl = url
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString(KEY_BASE, baseUrl).apply()
    }

    private suspend fun getJson(path: String): JSONObject = withContext(Dispatchers.IO) {
        // A path starting with "http" is used as is. Otherwise leading slashes are stripped, so
        // "/api/v1/ping" becomes "$baseUrl/api/v1/ping".
        val url = if (path.startsWith("http")) path else "$baseUrl/${path.trimStart('/')}"
        val req = Request.Builder()
            .url(url)
            .header("Accept", "application/json")
            .header("User-Agent", "FenneFen-Android")
            .apply { if (subscriberToken.isNotBlank()) header("Authorization", "Bearer $subscriberToken") }
            .build()
        client.newCall(req).execute().use { resp ->
            val raw = resp.body?.string().orEmpty()
            // The HTTP code travels with the exception; requiresAuth depends on it.
            if (!resp.isSuccessful) throw ApiException("El servidor respondió ${resp.code}", resp.code)
            if (raw.isBlank()) throw ApiException("Respuesta vacía del servidor")
            // Only a top-level object is accepted, so a JSON array reply also ends up here.
            try {
                JSONObject(raw)
            } catch (e: Exception) {
                throw ApiException("La respuesta no es JSON válido")
            }
        }
    }

    // ------------------------------------------------------------------ //
    // Catálogo
    // ------------------------------------------------------------------ //
    suspend fun featured(): Featured {
        // A reply without "data" fails outright instead of yielding an empty Featured.
        val data = getJson("api/v1/featured").optJSONObject("data")
            ?: throw ApiException("Respuesta sin datos")
        val genres = data.optJSONArray("genres")?.let { a ->
            (0 until a.length()).map { a.optString(it) }
        } ?: emptyList()
        return Featured(
            slider = Title.listFrom(data.optJSONArray("slider"), false),
            releases = Title.listFrom(data.optJSONArray("releases"), false),
            latest = Title.listFrom(data.optJSONArray("latest"), false),
            popular = Title.listFrom(data.optJSONArray("popular"), false),
            topRated = Title.listFrom(data.optJSONArray("top_rated"), false),
            series = Title.listFrom(data.optJSONArray("series"), true),
            anime = Title.listFrom(data.optJSONArray("anime"), true),
            episodes = LatestEpisode.listFrom(data.optJSONArray("episodes")),
            genres = genres,
        )
    }

    suspend fun movies(page: Int = 1, genre: String = "", query: String = ""): List<Title> {
        // The page is always sent. Genre and query are added only when non-blank and are
        // URL-encoded, e.g. movies(2, "acción") gives "api/v1/movies?page=2&genero=acci%C3%B3n".
        val q = buildString {
            append("api/v1/movies?page=").append(page)
            if (genre.isNotBlank()) append("&genero=").append(genre.encode())
            if (query.isNotBlank()) append("&q=").append(query.encode())
        }
        // A missing "data" array is passed on to listFrom as null.
        return Title.listFrom(getJson(q).optJSONArray("data"), false)
    }

    suspend fun series(page: Int = 1, genre: String = "", query: String = ""): List<Title> {
        val q = buildString {
            append("api/v1/series?page=").append(page)
            if (genre.isNotBlank()) append("&genero=").append(genre.encode())
            if (query.isNotBlank()) append("&q=").append(query.encode())
        }
        return Title.listFrom(getJson(q).optJSONArray("data"), true)
    }

    suspend fun movie(id: Int): Title {
        val d = getJson("api/v1/movies/$id").optJSONObject("data")
            ?: throw ApiException("Película no encontrada")
        return Title.from(d, false)
    }

    suspend fun seriesDetail(id: Int, season: Int = 0): SeriesDetail {
        // A season of 0 or below omits the temporada parameter.
        val path = if (season > 0) "api/v1/series/$id?temporada=$season" else "api/v1/series/$id"
        val d = getJson(path).optJSONObject("data") ?: throw ApiException("Serie no encontrada")
        // Entries that are not objects are skipped. Missing numbers default to 0 through optInt.
        val seasons = d.optJSONArray("seasons")?.let { a ->
            (0 until a.length()).mapNotNull { i ->
                a.optJSONObject(i)?.let { s ->
                    SeasonInfo(s.optInt("season_number"), s.optInt("episodes"))
                }
            }
        } ?: emptyList()
        val episodes = d.optJSONArray("episodes")?.let { a ->
            (0 until a.length()).mapNotNull { i -> a.optJSONObject(i)?.let { Episode.from(it) } }
        } ?: emptyList()
        return SeriesDetail(
            title = Title.from(d, true),
            seasons = seasons,
            currentSeason = d.optInt("current_season"),
            episodes = episodes,
        )
    }

    suspend fun search(query: String): List<Title> {
        // Queries shorter than two characters return an empty list without any request; "a" yields
        // nothing.
        if (query.length < 2) return emptyList()
        return getJson("api/v1/search?q=${query.encode()}")
            .optJSONArray("data")
            ?.let { a ->
                (0 until a.length()).mapNotNull { i ->
                    a.optJSONObject(i)?.let { Title.from(it, it.optString("content_type") == "series") }
                }
            } ?: emptyList()
    }

    // ------------------------------------------------------------------ //
    // Resolución de tokens
    // ------------------------------------------------------------------ //
    suspend fun resolve(link: PlayLink): ResolvedSource {
        // A blank resolve URL on the link falls back to the host's /api/resolve.
        val base = link.resolve.ifBlank { "$baseUrl/api/resolve" }
        val json = getJson(base + "?token=" + link.token.encode())
        // A 2xx status is not enough: the reply must also carry ok = true.
        if (!json.optBoolean("ok")) {
            throw ApiException(json.optString("error").ifBlank { "Token inválido o expirado" })
        }
        val url = json.optString("url")
        if (url.isBlank()) throw ApiException("El servidor no devolvió ninguna fuente")
        // When the reply has no "type", the link's own type is used.
        return ResolvedSource(url, json.optString("type", link.type))
    }

    // ------------------------------------------------------------------ //
    // Feedback y utilidades
    // ------------------------------------------------------------------ //
    suspend fun logView(type: String, id: Int) {
        // Any exception is swallowed, and the response is closed without being read, so callers
        // never see a failure.
        withContext(Dispatchers.IO) {
            try {
                val body = JSONObject().put("type", type).put("id", id)
                    .toString().toRequestBody("application/json".toMediaType())
                val req = Request.Builder().url("$baseUrl/api/v1/view-log").post(body).build()
                client.newCall(req).execute().close()
            } catch (_: Exception) { }
        }
    }

    suspend fun ping(): Boolean = try {
        // Any exception, or a missing or false "ok", gives false.
        getJson("api/v1/ping").optBoolean("ok")
    } catch (_: Exception) { false }

    /**
     * A reply without "data" gives an empty JSONObject rather than an error.
     */
    suspend fun config(): JSONObject = getJson("api/v1/config").optJSONObject("data") ?: JSONObject()
    /**
     * Gives other code in the module the same URL, header and error handling as the calls here.
     */
    internal suspend fun getJsonPublic(path: String): JSONObject = getJson(path)

    /**
     * This is form encoding, so a space becomes "+", e.g. "star wars" becomes "star+wars".
     */
    internal fun String.encode(): String = URLEncoder.encode(this, "UTF-8")
}
