/*
 * Builds a two-tab dialog for the agreement and privacy texts, with a title, a content area, and
 * confirm and cancel buttons. onCreate inflates the frame and fills the center layout through
 * addTitleView and the overridable addContentView. It then picks the starting tab from
 * MyApplication.GetClickIdx and appends the button row. Later, the tab images swap the title and
 * text through setTitle and the abstract setContent. Button clicks go to a BaseDialogClickListener
 * that a subclass must set before the first click, and cancel also notifies an optional
 * ICloseDlgListener.
 */
package com.cocos.protocol;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cocos.game.MyApplication;
import com.cocos.util.UiHelper;
import com.windforce.rg.mi.R;

@SuppressWarnings("unused")
public abstract class ProtocolBaseDialog extends Dialog {
    private static final String TAG = "ProtocolBaseDialog";

    public enum ButtonType {
        CONFIRM,
        CANCEL
    }

    protected Context mContext;
    private LayoutInflater inflater;
    private TextView titleTv;
    private TextView leftTap;
    private TextView rightTap;

    protected String content;
    protected LinearLayout contentLayout;
    protected BaseDialogClickListener onclickListener;
    protected Button confirmButton;
    protected Button cancelButton;

    /**
     * Optional; while it is null, cancel only closes the dialog.
     */
    private ICloseDlgListener iCloseDlgListener=null;


    /**
     * -1 means unset, because addContentView only applies an alpha of 0 or more.
     */
    private float contentAlpha = -1;

    /**
     * Margins of the center layout in dp, converted with UiHelper.dp2px in onCreate.
     */
    private static final int centerLayoutLeftMargin = 20;
    private static final int centerLayoutTopMargin = 2;
    private static final int centerLayoutRightMargin = 20;
    private static final int centerLayoutBottomMargin = 4;

    /**
     * Receives clicks from the confirm and cancel buttons built in onCreate.
     */
    public interface BaseDialogClickListener {

        void performConfirm(View view);

        void performCancel(View view);
    }

