/*
 * Login form for starting a support chat: it stores the entered phone number and name, starts
 * MessageService, and shows a non-cancelable loading dialog. After that the screen only reacts to
 * local broadcasts from the service. A queue position rewrites the dialog text and restarts a
 * five-minute timer thread; if the timer is not interrupted, it sets asesor_ocupado and shows the
 * offline alert. When the room is joined, the chat opens, or the connection is dropped if the
 * timer already fired. The receivers, the shared dialog field and the timer are created or
 * registered in onCreate and onStartClick, and released in onDestroy.
 */
package pe.selnonex.atento.netdreams;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pe.selnonex.atento.netdreams.utils.AtentoPrefrences;
import pe.selnonex.atento.netdreams.utils.Util;
import pe.selnonex.atento.netdreams.utils.ViewUtils;
import pe.selnonex.atento.netdreams.xmpp.XmppConnection;

public class Login extends ActionBarActivity {
	private EditText login_mobile, login_name;
	private Intent intent_services;
	private AlertDialog alert_dialog = null;
	private Dialog dialog;
	
	private TextView textView;
	private TextView alertas_atento;
	/**
	 * Stays 0 while a request is waiting. The timer thread sets it to 1, so a room announced after
	 * that point is refused by actionGroupCreated. onStartClick resets it to 0 for each new
	 * attempt. It is written on the timer thread and read on the main thread.
	 */
	private int asesor_ocupado;
	private int asesor_contesta;

	/**
	 * Pending offline-alert timer. Each queue update interrupts the previous one and starts a new
	 * one, so the alert appears only five minutes after the last position update. An interrupt
	 * makes sleep throw, which ends the thread without showing anything.
	 */
	private Thread accion_no_ingresa=null;
	/**
	 * The timer is interrupted first, so the offline alert cannot appear on top of a room that was
	 * just joined.
	 */
	private BroadcastReceiver actionGroupCreated = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(accion_no_ingresa!=null){
			accion_no_ingresa.interrupt();
			}
			
			// If the flag is still 0, the timer never fired and the room JID from the broadcast
			// opens GroupChatScreen. Otherwise the user already saw the offline alert, so the XMPP
			// connection is closed instead.
			if (asesor_ocupado == 0) {
				
				// Both branches start the chat screen. The background branch also posts local
				// notification 2 with the same intent, so the user can get back to the chat.
				if(!Util.isLoginInBackground(Login.this)){
				
				
				
				Intent mIntent = new Intent(Login.this, GroupChatScreen.class);
				mIntent.putExtra("JID",intent.getStringExtra("JID"));
				startActivity(mIntent);
				}else{
					// application is in background
					Intent mIntent = new Intent(Login.this, GroupChatScreen.class);
					mIntent.putExtra("JID",intent.getStringExtra("JID"));
					ViewUtils.callLocalNotification(Login.this,
							2, getResources()
									.getString(R.string.app_name),
							getResources().getString(R.string.app_name),
							"Se ha iniciado la conversaci\u00f3n", mIntent);
					startActivity(mIntent);
				}
				
				// Finishing removes the form from the back stack, so leaving the chat does not
				// return to the loading dialog.
				finish();
				
			} else {

				try {
					// Any failure while disconnecting is ignored, because the user has already
					// been told that the service is offline.
					XmppConnection.getInstance().getConnection().disconnect();
				} catch (Exception exception) {

				}
			}
		}
	};
	private BroadcastReceiver actionQueueNumber = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The text after the prefix, exactly as MessageService cut it. For example, the body
			// "Your current position in the queue is 3" arrives here as " 3".
			String posi_queue = intent.getStringExtra("QUEUE_POSITION");
			
			
			// textView is assigned only when onStartClick shows the loading dialog. A Login made
			// again (after a rotation) has no such dialog, and only the wait below restarts.
			if (textView != null)
			textView.setText("Solicitud en cola\n"
					+ "usted se encuentra en la posici\u00f3n "
					+ posi_queue);
			
			if(accion_no_ingresa!=null){
			accion_no_ingresa.interrupt();
			
			}
			
			Log.e("1","1"+posi_queue);
			// A new timer is created on every queue update, so at most one alert countdown is
			// active per screen.
			accion_no_ingresa=new Thread() {

				@Override
				public void run() {

					try {
						// wait five minutes before showing the offline alert
						sleep(300000);
						
						// This is set before the alert is posted to the main thread, so an
						// invitation arriving during the post is already refused.
						asesor_ocupado = 1;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The alert replaces the loading dialog (or an earlier alert) held
								// in the shared dialog field, so only one dialog is on screen.
								if (dialog != null && dialog.isShowing())
									dialog.dismiss();
								dialog = new Dialog(Login.this);
								// The feature must be requested before setContentView.
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								LayoutInflater inf = (LayoutInflater) 
																getSystemService(Context.LAYOUT_INFLATER_SERVICE);
															
								View dialogView = inf.inflate(
										R.layout.alertas_atento, null, false);
								alertas_atento = (TextView) dialogView
										.findViewById(R.id.msm_alertas);
								
								alertas_atento
										.setText("El servicio se encuentra offline. \n por favor int\u00e9ntelo mas tarde.");
								dialog.setContentView(dialogView);
								// The transparent window background lets only the inflated
								// layout's own shape show.
								dialog.getWindow().setBackgroundDrawable(
										new ColorDrawable(Color.TRANSPARENT));
								dialog.show();
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
			accion_no_ingresa.start();
		}
	};
	
	
	
	/**
	 * Handles SERVICE_NOT_AVAILABLE, which MessageService sends when the workgroup says it is
	 * closed. It swaps the loading dialog for the offline alert.
	 */
	private BroadcastReceiver actionServiceNotAvailable = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			dialog = new Dialog(Login.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inf = (LayoutInflater) 
											getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										
			View dialogView = inf.inflate(
					R.layout.alertas_atento, null, false);
			alertas_atento = (TextView) dialogView
					.findViewById(R.id.msm_alertas);
			
			alertas_atento
					.setText("El servicio se encuentra offline. \n por favor int\u00e9ntelo mas tarde.");
			dialog.setContentView(dialogView);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.show();

		}
	};
	
