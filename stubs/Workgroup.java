/*
 * Stand-in for the workgroup service support@workgroup.chat.example (chatbot, queue and one
 * agent), which cannot be had here. It logs into the local XMPP server and plays the workgroup
 * as the app expects it:
 *  - per user, a chatbot dialogue: join (yes or no), name, email address, question; then the
 *    user waits in a first-in first-out queue and is told its place;
 *  - one agent, one chat at a time: the head of the queue gets a room on conference.chat.example,
 *    which the agent joins before inviting the user; when the user leaves, the next is invited;
 *  - the agent's console: each line on standard input goes to the current room, and what the
 *    user writes there is printed.
 * Run: java -cp "$(cat target/classpath)" stubs/Workgroup.java [closed]
 * With "closed" no agent is on duty and every user is told the workgroup is closed.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.DefaultParticipantStatusListener;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class Workgroup implements PacketListener {
	static final String AGENT = "Carla";
	static final String[] PROMPTS = { "Would you like to join the chat, yes or no?", "Name:",
			"Email Address:", "Question:" };

	final XMPPConnection connection;
	final boolean closed;
	final Map<String, Integer> steps = new HashMap<String, Integer>();
	final List<String> queue = new ArrayList<String>();
	MultiUserChat room;

	Workgroup(XMPPConnection connection, boolean closed) {
		this.connection = connection;
		this.closed = closed;
	}

	public static void main(String[] args) throws Exception {
		ConnectionConfiguration configuration = new ConnectionConfiguration(
				System.getProperty("xmpp.server", "127.0.0.1"), 5222, "workgroup.chat.example");
		configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection connection = new XMPPConnection(configuration);
		connection.connect();
		connection.login("support", "support", "workgroup");
		Workgroup workgroup = new Workgroup(connection, args.length > 0 && args[0].equals("closed"));
		connection.addPacketListener(workgroup, new MessageTypeFilter(Message.Type.chat));
		System.out.println("workgroup " + (workgroup.closed ? "closed" : "open"));
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null;) {
			workgroup.say(line);
		}
		connection.disconnect();
	}

	synchronized void say(String line) throws XMPPException {
		if (room == null) {
			System.out.println("no chat open");
		} else {
			room.sendMessage(line);
		}
	}

	void tell(String user, String body) {
		Message message = new Message(user, Message.Type.chat);
		message.setBody(body);
		connection.sendPacket(message);
	}

	public synchronized void processPacket(Packet packet) {
		String user = packet.getFrom();
		String body = ((Message) packet).getBody();
		if (body == null) {
			return;
		}
		if (closed) {
			tell(user, "This workgroup is currently closed.");
			return;
		}
		Integer step = steps.containsKey(user) ? steps.get(user) : 0;
		if (step > 0) {
			System.out.println(user + " " + PROMPTS[step - 1] + " " + body);
		}
		if (step == 1 && !body.trim().equalsIgnoreCase("yes")) {
			steps.remove(user);
		} else if (step < PROMPTS.length) {
			steps.put(user, step + 1);
			tell(user, PROMPTS[step]);
		} else {
			steps.remove(user);
			queue.add(user);
			tell(user, "Your current position in the queue is " + queue.size());
			if (room == null) {
				inviteNext();
			}
		}
	}

	synchronized void inviteNext() {
		room = null;
		if (queue.isEmpty()) {
			return;
		}
		final String user = queue.remove(0);
		try {
			final MultiUserChat chat = new MultiUserChat(connection, "chat" + System.currentTimeMillis()
					+ "@conference.chat.example");
			chat.join(AGENT);
			chat.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
			chat.addMessageListener(new PacketListener() {
				public void processPacket(Packet packet) {
					Message message = (Message) packet;
					String nick = StringUtils.parseResource(message.getFrom());
					if (message.getBody() != null && !nick.equals(AGENT)) {
						System.out.println(nick + ": " + message.getBody());
					}
				}
			});
			chat.addParticipantStatusListener(new DefaultParticipantStatusListener() {
				public void left(String participant) {
					System.out.println(StringUtils.parseResource(participant) + " left");
					chat.leave();
					inviteNext();
				}
			});
			room = chat;
			chat.invite(user, "chat");
			System.out.println("invited " + user + " to " + chat.getRoom());
		} catch (XMPPException e) {
			System.out.println("no room for " + user + ": " + e.getMessage());
			inviteNext();
			return;
		}
		for (int i = 0; i < queue.size(); i++) {
			tell(queue.get(i), "Your current position in the queue is " + (i + 1));
		}
	}
}
