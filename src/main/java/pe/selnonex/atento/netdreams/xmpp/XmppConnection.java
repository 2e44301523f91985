/*
 * Holds the app's Smack connection behind a lazily created singleton. connectAndLogin builds a new
 * configuration and connection on every call, replacing the previous one, then connects and logs
 * in anonymously. getConnection returns null before the first call and afterwards the latest
 * connection, even when that attempt failed.
 */
package pe.selnonex.atento.netdreams.xmpp;

import android.content.Context;
import android.util.Log;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

import pe.selnonex.atento.netdreams.utils.Constants;

/**
 * The one XMPP connection of the app. The server's address is the system property
 * "xmpp.server", Constants.IP when it is not set.
 */
public class XmppConnection {
	public static final String SERVER_PROPERTY = "xmpp.server";
	private static final String SERVICE_NAME = "chat.example";

	private static XmppConnection xmppConnection = null;
	private XMPPConnection connection;

	private XmppConnection() {
	}

	public static synchronized XmppConnection getInstance() {
		if (xmppConnection == null) {
			xmppConnection = new XmppConnection();
		}
		return xmppConnection;
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	/**
	 * Connects and logs in anonymously. False on any failure.
	 */
	public boolean connectAndLogin(Context context) {
		ConnectionConfiguration configuration = new ConnectionConfiguration(
				System.getProperty(SERVER_PROPERTY, Constants.IP), Constants.PORT, SERVICE_NAME);
		configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// This timeout is a global Smack setting, so it applies to every connection and is set
		// before this one connects.
		SmackConfiguration.setPacketReplyTimeout(Constants.PACKET_TIME_OUT);
		// Assigned before connecting, so after a failed attempt getConnection returns this
		// unconnected object rather than the older one.
		connection = new XMPPConnection(configuration);
		try {
			connection.connect();
			connection.loginAnonymously();
			return true;
		} catch (XMPPException e) {
			Log.e("XmppConnection", "connect and login failed", e);
			return false;
		}
	}
}
