/*
 * Shows a point's surface salinity as a lazy-list entry labelled as a physical variable, with a 16
 * dp gap before the row.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welmelin.geopescaTumaco.mapa.domain.model.PointInfo

class SoItem(private val pointInfo: PointInfo) {
    @Composable
    fun LazyItemScope.invoke() {
        Spacer(Modifier.size(16.dp))
        // Two-decimal formatting keeps trailing zeros, so a salinity of 34.5 appears as "34.50".
        ItemPointInfo(
            title = "Salinidad Superficial del Mar",
            measure = "%.2f".format(pointInfo.so),
            descripcion = "Físico",
            units = "[psu]",
        )
    }
}
