package pe.selnonex.atento.netdreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import pe.selnonex.atento.netdreams.utils.AtentoPrefrences;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void opensWithSavedNumberAndName() {
		AtentoPrefrences.getInstance(RuntimeEnvironment.getApplication()).setMobileNumber("999111222");
		AtentoPrefrences.getInstance(RuntimeEnvironment.getApplication()).setNickName("Ana");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		assertFalse(login.getSupportActionBar().isShowing());
		assertEquals("999111222", ((EditText) login.findViewById(R.id.login_mobile)).getText().toString());
		assertEquals("Ana", ((EditText) login.findViewById(R.id.login_name)).getText().toString());
		assertFalse(ShadowLog.getLogsForTag("GAv4").isEmpty());
	}
}
