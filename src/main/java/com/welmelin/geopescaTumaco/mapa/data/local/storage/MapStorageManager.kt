/*
 * Streams downloaded GeoPackage bytes into the app's private files directory and opens stored
 * packages through the GeoPackage library. Every exception comes back as a failed Result instead
 * of being thrown. The absolute path returned by writeGpkgFile is the kind of path readGpkgFile
 * expects.
 */
package com.welmelin.geopescaTumaco.mapa.data.local.storage

import android.content.Context

import com.welmelin.geopescaTumaco.mapa.domain.model.GeoPackageFile

import io.ktor.utils.io.ByteReadChannel

import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer

import mil.nga.geopackage.GeoPackage
import mil.nga.geopackage.GeoPackageFactory

class MapStorageManager(private val context: Context) {

    /**
     * Replaces any existing file with this name and returns the name with its absolute path once
     * the channel closes.
     */
    suspend fun writeGpkgFile(fileName: String, byteChannel: ByteReadChannel): Result<GeoPackageFile> {
        return try {
            val file = File(context.filesDir, fileName)
            FileOutputStream(file).use { outputStream ->
                val buffer = ByteBuffer.allocate(8192)
                // readAvailable suspends while no bytes are ready and fills at most 8192 bytes per
                // pass.
                while (!byteChannel.isClosedForRead) {
                    val bytesRead = byteChannel.readAvailable(buffer)
                    if (bytesRead > 0) {
                        buffer.flip()
                        outputStream.write(buffer.array(), 0, bytesRead)
                        // Resetting to position zero keeps the next chunk aligned with the array
                        // offset 0 used in write.
                        buffer.clear()
                    }
                }
            }

            val filePath = file.absolutePath
            val gpkgFile = GeoPackageFile(
                name = fileName,
                path = filePath
            )
            Result.success(gpkgFile)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun readGpkgFile(path: String): Result<GeoPackage> {
        return try {
            val geoPackageManager = GeoPackageFactory.getManager(context)
            val geoPackage = geoPackageManager.openExternal(path)
            Result.success(geoPackage)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun clearStorage() {

    }
}
