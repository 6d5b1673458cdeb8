package com.welmelin.geopescaTumaco

import com.welmelin.geopescaTumaco.core.db.DatabaseProvider
import com.welmelin.geopescaTumaco.core.network.KtorClientProvider
import com.welmelin.geopescaTumaco.core.sharedState.UiState
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * What the constructors of the other modules ask for and no module gives: the HTTP client provider
 * on the server setting, the Room database, and the one UiState that MainViewModel and
 * GpkgViewModel share. MainViewModel is kept per ViewModelStoreOwner; MainNavigationWrapper and
 * PoiItemList both ask the activity's store for it, so they get the same instance.
 */
val mainModule = module {
    single { KtorClientProvider(androidContext().getString(R.string.server_url)) }
    single { DatabaseProvider(androidContext()).database }
    single { UiState() }
    viewModelOf(::MainViewModel)
}
