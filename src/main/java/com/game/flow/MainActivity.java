/*
 * Hosts the libGDX game on Android and lays ad banners and quit and rate dialogs over the game
 * view. Game-facing methods such as addAdmob, removeAdmob, showRate, showRateDialog and
 * getMoreHint post a message to mHandler instead of touching views directly. Because the handler
 * is created with the activity, its messages are handled on the main thread. onCreate must run
 * addAds, which sets cb, before onStart and onBackPressed use it. Tapjoy point totals are spent in
 * full and credited to the game each time they are reported.
 */
package com.game.flow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.game.candyflow.R;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.InterstitialAd;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class MainActivity extends AndroidApplication implements TapjoyNotifier, TapjoyEarnedPointsNotifier, TapjoySpendPointsNotifier, AdListener {
	private static final String Flurry_id = "YOUR_FLURRY_API_KEY";
	
	private static final String TapjoyAppID = "YOUR_TAPJOY_APP_ID";
	private static final String TapjoySecretKey = "YOUR_TAPJOY_SECRET_KEY";
	  
	public Chartboost cb;
	
	private RelativeLayout quitDialogLayout;
	private RelativeLayout rateDialogLayout;
	/**
	 * These flags record whether each dialog layout is already attached. addContentView is called
	 * only once per layout because a view that already has a parent cannot be added again.
	 */
	boolean bIsAddQuitContentView = false;
	boolean bIsAddRateContentView = false;
	
	private FlowGame game = null;
	private InterstitialAd interstitialAds = null;
	private RelativeLayout admobLayoutA = null;
	private RelativeLayout admobLayoutB = null;
	
	private static final int SHOW_BOTTOM_ADVERTISEMENT = 0;
	private static final int HIDE_BOTTOM_ADVERTISEMENT = 1;
	private static final int SHOW_TOP_ADVERTISEMENT = 2;
	private static final int HIDE_TOP_ADVERTISEMENT = 3;
	private static final int SHOW_TAPJOYOFFER = 4;
	private static final int RATE_APP = 5;
	private static final int POP_RATE_APP_DIALOG = 6;
	
	/**
	 * Message codes map one-to-one to the constants above. Hide cases use GONE, so a hidden banner
	 * takes no layout space.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case SHOW_BOTTOM_ADVERTISEMENT:
				if (admobLayoutA != null)
				{
					admobLayoutA.setVisibility(View.VISIBLE);
					Gdx.app.log("Flow", "View.VISIBLE");
				}
				break;
			case HIDE_BOTTOM_ADVERTISEMENT:
				if (admobLayoutA != null)
				{
					admobLayoutA.setVisibility(View.GONE);
					Gdx.app.log("Flow", "View.INVISIBLE");
				}
				break;
			case SHOW_TOP_ADVERTISEMENT:
				if (admobLayoutB != null)
				{
					admobLayoutB.setVisibility(View.VISIBLE);
					Gdx.app.log("Flow", "View.VISIBLE");
				}
				break;
			case HIDE_TOP_ADVERTISEMENT:
				if (admobLayoutB != null)
				{
					admobLayoutB.setVisibility(View.GONE);
					Gdx.app.log("Flow", "View.INVISIBLE");
				}
				break;
			case SHOW_TAPJOYOFFER:
				// Opens the offer wall, passing the app ID as the currency ID.
				TapjoyConnect.getTapjoyConnectInstance().showOffersWithCurrencyID(TapjoyAppID, false);
				Gdx.app.log("Flow", "showOffersWithCurrencyID");
				break;
			case RATE_APP:
				rateApp();
				break;
			case POP_RATE_APP_DIALOG:
				activeRateDialogView();
				break;
			}
		}
	};
	
	@Override
    public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AndroidAppAdapter androidAppAdapter = new AndroidAppAdapter(this);
		
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useGL20 = false;
        
        game = new FlowGame(androidAppAdapter);
        // initialize sets the game view as content, so layouts added afterwards with
        // addContentView are drawn on top of it.
        initialize(game, cfg);
        
        initQuitLayout();
        initRateLayout();
        
        // Must come before onStart, which dereferences cb.
        addAds();
        
        Hashtable<String, String> flags = new Hashtable<String, String>();
        flags.put("enable_logging", "true");
        TapjoyConnect.requestTapjoyConnect(getApplicationContext(), TapjoyAppID, TapjoySecretKey, flags);
        // This listener only receives earned-point events. Point totals come through
        // getUpdatePoints after onResume requests them.
        TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);
    }
	
	@Override
	public void onBackPressed()
	{
		// When cb.onBackPressed() returns false, back-key handling passes to the game.
		if (!cb.onBackPressed())
		{
			game.processBackPressed();
		}
	}

	private void initialAdmob()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE); 
		
		// Block 1 admob
		admobLayoutA = (RelativeLayout)inflater.inflate(R.layout.admob1, null);
		// Both banner layouts cover the whole screen, so their own layout files decide where the
		// ad sits.
		addContentView(admobLayoutA, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		// Block 2 admob
		admobLayoutB = (RelativeLayout)inflater.inflate(R.layout.admob2, null);
		addContentView(admobLayoutB, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		// Only the bottom banner starts visible; the top one waits for a SHOW_TOP_ADVERTISEMENT
		// message.
		admobLayoutB.setVisibility(View.INVISIBLE);
	}
    
	/**
	 * Callable from the game thread; the visibility change itself happens later in mHandler.
	 */
	public void addAdmob(int position)
	{
		// Only FlowGame.TOP means top. Any other value means bottom.
		if (position == FlowGame.TOP)
		{
			Gdx.app.log("Flow", "send SHOW_TOP_ADVERTISEMENT message");
			mHandler.sendEmptyMessage(SHOW_TOP_ADVERTISEMENT);
		}
		else
		{
			Gdx.app.log("Flow", "send SHOW_BOTTOM_ADVERTISEMENT message");
			mHandler.sendEmptyMessage(SHOW_BOTTOM_ADVERTISEMENT);
		}
	}
	
	public void removeAdmob(int position)
	{
		if (position == FlowGame.TOP)
		{
			Gdx.app.log("Flow", "send HIDE_TOP_ADVERTISEMENT message");
			mHandler.sendEmptyMessage(HIDE_TOP_ADVERTISEMENT);
		}
		else
		{
			Gdx.app.log("Flow", "send HIDE_BOTTOM_ADVERTISEMENT message");
			mHandler.sendEmptyMessage(HIDE_BOTTOM_ADVERTISEMENT);
		}
	}
	
	public void toLeaderBoard(int gameType)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(MainActivity.this, new Continuation<Boolean>()
				{
					@Override
					public void withValue(Boolean value, Exception error)
					{
						if (value != null && value.booleanValue())
						{
							
						}
					}
				});
			}
		});
	}
	
	private void rateApp()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Intent intent = new Intent("android.intent.action.VIEW");
				String strUrl = "market://details?id=" + getPackageName();
				intent.setData(Uri.parse(strUrl));
				// If no app handles the market scheme, startActivity throws and the user gets a
				// toast instead.
				try
				{
					startActivity(intent);
				}
				catch (Exception e)
				{
					Toast toast = Toast.makeText(getBaseContext(), "Market Not Work", Toast.LENGTH_LONG);
					toast.show();
				}
			}
		});
	}
	
	private void popRateDialog()
	{
		
	}
	
	public void moreApp()
	{
		cb.showMoreApps();
	}
	
	private void addAds()
	{
		// initial chartboost
		cb = Chartboost.sharedChartboost();
		String appId = "YOUR_CHARTBOOST_APP_ID";
		String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
		// Starts the Chartboost session and shows its interstitial at launch. The more-apps page
		// is cached in advance for moreApp and the quit dialog.
		cb.onCreate(this, appId, appSignature, null);
		cb.startSession();
		cb.showInterstitial();
		cb.cacheMoreApps();
		
		// Creating the interstitial does not load it. showAd requests it, and onReceiveAd shows
		// it.
		interstitialAds = new InterstitialAd(this, "YOUR_ADMOB_PUBLISHER_ID");
		interstitialAds.setAdListener(this);
		
		initialAdmob();
	}
	
	private void initQuitLayout()
	{
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		quitDialogLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.quitdialog, null);
		quitDialogLayout.setBackgroundColor(0xff80d7e5);
		
		View btn_quit_no = quitDialogLayout.findViewById(R.id.btn_quit_no);
		btn_quit_no.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_UP:
					deactiveQuitDialogView();
					break;

				default:
					break;
				}
				// Returning true consumes ACTION_DOWN as well. Without that the view would not
				// receive the ACTION_UP that triggers the action.
				return true;
			}
			
		});
		
		View btn_quit_yes = quitDialogLayout.findViewById(R.id.btn_quit_yes);
		btn_quit_yes.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_UP:
					trueQuit();
					break;

				default:
					break;
				}
				return true;
			}
			
		});
		
		View btn_quit_more = quitDialogLayout.findViewById(R.id.btn_quit_moregame);
		btn_quit_more.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_UP:
					cb.showMoreApps();
					break;

				default:
					break;
				}
				return true;
			}
			
		});
	}
	
	private void initRateLayout()
	{
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		rateDialogLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.ratedialog, null);
		
		View btn_rate = rateDialogLayout.findViewById(R.id.btn_rate);
		btn_rate.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_UP:
					deactiveRateDialogView();
					rateApp();
					game.setRated();
					break;

				default:
					break;
				}
				return true;
			}
			
		});
		
		View btn_later = rateDialogLayout.findViewById(R.id.btn_later);
		btn_later.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_UP:
					deactiveRateDialogView();
					break;

				default:
					break;
				}
				return true;
			}
			
		});
	}
	
	/**
	 * These are true while the matching dialog is visible, so hiding a dialog that is not shown is
	 * a no-op.
	 */
	private boolean quitDialogLayoutLoaded = false;
	private boolean rateDialogLayoutLoaded = false;
	
	private void deactiveQuitDialogView()
	{
		if (!quitDialogLayoutLoaded)
		{
			return;
		}
		
		if (quitDialogLayout != null)
		{
			quitDialogLayout.setVisibility(View.GONE);
			quitDialogLayoutLoaded = false;
		}
	}
	
	private void activeQuitDialogView()
	{
		if (!bIsAddQuitContentView)
		{
			addContentView(quitDialogLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			bIsAddQuitContentView = true;
		}
		quitDialogLayout.setVisibility(View.VISIBLE);
		quitDialogLayoutLoaded = true;
	}
	
	private void deactiveRateDialogView()
	{
		if (!rateDialogLayoutLoaded)
		{
			return;
		}
		
		if (rateDialogLayout != null)
		{
			rateDialogLayout.setVisibility(View.GONE);
			rateDialogLayoutLoaded = false;
			
			// Re-enables the input that activeRateDialogView disabled. The two calls pair up only
			// while rateDialogLayoutLoaded tracks visibility.
			game.enableInput();
		}
	}
	
	private void activeRateDialogView()
	{
		if (!bIsAddRateContentView)
		{
			addContentView(rateDialogLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			bIsAddRateContentView = true;
		}
		rateDialogLayout.setVisibility(View.VISIBLE);
		rateDialogLayoutLoaded = true;
		
		// Blocks game input while the rate dialog covers the screen.
		game.disableInput();
	}
	
	public void trueQuit()
	{
		finish();
	}
	
	public void gameExit()
	{
		// While the quit dialog is open, back only goes to Chartboost and the dialog stays up.
		// Otherwise the dialog opens unless Chartboost consumed the key.
		if (quitDialogLayoutLoaded)
		{
			cb.onBackPressed();
		}
		else
		{
			if (!cb.onBackPressed())
			{
				activeQuitDialogView();
			}
		}
	}
	
	public void showRate()
	{
		mHandler.sendEmptyMessage(RATE_APP);
	}
	
	public void showRateDialog()
	{
		mHandler.sendEmptyMessage(POP_RATE_APP_DIALOG);
	}
	
	public String getDate()
	{
		// Formats the current local date as year-month-day with zero padding, using the default
		// locale and time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
		return formatter.format(curDate);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Asks Tapjoy for the current point total. The answer arrives in getUpdatePoints.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		MobclickAgent.onResume(this);
	}
	
	@Override  
    protected void onStart() 
	{  
        super.onStart();  
        cb.onStart(this);  
        FlurryAgent.onStartSession(this.getApplicationContext(), Flurry_id);
    }  
      
    @Override  
    protected void onStop() 
    {  
        super.onStop();  
        cb.onStop(this); 
        FlurryAgent.onEndSession(this.getApplicationContext());
    }  
      
    @Override  
    protected void onDestroy() 
    {
        super.onDestroy(); 
        TapjoyConnect.getTapjoyConnectInstance().sendShutDownEvent();
        cb.onDestroy(this);  
    }

	@Override
	public void earnedTapPoints(int amount)
	{
		
	}
	
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal)
	{
		Log.d("Flow", "pointTotal: " + pointTotal);
		
		// Spends the whole reported total and credits the same amount to the game. A total of 3
		// spends 3 and calls addHint(3), leaving the balance at zero so later reports carry only
		// new points. The spend responses are ignored, so the credit does not wait for them.
		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, this);
		game.addHint(pointTotal);
	}
	
	@Override
	public void getUpdatePointsFailed(String error)
	{
		
	}
	
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal)
	{
		
	}
	
	@Override
	public void getSpendPointsResponseFailed(String error)
	{
		
	}
	
	public void getMoreHint()
	{
		mHandler.sendEmptyMessage(SHOW_TAPJOYOFFER);
	}

	@Override
	public void onDismissScreen(Ad ad)
	{
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode error)
	{
        Log.d("Flow", "error message: Load Ads Failed: (" + error + ")");
	}

	@Override
	public void onLeaveApplication(Ad ad)
	{
		
	}

	@Override
	public void onPresentScreen(Ad ad)
	{
		
	}

	@Override
	public void onReceiveAd(Ad ad)
	{
		// Called after the load started by showAd succeeds; the ad is shown only if the SDK
		// reports it ready.
		if (interstitialAds.isReady()) 
		{
	      interstitialAds.show();
	    }
		else
		{
		     Log.d("Flow", "error message: Interstitial ad was not ready to be shown.");
		}
	}
	
	public void showAd()
	{
		Log.d("Flow-----", "show ad");
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Each call issues a new load request on the UI thread.
				interstitialAds.loadAd(new AdRequest());
			}
		});
	}
}
