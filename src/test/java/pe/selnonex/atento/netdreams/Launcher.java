package pe.selnonex.atento.netdreams;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pe.selnonex.atento.netdreams.xmpp.XmppConnection;

/**
 * The start command's device, run by JUnit's runner (not a test): launches Login, types the
 * mobile number and name (system properties "mobile" and "name"), taps start, starts the service
 * and the screens that the app asks for, and prints what the screens show as it changes. Each line
 * of standard input taps the showing dialog's button of that name, or else is sent from the chat
 * box. It ends with standard input or when the chat ends.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	private static final String END = "\u0000";
	private final Map<String, String> shown = new HashMap<String, String>();

	private static String describe(View view) {
		if (view == null || view.getVisibility() != View.VISIBLE || view instanceof ListView) {
			return "";
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			return text.length() == 0 ? "" : text + " | ";
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(describe(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	private void show(String place, String text) {
		if (text != null && !text.isEmpty() && !text.equals(shown.put(place, text))) {
			System.out.println("[" + place + "] " + text.replace('\n', ' '));
		}
	}

	@Test
	public void run() throws Exception {
		Device.giveLocation(-12.0464, -77.0428);
		BlockingQueue<String> input = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader console = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = console.readLine()) != null;) {
					input.add(line);
				}
			} catch (IOException e) {
			}
			input.add(END);
		});
		reader.setDaemon(true);
		reader.start();

		Login login = Device.requestChat(System.getProperty("mobile", ""), System.getProperty("name", ""));
		show("Login", describe(login.getWindow().getDecorView()));
		GroupChatScreen chat = null;
		int rows = 0;
		while (true) {
			Device.idleUntil("the main looper", () -> true);
			Device.startService();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent().getClassName().equals(GroupChatScreen.class.getName())) {
				chat = Device.open(GroupChatScreen.class, next).get();
				rows = 0;
			} else if (next != null) {
				System.out.println("[Login] the chat has ended");
				return;
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				show("dialog", describe(dialog.getWindow().getDecorView()));
			}
			show("toast", ShadowToast.getTextOfLatestToast());
			if (chat != null) {
				show("chat", describe(chat.getSupportActionBar().getCustomView()));
				ListView list = (ListView) chat.findViewById(R.id.group_chat_screen_list_list);
				for (rows = Math.min(rows, list.getAdapter().getCount()); rows < list.getAdapter().getCount(); rows++) {
					System.out.println("[row] " + describe(list.getAdapter().getView(rows, null, list)));
				}
			}
			String line = input.poll(100, TimeUnit.MILLISECONDS);
			if (END.equals(line)) {
				if (XmppConnection.getInstance().getConnection() != null) {
					XmppConnection.getInstance().getConnection().disconnect();
				}
				return;
			}
			if (line != null && !tapButton(line) && chat != null) {
				((EditText) chat.findViewById(R.id.group_chat_screen_message_box)).setText(line);
				chat.findViewById(R.id.group_chat_screen_send).performClick();
			}
		}
	}

	private static boolean tapButton(String name) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			Button button = alert == null || !alert.isShowing() ? null : alert.getButton(which);
			if (button != null && button.getText().toString().equals(name)) {
				return button.performClick();
			}
		}
		return false;
	}
}
