/*
 * Loads a URL into an ImageView through Glide, optionally with rounded corners and with one
 * placeholder shown both while loading and when loading fails.
 */
package com.market.gamekiller.basecommons.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object ImageUtils {
    fun displayImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    fun displayRoundImage(context: Context, url: String?, imageView: ImageView, radius: Int, placeholderResId: Int) {
        var request = Glide.with(context).load(url).placeholder(placeholderResId).error(placeholderResId)
        // A radius of zero or less skips the corner transform, so the image keeps its plain shape.
        if (radius > 0) request = request.transform(RoundedCorners(radius))
        request.into(imageView)
    }
}