    /**
     * title is not used here; the visible title comes from setTitle. R.style.dialog is applied
     * through the Dialog constructor.
     */
    public ProtocolBaseDialog(Context context, String title, String content) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
    }


    /**
     * Needs inflater and contentLayout from onCreate. titleTv is assigned here, so setTitle has no
     * effect before this runs.
     */
    protected void addTitleView() {
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.dialog_protocol, null);
        titleTv = v.findViewById(R.id.uniform_dialog_title);

        titleTv.setText("我在神界刷装备应用用户服务协议声明");
        titleTv.setPadding(0, 0, 0, (int) UiHelper.dp2px(mContext, 12));
        contentLayout.addView(v);

    }


    /**
     * This is the default content view; ProtocolDialog overrides it to add its own view instead.
     */
    @SuppressLint("InflateParams")
    protected void addContentView() {
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.protocol_dialog_content, null);
        TextView textView = v.findViewById(R.id.center_content);
        textView.setPadding(0, 0, 0, (int) UiHelper.dp2px(mContext, 12));
        if (contentAlpha >= 0) {
            textView.setAlpha(contentAlpha);
        }
        contentLayout.addView(v);
    }

    /**
     * Does nothing if onCreate returned early without a center layout, or if view is null.
     */
    protected void addCenterView(View view) {

        if (contentLayout == null || view == null)
            return;
        contentLayout.addView(view);

    }

    public void setOnclickListener(BaseDialogClickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    /**
     * Runs when setContentView installs the layout and widens the window to 90% of the screen
     * width, for example 972 px on a 1080 px screen.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) (UiHelper.getScreenWidth(mContext) * 0.9);
            window.setAttributes(layoutParams);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflater = LayoutInflater.from(mContext);
        LinearLayout dialogLayout = (LinearLayout) inflater
                .inflate(R.layout.protocol_dialog_tap,
                        null);
        setContentView(dialogLayout);

        ImageView leftBg = findViewById(R.id.img_left_tabBg);
        // The agreement tab underlines its own label, resets the other label, and loads
        // MyApplication.XieYi through the subclass's setContent.
        leftBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftTap.setText(Html.fromHtml("<u>用户协议</u>"));
                rightTap.setText(R.string.tapright);
                setTitle("我在神界刷装备应用用户服务协议声明");
                setContent(MyApplication.XieYi);
            }
        });
        ImageView rightBg = findViewById(R.id.img_right_tabBg);
        // The privacy tab does the same in mirror, loading MyApplication.YinSi.
        rightBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightTap.setText(Html.fromHtml("<u>隐私协议</u>"));
                leftTap.setText(R.string.tapleft);
                setTitle("我在神界刷装备应用隐私声明");
                setContent(MyApplication.YinSi);
            }
        });

        contentLayout = findViewById(R.id.center_layout);
        // Without a center layout, the rest of the setup, including the buttons, is skipped.
        if (contentLayout == null) {
            return;
        }
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 50;
        layoutParams.setMargins((int) UiHelper.dp2px(mContext, centerLayoutLeftMargin),
                (int) UiHelper.dp2px(mContext, centerLayoutTopMargin),
                (int) UiHelper.dp2px(mContext, centerLayoutRightMargin),
                (int) UiHelper.dp2px(mContext, centerLayoutBottomMargin));
        contentLayout.setLayoutParams(layoutParams);
        // The title goes in first, so it sits above the text in the center layout.
        addTitleView();

        addContentView();
        leftTap = findViewById(R.id.txt_left_title);
        rightTap = findViewById(R.id.txt_right_title);
        // 2 opens on the privacy tab, and any other index, including an unset one, opens on the
        // agreement tab. Only the chosen tab's label is replaced here.
        if (MyApplication.GetClickIdx() == 2) {
            rightTap.setText(Html.fromHtml("<u>隐私协议</u>"));
            setTitle("我在神界刷装备应用隐私声明");
        } else {
            leftTap.setText(Html.fromHtml("<u>用户协议</u>"));
            setTitle("我在神界刷装备应用用户服务协议声明");
        }


        @SuppressLint("InflateParams") View buttonLayout = inflater
                .inflate(R.layout.protocol_base_dialog_bottom, null);
        TableLayout.LayoutParams buttonLayoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, (int) UiHelper.dp2px(mContext, 40));
        buttonLayoutParams.weight = 1;
        buttonLayoutParams.setMargins((int) UiHelper.dp2px(mContext, 15), (int) UiHelper.dp2px(mContext, 12),
                (int) UiHelper.dp2px(mContext, 15), (int) UiHelper.dp2px(mContext, 12));
        buttonLayout.setLayoutParams(buttonLayoutParams);
        dialogLayout.addView(buttonLayout);
        confirmButton = buttonLayout.findViewById(R.id.confirm);
        cancelButton = buttonLayout.findViewById(R.id.cancel);
        // onclickListener is read at click time, so a subclass may set it after super.onCreate
        // returns. A click while none is set throws NullPointerException.
        confirmButton.setOnClickListener(v -> onclickListener.performConfirm(v));
        cancelButton.setOnClickListener(v -> onclickListener.performCancel(v));

    }

    /**
     * Sends resource titles to the custom title view instead of the window title, which
     * FEATURE_NO_TITLE hides. Before addTitleView has run it only logs.
     */
    @Override
    public void setTitle(int titleId) {
        if (titleTv != null) {
            titleTv.setText(titleId);
        } else {
            Log.d(TAG, "titleTv ==null");
        }
    }

    /**
     * A String argument selects this overload over Dialog's CharSequence version.
     */
    public void setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        } else {
            Log.d(TAG, "titleTv ==null");
        }
    }


    /**
     * Called on each tab switch with the text to show; the subclass decides how it is rendered.
     */
    abstract public void setContent(String content);

    @Override
    public void cancel() {
        // super.cancel runs first, so the dialog is already cancelling when the listener reacts,
        // for example by finishing its activity.
        super.cancel();
        if (iCloseDlgListener!=null){
            iCloseDlgListener.onCloseDlg();
        }
    }

    public void setICloseDlgListener(ICloseDlgListener iCloseDlgListener){
        this.iCloseDlgListener=iCloseDlgListener;
    }

}
