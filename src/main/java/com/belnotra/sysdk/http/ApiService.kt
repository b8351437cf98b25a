/*
 * Retrofit declaration of four form-encoded POST endpoints, each resolved against the base URL and
 * each carrying a sign field. Every reply is parsed into BaseResponse around that endpoint's data
 * type. RetrofitClient's interceptor appends appid, channel, system, machine_code and token after
 * these fields, so callers pass only the endpoint-specific ones.
 */
package com.belnotra.sysdk.http

import com.belnotra.sysdk.entity.SmallUserInfoEntity
import com.belnotra.sysdk.entity.SmallUsername
import com.belnotra.sysdk.entity.UserInfo
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {
    /**
     * LoginDialog computes this sign as the MD5 of the username, password and shared fields,
     * followed by the client key.
     */
    @FormUrlEncoded
    @POST("login")
    fun login(@Field("username") username: String, @Field("password") password: String, @Field("sign") sign: String):
        Call<BaseResponse<UserInfo>>

    @FormUrlEncoded
    @POST("realName")
    fun realName(@Field("real_name") real_name: String, @Field("id_card") id_card: String, @Field("sign") sign: String):
        Call<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("addSmallUsername")
    fun addSmallUsername(@Field("uid") uid: String, @Field("nick_name") nick_name: String, @Field("sign") sign: String):
        Call<BaseResponse<List<SmallUsername>>>

    @FormUrlEncoded
    @POST("smallUsernameLogin")
    fun smallUsernameLogin(@Field("app_uid") app_uid: String, @Field("stage") stage: String, @Field("sign") sign: String):
        Call<BaseResponse<SmallUserInfoEntity>>
}
