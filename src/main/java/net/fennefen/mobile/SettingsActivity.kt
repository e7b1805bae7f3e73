/*
 * Edits the server base URL, starting from DoomApi.baseUrl. Test points DoomApi at the typed URL
 * for one ping and then restores the old value. Save stores the URL with DoomApi.saveBaseUrl and
 * sets MainActivity.pendingReload. Both buttons clean the input the same way and ignore blank
 * input.
 */
package net.fennefen.mobile

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import net.fennefen.shared.DoomApi

/** Ajustes: cambia la URL del servidor, la prueba y la guarda. */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        val server = findViewById<EditText>(R.id.serverUrl)
        val status = findViewById<TextView>(R.id.status)
        val about = findViewById<TextView>(R.id.about)
        server.setText(DoomApi.baseUrl)
        about.text = "FenneFen ${BuildConfig.VERSION_NAME} · reproduce HLS (.m3u8) y MP4\nServidor actual: ${DoomApi.baseUrl}"

        findViewById<TextView>(R.id.btnTest).setOnClickListener {
            val url = server.text.toString().trim().trimEnd('/')
            if (url.isBlank()) return@setOnClickListener
            status.text = "Probando…"
            val previous = DoomApi.baseUrl
            DoomApi.baseUrl = url
            lifecycleScope.launch {
                val ok = DoomApi.ping()
                // The old URL is restored whatever the ping result, so testing never changes the
                // active server; only Save does.
                DoomApi.baseUrl = previous // no se guarda hasta confirmar
                status.text = if (ok) "Conexión correcta. Ya puedes guardar."
                else "No responde. Revisa la URL, que el servidor esté encendido y que el móvil esté en la misma red."
            }
        }

        findViewById<TextView>(R.id.btnSave).setOnClickListener {
            val url = server.text.toString().trim().trimEnd('/')
            if (url.isBlank()) return@setOnClickListener
            DoomApi.saveBaseUrl(this, url)
            // This flag lives on MainActivity; the catalogue reload that the status text promises
            // happens there, not on this screen.
            MainActivity.pendingReload = true
            status.text = "Guardado. El catálogo se recargará al volver."
        }
    }
}
