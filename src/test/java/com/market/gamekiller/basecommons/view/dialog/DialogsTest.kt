/*
 * Robolectric tests of the shared dialogs and the remove-download popup, each built through its
 * factory on a bare AppCompatActivity and shown there. The helpers idle the main looper after
 * every show and tap, so posted work runs before the asserts. Listeners append to calls; the
 * common and two-button dialogs register both of their listener forms, so one tap leaves two
 * entries in a fixed order. Each test then checks texts, which controls are shown, whether the
 * dialog closed and what calls holds.
 */
package com.market.gamekiller.basecommons.view.dialog

import android.app.Dialog
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.utils.CommonConst
import com.market.gamekiller.basecommons.utils.DisplayUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The shared dialogs as a caller uses them: created on an activity, shown, tapped.
 * clickNoRepeat reads the real clock, so no test taps the same view of one dialog twice.
 */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity and an empty
     * calls.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val calls = mutableListOf<String>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun Dialog.view(id: Int) = findViewById<View>(id)!!
    private fun Dialog.tap(id: Int) = view(id).performClick().also { idle() }
    private fun Dialog.textOf(id: Int) = (view(id) as TextView).text.toString()
    private fun Dialog.shown(id: Int) = view(id).visibility == View.VISIBLE
    private fun <D : Dialog> D.open() = apply { show(); idle() }
    /**
     * The decor view must be at least 300 dp wide.
     */
    private fun Dialog.assertLayoutWidth() =
        assertTrue(window!!.decorView.width >= DisplayUtils.dp2px(activity, 300f))

    /**
     * Registers the interface listener first and the lambda second, and each records the type it
     * is handed.
     */
    private fun common(type: Int) = BmCommonDialog.createNewDialog(activity, type)
        .setOnClickListener(object : BmCommonDialog.OnViewClickListener {
            override fun onViewClick(dialog: BmCommonDialog?, type: Int) { calls += "listener $type" }
        })
        .setOnClickListener { _, t -> calls += "listener2 $t" }

    /**
     * Registers the same pair of listeners on a two-button dialog of type 0, and each records the
     * number the dialog reports.
     */
    private fun two() = BmCommonTwoButtonDialog.createNewDialog(activity, 0)
        .setOnClickListener(object : BmCommonTwoButtonDialog.OnViewClickListener {
            override fun onViewClick(dialog: BmCommonTwoButtonDialog?, viewId: Int) { calls += "listener $viewId" }
        })
        .setOnClickListener { _, t -> calls += "listener2 $t" }

    /**
     * The submit callback records both of its values, and the dialog is shown at once.
     */
    private fun cloud() = CloudReviewDialog.createNewDialog(activity, { t, c -> calls += "submit $t $c" }, true).open()

    // Job 1
    @Test
    fun commonDialogShowsItsTextsAndConfirmReportsAndCloses() {
        val d = common(BmCommonDialog.RIGHT_VIEW).setTitleText("Delete").setContent("Delete it?").setConfirm("Yes").open()
        assertEquals(listOf("Delete", "Delete it?", "Yes"), listOf(R.id.tv_title, R.id.tv_content, R.id.tv_confirm).map { d.textOf(it) })
        // Confirm on a RIGHT_VIEW dialog reports 3 to both listeners and then closes.
        d.tap(R.id.tv_confirm)
        assertEquals(listOf("listener 3", "listener2 3"), calls)
        assertFalse(d.isShowing)
    }

    @Test
    fun commonDialogTypeDecidesItsControls() {
        // input, check box, cancel, confirm, third, jump text: 1 shown, 0 not
        val ids = intArrayOf(R.id.et_input, R.id.cb_nomore, R.id.tv_cancel, R.id.tv_confirm, R.id.tv_third, R.id.tv_jump_click)
        // Each string reads along ids; for example, 9 → "011110" shows the check box, cancel,
        // confirm and third. Types 0, LEFT_VIEW, MIDDLE_VIEW and 12 show the same as THIRD_VIEW,
        // and 5 shows none of the six.
        mapOf(
            BmCommonDialog.RIGHT_VIEW to "000100", BmCommonDialog.THIRD_VIEW to "001100",
            5 to "000000", 6 to "101100", 7 to "010100", 8 to "011100", 9 to "011110", 10 to "011101", 11 to "001110",
            0 to "001100", BmCommonDialog.LEFT_VIEW to "001100", BmCommonDialog.MIDDLE_VIEW to "001100", 12 to "001100"
        ).forEach { (type, want) ->
            val d = BmCommonDialog.createNewDialog(activity, type).open()
            assertEquals("type $type", want, ids.joinToString("") { if (d.shown(it)) "1" else "0" })
        }
    }

    @Test
    fun commonDialogListenersRunInOrderAndOnlyCancelAlwaysCloses() {
        // With setConfirmDissom(true), the dialog stays open on confirm and on third, while cancel
        // still closes it.
        val kept = common(9).apply { setConfirmDissom(true) }.open()
        kept.tap(R.id.tv_confirm)
        kept.tap(R.id.tv_third)
        assertTrue(kept.isShowing)
        kept.tap(R.id.tv_cancel)
        assertFalse(kept.isShowing)
        // Type 10's jump text reports 5 and keeps the dialog open; type 11's third reports 4 and
        // closes it.
        val jump = common(10).open()
        jump.tap(R.id.tv_jump_click)
        assertTrue(jump.isShowing)
        val third = common(11).open()
        third.tap(R.id.tv_third)
        assertFalse(third.isShowing)
        // The entries follow the taps (confirm 3, third 4, cancel 2, jump 5, third 4), each
        // reaching the interface listener first.
        assertEquals(
            listOf(3, 4, 2, 5, 4).flatMap { listOf("listener $it", "listener2 $it") }, calls
        )
    }

    @Test
    fun commonDialogInputHintTrimAndBackKey() {
        // The text given before open shows only as the hint; later calls come back through
        // textInput trimmed, and whitespace alone gives an empty string.
        val d = BmCommonDialog.createNewDialog(activity, 6).setInputText("Enter the title.").open()
        val input = d.view(R.id.et_input) as EditText
        assertEquals("Enter the title.", input.hint.toString())
        assertEquals("", d.textInput)
        d.setInputText("  ab c \n")
        assertEquals("ab c", d.textInput)
        d.setInputText(" \t ")
        assertEquals("", d.textInput)
        // A full back key press, down then up, leaves the dialog showing.
        d.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        d.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle()
        assertTrue(d.isShowing)
    }

    // Job 2
    @Test
    fun twoButtonDialogShowsDescribeAndConfirmReportsAndCloses() {
        val d = two().setTitleText("Update").setDescribe("Version 2").open()
        d.assertLayoutWidth()
        assertEquals("Update", d.textOf(R.id.tv_title))
        assertTrue(d.shown(R.id.tv_describe))
        assertEquals("Version 2", d.textOf(R.id.tv_describe))
        d.tap(R.id.tv_confirm)
        assertEquals(listOf("listener 3", "listener2 3"), calls)
        assertFalse(d.isShowing)
    }

    @Test
    fun twoButtonDialogCloseIconCancelAndKeepOpenRules() {
        // A plain close icon closes the dialog without calling any listener.
        val silent = two().open()
        silent.tap(R.id.iv_close)
        assertFalse(silent.isShowing)
        assertEquals(emptyList<String>(), calls)
        // After setGoneCancel, the close icon reports 2 as it closes, which is the first pair in
        // the list checked below.
        val noCancel = two().setGoneCancel().open()
        noCancel.tap(R.id.iv_close)
        assertFalse(noCancel.isShowing)
        // With setConfirmDissom(true), confirm reports 3 but leaves the dialog open; cancel
        // reports 2 and closes it.
        val kept = two().apply { setConfirmDissom(true) }.open()
        kept.tap(R.id.tv_confirm)
        assertTrue(kept.isShowing)
        kept.tap(R.id.tv_cancel)
        assertFalse(kept.isShowing)
        assertEquals(listOf(2, 3, 2).flatMap { listOf("listener $it", "listener2 $it") }, calls)
    }

    // Job 3
    @Test
    fun cloudReviewFailWithCheckSubmitsZeroAndCheckState() {
        val d = cloud()
        d.assertLayoutWidth()
        // Choosing fail reveals the check box; submit then reports COMMON_ZERO together with the
        // checked state.
        d.tap(R.id.tv_fail)
        assertTrue(d.shown(R.id.cb_disable))
        d.tap(R.id.cb_disable)
        d.tap(R.id.tv_submit)
        assertEquals(listOf("submit ${CommonConst.COMMON_ZERO} true"), calls)
        assertFalse(d.isShowing)
    }

    @Test
    fun cloudReviewNeedsAChoicePassHidesCheckBoxCancelIsSilent() {
        val none = cloud()
        // Submit with no choice shows a toast and keeps the dialog open; cancel closes it without
        // calling back.
        none.tap(R.id.tv_submit)
        assertEquals("您还未选择是否通过", ShadowToast.getTextOfLatestToast())
        assertTrue(none.isShowing)
        none.tap(R.id.tv_cancel)
        assertFalse(none.isShowing)
        assertEquals(emptyList<String>(), calls)
        val pass = cloud()
        pass.tap(R.id.tv_fail)
        // Switching from fail to pass hides the check box and moves the selection; submit then
        // reports COMMON_TWO and false.
        pass.tap(R.id.tv_pass)
        assertFalse(pass.shown(R.id.cb_disable))
        assertTrue(pass.view(R.id.tv_pass).isSelected)
        assertFalse(pass.view(R.id.tv_fail).isSelected)
        pass.tap(R.id.tv_submit)
        assertEquals(listOf("submit ${CommonConst.COMMON_TWO} false"), calls)
        assertFalse(pass.isShowing)
    }

    // Job 4
    @Test
    fun descriptionDialogShowsItsTextsAndButtonCloses() {
        val d = DescriptionCommonDialog.createNewDialog(activity)
            .setTitle("News").setContent("Body").setBtnContent("Got it").setIntroduction(true).open()
        assertEquals(listOf("News", "Body", "Got it"), listOf(R.id.tv_version_title, R.id.tv_update_content, R.id.tv_i_know).map { d.textOf(it) })
        // setIntroduction(true) makes the introduction line visible.
        assertTrue(d.shown(R.id.tv_update_introduction))
        d.tap(R.id.tv_i_know)
        assertFalse(d.isShowing)
    }

    @Test
    fun descriptionDialogEmptyTextKeepsLayoutHtmlHeightAndCloseIcon() {
        // An empty title and a null button text fall back to built-in texts; the empty setContent
        // after setContentHtml leaves the HTML's plain text in place.
        val d = DescriptionCommonDialog.createNewDialog(activity).setTitle("").setBtnContent(null)
            .setContentHtml("<b>Bold</b> text").setContent("").setContentHeight(android.R.dimen.app_icon_size).open()
        assertEquals(listOf("Description", "Bold text", "I know"), listOf(R.id.tv_version_title, R.id.tv_update_content, R.id.tv_i_know).map { d.textOf(it) })
        val params = d.view(R.id.tv_update_content).layoutParams
        val res = activity.resources
        // The content view keeps a width of dp_290 and takes its height from the dimension given
        // to setContentHeight.
        assertEquals(res.getDimensionPixelSize(R.dimen.dp_290), params.width)
        assertEquals(res.getDimensionPixelSize(android.R.dimen.app_icon_size), params.height)
        d.tap(R.id.iv_close)
        assertFalse(d.isShowing)
    }

    // Job 5
    @Test
    fun removeDownloadPopShowsBelowAnchorAndTapRunsActionAndCloses() {
        val anchor = View(activity)
        // A 200 × 100 anchor placed 150 px down at the end, laid out by the idle below.
        activity.setContentView(FrameLayout(activity).apply {
            addView(anchor, FrameLayout.LayoutParams(200, 100, Gravity.END).apply { topMargin = 150 })
        })
        idle()
        RemoveDownloadPop.showPop(activity, anchor) { calls += "removed" }
        idle()
        val pop = shadowOf(activity.application).latestPopupWindow
        assertTrue(pop.isShowing)
        val at = IntArray(2).also(anchor::getLocationOnScreen)
        val popAt = IntArray(2).also(pop.contentView::getLocationOnScreen)
        // The popup sits 4 dp below the anchor's bottom edge.
        assertEquals(at[1] + anchor.height + DisplayUtils.dp2px(activity, 4f), popAt[1])
        // Tapping the popup's content runs the action once and closes the popup.
        pop.contentView.performClick()
        idle()
        assertEquals(listOf("removed"), calls)
        assertFalse(pop.isShowing)
    }
}
