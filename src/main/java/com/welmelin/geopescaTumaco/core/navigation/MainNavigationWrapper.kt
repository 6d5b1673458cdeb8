/*
 * Builds the app's top-level navigation graph, which starts at Splash and routes between login,
 * the main area, and the info and registration screens. One NavHostController and one
 * MainViewModel are created here and handed to the Splash and Main destinations, so those screens
 * share the same view-model state.
 */
package com.welmelin.geopescaTumaco.core.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.welmelin.geopescaTumaco.MainViewModel
import com.welmelin.geopescaTumaco.auth.ui.LoginScreen
import com.welmelin.geopescaTumaco.core.composables.searcher.SearchSheet
import com.welmelin.geopescaTumaco.info.ui.AcercaDeScreen
import com.welmelin.geopescaTumaco.info.ui.CreditosScreen
import com.welmelin.geopescaTumaco.info.ui.ResponsabilidadesScreen
import com.welmelin.geopescaTumaco.reporte.ui.RegistroScreen
import org.koin.androidx.compose.koinViewModel

@Composable
fun MainNavigationWrapper() {
    val navController = rememberNavController()
    // Resolved once at this level, so Splash, the bottom navigation and the search sheet all
    // receive the same instance.
    val mainViewModel: MainViewModel = koinViewModel()
    NavHost(
        navController = navController,
        startDestination = Splash
    ) {
        composable<Splash>{
            SplashScreen(navController, mainViewModel)
        }
        composable<Login> {
            // Login is popped before Main is pushed, so pressing back from Main does not return to
            // login.
            LoginScreen(navigateToHome = {
                navController.popBackStack()
                navController.navigate(Main)
            })
        }
        composable<Main> {
            BottomNavigationWrapper(navController, mainViewModel)
            // Emitted after the bottom navigation in the same destination, using the shared view
            // model.
            SearchSheet(mainViewModel)
        }
        composable<AcercaDe> {
            // These screens only pop back, returning to whichever destination opened them.
            AcercaDeScreen(
                navToBack = { navController.popBackStack() }
            )
        }
        composable<Responsabilidades> {
            ResponsabilidadesScreen(
                navToBack = { navController.popBackStack() }
            )
        }
        composable<Creditos> {
            CreditosScreen(
                navToBack = { navController.popBackStack() }
            )
        }
        composable<Registro> {
            RegistroScreen(
                onNavigateToBack = { navController.popBackStack() }
            )
        }
    }
}
