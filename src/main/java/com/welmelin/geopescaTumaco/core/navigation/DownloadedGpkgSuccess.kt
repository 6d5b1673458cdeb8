/*
 * Returns the download UI to its resting state after a gpkg download is acknowledged. It posts two
 * events to the main UI state: first hiding the download status bar, then setting the status to
 * IDLE.
 */
package com.welmelin.geopescaTumaco.core.navigation

import com.welmelin.geopescaTumaco.MainViewModel
import com.welmelin.geopescaTumaco.core.sharedState.DownloadStatus
import com.welmelin.geopescaTumaco.core.sharedState.DownloadStatusBar
import com.welmelin.geopescaTumaco.core.sharedState.UiEvent

suspend fun postDownloadedGpkgSuccess(
    mainViewModel: MainViewModel
) {
    with(mainViewModel.uiState) {
        postEvent(
            UiEvent.ToggleDownloadStatusBar(
                DownloadStatusBar.INACTIVE
            )
        )
        postEvent(
            UiEvent.SetDownloadStatus(
                DownloadStatus.IDLE
            )
        )
    }
}
