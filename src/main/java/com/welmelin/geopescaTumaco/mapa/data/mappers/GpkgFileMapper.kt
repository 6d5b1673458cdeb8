/*
 * Converts GeoPackage files to and from their stored entity so that file records can be saved and
 * read back.
 */
package com.welmelin.geopescaTumaco.mapa.data.mappers

import com.welmelin.geopescaTumaco.mapa.data.local.db.entity.GpkgFileEntity
import com.welmelin.geopescaTumaco.mapa.domain.model.GeoPackageFile

/**
 * The insertion time is the moment of conversion, in epoch milliseconds.
 */
fun gpkgFileToEntity(gpkgFile: GeoPackageFile): GpkgFileEntity {
    return GpkgFileEntity(
        name = gpkgFile.name,
        path = gpkgFile.path,
        insertionTimestamp = System.currentTimeMillis()
    )
}

/**
 * Keeps the stored timestamp rather than taking a new one.
 */
fun entityToGpkgFile(entity: GpkgFileEntity): GeoPackageFile {
    return GeoPackageFile(
        name = entity.name,
        path = entity.path,
        insertionTimestamp = entity.insertionTimestamp
    )
}
