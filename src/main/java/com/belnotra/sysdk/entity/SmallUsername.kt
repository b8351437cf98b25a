/*
 * Serializable uid-and-nick-name pair for one small account of a user.
 */
package com.belnotra.sysdk.entity

import java.io.Serializable

data class SmallUsername(val app_uid: String, val nick_name: String) : Serializable
