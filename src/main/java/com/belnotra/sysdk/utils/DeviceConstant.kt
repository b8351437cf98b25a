/*
 * Device id: MD5 hex of brand, model and build fingerprint joined without separators.
 */
package com.belnotra.sysdk.utils

import android.os.Build

object DeviceConstant {
    fun getMathine_code(): String = MD5Util.md5(Build.BRAND + Build.MODEL + Build.FINGERPRINT)
}
