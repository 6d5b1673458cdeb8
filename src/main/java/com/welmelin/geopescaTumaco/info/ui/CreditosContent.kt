/*
 * Builds the credits screen body as a composable lambda that takes the caller's padding. In one
 * top-aligned scrolling column, it shows an introductory line, two dash-prefixed developer names
 * and a closing sentence tying the app to a degree project.
 */
package com.welmelin.geopescaTumaco.info.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * This uses the same modifier chain as the about screen: the outer padding is applied before the
 * scroll, and the 32.dp margin after it, so the margin scrolls with the text.
 */
private val creditosContent: @Composable (PaddingValues) -> Unit = { padding ->
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("La App Móvil fue desarrollada por:", style = MaterialTheme.typography.bodyLarge)
        Spacer(modifier = Modifier.height(16.dp))
        // The two name lines have no spacer between them, so they read as a single list. The 16.dp
        // above and 24.dp below separate them from the surrounding sentences.
        Text("- Persona Ejemplo Uno", style = MaterialTheme.typography.bodyLarge)
        Text("- Persona Ejemplo Dos", style = MaterialTheme.typography.bodyLarge)
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = "Como estudiantes del Instituto Ejemplo, en el marco del " +
                   "trabajo de grado, para optar por el título del programa Ingeniería de Sistemas e Informática.",
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
