/*
 * Renders the disclaimer screen as an internal composable lambda that takes the caller's padding
 * and stacks five justified legal paragraphs in a scrolling column. A Box fills the padded area
 * and pins the column to its top-start corner, and the column scrolls inside it. Compared with the
 * about and credits bodies, this screen uses smaller text (bodyMedium), 12.dp gaps instead of
 * 24.dp, and a 16.dp margin instead of 32.dp.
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
 * The Box applies the caller's padding once, so the column inside only handles its own 16.dp
 * margin.
 */
internal val responsabilidadesContent: @Composable (PaddingValues) -> Unit = { padding ->
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
    ) {
        // fillMaxWidth makes justified lines span the full width, and align(Alignment.TopStart)
        // keeps the column at the top when the text is shorter than the screen. verticalScroll
        // comes before padding(16.dp), so the margin is part of the scrolled content rather than a
        // frame around the viewport.
        Column(
            modifier = Modifier.fillMaxWidth().align(Alignment.TopStart).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
        // Each long string is built from + fragments. Every fragment boundary needs a space on one
        // side, or the words at the join run together.
        Text(
            text = "La visita a esta App móvil del Sistema de Información " +
                    "Geográfica en Web Geopesca Tumaco 2.0 y el uso de " +
                    "cualquier información que se encuentre en ella, " +
                    "significa que usted acepta las condiciones descritas en este " +
                    "descargo de responsabilidad. ",
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Justify
        )
        // Paragraphs are separated by 12.dp spacers, four in all, giving 48.dp of fixed gap across
        // the five paragraphs.
        Spacer(modifier = Modifier.height(12.dp))
        // Here the space separating "Geovisor)" from "y" sits at the start of the next fragment
        // rather than the end of this one. Either placement works as long as one side keeps it.
        Text(
            text = "Si tiene alguna duda o consulta adicional, por " +
                    "favor háganosla saber a través del formulario de " +
                    "contacto (disponible en la página web del Geovisor)" +
                    " y en breve nos pondremos en contacto con usted. ",
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Justify
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = "El acceso y/o uso de la App móvil Geopesca Tumaco 2.0 " +
                    "es totalmente voluntario y atribuye a quien lo realiza la " +
                    "condición de usuario. Todo usuario acepta, desde el " +
                    "momento en el que accede y, sin ningún tipo de " +
                    "reserva, el contenido de las advertencias legales. En " +
                    "cualquier caso, Geopesca Tumaco 2.0 se reserva el " +
                    "derecho de, en cualquier momento y sin necesidad de " +
                    "previo aviso, modificar, eliminar el contenido, estructura, " +
                    "diseño, servicios y condiciones de acceso y/o uso de " +
                    "esta App móvil, siempre que lo estime oportuno. El " +
                    "material contenido en este sitio web podría contener " +
                    "inexactitudes técnicas o errores tipográficos y, la " +
                    "información podrá ser modificada, actualizada o " +
                    "eliminada sin previo aviso. Geopesca Tumaco 2.0 " +
                    "tendrá en todo momento derecho a introducir mejoras y/" +
                    "o cambios en los productos y/o programas descritos en " +
                    "este material. ",
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Justify
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The escaped quotes inside this string render as literal double quotes around the phrase
        // they wrap.
        Text(
                text = "Asimismo, Geopesca Tumaco 2.0 no otorga ninguna " +
                    "garantía en cuanto a que este sitio web funcionará " +
                    "ininterrumpidamente, que estará libre de errores o que " +
                    "los errores serán corregidos. Geopesca Tumaco 2.0 " +
                    "tampoco garantiza que este sitio web es compatible con " +
                    "su dispositivo móvil o que el sitio o su servidor no " +
                    "contienen errores o virus, gusanos o \"caballos de Troya\", " +
                    "por lo que no asume ninguna responsabilidad respecto " +
                    "de los daños que usted pueda sufrir a raíz de dichas " +
                    "características destructivas.",
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Justify
        )
        Spacer(modifier = Modifier.height(12.dp))
        // No spacer follows this last paragraph. The scroll therefore ends 16.dp below it, from
        // the column padding alone, unlike the about screen, which adds a trailing spacer.
        Text(
                text = "Asimismo, Geopesca Tumaco 2.0 no otorga ninguna " +
                    "garantía o declaración respecto de los sitios web a " +
                    "los cuales usted puede acceder a través de este sitio " +
                    "web. Los vínculos proporcionados por Geopesca " +
                    "Tumaco 2.0 a dichos sitios web son sólo para su " +
                    "conveniencia y usted no deberá concluir que Geopesca " +
                    "Tumaco 2.0 - Zonas Potenciales de Pesca (ZPP) " +
                    "avala estos sitios o su contenido.",
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Justify
        )
        }
    }
}
