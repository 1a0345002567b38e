/*
 * Builds a modal two-button confirmation dialog from a fixed layout, configured through chained
 * setters that each return the same dialog. The constructor inflates the layout, looks up its
 * views and wires the click handlers once, so later setters only change text and visibility.
 * Clicks on cancel, confirm or the close icon go to two optional callbacks, the
 * OnViewClickListener first and then the lambda, with MIDDLE_VIEW for cancel-like actions and
 * RIGHT_VIEW for confirm. The back key is ignored, so the dialog closes only through these
 * handlers, an outside touch when allowed, or a direct dismiss call.
 */
package com.market.gamekiller.basecommons.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.utils.clickNoRepeat
import com.market.gamekiller.download.utils.HtmlUtils

/**
 * The constructor is private, so instances come only from createNewDialog; canceledOnTouchOutside
 * is kept as a property so that initView can apply it after the views are found.
 */
class BmCommonTwoButtonDialog private constructor(context: Context, type: Int, private val canceledOnTouchOutside: Boolean) :
    Dialog(context) {
    private var tvTitle: AppCompatTextView? = null
    private var tvContent: AppCompatTextView? = null
    private var tvCancel: LinearLayout? = null
    private var tvConfirm: AppCompatButton? = null
    private var cbNoMore: CheckBox? = null
    var listener: OnViewClickListener? = null
    private var rlClick: RelativeLayout? = null
    private var tvDescribe: AppCompatTextView? = null
    var listener2: ((BmCommonTwoButtonDialog, Int) -> Unit)? = null
    var type: Int = type
    private var contentView: View
    private var ivClose: ImageView? = null
    /**
     * When true, a confirm click still notifies both callbacks but leaves the dialog open, so the
     * caller must dismiss it.
     */
    private var isConfirmDissom = false
    /**
     * Receives the dialog and one of the companion codes, but the handlers in this class only ever
     * send MIDDLE_VIEW or RIGHT_VIEW.
     */
    interface OnViewClickListener {
        fun onViewClick(dialog: BmCommonTwoButtonDialog?, viewId: Int)
    }

    fun setConfirmDissom(confirmDissom: Boolean) {
        isConfirmDissom = confirmDissom
    }

    companion object {
        const val LEFT_VIEW: Int = 1
        const val MIDDLE_VIEW: Int = 2
        const val RIGHT_VIEW: Int = 3
        const val THIRD_VIEW: Int = 4

        /**
         * This overload closes the dialog on an outside touch by default.
         */
        @JvmStatic
        fun createNewDialog(context: Context, type: Int): BmCommonTwoButtonDialog {
            return BmCommonTwoButtonDialog(context, type, true)
        }


        @JvmStatic
        fun createNewDialog(context: Context, type: Int, canceledOnTouchOutside: Boolean): BmCommonTwoButtonDialog {
            return BmCommonTwoButtonDialog(context, type, canceledOnTouchOutside)
        }
    }

    /**
     * requestWindowFeature has to run before setContentView, because Android rejects window
     * feature requests once content has been added. The transparent background lets the layout's
     * own shape show at the edges.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 底部透明色


        contentView = View.inflate(
            context,
            R.layout.dialog_common_template_two,
            null
        )
        setContentView(contentView)

        window?.setWindowAnimations(R.style.IOSAnimStyle)

        initView()
        setListener()

    }

    /**
     * Requests a fresh layout pass so that text or visibility changed through the setters after
     * construction is measured before the window appears.
     */
    override fun show() {
        contentView.requestLayout()
        super.show()
    }

    private fun initView() {
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        tvDescribe = findViewById(R.id.tv_describe)
        tvCancel = findViewById(R.id.tv_cancel)
        tvConfirm = findViewById(R.id.tv_confirm)
        cbNoMore = findViewById(R.id.cb_nomore)
        rlClick = findViewById(R.id.rl_click)
        ivClose = findViewById(R.id.iv_close)

        setCanceledOnTouchOutside(canceledOnTouchOutside)
        // The description line stays hidden until one of the setDescribe overloads supplies text.
        tvDescribe?.visibility = View.GONE
    }

    @SuppressLint("CheckResult")
    private fun setListener() {
        // Cancel always notifies with MIDDLE_VIEW and then dismisses, whatever the confirm flag
        // says.
        tvCancel?.clickNoRepeat {
            listener?.apply {
                this.onViewClick(this@BmCommonTwoButtonDialog, MIDDLE_VIEW)
            }
            listener2?.invoke(this,MIDDLE_VIEW)
            dismiss()
        }
        tvConfirm?.clickNoRepeat {
            listener?.apply {
                this.onViewClick(this@BmCommonTwoButtonDialog, RIGHT_VIEW)
            }
            listener2?.invoke(this,RIGHT_VIEW)

            if (!isConfirmDissom) dismiss()
        }
        // The close icon depends on whether cancel is shown. With cancel visible it only dismisses
        // and notifies no one; after setGoneCancel it takes the place of cancel, reporting
        // MIDDLE_VIEW before dismissing.
        ivClose?.clickNoRepeat {
            if (tvCancel?.visibility == View.VISIBLE) {
                this@BmCommonTwoButtonDialog.dismiss()
            } else {
                listener?.apply {
                    this.onViewClick(this@BmCommonTwoButtonDialog, MIDDLE_VIEW)
                }

            listener2?.invoke(this,MIDDLE_VIEW)
                dismiss()
            }
        }


    }

    /**
     * Overriding without calling super stops the back key from closing the dialog.
     */
    override fun onBackPressed() {
        // 不响应返回键
    }

    /**
     * Null input leaves the current text untouched, as it does in the other nullable setters.
     */
    fun setContent(msg: CharSequence?): BmCommonTwoButtonDialog {
        msg ?: return this
        tvContent?.text = msg
        return this
    }

    /**
     * The text is parsed as HTML through HtmlUtils rather than shown literally.
     */
    fun setContentHtml(msg: CharSequence?): BmCommonTwoButtonDialog {
        msg ?: return this
        tvContent?.text = HtmlUtils.fromHtml(msg.toString())
        return this
    }

    /**
     * Spannable content gets LinkMovementMethod so that clickable spans respond to taps, and a
     * transparent highlight so the tapped span is not tinted. A SpannableStringBuilder argument
     * selects this overload over the CharSequence one because it is the more specific type.
     */
    fun setContent(msg: SpannableStringBuilder?): BmCommonTwoButtonDialog {
        msg ?: return this
        tvContent?.text = msg
        tvContent?.highlightColor = Color.TRANSPARENT
        tvContent?.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    /**
     * The Int is used as a string resource id.
     */
    fun setContent(msg: Int): BmCommonTwoButtonDialog {
        tvContent?.setText(msg)
        return this
    }

    fun setConfirm(msg: String?): BmCommonTwoButtonDialog {
        msg ?: return this
        tvConfirm?.text = msg
        return this
    }

    fun setConfirm(msg: SpannableStringBuilder?): BmCommonTwoButtonDialog {
        msg ?: return this
        tvConfirm?.text = msg
        return this
    }

    fun setConfirm(msg: Int): BmCommonTwoButtonDialog {
        tvConfirm?.setText(msg)
        return this
    }

    /**
     * Both null and empty strings are ignored, so the layout's default label stays.
     */
    fun setCheckStr(checkStr: String?): BmCommonTwoButtonDialog {
        if (TextUtils.isEmpty(checkStr)) return this
        cbNoMore?.text = checkStr
        return this
    }

    /**
     * Reads false if the checkbox was not found in the layout.
     */
    val isChecked: Boolean
        get() = cbNoMore?.isChecked ?: false

    fun setTitleText(title: String?): BmCommonTwoButtonDialog {
        title ?: return this
        tvTitle?.text = title
        return this
    }

    fun setTitleText(id: Int): BmCommonTwoButtonDialog {
        tvTitle?.setText(id)
        return this
    }

    fun setDescribe(content: CharSequence?): BmCommonTwoButtonDialog {
        content ?: return this
        tvDescribe?.text = content
        tvDescribe?.visibility = View.VISIBLE
        return this
    }

    /**
     * Works like the single-argument overload but also applies the given colour int to the text.
     */
    fun setDescribe(content: CharSequence?, color: Int): BmCommonTwoButtonDialog {
        content ?: return this
        tvDescribe?.text = content
        tvDescribe?.setTextColor(color)
        tvDescribe?.visibility = View.VISIBLE
        return this
    }

    /**
     * Besides hiding cancel, this switches the close icon to the path that notifies the callbacks.
     */
    fun setGoneCancel(): BmCommonTwoButtonDialog {
        tvCancel?.visibility = View.GONE
        return this
    }

    fun setOnClickListener(listener: OnViewClickListener?): BmCommonTwoButtonDialog {
        this.listener = listener
        return this
    }


    fun setOnClickListener(listener: ((BmCommonTwoButtonDialog,Int) -> Unit)): BmCommonTwoButtonDialog {
        this.listener2 = listener
        return this
    }
}
