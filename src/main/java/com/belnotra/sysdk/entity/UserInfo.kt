/*
 * Login result from the server; small_usernames is a mutable var, so the account list can be
 * replaced or extended after login.
 */
package com.belnotra.sysdk.entity

data class UserInfo(
    val uid: String,
    val username: String,
    val nick_name: String?,
    val mobile: String?,
    val token: String,
    val avatar: String?,
    val game_name: String,
    var small_usernames: MutableList<SmallUsername>,
    val active_small_username: SetPwdEntity?,
)
