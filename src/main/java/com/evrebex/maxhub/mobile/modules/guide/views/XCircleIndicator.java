/*
 * Draws a centred row of dots, one per page of a ViewPager's adapter, and redraws when the
 * selected page changes. setUpWithViewPager reads the page count and current page once, so a later
 * change to the adapter's count is not seen.
 */
package com.evrebex.maxhub.mobile.modules.guide.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evrebex.maxhub.mobile.R;

/**
 * A dot for each page of a pager, the current one in blue and the others grey-blue, so both show on
 * the white card.
 */
public class XCircleIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mCount;
    private int mCurrent;

    public XCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp radius converted to pixels.
        mRadius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        // A pager with no adapter gets no dots.
        mCount = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        mCurrent = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = mRadius * 4;
        // The centres are spaced four radii apart and centred in the view: width 400, radius 8 and
        // three dots give gap 32, start (400 - 64) / 2 = 168, so centres at 168, 200 and 232.
        float start = (getWidth() - gap * (mCount - 1)) / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(ContextCompat.getColor(getContext(),
                    i == mCurrent ? R.color.blue : R.color.tab_normal));
            canvas.drawCircle(start + i * gap, getHeight() / 2f, mRadius, mPaint);
        }
    }
}
