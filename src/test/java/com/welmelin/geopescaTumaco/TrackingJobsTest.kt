/*
 * Covers location tracking from MainActivity under Robolectric. The tests check the permission
 * request and its handling, and start and stop a recording through the dial menu. They run
 * LocationService by hand from the intents the app started, feed GPS fixes through the shadow
 * LocationManager and read the stored track back from Room. Other tests upload stored tracks
 * through the top-bar menu, or fail to, and inspect the JSON lines returned by stubWorkLines and
 * the shared UiState progress flow. Annotations such as @LocationGranted and @LocationAskable set
 * the permission state of individual tests.
 */
package com.welmelin.geopescaTumaco

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonParser
import com.welmelin.geopescaTumaco.auth.data.local.UserDataStore
import com.welmelin.geopescaTumaco.core.sharedState.DownloadStatusBar
import com.welmelin.geopescaTumaco.core.sharedState.UiState
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackLineEntity
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.TrackLocationEntity
import com.welmelin.geopescaTumaco.mapa.data.local.platform.LocationService
import com.welmelin.geopescaTumaco.mapa.domain.usecases.UploadTracksUseCase
import com.welmelin.geopescaTumaco.testing.AppRule
import com.welmelin.geopescaTumaco.testing.LaunchSetup
import com.welmelin.geopescaTumaco.testing.LocationAskable
import com.welmelin.geopescaTumaco.testing.LocationGranted
import com.welmelin.geopescaTumaco.testing.PESCADOR
import com.welmelin.geopescaTumaco.testing.anyProgressBar
import com.welmelin.geopescaTumaco.testing.app
import com.welmelin.geopescaTumaco.testing.button
import com.welmelin.geopescaTumaco.testing.database
import com.welmelin.geopescaTumaco.testing.hasState
import com.welmelin.geopescaTumaco.testing.openTopBarMenu
import com.welmelin.geopescaTumaco.testing.progressBarAt
import com.welmelin.geopescaTumaco.testing.stubWorkLines
import com.welmelin.geopescaTumaco.testing.tapDialItem
import com.welmelin.geopescaTumaco.testing.waitForMap
import com.welmelin.geopescaTumaco.testing.waitForNoText
import com.welmelin.geopescaTumaco.testing.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The location permission, recording a trip and uploading the trips, from MainActivity. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class TrackingJobsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppRule(PESCADOR)).around(LaunchSetup()).around(compose)

    /**
     * A getter, so every use fetches the system service from the current application, which
     * changes from test to test.
     */
    private val locationManager get() = app().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Test
    fun theMapAsksForLocationAndUsesTheAnswer() {
        // No permission annotation here, so the map itself must request the permissions.
        compose.waitForMap()
        // The handler asks again as each permission's state arrives; the last request holds all three.
        val asked = listOf(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS
        )
        // Only the latest request counts; the wait ends once it names all three permissions
        // together.
        compose.waitUntil(10_000) {
            shadowOf(compose.activity).lastRequestedPermission?.requestedPermissions?.toList()?.containsAll(asked) == true
        }
        val request = shadowOf(compose.activity).lastRequestedPermission

        // The user allows them in the system dialog: tracking now starts instead of opening the settings.
        shadowOf(app()).grantPermissions(*request.requestedPermissions)
        compose.activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        )
        compose.waitForIdle()
        // With permissions granted, the dial item starts LocationService with a new-line start
        // action, instead of opening the settings.
        compose.tapDialItem("Tracking Faena")
        assertEquals(LocationService.Actions.START_TRACKING_WITH_NEW_LINE.toString(), shadowOf(app()).nextStartedService?.action)
    }

    @Test
    @LocationAskable
    fun aDeniedAskablePermissionIsExplained() {
        compose.waitForText("Permissions")
        compose.onNodeWithText("GeoPesca Tumaco usa su ubicación", substring = true).assertExists()
        // The "Allow" button of the explanation dialog leads to a system request that includes
        // fine location, and the dialog closes.
        compose.onNodeWithText("Allow").performClick()
        compose.waitForNoText("Permissions")
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in shadowOf(compose.activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    @LocationGranted
    fun recordsATrip() {
        compose.tapDialItem("Tracking Faena")
        val start = shadowOf(app()).nextStartedService
        // Robolectric only records a startService call, so the test builds the service with that
        // intent and runs onStartCommand with start id 1.
        val controller = Robolectric.buildService(LocationService::class.java, start).create().startCommand(0, 1)
        // Starting tracking puts the service in the foreground. Its notification's single action
        // is an intent carrying STOP_TRACKING.
        val notification = shadowOf(controller.get()).lastForegroundNotification
        assertEquals("gtc", notification.channelId)
        assertEquals("Finalizar tracking", notification.actions.single().title)
        assertEquals(
            LocationService.Actions.STOP_TRACKING.toString(),
            shadowOf(notification.actions.single().actionIntent).savedIntent.action
        )
        // Fixes sent before the service registers its GPS listener would be lost.
        compose.waitUntil(10_000) { shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }

        val fixes = listOf(2.06 to -78.75, 2.07 to -78.76, 2.08 to -78.78)
        fixes.forEachIndexed { i, (lat, lng) ->
            shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat
                longitude = lng
                time = System.currentTimeMillis()
                // Elapsed times of 20 s, 40 s and 60 s, so each fix is later than the one before.
                elapsedRealtimeNanos = (i + 1) * 20_000_000_000L
            })
            // Waits for the on-screen count to reach i + 1 before sending the next fix, so every
            // fix is counted in order.
            compose.waitUntil(10_000) {
                compose.onAllNodes(hasState("${i + 1} points")).fetchSemanticsNodes().isNotEmpty()
            }
        }
        compose.onNodeWithTag("polyline").assert(hasState("3 points"))

        // Cancelling from the map sends STOP_TRACKING. That intent is replayed into the same
        // service instance with start id 2, which must stop itself and drop its GPS listener.
        compose.onNode(button("Cancelar rastreo")).performClick()
        val stop = shadowOf(app()).nextStartedService
        assertEquals(LocationService.Actions.STOP_TRACKING.toString(), stop.action)
        controller.withIntent(stop).startCommand(0, 2)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty())
        compose.waitForMap()

        val tracks = runBlocking { database().trackLineDao().getAllTracks().first() }
        // listOf(fixes) requires exactly one stored track whose points are the three fixes in
        // order.
        assertEquals(listOf(fixes), tracks.map { track -> track.points.map { it.lat to it.lng } })
    }

    @Test
    fun withoutPermissionTrackingOpensTheAppSettings() {
        compose.waitForMap()
        // Drains activities started earlier, so the next one read can only come from the tap
        // below.
        while (shadowOf(app()).nextStartedActivity != null) Unit
        compose.tapDialItem("Tracking Faena")
        val settings = shadowOf(app()).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings page is opened for this app's own package, and no tracking service is
        // started.
        assertEquals("package:com.welmelin.geopescaTumaco", settings.dataString)
        assertNull(shadowOf(app()).nextStartedService)
    }

    @Test
    fun uploadsEveryStoredTrack() {
        val start = System.currentTimeMillis()
        // Stores two tracks, of 2 and 3 points, with timestamps start and start + 1. addTrackLine
        // returns the new row id, which links each point to its line.
        runBlocking {
            listOf(listOf(2.0 to -78.7, 2.1 to -78.8), listOf(1.9 to -78.6, 1.8 to -78.5, 1.7 to -78.4))
                .forEachIndexed { i, points ->
                    val line = database().trackLineDao().addTrackLine(TrackLineEntity(insertionTimestamp = start + i)).toInt()
                    points.forEach { (lat, lng) ->
                        database().trackLocationDao().addTrackLocation(TrackLocationEntity(lat = lat, lng = lng, lineId = line))
                    }
                }
        }
        val before = stubWorkLines("tracks.jsonl").size

        compose.openTopBarMenu()
        compose.onNodeWithText("Subir rastros").performClick()
        compose.waitForText("Recorrido subido")
        // The progress bar ends full (1f) when the upload completes.
        compose.onNode(progressBarAt(1f)).assertExists()

        val sent = stubWorkLines("tracks.jsonl").drop(before).map { JsonParser.parseString(it).asJsonObject }
        // One request per stored track.
        assertEquals(2, sent.size)
        // The creation field is the day of start as yyyy-MM-dd in the default locale.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(start))
        sent.forEach {
            assertEquals(7, it["iduser"].asInt)
            assertEquals(today, it["creation"].asString)
            assertEquals("LineString", it["geojson"].asJsonObject["type"].asString)
        }
        // GeoJSON lists longitude before latitude, so (2.0, -78.7) is sent as [-78.7,2.0].
        // Comparing sets ignores the order of the two requests.
        assertEquals(
            setOf("[[-78.7,2.0],[-78.8,2.1]]", "[[-78.6,1.9],[-78.5,1.8],[-78.4,1.7]]"),
            sent.map { it["geojson"].asJsonObject["coordinates"].toString() }.toSet()
        )

        compose.onNodeWithText("Aceptar").performClick()
        compose.waitForNoText("Recorrido subido")
    }

    @Test
    fun uploadFailsWithoutTracksOrSession() {
        val before = stubWorkLines("tracks.jsonl").size
        compose.openTopBarMenu()
        compose.onNodeWithText("Subir rastros").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Recorrido subido").assertDoesNotExist()
        // The failed upload hides the progress bar it showed; waitForIdle lets the main looper run the upload's coroutine.
        val bar = GlobalContext.get().get<UiState>().downloadStatusBar
        // The check reads the flow's last replayed value. The loop keeps idling until the failed
        // upload has reset it to INACTIVE.
        compose.waitUntil(10_000) { compose.waitForIdle(); bar.replayCache.lastOrNull() == DownloadStatusBar.INACTIVE }
        compose.onNode(anyProgressBar).assertDoesNotExist()
        assertEquals(before, stubWorkLines("tracks.jsonl").size)

        val upload: UploadTracksUseCase = GlobalContext.get().get()
        // Invoked directly, the use case emits a single failed Result explaining that there are no
        // tracks.
        assertEquals("No hay tracks por públicar", runBlocking { upload().toList().single().exceptionOrNull()?.message })
        runBlocking { UserDataStore(app()).deleteSession() }
        // With no session as well as no tracks, the error names the missing user, so the user
        // check comes before the tracks check.
        assertEquals("Usuario no identificado", runBlocking { upload().toList().single().exceptionOrNull()?.message })
    }
}
