/*
 * Koin module that wires the authentication layer: one UserDataStore built from the Android
 * context, a new AuthServiceImpl on each request, one shared AuthRepositoryImpl exposed as
 * IAuthRepository, per-injection use cases, and AuthViewModel. androidContext() requires the
 * Android context to be registered when Koin starts.
 */
package com.welmelin.geopescaTumaco.auth

import com.welmelin.geopescaTumaco.auth.data.local.UserDataStore
import com.welmelin.geopescaTumaco.auth.data.network.AuthServiceImpl
import com.welmelin.geopescaTumaco.auth.data.repository.AuthRepositoryImpl
import com.welmelin.geopescaTumaco.auth.domain.interfaceAdapters.IAuthRepository
import com.welmelin.geopescaTumaco.auth.domain.usecases.GetSessionUseCase
import com.welmelin.geopescaTumaco.auth.domain.usecases.LoginUseCase
import com.welmelin.geopescaTumaco.auth.domain.usecases.LogoutUseCase
import com.welmelin.geopescaTumaco.auth.ui.AuthViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Each get() is resolved from the type the constructor parameter expects.
 */
val authModule = module {

    // ── Data Store ────────────────────────────────────────────────────────────
    single { UserDataStore(androidContext()) }

    // ── Service ──────────────────────────────────────────────────────────────
    factory { AuthServiceImpl(get()) }

    // ── Repository ───────────────────────────────────────────────────────────
    singleOf(::AuthRepositoryImpl) { bind<IAuthRepository>() }

    // ── Use Cases ─────────────────────────────────────────────────────────────
    factory { LoginUseCase(get()) }
    // Each factory builds a new instance per injection.
    factory { LogoutUseCase(get()) }
    // The view model's three get() calls each resolve by the type of the matching constructor
    // parameter.
    factory { GetSessionUseCase(get()) }

    // ── ViewModel ─────────────────────────────────────────────────────────────
    viewModel { AuthViewModel(get(), get(), get()) }
}
