/*
 * Records which permissions have been requested, one string key per permission name in a
 * preferences DataStore; savePermission writes the marker that getPermission's flow reports.
 */
package com.welmelin.geopescaTumaco.core.permissionsHandler.dataStore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PermissionsDataStore(private val context: Context) {
    companion object {
        /**
         * Kept in the companion so all instances share one DataStore for this file name, since two
         * active DataStores on one file fail.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "Permissions_datastore")
    }


    // Get the stored state of a permission as a flow
    fun getPermission(permission: String): Flow<String?> {
        // Emits null until the key is written; any key's change re-emits.
        return context.dataStore.data
            .map { preferences ->
                preferences[stringPreferencesKey(permission)]
            }
    }

    // Mark the permission as requested
    suspend fun savePermission(permission: String) {
        context.dataStore.edit { preferences ->
            preferences[stringPreferencesKey(permission)] = "REQUESTED"
        }

    }
}
