package com.welmelin.geopescaTumaco.reporte.ui

import com.welmelin.geopescaTumaco.reporte.data.network.ReportServiceImpl
import com.welmelin.geopescaTumaco.reporte.data.repository.ReportRepositoryImpl
import com.welmelin.geopescaTumaco.reporte.domain.adapters.IReportRepository
import org.koin.dsl.bind
import org.koin.dsl.module

val ReportModule = module {
    single { ReportViewModel(get(), get()) }
    single { ReportServiceImpl(get()) }
    // bind also registers this single under IReportRepository, so both types resolve to one shared
    // instance.
    single { ReportRepositoryImpl(get(), get(), get()) } bind IReportRepository::class
}
