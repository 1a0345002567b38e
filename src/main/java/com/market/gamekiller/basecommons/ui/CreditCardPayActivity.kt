/*
 * Collects a card number, expiry date and CVV, shows the amount passed in through the intent
 * extras, and sends a payment request through PayChannelViewModel. initView reads the extras,
 * shows the amount split into whole and fractional parts, formats the expiry field as MM/YY while
 * typing, and checks the three fields when Pay Now is tapped. pay() builds a parameter map with
 * the amount in whole cents and calls goCombinationPay. observe() reacts to the view model's
 * results. The loading dialog created in pay() is dismissed there and again in onDestroy.
 */
package com.market.gamekiller.basecommons.ui

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.PopupWindow

import c2.CreditCardPayResultEvent

import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.base.BaseApplication
import com.market.gamekiller.basecommons.base.activity.BmBaseActivity
import com.market.gamekiller.basecommons.databinding.ActivityPayCreditCardBinding
import com.market.gamekiller.basecommons.utils.AppUtils
import com.market.gamekiller.basecommons.utils.CommonParamsUtils
import com.market.gamekiller.basecommons.utils.LogUtils
import com.market.gamekiller.basecommons.utils.ToastUtils
import com.market.gamekiller.basecommons.utils.clickNoRepeat
import com.market.gamekiller.basecommons.viewmodel.PayChannelViewModel

import n2.LoadingDialog

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.EventBus

class CreditCardPayActivity : BmBaseActivity<ActivityPayCreditCardBinding>() {
    private var loadingDialog: LoadingDialog? = null
    private var mPayChannelViewModel: PayChannelViewModel? = null
    /**
     * These six fields are filled from the intent extras in initView, and a missing numeric extra
     * keeps its zero default.
     */
    private var mChannelId: Int = 0
    private var mNickname: String = ""
    private var appId: Int = 0
    private var type: Int = 0
    private var totalAmount: Double = 0.0
    private var memberId: Long = 0
    private var cardNumber = ""
    private var cardCvv = ""
    private var cardExpiration: String? = null
    /**
     * lastClickTime and clickInterval add a one-second throttle of their own on top of
     * clickNoRepeat for the Pay Now button.
     */
    private var lastClickTime = 0L
    private val clickInterval = 1000L

    /**
     * Parsing the double's decimal text rather than the raw double avoids binary rounding, so
     * 19.99 becomes exactly 1999 cents. toLong() drops anything below a cent, so 1.005 gives
     * 100.
     */
    private fun doubleToLong(): Long {
        val amount: BigDecimal = BigDecimal(totalAmount.toString())
            .multiply(BigDecimal("100"))
        val v = amount.toLong()
        LogUtils.e("amount", "字符串：${v}")
        return v
    }

    override fun getLayoutId(): Int = R.layout.activity_pay_credit_card

    override fun getClassName(): String = ""

