/*
 * Runs a chat screen between the app user and an agent over XMPP, built on a local message table
 * and a shared in-memory list. Sent text is stored in the table, announced by a broadcast and
 * queued on the WorkQueue singleton for network delivery. Agent messages and typing notices arrive
 * as broadcasts that reload the list and refresh the action bar. A background thread acts as an
 * inactivity timer: each agent broadcast replaces it, and if it sleeps out it shows a server-down
 * dialog and disconnects. Lifecycle callbacks and a screen-off receiver send away and available
 * notices to the agent, and ending the chat returns to Login.
 */
package pe.selnonex.atento.netdreams;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pe.selnonex.atento.netdreams.action.GroupChatAction;
import pe.selnonex.atento.netdreams.database.DataBase;
import pe.selnonex.atento.netdreams.list.ChatListItems;
import pe.selnonex.atento.netdreams.model.MessageModel;
import pe.selnonex.atento.netdreams.utils.AtentoPrefrences;
import pe.selnonex.atento.netdreams.utils.Util;
import pe.selnonex.atento.netdreams.utils.ViewUtils;
import pe.selnonex.atento.netdreams.utils.WorkQueue;
import pe.selnonex.atento.netdreams.xmpp.SendTextMessage;
import pe.selnonex.atento.netdreams.xmpp.XmppConnection;

public class GroupChatScreen extends ActionBarActivity
{
	/**
	 * Key of this conversation's rows in GROUP_CHAT_TABLE_OLO, derived from jid by
	 * Util.getUserName in onCreate and onNewIntent.
	 */
	private String mGroupId;
	private BaseAdapter adapter;
	private ListView group_chat_screen_list_list;
	private EditText group_chat_screen_message_box;
	private AlertDialog alertDialog = null;
	private TextView fullname;
	private TextView typing;
	private ImageView back_key;
	/**
	 * Peer address from the "JID" Intent extra; every SendTextMessage built here is addressed to
	 * it.
	 */
	private String jid;
	/**
	 * Current inactivity timer thread. A Java thread can be started only once, so it is replaced
	 * rather than restarted, and every interrupt acts on whichever instance is stored here at that
	 * moment.
	 */
	private Thread action_asesor_ausente;
	/**
	 * Static, so it is shared across instances; in this class only the screen-off receiver writes
	 * it, setting it to false.
	 */
	public static boolean wasScreenOn = true;

