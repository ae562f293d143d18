/*
 * Dialog with a title, a message, one action button and a close button, made only through
 * UpdateDialogBuilder since both constructors are private. The views are bound in the constructor,
 * so each builder setter writes straight into them, and build hands back that same instance. The
 * window width is a share of the screen's short side, and the height wraps the content.
 */
package com.evrebex.maxhub.mobile.modules.about;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evrebex.maxhub.mobile.R;

public class UpdateDialog extends Dialog {

    private TextView mTitleView;
    private TextView mMsgView;
    private Button mActionButton;


    /**
     * Each setter returns this builder; build returns the one dialog created here, so building
     * twice gives the same dialog.
     */
    public static class UpdateDialogBuilder {
        private UpdateDialog mDialog;

        public UpdateDialogBuilder(Context context) {
            mDialog = new UpdateDialog(context);
        }

        /**
         * 设置弹框标题
         * @return builder
         */
        public UpdateDialogBuilder setTitle(int stringId) {
            mDialog.mTitleView.setText(stringId);
            return this;
        }


        public UpdateDialogBuilder setMsg(String msg) {
            mDialog.mMsgView.setText(msg);
            return this;
        }

        /**
         * The listener must not be null; it runs after the dialog has been dismissed.
         */
        public UpdateDialogBuilder setAction(int buttonTextId, View.OnClickListener listener) {
            mDialog.mActionButton.setText(buttonTextId);
            mDialog.mActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    listener.onClick(v);
                }
            });
            return this;
        }

        public UpdateDialog build() {
            return mDialog;
        }
    }


    private UpdateDialog(Context context) {
        this(context, R.style.base_defined_dialog);
    }

    private UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }



    private void initViews(Context context) {
        // The layout must be set before the findViewById calls below, which search it.
        setContentView(R.layout.base_dialog_layout);
        // 宽度为屏幕短边的2/3+1/9
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Using the shorter side keeps the width the same in portrait and landscape.
        int screenSize = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
        // Each term divides on whole numbers: a 1080-pixel short side gives 720 + 120 = 840
        // pixels.
        params.width = (screenSize * 2 / 3) + screenSize / 9;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        // 初始化view
        mTitleView = findViewById(R.id.update_dialog_title_textview);
        mActionButton = findViewById(R.id.update_dialog_one_button);
        mMsgView = findViewById(R.id.update_dialog_message_textview);

        Button OneButton = findViewById(R.id.update_dialog_close_button);
        OneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
