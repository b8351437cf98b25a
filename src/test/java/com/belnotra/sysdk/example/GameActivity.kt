/*
 * Sample host used by the tests. onCreate sets the app id, client key and channel, creates the
 * hidden float view, stores each login in player through the callback, then opens the auto-login
 * dialog. The settings come first because requests read them when built.
 */
package com.belnotra.sysdk.example

import android.app.Activity
import android.os.Bundle
import com.belnotra.sysdk.callback.CallbackManager
import com.belnotra.sysdk.callback.LoginCallback
import com.belnotra.sysdk.common.java.SdkConstants
import com.belnotra.sysdk.entity.UserInfo
import com.belnotra.sysdk.manager.FloatViewManager
import com.belnotra.sysdk.ui.login.AutoLoginDialog

class GameActivity : Activity() {
    var player: UserInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkConstants.APP_ID = "1001"
        SdkConstants.CLIENT_KEY = "game-client-key"
        SdkConstants.setChannelId("1")
        FloatViewManager.getInstance().init(this)
        CallbackManager.instance.loginCallback = LoginCallback { player = it }
        AutoLoginDialog().show(fragmentManager, "auto_login")
    }
}
