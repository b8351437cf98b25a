/*
 * Single-method interface, so callers pass a lambda receiving the logged-in UserInfo.
 */
package com.belnotra.sysdk.callback

import com.belnotra.sysdk.entity.UserInfo

fun interface LoginCallback {
    fun onLoginSuccess(userInfo: UserInfo)
}
