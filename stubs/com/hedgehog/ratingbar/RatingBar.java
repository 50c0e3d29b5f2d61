// Stand-in for the hedgehog RatingBar (com.hedgehog.ratingbar, not served): a row of five stars; a tap on a star chooses that count and reports it to the listener.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private OnRatingChangeListener listener;
    private float rating;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // There are always five text stars in fixed colours; the hedgehog RatingBar takes its star
        // count, size, images and clickability from layout attributes, which only reach
        // LinearLayout here.
        for (int i = 1; i <= STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(32);
            star.setPadding(8, 0, 8, 0);
            final int count = i;
            star.setOnClickListener(v -> setStar(count));
            addView(star);
        }
        showStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setStar(float count) {
        rating = count;
        showStars();
        if (listener != null) {
            listener.onRatingChange(count);
        }
    }

    private void showStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? 0xFFFFB300 : Color.LTGRAY);
        }
    }
}
