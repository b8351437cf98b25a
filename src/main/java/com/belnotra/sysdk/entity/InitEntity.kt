package com.belnotra.sysdk.entity

/**
 * @param pay_mode 支付方式 1表示用H5支付 2表示用原生支付
 * @param name_auth_enabled 强制实名开关: 0-关闭，1-开启
 * @param platform_money_enabled 是否启用平台币
 * @param register_enabled 是否启用注册登录入口，1 启用，0弃用
 * @param jump_type 跳转类型
 * @param is_accelerate 是否开启游戏加速 1是0否
 * */
@Suppress("unused")
data class InitEntity(
    val update: String,
    val udpate_url: String,
    val appid: String,
    val channel: String,
    val isdisplay_buoy: String,  //是否显示浮标
    val is_accelerate: String,
    val isdisplay_ad:Int,  //是否显示悬浮广告
    val pay_mode: Int,
    val ad_pic: String,//悬浮广告图
    val ad_url: String,  //悬浮广告跳转链接
    val username: String,
    val qq: String,  //默认绑定qq
    val bind_mobile_enabled: Int,
    val name_auth_enabled: Int,
    val platform_money_enabled: Int,
    val register_enabled: Int,
    val jump_type:Int,
    val discount: String,  //折扣
    val rebate: Int,  //返利
    val box_url: String,  //盲盒地址

    val activity_info: ActivityInfo?,
) {
    /**
     * Only 1 selects H5; 2 and any other value mean native pay.
     */
    val isH5PayMode: Boolean
        get() = pay_mode == 1

    /**
     * Forced real-name check is on only when name_auth_enabled is exactly 1.
     */
    val isRealName: Boolean
        get() = name_auth_enabled == 1

    /**
     * Only jump_type 1 is true; any other value is false.
     */
    val isToMwsy: Boolean
        get() = jump_type == 1
}
