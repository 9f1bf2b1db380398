/*
 * Concrete protocol dialog that shows the caller's content view in the center and renders
 * agreement or privacy text in it as HTML. It turns the base dialog's confirm and cancel clicks,
 * and a separate content_sure button, into calls on a ProtocolDialogCallback. The caller sets that
 * callback with setCallback before showing the dialog.
 */
package com.cocos.protocol;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cocos.game.MyApplication;
import com.cocos.util.SharedInfoService;
import com.windforce.rg.mi.R;

@SuppressWarnings("unused")
public class ProtocolDialog extends ProtocolBaseDialog {
    private static final String TAG = "ProtocolBaseDialog";

    private TextView contentTv;
    private ProtocolDialogCallback mCallback;

    private View contentView;

    public interface ProtocolDialogCallback {
        void cancelCallback();

        void okCallback(boolean isAgree);

        void SureCallBack();

    }

    public ProtocolDialog(Context context, String title, View contentView) {
        super(context, title, null);
        this.contentView = contentView;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentTv is looked up only after super.onCreate has added contentView, and setContent
        // does nothing until then. That is why the first text is set here.
        contentTv = contentView.findViewById(R.id.center_content);
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        int clickIdx = MyApplication.GetClickIdx();
        Log.i(TAG, "onCreate: GetClickIdx"+clickIdx);
        // Index 2 shows the privacy text. Anything else shows the user agreement.
        setContent(clickIdx == 2 ? MyApplication.YinSi : MyApplication.XieYi);

        // Confirm and cancel are ignored while no callback is set.
        setOnclickListener(new BaseDialogClickListener() {
            @Override
            public void performConfirm(View view) {
                SharedInfoService.getInstance(mContext);
                if (mCallback != null) {
                    // Always passes false.
                    mCallback.okCallback(false);
                }
            }

            @Override
            public void performCancel(View view) {
                if (mCallback != null) {
                    mCallback.cancelCallback();
                }
            }
        });


        // This handler has no null check, so setCallback must be called before this view can be
        // tapped.
        findViewById(R.id.content_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.SureCallBack();
            }
        });
    }

    @Override
    public void setContent(String content) {
        if (contentTv != null) {
            // Scrolls back to the top so that switching tabs does not keep the previous scroll
            // offset.
            contentTv.scrollTo(0,0);
            // Html.fromHtml treats newlines as spaces, so they are turned into <br /> to keep the
            // line breaks. content must not be null, or replace throws.
            content = content.replace("\n", "<br />");
            contentTv.setText(Html.fromHtml(content));
        } else {
            Log.d(TAG, "contentTv ==null");
        }
    }

    @Override
    protected void addContentView() {
        // Adds the view passed to the constructor instead of inflating a new one, so contentTv
        // belongs to the view on screen.
        addCenterView(contentView);
    }


    @Override
    public void cancel() {
        super.cancel();
    }

    public void setCallback(ProtocolDialogCallback callback) {
        mCallback = callback;
    }


}
