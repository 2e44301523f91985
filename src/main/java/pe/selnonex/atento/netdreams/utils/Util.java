package pe.selnonex.atento.netdreams.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.jivesoftware.smack.util.StringUtils;

import pe.selnonex.atento.netdreams.GroupChatScreen;
import pe.selnonex.atento.netdreams.Login;

public class Util {

	public static boolean haveNetworkConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isLoginInBackground(Context context) {
		return isInBackground(context, Login.class);
	}

	public static boolean isChatScreenInBackground(Context context) {
		return isInBackground(context, GroupChatScreen.class);
	}

	/**
	 * True when the system names another activity as the top of the running task.
	 */
	private static boolean isInBackground(Context context, Class<?> screen) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		return !tasks.isEmpty()
				&& !tasks.get(0).topActivity.getClassName().equals(screen.getName());
	}

	/** The room's name: the local part of the sender's JID. */
	public static String getGroupId(String from) {
		return StringUtils.parseName(from);
	}

	/** The local part of a JID, as getGroupId gives it. */
	public static String getUserName(String jid) {
		return StringUtils.parseName(jid);
	}

	/** The sender's nickname in the room: the resource of its JID. */
	public static String getGroupFrom(String from) {
		return StringUtils.parseResource(from);
	}

	/** Undoes the HTML escaping that SendComposngRequest applies. */
	public static String decodeMessage(String body) {
		return StringEscapeUtils.unescapeHtml(body);
	}
}
