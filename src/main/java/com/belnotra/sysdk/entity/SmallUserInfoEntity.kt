/*
 * Session data from a small account login; isShowNoticeDialog is true only when notice has text.
 */
package com.belnotra.sysdk.entity

data class SmallUserInfoEntity(
    val app_uid: String,
    val username: String,
    val mobile: String?,
    val token: String,
    val notice: String?,
) {
    val isShowNoticeDialog
        get() = !notice.isNullOrEmpty()
}
