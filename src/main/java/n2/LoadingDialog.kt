/*
 * Builds a title-less dialog from dialog_loading with a transparent window background, so only the
 * layout's own content shows. Its text line can be changed after creation.
 */
package n2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView
import com.market.gamekiller.basecommons.R

/** Small modal dialog: a spinner above a line of text. */
class LoadingDialog(context: Context) : Dialog(context) {

    private val tvLoadingText: TextView?

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loading)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Nullable because findViewById returns null when the layout lacks this ID, and
        // setLoadingText then does nothing.
        tvLoadingText = findViewById<TextView>(R.id.tv_loading_text)
    }

    fun setLoadingText(text: String) {
        tvLoadingText?.text = text
    }

    fun setCancelableOnTouchOutside(cancelable: Boolean) {
        setCanceledOnTouchOutside(cancelable)
    }
}
