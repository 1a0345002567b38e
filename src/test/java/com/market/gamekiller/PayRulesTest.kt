/*
 * Robolectric tests of rules the pay screens keep, run against the local server the init block
 * starts: list filters and the search key, the card form's expiry check, how an amount is shown
 * and stored in cents, and how a failed envelope or a failed load is handled. Each test starts an
 * activity with start(), lets server answers in through waitUntil, then reads the activity's views
 * or the server's order history. All tests share the server, so a path taken over with serve is
 * put back in a finally block.
 */
package com.market.gamekiller

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.base.BaseHttpFlowRepo
import com.market.gamekiller.basecommons.network.ApiResponse
import com.market.gamekiller.basecommons.ui.CreditCardPayActivity
import com.market.gamekiller.basecommons.ui.MoreCountryActivity
import com.market.gamekiller.basecommons.ui.MorePaymentsActivity
import com.market.gamekiller.basecommons.viewmodel.PayChannelViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** The rules the pay jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class PayRulesTest {
    /**
     * StandInServer.start hands back the server it already holds, so only the first test instance
     * starts one.
     */
    init {
        StandInServer.start()
    }

    /**
     * Sets the text, then fires the IME search action; the test below shows this path trims where
     * plain typing does not.
     */
    private fun EditText.search(s: String) {
        setText(s)
        onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun filtersIgnoreCaseTypingKeepsSpacesAndTheSearchKeyTrims() {
        val pay = start(MorePaymentsActivity::class.java, Intent())
        waitUntil { pay.rv().count() == 3 }
        val box = pay.requireViewById<EditText>(R.id.et_content)
        box.setText("PAY")
        // Matching ignores case; each row's name is cut before '(' before it is compared.
        assertEquals(listOf("PayPal", "Apple Pay"), (0..1).map { pay.rv().row(it).text(R.id.tv_pay_name).substringBefore('(') })
        box.setText(" cash ")
        assertEquals(0, pay.rv().count())
        // The same text sent through the search key matches one row, so the search key trims it.
        box.search(" cash ")
        assertEquals(1, pay.rv().count())
        box.setText("")
        assertEquals(View.GONE, pay.requireViewById<View>(R.id.iv_clear).visibility)
        assertEquals(3, pay.rv().count())

        val country = start(MoreCountryActivity::class.java, Intent())
        waitUntil { country.rv().count() == 14 }
        country.requireViewById<EditText>(R.id.et_content).search(" KOREA ")
        assertEquals(1, country.rv().count())
        assertEquals("Korea", country.rv().row(0).text(R.id.tv_country_name))
    }

    /** Whether the card form takes [month]/[year] (two digits) as its expiry. */
    private fun takesExpiry(month: Int, year: Int): Boolean {
        // Toasts add up over the whole test, so a rejection shows as the count rising past this
        // mark; otherwise the screen must finish. Example: month 3 and year 25 give the expiry
        // "0325".
        val toasts = ShadowToast.shownToastCount()
        val a = start(CreditCardPayActivity::class.java, Intent().putExtra("totalAmount", 1.0))
        a.pay("4111", "%02d%02d".format(month, year), "123")
        if (ShadowToast.shownToastCount() > toasts) return false
        waitUntil { a.isFinishing }
        return true
    }

    @Test
    fun expiryTakesTheCurrentMonthButNoEarlierMonthOrYear() {
        val now = Calendar.getInstance()
        // MONTH counts from zero, hence the +1; the year keeps two digits, so a year ending in 25
        // gives 25.
        val month = now.get(Calendar.MONTH) + 1
        val year = now.get(Calendar.YEAR) % 100
        assertTrue(takesExpiry(month, year))
        // An earlier month is only tried when the current one is not January.
        if (month > 1) assertTrue(!takesExpiry(month - 1, year))
        assertTrue(!takesExpiry(month, year - 1))
    }

    @Test
    fun amountsGoInCentsCutNotRoundedAndSplitAtTheDot() {
        // 1.005 shows as $1.00 because the cents are cut, not rounded.
        listOf(19.99 to "$19.99", 1.005 to "$1.00").forEach { (amount, shown) ->
            val a = start(CreditCardPayActivity::class.java, Intent().putExtra("totalAmount", amount))
            assertEquals(shown, a.text(R.id.tv_amount_int) + a.text(R.id.tv_amount_fraction))
            a.pay("4111", "1299", "123")
            waitUntil { a.isFinishing }
        }
        // History is newest first, so the 1.005 order (100 cents) comes before the 19.99 one (1999
        // cents).
        assertEquals(listOf(100L, 1999L), history().map { it.asJsonObject["totalAmount"].asLong })
    }

    @Test
    fun failedEnvelopePostsNullAndAFailedLoadShowsErrorOrTimeoutUntilATapReloads() {
        val repo = object : BaseHttpFlowRepo() {}
        listOf(ApiResponse(500, "failed", "data"), ApiResponse<String>(200, "success", null)).forEach {
            // Both an error code and a success with null data must make the first value of
            // flowWrapper's flow throw.
            assertTrue(runCatching { runBlocking { repo.flowWrapper { it }.first() } }.isFailure)
        }
        // Starts non-null, so waiting for null shows that the view model really posted null.
        var posted: Any? = "nothing"
        PayChannelViewModel().apply {
            payOrderEntity.observeForever { posted = it }
            goCombinationPay(mapOf("deviceId" to "rules")) // no amount: the server answers an error code
        }
        waitUntil { posted == null }

        // The pay modes' path answers as an unknown one does.
        val restore = StandInServer.start().serve("/api/pay/v1/channel-pay-mode/list") { ex, _ -> ex.envelope(404, "not found", status = 404) }
        // The finally block puts the path's own handler back even if a wait fails, since later
        // tests share this server.
        val a = try {
            start(MorePaymentsActivity::class.java, Intent()).also { a ->
                waitUntil { a.findViewById<View>(R.id.tv_error_message)?.isShown == true }
                shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
                (a.requireViewById<View>(R.id.tv_error_message).parent as View).performClick()
                waitUntil { a.findViewById<View>(R.id.tv_timeout_message)?.isShown == true }
            }
        } finally {
            restore()
        }
        (a.requireViewById<View>(R.id.tv_timeout_message).parent as View).performClick()
        waitUntil { a.rv().count() == 3 }
        assertTrue(a.rv().isShown)
    }
}
