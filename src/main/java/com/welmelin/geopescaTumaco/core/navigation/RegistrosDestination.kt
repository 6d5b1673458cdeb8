/*
 * Shows the reports from the view model's list flow, one row each with the report type's label,
 * its date and its description. A tap stores the selection before it navigates on the main
 * controller, not on the bottom bar's controller.
 */
package com.welmelin.geopescaTumaco.core.navigation

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.welmelin.geopescaTumaco.core.mappers.timestampToAAAAMMDD
import com.welmelin.geopescaTumaco.reporte.domain.models.TypeReport
import com.welmelin.geopescaTumaco.reporte.ui.ReportViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * The saved reports. A tap selects the report and opens its page (Registro), which reads the
 * selection from the same view model, held by the activity.
 */
@Composable
fun RegistrosDestination(mainNavController: NavController) {
    // Taken from the activity's store rather than this destination's back-stack entry, so the
    // selection is kept when the main controller leaves this tab.
    val reportViewModel: ReportViewModel = koinViewModel(viewModelStoreOwner = LocalActivity.current as ComponentActivity)
    // The list is empty until the flow first emits.
    val reports by reportViewModel.reportList.collectAsState(emptyList())

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(reports) { report ->
            ListItem(
                headlineContent = { Text(text = TypeReport[report.fkidtyperegister].orEmpty()) },
                overlineContent = { Text(text = timestampToAAAAMMDD(report.dateregister)) },
                supportingContent = { Text(text = report.description) },
                modifier = Modifier.clickable {
                    // The selection is set first, so it is already in place when the report page
                    // opens.
                    reportViewModel.selectReport(report.id!!)
                    mainNavController.navigate(Registro)
                }
            )
            // Every row gets a divider after it, including the last one.
            HorizontalDivider()
        }
    }
}
