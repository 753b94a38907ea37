/*
 * Robolectric tests that drive the real screens against ApiServer on a local port. Before each
 * test the base URL points at that server and the device gets a fresh IMEI, so each test logs in
 * as a new user unless it sets one. waitFor pumps the main looper until background answers land.
 */
package com.zenledor.android.mm.business

import android.app.*
import android.content.DialogInterface.*
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.telephony.TelephonyManager
import android.view.*
import android.widget.*
import com.zenledor.android.common.async.io.sp.SharedPreUtil
import com.zenledor.android.mm.business.core.BusinessConstants
import com.zenledor.android.mm.business.mogu.activity.MoguTaskDetailActivity
import com.zenledor.android.mm.business.net.TokenManager
import com.zenledor.android.mm.business.ui.activity.*
import com.zenledor.android.mm.business.widgets.dialogs.*
import fdg.ewa.wda.os.OffersManager
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppTest {
    companion object {
        /**
         * Port 0 lets the system pick a free port, and lazy makes one server, seeded from
         * users.txt, shared by all tests.
         */
        val server by lazy { ApiServer.start(0, "stubs/api/users.txt") }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun pointAtServer() {
        // baseUrl reads this property on each access, so every later request goes here.
        System.setProperty("api.base.url", "http://127.0.0.1:${server.address.port}")
        imei(System.nanoTime().toString())
    }

    /**
     * The default IMEI belongs to the user the first test expects to see as ID 100001.
     */
    private fun imei(imei: String = "860000000000001") = shadowOf(app.getSystemService(TelephonyManager::class.java)).setDeviceId(imei)

    /**
     * Sleeps to let the Api worker run, then idles the main looper so posted results execute; it
     * gives up with IllegalStateException after ten seconds.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        do {
            check(System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!done())
    }

    private fun toast(text: String) = waitFor { getTextOfLatestToast() == text }

    /**
     * By default this opens the activity whose intent the last click started; MainActivity is
     * opened with a null intent.
     */
    private fun open(type: Class<out Activity> = MainActivity::class.java, intent: Intent? = shadowOf(app).nextStartedActivity) =
        Robolectric.buildActivity(type, intent).setup().get().window.decorView

    /**
     * Waits until user info has filled the ID text; invite codes here start at 100001.
     */
    private fun mine() = open(intent = null).also { waitFor { it.text(R.id.tv_user_id).startsWith("ID: 1") } }

    private fun dialog() = getLatestDialog().window!!.decorView

    /**
     * Idles the looper after the click; the Boolean from performClick lets it end a waitFor.
     */
    private fun press(button: Int) = (getLatestDialog() as AlertDialog).getButton(button).performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun View.text(vararg ids: Int) = ids.joinToString(" ") { findViewById<TextView>(it).text }

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun startShowsTheSeededUserAndStartsTheWallsAndTheIncomeScreen() {
        imei()
        val mine = mine()
        val shown = mine.text(R.id.tv_user_id, R.id.tv_cash, R.id.tv_gold)
        println("Mine screen: $shown")
        assertEquals("ID: 100001 12.346 520", shown)
        waitFor { OffersManager.getInstance(app).customUserId == "100001" }
        assertTrue(OffersManager.getInstance(app).usingServerCallBack)
        mine.click(R.id.rl_income)
        val income = open(IncomeActivity::class.java)
        waitFor { income.text(R.id.tv_back, R.id.tv_task_money, R.id.tv_invite_money, R.id.tv_gold_money) == "账户统计 3.5元 1.2元 520金币" }
    }

    @Test
    fun anAnswerWithoutTokenStoresNothingAndTheRefusedCallsToastTheirMsg() {
        // An empty IMEI is expected to get no token, so nothing is stored and new_installer stays
        // set.
        imei("")
        SharedPreUtil.putBoolean("new_installer", true)
        TokenManager.refreshToken()
        assertEquals("", SharedPreUtil.getString("key_token"))
        assertTrue(SharedPreUtil.getBoolean("new_installer", false))
        open(intent = null)
        // Without a token the server refuses MainActivity's calls with 请先登录, which they toast.
        toast("请先登录")
        imei()
        TokenManager.refreshToken()
        assertNotEquals("", SharedPreUtil.getString("key_token"))
        assertFalse(SharedPreUtil.getBoolean("new_installer", true))
    }

    @Test
    fun aNewerVersionIsDownloadedAndTheSameVersionIsLatest() {
        val mine = mine()
        mine.click(R.id.rl_check)
        // The dialog appears once the version answer arrives; pressing 升级 is expected to start the
        // download screen.
        waitFor { getLatestDialog() is CheckUpdateDialog && press(BUTTON_POSITIVE) }
        val file = File(open(NotificationUpdateActivity::class.java).context.getExternalFilesDir(null), "update.apk")
        waitFor { file.exists() && file.readBytes().contentEquals(ApiServer.update) }
        // ApiServer sends no data unless latestVersion exceeds the app's versionCode, so the next
        // check is expected to report the app as up to date.
        ApiServer.latestVersion = 1
        mine.click(R.id.rl_check)
        toast("已经是最新版本啦~")
    }

    @Test
    fun bindingAMasterShowsItAndAnUnknownCodeBindsNothing() {
        val mine = mine()
        // 999999 matches no invite code and is refused. 100001 is the seeded code, and the fresh
        // user does not own it, so binding succeeds.
        for ((code, answer) in listOf("999999" to "师傅ID不存在", "100001" to app.getString(R.string.bind_success))) {
            mine.click(R.id.rl_master)
            (shadowOf(getLatestDialog() as AlertDialog).view as EditText).setText(code)
            press(BUTTON_POSITIVE)
            toast(answer)
        }
        waitFor { mine.click(R.id.rl_master) && getLatestDialog() is MasterIdDialog }
        assertEquals("师傅ID: 100001", shadowOf(getLatestDialog() as AlertDialog).message)
    }

    private fun newerTasks(): View {
        open(intent = null)
        // Clicking the packet image is expected to show 0.88 元 and clear the newer flag.
        waitFor { getLatestDialog() is NewerPacketDialog && dialog().click(R.id.image_packet) }
        assertEquals("0.88 元", dialog().text(R.id.tv_price))
        assertFalse(SharedPreUtil.getBoolean("newer", true))
        dialog().click(R.id.tv_confirm)
        return dialog()
    }

    private fun View.tapTask(item: Int) = findViewById<RecyclerView>(R.id.rv_newer).let { list ->
        waitFor { list.findViewHolderForAdapterPosition(item)?.itemView?.performClick() == true }
    }

    @Test
    fun eachNewcomerTaskReachesItsTargetAndTheRewardIsClaimedOnceTheTaskIsRecorded() {
        imei("860000000000002")
        var tasks = newerTasks()
        assertEquals("(0/1)", tasks.text(R.id.tv_process))
        // Before any task is recorded the server refuses the reward, so the dialog stays open.
        tasks.click(R.id.tv_receive)
        assertTrue(getLatestDialog().isShowing)
        // Row 2 is the mogu task, whose intent must carry this user's id, 100002.
        tasks.tapTask(2)
        assertEquals("100002", shadowOf(app).peekNextStartedActivity().getStringExtra("userId"))
        val detail = open(MoguTaskDetailActivity::class.java).findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        waitFor { detail.text.startsWith("蘑菇任务 m1") }
        tasks.tapTask(1)
        press(BUTTON_NEGATIVE)
        waitFor { BusinessConstants.mGoingBean == null }
        tasks.tapTask(0)
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        // Resetting the flag shows the newcomer dialogs again. With a task now recorded, the
        // progress reads (1/1) and the reward can be claimed.
        SharedPreUtil.putBoolean("newer", true)
        tasks = newerTasks()
        assertEquals("(1/1)", tasks.text(R.id.tv_process))
        tasks.click(R.id.tv_receive)
        waitFor { !getLatestDialog().isShowing }
    }
}
