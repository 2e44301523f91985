/*
 * Column names and the CREATE statement for the group chat table, which DataBase runs in onCreate.
 */
package pe.selnonex.atento.netdreams.database;

public interface GroupChatTable {
	String MESSAGEID = "MESSAGEID";
	/**
	 * The stored column name is "ACTIVITYID" without an underscore, and DataBase reads it by that
	 * spelling.
	 */
	String ACTIVITY_ID = "ACTIVITYID";
	String TIMESTAMP = "TIMESTAMP";
	String TYPE = "TYPE";
	String GROUP_ID = "GROUP_ID";
	String VIDEO_DOWNLOADED = "VIDEO_DOWNLOADED";
	String IMAGE_DOWNLOADED = "IMAGE_DOWNLOADED";
	String DIRECTION = "DIRECTION";
	String STATUS = "STATUS";
	String FROM_ID = "FROM_ID";
	String FROM_LOCAL_NAME = "FROM_LOCAL_NAME";
	String FROM_SERVER_NAME = "FROM_SERVER_NAME";
	String BODY = "BODY";

	/**
	 * MESSAGEID is the primary key, so a second insert with the same id fails. TIMESTAMP must be
	 * non-null. Every column is VARCHAR, so timestamps sort as text.
	 */
	String CreateTable = "CREATE TABLE "
			+ TableNames.GROUP_CHAT_TABLE
			+ " ("
			+ MESSAGEID
			+ " VARCHAR PRIMARY KEY "
			+ ","
			+ ACTIVITY_ID
			+ " VARCHAR "
			+ ","
			+ TIMESTAMP
			+ " VARCHAR NOT NULL "
			+ ","
			+ TYPE
			+ " VARCHAR "
			+ ","
			+ GROUP_ID
			+ " VARCHAR "
			+ ","
			+ VIDEO_DOWNLOADED
			+ " VARCHAR "
			+ ","
			+ IMAGE_DOWNLOADED
			+ " VARCHAR "
			+ ","
			+ DIRECTION
			+ " VARCHAR "
			+ ","
			+ STATUS
			+ " VARCHAR "
			+ ","
			+ FROM_ID
			+ " VARCHAR "
			+ ","
			+ FROM_LOCAL_NAME
			+ " VARCHAR "
			+ "," + FROM_SERVER_NAME + " VARCHAR " + "," + BODY + " VARCHAR "
			+ " )";

}
