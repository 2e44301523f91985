/*
 * Stores three strings in the private "AtentoPrefrences" preferences file under fixed keys.
 * getInstance builds a new wrapper on every call, but all wrappers open the same named file, so a
 * value set through one is read by the others. Each setter commits before it returns.
 */
package pe.selnonex.atento.netdreams.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's mobile number and name, and the agent of the current chat, kept in SharedPreferences.
 * A value never set reads as "".
 */
public class AtentoPrefrences {
	/**
	 * These key strings are the stored file's layout; renaming one makes values saved under the
	 * old key read as "".
	 */
	private static final String NICK_NAME = "NickName";
	private static final String MOBILE_NUMBER = "MobileNumber";
	private static final String AGENT = "Agent";

	private final SharedPreferences preferences;

	private AtentoPrefrences(Context context) {
		preferences = context.getSharedPreferences("AtentoPrefrences", Context.MODE_PRIVATE);
	}

	public static AtentoPrefrences getInstance(Context context) {
		return new AtentoPrefrences(context);
	}

	public String getNickName() {
		return preferences.getString(NICK_NAME, "");
	}

	public void setNickName(String nickName) {
		preferences.edit().putString(NICK_NAME, nickName).commit();
	}

	public String getMobileNumber() {
		return preferences.getString(MOBILE_NUMBER, "");
	}

	public void setMobileNumber(String mobileNumber) {
		preferences.edit().putString(MOBILE_NUMBER, mobileNumber).commit();
	}

	public String getAgent() {
		return preferences.getString(AGENT, "");
	}

	public void setAgent(String agent) {
		preferences.edit().putString(AGENT, agent).commit();
	}
}