    @SuppressLint("SetTextI18n")
    override fun initView() {
        intent.extras?.run {
            mChannelId = getInt("channelId")
            mNickname = getString("nickname").toString()
            appId = getInt("appId")
            type = getInt("type")
            totalAmount = getDouble("totalAmount")
            memberId = getLong("memberId")
        }
        initActionBar()
        // splitAmount truncates to two decimals, so 19.999 shows as "$19" and ".99".
        val (intPart, fractionPart) = splitAmount(totalAmount)
        binding?.tvAmountInt?.text = "$$intPart"
        binding?.tvAmountFraction?.text = ".$fractionPart"

        binding?.tvPayNow?.clickNoRepeat {
            val currentTime = System.currentTimeMillis()
            // Taps that come within 1000 ms of the last accepted tap are ignored, so pay() cannot
            // start twice from a quick double tap.
            if (currentTime - lastClickTime < clickInterval) return@clickNoRepeat
            lastClickTime = currentTime

            cardNumber = binding?.etCardNumber?.text.toString()
            cardCvv = binding?.etCvvCode?.text.toString()
            val expiration = binding?.etExpiration?.text.toString()
            // The result is null when the text is not exactly MM/YY, the month is outside 1..12,
            // or the date is already past.
            cardExpiration = validateAndFormatExpirationDate(expiration)

            // Fields are checked in order, and only the first problem found is shown as a toast.
            when {
                cardNumber.isEmpty() -> {
                    ToastUtils.show("card number is empty")
                }
                cardExpiration.isNullOrEmpty() -> {
                    ToastUtils.show("Please enter a valid expiration date")
                }
                cardCvv.isEmpty() -> {
                    ToastUtils.show("card cvv is empty")
                }
                else -> pay()
            }
        }

        binding?.imCvvTips?.setOnClickListener {
            showCVVTooltip()
        }

        // Formats the expiration input as MM/YY while typing
        binding?.etExpiration?.addTextChangedListener(object : TextWatcher {
            // setText below fires onTextChanged again, and this flag stops that nested call from
            // reformatting the text it just wrote.
            private var isFormatting = false
            private var previousText = ""

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // This snapshot lets onTextChanged tell a deletion from an insertion.
                previousText = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (isFormatting) return

                val currentText = s.toString()
                // Let the user delete the separator without it being re-added
                if (currentText.length < previousText.length && previousText.contains("/") && !currentText.contains("/")) {
                    return
                }

                // Only digits count, and at most four are kept, so "12/345" is read as "1234".
                val input = s.filter { it.isDigit() }.toString()
                val limitedInput = if (input.length > 4) input.take(4) else input
                val formatted = when (limitedInput.length) {
                    // A single digit is kept only if it can start a month (0 or 1), so typing "3"
                    // clears the field.
                    1 -> {
                        val firstDigit = limitedInput.toIntOrNull()
                        if (firstDigit != null && firstDigit in 0..1) limitedInput else ""
                    }
                    // "05" becomes "05/", "00" falls back to "0", and "13" drops its second digit
                    // to give "1".
                    2 -> {
                        val month = limitedInput.toIntOrNull()
                        if (month != null && month in 1..12) {
                            "$limitedInput/"
                        } else if (month != null && month == 0) {
                            "0"
                        } else if (month != null && month > 12) {
                            limitedInput.take(1)
                        } else {
                            ""
                        }
                    }
                    else -> {
                        // Three or four digits are split into month and year, so "0526" gives
                        // "05/26". With a bad month, as in "1326", only the first digit is kept.
                        // An empty input ends in the inner else branch and stays empty.
                        if (limitedInput.length > 2) {
                            val month = limitedInput.take(2)
                            val year = limitedInput.substring(2)
                            if (month.toIntOrNull() in 1..12) "$month/$year" else limitedInput.take(1)
                        } else {
                            limitedInput
                        }
                    }
                }

                // The field is rewritten only when the formatted text differs from it, and the
                // cursor is then moved to the end.
                if (currentText != formatted) {
                    isFormatting = true
                    binding?.etExpiration?.setText(formatted)
                    binding?.etExpiration?.setSelection(formatted.length)
                    isFormatting = false
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun initActionBar() {
        binding?.appDetailTitle?.apply {
            setBackBtnResource(R.drawable.back_white)
            setLeftTitle("Credit Card Payment", R.color.color_E8E8E8)
            backBtn?.clickNoRepeat {
                finish()
            }
        }
    }

    override fun initViewModel() {
        mPayChannelViewModel = getActivityViewModel(PayChannelViewModel::class.java)
    }

    override fun loadData() {

    }

    private fun pay() {
        loadingDialog = LoadingDialog(this).apply {
            setLoadingText("Waiting...")
            show()
        }

        // The shared public parameters come first, and the payment fields are added on top of
        // them.
        val map = CommonParamsUtils.getPublicNewParamsAny(BaseApplication.baseApplication)

        map["type"] = type
        map["channelId"] = mChannelId
        map["packageName"] = AppUtils.getPackageName(this)
        // The amount goes to the server in whole cents, for example 19.99 becomes 1999.
        map["totalAmount"] = doubleToLong()
        map["memberId"] = memberId
        map["cardNumber"] = cardNumber
        map["cardCvv"] = cardCvv
        // pay() runs only after the expiry check has passed, so cardExpiration is non-null here.
        map["cardExpire"] = cardExpiration.toString()
        map["platformSource"] = 2
        mPayChannelViewModel?.goCombinationPay(map)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun observe() {
        // The screen closes on any result, null included. CreditCardPayResultEvent is posted only
        // when an order number is present.
        mPayChannelViewModel?.payOrderEntity?.observe(this) {
            loadingDialog?.dismiss()
            if (it != null) {
                it.orderNo?.let { orderNo ->
                    EventBus.getDefault().post(
                        CreditCardPayResultEvent(
                            orderNo
                        )
                    )
                }
            }
            finish()
        }
        // This result only dismisses the loading dialog, and the screen stays open.
        mPayChannelViewModel?.creditPayOrderEntity?.observe(this) {
            Log.d("dev", "observe_CreditCardActivity")
            loadingDialog?.dismiss()
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed here so it does not stay shown after the activity is gone.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    private fun showCVVTooltip() {
        val tooltipView = LayoutInflater.from(this).inflate(R.layout.tooltip_cvv_info, null)
        // With focusable set to true and isOutsideTouchable set, a touch outside the popup
        // dismisses it.
        val popup = PopupWindow(tooltipView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true)

        popup.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        popup.animationStyle = android.R.style.Animation_Dialog
        popup.isOutsideTouchable = true

        val location = IntArray(2)
        binding?.imCvvTips?.getLocationOnScreen(location)

        // The view is measured with UNSPECIFIED specs before it is shown, so measuredWidth and
        // measuredHeight can be used for positioning.
        tooltipView.measure(View.MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED))
        val spaceBetween = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
        val rightShift = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        val tooltipWidth = tooltipView.measuredWidth
        val tooltipHeight = tooltipView.measuredHeight
        // Right-align the tooltip with the icon and place it just above
        val xPos = location[0] + (binding?.imCvvTips?.width ?: 0) - tooltipWidth + rightShift
        // On a screen at 3x density, a 150 px tall tooltip above an icon at y = 900 gives 900 -
        // 150 - 12 = 738.
        val yPos = location[1] - tooltipHeight - spaceBetween

        popup.showAtLocation(binding?.imCvvTips, Gravity.NO_GRAVITY, xPos, yPos)
    }

    private fun splitAmount(totalAmount: Double): Pair<String, String> {
        // RoundingMode.DOWN truncates instead of rounding. Locale.US keeps '.' as the decimal
        // separator, so the split on "." finds it whatever the device locale.
        val formatter = DecimalFormat("###0.00", DecimalFormatSymbols(Locale.US)).apply {
            roundingMode = RoundingMode.DOWN
        }
        val formatted = formatter.format(totalAmount)
        val parts = formatted.split(".")
        // With the "###0.00" pattern the output always has a '.', and the ("0", "00") branch is a
        // fallback.
        return if (parts.size == 2) {
            Pair(parts[0], parts[1])
        } else {
            Pair("0", "00")
        }
    }

    private fun validateAndFormatExpirationDate(expiryDate: String): String? {
        // The regex requires exactly two digits, a slash and two more digits, so "5/26" or
        // "05/2026" are rejected.
        val regex = "^\\d{2}/\\d{2}$".toRegex()
        if (!regex.matches(expiryDate)) return null

        val parts = expiryDate.split("/")
        if (parts.size != 2) return null

        val month = parts[0].toIntOrNull()
        val year = parts[1].toIntOrNull()

        if (month == null || month !in 1..12) return null

        // Keeping only the last two digits of the year lets it be compared with the two-digit YY
        // from the input.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR) % 100
        // Calendar.MONTH counts from zero, so one is added to match the 1..12 months typed by the
        // user.
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1

        // Any later two-digit year is accepted. In the current year, a card is accepted only from
        // the current month on, so in month 6 "05" with this year's YY fails while "06" passes.
        // Earlier years return null.
        return when {
            year == null -> expiryDate
            year in (currentYear + 1)..99 -> expiryDate
            year == currentYear && month >= currentMonth -> expiryDate
            year in 0..<currentYear -> null
            else -> null
        }
    }
}
