/*
 * Small view helpers: a cached child-view lookup, dp-to-pixel conversion, grid cell sizing and
 * layout-size updates.
 */
package com.evrebex.maxhub.mobile.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;

import com.evrebex.maxhub.screensharesdk.common.utils.ScreenUtil;

public class ViewUtil {
    public static <T extends View> T get(View view, int id) {
        // The parent's tag holds the cache, so the tag must be unused or already this
        // SparseArrayCompat; any other tag type throws ClassCastException.
        SparseArrayCompat<View> viewHolder = (SparseArrayCompat<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArrayCompat<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A null result is cached but searched again on each later call, since a stored null reads
        // as a miss.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    /**
     * 从 dp 转化成 px 值
     */
    public static float dpTopx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp at density 3.0 gives 48.0 px.
        return dp * density;
    }

    public static int getGridItemSize(Context context, int columns){
        int screenW = ScreenUtil.getScreenWidth(context);
        // Integer division drops the remainder, so a 1080-pixel screen in 7 columns gives 154
        // before one dp is subtracted.
        return (screenW / columns - ScreenUtil.dp2px(context , 1.0F));
    }

    public static void setViewSize(View view, int w, int h){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Negative values leave that dimension unchanged, so MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) cannot be set here. The view must already have layout params.
        if (w >= 0){
            params.width = w;
        }
        if (h >= 0){
            params.height = h;
        }
        view.setLayoutParams(params);
    }
}
