/*
 * Runnable that sends one message to a group JID over the shared XMPP connection, carrying a
 * ComposingExention extension, with the body trimmed and HTML-escaped first. The sender is read
 * from the connection's current user when run executes, not at construction.
 */
package pe.selnonex.atento.netdreams.xmpp;

import android.util.Log;

import org.apache.commons.lang.StringEscapeUtils;
import org.jivesoftware.smack.packet.Message;

public class SendComposngRequest implements Runnable {

	private String message,groupJid,messageId;
	
	public SendComposngRequest(String message,String messageId,String groupId){
		this.message=message;
		this.messageId=messageId;
		this.groupJid=groupId;
	}
	
	@Override
	public void run() {
		Message message_to_be_sent=new Message();
		String message_encoded = message.trim();
		// Characters such as < and & become entities, so "a<b" is sent as "a&lt;b".
		message_encoded = StringEscapeUtils.escapeHtml(message_encoded);
		message_to_be_sent.setPacketID(messageId);
		message_to_be_sent.setTo(groupJid);
		message_to_be_sent.setFrom(XmppConnection.getInstance().getConnection().getUser());
		message_to_be_sent.setBody(message_encoded);
		message_to_be_sent.addExtension(new ComposingExention());
		Log.v("message", message_to_be_sent.toXML());
		XmppConnection.getInstance().getConnection().sendPacket(message_to_be_sent);
	}

}
