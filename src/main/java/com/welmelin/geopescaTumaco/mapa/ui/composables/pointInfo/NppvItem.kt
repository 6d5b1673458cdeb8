/*
 * Shows a point's net primary biomass production value as a lazy-list entry, with the same layout
 * and label style as the other point-info items.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welmelin.geopescaTumaco.mapa.domain.model.PointInfo

class NppvItem(private val pointInfo: PointInfo) {
    /**
     * Because invoke is a LazyItemScope extension, it can only be called where a lazy item scope
     * is the receiver, such as inside an item block.
     */
    @Composable
    fun LazyItemScope.invoke() {
        Spacer(Modifier.size(16.dp))
        ItemPointInfo(
            title = "Producción primaria neta de biomasa",
            measure = "%.2f".format(pointInfo.nppv),
            descripcion = "Biogeoquímico",
            units = "[mg/m3/día]",
        )
    }
}
