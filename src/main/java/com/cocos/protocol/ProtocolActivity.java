/*
 * Hosts the protocol dialog and turns its buttons into an outcome on the ProtocolUtil from
 * MyApplication. Confirm leads to the runtime permission check, which records Agree either at once
 * or after the permission request returns. Cancel records Disagree. The sure button and cancelling
 * the dialog only finish the activity.
 */
package com.cocos.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.cocos.game.MyApplication;
import com.cocos.util.PermissionUtil;
import com.cocos.util.ProtocolUtil;
import com.cocos.util.SharedInfoService;
import com.windforce.rg.mi.R;

import java.util.List;

public class ProtocolActivity extends Activity implements ProtocolDialog.ProtocolDialogCallback,ICloseDlgListener {
    private ProtocolUtil mProUtil;

    /**
     * Records agreement and closes; reached when all permissions are already granted.
     */
    private void enterSplash() {
        mProUtil.Agree();
        finish();
    }


    /**
     * If every permission is already granted, agreement is recorded and the activity finishes.
     * Otherwise only the denied permissions are requested, with request code 0.
     */
    private void handleRuntimePermission() {
        List<String> permissions = PermissionUtil.PERMISSIONS;
        if (PermissionUtil.verifyPermissions(this, permissions)) {
            enterSplash();
            //如果申请过，而且是同意的，继续初始化应用
        } else {     //需要申请
            String[] pers = PermissionUtil.getDenyPermissions(this, permissions);
            // If no denied permission comes back, the activity closes without recording agreement
            // or disagreement.
            if (pers != null && pers.length != 0) {
                PermissionUtil.requestPermissions(this, pers, 0);
            } else {
                finish();
            }
        }
    }


    private void initProtocol() {
        SharedInfoService.getInstance(this);
        showProtocol();
    }

    private void showProtocol() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.protocol_dialog_content, null);
        ProtocolDialog dialog = new ProtocolDialog(this, "", contentView);
        dialog.setCallback(this);
        dialog.setICloseDlgListener(this);
        dialog.show();
    }

    @Override
    public void cancelCallback() {
        mProUtil.Disagree();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProUtil = ((MyApplication) getApplication()).getProUtil();
        initProtocol();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Agreement is recorded for request code 0 whatever grantResults hold, so denying the
        // permissions still counts as agreeing.
        if(requestCode == 0){
            mProUtil.Agree();
            finish();
        }
        finish();
    }

    @Override
    public void SureCallBack() {
        finish();
    }

    /**
     * isAgree is not read; every confirm goes to the permission check.
     */
    @Override
    public void okCallback(boolean isAgree) {
        handleRuntimePermission();
    }

    @Override
    public void onCloseDlg() {
        finish();
    }
}
