/*
 * Runnable that sends one trimmed groupchat message to a group JID over the shared XMPP
 * connection, tagged with a ComposingExention. Unlike SendComposngRequest, it does not HTML-escape
 * the body.
 */
package pe.selnonex.atento.netdreams.xmpp;

import android.util.Log;

import org.jivesoftware.smack.packet.Message;

public class SendTextMessage implements Runnable {

	private String message,groupJid,messageId;
	
	public SendTextMessage(String message,String messageId,String groupId){
		this.message=message;
		this.messageId=messageId;
		this.groupJid=groupId;
	}
	@Override
	public void run() {
		Message message_to_be_sent=new Message();
		// trim throws NullPointerException on a null message, and an all-blank message becomes an
		// empty body.
		String message_encoded = message.trim();
		message_to_be_sent.setPacketID(messageId);
		message_to_be_sent.setTo(groupJid);
		message_to_be_sent.setFrom(XmppConnection.getInstance().getConnection().getUser());
		message_to_be_sent.setBody(message_encoded);
		// Only this sender sets the groupchat type; SendComposngRequest leaves the library
		// default.
		message_to_be_sent.setType(Message.Type.groupchat);
		message_to_be_sent.addExtension(new ComposingExention());
		Log.v("message", message_to_be_sent.toXML());
		XmppConnection.getInstance().getConnection().sendPacket(message_to_be_sent);
	}

}
