/*
 * Robolectric tests of the Login screen: fields filled in from saved preferences, checks on the
 * mobile and name fields, the no-network toast, and a successful request that saves the trimmed
 * user, clears the saved agent and asks for MessageService. Analytics events are checked through
 * log lines under the GAv4 tag.
 */
package pe.selnonex.atento.netdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import pe.selnonex.atento.netdreams.utils.AtentoPrefrences;

/** The login screen and the chat request. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Opens the same preferences file the screen reads, so values set here before Login opens are
	 * what it shows.
	 */
	private final AtentoPrefrences preferences = AtentoPrefrences.getInstance(RuntimeEnvironment.getApplication());

	@After
	public void close() {
		Device.closeScreens();
	}

	private String mobileShown(Login login) {
		return ((EditText) login.findViewById(R.id.login_mobile)).getText().toString();
	}

	private String nameShown(Login login) {
		return ((EditText) login.findViewById(R.id.login_name)).getText().toString();
	}

	private String alertShown() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void opensWithSavedNumberAndName() {
		preferences.setMobileNumber("999111222");
		preferences.setNickName("Ana");
		Login login = Device.open(Login.class, null).get();
		assertFalse(login.getSupportActionBar().isShowing());
		assertEquals("999111222", mobileShown(login));
		assertEquals("Ana", nameShown(login));
		// Opening the screen sends a screenview hit, which shows up in the GAv4 log.
		assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(log -> log.msg.contains("screenview")));
	}

	@Test
	public void savedAnonimoNameIsNotShown() {
		preferences.setNickName("anonimo");
		// A saved name of "anonimo" leaves the name field empty instead of showing it.
		assertEquals("", nameShown(Device.open(Login.class, null).get()));
	}

	@Test
	public void requestSavesUserAndStartsService() {
		preferences.setAgent("Carla");
		// The spaces around the number check that it is trimmed before it is saved.
		Device.requestChat(" 999111222 ", "Ana");
		assertEquals("999111222", preferences.getMobileNumber());
		assertEquals("Ana", preferences.getNickName());
		// A new request clears any agent kept from the previous chat.
		assertEquals("", preferences.getAgent());
		assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(log -> log.msg.contains("button_press")));
		assertEquals(MessageService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
		// While the service connects, the dialog shows "Conectando" followed by an ellipsis.
		assertEquals("Conectando\u2026", Device.dialogText(R.id.dialog_text));
	}

	@Test
	public void blankNameIsSavedAsAnonimo() {
		Device.requestChat("999111222", "   ");
		// An empty name is rejected in the test below, but a whitespace-only name is saved as
		// "anonimo".
		assertEquals("anonimo", preferences.getNickName());
	}

	@Test
	public void emptyMobileThenEmptyNameAreAskedFor() {
		Login login = Device.requestChat("", "");
		// The mobile number is checked before the name: with both empty only the number message
		// shows, and filling it in brings up the name message.
		assertEquals("Debe ingresar su n\u00famero telef\u00f3nico", alertShown());
		((EditText) login.findViewById(R.id.login_mobile)).setText("999111222");
		login.findViewById(R.id.login_start).performClick();
		assertEquals("Debe ingresar su Nombre", alertShown());
		// Neither refused attempt asks for the service.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void noNetworkGivesToast() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Device.requestChat("999111222", "Ana");
		// Without a network the request stops at a toast and no service is started.
		assertEquals("No hay conexi\u00f3n a internet", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
