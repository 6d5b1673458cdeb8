package com.welmelin.geopescaTumaco.mapa.ui.composables.mareas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmelin.geopescaTumaco.core.mappers.getRelativeTime
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetMareasInfoUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MareasViewModel(val getMareasUseCase: GetMareasInfoUseCase) : ViewModel() {

    private val _mareas = MutableStateFlow<List<Double>>(emptyList())
    val mareas: StateFlow<List<Double>> = _mareas.asStateFlow()

    private val _labels = MutableStateFlow<List<String>>(emptyList())
    val labels: StateFlow<List<String>> = _labels.asStateFlow()

    init {
        getMareas()
    }

    /**
     * Loads the mareas information for the mareas composable.
     * A list of [Double] with the levels is set, and a list of [String] with the relative time.
     */
    fun getMareas() {
        viewModelScope.launch {
            // A failed call changes neither list, so both keep their last values, which are empty
            // before any success.
            getMareasUseCase().onSuccess { value ->
                _mareas.value = value.map { it.level }
                // Built from the same list in the same order, so labels[i] gives the time of
                // mareas[i].
                _labels.value = value.map { getRelativeTime(it.time) }
            }
        }
    }

}
