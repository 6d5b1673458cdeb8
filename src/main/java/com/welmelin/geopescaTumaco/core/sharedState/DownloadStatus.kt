/*
 * Lifecycle states of a download, posted via UiEvent.SetDownloadStatus into UiState.
 */
package com.welmelin.geopescaTumaco.core.sharedState

enum class DownloadStatus {
    IDLE,
    DOWNLOADING,
    DOWNLOADED,
    ERROR
}
