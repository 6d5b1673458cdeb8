/*
 * States of MainViewModel.uploadTracks; resetUploadTrackStatus returns the status to IDLE.
 */
package com.welmelin.geopescaTumaco

enum class UploadStatus {
    IDLE,
    UPLOADING,
    UPLOADED,
    ERROR
}
