/*
 * Background service that runs the client side of a support-workgroup chat over XMPP. Each start
 * spawns a thread that geocodes the last network location, logs in through XmppConnection,
 * registers this service as the chat, connection and invitation listener, and opens the dialogue
 * with the workgroup. processPacket answers the workgroup's scripted prompts and turns queue and
 * closed notices into broadcasts. invitationReceived joins the offered room and announces it.
 * After that, group messages from others are stored in GROUP_CHAT_TABLE_OLO and then either
 * broadcast to the chat screen or raised as a notification. The addresses and room fields carry
 * state between the connect thread and the listener callbacks.
 */
package pe.selnonex.atento.netdreams;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.ChatStateListener;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONArray;
import org.json.JSONObject;

import pe.selnonex.atento.netdreams.database.DataBase;
import pe.selnonex.atento.netdreams.utils.AtentoPrefrences;
import pe.selnonex.atento.netdreams.utils.Util;
import pe.selnonex.atento.netdreams.utils.ViewUtils;
import pe.selnonex.atento.netdreams.utils.WorkQueue;
import pe.selnonex.atento.netdreams.xmpp.SendComposngRequest;
import pe.selnonex.atento.netdreams.xmpp.XmppConnection;

public class MessageService extends Service implements ConnectionListener,
		PacketListener, InvitationListener, ChatStateListener {

	static final int myID = 1234;

	/**
	 * The room from the latest invitation; it is replaced each time invitationReceived runs.
	 */
	MultiUserChat muc;

	/**
	 * Geocoded formatted_address, or null when the lookup returned a bad status. It is written on
	 * the connect thread and read when answering the "Question:" prompt.
	 */
	String addresses = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	/**
	 * START_NOT_STICKY: the system does not recreate the service after killing it. Every start
	 * command, meaning every accepted Login click, starts another connect thread.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		doConnect();
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("asasdasd", "Hola dev");
	}

	public void doConnect() {
		new Thread() {
			@Override
			public void run() {
				super.run();

				try {
					// Any failure in the lookup, including no permission, a null last location or
					// a network error, lands in the catch. Login continues without an address.
					LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					// last known location from the network provider
					Location loc = mlocManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					double lat = loc.getLatitude(); // here is we give the
													// lat/long
					double lng = loc.getLongitude(); // here is we give the
														// lat/long

					HttpResponse response = null;
					HttpGet httpGet = new HttpGet("http://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + ","
							+ lng + "&sensor=false");
					DefaultHttpClient httpClient = new DefaultHttpClient();
					response = httpClient.execute(httpGet);
					HttpEntity entity = response.getEntity();
					// Only a 200 or 201 response with a body is parsed; any other status sets
					// addresses to null.
					if (entity != null
							&& (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_CREATED
								|| response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK)) {
							String response_string = convertToString(entity
									.getContent());
							System.out.println("response ="
									+ response_string);
							JSONObject jsonObject = new JSONObject(
									response_string);
							JSONArray array = jsonObject
									.getJSONArray("results");
							// Only the first result's formatted_address is kept. An empty results
							// array throws and is caught below.
							jsonObject = array.getJSONObject(0);
							addresses = jsonObject
									.getString("formatted_address");
					} else {
							addresses = null;
					}
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Login happens after the lookup on the same thread, so addresses is already
				// settled before the workgroup can ask its "Question:" prompt.
				if (XmppConnection.getInstance().connectAndLogin(
						getApplicationContext())) {
					// connection listener
					XmppConnection.getInstance().getConnection()
							.addConnectionListener(MessageService.this);
					// one to one listener
					PacketFilter oneToneOne = new MessageTypeFilter(
							Message.Type.chat);
					// Only chat-type messages reach processPacket through this listener. Groupchat
					// messages get their own listener once a room is joined.
					XmppConnection.getInstance().getConnection()
							.addPacketListener(MessageService.this, oneToneOne);
					// invitation listener
					MultiUserChat.addInvitationListener(XmppConnection
							.getInstance().getConnection(),
							MessageService.this);
					// opens the workgroup dialogue once the chat listener is in place
					Message m1 = new Message();
					m1.setType(Message.Type.chat);
					m1.setTo("support@workgroup.chat.example");
					m1.setBody("hola");
					XmppConnection.getInstance().getConnection().sendPacket(m1);
				} else {
					// Login shows its server-unreachable alert for this action.
					Intent intent2 = new Intent();
					intent2.setAction("WRONG_SERVER");
					sendAppBroadcast(intent2);
				}

			}
		}.start();

	}

	@Override
	public void connectionClosed() {

	}

	@Override
	public void connectionClosedOnError(Exception arg0) {

	}

	@Override
	public void reconnectingIn(int arg0) {

	}

	@Override
	public void reconnectionSuccessful() {

	}

	@Override
	public void reconnectionFailed(Exception arg0) {

	}

	/**
	 * Smack calls this for both registered filters. Messages are sorted by type first, then by
	 * their exact body text.
	 */
	@Override
	public void processPacket(Packet packet) {
		Log.v("packet", packet.toXML());
		// Both listeners use a MessageTypeFilter, so every packet that reaches here is a Message.
		Message message = (Message) packet;
		if (message.getType() == Message.Type.groupchat) {
			String message_from = "";
			String group_id = null;
			String messageId = "";
			String from_server_name = "";
			// the group id
			String from = message.getFrom();
			group_id = Util.getGroupId(from);
			from_server_name = Util.getGroupFrom(from);
			// Messages whose sender nick equals the join nick, mobile plus "-" plus nickname (e.g.
			// "999-Ana"), are the user's own echoes and fall into the empty branch.
			if (from_server_name
					.equals(AtentoPrefrences.getInstance(this)
							.getMobileNumber()
							+ "-"
							+ AtentoPrefrences.getInstance(this)
									.getNickName()))
				;

			else {

				// The agent stored is the nick of whoever sent the last group message.
				AtentoPrefrences.getInstance(this).setAgent(
						from_server_name);
				String body = Util.decodeMessage(message.getBody());

				DataBase dataBase = new DataBase(this);

				messageId = message.getPacketID();
				// The composing and left markers are control signals and are not stored. The
				// composing marker is forwarded with the marker itself as group_id, so the chat
				// screen can tell it apart from a real room.
				if (body.equals("usersent@composing")) {
					Intent intent = new Intent();
					intent.setAction("ACTION_GROUP_MESSAGE_ASESOR");
					intent.putExtra("group_id", "usersent@composing");
					sendAppBroadcast(intent);
				} else if (body.equals("usersent@left")) {
					Intent intent = new Intent();
					intent.setAction("USER_LEFT");
					sendAppBroadcast(intent);
				} else {
					ContentValues newValues = new ContentValues();
					newValues.put("BODY", body);
					newValues.put("DIRECTION", "FROM");
					newValues.put("GROUP_ID", group_id);
					newValues.put("MESSAGEID", messageId);
					newValues.put("TIMESTAMP", "" + System.currentTimeMillis());
					// message_from stays "" on this path, so TYPE and FROM_SERVER_NAME are always
					// stored empty. The sender's nickname is the row's FROM_LOCAL_NAME.
					newValues.put("TYPE", message_from);
					newValues.put("FROM_SERVER_NAME", "");
					newValues.put("FROM_LOCAL_NAME", from_server_name);
					boolean inserted = dataBase.Insert("GROUP_CHAT_TABLE_OLO", newValues);
					// Only a row that was actually stored is announced. A failed insert produces
					// neither a broadcast nor a notification.
					if (inserted) {
						if (!Util.isChatScreenInBackground(this)) {

							Intent intent = new Intent();
							Log.e("asd","asd");
							intent.setAction("ACTION_GROUP_MESSAGE_ASESOR");
							intent.putExtra("group_id", group_id);
							sendAppBroadcast(intent);
						} else {
							Log.e("asd", "asd2222");
							// application is in background
							Intent mintent = new Intent(this,
									GroupChatScreen.class);
							// room is the JID saved by the last invitationReceived, so tapping the
							// notification reopens that room.
							mintent.putExtra("JID",room);
							ViewUtils.callLocalNotification(this,
									2, getResources()
											.getString(R.string.app_name),
									getResources().getString(R.string.app_name),
									"Has recibido un mensaje", mintent);

						}
					}
				}
			}

		} else if (message.getBody() == null) {
			// a chat state or other notice with no text: nothing to answer
		} else if (message.getBody().equals(
				"Would you like to join the chat, yes or no?")) {

			// Each prompt is matched by its full body text. The reply goes back to the workgroup
			// as a chat message, and "yes" accepts joining the queue.
			Message m1 = new Message();
			m1.setType(Message.Type.chat);
			m1.setTo("support@workgroup.chat.example");
			m1.setBody("yes");
			XmppConnection.getInstance().getConnection().sendPacket(m1);
		} else if (message.getBody().equals("Name:")) {

			Message m1 = new Message();
			m1.setType(Message.Type.chat);
			m1.setTo("support@workgroup.chat.example");
			// The name prompt gets the saved nickname, which is "anonimo" if the name was left
			// blank at login.
			m1.setBody(AtentoPrefrences.getInstance(this).getNickName());
			XmppConnection.getInstance().getConnection().sendPacket(m1);
		} else if (message.getBody().equals("Email Address:")) {

			Message m1 = new Message();
			m1.setType(Message.Type.chat);
			m1.setTo("support@workgroup.chat.example");
			m1.setBody("anonimo");
			XmppConnection.getInstance().getConnection().sendPacket(m1);
		} else if (message.getBody().equals("Question:")) {

			Message m1 = new Message();
			m1.setType(Message.Type.chat);
			m1.setTo("support@workgroup.chat.example");
			// The question prompt gets the geocoded address, or a fixed text when the lookup
			// failed.
			if (addresses != null)
				m1.setBody(addresses);
			else
				m1.setBody("unknown location");
			XmppConnection.getInstance().getConnection().sendPacket(m1);
		} else if (message.getBody().contains(
				"Your current position in the queue is")) {
			System.out.println("position queue");
			String body = message.getBody();
			String prefix = "Your current position in the queue is";
			// Everything after the prefix length is kept. For example, "Your current position in
			// the queue is 3" yields " 3", which Login shows as is.
			String posi_queue = body.substring(prefix.length(),
					body.length());
			Intent intent = new Intent();
			System.out.println("sending broadcast");

			intent.putExtra("QUEUE_POSITION", posi_queue);

			intent.setAction("ACTION_QUEU_NUMBER");
			sendAppBroadcast(intent);
		}else if (message.getBody().contains("This workgroup is currently closed")) {
			
			// Login answers this action with its offline alert.
			Intent intent = new Intent();
			intent.setAction("SERVICE_NOT_AVAILABLE");
			sendAppBroadcast(intent);

		}
		 
	}

	/**
	 * JID of the room most recently joined, used as the chat screen's target in notifications.
	 */
	private String room;

	@Override
	public void invitationReceived(Connection conn, String room,
			String inviter, String reason, String password, Message message) {

		muc = new MultiUserChat(conn, room);

		try {
			Log.e("Invitation description = ", "reason = " + reason + ","
					+ "room = " + room + "," + "inviter = " + inviter
					+ " password=" + password + " message=" + message);
			Log.e("nick name", "nick name = " + muc.getNickname());

			// The join nick, mobile plus "-" plus nickname, is the same string processPacket
			// compares against to drop the user's own messages.
			muc.join(AtentoPrefrences.getInstance(this).getMobileNumber()
					+ "-"
					+ AtentoPrefrences.getInstance(this).getNickName());
			// after joining adding the packet listener to get messages
			PacketFilter group_chat = new MessageTypeFilter(
					Message.Type.groupchat);
			// The groupchat listener is added only after the join succeeds, and again on every
			// later invitation.
			XmppConnection.getInstance().getConnection()
					.addPacketListener(MessageService.this, group_chat);

			// The broadcast is sent only after the join, so Login opens a room that is already
			// joined. If the join throws, no broadcast is sent, and Login keeps waiting for its
			// timer.
			Intent intent2 = new Intent();
			intent2.setAction("ACTION_GROUP_CREATED");
			this.room = room;
			intent2.putExtra("JID", room);
			sendAppBroadcast(intent2);

			SendComposngRequest messageThread = new SendComposngRequest("",
					System.currentTimeMillis() + "", room);
			WorkQueue queue = WorkQueue.getInstance();
			queue.execute(messageThread);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("kl", "sd");
		}

	}

	@Override
	public void processMessage(Chat chat, Message message) {
		System.out.println(message.toString());
	}

	@Override
	public void stateChanged(Chat chat, ChatState state) {
		System.out.println(state.toString());
	}

	/**
	 * The intent is sent twice: once as a system broadcast limited to this package by setPackage,
	 * and once through LocalBroadcastManager, which is the copy Login's receivers get.
	 */
	private void sendAppBroadcast(Intent intent) {
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Reads the stream line by line and joins the lines without separators. JSON survives this
	 * because newlines are only whitespace; for example, "{\n\"a\":1\n}" becomes {"a":1}.
	 */
	private String convertToString(InputStream content) throws Exception {

		InputStreamReader is = new InputStreamReader(content);

		StringBuffer sb = new StringBuffer();

		String line = null;

		BufferedReader br = new BufferedReader(is);

		while ((line = br.readLine()) != null) {

			sb.append(line);

		}
		// Closing the reader also closes the underlying entity stream.
		br.close();

		return sb.toString();
	}
}
