/*
 * Finds which of a list of runtime permissions the app has not been granted and asks the system
 * for them, so a caller can check with verifyPermissions and then request only what
 * getDenyPermissions returns.
 */
package com.cocos.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The permissions that the consent notice names: storage and device info.
 */
public class PermissionUtil {
    public static final List<String> PERMISSIONS = Arrays.asList(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE);

    public static boolean verifyPermissions(Context context, List<String> permissions) {
        // An empty list gives true, as nothing in it can be denied.
        return getDenyPermissions(context, permissions).length == 0;
    }

    public static String[] getDenyPermissions(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // The array keeps the input order, and a denied permission listed twice appears twice.
        return denied.toArray(new String[0]);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
