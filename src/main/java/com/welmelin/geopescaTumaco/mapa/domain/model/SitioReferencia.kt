/*
 * Holds a reference site with an id, name, category, version and coordinate array, and compares
 * instances by the array's contents rather than its identity.
 */
package com.welmelin.geopescaTumaco.mapa.domain.model

data class SitioReferencia(
    val id: Int,
    val nameSite: String,
    val categoria: Int,
    val version: Int,
    val coordinates: Array<Double>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SitioReferencia

        if (id != other.id) return false
        if (categoria != other.categoria) return false
        if (version != other.version) return false
        if (nameSite != other.nameSite) return false
        // arrays are compared by content, not by reference
        if (!coordinates.contentEquals(other.coordinates)) return false

        return true
    }

    /**
     * Combines the same five fields that equals checks, using the array's content hash, so any two
     * equal sites also hash equal.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + categoria
        result = 31 * result + version
        result = 31 * result + nameSite.hashCode()
        result = 31 * result + coordinates.contentHashCode()
        return result
    }
}
