/*
 * Renders a fixed, read-only information page as one vertically scrolling column of headings and
 * justified paragraphs. The caller supplies the outer padding, which is applied before anything
 * scrolls. The object holds no state of its own beyond the remembered scroll position. Headings
 * and body paragraphs alternate with fixed spacers, and all copy is written inline in Spanish
 * rather than loaded from string resources, so wording changes are made in this file.
 */
package com.welmelin.geopescaTumaco.info.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
 * Declared as an object with an invoke operator so callers write AcercaDeScreenContent(padding) as
 * if it were a plain composable function; internal limits its use to this module.
 */
internal object AcercaDeScreenContent {
    /**
     * The Composable annotation on the operator is what lets the object be called from other
     * composables, so it can only be invoked inside a composable context.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The incoming padding goes on the outer Box, outside the scroll container, so the space
        // the caller reserves stays clear even when the text is scrolled to its end.
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopStart) {
            // Modifier order matters here: verticalScroll comes before padding(16.dp), so the 16
            // dp inset belongs to the scrolled content and moves with it. Swapping them would pin
            // a fixed margin around the viewport instead. rememberScrollState keeps the scroll
            // offset across recompositions.
            Column(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopStart)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Opening descriptive paragraph. Like the other paragraphs, it uses bodyMedium
                // with Justify, which aligns both edges of every line except the last.
                Text(
                    text = "Geopesca Tumaco 2.0 es un sistema web de acceso libre construido para la visualización y diseminación de información de los resultados de la identificación de las Zonas Potenciales de Pesca (ZPP) en el Pacífico nariñense colombiano, producto del desarrollo del objetivo “Desarrollar conocimiento e información de las nuevas zonas potenciales de pesca en el Pacífico nariñense”, en el marco del proyecto: “Fortalecimiento de la actividad pesquera artesanal en el Pacífico nariñense colombiano hacia un aprovechamiento sostenible del recurso. Tumaco” (Banco Nacional de Programas y Proyectos de Inversión a través del Sistema General de Regalías (SGR) - BPIN 2020000100068).",
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Justify
                )
                // Every block is separated by the same 12 dp gap, except for the numbered
                // objectives near the end.
                Spacer(Modifier.height(12.dp))
                // Section headings use titleMedium. Justify leaves the last line unstretched, so
                // these one-line labels render start-aligned.
                Text(
                    text = "Objetivo:",
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Justify
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "Desarrollar conocimiento e información de las nuevas zonas potenciales de pesca (ZPP) en el Pacífico nariñense colombiano.",
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Justify
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "Actividad 1:",
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Justify
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "Modelación e identificación de zonas potenciales de pesca en el Pacífico nariñense colombiano.",
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Justify
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "Actividad 2:",
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Justify
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "Establecimiento del sistema de diseminación de información de Zonas Potenciales de Pesca (ZPP).",
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Justify
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "Actividad 3:",
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Justify
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "Validación y ajuste de los modelos de ZPP generados.",
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Justify
                )
                Spacer(Modifier.height(12.dp))
                // Second descriptive paragraph, introducing a later phase of work. It is followed
                // by its own heading and numbered list of objectives.
                Text(
                    text = "Recientemente (2024-en adelante) Geopesca Tumaco 2.0 viene implementando un proceso de fortalecimiento en el marco del componente “Actualización al servicio web de pesca: calibración y fortalecimiento del pronóstico meteorológico y de pesca en tiempo real como estrategia para la pesca inteligente en condiciones climáticas cambiantes y el empoderamiento de la comunidad”, del proyecto “Aprovechamiento integral de productos agroindustriales y pesqueros del litoral Pacífico” (Convocatoria UNAL Proyectos beneficiarios de la Invitación focalizada para la generación de programas nacionales e internacionales de gestión, transferencia y divulgación de conocimiento Código Hermes 60358; Código QUIPU 202010041360).",
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Justify
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "Objetivos:",
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Justify
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "1) Identificar participativamente –con los usuarios actuales y potenciales de “Geopesca Tumaco 2.0”-, los procesos de mejora en cuanto a herramientas, funcionalidades e interactividad de la plataforma WebGIS, para fundamentar y expandir su uso y apropiación social.",
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Justify
                )
                // The numbered objectives are separated by 8 dp instead of 12 dp, so they read as
                // one grouped list under the preceding heading.
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "2) Desarrollar e integrar algoritmos avanzados para ajustar los pronósticos meteorológicos y de pesca en tiempo real, incorporando las últimas fuentes de datos climáticos y oceanográficos para una predicción confiable.",
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Justify
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "3) Mejorar la interface de un aplicativo móvil disponible, que permita acceder a herramientas y funcionalidades claves del WebGIS “Geopesca Tumaco 2.0”, aún en la modalidad off-line.",
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Justify
                )
                Spacer(Modifier.height(8.dp))
                // Last item in the column. No spacer follows it, so the content ends at this text
                // plus the 16 dp bottom padding from the Column modifier.
                Text(
                    text = "4) Implementar procesos de socialización, capacitación y apropiación social de “Geopesca Tumaco 2.0” y su aplicativo móvil con hogares de pescadores artesanales del litoral Pacífico nariñense –ampliando su área de reconocimiento y cobertura- (involucrando en los procesos a jóvenes en proceso de formación, mujeres pescadoras y/o jefas del hogar y pescadores artesanales de oficio).",
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Justify
                )
            }
        }
    }
}