	// Tells the agent the user went away when the screen turns off
	private BroadcastReceiver actionScreen = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The receiver is also registered for ACTION_SCREEN_ON but takes no action on it.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
			{
				wasScreenOn = false;
				// Without a connection the away notice is dropped, not kept for later.
				if (Util.haveNetworkConnection(GroupChatScreen.this))
				{
					SendTextMessage messageThread = new SendTextMessage("- Usuario Ausente -", System.currentTimeMillis()
							+ "", jid);
					WorkQueue queue = WorkQueue.getInstance();
					queue.execute(messageThread);
				}
			}
		}
	};

	/**
	 * Handles ACTION_GROUP_MESSAGE_USER, which onSendClick broadcasts after storing a sent
	 * message, so the user's own text appears without waiting for the network send.
	 */
	private BroadcastReceiver actionSendNewMessage = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String toConfirmGroupId = intent.getStringExtra("group_id");
			// Sending clears any typing label left by an agent composing notice.
			typing.setText("Asesor");
			getSupportActionBar().setTitle(AtentoPrefrences.getInstance(GroupChatScreen.this).getAgent());
			DataBase base = new DataBase(GroupChatScreen.this);
			base.selectGroupChatMessages(toConfirmGroupId);
			// The adapter draws only from the shared ChatListItems list, so that list has to
			// reflect this query before notifyDataSetChanged redraws the rows.
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Handles ACTION_GROUP_MESSAGE_ASESOR, which covers both agent messages and agent composing
	 * notices; either one restarts the timer.
	 */
	private BroadcastReceiver actionReciveNewMessage = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// restart the agent inactivity timer
			action_asesor_ausente.interrupt();
			// A fresh thread is needed because the interrupted one has ended; its body repeats the
			// timer body in onCreate.
			action_asesor_ausente = new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						// 300000 ms is 5 × 60 × 1000. An interrupt during this sleep lands in the
						// catch and ends the thread with no dialog and no disconnect.
						sleep(300000);
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								AlertDialog.Builder alert_no_response = new AlertDialog.Builder(GroupChatScreen.this);
								alert_no_response.setIcon(getResources().getDrawable(R.drawable.logo));
								alert_no_response.setTitle("OLO App");
								alert_no_response
										.setMessage("El servidor se encuentra fuera de servicio, por favor, intente nuevamente en unos minutos");

								alert_no_response.setPositiveButton("Continuar", new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(DialogInterface dialog, int id)
									{

										if (alertDialog != null)
										{
											alertDialog.dismiss();
										}
									}

								});
								alertDialog = alert_no_response.create();
								alertDialog.show();
								// Not cancelable, so the dialog closes only through the Continuar
								// button.
								alertDialog.setCancelable(false);
							}
						});
						// runOnUiThread only posts the dialog, so this disconnect runs on the
						// timer thread and can finish before the dialog is shown.
						XmppConnection.getInstance().getConnection().disconnect();
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			};
			action_asesor_ausente.start();
			fullname.setText(AtentoPrefrences.getInstance(GroupChatScreen.this).getAgent());
			String toConfirmGroupId = intent.getStringExtra("group_id");
			// A group_id of "usersent@composing" marks a typing notice rather than a conversation
			// key, so nothing is reloaded; any other value is taken as the group whose rows to
			// reload.
			if (toConfirmGroupId.equals("usersent@composing"))
			{
				getSupportActionBar()
						.setTitle(AtentoPrefrences.getInstance(GroupChatScreen.this).getAgent() + " typing...");
				typing.setVisibility(View.VISIBLE);
				typing.setText(getString(R.string.typing));
			}
			else
			{
				typing.setText("Asesor");
				getSupportActionBar().setTitle(AtentoPrefrences.getInstance(GroupChatScreen.this).getAgent());
				DataBase base = new DataBase(GroupChatScreen.this);
				base.selectGroupChatMessages(toConfirmGroupId);
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Handles USER_LEFT by stopping the timer and then asking, through the same dialog as the back
	 * key, whether to end the chat.
	 */
	private BroadcastReceiver userLeft = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			action_asesor_ausente.interrupt();
			onBackClick(back_key);
		}
	};

	/**
	 * Reloads this conversation, builds a new adapter over the shared list and selects by the list
	 * size to scroll toward the newest messages.
	 */
	private void setAdapter()
	{
		DataBase db = new DataBase(GroupChatScreen.this);
		db.selectGroupChatMessages(mGroupId);
		adapter = new GroupChatAdapter();
		group_chat_screen_list_list.setAdapter(adapter);
		group_chat_screen_list_list.setSelection(ChatListItems.getInstance().size());
	}

	/**
	 * Confirms before leaving. Continuar only closes the dialog and keeps the chat open, while Fin
	 * ends the session. It is reached from the back icon, the hardware back key and USER_LEFT.
	 */
	public void onBackClick(View v)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(getResources().getDrawable(R.drawable.logo));
		builder.setTitle("OLO App");
		builder.setMessage(R.string.back_message);

		builder.setPositiveButton("Continuar", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				if (alertDialog != null)
				{
					alertDialog.dismiss();
				}
			}
		});
		builder.setNegativeButton("Fin", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// The timer is stopped before finishing so it cannot later show a dialog over a
				// closed screen.
				action_asesor_ausente.interrupt();
				finish();
				Intent login = new Intent(GroupChatScreen.this, Login.class);
				startActivity(login);
				// The disconnect runs on its own thread because Android forbids network calls on
				// the main thread; any failure is ignored since the screen is already closing.
				new Thread()
				{
					@Override
					public void run()
					{
						try
						{
							XmppConnection.getInstance().getConnection().disconnect();
						}
						catch (Exception e)
						{

						}
					}
				}
				.start();
			}
		});

		// Stored in the shared alertDialog field so the Continuar handler can dismiss it; any
		// later dialog overwrites this reference.
		alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupchatscreen);

		GroupChatAction.addAction(GroupChatScreen.this);
		ActionBar actbar = getSupportActionBar();
		// Analytics is best effort: a failed cast or tracker error is swallowed so the chat still
		// opens.
		try
		{
			Analytics application = (Analytics) getApplication();
			Tracker tracker = application.getTracker(Analytics.TrackerName.APP_TRACKER);
			tracker.setScreenName(getPackageName());
			tracker.send(new HitBuilders.AppViewBuilder().build());
		}
		catch (Exception e)
		{
		}
		// The title, typing label and back icon come from the action bar's custom view, not from
		// the activity layout.
		fullname = (TextView) actbar.getCustomView().findViewById(R.id.groupchat_groupname);
		fullname.setText("Asesor");
		typing = (TextView) actbar.getCustomView().findViewById(R.id.groupchat_typing);
		typing.setText("Asesor");
		group_chat_screen_list_list = (ListView) findViewById(R.id.group_chat_screen_list_list);
		jid = getIntent().getStringExtra("JID");
		mGroupId = Util.getUserName(jid);
		group_chat_screen_message_box = (EditText) findViewById(R.id.group_chat_screen_message_box);
		back_key = ((ImageView) actbar.getCustomView().findViewById(R.id.back_key));
		// after five minutes without agent activity, warn and disconnect
		action_asesor_ausente = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// Same body as the replacement timer in actionReciveNewMessage, so a change to
					// one should be copied to the other.
					sleep(300000);
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							AlertDialog.Builder alert_no_response = new AlertDialog.Builder(GroupChatScreen.this);
							alert_no_response.setIcon(getResources().getDrawable(R.drawable.logo));
							alert_no_response.setTitle("OLO App");
							alert_no_response
									.setMessage("El servidor se encuentra fuera de servicio, por favor, intente nuevamente en unos minutos");

							alert_no_response.setPositiveButton("Continuar", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int id)
								{
									if (alertDialog != null)
									{
										alertDialog.dismiss();
									}
								}
							});
							alertDialog = alert_no_response.create();
							alertDialog.show();
							alertDialog.setCancelable(false);

						}
					});
					XmppConnection.getInstance().getConnection().disconnect();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		};
		// The timer is started before the receivers are registered, so action_asesor_ausente is
		// already set when any receiver calls interrupt on it.
		action_asesor_ausente.start();
		registerBroadCasts();
		back_key.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackClick(v);
			}
		});

		// Enter sends when validate passes. Returning false lets the EditText still handle the key
		// itself.
		group_chat_screen_message_box.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_ENTER)
				{
					if (validate())
					{
						onSendClick(view);
					}

				}
				return false;
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Only the ids change here; the shown rows follow at the next onResume, which reloads by
		// mGroupId.
		jid = intent.getStringExtra("JID");
		mGroupId = Util.getUserName(jid);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		ViewUtils.eliminateNotification(this);
		PowerManager powerMgr = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = powerMgr.isScreenOn();

		// Announces the user as available only when a connection exists and the screen is on.
		if (Util.haveNetworkConnection(GroupChatScreen.this) && isScreenOn)
		{
			SendTextMessage messageThread = new SendTextMessage("- Usuario Disponible -", System
					.currentTimeMillis() + "", jid);
			WorkQueue queue = WorkQueue.getInstance();
			queue.execute(messageThread);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregisters the four receivers registered by registerBroadCasts. Each call must match
		// one registration, or unregisterReceiver throws IllegalArgumentException.
		unregisterReceiver(actionReciveNewMessage);
		unregisterReceiver(actionSendNewMessage);
		unregisterReceiver(userLeft);
		unregisterReceiver(actionScreen);
		ViewUtils.eliminateNotification(this);
		// Interrupting the timer stops a pending one from showing a dialog or disconnecting after
		// the activity is gone.
		action_asesor_ausente.interrupt();
	}

	private void registerBroadCasts()
	{
		IntentFilter intentFilter_actionSendMessage = new IntentFilter("ACTION_GROUP_MESSAGE_USER");
		registerReceiver(actionSendNewMessage, intentFilter_actionSendMessage);
		IntentFilter intentFilter_actionReciveMessage = new IntentFilter("ACTION_GROUP_MESSAGE_ASESOR");
		registerReceiver(actionReciveNewMessage, intentFilter_actionReciveMessage);
		IntentFilter intentFilter_userLeft = new IntentFilter("USER_LEFT");
		registerReceiver(userLeft, intentFilter_userLeft);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(actionScreen, intentFilter);
	}

	/**
	 * Trims the box text, stores it as a DIRECTION TO row, clears the box, broadcasts so
	 * actionSendNewMessage redraws the list, then queues the network send. The time read first
	 * becomes MESSAGEID, while TIMESTAMP and the id passed to SendTextMessage each read the clock
	 * again, so the three can differ by a few milliseconds.
	 */
	public void onSendClick(View v)
	{
		final String time = System.currentTimeMillis() + "";
		if (validate())
		{
						String message = group_chat_screen_message_box.getText().toString().trim();

						ContentValues values = new ContentValues();
						values.put("BODY", message);
						values.put("DIRECTION", "TO");
						values.put("GROUP_ID", mGroupId);
						values.put("MESSAGEID", time);
						values.put("TIMESTAMP", System.currentTimeMillis() + "");
						values.put("TYPE", "text");

						group_chat_screen_message_box.setText("");
						DataBase db = new DataBase(this);
						db.Insert("GROUP_CHAT_TABLE_OLO", values);
						Intent intent2 = new Intent();
						intent2.setAction("ACTION_GROUP_MESSAGE_USER");
						intent2.putExtra("group_id", mGroupId);
						sendBroadcast(intent2);

						SendTextMessage messageThread = new SendTextMessage(message, System.currentTimeMillis() + "",
								jid);
						WorkQueue queue = WorkQueue.getInstance();
						queue.execute(messageThread);
		}
	}

	/**
	 * Returns true only for non-blank text with a connection. Input of three spaces trims to ""
	 * and fails with no message; text typed while offline shows a toast and fails.
	 */
	private boolean validate()
	{
		String editText = group_chat_screen_message_box.getText().toString().trim();
		if (!editText.equals(""))
		{
			if (!Util.haveNetworkConnection(this))
			{
				ViewUtils.callToast(this, "No hay conexion a internet");
			}
			else
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// Back is consumed, so the activity never closes directly; leaving always goes through the
		// confirmation dialog.
		case KeyEvent.KEYCODE_BACK:
			onBackClick(back_key);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		PowerManager powerMgr = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = powerMgr.isScreenOn();
		
		// Skipped when the screen is off, since actionScreen reports that case itself; turning the
		// screen off therefore sends no second away notice from here.
		if (Util.haveNetworkConnection(GroupChatScreen.this) && isScreenOn)
			{
				
			SendTextMessage messageThread = new SendTextMessage("- Usuario Ausente -",System.currentTimeMillis() + "", jid);
				WorkQueue queue = WorkQueue.getInstance();
				queue.execute(messageThread);
		}
	}
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// Rebuilding on each resume picks up rows stored while the activity was in the background.
    	setAdapter();
    }

	/**
	 * Reads rows straight from the ChatListItems singleton, so its count and items change whenever
	 * that list is reloaded.
	 */
	class GroupChatAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return ChatListItems.getInstance().size();
		}

		@Override
		public Object getItem(int position)
		{
			return ChatListItems.getInstance().get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Item ids are not used, and every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View mConvertView, ViewGroup parent)
		{

			View convertView = mConvertView;
			ViewHolder holder;
			// Holder pattern: a new row is inflated and its child views are looked up once, then
			// cached in the tag and reused when the row is recycled.
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) GroupChatScreen.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.chat_row_view, null, true);
				holder = new ViewHolder();

				holder.time_bar = ((TextView) convertView.findViewById(R.id.time_bar));
				holder.group_chat_screen_list_item2_layout = ((RelativeLayout) convertView
						.findViewById(R.id.group_chat_screen_list_item2_layout));
				
				holder.chat_screen_list_item2_chat = ((TextView) convertView
						.findViewById(R.id.chat_screen_list_item2_chat));
				holder.chat_screen_list_item2_nick_name = ((TextView) convertView
						.findViewById(R.id.chat_screen_list_item2_nick_name));
				holder.group_chat_screen_list_item_layout = ((RelativeLayout) convertView
						.findViewById(R.id.group_chat_screen_list_item_layout));
				
				holder.chat_screen_list_item_pic = ((ImageView) convertView
						.findViewById(R.id.chat_screen_list_item_pic));
				holder.chat_screen_list_item_chat = ((TextView) convertView
						.findViewById(R.id.chat_screen_list_item_chat));
				holder.chat_screen_list_item_nick_name = ((TextView) convertView
						.findViewById(R.id.chat_screen_list_item_nick_name));
				holder.chat_screen_list_item_time = ((TextView) convertView
						.findViewById(R.id.chat_screen_list_item_time));

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			MessageModel model = ChatListItems.getInstance().get(position);
			String direction = model.getDIRECTION();
			String body = model.getBODY();
			String timestamp = model.getTIMESTAMP();
			String type = model.getTYPE();
			String from_local_name = model.getFROM_LOCAL_NAME();
			// TIMESTAMP holds epoch milliseconds as text, which is how onSendClick stores it.
			Date date = new Date(Long.parseLong(timestamp));
			// Four or more M letters give the full English month name, so the bar shows the day,
			// the month name and the year.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMMMMMMMM yyyy", Locale.ENGLISH);
			holder.time_bar.setText(dateFormat.format(date));
			holder.time_bar.setVisibility(View.VISIBLE);
			
			// show the date bar only on the first message of each day
			if (position > 0)
			{
				MessageModel previousModel = ChatListItems.getInstance().get(position - 1);
				Date previousDate = new Date(Long.parseLong(previousModel.getTIMESTAMP()));
				if (dateFormat.format(previousDate).equals(dateFormat.format(date)))
				{
					holder.time_bar.setVisibility(View.GONE);
				}
			}
			
			// TO rows are the user's own messages and go in the second layout; only rows of type
			// text get their body set.
			if (direction.equals("TO"))
			{
			
				holder.group_chat_screen_list_item_layout.setVisibility(View.GONE);
				holder.group_chat_screen_list_item2_layout.setVisibility(View.VISIBLE);

				if (type.equals("text"))
				{
					body = Util.decodeMessage(body);
					holder.chat_screen_list_item2_chat.setVisibility(View.VISIBLE);
					holder.chat_screen_list_item2_chat.setText(body);
				}
			}
			else if (direction.equals("FROM"))
			{
				holder.group_chat_screen_list_item_layout.setVisibility(View.VISIBLE);
				holder.group_chat_screen_list_item2_layout.setVisibility(View.GONE);

				// Agent rows also show a 12-hour time such as 03:07 PM and the sender's local
				// name.
				SimpleDateFormat dateFormat2 = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
				holder.chat_screen_list_item_time.setText(dateFormat2.format(date));
				holder.chat_screen_list_item_nick_name.setText(from_local_name);
				body = Util.decodeMessage(body);
				holder.chat_screen_list_item_chat.setVisibility(View.VISIBLE);
				holder.chat_screen_list_item_chat.setText(body);
			}
			convertView.setClickable(true);

			return convertView;
		}
	}

	/**
	 * Caches the views of one inflated row; getView fills only some of these fields.
	 */
	private static class ViewHolder
	{
		// group_chat_screen_list_item
		public TextView chat_screen_list_item_chat;
		public ImageView chat_screen_list_item_pic;
		public TextView chat_screen_list_item_nick_name;
		public TextView chat_screen_list_item_time;
		public ImageView chat_screen_list_item_attach_icon;
		public ImageView chat_screen_list_item_attach;
		public ProgressBar chat_screen_list_item_attach_progress;

		// group_chat_screen_list_item2
		public TextView chat_screen_list_item2_chat;
		public ImageView chat_screen_list_item2_pic;
		public TextView chat_screen_list_item2_time;
		public TextView chat_screen_list_item2_nick_name;
		public ImageView chat_screen_list_item2_attach_icon;
		public ImageView chat_screen_list_item2_attach;
		public ProgressBar chat_screen_list_item2_attach_progress;
		public RelativeLayout group_chat_screen_list_item_layout;
		public RelativeLayout group_chat_screen_list_item2_layout;
		public TextView time_bar;
	}

}
