package com.welmelin.geopescaTumaco.core.sharedState

/**
 * Download state, set through UiEvent.SetDownloadStatus and replayed by UiState.
 */
enum class DownloadSDtatus {
    IDLE,
    DOWNLOADING,
    DOWNLOADED,
    ERROR
}
