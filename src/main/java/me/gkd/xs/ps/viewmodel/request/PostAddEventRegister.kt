/*
 * Builds an AddEventRegisterRequest from the three arguments and returns the service's
 * addEventRegister result unchanged.
 */
package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.AppApiService
import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.data.model.bean.huodong.AddEventRegisterRequest

suspend fun AppApiService.postAddEventRegister(eventKey: String,status:String, SourceFlg:Int) = run {
        // eventKey is passed by position, the other two by name.
        getApiService().addEventRegister(AddEventRegisterRequest(eventKey,status=status, SourceFlg = SourceFlg))  //使用getApiService()获得到服务接口实例，可依此调用该接口中的方法
    }
