/*
 * Holds the state for a map-based report screen: the camera position, the stored reports, the
 * chosen report and the progress of adding a new report. Camera moves keep the current position,
 * and addReport later turns that position into the new report's location. addReport reads the
 * signed-in session, builds a Report, saves it through the repository and moves the status from
 * LOADING to SAVED or ERROR. reportList shares one repository stream, and selectedReport joins
 * that stream with the chosen id.
 */
package com.welmelin.geopescaTumaco.reporte.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.welmelin.geopescaTumaco.auth.domain.interfaceAdapters.IAuthRepository
import com.welmelin.geopescaTumaco.auth.domain.model.Session
import com.welmelin.geopescaTumaco.reporte.domain.adapters.IReportRepository
import com.welmelin.geopescaTumaco.reporte.domain.models.Report
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReportViewModel(
    private val reportRepository: IReportRepository,
    private val authRepository: IAuthRepository
) : ViewModel() {
    private val _addReportStatus = MutableStateFlow(AddReportStatus.CAPTURING)
    val addReportStatus = _addReportStatus
    private val _currentCameraPosition = MutableStateFlow(LatLng(0.0, 0.0))
    val currentCameraPosition: StateFlow<LatLng> = _currentCameraPosition.asStateFlow()

    /**
     * Keeps the repository stream alive for 5000 ms after the last collector leaves, so a short
     * gap such as a screen rotation does not restart it, and it starts from an empty list.
     */
    val reportList: Flow<List<Report>> = reportRepository
        .getReports()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())


    private val _idSelectedReport = MutableStateFlow<Int?>(null)
    /**
     * Because null ids are filtered out, nothing is emitted until selectReport is called; find
     * yields null when the chosen id is no longer in the list.
     */
    val selectedReport: Flow<Report?> = _idSelectedReport
        .filter { it != null }
        .combine(reportList) { idSelectedReport, reports ->
            reports.find { it.id == idSelectedReport }
        }

    fun selectReport(id: Int) {
        _idSelectedReport.update { id }
    }

    fun updateCurrentCameraPosition(coordinates: LatLng) {
        Log.d("MAPVIEWMODEL", "Updating current camera position to $coordinates")
        _currentCameraPosition.value = coordinates
    }

    fun selectLocation() {
        _addReportStatus.update { AddReportStatus.COLLECTING }
    }

    /**
     * The status passes through SAVING only briefly, since the coroutine in addReport sets LOADING
     * as soon as it runs.
     */
    fun confirmData(typeId: Int, description: String) {

        _addReportStatus.update { AddReportStatus.SAVING }
        addReport(typeId, description)
    }

    fun resetAddReportStatus() {
        _addReportStatus.update { AddReportStatus.IDLE }
    }

    fun addReport(typeId: Int, description: String) {
        // The position is read before launching, so the report keeps the camera position at the
        // time of the call even if the camera moves while the save runs.
        val coordinates = _currentCameraPosition.value
        viewModelScope.launch {
            _addReportStatus.update { AddReportStatus.LOADING }
            try {
                // Only the current session value is taken; later session changes do not reach this
                // save.
                val user = authRepository.getUser().first()
                if (user is Session.Success) {
                    val report = Report(
                        description = description,
                        fkidtyperegister = typeId,
                        fkiduser = user.user.iduser,
                        dateregister = System.currentTimeMillis(),
                        lat = coordinates.latitude,
                        lng = coordinates.longitude
                    )
                    // A failed save throws here and ends in ERROR.
                    reportRepository.addReport(report).getOrThrow()
                    _addReportStatus.update { AddReportStatus.SAVED }
                } else {
                    // Any session other than Success goes to the catch below and ends in ERROR.
                    throw Exception("No se pudo obtener el usuario actual")
                }
            } catch (e: Exception) {
                _addReportStatus.update { AddReportStatus.ERROR }
            }

        }
    }

    /**
     * Runs the upload in the ViewModel scope without changing addReportStatus.
     */
    fun uploadReport(report: Report) {
        viewModelScope.launch {
            reportRepository.uploadReport(report)
        }
    }

    fun deleteReport(report: Report) {
        viewModelScope.launch {
            reportRepository.deleteReport(report)
        }
    }

}
