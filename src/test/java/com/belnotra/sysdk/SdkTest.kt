/*
 * Robolectric tests that drive the SDK end to end against LoginServerStub served by MockWebServer.
 * Each test starts a fresh server and points BASE_URL at it, so RetrofitClient builds a new
 * ApiService. Replies come back on OkHttp threads and are posted to the UI thread, so helpers poll
 * the main looper until fragments or alerts appear. Each test logs out first and clears shared
 * singletons afterward, because the SDK keeps session and settings in static state.
 */
package com.belnotra.sysdk

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.belnotra.sysdk.callback.CallbackManager
import com.belnotra.sysdk.common.java.SdkConstants
import com.belnotra.sysdk.database.*
import com.belnotra.sysdk.entity.*
import com.belnotra.sysdk.example.GameActivity
import com.belnotra.sysdk.http.RetrofitClient
import com.belnotra.sysdk.stubs.LoginServerStub
import com.belnotra.sysdk.ui.base.BaseDialog
import com.belnotra.sysdk.ui.login.RealNameDialog
import com.belnotra.sysdk.ui.pay.SdkRepositoryInterface
import com.belnotra.sysdk.utils.DialogUtils
import com.belnotra.sysdk.utils.MD5Util
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class SdkTest {
    private val stub = LoginServerStub("三国", mapOf("player" to "secret"))
    private val server = MockWebServer()
    /**
     * Plain activity, built on first use, for tests that show dialogs without GameActivity's
     * auto-login.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun startServer() {
        server.setDispatcher(stub)
        // New port per test, so getApi's per-URL cache returns a fresh service.
        SdkConstants.BASE_URL = server.url("/").toString()
        UserHelper.logout()
    }

    @After
    fun stopServer() {
        server.shutdown()
        // Reset so forced real-name and the login callback do not leak into the next test.
        SdkRepositoryInterface.getInstance().initEntity = null
        CallbackManager.instance.loginCallback = null
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)

    /**
     * Up to 500 rounds of sleeping 20 ms for network threads and advancing the looper 20 ms for
     * posted UI work, about 10 s in all; the final assert reports a timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            Thread.sleep(20)
            idle(20)
        }
        assertTrue(condition())
    }

    private fun Activity.shown(tag: String): BaseDialog {
        waitFor { fragmentManager.findFragmentByTag(tag)?.isAdded == true }
        return fragmentManager.findFragmentByTag(tag) as BaseDialog
    }

    private fun Activity.floatView() = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    private fun BaseDialog.type(name: String, text: String) = findView<EditText>(name).setText(text)

    private fun BaseDialog.click(name: String) = findView<View>(name).performClick()

    private fun alert(message: String): AlertDialog {
        // Matches a still-showing AlertDialog by exact message, newest first, so closed alerts
        // with the same text are skipped.
        val shown = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing && "${shadowOf(it).message}" == message } }
        waitFor { shown() != null }
        return shown()!!
    }

    private fun startGame(savedPassword: String? = null): GameActivity {
        // Pre-saves a login row so GameActivity's auto-login has stored credentials to try.
        if (savedPassword != null) UserInfoDao(activity).insert(UserInfoDaoEntity("1", "player", savedPassword))
        return Robolectric.buildActivity(GameActivity::class.java).setup().get()
    }

    @Test
    fun gameExampleLogsInThroughSmallAccountAndAutoLogsInNextStart() {
        val game = startGame()
        val login = game.shown("login")
        login.type("mw_et_username", "player")
        login.type("mw_et_password", "secret")
        login.click("mw_tv_login")
        // Reads back the sent form as a query string, then recomputes the sign from the six fields
        // in LoginDialog's order plus the client key.
        val form = HttpUrl.get("http://stub/?" + server.takeRequest().body.clone().readUtf8())
        val signed = listOf("username", "password", "appid", "channel", "system", "machine_code")
            .joinToString("&") { "$it=${form.queryParameter(it)}" } + SdkConstants.CLIENT_KEY
        assertEquals(MD5Util.md5(signed), form.queryParameter("sign"))
        alert("player 登录成功").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val account = game.shown("account")
        account.click("mw_tv_add_small_username")
        val addSmallUsername = game.shown("add_small_username")
        addSmallUsername.type("mw_et_small_username", "alt")
        addSmallUsername.click("mw_tv_confirm")
        val rows = account.findView<LinearLayout>("mw_ll_small_username")
        waitFor { rows.childCount == 1 }
        rows.getChildAt(0).performClick()
        val realName = game.shown("real_name")
        realName.type("mw_et_name", "张三")
        realName.type("mw_et_card_id", "11010119900307123X")
        realName.click("mw_tv_confirm")
        // Waits until the login callback sets player, which happens after real-name verification
        // completes.
        waitFor { game.player != null }
        // The delivered user carries the small account's name and the game name given to the stub.
        assertEquals("alt", game.player!!.username)
        assertEquals("三国", game.player!!.game_name)
        assertEquals(View.VISIBLE, game.floatView().visibility)

        UserHelper.logout()
        assertNull(UserHelper.userInfo)
        assertNull(UserHelper.smallUserInfo)
        assertFalse(UserHelper.isRealName)
        // Logging out must also hide the float view.
        assertEquals(View.GONE, game.floatView().visibility)
        // No row is passed here: the row LoginDialog saved above lets auto-login succeed on its
        // own.
        startGame()
        alert("player 登录成功")
    }

    @Test
    fun autoLoginFallsBackToLoginDialogWhenRefusedOrSwitched() {
        // The saved password differs from the stub's, so auto-login is refused and the login
        // dialog follows, toasting the server message.
        startGame("old-password").shown("login")
        assertEquals("wrong password", getTextOfLatestToast())

        // Delays every reply 500 ms so the switch happens while auto-login is still pending.
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = stub.dispatch(request).setHeadersDelay(500, TimeUnit.MILLISECONDS)
        })
        val game = startGame("secret")
        game.shown("auto_login").click("mw_tv_switch_account")
        game.shown("login")
        // Sleeps and advances the clock past the delayed reply; the late auto-login answer must
        // not log anyone in.
        Thread.sleep(1000)
        idle(4000)
        assertNull(UserHelper.userInfo)
    }

    @Test
    fun realNameChecksFieldsAndShowsLaterOnlyForUnforcedSmallAccount() {
        RealNameDialog.newInstance().show(activity.fragmentManager, "real_name")
        val realName = activity.shown("real_name")
        // Empty, name-missing and card-missing input each produce their own toast.
        for ((name, cardId, toast) in listOf(
            Triple("", "", "游戏需实名认证才能进入，请先实名认证"),
            Triple("", "110101199003071234", "请输入姓名"),
            Triple("张三", "", "请输入身份证号码"),
        )) {
            realName.type("mw_et_name", name)
            realName.type("mw_et_card_id", cardId)
            realName.click("mw_tv_confirm")
            assertEquals(toast, getTextOfLatestToast())
        }
        // Without a small account the later option stays hidden.
        assertEquals(View.INVISIBLE, realName.findView<View>("mw_tv_later").visibility)

        // For a small account, name_auth_enabled 0 shows the later option and 1 hides it.
        for ((forced, visibility) in listOf(0 to View.VISIBLE, 1 to View.INVISIBLE)) {
            SdkRepositoryInterface.getInstance().initEntity =
                Gson().fromJson("{\"name_auth_enabled\":$forced}", InitEntity::class.java)
            RealNameDialog.newInstance(SmallUsername("101", "alt")).show(activity.fragmentManager, "small$forced")
            assertEquals(visibility, activity.shown("small$forced").findView<View>("mw_tv_later").visibility)
        }
    }

    @Test
    fun smallAccountLoginShowsClosedServiceAndLogsOutOnExpiredToken() {
        // Logs in and adds a small account with direct API calls, skipping the dialogs; the stub
        // does not read sign, so it is empty.
        val user = RetrofitClient.getApi().login("player", "secret", "").execute().body()!!.data!!
        UserHelper.loginSuccess(user)
        UserHelper.isRealName = true
        user.small_usernames.addAll(RetrofitClient.getApi().addSmallUsername(user.uid, "alt", "").execute().body()!!.data!!)
        // From here the stub answers small account logins with code -3.
        stub.serviceOpen = false
        val pickSmallAccount = {
            DialogUtils.showAccountDialog(activity)
            activity.shown("account").findView<LinearLayout>("mw_ll_small_username").getChildAt(0).performClick()
        }
        pickSmallAccount()
        alert("not open yet")

        // A token the stub never issued, so it answers -2; the test expects the login dialog and a
        // cleared session.
        UserHelper.loginSuccess(user.copy(token = "expired"))
        pickSmallAccount()
        activity.shown("login")
        assertNull(UserHelper.userInfo)
    }
}
