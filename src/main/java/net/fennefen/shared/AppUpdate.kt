package net.fennefen.shared

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Auto-actualización del APK: consulta al servidor la última versión publicada
 * contra la instalada, descarga el APK e inicia el instalador del sistema.
 */
object AppUpdate {

    /** Lo que el servidor publica para una versión. */
    data class Info(
        val latestVersion: String,
        val hasUpdate: Boolean,
        val forceUpdate: Boolean,
        val downloadUrl: String,
        val changelog: String,
    )

    /** Consulta la versión publicada para [platform]. Devuelve null si algo falla. */
    suspend fun check(currentVersion: String, platform: String): Info? {
        val j = try {
            DoomApi.run { getJsonPublic("api/v1/version?current=${currentVersion.encode()}" +
                "&platform=${platform.encode()}") }
        } catch (e: Exception) {
            return null
        }
        return try {
            val data = j.optJSONObject("data") ?: return null
            Info(
                latestVersion = data.optString("latest_version"),
                hasUpdate = data.optBoolean("has_update"),
                forceUpdate = data.optBoolean("force_update"),
                downloadUrl = data.optString("download_url"),
                changelog = data.optString("changelog"),
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Descarga el APK a la caché interna de la app. [progreso] recibe 0..100 (o -1 si
     * el servidor no manda tamaño). Devuelve el archivo, o null si falló.
     */
    suspend fun download(context: Context, url: String, progreso: (Int) -> Unit = {}): File? =
        withContext(Dispatchers.IO) {
        try {
            val out = File(context.cacheDir, "actualizacion.apk")
            if (out.exists()) out.delete()
            val con = URL(url).openConnection() as HttpURLConnection
            con.connectTimeout = 20_000
            con.readTimeout = 60_000
            con.instanceFollowRedirects = true
            con.connect()
            if (con.responseCode !in 200..299) { con.disconnect(); return@withContext null }

            val total = con.contentLength.toLong()
            var leidos = 0L
            con.inputStream.use { entrada ->
                FileOutputStream(out).use { salida ->
                    val buf = ByteArray(65536)
                    while (true) {
                        val n = entrada.read(buf)
                        if (n < 0) break
                        salida.write(buf, 0, n)
                        leidos += n
                        progreso(if (total > 0) (leidos * 100 / total).toInt() else -1)
                    }
                }
            }
            con.disconnect()
            if (out.length() < 1_000_000L) { out.delete(); return@withContext null } // menos de 1 MB: se descarta
            out
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Abre el instalador del sistema con el APK. Devuelve true si se pudo lanzar.
     */
    fun install(context: Context, apk: File): Boolean {
        return try {
            val uri = FileProvider.getUriForFile(context, context.packageName + ".updates", apk)
            val i = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(i)
            true
        } catch (e: Exception) {
            false
        }
    }
}
