/*
 * Saved-login row; the UserInfo constructor fills pwd with an empty string.
 */
package com.belnotra.sysdk.entity

class UserInfoDaoEntity(val uid: String, var username: String, var pwd: String) {
    constructor(userInfo: UserInfo) : this(userInfo.uid, userInfo.username, "")
}
