/*
 * Declares Koin wiring in which the permissions view model is scoped to its owner, while one data
 * store singleton is shared.
 */
package com.welmelin.geopescaTumaco.core.permissionsHandler

import com.welmelin.geopescaTumaco.core.permissionsHandler.dataStore.PermissionsDataStore
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val permissionsModule = module {
    viewModelOf(::PermissionsViewModel)
    singleOf(::PermissionsDataStore)
}
