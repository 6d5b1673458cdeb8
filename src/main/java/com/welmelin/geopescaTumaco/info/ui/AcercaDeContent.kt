/*
 * Builds the "about" screen body as a composable lambda that takes the caller's padding and shows
 * one scrolling column of Spanish text. The column holds four justified paragraphs describing the
 * mobile prototype and its cloud-based approach, with a three-item bullet list placed before the
 * last paragraph. The only state is the scroll position, which rememberScrollState keeps across
 * recompositions.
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The modifier order matters. The caller's padding comes before verticalScroll, so the scrollable
 * viewport stays clear of it. The 32.dp padding comes after the scroll, so that margin belongs to
 * the content and moves with the text instead of framing a fixed window.
 */
private val acercaDeContent: @Composable (PaddingValues) -> Unit = { padding ->
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The long paragraphs use TextAlign.Justify, while the heading line and bullets keep the
        // default alignment, since they are short single sentences.
        Text(
            text = "La App Móvil Geopesca Tumaco es un prototipo desarrollado para facilitar la consulta y " +
                   "exploración de información geoespacial de manera interactiva y accesible desde dispositivos " +
                   "móviles. Su propósito principal es permitir a los usuarios visualizar, analizar y comprender " +
                   "datos geográficos de forma más cómoda y eficiente, sin necesidad de estar conectados a una " +
                   "plataforma web completa.",
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Justify
        )
        // Spacing follows a simple rhythm: 24.dp between paragraphs and 16.dp around the bullet
        // block. In total, 24 + 24 + 16 + 16 + 24 = 104.dp of fixed gaps sit in the column.
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = "Este prototipo forma parte de una estrategia más amplia de integración tecnológica que busca " +
                   "complementar el modelo tradicional basado exclusivamente en GeoServer. Al incorporar una " +
                   "infraestructura basada en la nube, la plataforma adquiere mayor flexibilidad, escalabilidad y " +
                   "capacidad de respuesta frente a grandes volúmenes de datos y usuarios concurrentes.",
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Justify
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = "Esta mejora permite:",
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = "\u2022 Mayor velocidad y eficiencia en el acceso a la información geográfica.",
            style = MaterialTheme.typography.bodyLarge
        )
        Text(
            text = "\u2022 Reducción de costos operativos y optimización de recursos tecnológicos.",
            style = MaterialTheme.typography.bodyLarge
        )
        Text(
            text = "\u2022 Facilidad para integrar nuevas funcionalidades y potenciar el desempeño del sistema.",
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = "La App Móvil Geopesca Tumaco representa una evolución significativa en el acceso a la " +
                   "información geoespacial, permitiendo que tanto expertos como ciudadanos interactúen con el " +
                   "conocimiento territorial de la zona desde cualquier lugar y en tiempo real.",
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Justify
        )
        // This trailing spacer adds to the 32.dp bottom padding. At the end of the scroll, the
        // last paragraph stops 24 + 32 = 56.dp above the viewport edge.
        Spacer(modifier = Modifier.height(24.dp))
    }
}
