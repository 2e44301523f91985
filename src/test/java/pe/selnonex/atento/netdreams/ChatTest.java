/*
 * Robolectric tests of GroupChatScreen against a live workgroup process driven through Agent.
 * openChat takes the whole path: start the process, request a chat through Login, start
 * MessageService, wait for Login to finish, open the chat screen the app asked for, then wait
 * until the agent sees the user's availability line. Assertions mostly read rows by building
 * adapter views by position. close disconnects the shared XMPP connection and stops the process
 * only when a test started one, so the stored-rows test, which uses no agent, skips both.
 */
package pe.selnonex.atento.netdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pe.selnonex.atento.netdreams.database.DataBase;
import pe.selnonex.atento.netdreams.xmpp.XmppConnection;

/** The chat screen, with the room that the workgroup stand-in invites the user to. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private Agent agent;
	private ActivityController<GroupChatScreen> controller;
	private GroupChatScreen chat;

	/** Logs in as "999111222-Ana" and opens the chat screen that the invitation starts. */
	private void openChat() throws Exception {
		agent = new Agent(false);
		Login login = Device.requestChat("999111222", "Ana");
		Device.startService();
		// Login finishing is taken as the sign that the invitation arrived and the chat screen was
		// requested.
		Device.idleUntil("the invitation", login::isFinishing);
		controller = Device.openChat();
		chat = controller.get();
		// The room shows the user as mobile number and name joined by a dash, as in
		// "999111222-Ana".
		Device.idleUntil("the user to be available", () -> agent.said("999111222-Ana: - Usuario Disponible -"));
	}

	@After
	public void close() throws Exception {
		Device.closeScreens();
		if (agent != null) {
			XmppConnection.getInstance().getConnection().disconnect();
			agent.close();
		}
	}

	private ListView list() {
		return (ListView) chat.findViewById(R.id.group_chat_screen_list_list);
	}

	private View row(int position, int id) {
		// A fresh row is built with no convertView, so each call reflects the adapter's current
		// data.
		return list().getAdapter().getView(position, null, list()).findViewById(id);
	}

	private String text(int position, int id) {
		return ((TextView) row(position, id)).getText().toString();
	}

	private void send(String text) {
		((EditText) chat.findViewById(R.id.group_chat_screen_message_box)).setText(text);
		chat.findViewById(R.id.group_chat_screen_send).performClick();
		// An always-true condition makes idleUntil run the main looper once, letting work posted
		// by the click finish.
		Device.idleUntil("the send", () -> true);
	}

	private AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static long time(int day, int hour, int minute) {
		// Month 0 is January in GregorianCalendar; only day, hour and minute vary between rows.
		return new GregorianCalendar(2026, 0, day, hour, minute).getTimeInMillis();
	}

	/**
	 * Writes a row straight into the message table for room sala1 with sender name Carla, using
	 * the body as MESSAGEID and the epoch milliseconds as a string.
	 */
	private static void store(String direction, String body, long timestamp) {
		ContentValues values = new ContentValues();
		values.put("BODY", body);
		values.put("DIRECTION", direction);
		values.put("GROUP_ID", "sala1");
		values.put("MESSAGEID", body);
		values.put("TIMESTAMP", "" + timestamp);
		values.put("TYPE", "text");
		values.put("FROM_LOCAL_NAME", "Carla");
		new DataBase(RuntimeEnvironment.getApplication()).Insert("GROUP_CHAT_TABLE_OLO", values);
	}

	@Test
	public void showsStoredRowsByTimeWithDateBars() {
		// Rows are inserted newest first, so the order on screen has to come from TIMESTAMP rather
		// than insertion.
		store("TO", "al otro dia", time(6, 9, 0));
		store("FROM", "buenas tardes", time(5, 13, 5));
		store("TO", "hola", time(5, 10, 0));
		chat = Device.open(GroupChatScreen.class,
				new Intent().putExtra("JID", "sala1@conference.chat.example")).get();
		View bar = chat.getSupportActionBar().getCustomView();
		// No agent name was saved in this test, and the header shows "Asesor".
		assertEquals("Asesor", ((TextView) bar.findViewById(R.id.groupchat_groupname)).getText().toString());
		assertEquals(3, list().getAdapter().getCount());
		// Row 0 is an outgoing TO message, so its text is in the item2 view and the incoming
		// layout is hidden.
		assertEquals("hola", text(0, R.id.chat_screen_list_item2_chat));
		// The first row of a day shows its date bar: rows 0 and 1 share day 5, so row 1's bar is
		// hidden, and row 2 starts day 6 and shows it.
		assertEquals(View.VISIBLE, row(0, R.id.time_bar).getVisibility());
		assertEquals(View.GONE, row(0, R.id.group_chat_screen_list_item_layout).getVisibility());
		assertEquals("buenas tardes", text(1, R.id.chat_screen_list_item_chat));
		assertEquals("Carla", text(1, R.id.chat_screen_list_item_nick_name));
		// The 13:05 timestamp is shown in 12-hour form with AM/PM, giving "01:05 PM".
		assertEquals("01:05 PM", text(1, R.id.chat_screen_list_item_time));
		assertEquals(View.GONE, row(1, R.id.time_bar).getVisibility());
		assertEquals(View.VISIBLE, row(2, R.id.time_bar).getVisibility());
		assertEquals("06 January 2026", text(2, R.id.time_bar));
	}

	@Test
	public void availabilityIsToldOnStartScreenOffAndStop() throws Exception {
		openChat();
		// Screen-off and stop each send one away line, so requiring a count of 1 and then 2 proves
		// stop sent its own line.
		chat.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Device.idleUntil("away on screen off", () -> agent.count("999111222-Ana: - Usuario Ausente -") == 1);
		controller.pause().stop();
		Device.idleUntil("away on stop", () -> agent.count("999111222-Ana: - Usuario Ausente -") == 2);
	}

	@Test
	public void sendStoresShowsAndReachesTheRoom() throws Exception {
		openChat();
		// Whitespace-only text adds no row, so the count stays 0.
		send("   ");
		assertEquals(0, list().getAdapter().getCount());
		send("hola");
		assertEquals("hola", text(0, R.id.chat_screen_list_item2_chat));
		Device.idleUntil("the agent to read it", () -> agent.said("999111222-Ana: hola"));
		EditText box = (EditText) chat.findViewById(R.id.group_chat_screen_message_box);
		box.setText("con enter");
		// Enter in the message box sends the text just as the send button does.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Device.idleUntil("the agent to read it", () -> agent.said("999111222-Ana: con enter"));
		// With no active network the send is refused with a toast and no row is added, so the
		// count stays at the 2 earlier messages.
		shadowOf((ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		send("sin red");
		assertEquals("No hay conexion a internet", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list().getAdapter().getCount());
	}

	@Test
	public void agentMessagesAreStoredOnceAndShown() throws Exception {
		openChat();
		send("hola");
		Device.idleUntil("the agent to read it", () -> agent.said("999111222-Ana: hola"));
		agent.type("buenas tardes");
		// Waiting for exactly 2 rows shows the agent's line was stored once, next to the user's
		// "hola".
		Device.idleUntil("the agent's row", () -> list().getAdapter().getCount() == 2);
		assertEquals("hola", text(0, R.id.chat_screen_list_item2_chat));
		assertEquals("buenas tardes", text(1, R.id.chat_screen_list_item_chat));
		assertEquals("Carla", text(1, R.id.chat_screen_list_item_nick_name));
		View bar = chat.getSupportActionBar().getCustomView();
		// After the agent speaks, the header shows the agent's name in place of "Asesor".
		assertEquals("Carla", ((TextView) bar.findViewById(R.id.groupchat_groupname)).getText().toString());
	}

	@Test
	public void agentTypingAndLeaving() throws Exception {
		openChat();
		// The line is typed as is; the screen shows the typing text for usersent@composing and the
		// end-of-chat dialog for usersent@left.
		agent.type("usersent@composing");
		TextView typing = (TextView) chat.getSupportActionBar().getCustomView().findViewById(R.id.groupchat_typing);
		Device.idleUntil("the typing line", () -> typing.getText().toString().equals(chat.getString(R.string.typing)));
		agent.type("usersent@left");
		Device.idleUntil("the end-of-chat dialog", () -> latestAlert() != null && latestAlert().isShowing());
		assertEquals(chat.getString(R.string.back_message), shadowOf(latestAlert()).getMessage().toString());
	}

	@Test
	public void inTheBackgroundAMessageNotifies() throws Exception {
		openChat();
		// Naming Login as the top task puts the chat screen in the background, so the incoming
		// message is expected to post a notification.
		Device.bringToFront(Login.class.getName());
		agent.type("sigue ahi?");
		Device.idleUntil("the notification", () -> "Has recibido un mensaje".equals(Device.notificationText()));
		Notification notification = shadowOf((NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(GroupChatScreen.class.getName(), open.getComponent().getClassName());
		// The notification reopens the same room, because its intent carries the chat's JID.
		assertEquals(chat.getIntent().getStringExtra("JID"), open.getStringExtra("JID"));
	}

	@Test
	public void leavingAsksThenEndsTheChat() throws Exception {
		openChat();
		// Back is consumed and asks for confirmation; the positive button keeps the chat open, so
		// isFinishing stays false.
		assertTrue(chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idleUntil("the dialog to close", () -> !latestAlert().isShowing());
		assertFalse(chat.isFinishing());
		// The action bar's back key shows the same dialog; its negative button ends the chat,
		// starts Login and makes the room see the user leave.
		chat.getSupportActionBar().getCustomView().findViewById(R.id.back_key).performClick();
		latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.idleUntil("the chat to end", chat::isFinishing);
		assertEquals(Login.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
		Device.idleUntil("the agent to see the user leave", () -> agent.said("999111222-Ana left"));
	}
}
