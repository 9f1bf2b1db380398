/*
 * Robolectric tests of ProtocolActivity, which shows the agreement texts in a Dialog with two
 * tabs. open sets the static tab index before building the activity, because the activity reads it
 * while starting, and then takes the most recently shown dialog as the activity's. The tests check
 * that tabs switch title, text and underline, that sure and back finish the activity, that confirm
 * asks only for denied permissions and records agreement once the result arrives, and that cancel
 * records disagreement.
 */
package com.cocos.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;


import com.cocos.game.MyApplication;
import com.cocos.util.PermissionUtil;
import com.windforce.rg.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {
    private ProtocolActivity activity;
    private Dialog dialog;

    @Before
    public void resetAgreement() throws Exception {
        Agreement.reset();
    }

    private void open(int clickIdx) {
        MyApplication.SetClickIdx(clickIdx);
        activity = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        // ShadowDialog tracks the last dialog shown in the test, so this assumes setup shows the
        // agreement dialog last.
        dialog = ShadowDialog.getLatestDialog();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private boolean underlined(int id) {
        CharSequence text = ((TextView) dialog.findViewById(id)).getText();
        // A plain String has no spans, so an unstyled tab title counts as not underlined.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), UnderlineSpan.class).length > 0;
    }

    @Test
    public void opensOnTheAskedTabAndTabsSwitchTitleTextAndUnderline() {
        // Index 2 opens on the privacy tab, and the tab clicks below then switch both ways.
        open(2);
        assertTrue(dialog.isShowing());
        assertEquals("我在神界刷装备应用隐私声明", text(R.id.uniform_dialog_title));
        assertEquals(MyApplication.YinSi, text(R.id.center_content));
        assertTrue(underlined(R.id.txt_right_title));
        assertFalse(underlined(R.id.txt_left_title));

        dialog.findViewById(R.id.img_left_tabBg).performClick();
        assertEquals("我在神界刷装备应用用户服务协议声明", text(R.id.uniform_dialog_title));
        assertEquals(MyApplication.XieYi, text(R.id.center_content));
        assertTrue(underlined(R.id.txt_left_title));
        assertFalse(underlined(R.id.txt_right_title));

        dialog.findViewById(R.id.img_right_tabBg).performClick();
        assertEquals(MyApplication.YinSi, text(R.id.center_content));
        assertTrue(underlined(R.id.txt_right_title));
        assertFalse(underlined(R.id.txt_left_title));
    }

    @Test
    public void sureFinishes() {
        open(1);
        assertEquals(MyApplication.XieYi, text(R.id.center_content));
        dialog.findViewById(R.id.content_sure).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesThroughTheCloseListener() {
        open(1);
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmRequestsOnlyDeniedPermissionsAndTheResultRecordsAgreement() {
        // Granting only storage leaves READ_PHONE_STATE denied, so the request must hold just that
        // one permission.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(1);
        dialog.findViewById(R.id.confirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity issues its permission request with request code 0, which the result call
        // below passes back.
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // The activity stays open while the system request is pending.
        assertFalse(activity.isFinishing());

        // A denied result still stores agreement and finishes the activity.
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(Boolean.TRUE, Agreement.stored(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmWithAllPermissionsGrantedRecordsAgreementAndFinishes() {
        shadowOf(app()).grantPermissions(PermissionUtil.PERMISSIONS.toArray(new String[0]));
        open(1);
        dialog.findViewById(R.id.confirm).performClick();
        // With nothing denied, no permission request is made and no further dialog is shown before
        // the agreement is stored.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(Boolean.TRUE, Agreement.stored(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelRecordsDisagreementAndFinishes() {
        open(1);
        dialog.findViewById(R.id.cancel).performClick();
        // Unlike cancel on the consent notice, which leaves the key absent, this cancel writes an
        // explicit false.
        assertEquals(Boolean.FALSE, Agreement.stored(activity));
        assertTrue(activity.isFinishing());
    }
}
