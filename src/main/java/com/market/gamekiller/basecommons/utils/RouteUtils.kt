package com.market.gamekiller.basecommons.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

object RouteUtils {
    /** Starts the activity named [className] with [bundle] as its extras. */
    fun byPathParams(bundle: Bundle, className: String, context: Context) {
        val intent = Intent().setClassName(context, className).putExtras(bundle)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
