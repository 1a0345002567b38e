/*
 * Builds a dialog that shows a shared app's icon, name, play time, share time, version, like count
 * and a start button. Instances come only from createNewDialog, whose constructor inflates the
 * layout, looks up the views and wires the close and start clicks. The chainable setters then fill
 * those views and return the same dialog. Callers register the start action with
 * setOnJumpClickListener, and the start button runs it with the dialog before dismissing.
 * setBtnStart changes the download status of the entity it is given before passing that entity to
 * the button.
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
import com.gamekiller.greendaolib.bean.AppDownloadInfoEntity
import com.market.downframework.weight.AppDetailProgressButton
import com.market.gamekiller.R
import com.market.gamekiller.basecommons.utils.AppUtils
import com.market.gamekiller.basecommons.utils.ImageUtils
import com.market.gamekiller.basecommons.utils.clickNoRepeat
import java.io.File

/**
 * 文件分享
 */
class CloudFileShareDialog : Dialog {

    /**
     * The one-argument factory defaults cancelable to true.
     */
    companion object {
        @JvmStatic
        fun createNewDialog(
            context: Context
        ): CloudFileShareDialog {
            return createNewDialog(
                context,
                true
            )
        }

        @JvmStatic
        fun createNewDialog(
            context: Context,
            cancelable: Boolean
        ): CloudFileShareDialog {
            return CloudFileShareDialog(
                context,
                cancelable
            )
        }
    }

    /**
     * The order of steps matters here: canceledOnTouchOutside is set before initView reads it, and
     * the view is inflated and set as content before initView calls findViewById.
     */
    private constructor(
        context: Context,
        cancelable: Boolean
    ) : super(context) {
        this.canceledOnTouchOutside = cancelable
        // Android requires window features to be requested before setContentView, so this call
        // must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = View.inflate(
            context,
            R.layout.dialog_cloud_file_share,
            null
        )
        setContentView(contentView)
        initView()
        setListener()
    }

    private val canceledOnTouchOutside: Boolean
    private var tvTitle: AppCompatTextView? = null
    private var ivIcon: AppCompatImageView? = null
    private var ivClose: AppCompatImageView? = null
    private var tvAppName: AppCompatTextView? = null
    private var tvPlayTime: AppCompatTextView? = null
    private var tvShareTime: AppCompatTextView? = null
    private var tvVersion: AppCompatTextView? = null
    private var tvLikes: AppCompatTextView? = null
    private var btnStart: AppDetailProgressButton? = null
    private val contentView: View

    private var jumpListener: ((CloudFileShareDialog) -> Unit)? = null


    private fun initView() {
        tvTitle = findViewById(R.id.tv_title)
        tvAppName = findViewById(R.id.item_app_name)
        ivIcon = findViewById(R.id.item_app_icon)
        ivClose = findViewById(R.id.iv_close)
        tvPlayTime = findViewById(R.id.tv_play_time)
        tvShareTime = findViewById(R.id.tv_share_time)
        tvVersion = findViewById(R.id.tv_version)
        tvLikes = findViewById(R.id.tv_likes)
        btnStart = findViewById(R.id.btn_start)
        // One flag controls both outside-touch cancelling and back-key cancelling.
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        setCancelable(canceledOnTouchOutside)
    }

    private fun setListener() {
        ivClose?.clickNoRepeat {
            dismiss()
        }
        // The listener runs before dismiss and receives the dialog while it is still showing.
        btnStart?.clickNoRepeat {
            jumpListener?.invoke(this)
            dismiss()
        }

    }

    /**
     * 超过一万时以w为单位显示
     */
    private fun showTextNumber(count: Int, decimals: Int = 1): String {
        // Only counts above 10000 are shortened, so 10000 itself prints as "10000". For example,
        // 12345 with 1 decimal gives 1.2345, which formats to "1.2w".
        return if (count > 10000) {
            val tenThousands = count / 10000.0f
            val format = "%." + decimals + "f"
            // String.format uses the default locale, so the decimal separator can be a comma on
            // some devices.
            String.format(format, tenThousands) + "w"
        } else count.toString()
    }


    override fun dismiss() {
        super.dismiss()

    }

    /**
     * Each setter does nothing to a view that findViewById did not find, and it still returns this
     * for chaining.
     */
    fun setAppIcon(appIcon: String?): CloudFileShareDialog {
        ivIcon?.let {
            ImageUtils.displayImage(context, appIcon, it)
        }
        return this
    }

    fun setAppName(appName: String?): CloudFileShareDialog {
        tvAppName?.text = appName
        return this
    }


    /**
     * Changes the entity passed in. An installed package sets status 6. Status 5 becomes -1 when
     * no file exists at apkSavedPath, and any other status becomes -1. The progress is passed
     * through unchanged.
     */
    fun setBtnStart(status: AppDownloadInfoEntity): CloudFileShareDialog {
        if (AppUtils.isAppInstalled(status.packageName)) {
            status.downloadStatus = 6
        } else if (status.downloadStatus == 5) {
            if (!File(status.apkSavedPath).exists())
                status.downloadStatus = -1
        } else {
            status.downloadStatus = -1
        }
        btnStart?.updateStatus(status)
        btnStart?.updateProgress(status.progress)
        return this
    }

    /**
     * A zero or negative count clears the text. For example, 25000 shows "2.5w" and 9999 shows
     * "9999".
     */
    fun setLikes(likes: Int): CloudFileShareDialog {
        if (likes > 0) {
            tvLikes?.text = showTextNumber(likes)
        } else {
            tvLikes?.text = ""
        }
        return this
    }

    fun setOnJumpClickListener(listener: ((CloudFileShareDialog) -> Unit)?): CloudFileShareDialog {
        jumpListener = listener
        return this
    }

    fun setPlayTime(time: String?): CloudFileShareDialog {
        tvPlayTime?.text = time
        return this
    }

    fun setShareTime(time: String?): CloudFileShareDialog {
        tvShareTime?.text = time
        return this
    }

    fun setTitle(title: String?): CloudFileShareDialog {
        tvTitle?.text = title
        return this
    }

    fun setVersion(version: String?): CloudFileShareDialog {
        tvVersion?.text = "V$version"
        return this
    }

    /**
     * Asks for a new layout pass before showing, so a dialog shown again after its setters changed
     * the text is measured again.
     */
    public override fun show() {
        contentView.requestLayout()
        super.show()
    }
}
