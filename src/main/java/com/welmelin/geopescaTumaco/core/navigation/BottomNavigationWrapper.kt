package com.welmelin.geopescaTumaco.core.navigation

import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.welmelin.geopescaTumaco.MainViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.gpkg.GpkgViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * The main screen: the drawer around a Scaffold with the top bar, the bottom bar and, between
 * them, the inner NavHost of the map and the records. navController is the app's main controller
 * (drawer items, logout, a report's screen); the bottom bar switches its own inner controller.
 */
@Composable
fun BottomNavigationWrapper(navController: NavController, mainViewModel: MainViewModel) {
    val bottomNavController = rememberNavController()
    val gpkgViewModel: GpkgViewModel = koinViewModel()
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()

    // Each returns the Job of the launched work, as DrawerContent, TopBar and
    // BottomNavPaddingContent expect.
    val onToggleDrawer: () -> Job = remember(drawerState, scope) {
        { scope.launch { toggleDrawer(drawerState) } }
    }
    val onDownloadedGpkgSuccess: () -> Job = remember(mainViewModel, scope) {
        { scope.launch { postDownloadedGpkgSuccess(mainViewModel) } }
    }
    val bottomNavPaddingContent = remember(mainViewModel, onDownloadedGpkgSuccess, bottomNavController, gpkgViewModel, navController) {
        BottomNavPaddingContent(mainViewModel, onDownloadedGpkgSuccess, bottomNavController, gpkgViewModel, navController)
    }

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = { DrawerContent(navController, onToggleDrawer) }
    ) {
        Scaffold(
            topBar = { TopBar(onToggleDrawer, mainViewModel, gpkgViewModel, navController) },
            bottomBar = { BottomNavigationBar(bottomNavController) }
        ) { paddingValues ->
            bottomNavPaddingContent(paddingValues)
        }
    }
}
