/*
 * Holds private state for report requests: a multipart body builder, a KeysBean instance and a
 * LiveData for a report key.
 */
package me.gkd.xs.ps.viewmodel.request

import androidx.lifecycle.MutableLiveData
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.data.model.bean.KeysBean
import okhttp3.MultipartBody

class RequestReportViewModel : BaseViewModel() {
    private val _reportKey = MutableLiveData<Any>()
    private val requestBuilder = MultipartBody.Builder()
    private val keysBean = KeysBean()

}
