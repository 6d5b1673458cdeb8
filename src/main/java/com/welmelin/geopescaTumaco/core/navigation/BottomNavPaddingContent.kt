/*
 * Renders the area beneath the bottom navigation bar: a download progress indicator, two alert
 * dialogs driven by MainViewModel state, then a nested NavHost that switches between the Map and
 * Registros destinations. The class is called like a composable with the scaffold's padding. That
 * padding goes both to the progress indicator and to the NavHost modifier. Confirming the upload
 * alert resets the view model's upload status. Confirming the download alert invokes the injected
 * success callback.
 */
package com.welmelin.geopescaTumaco.core.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

import com.welmelin.geopescaTumaco.MainViewModel
import com.welmelin.geopescaTumaco.core.composables.AlertDownloadedGpkgFile
import com.welmelin.geopescaTumaco.core.composables.AlertUploadedTrack
import com.welmelin.geopescaTumaco.core.composables.ProgressIndicator
import com.welmelin.geopescaTumaco.mapa.ui.composables.gpkg.GpkgViewModel

import kotlinx.coroutines.Job

internal class BottomNavPaddingContent(
    private val mainViewModel: MainViewModel,
    private val onDownloadedGpkgSuccess: () -> Job,
    private val bottomNavController: NavHostController,
    private val gpkgViewModel: GpkgViewModel,
    private val mainNavController: NavController
) {

    @Composable
    operator fun invoke(paddingValues: PaddingValues) {

        ProgressIndicator(
            paddingValues,
            mainViewModel.uiState.downloadProgress,
            mainViewModel.uiState.downloadStatusBar
        )
        val uploadTrackState = mainViewModel.uploadTrackStatus
        // remember keyed on mainViewModel keeps one onConfirm lambda across recompositions,
        // replaced only when the view model instance changes.
        AlertUploadedTrack(
            uploadTrackStatus = uploadTrackState,
            onConfirm = remember(mainViewModel) {
                { mainViewModel.resetUploadTrackStatus() }
            }
        )
        val downloadStatus = mainViewModel.uiState.downloadStatus
        // The remembered lambda discards the Job the callback returns, so the dialog does not wait
        // for that work.
        AlertDownloadedGpkgFile(
            downloadStatus = downloadStatus,
            onConfirm = remember(onDownloadedGpkgSuccess) {
                { onDownloadedGpkgSuccess() }
            },
        )
        // Nav Host para rutas intermedias
        NavHost(
            navController = bottomNavController,
            startDestination = Map,
            modifier = Modifier.padding(paddingValues)
        ) {
            // Map is the start destination, so it is the first screen this host shows.
            composable<Map> {
                MapDestination(mainViewModel,gpkgViewModel)
            }
            // Registros receives the outer mainNavController rather than bottomNavController,
            // which drives this host.
            composable<Registros> {
                RegistrosDestination(mainNavController)
            }
        }
    }
}
