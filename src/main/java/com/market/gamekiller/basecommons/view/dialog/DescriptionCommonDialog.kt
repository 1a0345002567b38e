/*
 * Builds a full-width, untitled dialog with a transparent background that shows a title, a body
 * text and one confirm button, inflated through data binding. The init block sets up the window
 * before setContentView, then wires both the close icon and the confirm button to dismiss. Callers
 * get an instance from a companion factory and chain the setters, each of which returns the same
 * dialog. A null or empty string passed to a text setter leaves the layout's own text in place.
 */
package com.market.gamekiller.basecommons.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.annotation.DimenRes
import androidx.databinding.DataBindingUtil

import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.databinding.DialogCommonDescriptionBinding
import com.market.gamekiller.basecommons.utils.DisplayUtils
import com.market.gamekiller.basecommons.utils.clickNoRepeat
import com.market.gamekiller.download.utils.HtmlUtils

/**
 * The constructor is private, so instances come only from the two createNewDialog factories.
 */
class DescriptionCommonDialog private constructor(context: Context, canceledOnTouchOutside: Boolean) : Dialog(context) {
    var binding: DialogCommonDescriptionBinding? = null

    companion object {
        fun createNewDialog(context: Context, canceledOnTouchOutside: Boolean): DescriptionCommonDialog {
            return DescriptionCommonDialog(context, canceledOnTouchOutside)
        }

        /**
         * Same as the two-argument factory with canceledOnTouchOutside set to true.
         */
        fun createNewDialog(context: Context): DescriptionCommonDialog {
            return DescriptionCommonDialog(context, true)
        }
    }

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Must run before setContentView below, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.let {
            // Reassigning the modified attributes is what applies the MATCH_PARENT width to the
            // window.
            var lp: WindowManager.LayoutParams? = it.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = lp
        }

        // Inflated with no parent, so the root's final layout params come from the dialog window.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_common_description, null, false)
        val view = binding?.root
        // If no root view is available, the dialog is left without content rather than failing.
        if (view != null) {
            setContentView(view)
        }
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        window?.setWindowAnimations(R.style.IOSAnimStyle)
        initView()
    }

    private fun initView() {
        binding?.let {
            it.ivClose.clickNoRepeat {
                dismiss()
            }

            it.tvIKnow.clickNoRepeat {
                dismiss()
            }
        }
    }

    /**
     * 设置按钮文字
     * @param btnContent
     */
    fun setBtnContent(btnContent: String?): DescriptionCommonDialog {
        if (!TextUtils.isEmpty(btnContent)) {
            binding?.tvIKnow?.apply {
                text = btnContent
            }
        }
        return this
    }


    /**
     * 设置内容
     * @param content
     */
    fun setContent(content: String?): DescriptionCommonDialog {
        if (!TextUtils.isEmpty(content)) {
            binding?.tvUpdateContent?.apply {
                text = content
            }
        }
        return this
    }

    /**
     * 设置内容滚动界面高度
     * @param height
     */
    fun setContentHeight(@DimenRes height: Int): DescriptionCommonDialog {
        // The width is always fixed to the dp_290 dimension, whatever is passed. The argument is a
        // dimension resource id, not pixels, and is resolved to a pixel height. If the view has no
        // layout params yet, nothing changes.
        val params = binding?.tvUpdateContent?.layoutParams
        params?.width = DisplayUtils.getDimensionPixelSize(R.dimen.dp_290)
        params?.height = DisplayUtils.getDimensionPixelSize(height)
        binding?.tvUpdateContent?.layoutParams = params
        return this
    }

    /**
     * 设置内容
     * @param content
     */
    fun setContentHtml(content: String?): DescriptionCommonDialog {
        if (!TextUtils.isEmpty(content)) {
            binding?.tvUpdateContent?.apply {
                text = HtmlUtils.fromHtml(content)
            }
        }
        // Runs even when the content is empty, so the text view scrolls inside any height set by
        // setContentHeight.
        binding?.tvUpdateContent?.movementMethod = ScrollingMovementMethod.getInstance()
        return this
    }

    /**
     * 设置标题
     * @param title
     */
    fun setTitle(title: String?): DescriptionCommonDialog {
        if (!TextUtils.isEmpty(title)) {
            binding?.tvVersionTitle?.apply {
                text = title
            }
        }
        return this
    }

    /**
     * Can only make the introduction visible; passing false leaves whatever visibility the layout
     * gives it.
     */
    fun setIntroduction(isVisible: Boolean): DescriptionCommonDialog {
        if (isVisible) {
            binding?.tvUpdateIntroduction?.apply {
                visibility = View.VISIBLE
            }
        }
        return this
    }

}
