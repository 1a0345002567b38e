/*
 * Robolectric tests of the VIP center screen against the shared local server: plans, member state,
 * Pay now, history, and the order check polled after a CreditCardPayResultEvent. Paths are taken
 * over through serve, whose restore actions tearDown runs; countQueries counts query requests and
 * either answers them as paid once the test sets paid or holds one answer back, and memberWhenPaid
 * makes the device a member. The test moves the main looper's clock itself while the server
 * answers on its own threads, so tick advances time and then waits for the expected query count
 * and a fresh answer.
 */
package com.market.gamekiller

import android.content.Context
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper.getMainLooper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import c2.CreditCardPayResultEvent
import com.google.gson.JsonParser
import com.market.gamekiller.basecommons.ui.PayChannelActivity
import com.market.gamekiller.basecommons.utils.CommonParamsUtils
import com.market.gamekiller.forum.dialog.NewRebateBottomSheetDialog
import com.market.gamekiller.vipcenter.R
import com.market.gamekiller.vipcenter.SubscriptionHistoryActivity
import com.market.gamekiller.vipcenter.ui.VipCenterActivity
import com.market.gamekiller.vipcenter.vm.VipCenterVM
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import n2.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/**
 * Server paths the tests take over: plans, member info and order query.
 */
private const val PLANS = "/api/pay/v1/member/info"
private const val USER_INFO = "/api/pay/v1/member-user/info"
private const val QUERY = "/api/pay/v1/pay-order/query"

@RunWith(RobolectricTestRunner::class)
class VipCenterTest {
    private val server = StandInServer.start()
    private var controller: ActivityController<VipCenterActivity>? = null
    /**
     * Incremented on server threads, hence atomic.
     */
    private val queries = AtomicInteger()
    /**
     * Written by the test and read by handlers running on server threads.
     */
    @Volatile private var paid = false
    /**
     * The number of the query whose answer is held back; 0 never matches, because the first query
     * counts as 1.
     */
    @Volatile private var holdAt = 0
    @Volatile private var held: (() -> Unit)? = null
    /**
     * Incremented on the main thread by the queryOrderSuccess observer that launch registers.
     */
    private var answers = 0
    private val restores = mutableListOf<() -> Unit>()

    @Before
    fun setUp() {
        // Frames (the loading spinner's) would otherwise move the clock on every idle.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() {
        // Safe calls because a test may never launch a screen; the restores run newest first.
        controller?.pause()?.stop()?.destroy()
        restores.asReversed().forEach { it() }
    }

    // --- the stand-in server: paid answers come from the test only ---

    private fun serve(path: String, answer: (HttpExchange, HttpHandler) -> Unit) = server.serve(path, answer).also { restores += it }

    /** Counts order queries; the server answers them, unless the test has the order paid. */
    private fun countQueries() = serve(QUERY) { ex, own ->
        val n = queries.incrementAndGet()
        // The paid answer is chosen at send time, so a held answer reads paid as it stands when
        // released.
        val send = { if (paid) ex.envelope(200, data = """{"payStatus":1,"payTime":"2026-08-01 10:00:00"}""") else own.handle(ex) }
        // Holding stores the send without answering, so that query's reply stays open until the
        // test calls held.
        if (n == holdAt) held = send else send()
    }

    /** The device becomes a member once the test has the order paid. */
    private fun memberWhenPaid() = serve(USER_INFO) { ex, own ->
        if (paid) ex.envelope(200, data = """{"type":1,"standardValidEndTime":"2027-08-01"}""") else own.handle(ex)
    }

