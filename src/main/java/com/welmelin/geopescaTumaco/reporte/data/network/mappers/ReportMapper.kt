package com.welmelin.geopescaTumaco.reporte.data.network.mappers

import com.welmelin.geopescaTumaco.core.mappers.AAAAMMDDToTimestamp
import com.welmelin.geopescaTumaco.core.mappers.timestampToAAAAMMDD
import com.welmelin.geopescaTumaco.reporte.domain.models.Report

/**
 * The first Report argument is always null here; dateregister goes through AAAAMMDDToTimestamp.
 */
fun reportResponseToReport(response: ReportResponse): Report {
    return Report(
        null,
        fkidtyperegister = response.fkidtyperegister,
        fkiduser = response.fkiduser,
        description = response.description,
        dateregister = AAAAMMDDToTimestamp(response.dateregister),
        lat = response.lat,
        lng = response.lng,
    )
}

/**
 * The date is sent as yyyy-MM-dd, as the server's dateregister reads it.
 */
fun reportToReportParams(report: Report): ReportParams {
    return ReportParams(
        fkidtyperegister = report.fkidtyperegister,
        fkiduser = report.fkiduser,
        description = report.description,
        dateregister = timestampToAAAAMMDD(report.dateregister),
        lat = report.lat,
        lng = report.lng,
    )
}
