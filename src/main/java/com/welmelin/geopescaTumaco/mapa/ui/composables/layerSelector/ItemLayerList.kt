package com.welmelin.geopescaTumaco.mapa.ui.composables.layerSelector

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The four groups of layers of the selector, one under the other. Each selector emits its title
 * and its row as siblings, so this Column stacks them.
 */
@Composable
fun ItemLayerList() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        BaseLayerSelector()
        ZppLayerSelector()
        ReferenceLayersSelector()
        UserLayersSelector()
    }
}
