/*
 * Draws 27 labels spaced evenly over the padded height and maps each touch to a label index by the
 * same division. dispatchTouchEvent keeps the chosen index, which onDraw highlights. It tells the
 * listener once for each new index and mirrors the letter in an optional TextView. Release or
 * cancel clears the choice and hides the TextView.
 */
package com.market.gamekiller.forum.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z and # strip. While touched it reports the letter under the finger and shows it
 * in the attached TextView; on release the TextView is hidden again.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * -1 means no letter is chosen, and onDraw then draws every letter in the normal colour.
     */
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11 is scaled by scaledDensity, so the letters follow the user's font size setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float single = height / (float) LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#9A3CFF") : Color.parseColor("#8A9197"));
            paint.setFakeBoldText(i == choose);
            // Centres each letter in its slot: ascent is negative, so subtracting half of descent
            // plus ascent moves the baseline down to the middle of the slot.
            float y = getPaddingTop() + single * i + single / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: height 540 with no padding and a touch at y = 130 gives 130 / 540 * 27 = 6.5,
        // truncated to 6, which is "G". A touch less than one slot above the top gives a value
        // between -1 and 0, and the int cast still yields 0, "A".
        int index = height <= 0 ? -1
                : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            invalidate();
            return true;
        }
        // Only a change of index notifies the listener, so dragging within one slot reports once.
        // Indices from touches above or below the strip are ignored.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returning true claims the whole gesture, so move and up events keep arriving here.
        return true;
    }
}
