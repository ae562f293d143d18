/*
 * Shows a guide page bundled in the app assets inside a WebView and exposes a bridge named
 * "nativeHandler" through which the page reads a language tag and can close the screen. onCreate
 * builds the bridge before configWebView registers it, and loadResource stores the current locale
 * in the bridge before loading the page. A receiver for locale changes repeats loadResource, so
 * the page reloads in the new language while the screen is open. The WebView client hides the view
 * on a load error and shows it again when a page finishes; back navigation walks the web history
 * before finishing.
 */
package com.evrebex.maxhub.mobile.modules.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.BaseActivity;

import java.util.Locale;

public class ScreenShareGuideActivity extends BaseActivity {
    private final static String TAG = ScreenShareGuideActivity.class.getCanonicalName();
    private static final String WEB_URL = "file:///android_asset/web/index.html";
    private static final String WEB_INTERFACE_NAME = "nativeHandler";
    private WebView mWebView;
    private BroadcastReceiver mBroadcastReceiver;
    private AndroidJsInterfaceClass mAndroidJsInterfaceClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_share_guide);
        setTitle("");
        mWebView = findViewById(R.id.webview);
        // Must exist before configWebView registers it and before loadResource calls setLanguage,
        // or both would hit a null reference.
        mAndroidJsInterfaceClass = new AndroidJsInterfaceClass();
        configWebView();
        loadResource();
        initListenr();
    }

    private void initListenr() {
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                CLog.d(TAG, "ACTION_LOCALE_CHANGED");
                loadResource();
            }
        };
        // Registered here in onCreate and unregistered in onDestroy, so a locale change reloads
        // the page only while this activity exists.
        registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    private String getLocale() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the first entry of the user's preferred locale list is used; older
            // versions have only the single default locale.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        // For example, Chinese in China gives "zh-CN"; a locale with no country gives the language
        // followed by a bare dash, such as "fr-".
        String result = locale.getLanguage() + "-" + locale.getCountry();
        CLog.d(TAG, "language " + result);
        return result;
    }

    private void configWebView() {
        // Enabling debug, you can debug in chrome:inspect .
        WebView.setWebContentsDebuggingEnabled(true);

        // Allow open other page in WebView.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setFocusable(false);
        // Enable javascript.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Delegates to the default behaviour, so alerts from the page are handled as
                // WebView normally handles them.
                return super.onJsAlert(view, url, message, result);
            }
        });

        // Disable  long-click event
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the page offers no text selection or
                // context menu.
                return true;
            }
        });
        // The page reaches the bridge as "nativeHandler", and only its methods marked
        // @JavascriptInterface can be called from script.
        mWebView.addJavascriptInterface(mAndroidJsInterfaceClass, WEB_INTERFACE_NAME);
    }

    private void loadResource() {
        String locale = getLocale();
        // Set before loadUrl, so script that calls getLanguage during the load already sees the
        // new tag.
        mAndroidJsInterfaceClass.setLanguage(locale);
        mWebView.loadUrl(WEB_URL);
    }

    public void onBack(View v) {
        // Steps back through pages opened inside the WebView first and closes the activity only
        // when there is no history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep a second pass from unregistering the same receiver twice.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView and returns true, so navigation never leaves
            // the app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Hides the WebView on an error; onPageFinished makes it visible again after a later
            // load.
            mWebView.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    class AndroidJsInterfaceClass {
        /**
         * Holds the tag that loadResource last stored; script reads it through getLanguage.
         */
        private String language = "";

        /**
         * Not annotated for script, so only native code can change the language.
         */
        public void setLanguage(String language) {
            this.language = language;
        }

        @JavascriptInterface
        public void onBack() {
            // Lets the page close this activity directly, bypassing the web history that
            // onBack(View) walks.
            finish();
        }

        @JavascriptInterface
        public String getLanguage() {
            return language;
        }
    }
}
