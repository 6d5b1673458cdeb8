/*
 * Wraps a composable subtree in runtime permission handling and always composes the children,
 * whatever the grant state. Permission states come from a Koin-provided PermissionsViewModel as a
 * map from permission name to PermissionState, collected into Compose state. Each permission in
 * the array is registered with the view model, and every NOT_REQUESTED one is sent in a single
 * system request. CAN_REQUEST_AGAIN permissions trigger an in-app explanation dialog once. A
 * lifecycle observer asks the view model to refresh each permission's state on every resume.
 */
package com.welmelin.geopescaTumaco.core.permissionsHandler

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun PermissionsHandler(
    permissionsArray: Array<String>,
    explanationPermissions: String,
    children: @Composable () -> Unit
) {
    /**
     * Explanation:
     * 1. When initializing the composable,
     * 2. launch the request for all permissions that for now are not requested
     * 3. that will show a system dialog asking for all permissions,
     * 4. then the lifecycle observer will detect this initial dialog has been closed
     * 5. and if there was user interaction with the dialog
     * 6. (allowing or denying permission),
     * 7. then update permission state
     */

    val context = LocalContext.current
    val permissionsViewModel = koinViewModel<PermissionsViewModel>()
    val permissionsState by permissionsViewModel.permissionsState.collectAsState()
    // Moves only INITIAL to SHOW to SHOWED and never returns to INITIAL, so the explanation dialog
    // appears at most once while this state stays remembered.
    val showAlert = remember {
        mutableStateOf(AlertState.INITIAL)
    }
    // Recomputed only when the state map changes; the keys are the permission names passed to the
    // launcher.
    val notRequestedPermissions = remember(permissionsState) {
        permissionsState.filter {
            it.value == PermissionState.NOT_REQUESTED
        }
    }

    /**
     * Permissions that the user has denied but the app can still request to be allowed.
     */
    val canRequestAgainPermissions = remember(permissionsState) {
        permissionsState.filter {
            it.value == PermissionState.CAN_REQUEST_AGAIN
        }
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The callback ignores the granted boolean for each entry and has the view model re-evaluate
    // that permission itself.
    val permissionsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        permissions.forEach { permission ->
            permissionsViewModel.updatePermissionState(context, permission.key, null)
        }
    }

    // Keyed on permissionsState, so this runs again after every change to the map and launches
    // whatever is NOT_REQUESTED in that snapshot.
    LaunchedEffect(permissionsState) {
        permissionsArray.forEach {
            permissionsViewModel.addIfNotExistsPermissionToArray(context, it)
        }
        if (notRequestedPermissions.isNotEmpty()) {
            permissionsLauncher.launch(notRequestedPermissions.keys.toTypedArray())
        }
        // The INITIAL check keeps the alert from reopening after it has been dismissed, even while
        // permissions remain CAN_REQUEST_AGAIN.
        if (canRequestAgainPermissions.isNotEmpty() && showAlert.value == AlertState.INITIAL) {
            showAlert.value = AlertState.SHOW
        }
    }

    // Keyed on Unit, so one observer is added for the life of this composable; removing it on
    // dispose stops updates after the composable leaves composition.
    DisposableEffect(Unit) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                permissionsArray.forEach {
                    // Refreshes every declared permission, not just the ones in the state map, so
                    // changes made outside the app are also picked up.
                    permissionsViewModel.updatePermissionState(context, it, null)
                }
            }
        }
        lifecycle.addObserver(lifecycleObserver)
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }

    if (showAlert.value == AlertState.SHOW) {
        // Every exit path sets SHOWED, but only Allow launches a new request for the
        // CAN_REQUEST_AGAIN set.
        AlertDialog(
            onDismissRequest = {
                showAlert.value = AlertState.SHOWED
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        permissionsLauncher.launch(canRequestAgainPermissions.keys.toTypedArray())
                        showAlert.value = AlertState.SHOWED
                    }
                ) {
                    Text("Allow")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showAlert.value = AlertState.SHOWED
                    }
                ) {
                    Text("Deny")
                }
            },
            title = {
                Text("Permissions")
            },
            text = {
                Text(explanationPermissions)
            }
        )
    }

    children()
}
