/*
 * Runs the payment screens under Robolectric against StandInServer and checks the visible rows,
 * the intents started, toasts and the orders the server records. history() is read as the server's
 * list of orders, each with totalAmount and orderNo. Each test starts from a handOff intent or a
 * fresh intent and waits with waitUntil for asynchronous loads before it asserts.
 */
package com.market.gamekiller

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.LinearLayoutManager
import c2.CreditCardPayResultEvent
import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.ui.CreditCardPayActivity
import com.market.gamekiller.basecommons.ui.MoreCountryActivity
import com.market.gamekiller.basecommons.ui.MorePaymentsActivity
import com.market.gamekiller.basecommons.ui.PayWebviewActivity
import com.market.gamekiller.basecommons.ui.adapter.MoreCountryAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The four pay jobs, each from its start, answered by the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PayJobsTest {
    /**
     * JUnit builds a new instance for each test method, so this runs before every test.
     */
    init {
        StandInServer.start()
    }

    @Test
    fun payChannelHandsTheVipExtrasToTheChannelsScreenAndCloses() {
        // The pair is the channel screen and the intent it started from handOff(0).
        val (a, card) = handOff(0)
        // Only the first row shows the credit tag.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE),
            (0..2).map { a.rv().row(it).findViewById<View>(R.id.iv_credit_show_tag)!!.visibility })
        assertEquals(CreditCardPayActivity::class.java.name, card.component!!.className)
        // The extras carry channel 1, type 2, member 3 and the total 12.349 exactly as given.
        assertEquals(listOf(1, 2, 12.349, 3L), listOf(card.getIntExtra("channelId", 0), card.getIntExtra("type", 0),
            card.getDoubleExtra("totalAmount", 0.0), card.getLongExtra("memberId", 0)))
        val more = handOff(2).second
        assertEquals(MorePaymentsActivity::class.java.name, more.component!!.className)
        // The more-payments intent carries type, total and member, and channelId is not checked
        // here.
        assertEquals(listOf(2, 12.349, 3L), listOf(more.getIntExtra("type", 0),
            more.getDoubleExtra("totalAmount", 0.0), more.getLongExtra("memberId", 0)))
    }

    @Test
    fun morePaymentsListsFiltersReloadsByCountryAndPays() {
        val intent = handOff(1).second
        val a = start(MorePaymentsActivity::class.java, intent)
        // The list loads asynchronously: three rows for United States, the country shown first.
        waitUntil { a.rv().count() == 3 }
        assertEquals("United States", a.text(R.id.tv_country))
        assertEquals("PayPal(United States, USD)", a.rv().row(0).text(R.id.tv_pay_name))
        // Filtering happens immediately with no wait: "cash" leaves one of the three rows, and
        // clearing the text restores all of them.
        a.type(R.id.et_content, "cash")
        assertEquals(1, a.rv().count())
        a.tap(R.id.iv_clear)
        assertEquals(3, a.rv().count())

        // Tapping the country opens the picker, passing the current country name as an extra.
        a.tap(R.id.tv_country)
        val pick = shadowOf(a).nextStartedActivity
        assertEquals(MoreCountryActivity::class.java.name, pick.component!!.className)
        assertEquals("United States", pick.getStringExtra("country_name"))
        // Returning code BR reloads the list for Brazil. Code ALL then gives 15 rows and resets
        // the label to Country/Region.
        shadowOf(a).receiveResult(pick, RESULT_OK, Intent().putExtra("country_code", "BR"))
        waitUntil { a.text(R.id.tv_country) == "Brazil" }
        assertEquals("Pix(Brazil, BRL)", a.rv().row(0).text(R.id.tv_pay_name))
        shadowOf(a).receiveResult(pick, RESULT_OK, Intent().putExtra("country_code", "ALL"))
        waitUntil { a.rv().count() == 15 }
        assertEquals("Country/Region", a.text(R.id.tv_country))

        a.rv().row(0).performClick() // PayPal, jumpType 1
        // Picking a jumpType 1 mode creates an order, opens the in-app web page and finishes the
        // screen.
        waitUntil { a.isFinishing }
        val web = shadowOf(a).nextStartedActivity
        assertEquals(PayWebviewActivity::class.java.name, web.component!!.className)
        // Exactly one order exists now, and the total 12.349 is recorded as 1234.
        val order = history().single().asJsonObject
        assertEquals(1234, order["totalAmount"].asLong)
        val url = web.getStringExtra("url")!!
        // The pay URL ends with that order's number, and the web screen loads exactly that URL.
        assertTrue(url.endsWith("orderNo=" + order["orderNo"].asString))
        val page = start(PayWebviewActivity::class.java, web).requireViewById<WebView>(R.id.web_view)
        assertEquals(url, shadowOf(page).lastLoadedUrl)

        // The mode just used comes first, tagged, and is listed once; Cash App (jumpType 0) opens outside.
        val b = start(MorePaymentsActivity::class.java, intent)
        waitUntil { b.rv().count() == 3 }
        // substringBefore drops the "(country, currency)" suffix that the first list showed.
        assertEquals("PayPal", b.rv().row(0).text(R.id.tv_pay_name).substringBefore('('))
        // Only the first row shows the recently used tag; the second keeps its space as INVISIBLE.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE),
            (0..1).map { b.rv().row(it).findViewById<View>(R.id.tv_recently_used)!!.visibility })
        // The VIEW intent's orderNo query must equal the order at the head of history().
        b.rv().row(1).performClick()
        waitUntil { b.isFinishing }
        val view = shadowOf(b).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(history()[0].asJsonObject["orderNo"].asString, view.data!!.getQueryParameter("orderNo"))
        // With no app to open Cash App's link, nothing opens and the screen still closes.
        shadowOf(app).checkActivities(true)
        // Row 0 is now Cash App, the mode just used, and the tap must still end with the screen
        // finishing.
        val c = start(MorePaymentsActivity::class.java, intent)
        waitUntil { c.rv().count() == 3 }
        c.rv().row(0).performClick()
        waitUntil { c.isFinishing }
    }

    @Test
    fun countryListTicksSearchesScrollsAndReturnsTheCode() {
        // With no country_name extra, 14 rows load and the first one, All, is ticked.
        val none = start(MoreCountryActivity::class.java, Intent())
        waitUntil { none.rv().count() == 14 }
        assertEquals("All", none.rv().row(0).text(R.id.tv_country_name))
        assertEquals(View.VISIBLE, none.rv().row(0).findViewById<View>(R.id.iv_tick)!!.visibility)

        val a = start(MoreCountryActivity::class.java, Intent().putExtra("country_name", "Japan"))
        waitUntil { a.rv().count() == 14 }
        // Only the entry named in the extra is selected.
        assertEquals(listOf("Japan"), (a.rv().adapter as MoreCountryAdapter).data.filter { it.isSelect }.map { it.name })
        // Search runs immediately: "bra" puts Brazil first.
        a.type(R.id.et_content, "bra")
        assertEquals("Brazil", a.rv().row(0).text(R.id.tv_country_name))
        a.tap(R.id.iv_clear)
        assertEquals(14, a.rv().count())

        val side = a.requireViewById<View>(R.id.apps_sideBar)
        // A touch at 6.5/27 of the height falls in slot 6, "G", when the bar has no vertical
        // padding.
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, side.height * 6.5f / 27, 0))
        // Idling the main looper runs the pending main-thread work before the scroll position is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, (a.rv().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()) // "G": Germany
        // A tap finishes the picker at once with RESULT_OK and that row's country code, here DE.
        a.rv().row(4).performClick()
        assertTrue(a.isFinishing)
        assertEquals(RESULT_OK, shadowOf(a).resultCode)
        assertEquals("DE", shadowOf(a).resultIntent.getStringExtra("country_code"))
    }

    /**
     * Collects the order IDs from each CreditCardPayResultEvent posted on the bus.
     */
    class Orders {
        val numbers = mutableListOf<String>()

        /**
         * Default thread mode, so the handler runs on the thread that posts the event.
         */
        @Subscribe
        fun on(event: CreditCardPayResultEvent) {
            numbers += event.orderId
        }
    }

    @Test
    fun creditCardChecksInputThenOrdersPostsTheEventAndCloses() {
        val intent = handOff(0).second
        val a = start(CreditCardPayActivity::class.java, intent)
        // The total 12.349 is shown split into whole and fraction parts, cut to .34.
        assertEquals("$12 .34", a.text(R.id.tv_amount_int) + " " + a.text(R.id.tv_amount_fraction))
        // Four digits typed into the expiration field are shown as MM/YY.
        a.type(R.id.et_expiration, "1225")
        assertEquals("12/25", a.text(R.id.et_expiration))
        // The CVV tip opens a popup window.
        a.tap(R.id.im_cvv_tips)
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)

        val expiry = "Please enter a valid expiration date"
        // Each row holds a card number, expiry, CVV and the expected toast: an empty number, month
        // 13, the past date 01/20 and an empty CVV are all rejected.
        listOf(listOf("", "1299", "123", "card number is empty"), listOf("4111", "13", "123", expiry),
            listOf("4111", "0120", "123", expiry), listOf("4111", "1299", "", "card cvv is empty")
        ).forEach { (number, exp, cvv, toast) ->
            start(CreditCardPayActivity::class.java, intent).pay(number, exp, cvv)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // None of the rejected attempts created an order on the server.
        assertEquals(0, history().size())

        val orders = Orders()
        // The subscriber is registered only around the valid payment and is always unregistered,
        // so the default bus keeps no subscriber across tests.
        EventBus.getDefault().register(orders)
        try {
            val ok = start(CreditCardPayActivity::class.java, intent)
            ok.pay("4111111111111111", "1299", "123")
            waitUntil { ok.isFinishing }
            val order = history().single().asJsonObject
            assertEquals(1234, order["totalAmount"].asLong)
            // Exactly one event arrived, carrying the order number the server recorded.
            assertEquals(listOf(order["orderNo"].asString), orders.numbers)
        } finally {
            EventBus.getDefault().unregister(orders)
        }
    }
}
