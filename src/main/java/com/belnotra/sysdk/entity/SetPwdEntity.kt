/*
 * Plain data pair of an app uid and a nick name, both nullable.
 */
package com.belnotra.sysdk.entity

data class SetPwdEntity(val app_uid: String?, val nick_name: String?)
