package com.welmelin.geopescaTumaco.core.composables.searcher

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.welmelin.geopescaTumaco.mapa.domain.model.POI

/**
 * The search results: one PoiItemList row for each POI, in the order given.
 */
@Composable
fun PoiList(poiList: List<POI>) {
    LazyColumn {
        items(poiList) { poi ->
            PoiItemList(feature = poi)
        }
    }
}
