package com.weldaza.fma.feature.login

import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldaza.akrfitness.R

/** What the create-account landing shows: the studio's logo (the app is branded with it). */
data class LoginOptionsState(@DrawableRes val studioLogoId: Int?)

class CreateAccountLandingViewModel : ViewModel() {
    val uiState: LiveData<LoginOptionsState> = MutableLiveData(LoginOptionsState(R.mipmap.ic_launcher))
}
