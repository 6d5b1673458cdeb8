/*
 * Renders the app's bottom navigation: a Material 3 bar with two items, Mapa and Mis registros,
 * above a centered university credit line. A remembered index records which item was last tapped,
 * and it chooses both the highlighted item and the icon variant. Each tap updates that index and
 * then asks the NavController to navigate to that item's route object. The preview supplies a new
 * NavController so the bar can be drawn on its own.
 */
package com.welmelin.geopescaTumaco.core.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.welmelin.geopescaTumaco.R

@Composable
fun BottomNavigationBar(
    navController: NavController
) {
    // Index 0 is Mapa and 1 is Mis registros. It starts at 0 and changes only through the clicks
    // below, so it is never read back from the controller's back stack, and plain remember loses
    // it on a configuration change.
    var selectedIndex by remember { mutableStateOf(value = 0) }

    Column {
        NavigationBar(
            windowInsets = NavigationBarDefaults.windowInsets,
            tonalElevation = 8.dp
        ) {
            // A click sets the index before navigating, so the next recomposition shows this item
            // as selected. navigate is called on every click, even when the item is already
            // selected.
            NavigationBarItem(
                selected = selectedIndex == 0,
                onClick = {
                    selectedIndex = 0
                    navController.navigate(route = Map)
                },
                icon = {
                    Icon(
                        imageVector = if (selectedIndex == 0) ImageVector.vectorResource(id = R.drawable.map)
                        else ImageVector.vectorResource(id = R.drawable.map_fill_0),
                        contentDescription = "Mapa"
                    )
                },
                label = {
                    Text(
                        text = "Mapa"
                    )
                }
            )

            NavigationBarItem(
                selected = selectedIndex == 1,
                onClick = {
                    selectedIndex = 1
                    navController.navigate(route = Registros)
                },
                icon = {
                    Icon(
                        imageVector = if (selectedIndex == 1) Icons.Filled.Place
                        else Icons.Outlined.Place,
                        contentDescription = "Mis registros"
                    )
                },
                label = {
                    Text(
                        text = "Mis registros"
                    )
                }
            )
        }
        // A full-width strip in the surfaceContainer color, set at 14sp in a bundled italic font.
        Text(
            text = "Universidad Nacional de Colombia",
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceContainer),
            fontFamily = FontFamily(Font(R.font.ancizarsans_italic_02042016)),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Preview(showBackground = true)
@Composable
fun BottomNavigationBarPreview() {
    // The controller is created only so the preview has a NavController instance to pass in.
    val bottomNavController = rememberNavController()
    BottomNavigationBar(navController = bottomNavController)
}
