package com.welmelin.geopescaTumaco

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.welmelin.geopescaTumaco.auth.authModule
import com.welmelin.geopescaTumaco.core.permissionsHandler.permissionsModule
import com.welmelin.geopescaTumaco.mapa.mapModule
import com.welmelin.geopescaTumaco.reporte.ui.reportModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

/**
 * Application entry point; sets up the notification channel and dependency injection before any
 * activity starts.
 */
class App: Application() {
    override fun onCreate() {
        super.onCreate()

        // Notification channel for location tracking
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26 (O). Location tracking notifications must post to
            // the id "gtc" or they will not show on those versions.
            val locationNotificationChannel = NotificationChannel(
                "gtc",
                "geopesca_tumaco_location_channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            locationNotificationChannel.description = "Tracking de recorrido de geopesca"
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(locationNotificationChannel)
        }

        // Init koin
        // Koin may be started only once per process. Doing it here makes every module available
        // before any activity or ViewModel asks for it.
        startKoin{
            androidLogger()
            androidContext(this@App)
            modules(mainModule, authModule,  mapModule, reportModule, permissionsModule)
        }

    }

}
