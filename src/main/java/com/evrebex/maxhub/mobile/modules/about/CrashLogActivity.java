/*
 * Debug screen that fills one text view with whatever CrashUtil.readCrashLog returns for this
 * context; AboutActivity opens it from the logo when BackDoorUtil allows.
 */
package com.evrebex.maxhub.mobile.modules.about;

import android.os.Bundle;
import android.widget.TextView;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.BaseActivity;
import com.evrebex.maxhub.mobile.common.crash.CrashUtil;

public class CrashLogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);
        ((TextView)findViewById(R.id.crash_textview)).setText(CrashUtil.readCrashLog(this));
    }
}