    private fun createOrder(): String {
        // Creates an order directly on the server for this device (599 cents, memberId 2, type 2)
        // and returns its orderNo from the envelope's data.
        val c = URL("http://127.0.0.1:${server.httpServer.address.port}/api/pay/v1/pay-order/create").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write("deviceId=${CommonParamsUtils.getPublicParams()["deviceId"]}&totalAmount=599&memberId=2&type=2".toByteArray()) }
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject["data"].asJsonObject["orderNo"].asString
    }

    // --- the screen ---

    private fun launch(): VipCenterActivity {
        val c = Robolectric.buildActivity(VipCenterActivity::class.java).setup()
        controller = c
        // No test reads the screen before the pay button has turned visible.
        waitUntil { c.get().binding!!.llPayNow.visibility == View.VISIBLE }
        // ViewModelProvider gives back the activity's own view model, so this counts the answers
        // the screen itself receives.
        ViewModelProvider(c.get())[VipCenterVM::class.java].queryOrderSuccess.observeForever { answers++ }
        return c.get()
    }

    private fun VipCenterActivity.plan(i: Int): View = with(binding!!) { listOf(appItemH1, appItemH2, appItemH3, appItemH4, appItemH5)[i] }
    /**
     * The drawable resource the price background was made from tells a selected plan from an
     * unselected one.
     */
    private fun View.bg() = shadowOf(findViewById<View>(R.id.ll_price_bg)!!.background).createdFromResId

    /**
     * Only this call moves the looper's clock, because frames are paused in setUp.
     */
    private fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Advances the clock; [sent] queries have then reached the server and a newly sent one is answered. */
    private fun tick(ms: Long, sent: Int) {
        val before = queries.get()
        val seen = answers
        idle(ms)
        // waitUntil idles without moving the clock. Example: 199 ms after the event, before = sent
        // = 0, so it only checks that no query went out; at 200 ms, sent = 1 also needs a new
        // answer.
        waitUntil { queries.get() == sent && (sent == before || answers > seen) }
    }

    private fun loading() = ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>().lastOrNull()
    private fun payDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull()

    /** Event, the loading dialog after 200 ms, four queries 1 s apart, then the Paid / Not Paid dialog. */
    private fun payAndReachDialog(orderNo: String, from: Int = 0) {
        EventBus.getDefault().post(CreditCardPayResultEvent(orderNo))
        // Neither a query nor the loading dialog appears 1 ms short of 200 ms.
        tick(199, from)
        assertTrue(loading()?.isShowing != true)
        tick(1, from + 1)
        assertTrue(loading()!!.isShowing)
        assertEquals("Checking orders...", loading()!!.findViewById<TextView>(com.market.gamekiller.basecommons.R.id.tv_loading_text)!!.text)
        // Then queries go out at 1200 ms and 2200 ms, 1 s apart.
        tick(999, from + 1)
        tick(1, from + 2)
        tick(1000, from + 3)
        // A plain idle rather than tick, because two queries land at 3200 ms and the count is
        // checked on the next line.
        idle(1000)
        waitUntil { queries.get() == from + 5 } // the fourth round, and the first round of the dialog
        assertTrue(payDialog()!!.isShowing)
        assertFalse(loading()!!.isShowing)
    }

    // --- one test a job ---

    @Test
    fun plansShowTheServersFirstFiveAndTheBuiltInThreeWhenTheRequestFails() {
        val vip = launch()
        // The server's list fills all five plan views.
        assertEquals(listOf("7 Days", "1 Month", "3 Months", "1 Year", "Lifetime"), (0..4).map { vip.plan(it).text(R.id.tv_name) })
        assertTrue((0..4).all { vip.plan(it).visibility == View.VISIBLE })
        // The price splits at the dot, so $5.99 shows as 5 and .99.
        assertEquals("5" to ".99", vip.plan(1).text(R.id.tv_amount_int) to vip.plan(1).text(R.id.tv_amount_fraction))
        val original = vip.plan(3).findViewById<TextView>(R.id.tv_original)!!
        assertEquals("$74.99", original.text.toString())
        assertTrue(original.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals("Save 20%", vip.plan(3).text(R.id.tv_discount))
        assertEquals(View.GONE, vip.plan(0).findViewById<View>(R.id.tv_original)!!.visibility)
        // The first plan is selected when the screen opens.
        assertEquals(R.drawable.bm_vip_price_bg_select, vip.plan(0).bg())
        assertEquals(R.drawable.bm_vip_price_bg_defualt, vip.plan(1).bg())
        assertEquals("($3.99 / 7 Days)", vip.binding!!.tvPriceTime.text.toString())

        // Tapping a plan moves both the selection and the price line.
        vip.plan(1).performClick()
        assertEquals("($5.99 / 1 Month)", vip.binding!!.tvPriceTime.text.toString())
        assertEquals(R.drawable.bm_vip_price_bg_select, vip.plan(1).bg())
        assertEquals(R.drawable.bm_vip_price_bg_defualt, vip.plan(0).bg())
        // The first screen is destroyed here, since tearDown only handles the one launched last.
        controller!!.pause().stop().destroy()

        // When the plans request fails, the screen shows its built-in three plans and hides the
        // fourth view.
        serve(PLANS) { ex, _ -> ex.envelope(500, "server error") }
        val fallback = launch()
        assertEquals(listOf("7 Days", "1 Month", "1 Year"), (0..2).map { fallback.plan(it).text(R.id.tv_name) })
        assertEquals(View.GONE, fallback.plan(3).visibility)
        assertEquals("$74.99", fallback.plan(2).text(R.id.tv_original))
        assertEquals("($3.99 / 7 Days)", fallback.binding!!.tvPriceTime.text.toString())
    }

    @Test
    fun memberStateIsReadOnEveryResume() {
        // The handler reads this var on each request, so reassigning it changes the next answer.
        var info = """{"type":1,"standardValidEndTime":"2026-12-31","premiumValidEndTime":"2027-01-31"}"""
        val restore = serve(USER_INFO) { ex, _ -> ex.envelope(200, data = info) }
        val vip = launch()
        val b = vip.binding!!
        waitUntil { b.tvPayNow.text == "Renew" }
        val line = b.tvUserVipStart.text as Spanned
        assertEquals("Standard valid until: 2026-12-31", line.toString())
        val span = line.getSpans(0, line.length, ForegroundColorSpan::class.java).single()
        // The color span starts after "Standard valid until: ", which is 22 characters, and runs
        // to the end, so only the date is colored.
        assertEquals(22 to line.length, line.getSpanStart(span) to line.getSpanEnd(span))
        assertEquals(0xFF9A3CFF.toInt(), span.foregroundColor)

        info = """{"type":2,"standardValidEndTime":"","premiumValidEndTime":"2027-01-31"}"""
        // Pausing and resuming makes the screen ask for member info again.
        controller!!.pause().resume()
        waitUntil { b.tvUserVipStart.text.startsWith("Premium") }
        assertEquals("Premium valid until: 2027-01-31" to "Renew", b.tvUserVipStart.text.toString() to b.tvPayNow.text)

        // The server's own answer takes over again, and in it this device is not a member.
        restore()
        controller!!.pause().resume()
        waitUntil { b.tvPayNow.text == "Pay Now" }
        assertEquals("Your device is not a member yet.", b.tvUserVipStart.text.toString())
    }

    @Test
    fun payNowOpensThePayScreenWithTheSelectedPlanOrToastsWithoutNetwork() {
        val vip = launch()
        vip.plan(1).performClick()
        vip.binding!!.llPayNow.performClick()
        val started = shadowOf(vip).nextStartedActivity
        assertEquals(PayChannelActivity::class.java.name, started.component!!.className)
        assertEquals(2, started.getIntExtra("type", 0))
        // Plan 1 hands on its price and member id as strings.
        assertEquals("5.99" to "2", started.getStringExtra("totalAmount") to started.getStringExtra("memberId"))

        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The network is reported down, so the next tap toasts instead of opening the pay screen.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        Thread.sleep(500) // clickNoRepeat takes a second tap after 500 ms of the wall clock
        vip.binding!!.llPayNow.performClick()
        assertEquals("Network Anomaly", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(vip).nextStartedActivity)
    }

    @Test
    fun historyListsThisDevicesOrdersAndTheRightButtonShowsTheSheet() {
        // The order is made before launch, so the history list has a row to show.
        createOrder()
        val vip = launch()
        vip.binding!!.llHistory.performClick()
        val started = shadowOf(vip).nextStartedActivity
        assertEquals(SubscriptionHistoryActivity::class.java.name, started.component!!.className)
        // The history screen is built from the started intent, so it gets that intent's extras.
        val history = Robolectric.buildActivity(SubscriptionHistoryActivity::class.java, started).setup().get()
        val list = history.binding!!.recyclerView
        // Each poll also moves the clock 20 ms, so timed work in the list's loading can run.
        waitUntil { idle(20); list.childCount > 0 }
        val row = list.getChildAt(0)
        assertEquals(listOf("1 Month", "$5.99", "Not paid"), listOf(R.id.tv_name, R.id.tv_amount, R.id.tv_status).map { row.text(it) })

        // The action bar's right button opens the bottom sheet under the tag rebateDialog.
        vip.binding!!.actionBar.rightBtn.performClick()
        val sheet = vip.supportFragmentManager.findFragmentByTag("rebateDialog") as NewRebateBottomSheetDialog
        assertTrue(sheet.dialog!!.isShowing)
    }

    @Test
    fun cardPaymentCheckQueriesInRoundsThenPaidQueriesFourTimesAndFails() {
        countQueries()
        val orderNo = createOrder()
        launch()
        payAndReachDialog(orderNo)
        // After the dialog's first round (query 5), queries 6, 7 and 8 follow at 2 s steps, and
        // then none.
        tick(1999, 5)
        tick(1, 6)
        tick(2000, 7)
        tick(2000, 8)
        tick(5000, 8) // the dialog's four rounds are over

        // Tapping Paid queries at once and swaps the dialog for the loading one.
        payDialog()!!.findViewById<View>(R.id.tv_has_paid)!!.performClick()
        waitUntil { queries.get() == 9 }
        assertTrue(loading()!!.isShowing)
        assertFalse(payDialog()!!.isShowing)
        // Queries then go out every 2 s; only the fourth of them, query 12, ends with the failed
        // toast.
        tick(2000, 10)
        tick(2000, 11)
        assertNull(ShadowToast.getTextOfLatestToast()) // failures before the last round are silent
        tick(2000, 12)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Payment Failed" }
        assertFalse(loading()!!.isShowing)
        // Nothing more is sent, and only one toast was shown in all.
        tick(10_000, 12)
        assertEquals(1, ShadowToast.shownToastCount())
    }

    // --- the rules the check rests on ---

    @Test
    fun notPaidQueriesOnceAfterThreeSecondsAndALateSuccessShowsNoSecondToast() {
        countQueries()
        memberWhenPaid()
        val vip = launch()
        // Set after launch, so only the dialog's second round, query 6, is held.
        holdAt = 6 // the dialog's second round answers late
        payAndReachDialog(createOrder())
        idle(2000)
        // held is stored on a server thread, so the test waits for it.
        waitUntil { held != null }

        payDialog()!!.findViewById<View>(R.id.tv_not_paid)!!.performClick()
        assertTrue(loading()!!.isShowing)
        assertFalse(payDialog()!!.isShowing)
        // Not Paid sends one query 3 s later (query 7), which fails and shows the toast.
        tick(2999, 6)
        tick(1, 7)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Payment Failed" }
        tick(10_000, 7)

        paid = true
        val seen = answers
        // The released answer now reports paid: the member state reloads, yet no second toast is
        // shown.
        held!!()
        waitUntil { answers > seen && vip.binding!!.tvPayNow.text == "Renew" } // member state reloads
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun aPaidAnswerInAnyRoundEndsTheCheckWithOneSuccessToast() {
        countQueries()
        memberWhenPaid()
        val vip = launch()
        EventBus.getDefault().post(CreditCardPayResultEvent(""))
        tick(10_000, 0) // an empty order number starts nothing
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())

        EventBus.getDefault().post(CreditCardPayResultEvent(createOrder()))
        // The first query goes out at 200 ms and finds the order unpaid; the one at 1200 ms finds
        // it paid.
        tick(200, 1)
        paid = true
        tick(1000, 2)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Payment Successful" && vip.binding!!.tvPayNow.text == "Renew" }
        assertFalse(loading()!!.isShowing)
        // Success ends the check, with no further queries and no Paid / Not Paid dialog.
        tick(10_000, 2)
        assertNull(payDialog())

        paid = false // a second payment, paid while the Paid / Not Paid dialog waits
        // from = 2 shifts every count, so this check reaches the dialog at query 7.
        payAndReachDialog(createOrder(), from = 2)
        paid = true
        // The dialog's second round, query 8, finds the order paid, closes the dialog and shows
        // one more toast.
        tick(2000, 8)
        waitUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals("Payment Successful", ShadowToast.getTextOfLatestToast())
        assertFalse(payDialog()!!.isShowing)
        tick(10_000, 8)
        assertEquals(2, ShadowToast.shownToastCount())
    }
}
