/*
 * Whether the download status bar is shown, posted via ToggleDownloadStatusBar.
 */
package com.welmelin.geopescaTumaco.core.sharedState

enum class DownloadStatusBar {
    ACTIVE,
    INACTIVE
}
