/*
 * Shows a card with a horizontally scrollable line chart of tide heights, built from two state
 * flows of MareasViewModel: the values for the chart's single line and the labels for its x-axis.
 * Both view models are resolved through Koin. The card reads tide data from MareasViewModel, and
 * its close button calls changeMapMode on MapViewModel with MapMode.DEFAULT. A new emission from
 * either flow recomposes the card and redraws the chart.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.mareas

import android.util.Log
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.tween
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.welmelin.geopescaTumaco.mapa.ui.MapMode
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import ir.ehsannarmani.compose_charts.LineChart
import ir.ehsannarmani.compose_charts.models.AnimationMode
import ir.ehsannarmani.compose_charts.models.DotProperties
import ir.ehsannarmani.compose_charts.models.DrawStyle
import ir.ehsannarmani.compose_charts.models.LabelProperties
import ir.ehsannarmani.compose_charts.models.Line
import ir.ehsannarmani.compose_charts.models.StrokeStyle
import ir.ehsannarmani.compose_charts.models.ZeroLineProperties
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun MareasCard() {
    val mareasViewModel: MareasViewModel = koinViewModel()
    val mapViewModel: MapViewModel = koinViewModel()
    // collectAsState turns each flow into Compose state. Nothing here matches the number of values
    // to the number of labels, so the chart receives exactly what each flow last emitted.
    val mareasInfo by mareasViewModel.mareas.collectAsState()
    val labels by mareasViewModel.labels.collectAsState()
    // This log runs on every recomposition, including ones caused by scrolling or the button, not
    // only when the tide data changes.
    Log.d("MAREAS", mareasInfo.toString())

    // The scroll state is remembered so the horizontal position survives the recomposition
    // triggered by each new emission.
    val scrollState = rememberScrollState()
    Card(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Pronóstico de las mareas en los próximos días",
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Left
            )
            // The chart is fixed at 1000dp wide. On screens narrower than that, this Row's
            // horizontalScroll is the only way to reach the later points.
            Row(
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(scrollState),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The y-axis is pinned to -2.5..2.5 by minValue and maxValue rather than fitted to
                // the data. The red zero line then always sits at the centre height, marking 0
                // metres.
                LineChart(
                    modifier = Modifier
                        .padding(vertical = 16.dp, horizontal = 0.dp)
                        .height(300.dp)
                        .width(1000.dp),
                    data = listOf(
                        Line(
                            label = "Metros",
                            values = mareasInfo,
                            color = SolidColor(Color(0xFF23AF92)),
                            firstGradientFillColor = Color(0xFF2BC0A1).copy(alpha = .5f),
                            secondGradientFillColor = Color.Transparent,
                            strokeAnimationSpec = tween(2000, easing = EaseInOutCubic),
                            gradientAnimationDelay = 1000,
                            drawStyle = DrawStyle.Stroke(width = 2.dp),
                        ),
                    ),
                    animationMode = AnimationMode.Together { it * 500L },
                    zeroLineProperties = ZeroLineProperties(
                        enabled = true,
                        color = SolidColor(Color.Red)
                    ),
                    labelProperties = LabelProperties(
                        enabled = true,
                        labels = labels,
                        padding = 8.dp,
                        rotation = LabelProperties.Rotation(
                            mode = LabelProperties.Rotation.Mode.Force,
                            degree = -30f
                        )
                    ),
                    dotProperties = DotProperties(
                        enabled = true,
                        color = SolidColor(Color(0xFF23AF92)),
                        strokeWidth = 3.dp,
                        radius = 4.dp,
                        strokeStyle = StrokeStyle.Normal,
                        animationEnabled = true,
                        animationSpec = tween(500)
                    ),
                    maxValue = 2.5,
                    minValue = -2.5
                )
            }
            Spacer(
                modifier = Modifier.height(16.dp)
            )
            // The button only changes the map mode. The card holds no visibility state of its own,
            // so whether it disappears depends on how callers react to MapMode.DEFAULT.
            OutlinedButton(
                onClick = {
                    mapViewModel.changeMapMode(MapMode.DEFAULT)
                },
                modifier = Modifier.align(Alignment.End)
            ) {
                // The button has no text, so this content description is what accessibility
                // services announce for it.
                Icon(Icons.Default.Close, contentDescription = "Cerrar")
            }
        }
    }
}
