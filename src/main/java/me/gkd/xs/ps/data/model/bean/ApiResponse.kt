package me.gkd.xs.ps.data.model.bean

import me.gkd.xs.network.BaseResponse

data class ApiResponse<T>(
    val Code: Int,
    val Message: String,
    val Data: T,
    val Counts: Int = 0
) : BaseResponse<T>() {
    /**
     * Success only when Code is exactly 0; every other code means failure.
     */
    override fun isSucces() = this.Code == 0
    override fun getResponseCode(): Int = this.Code
    override fun getResponseMsg(): String = this.Message
    override fun getResponseData(): T = this.Data
    override fun getResponseCounts(): Int = this.Counts
}
