package com.belnotra.sysdk.entity

/**pay_platform_money ：1是平台币支付混合支付  2折扣平台支付 3 只允许使用在对应折扣平台 4 不允许使用折扣平台*/
data class PayInitEntity(
    val voucher_num: Int,
    val platform_money: Float,
    val nick_name: String,
    val username: String,
    val available_pay_type: List<Int>,
    val voucher_list: List<Voucher>,
    val pay_platform_money: Int
){
    /**支付宝渠道显示 */
    fun getAliVisible(): Boolean = available_pay_type.contains(2)


    /**微信渠道显示 */
    fun getWechatVisible(): Boolean = available_pay_type.contains(4)


    /**支付宝二维码渠道显示 */
    fun getAliQrVisible(): Boolean = available_pay_type.contains(1)


    /**微信二维码渠道显示*/
    fun getWechatQrVisible(): Boolean = available_pay_type.contains(3)


    /**平台币渠道显示*/
    fun getPlatCoinVisible(): Boolean = available_pay_type.contains(10)

}
