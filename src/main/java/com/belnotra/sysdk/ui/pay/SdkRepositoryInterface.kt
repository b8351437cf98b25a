/*
 * Singleton holding the InitEntity; isForceRealName is false until one is set, then follows its
 * isRealName.
 */
package com.belnotra.sysdk.ui.pay

import com.belnotra.sysdk.entity.InitEntity

class SdkRepositoryInterface private constructor() {
    var initEntity: InitEntity? = null

    val isForceRealName
        get() = initEntity?.isRealName ?: false

    companion object {
        private val instance = SdkRepositoryInterface()

        @JvmStatic
        fun getInstance() = instance
    }
}
