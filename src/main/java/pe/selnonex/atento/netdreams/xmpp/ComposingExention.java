package pe.selnonex.atento.netdreams.xmpp;

import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;

/**
 * The chat-state "composing" extension added to every message this app sends.
 */
public class ComposingExention extends ChatStateExtension {
	public ComposingExention() {
		super(ChatState.composing);
	}
}
