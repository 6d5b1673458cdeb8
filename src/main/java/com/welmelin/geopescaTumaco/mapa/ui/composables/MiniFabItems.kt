package com.welmelin.geopescaTumaco.mapa.ui.composables

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Clase de datos que representa un elemento para los mini FAB.
 *
 * @property icon Ícono a mostrar.
 * @property title Descripción del elemento.
 * @property onClick Acción a ejecutar cuando se hace clic.
 */
data class MiniFabItems(
    val icon: ImageVector,
    val title: String,
    val onClick: () -> Unit
)
