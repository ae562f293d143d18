/*
 * Network warning screen built as a plain Activity with the warn layout and its own window
 * background; the confirm button only closes it.
 */
package com.evrebex.maxhub.mobile.modules.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evrebex.maxhub.mobile.R;

public class NetworkErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_warn_window);
        setTitle("");
        // Replaces the theme's window background with network_bg_shape.
        getWindow().setBackgroundDrawable(getDrawable(R.drawable.network_bg_shape));
        findViewById(R.id.tip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
