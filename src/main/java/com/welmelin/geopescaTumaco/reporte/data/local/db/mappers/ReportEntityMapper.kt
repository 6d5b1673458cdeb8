/*
 * Converts report rows to domain Report objects and back; only the entity-to-domain direction
 * keeps id and uploaded.
 */
package com.welmelin.geopescaTumaco.reporte.data.local.db.mappers

import com.welmelin.geopescaTumaco.reporte.data.local.db.entity.ReportEntity
import com.welmelin.geopescaTumaco.reporte.domain.models.Report

fun ReportEntity.toReport(): Report {
    return Report(
        id = id,
        description = description,
        fkidtyperegister = fkidtyperegister,
        fkiduser = fkiduser,
        dateregister = dateregister,
        lat = lat,
        lng = lng,
        uploaded = uploaded
    )
}

/**
 * The entity keeps the default id 0, so inserting it creates a new row, and uploaded is reset to
 * false.
 */
fun Report.toReportEntity(): ReportEntity {
    return ReportEntity(
        description = description,
        fkidtyperegister = fkidtyperegister,
        fkiduser = fkiduser,
        dateregister = dateregister,
        lat = lat,
        lng = lng,
        uploaded = false
    )
}
