/*
 * Declares the Koin dependency graph for the map feature. Network, storage, location, repository
 * and datastore classes are singletons, the screen view models are scoped to their owners, and the
 * use cases are factories. Koin fills each constructor reference's parameters from this same
 * graph, so every type a constructor names must be registered here or in another loaded module
 * before it is requested.
 */
package com.welmelin.geopescaTumaco.mapa

import com.welmelin.geopescaTumaco.mapa.data.local.dataStore.MapDataStore
import com.welmelin.geopescaTumaco.mapa.data.local.platform.LocationManagerImpl
import com.welmelin.geopescaTumaco.mapa.data.local.platform.LocationService
import com.welmelin.geopescaTumaco.mapa.data.local.storage.MapStorageManager
import com.welmelin.geopescaTumaco.mapa.data.network.MapServiceImpl
import com.welmelin.geopescaTumaco.mapa.data.repository.MapRepositoryImpl
import com.welmelin.geopescaTumaco.mapa.domain.adapters.ILocationManager
import com.welmelin.geopescaTumaco.mapa.domain.adapters.IMapRepository
import com.welmelin.geopescaTumaco.mapa.domain.usecases.DeleteGpkgEntitiesUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.DownloadGpkgUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetAllEspecies
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetAllTracksUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetCurrentEspecieUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetCurrentTrackingLineUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetGpkgFileUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetGpkgMetadataUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetMareasInfoUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetMoonInfoUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetPOIsUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetPointInfoUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetReferenceSitesUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.SetEspecieUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.StartTracking
import com.welmelin.geopescaTumaco.mapa.domain.usecases.StopTrackingUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.UploadTracksUseCase
import com.welmelin.geopescaTumaco.mapa.ui.MapViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.gpkg.GpkgViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.mareas.MareasViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.mareas.MoonViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.pointInfo.PointInfoViewModel
import com.welmelin.geopescaTumaco.mapa.ui.composables.track.TrackViewModel

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val mapModule = module {
    // Registered with singleOf rather than viewModelOf, so one MapViewModel instance is shared by
    // every injection point for the life of the Koin container instead of being tied to a screen's
    // ViewModelStore.
    singleOf(::MapViewModel)
    // Each viewModelOf entry gives an instance bound to the requesting ViewModelStoreOwner, so it
    // survives configuration changes and is cleared along with that owner.
    viewModelOf(::TrackViewModel)
    viewModelOf(::GpkgViewModel)
    viewModelOf(::PointInfoViewModel)
    viewModelOf(::MareasViewModel)
    viewModelOf(::MoonViewModel)
    singleOf(::MapServiceImpl)
    // Uses an explicit lambda because the constructor takes the application Context;
    // androidContext() throws unless a Context was supplied when Koin was started.
    single { MapStorageManager(androidContext()) }
    // bind makes this one singleton resolvable both as MapRepositoryImpl and as IMapRepository, so
    // consumers that ask for the interface share the same instance.
    singleOf(::MapRepositoryImpl) { bind<IMapRepository>() }
    // Same pattern: requests for ILocationManager receive this single LocationManagerImpl.
    singleOf(::LocationManagerImpl) { bind<ILocationManager>() }
    singleOf(::LocationService)
    singleOf(::MapDataStore)
    // factoryOf builds a fresh use case on every injection, so any state these use cases need to
    // share has to come through the singletons they depend on.
    factoryOf(::DownloadGpkgUseCase)
    factoryOf(::DeleteGpkgEntitiesUseCase)
    factoryOf(::GetGpkgMetadataUseCase)
    factoryOf(::GetGpkgFileUseCase)
    factoryOf(::StartTracking)
    factoryOf(::GetCurrentTrackingLineUseCase)
    factoryOf(::StopTrackingUseCase)
    factoryOf(::GetAllTracksUseCase)
    factoryOf(::GetAllEspecies)
    factoryOf(::GetCurrentEspecieUseCase)
    factoryOf(::SetEspecieUseCase)
    factoryOf(::UploadTracksUseCase)
    factoryOf(::GetPOIsUseCase)
    factoryOf(::GetPointInfoUseCase)
    factoryOf(::GetReferenceSitesUseCase)
    factoryOf(::GetMareasInfoUseCase)
    factoryOf(::GetMoonInfoUseCase)
}
