/*
 * Login form: requires both fields non-empty after trimming, sends a signed login request and, on
 * success, records the session, saves the credentials locally, closes itself and shows the success
 * alert.
 */
package com.belnotra.sysdk.ui.login

import android.widget.EditText
import com.belnotra.sysdk.common.java.SdkConstants
import com.belnotra.sysdk.database.UserHelper
import com.belnotra.sysdk.database.UserInfoDao
import com.belnotra.sysdk.entity.UserInfoDaoEntity
import com.belnotra.sysdk.http.RetrofitClient
import com.belnotra.sysdk.ui.base.BaseDialog
import com.belnotra.sysdk.utils.DeviceConstant
import com.belnotra.sysdk.utils.DialogUtils
import com.belnotra.sysdk.utils.MD5Util

class LoginDialog : BaseDialog() {

    override fun getLayoutName() = "mw_login"

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initListener() {
        setClickListener("mw_tv_login") {
            login()
        }
    }

    private fun login() {
        val username = findView<EditText>("mw_et_username").text.toString().trim()
        val pwd = findView<EditText>("mw_et_password").text.toString().trim()
        if (username.isEmpty() || pwd.isEmpty()) {
            showToast("请输入账号和密码")
            return
        }
        // Same values the interceptor appends, then the client key with no separator; with
        // GameActivity's settings:
        // username=player&password=secret&appid=1001&channel=1&system=1&machine_code=<device
        // md5>game-client-key, whose MD5 is sent.
        val sign = "username=$username&password=$pwd&appid=${SdkConstants.APP_ID}&channel=${SdkConstants.getChannelId()}&system=1&machine_code=${DeviceConstant.getMathine_code()}${SdkConstants.CLIENT_KEY}"
        // Only success is handled here; errors fall back to BaseDialog's toast of the server
        // message.
        request(RetrofitClient.getApi().login(username, pwd, MD5Util.md5(sign))) {
            UserHelper.loginSuccess(it)
            // Stores the trimmed password so a later start can log in from this row; the database
            // is closed right after.
            val dao = UserInfoDao(mActivity)
            dao.insert(UserInfoDaoEntity(it.uid, it.username, pwd))
            dao.closeDataBase()
            dismissAllowingStateLoss()
            DialogUtils.showLoginSuccessDialog(mActivity)
        }
    }
}
