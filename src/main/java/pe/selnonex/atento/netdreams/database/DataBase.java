/*
 * Stores group chat messages in a local SQLite database and reads them back as MessageModel lists.
 * Insert and both select methods lock on the shared Lock. Each one closes any open connection,
 * reopens one, does its work and closes it again through closeDataBase. selectAllLastMessages
 * builds a fresh list, while selectGroupChatMessages refills the shared ChatListItems list and
 * sorts it by TIMESTAMP. Failures are caught: Insert returns false and the selects return null.
 */
package pe.selnonex.atento.netdreams.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pe.selnonex.atento.netdreams.list.ChatListItems;
import pe.selnonex.atento.netdreams.model.MessageModel;

public class DataBase extends SQLiteOpenHelper {
	/**
	 * Static monitor shared by every instance; as an interned literal, other code locking on the
	 * same "dblock" literal joins this lock.
	 */
	public static String Lock = "dblock";
	/**
	 * Set only in onCreate, which runs only when the database file is first created, so in later
	 * processes it stays null.
	 */
	private static String TAG;

	public DataBase(Context context) {

		// Database file "yaye" at version 1; onUpgrade does nothing, so raising the version alters
		// no schema.
		super(context, "yaye", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		TAG = getClass().getName();
		db.execSQL(GroupChatTable.CreateTable);
	}

	private SQLiteDatabase OpenDataBase() {
		return getWritableDatabase();
	}

	/**
	 * Locks on this helper, not on Lock, and closes the helper both before and after closing the
	 * given connection.
	 */
	public synchronized void closeDataBase(SQLiteDatabase db) {
		super.close();
		db.close();
		close();
	}

	public boolean Insert(String table_name, ContentValues values) {
		Log.v("Insert", "Insert called");
		synchronized (Lock) {
			try {
				SQLiteDatabase db;
				db = OpenDataBase();
				// getWritableDatabase hands back the cached open connection, so closing it here
				// makes the next call open a new one.
				closeDataBase(db);
				db = OpenDataBase();
				// insert reports failure by returning -1 instead of throwing, for example on a
				// duplicate MESSAGEID, so this method still returns true then.
				long msg = db.insert(table_name, null, values);
				Log.i(TAG, msg + "");
				Log.i(TAG, "inserted");
				closeDataBase(db);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<MessageModel> selectAllLastMessages() {

		synchronized (Lock) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			List<MessageModel> messageModels = null;
			try {
				db = getWritableDatabase();
				closeDataBase(db);
				db = OpenDataBase();
				// One row per GROUP_ID, newest TIMESTAMP first.
				cursor = db.rawQuery(Queries.selectAllLastGroupChatMessage(),
						null);

				messageModels = new ArrayList<>();

				if (cursor.getCount() > 0) {

					while (cursor.moveToNext()) {
						MessageModel model = new MessageModel();
						for (int j = 0; j < cursor.getColumnCount(); j++) {

							model.setBODY(cursor.getString(cursor
									.getColumnIndex("BODY")));
							model.setDIRECTION(cursor.getString(cursor
									.getColumnIndex("DIRECTION")));
							model.setFROM_ID(cursor.getString(cursor
									.getColumnIndex("FROM_ID")));
							model.setFROM_LOCAL_NAME(cursor.getString(cursor
									.getColumnIndex("FROM_LOCAL_NAME")));
							model.setFROM_SERVER_NAME(cursor.getString(cursor
									.getColumnIndex("FROM_SERVER_NAME")));
							model.setGROUP_ID(cursor.getString(cursor
									.getColumnIndex("GROUP_ID")));
							model.setMESSAGEID(cursor.getString(cursor
									.getColumnIndex("MESSAGEID")));
							model.setSTATUS(cursor.getString(cursor
									.getColumnIndex("STATUS")));
							model.setTIMESTAMP(cursor.getString(cursor
									.getColumnIndex("TIMESTAMP")));
							model.setTYPE(cursor.getString(cursor
									.getColumnIndex("TYPE")));

						}
						messageModels.add(model);

					}

				}
				cursor.close();
				closeDataBase(db);

			} catch (Exception e) {
				// Any failure, such as a missing table, yields null instead of an empty list, so
				// callers must check for null.
				Log.e("erreor", e.getMessage());
				messageModels = null;
			}

			return messageModels;
		}

	}

	public List<MessageModel> selectGroupChatMessages(String groupId) {

		synchronized (Lock) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			List<MessageModel> messageModels = null;
			try {
				db = getWritableDatabase();
				closeDataBase(db);
				db = OpenDataBase();
				cursor = db.rawQuery(Queries.selectGroupChatMessage(groupId),
						null);
				// The shared singleton is cleared and refilled, so every earlier holder of it sees
				// the new rows.
				messageModels = ChatListItems.getInstance();
				messageModels.clear();

				if (cursor.getCount() > 0) {

					while (cursor.moveToNext()) {
						MessageModel model = new MessageModel();
						for (int j = 0; j < cursor.getColumnCount(); j++) {

							model.setBODY(cursor.getString(cursor
									.getColumnIndex("BODY")));
							model.setDIRECTION(cursor.getString(cursor
									.getColumnIndex("DIRECTION")));
							model.setFROM_ID(cursor.getString(cursor
									.getColumnIndex("FROM_ID")));
							model.setFROM_LOCAL_NAME(cursor.getString(cursor
									.getColumnIndex("FROM_LOCAL_NAME")));
							model.setFROM_SERVER_NAME(cursor.getString(cursor
									.getColumnIndex("FROM_SERVER_NAME")));
							model.setGROUP_ID(cursor.getString(cursor
									.getColumnIndex("GROUP_ID")));
							model.setMESSAGEID(cursor.getString(cursor
									.getColumnIndex("MESSAGEID")));
							model.setSTATUS(cursor.getString(cursor
									.getColumnIndex("STATUS")));
							model.setTIMESTAMP(cursor.getString(cursor
									.getColumnIndex("TIMESTAMP")));
							model.setTYPE(cursor.getString(cursor
									.getColumnIndex("TYPE")));
							model.setACTIVITY_ID(cursor.getString(cursor
									.getColumnIndex("ACTIVITYID")));
						}
						messageModels.add(model);

					}

				}
				cursor.close();
				closeDataBase(db);

				// SORT THE LIST
				Comparator<MessageModel> comparator = new Comparator<MessageModel>() {

					@Override
					public int compare(MessageModel lhs, MessageModel rhs) {
						// TIMESTAMP is compared as text, so "10" sorts before "9"; only
						// equal-width values sort in numeric order. The column is NOT NULL, so
						// compareTo gets no null.
						return lhs.getTIMESTAMP()
								.compareTo(rhs.getTIMESTAMP());
					}
				};

				Collections.sort(messageModels, comparator);

			} catch (Exception e) {
				Log.e("erreor", e.getMessage());
				messageModels = null;
			}

			return messageModels;
		}

	}

}
