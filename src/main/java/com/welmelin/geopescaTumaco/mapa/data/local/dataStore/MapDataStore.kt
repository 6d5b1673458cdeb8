/*
 * Stores one selected species in a Preferences DataStore as two text entries, its common name and
 * its zpp number, and streams it back as a Flow. setEspecie writes both keys in one edit, so
 * getEspecie sees them change together.
 */
package com.welmelin.geopescaTumaco.mapa.data.local.dataStore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.welmelin.geopescaTumaco.mapa.domain.model.Especie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MapDataStore(private val context: Context) {

    // Emite la especie guardada, o null si falta alguno de sus valores
    val getEspecie = context.dataStore.data.map { preferences ->
        val commonName = preferences[ESPECIE]
        val zpp = preferences[ZONA_POTENCIAL_PESCA]
        // setEspecie writes zpp as text, so toInt turns "3" back into 3; stored text that is not
        // an integer would throw here.
        if (commonName!= null && zpp!=null)
            Especie(
                zpp.toInt(),
                commonName
            )
        else
            null
    }
    suspend fun setEspecie(especie: Especie){
        context.dataStore.edit { preferences ->
            preferences[ESPECIE] = especie.commonName
            preferences[ZONA_POTENCIAL_PESCA] = especie.zpp.toString()
        }
    }

    companion object {
        /**
         * The preferencesDataStore delegate keeps one DataStore instance per file name, so each
         * MapDataStore shares the same Map_datastore file.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            name = "Map_datastore"
        )
        val ESPECIE = stringPreferencesKey("especie_name")
        val ZONA_POTENCIAL_PESCA = stringPreferencesKey("zpp")
    }
}
