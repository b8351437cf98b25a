/*
 * Account screen: shows the logged-in username, a real-name entry visible only while the user is
 * unverified, and one clickable row per small account in UserHelper.userInfo. Adding a small
 * account opens AddSmallUsernameDialog, whose result replaces the stored list and redraws the
 * rows. Tapping a row logs that account in when verified, otherwise closes this dialog and opens
 * RealNameDialog for it.
 */
@file:Suppress("DEPRECATION")

package com.belnotra.sysdk.ui.login

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belnotra.sysdk.database.UserHelper
import com.belnotra.sysdk.entity.SmallUsername
import com.belnotra.sysdk.ui.base.BaseDialog

class AccountDialog : BaseDialog() {

    /**
     * Lazy because the view exists only after onCreateView; first use is in initView.
     */
    private val mLlSmallUsername by lazy { findView<LinearLayout>("mw_ll_small_username") }

    override fun getLayoutName() = "mw_account"

    override fun initView() {
        findView<TextView>("mw_tv_username").text = UserHelper.userInfo?.username
        findView<View>("mw_tv_real_name").visibility = if (UserHelper.isRealName) View.GONE else View.VISIBLE
        showSmallUsernames()
    }

    override fun initData() {
    }

    override fun initListener() {
        setClickListener("mw_tv_add_small_username") {
            val dialog = AddSmallUsernameDialog()
            dialog.setAddSmallUsernameSuccess {
                // Replaces the whole list with the returned one rather than appending, then
                // redraws.
                UserHelper.userInfo?.small_usernames = it.toMutableList()
                showSmallUsernames()
            }
            dialog.show(mActivity.fragmentManager, "add_small_username")
        }
        setClickListener("mw_tv_real_name") {
            showRealNameDialog(null)
        }
    }

    private fun showSmallUsernames() {
        // Clears old rows first so a redraw after adding does not duplicate them.
        mLlSmallUsername.removeAllViews()
        UserHelper.userInfo?.small_usernames?.forEach { smallUsername ->
            val row = TextView(mActivity)
            row.text = smallUsername.nick_name
            row.setOnClickListener {
                if (UserHelper.isRealName) smallUsernameLogin(smallUsername) else showRealNameDialog(smallUsername)
            }
            mLlSmallUsername.addView(row)
        }
    }

    private fun showRealNameDialog(smallUsername: SmallUsername?) {
        // Closes this dialog before opening the real-name one so only one is shown; allowing state
        // loss avoids a throw after state is saved.
        dismissAllowingStateLoss()
        RealNameDialog.newInstance(smallUsername).show(mActivity.fragmentManager, "real_name")
    }
}
