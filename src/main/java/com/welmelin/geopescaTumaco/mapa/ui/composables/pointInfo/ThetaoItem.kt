/*
 * Shows a point's surface sea temperature as a lazy-list entry with a 16 dp gap before an
 * ItemPointInfo row.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welmelin.geopescaTumaco.mapa.domain.model.PointInfo

class ThetaoItem(private val pointInfo: PointInfo) {
    @Composable
    fun LazyItemScope.invoke() {
        Spacer(Modifier.size(16.dp))
        // The units string holds a Unicode escape for the degree sign, so the label reads "[°C]",
        // and a temperature of 27.456 shows as "27.46".
        ItemPointInfo(
            title = "Temperatura Superficial del Mar",
            measure = "%.2f".format(pointInfo.thetao),
            descripcion = "Físico",
            units = "[\u00B0C]",
        )
    }
}
