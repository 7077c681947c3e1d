/*
 * Calls the activity's static notification and quit-dialog methods and
 * PopupTextView.createPopupTextView directly, as native code does, then checks what appears and
 * which NativeGame callbacks fire. Before each test the recorded native calls are cleared and a
 * fresh activity is launched for those static methods to act on. The child helper reaches into a
 * popup's layout by index.
 */
package com.evdatec.treesofdoom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evdatec.mercury.PopupTextView;

import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Notifications, the quit dialog and text entry, called as native code calls them. */
@RunWith(RobolectricTestRunner.class)
public class EngineDialogsTest {
    private TreesOfDoomActivity m_activity;

    @Before
    public void launch() {
        NativeGame.clear();
        m_activity = Robolectric.buildActivity(TreesOfDoomActivity.class).setup().get();
    }

    @Test
    public void notificationsArePostedAndCancelled() {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) m_activity.getSystemService(Context.NOTIFICATION_SERVICE));
        TreesOfDoomActivity.scheduleLocalNotification(1, "Ticker", "Title", "Text", 60000);
        // Notification 2 has no delay and both are scheduled on the same paused clock, so its when
        // is the base that notification 1's 60000 ms delay adds to.
        TreesOfDoomActivity.scheduleLocalNotification(2, "Other", "Other", "Other", 0);

        Notification notification = notifications.getNotification(1);
        assertEquals("Ticker", notification.tickerText.toString());
        assertEquals("Title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Text", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(notifications.getNotification(2).when + 60000, notification.when);
        assertEquals(R.drawable.icon, notification.icon);
        // A tap opens the game's activity.
        assertEquals(TreesOfDoomActivity.class.getName(), m_activity.getPackageManager()
                .resolveActivity(shadowOf(notification.contentIntent).getSavedIntent(), 0).activityInfo.targetActivity);

        TreesOfDoomActivity.cancelLocalNotification(1);
        assertNull(notifications.getNotification(1));
        // Cancelling id 1 leaves only id 2.
        assertEquals(1, notifications.size());
        TreesOfDoomActivity.cancelAllLocalNotifications();
        assertEquals(0, notifications.size());
    }

    @Test
    public void quitDialogNoClosesAndYesEndsTheApp() {
        TreesOfDoomActivity.showQuitDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No closes the dialog without finishing the activity; Yes finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(m_activity.isFinishing());

        TreesOfDoomActivity.showQuitDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertTrue(m_activity.isFinishing());
    }

    @Test
    public void singleLinePopupFiltersTextAndDoneSendsIt() {
        // The last two arguments act as the length limit and the allowed characters: the text is
        // cut to 5 characters and only a to h are kept.
        PopupTextView.createPopupTextView(42L, "Name?", "", "OK", false, true, false, 5, "abcdefgh");
        PopupTextView popup = (PopupTextView) ShadowDialog.getLatestDialog();
        WindowManager.LayoutParams size = popup.getWindow().getAttributes();
        // The popup takes the GL view's full width and half its height; the first check makes sure
        // layout has given the view a size.
        assertTrue(m_activity.getGLView().getWidth() > 0);
        assertEquals(m_activity.getGLView().getWidth(), size.width);
        assertEquals(m_activity.getGLView().getHeight() / 2, size.height);

        EditText text = (EditText) child(popup, 1);
        // The ! and the new line are not in abcdefgh and are dropped, leaving abc.
        text.setText("a!b\nc");
        assertEquals("abc", text.getText().toString());
        // Appending defgh would give 8 characters; the limit of 5 keeps abcde.
        text.append("defgh");
        assertEquals("abcde", text.getText().toString());

        // Done sends the id and text to native code and closes the popup.
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertArrayEquals(new Object[] {42L, "abcde"}, NativeGame.last("textEntryComplete"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void multiLinePopupKeepsNewLinesAndButtonSendsIt() {
        PopupTextView.createPopupTextView(1L, "", "", "OK", false, false, true, 10, "ab");
        PopupTextView first = (PopupTextView) ShadowDialog.getLatestDialog();
        // Opening a new popup closes the one already showing.
        PopupTextView.createPopupTextView(7L, "Message", "", "Send", true, false, true, 10, "ab");
        PopupTextView popup = (PopupTextView) ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());

        EditText text = (EditText) child(popup, 1);
        // Only a and b are allowed, yet this multi-line popup keeps the new line while c and the
        // space are dropped, leaving a, new line, b.
        text.setText("a\nc b");
        // Child 2 is the button and child 1 the text field.
        child(popup, 2).performClick();
        assertArrayEquals(new Object[] {7L, "a\nb"}, NativeGame.last("textEntryComplete"));
        assertFalse(popup.isShowing());

        PopupTextView.createPopupTextView(8L, "", "", "OK", false, false, false, 10, "ab");
        // dismissPopupTextView closes the popup that is showing, here the one with id 8.
        PopupTextView.dismissPopupTextView();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static android.view.View child(PopupTextView popup, int index) {
        // The content frame holds the popup's layout as its first child, and index picks a view
        // inside that layout.
        return ((ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }
}
