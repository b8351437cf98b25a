/*
 * Envelope for every reply: code picks success, token expiry (-2) or service not open (-3), and
 * data may be null even on success.
 */
package com.belnotra.sysdk.http

import com.belnotra.sysdk.common.Config

class BaseResponse<T>(val code: String, val msg: String, val data: T?) {
    val isSuccess
        get() = code == Config.CODE_HTTP_RESPONSE_SUCCESS

    val isTokenOutDate
        get() = code == "-2"

    val isNotYetOpenService
        get() = code == "-3"
}
