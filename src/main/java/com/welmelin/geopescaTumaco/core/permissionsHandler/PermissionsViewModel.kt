/*
 * Tracks the status of each Android runtime permission in a map for the UI, sorting each one into
 * granted, can request again, permanently denied or not yet requested. The status comes from the
 * platform's grant and rationale checks, plus a record in PermissionsDataStore of whether the
 * permission was requested before. addIfNotExistsPermissionToArray adds an entry once, while
 * updatePermissionState overwrites it with a given state or a fresh check, then records the
 * request in the store. All work runs in viewModelScope.
 */
package com.welmelin.geopescaTumaco.core.permissionsHandler

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmelin.geopescaTumaco.core.permissionsHandler.dataStore.PermissionsDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class PermissionsViewModel (
    private val _permissionsDataStore : PermissionsDataStore
): ViewModel(){

    /**
     * Keyed by permission string and never changed in place: writers copy it, change the copy and
     * assign the copy back.
     */
    private val _permissionsState = MutableStateFlow<Map<String,PermissionState>>(emptyMap())
    val permissionsState = _permissionsState.asStateFlow()

    /**
     * The order of the when decides ties: a grant wins, then a shown rationale, then the stored
     * record. For example, a denied permission with no rationale and no stored record falls
     * through to NOT_REQUESTED. The context must be a ComponentActivity or the cast throws.
     */
    private suspend fun checkPermission(context:Context, permission: String):Pair<String,PermissionState>{
        val isGranted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        val canRequestAgain = ActivityCompat.shouldShowRequestPermissionRationale(context as ComponentActivity, permission)
        val isDenied = isPermissionPermanentDenied(context, permission)
        val permissionStatus = when {
            isGranted ->{
                PermissionState.GRANTED
            }
            canRequestAgain -> {
                PermissionState.CAN_REQUEST_AGAIN
            }
            isDenied -> {
                PermissionState.PERMANENTLY_DENIED
            }
            else -> {
                PermissionState.NOT_REQUESTED
            }
        }

        return permission to permissionStatus
    }


    // Permanently denied: not granted, no rationale to show, and a previous request was recorded
    private suspend fun isPermissionPermanentDenied(context: Context, permission: String):Boolean{
        val isGranted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        val canRequestAgain = ActivityCompat.shouldShowRequestPermissionRationale(context as ComponentActivity, permission)
        // Only the first value emitted by the store is read; null means this permission was never
        // recorded as requested.
        val permissionValue = _permissionsDataStore.getPermission(permission).firstOrNull()
        return !isGranted && !canRequestAgain && permissionValue != null
    }

    fun addIfNotExistsPermissionToArray(context: Context, permission: String){
        viewModelScope.launch {
            var currentPermissions = _permissionsState.value.toMutableMap()
            val currentPermission = currentPermissions[permission]
            // An entry that already exists is left as it is, so later changes must go through
            // updatePermissionState.
            if (currentPermission == null){
                val result = checkPermission(context,permission)
                // The check suspends: copy the map again after it, so entries added meanwhile stay.
                currentPermissions = _permissionsState.value.toMutableMap()
                currentPermissions[permission] = result.second
                Log.d("PermissionsViewModel","despues de checkPermission")
                _permissionsState.value = currentPermissions
            }

        }
    }


    fun updatePermissionState(context: Context, permission: String,state: PermissionState?){

        viewModelScope.launch {
            var currentPermissions = _permissionsState.value.toMutableMap()
            // A non-null state is stored as given with no platform check; null triggers a fresh
            // check instead.
            if(state != null){
                currentPermissions[permission] = state
            }else{
                val result = checkPermission(context,permission)
                // The check suspends: copy the map again after it, so entries added meanwhile stay.
                currentPermissions = _permissionsState.value.toMutableMap()
                currentPermissions[permission] = result.second
            }
            _permissionsState.value = currentPermissions
            // A permission still NOT_REQUESTED has not been asked yet (e.g. the first ON_RESUME),
            // so it is not recorded as requested.
            if (currentPermissions[permission] != PermissionState.NOT_REQUESTED) addPermissionRequestEvent(permission)
        }
    }

    /**
     * The save runs in its own coroutine, so it may finish after the caller's coroutine has
     * already published the new state.
     */
    private fun addPermissionRequestEvent(permission: String){
        viewModelScope.launch {

            _permissionsDataStore.savePermission(permission)
        }
    }

    /**
     * Reads the current map without suspending and returns null for a permission that was never
     * added.
     */
    fun getPermissionStatus(permission: String):PermissionState?{
        return _permissionsState.value[permission]
    }
}
