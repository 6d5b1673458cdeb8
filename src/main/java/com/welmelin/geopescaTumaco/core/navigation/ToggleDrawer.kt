/*
 * Flips a Material 3 drawer: opens it when closed, otherwise suspends while closing.
 */
package com.welmelin.geopescaTumaco.core.navigation

import androidx.compose.material3.DrawerState

suspend fun toggleDrawer(drawerState : DrawerState){
    if (drawerState.isClosed) {
        drawerState.open()
    } else {
        drawerState.close()
    }
}
