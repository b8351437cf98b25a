/*
 * Entry points for the SDK dialogs, shown on the activity's fragment manager under fixed tags
 * (login, account) that the tests look up. Confirming the login-success alert opens the account
 * dialog. showNoticeDialog shows the small account's notice, or an empty message when none is
 * stored.
 */
@file:Suppress("DEPRECATION")

package com.belnotra.sysdk.utils

import android.app.Activity
import android.app.AlertDialog
import com.belnotra.sysdk.database.UserHelper
import com.belnotra.sysdk.ui.login.AccountDialog
import com.belnotra.sysdk.ui.login.LoginDialog

object DialogUtils {
    fun showLoginDialog(activity: Activity) = LoginDialog().show(activity.fragmentManager, "login")

    fun showAccountDialog(activity: Activity) = AccountDialog().show(activity.fragmentManager, "account")

    fun showLoginSuccessDialog(activity: Activity) {
        AlertDialog.Builder(activity).setMessage("${UserHelper.userInfo?.username} 登录成功")
            .setPositiveButton("进入游戏") { _, _ -> showAccountDialog(activity) }.show()
    }

    fun showCustomNoticeDialog(activity: Activity, msg: String) {
        AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show()
    }

    fun showNoticeDialog(activity: Activity) = showCustomNoticeDialog(activity, UserHelper.smallUserInfo?.notice ?: "")
}
