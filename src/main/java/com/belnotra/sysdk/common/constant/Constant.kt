/*
 * Process-wide mutable flag, true by default; @JvmField makes it a plain static field for Java.
 */
package com.belnotra.sysdk.common.constant

object Constant {
    @JvmField
    var IS_AUTO_LOGIN = true
}
