/*
 * Parses HTML into styled text in legacy mode and treats null as an empty string.
 */
package com.market.gamekiller.download.utils

import android.text.Spanned
import androidx.core.text.HtmlCompat

object HtmlUtils {
    @JvmStatic
    fun fromHtml(source: String?): Spanned =
        HtmlCompat.fromHtml(source ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
}
