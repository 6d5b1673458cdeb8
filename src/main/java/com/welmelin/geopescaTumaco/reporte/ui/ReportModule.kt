/*
 * Koin module wiring the report feature's ViewModel, network service and repository, with the
 * repository also resolvable through IReportRepository.
 */
package com.welmelin.geopescaTumaco.reporte.ui

import com.welmelin.geopescaTumaco.reporte.data.network.ReportServiceImpl
import com.welmelin.geopescaTumaco.reporte.data.repository.ReportRepositoryImpl
import com.welmelin.geopescaTumaco.reporte.domain.adapters.IReportRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val reportModule = module {
    viewModel { ReportViewModel(get(), get()) }
    single { ReportServiceImpl(get()) }
    // bind adds IReportRepository as a second lookup type for this same singleton.
    single { ReportRepositoryImpl(get(), get(), get()) } bind IReportRepository::class
}
