/*
 * Starts each of eight activities through Robolectric's full setup with no extras, checks that its
 * content view holds a layout, and destroys it before starting the next. The local server is
 * started first, so screens that load data have a server to reach.
 */
package com.market.gamekiller

import android.app.Activity
import android.view.ViewGroup
import com.market.gamekiller.basecommons.ui.CreditCardPayActivity
import com.market.gamekiller.basecommons.ui.MoreCountryActivity
import com.market.gamekiller.basecommons.ui.MorePaymentsActivity
import com.market.gamekiller.basecommons.ui.PayChannelActivity
import com.market.gamekiller.basecommons.ui.PayWebviewActivity
import com.market.gamekiller.vipcenter.SubscriptionHistoryActivity
import com.market.gamekiller.vipcenter.ui.VipCenterActivity
import com.zk.innovate.naming.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreensStartTest {
    init {
        StandInServer.start()
    }

    @Test
    fun everyManifestActivityStarts() {
        listOf(
            VipCenterActivity::class.java, PayChannelActivity::class.java, MorePaymentsActivity::class.java,
            MoreCountryActivity::class.java, CreditCardPayActivity::class.java, PayWebviewActivity::class.java,
            SubscriptionHistoryActivity::class.java, MainActivity::class.java
        ).forEach { cls: Class<out Activity> ->
            val controller = Robolectric.buildActivity(cls).setup()
            // android.R.id.content is the frame that setContentView fills, so zero children means
            // no layout was set.
            val content = controller.get().requireViewById<ViewGroup>(android.R.id.content)
            // The Flutter host's stand-in has no layout of its own.
            assertTrue(cls.simpleName, cls == MainActivity::class.java || content.childCount > 0)
            // Destroying each controller keeps only one of these activities alive at a time.
            controller.destroy()
        }
    }
}
