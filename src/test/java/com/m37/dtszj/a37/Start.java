package com.m37.dtszj.a37;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import com.jiguang.mgame.plugin.UnityPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs the app under Robolectric and plays Unity's part, posting each line of a messages
 * file ("CODE" or "CODE PAYLOAD") to UnityPlugin.sdkHandler. The app's log goes to stdout, with any new
 * toast or dialog after each line. Not part of the test run: README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<UnityTestActivity> controller = Robolectric.buildActivity(UnityTestActivity.class).setup();
		Button button = controller.get().findViewById(R.id.button_local_push);
		System.out.println("== test screen shown, button: " + button.getText());
		int toasts = 0;
		AlertDialog dialog = null;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("messages", "messages.txt")))) {
			if (line.isBlank()) {
				continue;
			}
			String[] parts = line.trim().split(" ", 2);
			System.out.println("== Unity posts " + line.trim());
			Message.obtain(UnityPlugin.sdkHandler, Integer.parseInt(parts[0]), parts.length > 1 ? parts[1] : null).sendToTarget();
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
			}
			if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
				dialog = ShadowAlertDialog.getLatestAlertDialog();
				System.out.println("== dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
			}
		}
		controller.pause().stop().destroy();
	}
}
