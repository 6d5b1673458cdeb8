/*
 * Fetches moon data when the view model is created and publishes it as a read-only state flow;
 * calling getMoon again refreshes it.
 */
package com.welmelin.geopescaTumaco.mapa.ui.composables.mareas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmelin.geopescaTumaco.mapa.domain.model.Moon
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetMoonInfoUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MoonViewModel(val getMoonUseCase: GetMoonInfoUseCase) : ViewModel() {
    private val _moons = MutableStateFlow<List<Moon>>(emptyList())
    val moons: StateFlow<List<Moon>> = _moons.asStateFlow()

    init {
        getMoon()
    }

    fun getMoon() {
        viewModelScope.launch {
            // Failures are ignored, so the list keeps its last value, which is empty before any
            // success.
            getMoonUseCase().onSuccess { moon ->
                _moons.value = moon
            }
        }
    }
}
