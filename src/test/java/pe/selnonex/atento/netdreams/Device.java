package pe.selnonex.atento.netdreams;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device's part, for the tests and the launcher: types into the screens, starts the service
 * and the screens that the app asks for, and runs the main looper while the app's threads work.
 */
class Device {
	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	static void idleUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Opens a screen, kept until closeScreens destroys it. */
	static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller;
	}

	/** Destroys the screens opened since the last call, as the device does when done with them. */
	static void closeScreens() {
		for (ActivityController<?> screen : screens) {
			screen.destroy();
		}
		screens.clear();
	}

	/** Turns the device, so Android makes the screen opened last again, and gives the new one. */
	static Activity rotate() {
		ActivityController<?> screen = screens.get(screens.size() - 1);
		Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		return screen.configurationChange(turned).get();
	}

	/** Opens Login, types the mobile number and the name and taps the start button. */
	static Login requestChat(String mobile, String name) {
		Login login = open(Login.class, null).get();
		((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
		((EditText) login.findViewById(R.id.login_name)).setText(name);
		login.findViewById(R.id.login_start).performClick();
		return login;
	}

	/** Starts the service that the app asked for last, or null when it asked for none. */
	static MessageService startService() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		return intent == null ? null
				: Robolectric.buildService(MessageService.class, intent).create().startCommand(0, 1).get();
	}

	/** Opens the chat screen that the app asked for last, or gives null when it asked for none. */
	static ActivityController<GroupChatScreen> openChat() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : open(GroupChatScreen.class, intent);
	}

	/** Gives the device a last known network location. */
	static void giveLocation(double latitude, double longitude) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
	}

	/** Has the system name the given activity as the one in front. */
	static void bringToFront(String activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), activity);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** The text of the notification posted last, or null. */
	static String notificationText() {
		List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		return posted.isEmpty() ? null : posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/** The text that the dialog shown last shows in the given view, or null. */
	static String dialogText(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = dialog == null ? null : (TextView) dialog.findViewById(id);
		return text == null ? null : text.getText().toString();
	}
}
