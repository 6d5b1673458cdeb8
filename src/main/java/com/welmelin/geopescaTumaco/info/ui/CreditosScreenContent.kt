/*
 * Renders a static, vertically scrolling credits page in Jetpack Compose, with no state other than
 * the scroll position. The caller's PaddingValues are applied to an outer Box. Inside it, one
 * Column stacks two project blocks that share the same structure: a centred bold title, underlined
 * "Ejecuta:" and "Financia:" labels followed by plain text, a bold researcher heading and a
 * newline-separated name list. A centred acknowledgement paragraph closes the page.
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

/**
 * Only the layout inset is taken as a parameter, so the screen has no callbacks and no data
 * dependencies; every string is fixed in this function.
 */
@Composable
fun CreditosScreenContent(padding: PaddingValues) {
    // The caller's padding is applied here, outside the scrolling Column, so the scrollable area
    // itself stays clear of whatever the padding reserves, such as bars around the content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
        contentAlignment = Alignment.TopStart // Alineación inicial a la izquierda y arriba
    ) {
        // Modifier order matters: verticalScroll comes before padding(16.dp), so the 16 dp inset
        // is part of the scrolled content and moves with the text. Swapping the two would keep a
        // fixed 16 dp frame that clips the text as it scrolls.
        Column(
            modifier = Modifier
                .fillMaxWidth() // Ocupar toda la anchura
                .align(Alignment.TopStart) // Alinear esta columna arriba a la izquierda dentro del Box
                .verticalScroll(rememberScrollState()) // Hacer desplazable
                .padding(16.dp), // Padding interior para el contenido
            verticalArrangement = Arrangement.Top, // Contenido apilado desde arriba
            horizontalAlignment = Alignment.Start // Alinear los hijos de la columna a la izquierda
        ) {

            // The embedded newline forces the second institution onto its own line instead of
            // letting wrapping decide.
            Text(
                text = "© Universidad Nacional de Colombia - Sede Tumaco \nInstituto de Estudios del Pacífico",
                textAlign = TextAlign.Justify,
                style = MaterialTheme.typography.bodyMedium
            )
            // Spacing follows a pattern: 16 dp under headers and titles, 12 dp between related
            // entries, and 18 dp and 24 dp before a new section.
            Spacer(Modifier.height(16.dp))

            // TextAlign.Center only positions lines within the Text's own width. A long title
            // wraps to the full column width and so looks centred, but a short single line would
            // sit at the start because the Column aligns children to Start.
            Text(
                text = "Proyecto “Fortalecimiento de la actividad pesquera artesanal en el Pacífico nariñense colombiano hacia un aprovechamiento sostenible del recurso. Tumaco”. ",
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(16.dp))

            // Only the label inside withStyle is underlined. The leading space of the following
            // append is left unstyled, so the underline stops at the colon.
            Text(
                text = buildAnnotatedString {
                    withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                        append("Ejecuta:")
                    }
                    append(" Universidad Nacional de Colombia – Sede Tumaco. Instituto de Estudios del Pacífico. ")
                },
                textAlign = TextAlign.Justify,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(12.dp))
            // Uses the same label-and-text pattern as the executor entry, with a different body.
            Text(
                text = buildAnnotatedString {
                    withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                        append("Financia:")
                    }
                    append(" Sistema General de Regalías (SGR) - BPIN 2020000100068. Banco Nacional de Programas y Proyectos de Inversión a través del Sistema General de Regalías (SGR) - BPIN 2020000100068 [Plan Bienal de Convocatorias Minciencias No. 2/890 Para la conformación de un listado de propuestas de proyecto elegibles para el fortalecimiento de capacidades institucionales y de investigación de las instituciones de educación superior públicas].")
                },
                textAlign = TextAlign.Justify,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(12.dp))

            // TextAlign.Left pins the heading to the left edge even in right-to-left layouts,
            // unlike TextAlign.Start.
            Text(
                text = "Investigadores:",
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Left,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(12.dp))
            // With a single unstyled append, this AnnotatedString renders like a plain string.
            // Justify does not stretch the last line of a paragraph, and every name ends its own
            // paragraph with a newline, so names only spread out if one wraps.
            Text(
                text = buildAnnotatedString {
                    append("Ph.D Pedro Luis Gómez Vargas \n" +
                            "M. Sc. Laura Sofía Martínez Díaz\n" +
                            "M. Sc. Carolina Isabel Torres Rojas\n" +
                            "M. Sc. Julián Esteban Castro Mejía\n" +
                            "Ing. Diego Armando Suárez López\n" +
                            "Ing. Camilo José Ortiz Reyes")
                },
                textAlign = TextAlign.Justify,
                style = MaterialTheme.typography.bodyMedium
            )

            // The slightly larger 18 dp gap marks the start of the second project block.
            Spacer(Modifier.height(18.dp))

            // This block repeats the first block's layout line for line, so a visual change to one
            // block has to be repeated in the other to keep them consistent.
            Text(
                text = "Proyecto “Aprovechamiento integral de productos agroindustriales y pesqueros del litoral Pacífico”",
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(16.dp))

            Text(
                text = buildAnnotatedString {
                    withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                        append("Ejecuta:")
                    }
                    append(" Universidad Nacional de Colombia – Sede Tumaco. Instituto de Estudios del Pacífico. ")
                },
                textAlign = TextAlign.Justify,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = buildAnnotatedString {
                    withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                        append("Financia:")
                    }
                    // The funding text here differs from the first block, while the executor entry
                    // above is identical.
                    append(" Universidad Nacional de Colombia. Proyecto Código Hermes 60358; Código QUIPU 202010041360 [Convocatoria UNAL Proyectos beneficiarios de la Invitación focalizada para la generación de programas nacionales e internacionales de gestión, transferencia y divulgación de conocimiento].")
                },
                textAlign = TextAlign.Justify,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(12.dp))

            Text(
                text = "Investigadores:",
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Left,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = buildAnnotatedString {
                    // This list is shorter than the first block's list; it is built the same way,
                    // so the same justification note applies.
                    append("Ph.D Pedro Luis Gómez Vargas \n" +
                            "M. Sc. Laura Sofía Martínez Díaz\n" +
                            "M. Sc. Julián Esteban Castro Mejía\n" +
                            "Ing. Felipe Nicolás Vega Ramos")
                },
                textAlign = TextAlign.Justify,
                style = MaterialTheme.typography.bodyMedium
            )

            // The widest gap on the page, 24 dp, sets the closing acknowledgement apart from both
            // project blocks.
            Spacer(Modifier.height(24.dp))

            // This long paragraph is centred, so every wrapped line is centred within the column
            // width; there is no trailing spacer, leaving only the column's 16 dp padding below
            // it.
            Text(
                text = "Agradecemos especialmente a las comunidades de Tumaco y Francisco Pizarro por su valiosa contribución con información y participación efectiva en el desarrollo de los proyectos, especialmente a quienes se dedican a los oficios de la cadena de valor de la pesca artesanal. Nuestro más profundo reconocimiento a las y los valientes y resilientes piangüeras/os y pescadoras/es artesanales de la subregión Pacífica nariñense y a sus familias, cuyo trabajo y saberes ancestrales son el alma de nuestros mares y territorios.",
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
