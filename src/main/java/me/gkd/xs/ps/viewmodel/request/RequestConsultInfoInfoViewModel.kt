/*
 * Holds only a private string ResultState LiveData and exposes no methods.
 */
package me.gkd.xs.ps.viewmodel.request

import androidx.lifecycle.MutableLiveData
import me.gkd.xs.state.ResultState
import me.gkd.xs.base.viewmodel.BaseViewModel

class RequestConsultInfoInfoViewModel : BaseViewModel() {

    private val response = MutableLiveData<ResultState<String>>()
}
