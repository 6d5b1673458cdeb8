/*
 * Shows a point's net primary productivity per square metre as one lazy-list entry, formatted to
 * two decimals like the sibling items.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welmelin.geopescaTumaco.mapa.domain.model.PointInfo

class PpItem(private val pointInfo: PointInfo) {
    @Composable
    fun LazyItemScope.invoke() {
        // The 16 dp spacer is emitted in the same item as the row, so each entry carries its own
        // gap above it.
        Spacer(Modifier.size(16.dp))
        ItemPointInfo(
            title = "Productividad Primaria Neta",
            measure = "%.2f".format(pointInfo.pp),
            descripcion = "Biogeoquímico",
            units = "[mg/m2/día]",
        )
    }
}
