package com.welmelin.geopescaTumaco.reporte.data.network.mappers

import com.welmelin.geopescaTumaco.core.mappers.AAAAMMDDToTimestamp
import com.welmelin.geopescaTumaco.reporte.domain.models.Report

/**
 * The first Report argument is always null here; dateregister goes through AAAAMMDDToTimestamp,
 * and lat/lng become latitud/longitud.
 */
fun reportResponseToReport(response: ReportResponse): Report {
    return Report(
        null,
        fkidtyperegister = response.fkidtyperegister,
        fkiduser = response.fkiduser,
        description = response.description,
        timestampCreated = response.dateregister.AAAAMMDDToTimestamp(),
        latitud = response.lat,
        longitud = response.lng,
    )
}
