/*
 * Holds the state the main screen observes: the user session, the search sheet, the
 * point-of-interest list with its name filter, the selected point, the top-bar menu and the track
 * upload. On creation it starts collecting the session and loads the point list once. Searching
 * works through updateSearchQuery, which drives filteredPOIList, and selectPOI, which picks from
 * the full list and closes the sheet. Upload progress does not go into this class's own progress
 * fields; uploadTracks posts it as events to the shared UiState.
 */
package com.welmelin.geopescaTumaco

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmelin.geopescaTumaco.auth.domain.model.Session
import com.welmelin.geopescaTumaco.auth.domain.usecases.GetSessionUseCase
import com.welmelin.geopescaTumaco.core.sharedState.DownloadStatusBar
import com.welmelin.geopescaTumaco.core.sharedState.UiEvent
import com.welmelin.geopescaTumaco.core.sharedState.UiState
import com.welmelin.geopescaTumaco.mapa.domain.model.POI
import com.welmelin.geopescaTumaco.mapa.domain.usecases.GetPOIsUseCase
import com.welmelin.geopescaTumaco.mapa.domain.usecases.UploadTracksUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class MainViewModel(
    private val getSessionUseCase: GetSessionUseCase,
    private val uploadTracksUseCase: UploadTracksUseCase,
    private val getPOIsUseCase: GetPOIsUseCase,
    val uiState: UiState
): ViewModel(){

    private val _sessionStatus = MutableLiveData<Session>()
    val sessionStatus: LiveData<Session> = _sessionStatus

    private val _downloadProgress =  MutableLiveData<Float>()
    val downloadProgress: LiveData<Float> = _downloadProgress

    private val _uploadTrackStatus = MutableStateFlow(UploadStatus.IDLE)
    val uploadTrackStatus : StateFlow<UploadStatus> = _uploadTrackStatus.asStateFlow()

    private val _displaySearchSheet = MutableLiveData<Boolean>()
    val displaySearchSheet : MutableLiveData<Boolean> = _displaySearchSheet

    private val _searchQuery = MutableStateFlow("")
    val searchQuery : StateFlow<String> = _searchQuery.asStateFlow()

    //POI lists and filtered list
    private val _poiList = MutableStateFlow<List<POI>>(emptyList())
    val poiList: StateFlow<List<POI>> = _poiList.asStateFlow()

    /**
     * Recomputed whenever the query or the list changes. An empty query passes the whole list;
     * otherwise names are matched by case-insensitive substring, so "ro" keeps both "Roca" and
     * "Faro".
     */
    val filteredPOIList: Flow<List<POI>> =
        searchQuery.combine(_poiList) { query, pois ->
            if (query.isEmpty()) pois
            else pois.filter { it.name.contains(query, ignoreCase = true) }
        }

    private val _selectedPOI = MutableStateFlow<POI?>(null)
    val selectedPOI : StateFlow<POI?> = _selectedPOI.asStateFlow()

    private val _topBarMenuStatus = MutableLiveData<TopBarMenuStatus>()
    val topBarMenuStatus : MutableLiveData<TopBarMenuStatus> = _topBarMenuStatus

    // Progress by percent (generic, not just download)
    private val _genericProgress = MutableStateFlow(0f)
    val genericProgress : StateFlow<Float> = _genericProgress.asStateFlow()

    //Progress indicator status
    private val _progressIndicatorState = MutableLiveData<DownloadStatusBar>()
    val progressIndicatorState: MutableLiveData<DownloadStatusBar> = _progressIndicatorState

    /**
     * The session is collected asynchronously, but getPOIsUseCase runs directly on the thread that
     * builds the ViewModel. A failed Result leaves the list empty instead of throwing.
     */
    init {
        initializeSession()
        //Initialize poi list, empty if loading fails
        if (
            _poiList.value.isEmpty()
        ) {
            val result = getPOIsUseCase()
            _poiList.value = result.getOrNull() ?: emptyList()
        }
    }

    /**
     * Collection lasts until viewModelScope is cancelled, and each emitted Session replaces the
     * LiveData value. The scope runs on the main thread, so setting value directly is allowed.
     */
    private fun initializeSession(){
        viewModelScope.launch {
            getSessionUseCase().collect { session ->
                _sessionStatus.value = session
            }
        }
    }
    fun showSearchSheet(){
        _displaySearchSheet.value = true
        Log.d("ViewModel", "Status: ${_displaySearchSheet.value}")
    }
    fun hideSearchSheet(){
        _displaySearchSheet.value = false
        Log.d("ViewModel", "Status: ${_displaySearchSheet.value}")
    }

    fun updateSearchQuery(query : String){
        _searchQuery.value = query
    }

    /**
     * Looks in the full list, not the filtered one. If no point has this id, the selection becomes
     * null; the sheet is hidden either way.
     */
    fun selectPOI(idPOI : Int){
        _selectedPOI.value = _poiList.value.firstOrNull{
            it.id == idPOI
        }
        hideSearchSheet()
    }

    fun showTopBarMenu(){
        _topBarMenuStatus.value = TopBarMenuStatus.EXPANDED
    }

    fun hideTopBarMenu(){
        _topBarMenuStatus.value = TopBarMenuStatus.COLAPSED
    }

    /**
     * Progress values are read as percentages, so 50 is posted as 0.5. Only exactly 100 marks the
     * upload UPLOADED. The status bar then stays visible for another second before it is hidden. A
     * failure sets ERROR and hides the bar at once.
     */
    fun uploadTracks(){
        viewModelScope.launch {
           _uploadTrackStatus.value = UploadStatus.UPLOADING
            uiState.postEvent(UiEvent.ToggleDownloadStatusBar(DownloadStatusBar.ACTIVE))
            uploadTracksUseCase().collect { result ->
                result.onSuccess { progress ->
                    // ProgressIndicator takes a fraction from 0 to 1.
                    uiState.postEvent(UiEvent.SetDownloadProgress(progress / 100f))
                    if(progress == 100){
                        _uploadTrackStatus.value = UploadStatus.UPLOADED
                        // This delay suspends inside collect, so the next emission waits until the
                        // bar has been hidden.
                        delay(1000)
                        uiState.postEvent(UiEvent.ToggleDownloadStatusBar(DownloadStatusBar.INACTIVE))
                    }
                }
                result.onFailure {
                    _uploadTrackStatus.value = UploadStatus.ERROR
                    uiState.postEvent(UiEvent.ToggleDownloadStatusBar(DownloadStatusBar.INACTIVE))
                }
            }
        }
    }

    /**
     * Nothing else in this class returns the status to IDLE, so UPLOADED or ERROR remains until
     * this is called.
     */
    fun resetUploadTrackStatus(){
        _uploadTrackStatus.value = UploadStatus.IDLE
    }

    fun uploadReportes(){

    }
}
