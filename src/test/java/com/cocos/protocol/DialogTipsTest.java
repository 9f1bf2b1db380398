/*
 * Robolectric tests of the consent notice that the app's launcher activity shows: its text, its
 * two clickable agreement links and its ok and cancel buttons. Each test starts the activity that
 * the manifest names as launcher rather than a fixed class, and the first test asserts that this
 * is Dialog_tips. Button results are read from the scripts the JS bridge logs under its tag and
 * from the stored agreement preference.
 */
package com.cocos.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.TextView;


import com.cocos.game.MyApplication;
import com.windforce.rg.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DialogTipsTest {
    private Activity activity;
    private TextView content;

    @Before
    public void startFromLauncher() throws Exception {
        Agreement.reset();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // A null intent here, when no launcher activity is declared, fails the setup with a
        // NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        content = activity.findViewById(R.id.dialog_tips_content);
    }

    private ClickableSpan link(String title) {
        Spanned text = (Spanned) content.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Matching is on the exact text the span covers, so the book-title brackets are part
            // of each title.
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(title)) {
                return span;
            }
        }
        // Failing with the title names the missing link in the test report.
        throw new AssertionError("no link on " + title);
    }

    @Test
    public void launcherShowsTheNoticeWithBothAgreementLinks() {
        // Prints the screen, so that `-Dtest=DialogTipsTest#launcherShowsTheNoticeWithBothAgreementLinks`
        // shows what the notice holds.
        System.out.println(activity.getClass().getSimpleName() + " in " + activity.getApplication().getClass().getSimpleName()
                + ":\n" + content.getText() + "\n[" + ((Button) activity.findViewById(R.id.cancel)).getText()
                + "] [" + ((Button) activity.findViewById(R.id.ok)).getText() + "]");
        assertTrue(activity instanceof Dialog_tips);
        assertTrue(content.getText().toString().startsWith("欢迎下载本游戏"));
        assertTrue(content.getMovementMethod() instanceof android.text.method.LinkMovementMethod);
        link("《用户服务协议》");
        link("《隐私政策》");
    }

    @Test
    public void linksOpenTheAgreementOnTheirTab() {
        // The tab index is static app state, so each assertion reads the value left by the click
        // just before it.
        link("《用户服务协议》").onClick(content);
        assertEquals(ProtocolActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, MyApplication.GetClickIdx());
        link("《隐私政策》").onClick(content);
        assertEquals(ProtocolActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, MyApplication.GetClickIdx());
    }

    @Test
    public void okSavesTheAgreementAndReportsTipsAgree() {
        // Clearing drops log lines from activity setup, so get(0) is the script the click
        // produced; runOnGameThread runs its Runnable at once, so the line exists right after
        // performClick.
        ShadowLog.clear();
        activity.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Boolean.TRUE, Agreement.stored(activity));
        assertEquals("require('jsbScript').TipsAgree()", ShadowLog.getLogsForTag("CocosJavascriptJavaBridge").get(0).msg);
    }

    @Test
    public void cancelReportsTipsDisagree() {
        ShadowLog.clear();
        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancel here writes no preference at all, so the key is absent rather than false.
        assertNull(Agreement.stored(activity));
        assertEquals("require('jsbScript').TipsDisagree()", ShadowLog.getLogsForTag("CocosJavascriptJavaBridge").get(0).msg);
    }
}
