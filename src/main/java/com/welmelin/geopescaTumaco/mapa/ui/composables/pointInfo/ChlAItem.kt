/*
 * Shows a point's chlorophyll-a value as one lazy-list entry: a 16 dp gap, then an ItemPointInfo
 * row with fixed labels.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welmelin.geopescaTumaco.mapa.domain.model.PointInfo

class ChlAItem(private val pointInfo: PointInfo) {
    @Composable
    fun LazyItemScope.invoke() {
        Spacer(Modifier.size(16.dp))
        // The value is rounded half-up to two decimals in the default locale, so 0.456 becomes
        // "0.46", or "0,46" under a Spanish locale.
        ItemPointInfo(
            title = "Concentración de clorofila-a en agua de mar",
            measure = "%.2f".format(pointInfo.chlA),
            descripcion = "Biogeoquímico",
            units = "[mg/m3]",
        )
    }
}
