/*
 * Shows the dialog_new_rebate layout as a full-width dialog docked to the bottom of the window.
 */
package com.market.gamekiller.forum.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.market.gamekiller.basecommons.R

/**
 * A titled sheet at the bottom of the window; a tap outside closes it.
 */
class NewRebateBottomSheetDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_new_rebate, container, false)

    override fun onStart() {
        super.onStart()
        // These window settings go in onStart because the dialog and its window exist by then.
        // setLayout replaces the default dialog width with full width.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
