package com.BriveRix.JellyFlop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.selbetra.pony.Game;
import com.selbetra.pony.Pony;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

/**
 * Hosts the libGDX game view inside an Android layout with a StartApp banner overlaid, and runs
 * the Android-side actions (ads, dialogs, toasts, vibration, store links) that the game asks for.
 */
public class MainActivity extends AndroidApplication {
	String name = "";
	Button submit, cancel;
	EditText ename;
	Context context;
	private StartAppAd startAppAd;
	View gameView;
	Vibrator vib;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initialize start app sdk
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		startAppAd = new StartAppAd(this);

		setContentView(R.layout.main_screen);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		context = this;
		RelativeLayout layout = findViewById(R.id.container);
		// initialize game view
		gameView = initializeForView(new Pony(MainActivity.this, context), cfg);
		// set layout param
		gameView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// add game view to container
		layout.addView(gameView);
		// The game view was added to the container after the banner, so without this the banner
		// would be drawn underneath it.
		findViewById(R.id.startAppBanner).bringToFront();

		vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

	}

	/**
	 * Always returns false, so the back key is never consumed here; the exit prompt only appears
	 * while Game.State equals Game.main.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// check for back key
		if (keyCode == KeyEvent.KEYCODE_BACK && Game.State == Game.main) {
			confirmAlert();

		}
		return false;

	}

	@Override
	public void onResume() {
		super.onResume();
		// call of startapp sdk
		gameView.post(new Runnable() {
			@Override
			public void run() {
				startAppAd.onResume();
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		// call of start app sdk
		gameView.post(new Runnable() {

			@Override
			public void run() {
				startAppAd.onPause();

			}
		});

	}

	// function to pop up confirmation dialog
	public void confirmAlert() {
		// show startapp full page ad
		showFullPageAd();
		// create object of alert dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// set title
		builder.setTitle("Confirmation");
		// set message
		builder.setMessage("Do you really want to Exit ?");
		// positive button for yes
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					// Calls the superclass back handling directly, because this class overrides
					// onKeyDown and would otherwise show the prompt again.
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// user click on yes it will exit game
						MainActivity.super.onBackPressed();

					}
				});
		// negative button for no
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// if user clicks no it will just dismiss the dialog box
				dialog.dismiss();

			}
		});
		builder.show();

	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	/* function to rate game on google play store */
	public void rate() {
		// The game calls this from its render thread, so the intent and the toast are posted to
		// the UI thread.
		gameView.post(new Runnable() {

			@Override
			public void run() {
				if (isNetConnected(context)) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ context.getPackageName()))
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

				} else {
					Toast.makeText(context, "Enable wifi or data first",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/* function to check for the internet connection */
	static boolean isNetConnected(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection at all; it is checked before the other two
		// calls to avoid a NullPointerException.
		return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo()
				.isAvailable() && cm.getActiveNetworkInfo().isConnected());
	}

	/* function to redirect to google play store */
	public void moreapps() {

		gameView.post(new Runnable() {

			@Override
			public void run() {
				if (isNetConnected(context)) {
					Intent devPage = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:Sample+Studio"));
					devPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(devPage);

				} else {
					Toast.makeText(context, "Enable wifi or data first",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	// function to show toast
	public void showToast(final String mess) {
		gameView.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, mess, Toast.LENGTH_LONG).show();
			}
		});

	}

	
	/**
	 * Vibrates for 300 ms; posted to the UI thread like the other calls made by the game.
	 */
	public void vibrate() {
		gameView.post(new Runnable() {

			@Override
			public void run() {
				vib.vibrate(300);
			}
		});
	}

	// call of startapp full page ad
	public void showFullPageAd() {

		gameView.post(new Runnable() {
			@Override
			public void run() {
				// The ad is shown first and the next one is loaded straight after, so the
				// following call has an ad ready.
				startAppAd.showAd(); // show the ad
				startAppAd.loadAd(); // load the next ad
			}
		});

	}

	// show start app banner
	public void showBanner() {

		gameView.post(new Runnable() {

			@Override
			public void run() {
				// Brought to the front again because views added since startup could otherwise
				// cover the banner.
				findViewById(R.id.startAppBanner).bringToFront();
				findViewById(R.id.startAppBanner).setVisibility(View.VISIBLE);
			}
		});
	}

	// hide startapp banner
	public void hideBanner() {

		gameView.post(new Runnable() {

			@Override
			public void run() {
				findViewById(R.id.startAppBanner).setVisibility(View.GONE);

			}
		});

	}

}
