/*
 * Builds a horizontal title bar in code: a 44 dp back image, a title that takes the remaining
 * width, and a right image that is hidden until an image is set. Sizes are given in dp and
 * converted with the view's own context. Callers set the images and title, then attach click
 * handlers through the getters, because the bar handles no clicks itself.
 */
package com.market.gamekiller.basecommons.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.market.gamekiller.basecommons.R;
import com.market.gamekiller.basecommons.utils.DisplayUtils;

/**
 * Title bar: back button, left title and a right button that stays hidden until it gets an image.
 */
public class BamenActionBar extends LinearLayout {

    private final ImageView backBtn;
    private final TextView leftTitle;
    private final ImageView rightBtn;

    public BamenActionBar(Context context) {
        this(context, null);
    }

    public BamenActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_4B1881));
        setMinimumHeight(dp(48));
        int pad = dp(8);

        backBtn = new ImageView(context);
        backBtn.setPadding(pad, pad, pad, pad);
        backBtn.setContentDescription("Back");
        addView(backBtn, new LayoutParams(dp(44), dp(44)));

        leftTitle = new TextView(context);
        leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        leftTitle.setSingleLine(true);
        leftTitle.setPadding(pad, 0, pad, 0);
        // Width 0 with weight 1 lets the title fill the space between the two buttons. Single-line
        // text keeps the bar at its set height.
        addView(leftTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        rightBtn = new ImageView(context);
        rightBtn.setPadding(pad, pad, pad, pad);
        // GONE rather than INVISIBLE, so with no right button the title stretches to the right
        // edge.
        rightBtn.setVisibility(View.GONE);
        addView(rightBtn, new LayoutParams(dp(44), dp(44)));
    }

    private int dp(int value) {
        return DisplayUtils.dp2px(getContext(), value);
    }

    public void setBackBtnResource(int resId) {
        backBtn.setImageResource(resId);
    }

    public void setLeftTitle(String title, int colorResId) {
        leftTitle.setText(title);
        // colorResId is a color resource ID resolved through ContextCompat, not a raw ARGB value.
        leftTitle.setTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    /**
     * Setting the image is what reveals the right button, and nothing in this class hides it
     * again.
     */
    public void setRightBtnResource(int resId) {
        rightBtn.setImageResource(resId);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public ImageView getBackBtn() {
        return backBtn;
    }

    public ImageView getRightBtn() {
        return rightBtn;
    }
}
