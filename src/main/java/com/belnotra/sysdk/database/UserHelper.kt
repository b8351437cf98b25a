/*
 * Keeps the signed-in session in process-wide fields. loginSuccess stores the account;
 * smallUsernameLoginSuccess then stores the chosen small-username entry, reports it to the
 * registered login callback and shows the float view. logout clears all three fields and hides the
 * float view.
 */
package com.belnotra.sysdk.database

import com.belnotra.sysdk.callback.CallbackManager
import com.belnotra.sysdk.entity.SetPwdEntity
import com.belnotra.sysdk.entity.SmallUserInfoEntity
import com.belnotra.sysdk.entity.SmallUsername
import com.belnotra.sysdk.entity.UserInfo
import com.belnotra.sysdk.manager.FloatViewManager

object UserHelper {
    @JvmStatic
    var userInfo: UserInfo? = null

    @JvmStatic
    var smallUserInfo: SmallUserInfoEntity? = null

    var isRealName: Boolean = false

    @JvmStatic
    fun logout() {
        userInfo = null
        smallUserInfo = null
        isRealName = false
        FloatViewManager.getInstance().hideFloatView()
    }

    fun loginSuccess(userInfo: UserInfo) {
        this.userInfo = userInfo
    }

    fun smallUsernameLoginSuccess(smallUserInfoEntity: SmallUserInfoEntity) {
        this.smallUserInfo = smallUserInfoEntity
        // If no login callback is registered, the report is skipped, but the float view is still
        // shown.
        CallbackManager.instance.loginCallback?.run {
            onLoginSuccess(createCPUserInfo(smallUserInfoEntity))
        }
        FloatViewManager.getInstance().showFloatView()
    }

    private fun createCPUserInfo(smallUserInfo: SmallUserInfoEntity): UserInfo {
        // Takes game_name from the account stored by loginSuccess; if no account is stored, it
        // falls back to an empty string.
        val game_name = userInfo?.game_name ?: ""
        val smallUsernames: MutableList<SmallUsername> = ArrayList()
        val activeSmallUsername = SetPwdEntity("", "")
        return UserInfo(
            smallUserInfo.app_uid,
            smallUserInfo.username,
            "",
            smallUserInfo.mobile,
            smallUserInfo.token,
            "",
            game_name,
            smallUsernames,
            activeSmallUsername
        )
    }

}
