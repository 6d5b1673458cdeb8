/*
 * Draws the app's centered top bar. It has a menu button that opens the drawer, the app name as
 * title, and an actions row. The actions row hosts TopBarMenu and two buttons that only call
 * MainViewModel. TopBarMenu receives both view models and the nav controller, while the search and
 * overflow buttons only ask MainViewModel to show their sheet or menu.
 */
package com.welmelin.geopescaTumaco.core.navigation

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.welmelin.geopescaTumaco.MainViewModel
import com.welmelin.geopescaTumaco.R
import com.welmelin.geopescaTumaco.core.composables.TopBarMenu
import com.welmelin.geopescaTumaco.mapa.ui.composables.gpkg.GpkgViewModel
import kotlinx.coroutines.Job

/**
 * openDrawer returns a coroutine Job, and the click handler ignores that Job.
 */
@Composable
fun TopBar(
  openDrawer: () -> Job,
  mainViewModel: MainViewModel,
  gpkgViewModel: GpkgViewModel,
  navController: NavController
) {
  // The bar state is remembered across recompositions, so the pinned scroll behavior keeps its
  // offset.
  val topAppBarState = rememberTopAppBarState()
  val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(topAppBarState)
  // Pads below the system status bar so the bar isn't drawn under it.
  val modifier = Modifier.statusBarsPadding()
  // Uses the surfaceContainer background with onSurface title text from the current theme.
  val colors = TopAppBarDefaults.topAppBarColors(
    containerColor = MaterialTheme.colorScheme.surfaceContainer,
    titleContentColor = MaterialTheme.colorScheme.onSurface
  )
  // Actions appear left to right as TopBarMenu content, search, then overflow. Search calls
  // showSearchSheet and the overflow icon calls showTopBarMenu.
  CenterAlignedTopAppBar(
    title = { Text(stringResource(R.string.app_name)) },
    modifier = modifier,
    navigationIcon = {
      IconButton(
        onClick = { openDrawer() },
        content = { Icon(Icons.Default.Menu, null) }
      )
    },
    actions = {
      TopBarMenu(mainViewModel, gpkgViewModel, navController)
      IconButton(
        onClick = { mainViewModel.showSearchSheet() },
        content = { Icon(Icons.Default.Search, null) }
      )
      IconButton(
        onClick = { mainViewModel.showTopBarMenu() },
        content = { Icon(Icons.Default.MoreVert, null) }
      )
    },
    colors = colors,
    scrollBehavior = scrollBehavior
  )
}
