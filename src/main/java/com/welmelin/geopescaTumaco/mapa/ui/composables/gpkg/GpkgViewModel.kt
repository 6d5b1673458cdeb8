/*
 * Turns three locally stored GeoPackages, for today, tomorrow and the day after, into map tile
 * providers, and runs the GeoPackage download. Each provider flow joins a file's metadata with the
 * current species: handleGeopackage opens the file, and processGeopackage picks that species' tile
 * table. If anything is missing or fails, the flow yields TileProviderValue.Empty. The download
 * reports its progress and final status only as events on the shared UiState, so the screen
 * watching that state shows the status bar.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.gpkg

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmelin.geopescaTumaco.core.constants.Constants
import com.welmelin.geopescaTumaco.core.sharedState.DownloadStatus
import com.welmelin.geopescaTumaco.core.sharedState.DownloadStatusBar
import com.welmelin.geopescaTumaco.core.sharedState.UiEvent
import com.welmelin.geopescaTumaco.core.sharedState.UiState
import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.GpkgFileEntity
import com.welmelin.geopescaTumaco.mapa.domain.model.Especie
import com.welmelin.geopescaTumaco.mapa.domain.usecases.DownloadGpkgUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetCurrentEspecieUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetGpkgFileUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetGpkgMetadataUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import mil.nga.geopackage.GeoPackage
import mil.nga.geopackage.map.tiles.overlay.GeoPackageOverlayFactory

class GpkgViewModel(
    private val downloadGpkgUseCase: DownloadGpkgUseCase,
    private val getGpkgMetadataUseCase: GetGpkgMetadataUseCase,
    private val getGpkgFileUseCase: GetGpkgFileUseCase,
    private val getCurrentEspecieUseCase: GetCurrentEspecieUseCase,
    private val uiState: UiState,
) : ViewModel() {

    /**
     * combine emits only after both the metadata flow and the species flow have emitted, then
     * again on each later emission of either. So changing species rebuilds the provider even when
     * the file is unchanged.
     */
    val tileProviderToday: Flow<TileProviderValue> = getGpkgMetadataUseCase("today.gpkg").combine(
        getCurrentEspecieUseCase()
    ) { result, specie ->
        if (result.isSuccess) {
            handleGeopackage(result.getOrNull(), specie)
        } else
            TileProviderValue.Empty
    }

    /**
     * Works as tileProviderToday does, but for the tomorrow file.
     */
    val tileProviderTomorrow: Flow<TileProviderValue> = getGpkgMetadataUseCase("tomorrow.gpkg").combine(
        getCurrentEspecieUseCase()
    ) { result, specie ->
        if (result.isSuccess) {
            handleGeopackage(result.getOrNull(), specie)
        } else
            TileProviderValue.Empty
    }

    /**
     * Works as tileProviderToday does, but for the after-tomorrow file.
     */
    val tileProviderAfterTomorrow: Flow<TileProviderValue> = getGpkgMetadataUseCase("after_tomorrow.gpkg").combine(
        getCurrentEspecieUseCase()
    ) { result, specie ->
        if (result.isSuccess) {
            handleGeopackage(result.getOrNull(), specie)
        } else
            TileProviderValue.Empty
    }

    // Public Functions
    /**
     * Download the Geopackage file, reporting progress and status to the shared UI state.
     */
    fun downloadGpkgFile() {
        // The status bar is shown and set to DOWNLOADING before the use case starts, so the UI
        // shows the download before the first progress callback.
        viewModelScope.launch {
            uiState.postEvent(UiEvent.ToggleDownloadStatusBar(DownloadStatusBar.ACTIVE))
            uiState.postEvent(UiEvent.SetDownloadStatus(DownloadStatus.DOWNLOADING))

            // The use case calls this lambda once for each progress value. Each call starts its
            // own main-dispatcher coroutine, so progress events are posted on the main thread
            // whatever thread the use case reports from.
            val result = downloadGpkgUseCase { progress -> onProgressChanged(progress) }

            if (result.isSuccess) {
                onDownloadSuccess()
            }

            // A Result is always either a success or a failure, so exactly one of these two
            // handlers runs.
            if (result.isFailure) {
                onDownloadFailed()
            }
        }
    }

    private fun onProgressChanged(progress: Float) {
        viewModelScope.launch(Dispatchers.Main) {
            Log.d("MainViewModel", "Progress:")
            uiState.postEvent(UiEvent.SetDownloadProgress(progress))
        }
    }

    private fun onDownloadSuccess() {
        viewModelScope.launch(Dispatchers.Main) {
            Log.d("MainViewModel", "Progress:")
            uiState.postEvent(UiEvent.ToggleDownloadStatusBar(DownloadStatusBar.INACTIVE))
            // Progress is reset to the initial value here, as it is on failure, so the next
            // download bar starts from the beginning.
            uiState.postEvent(UiEvent.SetDownloadProgress(Constants.INITIAL_DOWNLOAD_VALUE))
            uiState.postEvent(UiEvent.SetDownloadStatus(DownloadStatus.DOWNLOADED))
        }
    }

    private fun onDownloadFailed() {
        viewModelScope.launch(Dispatchers.Main) {
            Log.d("MainViewModel", "Progress:")
            uiState.postEvent(UiEvent.ToggleDownloadStatusBar(DownloadStatusBar.INACTIVE))
            uiState.postEvent(UiEvent.SetDownloadProgress(Constants.INITIAL_DOWNLOAD_VALUE))
            uiState.postEvent(UiEvent.SetDownloadStatus(DownloadStatus.ERROR))
        }
    }

    private suspend fun handleGeopackage(
        metadata: GpkgFileEntity?,
        especie: Especie?
    ): TileProviderValue {
        // With no stored metadata or no selected species yet, there is nothing to open, so the
        // result is Empty.
        if (
            metadata == null
            || especie == null
        ) {
            return TileProviderValue.Empty
        }

        // Opens the GeoPackage at the path recorded in its metadata. If opening fails, the flow
        // shows no tiles.
        val result = getGpkgFileUseCase(metadata.path)
        return if (result.isSuccess) {
            processGeopackage(result.getOrThrow(), especie)
        } else {
            TileProviderValue.Empty
        }
    }

    /**
     * Build a tile provider from the tile table of the Geopackage that belongs to the given specie.
     */
    private fun processGeopackage(geopackage: GeoPackage, specie: Especie): TileProviderValue {
        if (geopackage.tables.isNotEmpty()) {
            // Getting tiles of only the current specie.
            val selectedTile: String? = geopackage.tileTables.firstOrNull { it.contains("zpp${specie.zpp}") }
            if (selectedTile != null) {
                Log.d("Geopackage", selectedTile)

                val tileDao = geopackage.getTileDao(selectedTile)

                // The overlay factory builds the map tile provider straight from the table's DAO,
                // so tiles are read from the open GeoPackage.
                val overlay = GeoPackageOverlayFactory.getTileProvider(tileDao)

                return TileProviderValue.Tile(overlay)
            }
        }


        // Reached when the GeoPackage has no tables or no tile table matches the species.
        return TileProviderValue.Empty
    }
}
