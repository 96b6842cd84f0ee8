/*
 * Tests the app's JPush receiver under Robolectric. A notification-opened broadcast must start
 * MainActivity with the clear-top and new-task flags, and that activity shows the notification's
 * content in an alert dialog. Saving a user must set a push tag equal to the user's sign, which
 * the test finds in the log under the PushResultHandler tag. freshStart runs before each test.
 */
package com.zalritra.appfleet.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalritra.appfleet.AppStart;
import com.zalritra.appfleet.bean.UserBean;
import com.zalritra.appfleet.ui.MainActivity;
import com.zalritra.appfleet.util.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    @Before
    public void setUp() throws Exception {
        AppStart.freshStart();
    }

    @Test
    public void aTappedNotificationOpensTheMainScreenWithItsMessage() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "今日运势";
        message.notificationContent = "白羊座今天好运";
        // The broadcast is limited to the app's own package and carries the operation name and the
        // NotificationMessage parcelable as extras.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra("operation", "notification_opened").putExtra("message", message));
        // Idling the main looper delivers the broadcast before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The flags must match exactly: both of these set and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("白羊座今天好运", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void savingAUserTagsTheDeviceWithItsSign() {
        UserInfoUtils.saveUser(new UserBean("u1", "小明", "1990-08-01", 1, "leo"));
        // Idling lets the tag result be logged before ShadowLog is read. The loop accepts any
        // entry whose message matches exactly.
        shadowOf(Looper.getMainLooper()).idle();
        boolean tagged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushResultHandler")) {
            tagged |= item.msg.equals("tags set [leo]");
        }
        assertTrue(tagged);
    }
}
