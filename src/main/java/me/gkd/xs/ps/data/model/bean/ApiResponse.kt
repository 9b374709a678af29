/*
 * Wraps a server reply made of a code, a message, a typed payload and a count. It exposes each
 * value through BaseResponse's overrides and through lowercase property aliases.
 */
package me.gkd.xs.ps.data.model.bean

import me.gkd.xs.network.BaseResponse

data class ApiResponse<T>(
    @JvmField val Code: Int,
    @JvmField val Message: String,
    @JvmField val Data: T,
    @JvmField val Counts: Int = 0
) : BaseResponse<T>() {
    val code get() = Code
    val message get() = Message
    val data get() = Data
    val counts get() = Counts
    /**
     * Success means the code is exactly zero; any other code counts as failure.
     */
    override fun isSucces() = this.Code == 0
    override fun getResponseCode(): Int = this.Code
    override fun getResponseMsg(): String = this.Message
    override fun getResponseData(): T = this.Data
    override fun getResponseCounts(): Int = this.Counts
}
