/*
 * Shows an app's icon, name, size and tag with a close control and a start control, which is
 * either a plain clickable layout or a download progress button. The companion factories build it,
 * and init inflates the layout, binds the views and wires the clicks, so the chained setters can
 * run before show(). setBtnStart stores the entity that updateDownloadSpeed later matches by app
 * id to refresh the progress button. Close and start clicks pass the dialog to the stored
 * listeners before any dismiss.
 */
package com.market.gamekiller.mvp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.gamekiller.greendaolib.bean.AppDownloadInfoEntity
import com.market.downframework.weight.AppDetailProgressButton
import com.market.gamekiller.R
import com.market.gamekiller.basecommons.utils.ImageUtils
import com.market.gamekiller.basecommons.utils.clickNoRepeat

/**
 * 游戏下载完成弹窗
 */
class GameLoadedDialog private constructor(context: Context, private val canceledOnTouchOutside: Boolean) :
    Dialog(context) {

    /**
     * Assigned once in init and laid out again in show().
     */
    private val contentView: View
    private var ivIcon: AppCompatImageView? = null
    private var tvAppName: AppCompatTextView? = null
    private var tvAppTag: AppCompatTextView? = null
    private var tvAppSize: AppCompatTextView? = null
    private var ivClose: AppCompatImageView? = null
    private var tvTitle: AppCompatTextView? = null
    private var tvStart: AppCompatTextView? = null
    private var ivAdv: AppCompatImageView? = null
    private var linearStart: LinearLayoutCompat? = null
    private var btnStart: AppDetailProgressButton? = null

    /**
     * Both callbacks are optional. When one is null, a click on its control still dismisses the
     * dialog wherever the handler calls dismiss().
     */
    private var closeListener: ((GameLoadedDialog) -> Unit)? = null
    private var jumpListener: ((GameLoadedDialog) -> Unit)? = null
    /**
     * Stays null until setBtnStart runs. While null, updateDownloadSpeed returns at once and a
     * btnStart click never dismisses.
     */
    private var info: AppDownloadInfoEntity? = null


    init {
        // Android requires window features to be requested before setContentView below, or it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = View.inflate(context, R.layout.dialog_game_loaded, null)
        setContentView(contentView)
        initView()
        setListener()
    }


    private fun initView() {
        tvTitle = findViewById(R.id.tv_title)
        tvAppName = findViewById(R.id.item_app_name)
        ivIcon = findViewById(R.id.item_app_icon)
        ivClose = findViewById(R.id.iv_close)
        tvAppSize = findViewById(R.id.item_app_size)
        tvAppTag = findViewById(R.id.item_app_tag)
        tvStart = findViewById(R.id.tv_start)
        ivAdv = findViewById(R.id.iv_adv)
        linearStart = findViewById(R.id.linear_start)
        btnStart = findViewById(R.id.btn_start)
        // The one flag governs both outside touches and the back key, so false makes the dialog
        // closable only through its own controls.
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        setCancelable(canceledOnTouchOutside)

    }

    private fun setListener() {
        ivClose?.clickNoRepeat {
            closeListener?.invoke(this@GameLoadedDialog)
            dismiss()
        }
        linearStart?.clickNoRepeat {
            jumpListener?.invoke(this@GameLoadedDialog)
            dismiss()
        }
        // The jump listener always runs, but the dialog closes only when the stored entity's type
        // is 1; for any other type, or with no stored entity, it stays open.
        btnStart?.clickNoRepeat {
            jumpListener?.invoke(this@GameLoadedDialog)
            info?.let {
                if(it.type == 1)
                dismiss()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * ImageUtils loads the url into the icon view, and the dialog itself is returned for chaining.
     */
    fun setAppIcon(url: String?): GameLoadedDialog {
        ivIcon?.let {
            ImageUtils.displayImage(context, url, it)
        }
        return this
    }

    fun setAppName(name: String?): GameLoadedDialog {
        tvAppName?.text = name
        return this
    }

    fun setAppSize(size: String?): GameLoadedDialog {
        tvAppSize?.text = size
        // The view is made visible even when size is null, which shows an empty label.
        tvAppSize?.visibility = View.VISIBLE
        return this
    }

    fun setAppTag(tag: String?): GameLoadedDialog {
        tvAppTag?.text = tag
        tvAppTag?.visibility = View.VISIBLE
        return this
    }


    fun setBtnBackground(resId: Int): GameLoadedDialog {
        linearStart?.setBackgroundResource(resId)
        return this
    }

    /**
     * Keeps the entity for later id matching, then sets the button's status and progress from it.
     */
    fun setBtnStart(info: AppDownloadInfoEntity): GameLoadedDialog {
        this.info = info
        btnStart?.updateStatus(info)
        btnStart?.updateProgress(info.getProgress())
        return this
    }

    fun setIvAdvVisible(visible: Boolean): GameLoadedDialog {
        if (visible) {
            ivAdv?.visibility = View.VISIBLE
        } else {
            ivAdv?.visibility = View.GONE
        }
        return this
    }

    fun setOnCloseClickListener(closeListener: ((GameLoadedDialog) -> Unit)?): GameLoadedDialog {
        this.closeListener = closeListener
        return this
    }

    fun setOnJumpClickListener(jumpListener: ((GameLoadedDialog) -> Unit)?): GameLoadedDialog {
        this.jumpListener = jumpListener
        return this
    }

    /**
     * Exactly one of the two start controls is visible after this call.
     */
    fun setShowProgress(showProgress: Boolean): GameLoadedDialog {
        if (showProgress) {
            linearStart?.visibility = View.GONE
            btnStart?.visibility = View.VISIBLE
        } else {
            linearStart?.visibility = View.VISIBLE
            btnStart?.visibility = View.GONE
        }
        return this
    }

    fun setStart(text: String?): GameLoadedDialog {
        tvStart?.text = text
        return this
    }

    fun setTitle(title: String?): GameLoadedDialog {
        tvTitle?.text = title
        return this
    }

    override fun show() {
        // Forces the content changed by the setters to be measured again before the window
        // appears.
        contentView.requestLayout()
        super.show()
    }


    fun updateDownloadSpeed(entity: AppDownloadInfoEntity) {
        if (info == null) return
        // Updates for another app are ignored. For the matching app, progress 99 or above
        // dismisses the dialog, while 98 only redraws the button.
        if (entity.getAppId() != info!!.getAppId()) return
        btnStart?.updateStatus(entity)
        btnStart?.updateProgress(entity.getProgress())
        if (entity.getProgress() >= 99)
            dismiss()
    }


    companion object {

        /**
         * Defaults canceledOnTouchOutside to true. JvmStatic lets Java call the factory on the
         * class directly.
         */
        @JvmStatic
        fun createNewDialog(context: Context): GameLoadedDialog {
            return GameLoadedDialog(context, true)
        }


        /**
         * Passes the flag through unchanged to initView's cancel settings.
         */
        @JvmStatic
        fun createNewDialog(
            context: Context,
            canceledOnTouchOutside: Boolean
        ): GameLoadedDialog {
            return GameLoadedDialog(context, canceledOnTouchOutside)
        }

    }
}
