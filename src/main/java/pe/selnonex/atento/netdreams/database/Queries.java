package pe.selnonex.atento.netdreams.database;

/**
 * Builds the raw SQL strings that DataBase passes to rawQuery for the group chat table.
 */
public class Queries {

	public static String selectAllLastGroupChatMessage() {

		// Exposes rowid as _id and returns one row per GROUP_ID, sorted by TIMESTAMP descending.
		String groupMessages = "SELECT rowid _id, * FROM "
				+ TableNames.GROUP_CHAT_TABLE + " GROUP BY " + GroupChatTable.GROUP_ID + " ORDER BY "
				+ GroupChatTable.TIMESTAMP + " DESC";
		return groupMessages;

	}

	public static String selectGroupChatMessage(String groupId) {

		// quotes in the id are doubled so they stay inside the SQL literal
		String escapedId = groupId == null ? "null" : groupId.replace("'", "''");
		// A null groupId becomes the text 'null', which matches only a stored "null" string, not
		// SQL NULL.
		String groupMessages = "SELECT * FROM " + TableNames.GROUP_CHAT_TABLE
				+ " WHERE " + GroupChatTable.GROUP_ID + "='" + escapedId + "'";
		return groupMessages;

	}
}
