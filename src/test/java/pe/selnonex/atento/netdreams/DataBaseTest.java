/*
 * Robolectric tests of DataBase that insert rows straight into GROUP_CHAT_TABLE_OLO. One checks
 * that a room's messages come back filtered to that room and ordered by timestamp; the other
 * checks that selectAllLastMessages gives one row per room, the room with the newest message
 * first.
 */
package pe.selnonex.atento.netdreams;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pe.selnonex.atento.netdreams.database.DataBase;
import pe.selnonex.atento.netdreams.model.MessageModel;

/** The message store. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {
	private final DataBase dataBase = new DataBase(RuntimeEnvironment.getApplication());

	private void insert(String room, String id, String timestamp) {
		ContentValues values = new ContentValues();
		values.put("BODY", "body " + id);
		values.put("DIRECTION", "FROM");
		values.put("GROUP_ID", room);
		values.put("MESSAGEID", id);
		// TIMESTAMP is stored as a string; every value here has 13 digits, so text order and
		// numeric order agree.
		values.put("TIMESTAMP", timestamp);
		dataBase.Insert("GROUP_CHAT_TABLE_OLO", values);
	}

	@Test
	public void roomMessagesComeSortedByTime() {
		// Inserted out of order, with ...200 used in both rooms, so the result has to be filtered
		// to sala1 and then sorted by TIMESTAMP.
		insert("sala1", "c", "1700000000300");
		insert("sala2", "x", "1700000000200");
		insert("sala1", "a", "1700000000100");
		insert("sala1", "b", "1700000000200");
		List<MessageModel> messages = dataBase.selectGroupChatMessages("sala1");
		assertEquals(3, messages.size());
		assertEquals("a", messages.get(0).getMESSAGEID());
		assertEquals("b", messages.get(1).getMESSAGEID());
		assertEquals("body c", messages.get(2).getBODY());
	}

	@Test
	public void lastMessagesGiveOneRowPerRoomNewestRoomFirst() {
		insert("sala1", "a", "1700000000100");
		insert("sala2", "x", "1700000000300");
		insert("sala1", "b", "1700000000200");
		// sala2's newest row is ...300 and sala1's is ...200, so sala2 comes first.
		List<MessageModel> last = dataBase.selectAllLastMessages();
		assertEquals(2, last.size());
		assertEquals("sala2", last.get(0).getGROUP_ID());
		assertEquals("sala1", last.get(1).getGROUP_ID());
	}
}
