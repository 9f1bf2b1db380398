/*
 * Shows the first-run consent screen: a text with two tappable links that open ProtocolActivity,
 * and two buttons that close the screen and report the choice to the DialogTipsUtil held by
 * MyApplication. Agreeing also stores the flag through SharedInfoService before TipsAgree runs.
 */
package com.cocos.protocol;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cocos.game.MyApplication;
import com.cocos.util.DialogTipsUtil;
import com.cocos.util.SharedInfoService;
import com.windforce.rg.mi.R;

public class Dialog_tips extends AppCompatActivity {

    private DialogTipsUtil mDialogTipsUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        // The application object must be a MyApplication, or this cast throws ClassCastException.
        mDialogTipsUtil = ((MyApplication) getApplication()).GetDialogTipsUtil();
        TextView contentView = findViewById(R.id.dialog_tips_content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意《用户服务协议》和《隐私政策》。" + "\n"
                +"为了提供完整的游戏体验，我们会向您申请必要的权限和信息，您可选择同意或拒绝权限申请，如果拒绝可能会导致部分游戏体验异常。权限和信息包括："+"\n"
                +"存储权限：实现账号、图片、游戏资源的缓存和使用"+"\n"
                +"设备信息：读取设备唯一标识用于保护账号安全"
        );
        // SetClickIdx is stored before the activity starts because ProtocolBaseDialog and
        // ProtocolDialog read GetClickIdx in onCreate to pick the tab. 2 opens the privacy side,
        // and any other value opens the agreement side.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // 处理点击事件
                MyApplication.SetClickIdx(1);
                Intent intent = new Intent(Dialog_tips.this, ProtocolActivity.class);
                startActivity(intent);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                MyApplication.SetClickIdx(2);
                Intent intent = new Intent(Dialog_tips.this, ProtocolActivity.class);
                startActivity(intent);
            }
        };
        // The offsets are character positions in the text built above, with the end excluded, so
        // editing any text before them moves the links off their words. EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge out of the link.
        builder.setSpan(clickableSpan1, 42, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, 51, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setMovementMethod(LinkMovementMethod.getInstance()); // 启用文本视图中的链接点击功能
        contentView.setText(builder);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so TipsDisagree still runs after it in this
                // handler.
                Dialog_tips.this.finish();
                mDialogTipsUtil.TipsDisagree();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_tips.this.finish();
                // Persisted through SharedInfoService so the agreement outlasts this activity; it
                // is written before TipsAgree runs.
                SharedInfoService.getInstance(Dialog_tips.this).setIsAgreeProtocol(true);
                mDialogTipsUtil.TipsAgree();
            }
        });
    }

    /**
     * These lifecycle callbacks only log.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("TAG", "onPause: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("TAG", "onStart: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("TAG", "onDestroy: ");
    }
}
