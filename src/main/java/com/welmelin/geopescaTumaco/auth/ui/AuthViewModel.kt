/*
 * Holds the login screen's state. updateForm stores the typed email and password and recomputes
 * whether the form may be submitted. login passes the stored pair to the login use case inside the
 * view model's scope and publishes a status and a message. logout runs the logout use case. Each
 * value sits in a private MutableLiveData and is exposed read-only.
 */
package com.welmelin.geopescaTumaco.auth.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmelin.geopescaTumaco.auth.domain.usecases.GetSessionUseCase
import com.welmelin.geopescaTumaco.auth.domain.usecases.LoginUseCase
import com.welmelin.geopescaTumaco.auth.domain.usecases.LogoutUseCase
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class AuthViewModel(
    private val _loginUseCase : LoginUseCase,
    private val _logoutUseCase : LogoutUseCase,
    private val _getSessionUseCase : GetSessionUseCase
): ViewModel () {
    private val _email = MutableLiveData<String>()
    val email : LiveData<String> = _email


    private val _password = MutableLiveData<String>()
    val password : LiveData<String> = _password


    /**
     * Has no value until showPassword is first called, so observers need their own default.
     */
    private val _passwordVisibility = MutableLiveData<Boolean> ()
    val passwordVisibility : LiveData<Boolean> = _passwordVisibility


    private val _isFormValid = MutableLiveData<Boolean>()
    val isFormValid : LiveData<Boolean> = _isFormValid


    private val _loginStatus = MutableLiveData<LoginState>()
    val loginStatus : LiveData<LoginState> = _loginStatus


    private val _messageLogin = MutableLiveData<String>()
    val messageLogin : LiveData<String> = _messageLogin


    fun updateForm(emailForm: String, passwordForm: String) {
        _email.value = emailForm
        _password.value = passwordForm

        // Validity is recomputed on every edit from the same pair just stored.
        enableLogin(emailForm, passwordForm)
    }

    fun enableLogin(emailForm: String, passwordForm: String) {
        // Email and password each need at least four characters: "abc" with "1234" gives false,
        // and "abcd" with "1234" gives true.
        val emailValid =  emailForm.length > 3
        val passwordValid = passwordForm.length >= 4
        _isFormValid.value = emailValid && passwordValid
    }

    fun showPassword(value: Boolean) {
        _passwordVisibility.value = value
    }

    fun login() {
        // Set before the coroutine starts, so observers see LOADING at once while the use case
        // call is still suspended.
        _loginStatus.value = LoginState.LOADING

        viewModelScope.launch {
            // Reads the values last stored by updateForm, so the non-null assertions require
            // updateForm to have run before login.
            val result = _loginUseCase(
                name =  _email.value!!,
                password = _password.value!!
            )

            result.onSuccess { loginResponse ->
                _loginStatus.value = LoginState.SUCCESS
                 _messageLogin.value = "Bienvenido ${loginResponse.name}"
            }
            result.onFailure { error ->
                _loginStatus.value = LoginState.ERROR
                _messageLogin.value = error.message
            }
        }
    }

    fun logout() {
        // Both logouts pop Main, which owns this view model: its scope is cancelled then, so the
        // session's deletion runs outside it and is not cut off before it is written.
        viewModelScope.launch(NonCancellable) {
            _logoutUseCase()
        }
    }
}
