/*
 * Turns any AppException into an UpdateUiState marked false with an empty PostPaperInforBCBean,
 * without the exception's message.
 */
package me.gkd.xs.ps.viewmodel.request

import me.gkd.xs.network.AppException
import me.gkd.xs.ps.app.network.result.UpdateUiState
import me.gkd.xs.ps.data.model.bean.evaluation.PostPaperInforBCBean

object GetEduInfoAppErrorHandler : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        UpdateUiState(false, PostPaperInforBCBean())
    }
}
