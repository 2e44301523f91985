/*
 * Robolectric tests of the chat request flow against a local XMPP server. Most tests ask for a
 * chat with Device.requestChat, start MessageService with Device.startService, then wait with
 * Device.idleUntil until a dialog text, a line from Agent or Login finishing proves the expected
 * outcome. Agent is opened in try-with-resources, so it is closed before the next test. The @After
 * method leaves nothing behind for the next test: it closes the screens, restores the server
 * property and disconnects the shared XmppConnection.
 */
package pe.selnonex.atento.netdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pe.selnonex.atento.netdreams.xmpp.XmppConnection;

/** The service against the local XMPP server and the workgroup stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorkgroupTest {

	@After
	public void disconnect() {
		Device.closeScreens();
		System.setProperty(XmppConnection.SERVER_PROPERTY, "127.0.0.1");
		// The singleton outlives each test, and its connection is null when no test connected.
		if (XmppConnection.getInstance().getConnection() != null) {
			XmppConnection.getInstance().getConnection().disconnect();
		}
	}

	@Test
	public void unreachableServerShowsAlert() {
		// Another loopback address than the default, so connecting fails and the alert text is
		// reached.
		System.setProperty(XmppConnection.SERVER_PROPERTY, "127.0.0.2");
		Device.requestChat("999111222", "Ana");
		Device.startService();
		Device.idleUntil("the alert", () -> String.valueOf(Device.dialogText(R.id.msm_alertas))
				.startsWith("En este momento no es posible contactar al servidor"));
	}

	@Test
	public void dialogueAnswersNameEmailAndAddress() throws Exception {
		Device.giveLocation(-12.0464, -77.0428);
		try (Agent agent = new Agent(false)) {
			Device.requestChat("999111222", "Ana");
			Device.startService();
			Device.idleUntil("the question", () -> agent.said("Question: "));
			// Each expected line is a workgroup prompt followed by the app's answer; "Ana" is the
			// name passed to requestChat.
			assertTrue(agent.said("Would you like to join the chat, yes or no? yes"));
			assertTrue(agent.said("Name: Ana"));
			assertTrue(agent.said("Email Address: anonimo"));
			assertTrue(agent.said("Question: 12.0464 S, 77.0428 O"));
		}
	}

	@Test
	public void withoutLocationTheQuestionIsUnknownLocation() throws Exception {
		try (Agent agent = new Agent(false)) {
			Device.requestChat("999111222", "Ana");
			Device.startService();
			// No giveLocation call here, so the question falls back to "unknown location".
			Device.idleUntil("the question", () -> agent.said("Question: unknown location"));
		}
	}

	@Test
	public void queuePositionShowsInLoadingDialog() throws Exception {
		try (Agent agent = new Agent(false)) {
			Device.requestChat("999111222", "Ana");
			Device.startService();
			// Collapsing whitespace runs, including line breaks in the dialog text, to single
			// spaces lets the comparison ignore layout. Position 1 holds because this user is the
			// only one queued.
			Device.idleUntil("the queue text", () -> String.valueOf(Device.dialogText(R.id.dialog_text))
					.replaceAll("\\s+", " ").equals("Solicitud en cola usted se encuentra en la posici\u00f3n 1"));
		}
	}

	@Test
	public void leavingLoginWhileQueuedStopsTheOfflineTimer() throws Exception {
		Login login = Device.requestChat("999111222", "Ana");
		LocalBroadcastManager.getInstance(login)
				.sendBroadcast(new Intent("ACTION_QUEU_NUMBER").putExtra("QUEUE_POSITION", " 1"));
		// LocalBroadcastManager.sendBroadcast delivers through the main looper, so idling runs the
		// receiver before the timer field is read.
		shadowOf(Looper.getMainLooper()).idle();
		Field field = Login.class.getDeclaredField("accion_no_ingresa");
		field.setAccessible(true);
		Thread timer = (Thread) field.get(login);
		Device.closeScreens();
		// The join is bounded to 5000 ms, so a timer that keeps running fails the assertion
		// instead of hanging the test.
		timer.join(5000);
		assertFalse(timer.isAlive());
	}

	@Test
	public void afterRotationWhileQueuedTheChatStillOpens() throws Exception {
		try (Agent agent = new Agent(false)) {
			Device.requestChat("999111222", "Ana");
			// The Login that Device.rotate returns, not the one requestChat returned, is the one
			// the test waits on to finish.
			Login login = (Login) Device.rotate();
			Device.startService();
			Device.idleUntil("Login to finish", login::isFinishing);
			assertEquals(GroupChatScreen.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
					.getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void closedWorkgroupShowsOfflineAlert() throws Exception {
		try (Agent agent = new Agent(true)) {
			Device.requestChat("999111222", "Ana");
			Device.startService();
			Device.idleUntil("the offline alert", () -> String.valueOf(Device.dialogText(R.id.msm_alertas))
					.startsWith("El servicio se encuentra offline."));
		}
	}

	@Test
	public void invitationJoinsRoomAndOpensChat() throws Exception {
		try (Agent agent = new Agent(false)) {
			Login login = Device.requestChat("999111222", "Ana");
			MessageService service = Device.startService();
			Device.idleUntil("Login to finish", login::isFinishing);
			// The nickname is the phone and the name joined by a hyphen: "999111222" + "-" +
			// "Ana".
			assertEquals("999111222-Ana", service.muc.getNickname());
			Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(GroupChatScreen.class.getName(), chat.getComponent().getClassName());
			assertEquals(service.muc.getRoom(), chat.getStringExtra("JID"));
		}
	}

	@Test
	public void invitationInTheBackgroundNotifiesThenOpensChat() throws Exception {
		Device.bringToFront("android.app.Activity");
		try (Agent agent = new Agent(false)) {
			Login login = Device.requestChat("999111222", "Ana");
			Device.startService();
			Device.idleUntil("Login to finish", login::isFinishing);
			assertEquals("Se ha iniciado la conversaci\u00f3n", Device.notificationText());
			assertEquals(GroupChatScreen.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
					.getNextStartedActivity().getComponent().getClassName());
		}
	}
}
