/*
 * Draws a full-width linear progress bar that animates into view while a download status flow
 * reports ACTIVE and hides otherwise. One shared flow carries the fraction shown on the bar and
 * the other carries the visibility state. Both are collected into Compose state, so each emission
 * recomposes the bar.
 */
package com.welmelin.geopescaTumaco.core.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.welmelin.geopescaTumaco.MainViewModel
import com.welmelin.geopescaTumaco.core.sharedState.DownloadStatusBar
import kotlinx.coroutines.flow.SharedFlow
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ProgressIndicator(
    padding: PaddingValues,
    progress : SharedFlow<Float>,
    progressIndicatorState: SharedFlow<DownloadStatusBar>
) {
    val model : MainViewModel = koinViewModel()
    // A SharedFlow has no current value, so 0f and INACTIVE act as initial values until the first
    // emissions arrive, and the bar starts hidden and empty.
    val progressVal by progress.collectAsState(0f)
    val state by progressIndicatorState.collectAsState(DownloadStatusBar.INACTIVE)

    // zIndex 100 draws the bar above overlapping sibling content, and the padding applies the
    // caller's insets.
    AnimatedVisibility(
        visible = state == DownloadStatusBar.ACTIVE,
        modifier = Modifier
            .fillMaxWidth()
            .padding(padding)
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .zIndex(100f)

    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ){
            // The bar expects a fraction from 0 to 1, so a progressVal of 0.25 fills a quarter of
            // the width.
            LinearProgressIndicator(
                progress = {
                   progressVal
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 2.dp),
                color = MaterialTheme.colorScheme.primary,
                trackColor = MaterialTheme.colorScheme.surfaceContainer
            )
        }

    }

}
