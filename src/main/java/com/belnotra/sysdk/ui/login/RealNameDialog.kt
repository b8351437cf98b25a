/*
 * Collects a real name and ID card number in a dialog that cannot be cancelled, signs them with
 * MD5 and submits real-name verification. The optional SmallUsername passed to newInstance decides
 * the flow. With one, a successful verification, or "later" when verification is not forced,
 * continues into smallUsernameLogin. Without one, the dialog returns to the account dialog.
 * smallUsernameLogin signs the current user's uid and token with the sub-account's app_uid, then
 * either records the login or routes each error to re-login, a notice or a toast.
 */
package com.belnotra.sysdk.ui.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belnotra.sysdk.common.java.SdkConstants
import com.belnotra.sysdk.database.UserHelper
import com.belnotra.sysdk.entity.SmallUsername
import com.belnotra.sysdk.http.RetrofitClient
import com.belnotra.sysdk.ui.base.BaseDialog
import com.belnotra.sysdk.ui.pay.SdkRepositoryInterface
import com.belnotra.sysdk.utils.DeviceConstant
import com.belnotra.sysdk.utils.DialogUtils
import com.belnotra.sysdk.utils.MD5Util

class RealNameDialog : BaseDialog() {

    private val mEtName: EditText by lazy { findView<EditText>("mw_et_name") }
    private val mEtCardId: EditText by lazy { findView<EditText>("mw_et_card_id") }
    /**
     * Null when the dialog was built without a sub-account. This null check drives both button
     * visibility and what follows a successful verification.
     */
    private val mSmallUsername: SmallUsername? by lazy {
        arguments?.getSerializable("small_username") as? SmallUsername
    }

    override fun getLayoutName(): String = "mw_real_name"

    override fun getCancelAble() = false

    override fun initView() {
        // INVISIBLE rather than GONE keeps the button's space in the layout while hiding it.
        findView<TextView>("mw_tv_later").visibility = //小号登录且非强制实名时显示
            if (mSmallUsername == null || SdkRepositoryInterface.getInstance().isForceRealName) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        findView<ImageView>("mw_iv_back").visibility = //普通登录时显示
            if (mSmallUsername != null) View.GONE else View.VISIBLE
    }

    override fun initData() {
    }

    override fun initListener() {

        /**
         * 确认认证
         */
        setClickListener("mw_tv_confirm") {
            realName()
        }


        /**
         * 稍后认证事件
         */
        setClickListener("mw_tv_later") {
            smallUsernameLogin(mSmallUsername)
        }

        /**
         * 返回事件
         */
        setClickListener("mw_iv_back") {
            dismissAllowingStateLoss()
            DialogUtils.showAccountDialog(mActivity)
        }
    }

    /**
     * 实名认证
     */
    private fun realName() {
        val name = mEtName.text.toString().trim()
        val cardId = mEtCardId.text.toString().trim()
        // When both fields are empty, one general prompt is shown instead of the per-field
        // messages.
        if (name.isEmpty() && cardId.isEmpty()) {
            showToast("游戏需实名认证才能进入，请先实名认证")
            return
        }
        if (name.isEmpty()) {
            showToast("请输入姓名")
            return
        }
        if (cardId.isEmpty()) {
            showToast("请输入身份证号码")
            return
        }
        // Fields are joined in a fixed order with the client key appended without a separator. If
        // userInfo is null, the template renders the uid as "null".
        val sign = MD5Util.md5("uid=${UserHelper.userInfo?.uid}&real_name=$name&id_card=$cardId&appid=${SdkConstants.APP_ID}${SdkConstants.CLIENT_KEY}")
        request(RetrofitClient.getApi().realName(name, cardId, sign), noDataSuccess = {
            showToast("实名认证成功！")
            UserHelper.isRealName = true
            if (mSmallUsername != null) {
                smallUsernameLogin(mSmallUsername)
            } else {
                dismissAllowingStateLoss()
                DialogUtils.showAccountDialog(mActivity)
            }
        })
    }

    companion object {
        fun newInstance(smallUsername: SmallUsername? = null): RealNameDialog {
            val dialog = RealNameDialog()
            // Arguments stay unset without a sub-account, so mSmallUsername resolves to null.
            if (smallUsername != null) {
                val bundle = Bundle()
                bundle.putSerializable("small_username", smallUsername)
                dialog.arguments = bundle
            }
            return dialog
        }
    }
}

/**
 * Declared as a BaseDialog extension so a dialog can start sub-account login and dismiss itself
 * through its own request helper.
 */
internal fun BaseDialog.smallUsernameLogin(smallUsername: SmallUsername?) {
    val smallUsernameLoginSign = MD5Util.md5(
        "uid=${UserHelper.userInfo?.uid}" +
                "&app_uid=${smallUsername?.app_uid}" +
                "&token=${UserHelper.userInfo?.token}" +
                "&appid=${SdkConstants.APP_ID}" +
                "&system=1" +
                "&machine_code=${DeviceConstant.getMathine_code()}" +
                SdkConstants.CLIENT_KEY
    )
    request(RetrofitClient.getApi().smallUsernameLogin(
        app_uid = smallUsername?.app_uid ?: "",
        stage = "0",
        sign = smallUsernameLoginSign,
    ),
        error = {
            if (it.isTokenOutDate) {
                dismissAllowingStateLoss()
                UserHelper.logout()
                DialogUtils.showLoginDialog(mActivity)
            } else if (it.isNotYetOpenService) {
                dismissAllowingStateLoss()
                DialogUtils.showCustomNoticeDialog(mActivity, it.msg)
            } else {
                showToast(it.msg)
            }
        },
        success = {
            UserHelper.smallUsernameLoginSuccess(it)
            dismissAllowingStateLoss()
            if (it.isShowNoticeDialog) {
                DialogUtils.showNoticeDialog(mActivity)
            }
        },
    )
}
