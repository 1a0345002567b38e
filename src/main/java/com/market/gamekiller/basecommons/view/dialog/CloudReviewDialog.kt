/*
 * Shows a pass-or-fail review choice, with an extra checkbox offered only for fail, and hands the
 * result to the submit callback. The two choice buttons update a private type field and the visual
 * selection. The submit button then reads that field and the checkbox state, so nothing is
 * reported until one choice has been made.
 */
package com.market.gamekiller.basecommons.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil

import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.databinding.DialogCloudReviewBinding
import com.market.gamekiller.basecommons.utils.CommonConst
import com.market.gamekiller.basecommons.utils.clickNoRepeat
import com.market.gamekiller.basecommons.utils.show

/**
 * submit receives the chosen type code and whether the checkbox is ticked, and runs just before
 * the dialog is dismissed.
 */
class CloudReviewDialog private constructor(context: Context,val submit:(Int, Boolean)->Unit,canceledOnTouchOutside: Boolean) :
    Dialog(context) {
    // 1 means nothing has been selected yet
    private var type = CommonConst.COMMON_ONE
    var binding: DialogCloudReviewBinding? = null

    companion object {

        fun createNewDialog(context: Context,submit:(Int, Boolean)->Unit,canceledOnTouchOutside: Boolean
                           ): CloudReviewDialog {
            return CloudReviewDialog(context,submit,canceledOnTouchOutside)
        }
    }

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 底部透明色
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window width is stretched to full screen width before the content is set.
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = layoutParams
        // Every later access goes through binding?., so if inflation yields null the handlers
        // below do nothing.
        binding = DataBindingUtil.inflate<DialogCloudReviewBinding?>(
            LayoutInflater.from(context),
            R.layout.dialog_cloud_review,
            null,
            false
        )?.apply {
            setContentView(root)
        }
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        window?.setWindowAnimations(R.style.IOSAnimStyle)


        this.initView()
    }

    private fun initView() {
        binding?.tvPass?.clickNoRepeat {
            type = CommonConst.COMMON_TWO
            select(binding?.tvPass)
            // Hiding the checkbox does not clear it, so a tick made while fail was chosen is still
            // reported after switching to pass.
            binding?.cbDisable?.visibility = View.GONE
        }
        binding?.tvFail?.clickNoRepeat {
            type = CommonConst.COMMON_ZERO
            select(binding?.tvFail)

            binding?.cbDisable?.visibility = View.VISIBLE
        }

        binding?.tvCancel?.clickNoRepeat {
            dismiss()
        }
        binding?.tvSubmit?.clickNoRepeat {
            // Submit is refused while type still holds COMMON_ONE; a message is shown and the
            // dialog stays open.
            if (type == CommonConst.COMMON_ONE) {
                "您还未选择是否通过".show()
                return@clickNoRepeat
            }
            // A missing binding or checkbox is reported as false.
            submit.invoke(type,binding?.cbDisable?.isChecked?:false)
            dismiss()
        }
    }

    /**
     * Clearing both buttons first leaves exactly one of them marked as selected.
     */
    private fun select(selectTv: AppCompatTextView?) {
        binding?.tvPass?.isSelected = false
        binding?.tvFail?.isSelected = false
        selectTv?.isSelected = true

    }



}
