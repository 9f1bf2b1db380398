package com.cocos.game;

import android.app.Application;

import com.cocos.util.DialogTipsUtil;
import com.cocos.util.ProtocolUtil;

/**
 * Creates the one DialogTipsUtil and ProtocolUtil of the app, holds the agreement texts and the
 * tab that a notice link asked for.
 */
public class MyApplication extends Application {
    public static final String XieYi = "欢迎使用本游戏。\n"
            + "一、您在注册和使用本游戏时，应遵守法律法规，妥善保管账号。\n"
            + "二、我们为您提供游戏服务，并会不断改进服务内容。\n"
            + "三、如您不同意本协议，请停止使用本游戏。";
    public static final String YinSi = "我们重视您的个人信息和隐私保护。\n"
            + "一、存储权限：用于账号、图片、游戏资源的缓存和使用。\n"
            + "二、设备信息：读取设备唯一标识，用于保护账号安全。\n"
            + "三、未经您同意，我们不会向第三方提供您的个人信息。";

    // 1 opens the user agreement tab, 2 the privacy tab.
    private static int clickIdx = 1;

    private DialogTipsUtil mDialogTipsUtil;
    private ProtocolUtil mProUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        mDialogTipsUtil = new DialogTipsUtil();
        mProUtil = new ProtocolUtil(this);
    }

    public DialogTipsUtil GetDialogTipsUtil() {
        return mDialogTipsUtil;
    }

    public ProtocolUtil getProUtil() {
        return mProUtil;
    }

    public static void SetClickIdx(int idx) {
        clickIdx = idx;
    }

    public static int GetClickIdx() {
        return clickIdx;
    }
}
