/*
 * Wraps a successful ApiResponse in an UpdateUiState marked true, with the response and its
 * Message.
 */
package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.data.model.bean.ApiResponse

object AddCourseSeeNumSuccessHandler : (ApiResponse<Any>) -> Unit {
    override fun invoke(it: ApiResponse<Any>) {
        UpdateUiState(true, it, it.Message)
    }
}
