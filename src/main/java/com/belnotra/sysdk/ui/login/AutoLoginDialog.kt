/*
 * Non-cancelable dialog that silently logs in with the last stored account, or falls back to the
 * login dialog when no account is stored or the request fails. While the request runs, a countdown
 * labels the switch-account button, and success is held back until at least 3 seconds after the
 * request started, which gives the user time to switch. On success the user is cached in
 * UserHelper, the credentials are persisted, the login-success dialog is shown and
 * Constant.IS_AUTO_LOGIN is cleared. mHandler holds the delayed success step, so it is cleared on
 * switch and on destroy.
 */
package com.belnotra.sysdk.ui.login

import android.os.CountDownTimer
import android.os.Handler
import android.widget.TextView
import com.belnotra.sysdk.common.constant.Constant
import com.belnotra.sysdk.common.java.SdkConstants
import com.belnotra.sysdk.database.UserHelper
import com.belnotra.sysdk.database.UserInfoDao
import com.belnotra.sysdk.entity.UserInfo
import com.belnotra.sysdk.entity.UserInfoDaoEntity
import com.belnotra.sysdk.http.RetrofitClient
import com.belnotra.sysdk.ui.base.BaseDialog
import com.belnotra.sysdk.utils.DeviceConstant
import com.belnotra.sysdk.utils.DialogUtils
import com.belnotra.sysdk.utils.MD5Util

class AutoLoginDialog : BaseDialog() {

    private val mTvSwitchAccount: TextView by lazy { findView<TextView>("mw_tv_switch_account") }

    override fun getLayoutName() = "mw_auto_login"

    override fun getCancelAble() = false

    override fun getDialogWidth(): Int {
        return (SdkConstants.getScreenWith() * 0.85F).toInt()
    }

    override fun initData() {
        val dao = UserInfoDao(mActivity)
        val userInfoEntity = dao.getLastLoginUserInfo() // 上次登陆成功的账号
        if (userInfoEntity != null) {
            mCountDownTimer.start()
            // processLoginSuccess measures its 3-second minimum from this timestamp.
            mLoginStartTimestamp = System.currentTimeMillis()
            findView<TextView>("mw_tv_username").text = userInfoEntity.username
            // Fields are signed in a fixed order with the client key appended directly after the
            // machine code, then hashed with MD5; the stored pwd value is sent as stored.
            val sign = "username=${userInfoEntity.username}&password=${userInfoEntity.pwd}&appid=${SdkConstants.APP_ID}&channel=${SdkConstants.getChannelId()}&system=1&machine_code=${DeviceConstant.getMathine_code()}${SdkConstants.CLIENT_KEY}"
            request(RetrofitClient.getApi().login(userInfoEntity.username, userInfoEntity.pwd, MD5Util.md5(sign)), {
                processLoginError(it.msg)
            }, false) {
                processLoginSuccess(it, userInfoEntity.pwd)
            }
        } else {
            toLoginDialog()
        }
        // The database is closed right after the lookup, before the response arrives;
        // loginSuccessToNexDialog opens its own UserInfoDao.
        dao.closeDataBase()
    }

    override fun initView() {
    }

    override fun initListener() {
        setClickListener("mw_tv_switch_account") {
            // Removing pending callbacks stops a delayed loginSuccessToNexDialog from showing the
            // success dialog after the user has switched away.
            mHandler.removeCallbacksAndMessages(null)
            DialogUtils.showLoginDialog(mActivity)
            dismiss()
        }
    }

    private fun processLoginError(msg: String) {
        showToast(msg)
        toLoginDialog()
    }

    fun processLoginSuccess(userInfo: UserInfo, pwd: String) {
        // Example: a response 1200 ms after the start posts the next step 1800 ms later, and a
        // response at 3500 ms runs it immediately.
        val diff = System.currentTimeMillis() - mLoginStartTimestamp
        // 登录时间低于3秒，延时显示下一个窗口
        if (diff < 3 * 1000) {
            mHandler.postDelayed({
                loginSuccessToNexDialog(userInfo, pwd)
            }, 3 * 1000 - diff)
        } else {
            loginSuccessToNexDialog(userInfo, pwd)
        }
    }

    private fun loginSuccessToNexDialog(userInfo: UserInfo, pwd: String) {
        // 缓存本次登录用户信息
        UserHelper.loginSuccess(userInfo)
        // 持久化本次登录用户账号密码
        val dao = UserInfoDao(mActivity)
        val userInfoDaoEntity = UserInfoDaoEntity(userInfo)
        // username and pwd are set explicitly after construction, so the stored password is the
        // one the caller passed in.
        userInfoDaoEntity.username = userInfo.username
        userInfoDaoEntity.pwd = pwd
        dao.insert(userInfoDaoEntity)
        dao.closeDataBase()
        dismissAllowingStateLoss()
        // 显示下一个弹窗
        DialogUtils.showLoginSuccessDialog(mActivity)
        Constant.IS_AUTO_LOGIN = false
    }

    private fun toLoginDialog() {
        DialogUtils.showLoginDialog(mActivity)
        dismissAllowingStateLoss()
    }

    private var mLoginStartTimestamp: Long = 0

    /**
     * 3500 ms in 1000 ms steps; the first tick shows 3 by integer division of 3500/1000, and
     * onFinish pins the label to 0.
     */
    private val mCountDownTimer: CountDownTimer = object : CountDownTimer(3500, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            mTvSwitchAccount.text = "切换账号(${millisUntilFinished / 1000})"
        }

        override fun onFinish() {
            mTvSwitchAccount.text = "切换账号(0)"
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the dialog; here it
     * carries only the delayed success step.
     */
    private val mHandler = Handler()

    /**
     * Cancelling both stops timer ticks from writing to the destroyed view and keeps the delayed
     * success step from running after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        mCountDownTimer.cancel()
    }
}
