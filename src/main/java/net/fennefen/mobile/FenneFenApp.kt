package net.fennefen.mobile

import android.app.Application
import net.fennefen.shared.DoomApi

/** Arranque de la app: carga la URL del servidor y el token de suscriptor guardados. */
class FenneFenApp : Application() {
    override fun onCreate() {
        super.onCreate()
        DoomApi.init(this)
    }
}
