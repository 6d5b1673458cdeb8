/*
 * Shows a point's eastward surface current speed as a lazy-list entry; VoItem renders the
 * northward component with the same layout.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welmelin.geopescaTumaco.mapa.domain.model.PointInfo

class UoItem(private val pointInfo: PointInfo) {
    @Composable
    fun LazyItemScope.invoke() {
        Spacer(Modifier.size(16.dp))
        // The value keeps its sign, so a westward flow of -0.123 m/s is shown as "-0.12".
        ItemPointInfo(
            title = "Velocidad hacia el E de las corrientes superficiales",
            measure = "%.2f".format(pointInfo.uo),
            descripcion = "Físico",
            units = "[m/s]",
        )
    }
}