/**
 * Handles WRONG_SERVER, which MessageService sends when connecting or logging in fails. It swaps
 * the loading dialog for a server-unreachable alert.
 */
private BroadcastReceiver actionWrongServer = new BroadcastReceiver() {
		
	@Override
	public void onReceive(Context context, Intent intent) {
			
			
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			dialog = new Dialog(Login.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inf = (LayoutInflater) 
											getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										
			View dialogView = inf.inflate(
					R.layout.alertas_atento, null, false);
			alertas_atento = (TextView) dialogView
					.findViewById(R.id.msm_alertas);
			
			alertas_atento.setText("En este momento no es posible contactar al servidor. \n Por favor, intente nuevamente en unos minutos.");
			dialog.setContentView(dialogView);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.show();

		}
	};	

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.login);
//Hiding the actionbar
getSupportActionBar().hide();
// send a hit to the analytics to monitor the active users
try {
	// Any failure here, including a ClassCastException if the Application is not Analytics, is
	// swallowed so the form still opens.
	Tracker t = ((Analytics) getApplication()).getTracker(
			Analytics.TrackerName.APP_TRACKER);
	t.setScreenName(getPackageName());
	t.send(new HitBuilders.AppViewBuilder().build());
} catch (Exception exception) {

}
// get all the refs
login_mobile = (EditText) findViewById(R.id.login_mobile);
login_name = (EditText) findViewById(R.id.login_name);
// if you have entered the name and the mobile number , fill it
if (!AtentoPrefrences.getInstance(this).getNickName().equals("")
		&& !AtentoPrefrences.getInstance(this).getNickName()
				.equals("anonimo"))
	login_name.setText(AtentoPrefrences.getInstance(this)
			.getNickName());

if (!AtentoPrefrences.getInstance(this).getMobileNumber()
		.equals(""))
	login_mobile.setText(AtentoPrefrences.getInstance(this)
			.getMobileNumber());
// Registered once per instance here and paired with the unregister calls in onDestroy.
registerBroadcast();
}
/**
 * All four receivers use LocalBroadcastManager, so they get the in-process copy that
 * MessageService.sendAppBroadcast sends, and they run on the main thread. The action strings must
 * match the service's exactly, including "ACTION_QUEU_NUMBER".
 */
private void registerBroadcast() {
	// to get notified to moved to the chatscreen
	IntentFilter intentFilter_actionInfoChange = new IntentFilter(
			"ACTION_GROUP_CREATED");
	LocalBroadcastManager.getInstance(this).registerReceiver(actionGroupCreated, intentFilter_actionInfoChange);

	// to get Queue number
	IntentFilter intentFilter_queueNumber = new IntentFilter("ACTION_QUEU_NUMBER");
	LocalBroadcastManager.getInstance(this).registerReceiver(actionQueueNumber, intentFilter_queueNumber);
	
	
	// to get notified when the service is closed
		IntentFilter intentFilter_service_not_available = new IntentFilter("SERVICE_NOT_AVAILABLE");
		LocalBroadcastManager.getInstance(this).registerReceiver(actionServiceNotAvailable, intentFilter_service_not_available);

		// to get notified when the server cannot be reached
		IntentFilter intentFilter_wrong_server = new IntentFilter("WRONG_SERVER");
		LocalBroadcastManager.getInstance(this).registerReceiver(actionWrongServer, intentFilter_wrong_server);
}
/**
 * validates the input and starts the chat service
 * 
 * @param view
 */
