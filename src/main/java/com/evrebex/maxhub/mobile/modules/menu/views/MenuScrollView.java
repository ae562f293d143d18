/*
 * A ScrollView that forwards each scroll position change to one optional listener, passing itself
 * along with the new and old horizontal and vertical offsets.
 */
package com.evrebex.maxhub.mobile.modules.menu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MenuScrollView extends ScrollView{
    public MenuScrollView(Context context) {
        super(context);
    }

    public MenuScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is held; setting another replaces it, and null turns forwarding off.
     */
    private OnScollChangedListener mOnScollChangedListener;

    public void setOnScollChangedListener(OnScollChangedListener l){
        mOnScollChangedListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class runs first, so the listener sees the view after its own scroll handling.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScollChangedListener != null){
            mOnScollChangedListener.onScrollChanged(this,l, t, oldl, oldt);
        }
    }

    public interface OnScollChangedListener{
        void onScrollChanged(MenuScrollView scrollView, int l, int t, int oldl, int oldt);
    }

}
