/*
 * Subclass of BaseViewModel that declares no members; its init block constructs two
 * MutableLiveData<Any> instances.
 */
package me.gkd.xs.ps.viewmodel.request

import androidx.lifecycle.MutableLiveData
import me.gkd.xs.base.viewmodel.BaseViewModel

class RequestInformationViewModel : BaseViewModel() {
    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }
}