public void onStartClick(View view) {

	// validate only checks connectivity. Empty fields are handled next, mobile first: only the
	// first missing field gets an alert, and nothing is started.
	if (validate()) {
		if (login_mobile.getText().toString().equals("")) {
			AlertDialog.Builder alert_login = new AlertDialog.Builder(
					Login.this);
			alert_login.setTitle("Atenci\u00f3n");
			alert_login.setMessage("Debe ingresar su n\u00famero telef\u00f3nico");
			alert_login.setPositiveButton("Continuar",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// alert_dialog holds the dialog created just below, so the button
							// closes the dialog it belongs to.
							alert_dialog.dismiss();

						}
					});

			alert_dialog = alert_login.create();
			alert_dialog.show();
			// Not cancelable, so only the Continuar button closes the alert.
			alert_dialog.setCancelable(false);
		} else if (login_name.getText().toString().equals("")) {
			AlertDialog.Builder alert_login = new AlertDialog.Builder(
					Login.this);
			alert_login.setTitle("Atenci\u00f3n");
			alert_login.setMessage("Debe ingresar su Nombre");
			alert_login.setPositiveButton("Continuar",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							alert_dialog.dismiss();

						}
					});

			alert_dialog = alert_login.create();
			alert_dialog.show();
			alert_dialog.setCancelable(false);
		} else {
			asesor_ocupado = 0;
			asesor_contesta = 0;
			Tracker t = ((Analytics) getApplication())
					.getTracker(Analytics.TrackerName.APP_TRACKER);

			// Build and send an Event.
			t.send(new HitBuilders.EventBuilder()
					.setCategory("ui_action").setAction("button_press")
					.setLabel("Login").build());
			// A blank trimmed name is stored as "anonimo", which onCreate then treats as no name
			// when it prefills the form.
			if (!login_name.getText().toString().trim().equals("")
					&& login_name.getText().toString().trim() != null)

				AtentoPrefrences.getInstance(Login.this).setNickName(
						login_name.getText().toString().trim());
			else
				AtentoPrefrences.getInstance(Login.this).setNickName(
						"anonimo");
			AtentoPrefrences.getInstance(Login.this).setMobileNumber(
					login_mobile.getText().toString().trim());
			// The agent is cleared here. MessageService fills it in from the sender of the first
			// group message.
			AtentoPrefrences.getInstance(Login.this).setAgent("");
			intent_services = new Intent(Login.this,MessageService.class);
			// The service connects on its own thread. Every outcome comes back as one of the
			// broadcasts registered above.
			startService(intent_services);
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inf = (LayoutInflater) 
											getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										
			View dialogView = inf.inflate(R.layout.loading_data,
					null, false);
			// Kept in a field so actionQueueNumber can rewrite the loading text with the queue
			// position.
			textView = (TextView) dialogView
					.findViewById(R.id.dialog_text);
			dialog.setContentView(dialogView);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			// The dialog cannot be cancelled; it stays until a receiver replaces it or the chat
			// opens and this activity finishes.
			dialog.setCancelable(false);
					
		}
	}
}
/**
 * Returns false and shows a toast when Util reports no network connection; otherwise it returns
 * true.
 */
private boolean validate() {
	boolean valid = true;
	if (!Util.haveNetworkConnection(Login.this)) {
		Log.e("asdasd", "asdasd2");
		ViewUtils.callToast(Login.this, "No hay conexi\u00f3n a internet");
		valid = false;
		return valid;
	}
	return valid;
}
@Override
protected void onDestroy() {
	super.onDestroy();
	// The stop is reported in onStop. Receivers must be unregistered here because they were
	// registered in onCreate, and a pending offline alert must not outlive this screen.
	if(accion_no_ingresa!=null){
	accion_no_ingresa.interrupt();
	}
	// These must be the same receiver instances that registerBroadcast registered, or they are not
	// removed.
	LocalBroadcastManager.getInstance(this).unregisterReceiver(actionGroupCreated);
	LocalBroadcastManager.getInstance(this).unregisterReceiver(actionQueueNumber);
	
	
	LocalBroadcastManager.getInstance(this).unregisterReceiver(actionServiceNotAvailable);
	LocalBroadcastManager.getInstance(this).unregisterReceiver(actionWrongServer);
	
	ViewUtils.eliminateNotification(this);
}
@Override
protected void onStart() {
	super.onStart();
	// Paired with reportActivityStop in onStop, so analytics sees this screen's visible time.
	GoogleAnalytics.getInstance(this).reportActivityStart(this);
}
@Override
protected void onStop() {
	super.onStop();
	GoogleAnalytics.getInstance(this).reportActivityStop(this);
}
}
