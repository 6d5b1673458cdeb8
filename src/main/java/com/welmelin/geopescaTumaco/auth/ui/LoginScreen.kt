/*
 * Renders a Compose login form whose state lives in an AuthViewModel obtained through Koin, with
 * its LiveData fields observed as Compose state. Each edit sends both field values back through
 * updateForm, so the view model holds the email and password the screen shows. A login is started
 * by the button or by the keyboard Done action, and both check isFormValid first. A LaunchedEffect
 * keyed on the login status and message shows a toast, and on success it also calls the navigation
 * callback supplied by the caller.
 */
package com.welmelin.geopescaTumaco.auth.ui

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import org.koin.androidx.compose.koinViewModel
import com.welmelin.geopescaTumaco.R

@Composable
fun LoginScreen(navigateToHome: () -> Unit) {

    val context = LocalContext.current

    // koinViewModel resolves the view model for the current ViewModelStoreOwner, so every
    // recomposition gets the same instance and the form's values survive it.
    val authViewModel: AuthViewModel = koinViewModel()
    // The initial values apply only until the LiveData delivers a value, so the fields start empty
    // and non-null on the first composition.
    val email: String by authViewModel.email.observeAsState(initial = "")
    val password: String by authViewModel.password.observeAsState(initial = "")
    val passwordVisibility: Boolean by authViewModel.passwordVisibility.observeAsState(initial = false)
    val isFormValid: Boolean by authViewModel.isFormValid.observeAsState(initial = false)
    val message: String by authViewModel.messageLogin.observeAsState(initial = "")
    // PENDING falls into the else branch of the effect below, so no toast or navigation happens
    // before a login attempt.
    val loginState: LoginState by authViewModel.loginStatus.observeAsState(initial = LoginState.PENDING)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.surface), contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {

            // While LOADING, the text replaces the whole form, so the fields and button are gone
            // and cannot start a second login until the status changes.
            if (loginState == LoginState.LOADING) {
                Text(text = "Cargando...")
            } else {

                Image(
                    painter = painterResource(id = R.drawable.pesquero),
                    contentDescription = "Entidades ejecutoras",
                    modifier = Modifier
                        .width(100.dp)
                        .aspectRatio(1f),
                )

                Spacer(modifier = Modifier.height(20.dp))

                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.appbar_logo_3),
                    contentDescription = "Localized description",
                    modifier = Modifier
                        .height(36.dp)
                        .fillMaxWidth(),
                    tint = MaterialTheme.colorScheme.primary,
                )

                Spacer(modifier = Modifier.height(100.dp))


                OutlinedTextField(
                    value = email,
                    onValueChange = { authViewModel.updateForm(it, password) },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(text = "Correo electrónico") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
                )

                Spacer(modifier = Modifier.height(16.dp))

                OutlinedTextField(
                    value = password,
                    onValueChange = { authViewModel.updateForm(email, it) },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(text = "Contraseña") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        if (isFormValid) {
                            authViewModel.login()
                        }
                    }),
                    visualTransformation = if (passwordVisibility) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        IconButton(
                            onClick = {
                                authViewModel.showPassword(!passwordVisibility)
                            }
                        ) {
                            Icon(
                                imageVector = if (passwordVisibility) ImageVector.vectorResource(
                                    R.drawable.visibility_off
                                ) else ImageVector.vectorResource(
                                    R.drawable.visibility
                                ),
                                contentDescription = "Ver contraseña"
                            )
                        }
                    }
                )

                Spacer(modifier = Modifier.height(64.dp))

                Button(
                    onClick = { authViewModel.login() },
                    modifier = Modifier.align(Alignment.End),
                    enabled = isFormValid,
                    contentPadding = PaddingValues(8.dp)
                ) {
                    Text(text = "INGRESAR")
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.arrow_forward),
                        contentDescription = "Arrow"
                    )
                }

            }
        }
    }

    // Keys on both status and message, so the effect reruns when either changes. If one ERROR is
    // followed by another ERROR with different text, the new message is still shown. The effect
    // does not rerun when both values repeat exactly.
    LaunchedEffect(loginState, message) {
        when (loginState) {
            LoginState.SUCCESS -> {
                // The toast is shown before navigating, so the success message remains visible
                // after navigateToHome moves away from this screen.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                navigateToHome()
            }

            LoginState.ERROR -> {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }

            else -> {
            }
        }
    }

}

@Preview(showBackground = true)
@Composable
fun BodyPreview() {

    // The trailing lambda is the navigation callback, left empty so the preview navigates nowhere.
    LoginScreen {

    }

}
