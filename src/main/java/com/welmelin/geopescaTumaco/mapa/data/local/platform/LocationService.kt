/*
 * Foreground service that starts and stops location tracking when it receives intents whose action
 * names an Actions value. A start action posts an ongoing notification with a stop button that
 * sends STOP_TRACKING back to this same service. It then puts the service in the foreground and
 * calls the injected StartTracking use case with either the last track line or a new one. A stop
 * action calls StopTrackingUseCase and stops the service, and onBind returns null so nothing can
 * bind to it.
 */
package com.welmelin.geopescaTumaco.mapa.data.local.platform

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import com.welmelin.geopescaTumaco.R
import com.welmelin.geopescaTumaco.mapa.domain.model.TrackMethod
import com.welmelin.geopescaTumaco.mapa.domain.usecases.StartTracking
import com.welmelin.geopescaTumaco.mapa.domain.usecases.StopTrackingUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LocationService : Service(), KoinComponent {

    private val startTracking by inject<StartTracking>()
    private val stopTrackingUseCase by inject<StopTrackingUseCase>()

    enum class Actions {
        START_TRACKING,
        START_TRACKING_WITH_NEW_LINE,
        STOP_TRACKING
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        const val LOCATION_CHANNEL_ID = "gtc"
        const val LOCATION_CHANNEL_NAME = "geopesca_tumaco_location_channel"
        const val NOTIFICATION_ID = 1
        const val LOCATION_NOTIFICATION_TITLE = "Tracking de geopesca"
        const val LOCATION_NOTIFICATION_DESCRIPTION = "Tracking de recorrido de geopesca"
        const val ACTION_TITLE = "Finalizar tracking"
        const val IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT
    }


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


    /**
     * Actions are matched by their enum name string, so a null intent or an unknown action does
     * nothing but still returns the default start mode.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            // START_TRACKING keeps adding to the last track line, while
            // START_TRACKING_WITH_NEW_LINE opens a new one.
            Actions.START_TRACKING.toString() -> _onStart(TrackMethod.LAST_TRACK_LINE)
            Actions.START_TRACKING_WITH_NEW_LINE.toString() -> _onStart(TrackMethod.NEW_TRACK_LINE)
            Actions.STOP_TRACKING.toString() -> _onStop()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun _onStart(method: TrackMethod) {

        val stopTrackingServiceIntent = Intent(this, LocationService::class.java).apply {
            action = Actions.STOP_TRACKING.toString()
        }

        // Immutable pending intent with request code 0, so tapping the notification action
        // delivers STOP_TRACKING to onStartCommand.
        val pendingIntent = PendingIntent.getService(
            this, 0, stopTrackingServiceIntent, PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(this, LOCATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.tracking)
            .setContentTitle(LOCATION_NOTIFICATION_TITLE)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(LOCATION_NOTIFICATION_DESCRIPTION)
            )
            .addAction(R.drawable.tracking, ACTION_TITLE, pendingIntent)
            .setOngoing(true)

        // The notification is posted before tracking starts, which puts the service in the
        // foreground, and on Android 8 and later the LOCATION_CHANNEL_ID channel must already
        // exist.
        startForeground(NOTIFICATION_ID, notification.build())

        startTracking.invoke(method)
    }

    private fun _onStop() {
        Log.d("LocationService", "Tracking finalizado")
        stopTrackingUseCase.invoke()
        stopSelf()
    }
}
