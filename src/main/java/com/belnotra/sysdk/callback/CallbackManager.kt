/*
 * Holds one shared set of login, pay and switch-account callbacks, created lazily under a lock the
 * first time instance is read.
 */
package com.belnotra.sysdk.callback

/**
 * 回调管理类
 */
class CallbackManager private constructor() {
    @JvmField
    var loginCallback: LoginCallback? = null

    @JvmField
    var payCallback: PayCallback? = null

    @JvmField
    var switchAccountCallback: SwitchAccountCallback? = null

    companion object {
        @JvmStatic
        val instance: CallbackManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CallbackManager()
        }
    }
}
