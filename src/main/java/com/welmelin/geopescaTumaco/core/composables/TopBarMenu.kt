/*
 * Shows the top bar's dropdown menu with three actions: downloading a map layer through
 * GpkgViewModel, uploading tracks, and logging out. Whether the menu is open comes from the
 * LiveData status held by MainViewModel. Every item calls hideTopBarMenu alongside its action, so
 * the open or closed state is kept in the view model rather than in this composable.
 */
package com.welmelin.geopescaTumaco.core.composables

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavController
import com.welmelin.geopescaTumaco.MainViewModel
import com.welmelin.geopescaTumaco.R
import com.welmelin.geopescaTumaco.TopBarMenuStatus
import com.welmelin.geopescaTumaco.auth.ui.AuthViewModel
import com.welmelin.geopescaTumaco.core.navigation.Login
import com.welmelin.geopescaTumaco.mapa.ui.composables.gpkg.GpkgViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun TopBarMenu(
    mainViewModel: MainViewModel,
    gpkgViewModel: GpkgViewModel,
    navController: NavController
) {
    // Unlike the other two view models, the auth view model comes from Koin rather than from the
    // caller, and it is used only for logout.
    val authViewModel = koinViewModel<AuthViewModel>()
    // Until the LiveData emits, the menu counts as collapsed; only EXPANDED opens it, so any other
    // status keeps it hidden.
    val menuState: TopBarMenuStatus by mainViewModel.topBarMenuStatus.observeAsState(initial = TopBarMenuStatus.COLAPSED)
    // A tap outside the menu or a back press asks the view model to hide the menu, because
    // DropdownMenu holds no open state of its own.
    DropdownMenu(
        expanded = menuState == TopBarMenuStatus.EXPANDED,
        onDismissRequest = { mainViewModel.hideTopBarMenu() },
    ) {
        // All three icons pass a null content description, so only the text labels describe the
        // items to accessibility services.
        DropdownMenuItem(
            text = { Text(text = "Descargar capa de mapa") },
            onClick = {
                gpkgViewModel.downloadGpkgFile()
                mainViewModel.hideTopBarMenu()
            },
            leadingIcon = {
                Icon(
                    painter = painterResource(id = R.drawable.baseline_cloud_download_24),
                    contentDescription = null
                )
            }
        )
        DropdownMenuItem(
            text = { Text(text = "Subir rastros") },
            onClick = {
                mainViewModel.uploadTracks()
                mainViewModel.hideTopBarMenu()
            },
            leadingIcon = {
                Icon(
                    painter = painterResource(id = R.drawable.baseline_cloud_upload_24),
                    contentDescription = null
                )
            }
        )
        // The current destination is popped before Login is pushed, so Login takes its place on
        // the back stack instead of sitting above it.
        DropdownMenuItem(
            text = { Text(text = "Cerrar sesión") },
            onClick = {
                mainViewModel.hideTopBarMenu()
                // Same logout as the drawer's entry: clear the session, then open Login.
                authViewModel.logout()
                navController.popBackStack()
                navController.navigate(Login)
            },
            leadingIcon = {
                Icon(
                    painter = painterResource(id = R.drawable.baseline_logout_24),
                    contentDescription = null
                )
            }
        )
    }
}
