package me.gkd.xs.ps.app.network.result

/**
 * The result of a single request: the data on success, the error text otherwise.
 */
class UpdateUiState<T>(
    val isSuccess: Boolean,
    val data: T? = null,
    message: String = ""
) {
    val errorMsg: String = message
}
