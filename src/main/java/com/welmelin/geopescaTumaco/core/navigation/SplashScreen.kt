package com.welmelin.geopescaTumaco.core.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.welmelin.geopescaTumaco.MainViewModel
import com.welmelin.geopescaTumaco.R
import com.welmelin.geopescaTumaco.auth.domain.model.Session

/**
 * Shows the logo until the stored session is known, then opens Main for a Success and Login for
 * anything else. Splash is popped off the back stack, so back from either leaves the app.
 */
@Composable
fun SplashScreen(navController: NavController, mainViewModel: MainViewModel) {
    // Loading until the session flow first emits.
    val session: Session by mainViewModel.sessionStatus.observeAsState(initial = Session.Loading)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.appbar_logo_3),
            contentDescription = "Geopesca Tumaco",
            modifier = Modifier
                .height(36.dp)
                .fillMaxWidth(),
            tint = MaterialTheme.colorScheme.primary,
        )
    }

    LaunchedEffect(session) {
        if (session != Session.Loading) {
            navController.navigate(if (session is Session.Success) Main else Login) {
                popUpTo<Splash> { inclusive = true }
            }
        }
    }
}
