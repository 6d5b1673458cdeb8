/*
 * Renders the contents of the modal navigation drawer: a close button, a centered logo, three
 * informational destinations and a logout entry pinned to the bottom. Every entry first calls the
 * caller-supplied toggleDrawer and then acts on the NavController passed in. The caller therefore
 * owns the drawer's open state, while all navigation goes through that controller. The logout
 * entry also clears the session through an AuthViewModel obtained from Koin before routing to
 * Login.
 */
package com.welmelin.geopescaTumaco.core.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.welmelin.geopescaTumaco.R
import com.welmelin.geopescaTumaco.auth.ui.AuthViewModel
import kotlinx.coroutines.Job
import org.koin.androidx.compose.koinViewModel

@Composable
fun DrawerContent(navController: NavController, toggleDrawer: () -> Job) {
    // koinViewModel resolves the ViewModel through Koin, scoped to the current
    // ViewModelStoreOwner; here it is used only to call logout.
    val authViewModel = koinViewModel<AuthViewModel>()

    ModalDrawerSheet {
        Column(modifier = Modifier.padding(8.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
            ) {
                // The Job returned by toggleDrawer is discarded, so nothing waits for the drawer
                // to finish moving.
                IconButton(onClick = { toggleDrawer() }) {
                    Icon(Icons.Default.Close, contentDescription = "Cerrar menú")
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.appbar_logo_3),
                    contentDescription = "Localized description",
                    modifier = Modifier
                        .height(36.dp)
                        .fillMaxWidth(),
                )
            }
            HorizontalDivider()
            // Every item passes selected = false, so none is highlighted whatever the current
            // route is. toggleDrawer runs before navigate but is not awaited, so navigation starts
            // while the drawer may still be closing.
            NavigationDrawerItem(
                label = { Text(text = "Acerca de") },
                selected = false,
                onClick = {
                    toggleDrawer()
                    navController.navigate(AcercaDe)
                },
                icon = { Icon(Icons.Default.Info, contentDescription = null) },
            )
            NavigationDrawerItem(
                label = { Text(text = "Responsabilidades") },
                selected = false,
                onClick = {
                    toggleDrawer()
                    navController.navigate(Responsabilidades)
                },
                icon = { Icon(Icons.Default.Warning, contentDescription = null) },
            )
            NavigationDrawerItem(
                label = { Text(text = "Créditos") },
                selected = false,
                onClick = {
                    toggleDrawer()
                    navController.navigate(Creditos)
                },
                icon = { Icon(Icons.Default.Person, contentDescription = null) },
            )

            // Weight 1 makes this spacer take all leftover column height, which pushes the logout
            // item to the bottom of the sheet. With no spare height it takes none.
            Spacer(modifier = Modifier.weight(1f))

            // logout is called before either navigation step. popBackStack removes only the top
            // back stack entry before Login is pushed, so any entries beneath it remain.
            NavigationDrawerItem(
                label = { Text(text = "Cerrar sesión") },
                selected = false,
                onClick = {
                    toggleDrawer()
                    authViewModel.logout()
                    navController.popBackStack()
                    navController.navigate(Login)
                },
                icon = { Icon(painterResource(id = R.drawable.baseline_logout_24), contentDescription = null) },
            )
        }
    }
}
