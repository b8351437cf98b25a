/*
 * MD5 of the string's UTF-8 bytes as 32 lowercase hex digits, two per byte.
 */
package com.belnotra.sysdk.utils

import java.security.MessageDigest

object MD5Util {
    fun md5(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
