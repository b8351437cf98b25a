/*
 * Holds process-wide SDK switches as mutable fields, plus the string codes that mark a successful
 * HTTP response.
 */
package com.belnotra.sysdk.common

object Config {
    //打开日志
    @JvmField
    var LOG_ENABLE = false

    @JvmField
    var DEBUG = false

    const val CODE_HTTP_RESPONSE_SUCCESS = "1"
    const val APP_CODE_HTTP_RESPONSE_SUCCESS = "200"

    //true 支付使用自带h5收银台
    @JvmField
    var PAY_MODE_H5 = true

    var IS_TO_MWSY = true
}
