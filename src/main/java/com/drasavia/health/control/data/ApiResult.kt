package com.drasavia.health.control.data

/**
 * The state of one request for a LiveData: loading, success with its data, or error with a
 * message. apiType names the request an error came from.
 */
class ApiResult<T>(val status: Status, val data: T?, val message: String, val apiType: String = "") {
    companion object {
        fun <T> success(data: T?): ApiResult<T> = ApiResult(Status.SUCCESS, data, "")

        fun <T> error(msg: String?): ApiResult<T> = ApiResult(Status.ERROR, null, msg ?: "")

        fun <T> error(apiType: String, msg: String?): ApiResult<T> = ApiResult(Status.ERROR, null, msg ?: "", apiType)

        fun <T> loading(): ApiResult<T> = ApiResult(Status.LOADING, null, "")
    }
}
