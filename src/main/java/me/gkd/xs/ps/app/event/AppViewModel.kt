/*
 * Holds app-wide observable state: the current user, a login event stream, a private mode event
 * and a consult response object; the user and mode are filled from stored values when it is
 * created.
 */
package me.gkd.xs.ps.app.event

import com.kunminx.architecture.ui.callback.UnPeekLiveData
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.callback.livedata.event.EventLiveData
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.app.util.AppSettings
import me.gkd.xs.ps.data.model.bean.LoginResponse
import me.gkd.xs.ps.data.model.bean.body.SubmitConsultResponse

class AppViewModel : BaseViewModel() {
    /**
     * Built to accept null values.
     */
    val userInfo: UnPeekLiveData<LoginResponse.LoginResponseBean> =
        UnPeekLiveData.Builder<LoginResponse.LoginResponseBean>().setAllowNullValue(true).create()

    var isRefresh = false
    val loginLiveData = EventLiveData<LoginResponse.LoginResponseBean?>()
    private val event: EventLiveData<Int> = EventLiveData()

    val consultResponse: SubmitConsultResponse = SubmitConsultResponse()

    init {
        userInfo.setValue(AppCache.user)
        event.setValue(AppSettings.mode)
    }
}
