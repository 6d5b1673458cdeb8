/*
 * Inputs to UiState.postEvent; each payload is routed to the flow of its type.
 */
package com.welmelin.geopescaTumaco.core.sharedState

sealed class UiEvent {
    data class ToggleDownloadStatusBar(val payload: DownloadStatusBar) : UiEvent()
    data class SetDownloadProgress(val payload: Float) : UiEvent()
    data class SetDownloadStatus(val payload: DownloadStatus) : UiEvent()
}
