/*
 * Holds shared download UI state in three flows that replay their latest value to new collectors;
 * postEvent is the only write path.
 */
package com.welmelin.geopescaTumaco.core.sharedState

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class UiState {
    private val _downloadProgress = MutableSharedFlow<Float>(
        replay = 1
    )
    /**
     * Read-only view; collectors get nothing until the first emit.
     */
    val downloadProgress = _downloadProgress.asSharedFlow()

    private val _downloadStatusBar = MutableSharedFlow<DownloadStatusBar>(
        replay = 1
    )
    val downloadStatusBar = _downloadStatusBar.asSharedFlow()

    private val _downloadStatus = MutableSharedFlow<DownloadStatus>(
        replay = 1
    )
    val downloadStatus = _downloadStatus.asSharedFlow()



    /**
     * With no collectors, emit only replaces the replayed value; otherwise it can suspend until
     * the slowest collector takes the buffered one.
     */
    suspend fun postEvent(event: UiEvent) {
        when (event) {
            is UiEvent.ToggleDownloadStatusBar -> _downloadStatusBar.emit(event.payload)
            is UiEvent.SetDownloadProgress -> _downloadProgress.emit(event.payload)
            is UiEvent.SetDownloadStatus -> _downloadStatus.emit(event.payload)
        }
    }
}
