/*
 * Android UI helpers: a loading dialog kept in a single static field, a toast shown at the top of
 * the screen, and a local notification builder with a matching cancel. closeDialog dismisses only
 * the dialog from the most recent showDialog call, so each showDialog should be paired with a
 * closeDialog before the next one.
 */
package pe.selnonex.atento.netdreams.utils;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import pe.selnonex.atento.netdreams.R;

public class ViewUtils {

	
	/**
	 * Holds the most recently created dialog; it is null until showDialog first runs and is not
	 * cleared on dismiss.
	 */
	private static Dialog dialog;
	
	
	public static void showDialog(Context ctx){
		dialog=new Dialog(ctx);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loading_data);
		// A transparent background, so only the loading layout is visible.
		dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	} 
	
	public static void closeDialog(){
		// The null check covers calls made before any dialog was ever shown.
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	
	
	public static void callToast(Context ctx,String msg){
		 Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
		 // Pins the toast to the top edge with no offset instead of the default bottom position.
		 toast.setGravity(Gravity.TOP, 0, 0);
		 toast.show();
	 }
	
	public static void callLocalNotification(Context ctx, int notificationId,
			String ticker_text, String title_text, String body_text,
			Intent actionIntent) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
		mBuilder.setSmallIcon(R.drawable.logo);
		// The cast assumes the logo resource is a bitmap; any other drawable type would throw
		// ClassCastException.
		BitmapDrawable largeIconBitmapDrawable = (BitmapDrawable) ctx.getResources()
                        .getDrawable(R.drawable.logo);
		mBuilder.setLargeIcon(largeIconBitmapDrawable.getBitmap());
		mBuilder.setTicker(ticker_text);
        mBuilder
                .setContentTitle(title_text)
                .setContentText(body_text);
		mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);	
		
	    // notificationId also serves as the request code, and FLAG_UPDATE_CURRENT replaces the
	    // extras of an existing pending intent with the same code, so each id keeps only the
	    // latest actionIntent.
	    PendingIntent resultPendingIntent = PendingIntent.getActivity(ctx, notificationId, actionIntent,PendingIntent.FLAG_UPDATE_CURRENT);	
	    mBuilder.setContentIntent(resultPendingIntent);
	    // Removes the notification when the user taps it.
	    mBuilder.setAutoCancel(true);
	    
	    NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	    // only one notification is shown at a time
        mNotificationManager.cancelAll();
	    mNotificationManager.notify(notificationId, mBuilder.build());

	}

    /**
     * Clears every notification this app has posted, not only ones created by
     * callLocalNotification.
     */
    public static void eliminateNotification(Context ctx){

        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();

    }
	
}
