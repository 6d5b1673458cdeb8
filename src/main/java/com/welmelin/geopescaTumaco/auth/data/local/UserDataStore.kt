package com.welmelin.geopescaTumaco.auth.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.welmelin.geopescaTumaco.auth.domain.model.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class UserDataStore(private val context: Context){

    companion object{
        /**
         * Declared once at file level so every UserDataStore shares one DataStore for this file
         * name; two active DataStores on the same file are not allowed.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "User_datastore")
        val USER_NAME_KEY = stringPreferencesKey("user_name")
        val ID_USER = stringPreferencesKey("id_user")
    }

    // Flujo para obtener el nombre del usuario
    val getUserName: Flow<String?> = context.dataStore.data.map { preferences ->
        preferences[USER_NAME_KEY]
    }

    // Flujo para obtener el ID del usuario
    val getIdUser: Flow<Int?> = context.dataStore.data.map { preferences ->
        preferences[ID_USER]?.toInt()
    }

    // Función para guardar la sesión del usuario
    suspend fun saveSession(user: User) {
        // Both keys are written in one atomic edit, so readers never see a name without its ID.
        context.dataStore.edit { preferences ->
            preferences[USER_NAME_KEY] = user.name
            // getIdUser reads this back with toInt(), so it must stay a decimal integer string.
            preferences[ID_USER] = user.iduser.toString() // Guardar el ID como String
        }
    }

    // Función para eliminar la sesión del usuario
    suspend fun deleteSession() {
        // Clears every key in this file, not only the two session keys.
        context.dataStore.edit { preferences ->
            preferences.clear() // Eliminar todas las claves
        }
    }


}
