/*
 * Shows a full-height modal bottom sheet for searching points of interest, driven by MainViewModel
 * state. The sheet is composed only while displaySearchSheet is true. Typed text goes to the view
 * model as the query, and the view model's filteredPOIList is rendered by PoiList. The close
 * button and dismiss requests ask the view model to hide the sheet. Each time the sheet becomes
 * visible, an effect moves focus to the text field.
 */
package com.welmelin.geopescaTumaco.core.composables.searcher

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import com.welmelin.geopescaTumaco.MainViewModel

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun SearchSheet(
    mainViewModel: MainViewModel,
) {

    // skipPartiallyExpanded opens the sheet straight to full height, and confirmValueChange
    // refuses any move to Hidden. The sheet therefore cannot settle closed by itself and leaves
    // the screen only when displaySearchSheet turns false.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { it != SheetValue.Hidden }
    )

    val searchQuery by mainViewModel.searchQuery.collectAsState()
    // LiveData reads as false until its first value arrives, so the sheet starts closed.
    val displaySearchSheet by mainViewModel.displaySearchSheet.observeAsState(false)
    // The flow has no initial value here, so an empty list is shown until the first emission.
    val filteredPOIList by mainViewModel.filteredPOIList.collectAsState(listOf())

    // Remembered so the same requester stays attached to the text field across recompositions, and
    // the effect below can reach it.
    val focusRequester = remember { FocusRequester() }

    if (displaySearchSheet) {
        ModalBottomSheet(
            onDismissRequest = { mainViewModel.hideSearchSheet() },
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.systemBars),
            sheetState = sheetState
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(WindowInsets.systemBars.asPaddingValues())
                    .navigationBarsPadding()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The field shows whatever the view model holds. Each keystroke only reaches the
                // screen after updateSearchQuery updates searchQuery.
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = {
                        mainViewModel.updateSearchQuery(it)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                    singleLine = true,
                )
                // El Box con weight hace que la lista ocupe el espacio restante de la columna
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                    ) {
                    PoiList(poiList = filteredPOIList)
                }

                Spacer(modifier = Modifier.height(16.dp) )
                // Closing also clears the query, so the next time the sheet opens it starts with
                // an empty field.
                Button(
                    onClick = {
                        mainViewModel.hideSearchSheet()
                        mainViewModel.updateSearchQuery("")
                    },
                    modifier = Modifier
                        .align(alignment = Alignment.End),
                ) {
                    Text(text = "Cerrar")
                }
            }
        }
    }

    // Keyed on the flag, so the effect restarts on every change. Focus is requested only on the
    // change to true, not when the sheet hides.
    LaunchedEffect(displaySearchSheet) {
        if(displaySearchSheet) {
            Log.d("SearchSheet", "enfocando el textinput")
            focusRequester.requestFocus()
        }
    }
}
