/*
 * Builds the Room database eagerly at construction. If a migration is missing, Room drops and
 * recreates all tables.
 */
package com.welmelin.geopescaTumaco.core.db

import android.content.Context
import androidx.room.Room

class DatabaseProvider(private val context: Context) {
  val database: AppDatabase = Room.databaseBuilder(
    context,
    AppDatabase::class.java,
    "geopesca_tumaco_database"
  ).fallbackToDestructiveMigration().build()
}
