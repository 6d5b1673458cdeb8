/*
 * A single no-argument location-tracking operation for implementations to provide.
 */
package com.welmelin.geopescaTumaco.mapa.domain.adapters

interface ILocationManager {
    fun trackLocation()
}
