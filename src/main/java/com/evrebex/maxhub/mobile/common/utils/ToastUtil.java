/*
 * Shows a toast built from the toast_tip layout, with overloads that fill in centred gravity and
 * the short duration.
 */
package com.evrebex.maxhub.mobile.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrebex.maxhub.mobile.R;

public class ToastUtil {

    public static void show(Context context, String s , int showTime){
        show( context, s , showTime, Gravity.CENTER);
    }
    public static void show(Context context, String s , int showTime,int gravity) {
        Toast toast = new Toast(context);
        // showTime goes straight to setDuration, so it expects Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(showTime);
        View view = View.inflate(context, R.layout.toast_tip, null);
        TextView tv = view.findViewById(R.id.toast_content_view);
        tv.setText(s);
        toast.setView(view);
        // Zero x and y offsets place the toast exactly at the given gravity.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void show(Context context, String s) {
        show(context, s, Toast.LENGTH_SHORT);
    }
}
