package com.cocos.util;

import android.content.Context;

/**
 * Records whether the player agreed to the agreement dialog.
 */
public class ProtocolUtil {
    private final Context mContext;

    public ProtocolUtil(Context context) {
        mContext = context;
    }

    public void Agree() {
        SharedInfoService.getInstance(mContext).setIsAgreeProtocol(true);
    }

    public void Disagree() {
        SharedInfoService.getInstance(mContext).setIsAgreeProtocol(false);
    }
}
