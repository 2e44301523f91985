/*
 * Sets the activity's support action bar to show the group chat custom layout.
 */
package pe.selnonex.atento.netdreams.action;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import pe.selnonex.atento.netdreams.R;

public class GroupChatAction {
	public static void addAction(ActionBarActivity context) {
		final ActionBar actionBar = context.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setCustomView(R.layout.group_chat_action);
		// setDisplayOptions with one argument replaces the whole option mask, so only
		// DISPLAY_SHOW_CUSTOM stays set.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	}
}
