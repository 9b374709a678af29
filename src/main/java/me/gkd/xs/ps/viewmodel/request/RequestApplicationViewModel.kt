package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.getApiService
import me.gkd.xs.ps.app.util.AppCache
import me.gkd.xs.ps.data.model.bean.body.application.UpdateConsultingLongRequest
import me.gkd.xs.ps.data.model.bean.body.application.UpdateCounselorLeaveRequest

class RequestApplicationViewModel {
    /**
     * Returns the updateConsultingLong result unchanged, as the last expression in run.
     */
    suspend fun postUpdateConsultingLong(consultingLongID: Int, consultingLongState: Int) = run {
        val request = UpdateConsultingLongRequest(consultingLongID, consultingLongState)
        getApiService().updateConsultingLong(request)
    }

    suspend fun postUpdateCounselorLeave(leaveID: Int, status: Int) = run {
        // AppCache.user must be set before this call; otherwise !! throws NullPointerException and
        // no request is sent.
        val userId = AppCache.user!!.userID
        val request = UpdateCounselorLeaveRequest(userId, leaveID, status)
        getApiService().updateCounselorLeave(request)
    }
}
