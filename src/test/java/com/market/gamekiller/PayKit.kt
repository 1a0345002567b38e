package com.market.gamekiller

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.ui.CreditCardPayActivity
import com.market.gamekiller.basecommons.ui.PayChannelActivity
import com.market.gamekiller.basecommons.utils.CommonParamsUtils
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Shared steps of the pay tests. */
val app get() = RuntimeEnvironment.getApplication()

fun <T : Activity> start(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

fun Activity.rv(): RecyclerView = requireViewById(R.id.recycler_view)

fun Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()

fun Activity.type(id: Int, s: String) = requireViewById<TextView>(id).setText(s)

fun Activity.tap(id: Int) = requireViewById<View>(id).performClick()

fun RecyclerView.count() = adapter!!.itemCount

/** The row view at [i], scrolled into place. */
fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)?.itemView ?: run {
    scrollToPosition(i)
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(left, top, right, bottom)
    findViewHolderForAdapterPosition(i)!!.itemView
}

fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

/** The pay channel screen started as the VIP center starts it, its row [row] tapped: the screen and the intent it started. */
fun handOff(row: Int, amount: String = "12.349"): Pair<PayChannelActivity, Intent> {
    val a = start(PayChannelActivity::class.java, Intent(app, PayChannelActivity::class.java)
        .putExtra("type", 2).putExtra("totalAmount", amount).putExtra("memberId", "3"))
    waitUntil { a.rv().count() == 3 }
    a.rv().row(row).performClick()
    assertTrue(a.isFinishing)
    return a to shadowOf(a).nextStartedActivity
}

/** Fills the card form and taps Pay now (a new screen each time: Pay now ignores taps within a second). */
fun CreditCardPayActivity.pay(number: String, expiry: String, cvv: String) {
    type(R.id.et_card_number, number)
    type(R.id.et_expiration, expiry)
    type(R.id.et_cvv_code, cvv)
    tap(R.id.tv_pay_now)
}

/** This device's orders on the server, newest first. */
fun history(): JsonArray = JsonParser.parseString(URL(app.getString(R.string.api_base_url) +
    "api/pay/v1/pay-order/history?deviceId=" + CommonParamsUtils.getPublicParams()["deviceId"]).readText())
    .asJsonObject["data"].asJsonArray
