/*
 * Opens an intent built from a URL for an ad and reports whether it succeeded. Banner ads start
 * the activity directly from the stored context. Other ad types post an OpenUrl message on the
 * fullscreen player's shared displayMessages flow, then suspend until an OpenUrlResult for the
 * same opportunity arrives.
 */
package com.unity3d.ads.core.domain

import android.content.Context
import android.content.Intent
import com.unity3d.ads.adplayer.AndroidFullscreenWebViewAdPlayer
import com.unity3d.ads.adplayer.DisplayMessage
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.extensions.toUUID
import gatewayprotocol.v1.DiagnosticEventRequestOuterClass
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

class AndroidHandleOpenUrl(
    private val context: Context,
    private val intentCreation: IntentCreation,
) : HandleOpenUrl {
    override suspend operator fun invoke(adObject: AdObject, url: String, packageName: String?, action: String?, extras: Map<String, Any>?, useActivityForResult: Boolean): Boolean {
        val intent = intentCreation.invoke(url, packageName, action, extras)
        return when (adObject.adType) {
            DiagnosticEventRequestOuterClass.DiagnosticAdType.DIAGNOSTIC_AD_TYPE_BANNER -> {
                // Assigning rather than adding replaces any flags set by intentCreation. NEW_TASK
                // lets startActivity run from a non-Activity context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Any exception from startActivity becomes false instead of propagating.
                runCatching { context.startActivity(intent) }.isSuccess
            }
            else -> {
                // the flow is a shared flow, so the message is emitted only once a collector has subscribed
                val res = AndroidFullscreenWebViewAdPlayer.displayMessages.onSubscription {
                    // The emit runs in a coroutine launched in the caller's context, so the
                    // subscription callback returns without waiting on it.
                    CoroutineScope(coroutineContext).launch {
                        AndroidFullscreenWebViewAdPlayer.displayMessages.emit(DisplayMessage.OpenUrl(adObject.opportunityId.toUUID().toString(), intent, useActivityForResult))
                    }
                }.filter {
                    // The reply must carry the same UUID string sent in the OpenUrl message, so
                    // replies for other opportunities are skipped.
                    it is DisplayMessage.OpenUrlResult && it.opportunityId == adObject.opportunityId.toUUID().toString()
                }.first() as DisplayMessage.OpenUrlResult
                return res.success
            }
        }
    }
}
