/*
 * Builds a modal dialog from one inflated template, in which an integer type chosen at creation
 * decides which of the input box, checkbox, cancel, confirm, third button and jump text stay
 * visible. Callers get an instance from createNewDialog, chain setters that return the dialog to
 * fill texts and hints, then call show. Each button click is reported to both listener slots with
 * a companion constant. Cancel always dismisses, confirm and third dismiss unless
 * setConfirmDissom(true) was called, and the jump text never dismisses. Results are read back
 * through textInput and isChecked.
 */
package com.market.gamekiller.basecommons.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.utils.clickNoRepeat
import com.market.gamekiller.basecommons.utils.DisplayUtils
import com.market.gamekiller.download.utils.HtmlUtils

import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so instances come only from createNewDialog. type is read once by
 * initView during init, so assigning it later does not change which views are visible.
 */
class BmCommonDialog private constructor(context: Context, var type: Int, private val canceledOnTouchOutside: Boolean) :
    Dialog(context) {
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var tvContentHint: TextView? = null
    private var etInput: EditText? = null
    private var tvCancel: TextView? = null
    private var tvConfirm: TextView? = null
    private var tvJump: TextView? = null
    private var cbNoMore: CheckBox? = null
    private var tvThird: TextView? = null
    private var rlClick: RelativeLayout? = null
    private val contentView: View

    /**
     * This slot and listener2 are independent. On each click this one is called first, then
     * listener2, and both fire if both are set.
     */
    var listener: OnViewClickListener? = null
    /** type->MIDDLE_VIEW-取消/RIGHT_VIEW-确认/THIRD_VIEW-第三个按钮   jump :BmCommonDialog.JUMP_TEXT **/
    var listener2: ((dialog: BmCommonDialog, type: Int) -> Unit)? = null

    /**
     * Read at click time, so it can be set at any point before the click. It affects only the
     * confirm and third buttons.
     */
    private var isConfirmDissom: Boolean = false
    /** 为 true 时点击确认/第三个按钮后不自动消失 */
    fun setConfirmDissom(confirmDissom: Boolean) {
        isConfirmDissom = confirmDissom
    }

    /**
     * Replaces every filter on the input with a single length filter. It does nothing if the input
     * view was not found.
     */
    fun setEditTextMaxLength(length: Int): BmCommonDialog {
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
        etInput?.filters = filters
        return this
    }

    /**
     * requestWindowFeature has to run before setContentView, because Android rejects window
     * features once content is added. initView runs before setListener so the view fields are
     * already filled when listeners are attached.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 让对话框的背后的背景透明，这样四个圆角能显示出来
        window?.setBackgroundDrawable(ColorDrawable(0))
        contentView = View.inflate(context, R.layout.dialog_common_template, null)
        setContentView(this.contentView)
        window?.setWindowAnimations(R.style.IOSAnimStyle)
        initView()
        setListener()
    }


    /**初始化控件*/
    private fun initView() {
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        tvContentHint = findViewById(R.id.tv_content_hint)
        etInput = findViewById(R.id.et_input)
        tvCancel = findViewById(R.id.tv_cancel)
        tvConfirm = findViewById(R.id.tv_confirm)
        tvThird = findViewById(R.id.tv_third)
        cbNoMore = findViewById(R.id.cb_nomore)
        rlClick = findViewById(R.id.rl_click)
        tvJump = findViewById(R.id.tv_jump_click)
        // The jump text starts hidden, and only type 10 makes it visible.
        tvJump?.visibility = View.GONE

        setCanceledOnTouchOutside(canceledOnTouchOutside)
        // 按类型显示/隐藏控件
        when (type) {
            BmCommonDialog.RIGHT_VIEW -> {
                etInput?.visibility = View.GONE
                cbNoMore?.visibility = View.GONE
                tvConfirm?.visibility = View.VISIBLE
                tvCancel?.visibility = View.GONE
                tvJump?.visibility = View.GONE
            }

            BmCommonDialog.THIRD_VIEW -> {
                etInput?.visibility = View.GONE
            }

            // Type 5 hides both cancel and confirm, so the dialog closes only through the third
            // button, the jump text or an outside touch.
            5 -> {
                etInput?.visibility = View.GONE
                cbNoMore?.visibility = View.GONE
                tvCancel?.visibility = View.GONE
                tvConfirm?.visibility = View.GONE
            }

            6 -> {
                tvThird?.visibility = View.GONE
                cbNoMore?.visibility = View.GONE
            }

            7 -> {
                etInput?.visibility = View.GONE
                cbNoMore?.visibility = View.VISIBLE
                tvCancel?.visibility = View.GONE
            }

            8 -> {
                etInput?.visibility = View.GONE
                cbNoMore?.visibility = View.VISIBLE
            }

            9 -> {
                etInput?.visibility = View.GONE
                cbNoMore?.visibility = View.VISIBLE
                tvThird?.visibility = View.VISIBLE
            }

            10 -> {
                etInput?.visibility = View.GONE
                cbNoMore?.visibility = View.VISIBLE
                tvJump?.visibility = View.VISIBLE
            }

            11 -> {
                etInput?.visibility = View.GONE
                cbNoMore?.visibility = View.GONE
                tvThird?.visibility = View.VISIBLE
            }

            else -> {
                etInput?.visibility = View.GONE
                cbNoMore?.visibility = View.GONE
            }
        }
    }

    /**监听控件*/
    @SuppressLint("CheckResult")
    private fun setListener() {
        tvCancel?.let {
            it.clickNoRepeat {
                if (listener != null) {
                    listener?.onViewClick(this@BmCommonDialog, BmCommonDialog.MIDDLE_VIEW)
                }
                listener2?.invoke(this@BmCommonDialog, BmCommonDialog.MIDDLE_VIEW)
                // The listener may already have dismissed the dialog, so it is dismissed only if
                // it is still showing.
                if (isShowing) {
                    dismiss()
                }
            }
        }
        // Unlike cancel, third and jump, confirm is registered with the plain setOnClickListener
        // rather than clickNoRepeat.
        tvConfirm?.setOnClickListener {
            if (listener != null) {
                listener?.onViewClick(this@BmCommonDialog, BmCommonDialog.RIGHT_VIEW)
            }
            listener2?.invoke(this@BmCommonDialog, BmCommonDialog.RIGHT_VIEW)
            if (!isConfirmDissom) {
                if (isShowing) {
                    dismiss()
                }
            }
        }
        tvThird?.let {
            it.clickNoRepeat {
                if (listener != null) {
                    listener?.onViewClick(this@BmCommonDialog, BmCommonDialog.THIRD_VIEW)
                }
                listener2?.invoke(this@BmCommonDialog, BmCommonDialog.THIRD_VIEW)
                if (!isConfirmDissom) {
                    if (isShowing) {
                        dismiss()
                    }
                }
            }
        }
        //去设置
        tvJump?.let {
            // This handler only notifies the listeners and never dismisses, so closing the dialog
            // is up to the listener.
            it.clickNoRepeat {
                if (listener != null) {
                    listener?.onViewClick(this@BmCommonDialog, BmCommonDialog.JUMP_TEXT)
                }
                listener2?.invoke(this@BmCommonDialog, BmCommonDialog.JUMP_TEXT)
            }
        }
    }

    private fun setRLMarginTop(margin: Int) {
        val params = (rlClick?.layoutParams as LinearLayout.LayoutParams)
        params.setMargins(0, DisplayUtils.dip2px(margin), 0, 0)
        rlClick?.layoutParams = params
    }

    /** 设置输入框文字，与默认标题提示相同时作为 hint 显示 **/
    fun setInputText(text: String?): BmCommonDialog {
        // A null argument leaves the input unchanged.
        if (text == null) return this
        // An exact match with this prompt goes into the hint, not the text, so the field stays
        // empty and getText returns nothing.
        if ("Enter the title." == text) {
            etInput?.hint = "Enter the title."

        } else {
            etInput?.setText(text)
            // Puts the caret after the preset text, so typing appends to it.
            etInput?.setSelection(text.length)
        }
        return this
    }

    fun setTitleText(int: Int): BmCommonDialog {
        tvTitle?.setText(int)
        return this
    }

    fun setTitleText(text: String?): BmCommonDialog {
        if (text == null) return this
        tvTitle?.setText(text)
        return this
    }

    fun setContent(int: Int): BmCommonDialog {
        tvContent?.setText(int)
        return this
    }

    fun setContent(text: CharSequence?): BmCommonDialog {
        if (text == null) return this
        tvContent?.text = text
        return this
    }

    /**
     * A SpannableStringBuilder argument selects this overload over the CharSequence one.
     * LinkMovementMethod makes ClickableSpans respond to taps, and the transparent highlight hides
     * the tap background.
     */
    fun setContent(builder: SpannableStringBuilder?): BmCommonDialog {
        if (builder == null) return this
        tvContent?.text = builder
        tvContent?.highlightColor = Color.TRANSPARENT // 背景变透明
        tvContent?.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    fun setDescribe(text: CharSequence?, colorInt: Int): BmCommonDialog {
        if (text == null) return this
        tvContentHint?.text = text
        tvContentHint?.setTextColor(colorInt)
        tvContentHint?.isVisible = true
        return this
    }

    /**
     * Clears the checkbox label and sets the jump label, but does not make the jump text visible.
     * Only type 10 shows it. Empty or null input changes nothing.
     */
    fun setClickTextJump(name: CharSequence?): BmCommonDialog {
        if (TextUtils.isEmpty(name)) {
            return this
        }
        cbNoMore?.text = ""
        tvJump?.text = name

        return this
    }

    fun setCheckStr(name: String?): BmCommonDialog {
        if (TextUtils.isEmpty(name)) {
            return this
        }
        cbNoMore?.text = name
        return this
    }

    /**
     * Unlike the one-argument form, this also sets the checked state and hides the jump text.
     */
    fun setCheckStr(name: String?, isCheck: Boolean): BmCommonDialog {
        if (TextUtils.isEmpty(name)) {
            return this
        }
        cbNoMore?.text = name
        cbNoMore?.isChecked = isCheck
        tvJump?.isGone = true
        return this
    }

    /**
     * Converts the text to a String, passes it through HtmlUtils.fromHtml and shows the result in
     * the content view.
     */
    fun setContentHtml(text: CharSequence?): BmCommonDialog {
        if (text == null) return this
        tvContent?.text = HtmlUtils.fromHtml(text.toString())
        return this
    }


    fun setEditTextHeight(height: Int): BmCommonDialog {
        val params = etInput?.layoutParams as LinearLayout.LayoutParams
        params.height = height
        etInput?.layoutParams = params
        return this
    }

    /**
     * Makes the hint view visible without changing its text colour, unlike setDescribe.
     */
    fun setContentHint(contentHint: String): BmCommonDialog {
        val view = tvContentHint ?: return this
        view.isVisible = true

        tvContentHint?.text = contentHint
        return this
    }

    fun setOnClickListener(listener: OnViewClickListener?): BmCommonDialog {
        this.listener = listener
        return this
    }

    /**
     * Fills listener2. It does not replace an OnViewClickListener set through the other overload.
     */
    fun setOnClickListener(listener: (dialog: BmCommonDialog, type: Int) -> Unit): BmCommonDialog {
        this.listener2 = listener
        return this
    }

    fun setConfirm(text: String?): BmCommonDialog {
        if (text == null) return this
        tvConfirm?.text = text
        return this
    }

    fun setConfirm(builder: SpannableStringBuilder?): BmCommonDialog {
        if (builder == null) return this
        tvConfirm?.text = builder
        return this
    }

    fun setConfirm(int: Int): BmCommonDialog {
        tvConfirm?.setText(int)
        return this
    }

    fun setCancel(int: Int): BmCommonDialog {
        tvCancel?.setText(int)
        return this
    }

    fun setThird(text: String?): BmCommonDialog {
        if (text == null) return this
        tvThird?.text = text
        return this
    }

    fun setCancel(text: String?): BmCommonDialog {
        if (text == null) return this
        tvCancel?.text = text
        return this
    }

    fun setCancel(builder: SpannableStringBuilder?): BmCommonDialog {
        if (builder == null) return this
        tvCancel?.text = builder
        return this
    }

    fun setInputHintText(text: String?): BmCommonDialog {
        if (text == null) return this
        etInput?.hint = text
        return this
    }

    /**
     * Color.parseColor throws IllegalArgumentException when the string is not a colour it can
     * parse, such as "#FF0000".
     */
    fun setInputColor(color: String): BmCommonDialog {
        etInput?.setTextColor(Color.parseColor(color))
        return this
    }

    fun setGoneCancel(): BmCommonDialog {
        tvCancel?.visibility = View.GONE
        return this
    }

    override fun show() {
        // Requests a new layout before showing, so texts and visibilities changed by the setters
        // are measured again.
        contentView.requestLayout()
        super.show()
    }

    /**
     * The empty override means the back key neither closes the dialog nor notifies any listener.
     * Only the buttons, or an outside touch when that is enabled, close it.
     */
    override fun onBackPressed() {}

    fun getEtInput(): EditText? {
        return etInput
    }

    /**
     * Trims characters with code 0x20 or lower from both ends of the input. Example: "  ab " first
     * moves st from 0 to 2, then moves end from 4 to 3, giving "ab". An empty input sets end to
     * -1, skips the loop and returns subSequence(0, 0), which is "".
     */
    val textInput: String
        get() {
            val s: CharSequence = etInput?.text.toString()
            var st = 0
            var end = s.length - 1
            var startFound = false
            while (st <= end) {
                val current = s[if (startFound) end else st]
                val isSpace: Boolean = current.code <= 0x20
                // The scan moves st forward until it finds a non-space. After that, startFound
                // switches it to moving end backward. If st passes end, the slice is empty.
                if (!startFound) if (!isSpace) startFound = true else st++ else if (!isSpace) break else end--
            }
            return s.subSequence(st, end + 1).toString()
        }

    /**
     * Returns false when the checkbox view is missing.
     */
    val isChecked: Boolean
        get() = cbNoMore?.isChecked ?: false

    /**
     * Receives one of the companion constants MIDDLE_VIEW, RIGHT_VIEW, THIRD_VIEW or JUMP_TEXT,
     * matching the view that was tapped.
     */
    interface OnViewClickListener {
        fun onViewClick(dialog: BmCommonDialog?, type: Int)
    }

    companion object {
        /**
         * No click handler reports LEFT_VIEW. RIGHT_VIEW and THIRD_VIEW also serve as type values
         * checked in initView.
         */
        const val LEFT_VIEW: Int = 1
        const val MIDDLE_VIEW: Int = 2
        const val RIGHT_VIEW: Int = 3
        const val THIRD_VIEW: Int = 4
        const val JUMP_TEXT: Int = 5

        /**
         * @param type [LEFT_VIEW;RIGHT_VIEW......]
         */
        @JvmStatic
        @JvmOverloads
        fun createNewDialog(context: Context, type: Int, cancelOutDismiss: Boolean = true): BmCommonDialog =
            BmCommonDialog(context, type, cancelOutDismiss)
    }
}
