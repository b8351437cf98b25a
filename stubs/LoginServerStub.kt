// Stand-in for the SDK's login server (a sign-in service, not rebuilt here): an in-memory MockWebServer dispatcher.
package com.belnotra.sysdk.stubs

import com.belnotra.sysdk.entity.SmallUserInfoEntity
import com.belnotra.sysdk.entity.SmallUsername
import com.belnotra.sysdk.entity.UserInfo
import com.google.gson.Gson
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * Routes each request by its last path segment, reading form-encoded body parameters: login checks
 * the passwords map and issues a token, and every other path needs a known token. One counter
 * numbers both tokens and new SmallUsername ids.
 */
class LoginServerStub(private val gameName: String, private val passwords: Map<String, String>) : Dispatcher() {
    var serviceOpen = true
    var notice = ""
    private val smallUsernames = HashMap<String, MutableList<SmallUsername>>()
    private val tokens = HashMap<String, String>()
    private var lastId = 100

    override fun dispatch(request: RecordedRequest): MockResponse {
        val form = HttpUrl.get("http://stub/?" + request.body.clone().readUtf8())
        val path = request.path.substringAfterLast('/')
        val username = form.queryParameter("username") ?: ""
        if (path == "login") {
            if (username !in passwords || passwords[username] != form.queryParameter("password")) return answer("0", "wrong password")
            val uid = "${passwords.keys.indexOf(username) + 1}"
            return answer("1", data = UserInfo(uid, username, null, null, newToken(username), null, gameName, smallUsernamesOf(username), null))
        }
        val user = tokens[form.queryParameter("token")] ?: return answer("-2", "token expired")
        val userSmallUsernames = smallUsernamesOf(user)
        val small = userSmallUsernames.find { it.app_uid == form.queryParameter("app_uid") }
        return when {
            path == "realName" -> if (form.queryParameter("id_card")?.length == 18) answer("1") else answer("0", "invalid id card")
            path == "addSmallUsername" -> {
                userSmallUsernames.add(SmallUsername("${++lastId}", form.queryParameter("nick_name")!!))
                answer("1", data = userSmallUsernames)
            }
            small == null -> answer("0", "no such account")
            !serviceOpen -> answer("-3", "not open yet")
            else -> answer("1", data = SmallUserInfoEntity(small.app_uid, small.nick_name, null, newToken(user), notice))
        }
    }

    private fun smallUsernamesOf(username: String) = smallUsernames.getOrPut(username) { ArrayList() }

    private fun newToken(username: String) = "token${++lastId}".also { tokens[it] = username }

    private fun answer(code: String, msg: String = "", data: Any? = null) =
        MockResponse().setBody(Gson().toJson(mapOf("code" to code, "msg" to msg, "data" to data)))
}
