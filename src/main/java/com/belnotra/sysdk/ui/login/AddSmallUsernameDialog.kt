/*
 * Collects a nickname, sends it with the current user's uid and an MD5 signature to the
 * add-small-username endpoint, and on success closes the dialog and passes the returned list to
 * the callback set through setAddSmallUsernameSuccess. The caller has to register that callback
 * before confirm is tapped to receive the list.
 */
package com.belnotra.sysdk.ui.login

import android.widget.EditText
import com.belnotra.sysdk.common.java.SdkConstants
import com.belnotra.sysdk.database.UserHelper
import com.belnotra.sysdk.entity.SmallUsername
import com.belnotra.sysdk.http.RetrofitClient
import com.belnotra.sysdk.ui.base.BaseDialog
import com.belnotra.sysdk.utils.DeviceConstant
import com.belnotra.sysdk.utils.MD5Util

class AddSmallUsernameDialog : BaseDialog() {

    private val mEtNickname: EditText by lazy { findView<EditText>("mw_et_small_username") }

    private var addSmallUsernameSuccess: ((smallUsernameList: List<SmallUsername>) -> Unit)? = null

    override fun getLayoutName() = "mw_add_small_username"

    override fun getStyleName() = "mw_style_dialog_custom"

    override fun initData() {

    }

    override fun initView() {
        setClickListener("mw_iv_close") {
            dismissAllowingStateLoss()
        }

        setClickListener("mw_tv_confirm") {
            addSmallUsername()
        }
    }

    override fun initListener() {

    }

    private fun addSmallUsername() {
        val nickname = mEtNickname.text.toString().trim()
        if (nickname.isEmpty()) {
            showToast("请输入小号名称")
            return
        }
        // With no logged-in user, the uid falls back to an empty string and the request is still
        // sent.
        val uid = UserHelper.userInfo?.uid ?: ""
        // The signed string lists the fields in a fixed order and appends the client key right
        // after the machine code with no separator, so any change to the order or format changes
        // the digest.
        val param = "uid=$uid&nick_name=$nickname&appid=${SdkConstants.APP_ID}&system=1&machine_code=${DeviceConstant.getMathine_code()}${SdkConstants.CLIENT_KEY}"
        request(RetrofitClient.getApi().addSmallUsername(uid, nickname, MD5Util.md5(param))) {
            dismissAllowingStateLoss()
            showToast("添加成功")
            // The callback is optional and is skipped when unset.
            addSmallUsernameSuccess?.invoke(it)
        }
    }

    fun setAddSmallUsernameSuccess(success: (List<SmallUsername>) -> Unit) {
        addSmallUsernameSuccess = success
    }

}
