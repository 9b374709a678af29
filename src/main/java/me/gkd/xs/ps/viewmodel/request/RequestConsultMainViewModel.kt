/*
 * Backs the consult main screen with two loads: the list of consult addresses and the consult
 * schedule list. Each method passes its API call and a LiveData to request, and that ResultState
 * holder is where observers receive the result. The schedule call sends scheduleListRequest, so
 * callers set its fields before calling loadConsultHome.
 */
package me.gkd.xs.ps.viewmodel.request

import androidx.lifecycle.MutableLiveData
import me.gkd.xs.state.ResultState
import me.gkd.xs.base.viewmodel.BaseViewModel
import me.gkd.xs.ps.app.event.request
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.SchoolBean
import me.gkd.xs.ps.data.model.bean.body.ScheduleListResponse

/**
 * 请求咨询首页
 */
class RequestConsultMainViewModel : BaseViewModel() {
    
    private val schoolList = ArrayList<SchoolBean.AddressBean>()

    // 咨询排期列表
    val scheduleListResult = MutableLiveData<ResultState<ScheduleListResponse>>()
    val scheduleListRequest = ScheduleListResponse.Request()

    // 咨询地点
    val schoolResult = MutableLiveData<ResultState<SchoolBean>>()


    /**
     * 获取所有地址
     */
    fun loadConsultAddressList() {
        request({
           getApiService().getConsultAddressList()
        }, schoolResult)
    }

    /**
     * 获取排期列表数据
     */
    fun loadConsultHome() {
        request({
            getApiService().getScheduleList(
                scheduleListRequest
            )
        }, scheduleListResult)
    }
    

}
