/*
 * Keeps one ArrayList of MessageModel for the whole process, made on the first getInstance call.
 * DataBase clears and refills it.
 */
package pe.selnonex.atento.netdreams.list;

import java.util.ArrayList;

import pe.selnonex.atento.netdreams.model.MessageModel;

public class ChatListItems extends ArrayList<MessageModel> {
	private static ChatListItems chatListItems = null;

	private ChatListItems() {

	}

	public static ChatListItems getInstance() {
		if (chatListItems == null) {
			chatListItems = new ChatListItems();
		}
		return chatListItems;
	}
}
