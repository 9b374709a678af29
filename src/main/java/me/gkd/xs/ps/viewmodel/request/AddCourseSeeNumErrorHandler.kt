/*
 * Maps a failed request's AppException to an UpdateUiState marked false, carrying an empty
 * AddressDetailBean and the exception's errorMsg.
 */
package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.network.AppException
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.data.model.bean.huodong.AddressDetailBean

object AddCourseSeeNumErrorHandler : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        UpdateUiState(false, AddressDetailBean(), it.errorMsg)
    }
}
