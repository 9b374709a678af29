/*
 * Exposes consultation home responses as an observable LiveData list, holding no other state.
 */
package me.gkd.xs.ps.viewmodel.request

import androidx.lifecycle.MutableLiveData
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.data.model.bean.body.GetConsultHomeResponse

class RequestGkdHomeViewModel : BaseViewModel() {

    val consultDataList = MutableLiveData<List<GetConsultHomeResponse>>()

}
