/*
 * One OkHttp client whose interceptor rebuilds each form request with shared fields appended, plus
 * one ApiService cached per base URL. getApi reads SdkConstants.BASE_URL on every call, so
 * pointing it elsewhere, as each test does, yields a new service that reuses the same client.
 */
package com.belnotra.sysdk.http

import com.belnotra.sysdk.common.java.SdkConstants
import com.belnotra.sysdk.database.UserHelper
import com.belnotra.sysdk.utils.DeviceConstant
import okhttp3.FormBody
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request()
        // The cast needs a form body; all ApiService methods are @FormUrlEncoded POSTs, so their
        // requests carry one.
        val body = request.body() as FormBody
        val form = FormBody.Builder()
        // Existing fields are copied already encoded so they are not encoded twice; the fields
        // appended next go through add, which encodes them.
        for (i in 0 until body.size()) form.addEncoded(body.encodedName(i), body.encodedValue(i))
        form.add("appid", SdkConstants.APP_ID)
            .add("channel", SdkConstants.getChannelId())
            .add("system", "1")
            .add("machine_code", DeviceConstant.getMathine_code())
            .add("token", UserHelper.userInfo?.token ?: "")
        chain.proceed(request.newBuilder().post(form.build()).build())
    }.build()

    private val apis = HashMap<String, ApiService>()

    fun getApi(): ApiService = apis.getOrPut(SdkConstants.BASE_URL) {
        Retrofit.Builder().baseUrl(SdkConstants.BASE_URL).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
    }
}
