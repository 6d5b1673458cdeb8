/*
 * Shows a point's northward surface current speed as a lazy-list entry, paired with the eastward
 * item that uses the same units and layout.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welmelin.geopescaTumaco.mapa.domain.model.PointInfo

class VoItem(private val pointInfo: PointInfo) {
    @Composable
    fun LazyItemScope.invoke() {
        Spacer(Modifier.size(16.dp))
        // Small speeds round to zero, so 0.004 m/s appears as "0.00" and -0.004 m/s as "-0.00".
        ItemPointInfo(
            title = "Velocidad hacia el N de las corrientes superficiales",
            measure = "%.2f".format(pointInfo.vo),
            descripcion = "Físico",
            units = "[m/s]",
        )
    }
}
