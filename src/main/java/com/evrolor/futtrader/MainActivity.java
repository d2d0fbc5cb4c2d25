/*
 * Runs the main screen: a row of toggle tabs that swap fragments into one container, a quit flow
 * that logs out before closing, and a popup advertisement. On create it applies the locale,
 * creates a request executor, queues the startup requests, may start a logo screen, then shows the
 * quote tab. Server replies come back through receiveResponse. For the ad list it picks one ad, a
 * background task downloads its image and messages the handler, and the handler sets a flag that
 * onResume reads to open the popup. Per-tab boolean flags decide whether a tap pushes a new
 * fragment, and static flags carry state across instances and other screens.
 */
package com.evrolor.futtrader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evrolor.common.network.BaseResponse;
import com.evrolor.common.network.ResponseHandler;
import com.evrolor.common.network.ScheduledRequestExecutor;
import com.evrolor.fragment.AboutFragment;
import com.evrolor.fragment.CashBalanceFragment;
import com.evrolor.fragment.FutureQuoteFragment;
import com.evrolor.fragment.MoreFragment;
import com.evrolor.fragment.MyPortfolioFragment;
import com.evrolor.fragment.OrderStatusViewPagerFragment;
import com.evrolor.fragment.SettingsFragment;
import com.evrolor.fragment.TradeSettingFragment;
import com.evrolor.network.entity.Advertisement;
import com.evrolor.network.request.AdvertisementListRequest;
import com.evrolor.network.request.LogoutRequest;
import com.evrolor.network.request.OrderCodeDefinitionRequest;
import com.evrolor.network.request.OrderStatusDefinitionRequest;
import com.evrolor.network.request.UserPlatformRegisterRequest;
import com.evrolor.network.response.AdvertisementListResponse;
import com.evrolor.network.response.LogoutResponse;
import com.evrolor.network.response.UserPlatformRegisterResponse;
import com.evrolor.util.Shared;
import com.evrolor.view.MyHorizontalScrollView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Random;

public class MainActivity extends ActivityBase implements ResponseHandler {
	
	/**
	 * Static, so any caller can set it through SetIsFinish; when it is true, the next onResume
	 * clears it and finishes this activity.
	 */
	private static boolean isFinish = false;
	/**
	 * While true, showLogo starts LogoActivity. exit sets it back to true. Once it is false and no
	 * user id is stored, onResume opens the login screen.
	 */
	public static boolean isShowLogo = true;

	private Button btnFilterLeft;
    private Button btnFilterRight;
	private ToggleButton btnFutureQuote;
    private ToggleButton btnCashBalance;
    private ToggleButton btnMyPortfolio;
    private ToggleButton btnTradeLogs;
    private ToggleButton btnTradeSettings;
    private ToggleButton btnSetting;
    private ToggleButton btnAbout;
    private ToggleButton btnMore;
	private ProgressDialog processDialog;
	
	/**
	 * Created in onCreate with this activity as its handler, so every reply lands in
	 * receiveResponse; UI work there is posted with runOnUiThread.
	 */
	private ScheduledRequestExecutor _executor;
    /**
     * A true flag means that tab may push its fragment. After any tab switch, the shown tab holds
     * false and all the others hold true. Only isFutureQuote starts true, so the first
     * onClickFutureQuote pushes the quote screen.
     */
    private boolean isFutureQuote = true;
    private boolean isCashBalance = false;
    private boolean isMyPortfolio = false;
    private boolean isTradeLogs = false;
    private boolean isTradeSettings = false;
    private boolean isSetting = false;
    private boolean isAbout = false;
    private boolean isMore = false;
    /**
     * Set only by mHandler after an image download, and consumed and reset by onResume.
     */
    private boolean isShowADS = false;
    
    private MyHorizontalScrollView hsvMenu;
    private PopupWindow popupWindow;
    private RelativeLayout rlADS;
    private ImageView ivADS;
    private ImageButton btnClose;
    private Advertisement advertisement;
    
    /**
     * Ids handed to mainOnClickListener to choose its switch branch; bindListener attaches
     * listeners for quote, cash, portfolio, trade logs and more.
     */
    private class KeyID {
    	public final static int KEY_MENU			= 0;
        public final static int KEY_FUTURE_QUOTE 	= 1;
        public final static int KEY_CASH_BALANCE 	= 2;
        public final static int KEY_MY_PORTFOLIO	= 3;
        public final static int KEY_TRADE_LOGS		= 4;
        public final static int KEY_TRADE_SETTINGS	= 5;
        public final static int KEY_SETTINGS		= 6;
        public final static int KEY_ABOUT			= 7;   
        public final static int KEY_FILTER_LEFT		= 8;
        public final static int KEY_FILTER_RIGHT	= 9;
        public final static int KEY_MORE			= 10;
    }
    
    // Marks the advertisement for display once its image has been loaded (what == 0)
    private Handler mHandler = new Handler() {  
        @Override
		public void handleMessage(Message msg) {  
			try {
				switch ( msg.what )
		        {
		            case 0:
		            	isShowADS = true;
		                break;
		            // Message 1, sent when decoding gives no bitmap, and any other code clear the
		            // flag, so no popup opens without an image; exceptions are swallowed.
		            case 1:
		            default:
		            	isShowADS = false;
		                break;
		        }
		        super.handleMessage(msg);
			} catch (Exception e) {

			}
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locale is applied before setContentView so the inflated layout picks up the chosen
		// language's resources.
		Shared.initLocale(this);		
		Shared.setLocale(this);
		setContentView(R.layout.main);
		// Must exist before initData, which submits all startup requests through it.
		_executor = new ScheduledRequestExecutor(this);
		initData();
		showLogo();
		initView();	
		// Shown while a logout request is in flight; the LogoutResponse branch of receiveResponse
		// dismisses it.
		processDialog = Shared.progressDialog(this,getResources().getString(R.string.message_exit_process));
	}
	
	/**
	 * Looks up the five tab toggles that bindListener and the check-state code use, then opens the
	 * quote tab.
	 */
	private void initView() {
		
		btnFutureQuote = (ToggleButton) findViewById(R.id.btnFutureQuote);
        btnCashBalance = (ToggleButton) findViewById(R.id.btnCashBalance);
        btnMyPortfolio = (ToggleButton) findViewById(R.id.btnMyPortfolio);
        btnTradeLogs = (ToggleButton) findViewById(R.id.btnTradeLogs);
        
        btnMore = (ToggleButton) findViewById(R.id.btnMore);
        bindListener();
        
        // isFutureQuote is still true at this point, so onClickFutureQuote pushes the quote
        // fragment and checks its button.
        btnFutureQuote.setChecked(false);
        onClickFutureQuote();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu has no entries.
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// With fragments on the back stack the default behaviour pops one; only an empty stack
		// leads to the quit confirmation.
		if ( getSupportFragmentManager().getBackStackEntryCount()>0 )
			super.onBackPressed();
		else {
			TextView tvMessage = new TextView(this);
		    tvMessage.setText(R.string.msg_confirm_quit);
		    tvMessage.setBackgroundColor(Color.WHITE); 
		    tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		    final AlertDialog dialog = new AlertDialog.Builder(this)
		    	.setCustomTitle(Shared.getTitleView(this, R.string.cfsg))
			    .setView(tvMessage)
			    .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Online, the activity shows the progress dialog and sends a logout; exit
						// runs later, when LogoutResponse arrives. Offline, exit runs at once.
						if ( Shared.isNetworkConnected(getApplicationContext()) ) {
							if ( !processDialog.isShowing() )
								processDialog.show();
							_executor.submit(new LogoutRequest(Shared.userId,Shared.sessionKey));
						} else {
							exit();
						}						
					}
				})
			    .setNegativeButton(R.string.button_cancel, 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
		    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
		        public void onShow(DialogInterface dialogInterface) {
		        	// The custom view container only exists once the dialog is shown, so its
		        	// background is set in onShow.
		        	dialog.findViewById(android.R.id.custom).setBackgroundColor(Color.WHITE);
		        }
		    });
		    dialog.show();		
		}
	}
		
	/**
	 * Closes this screen and clears the session held in Shared, including the saved password.
	 * isShowLogo goes back to true so the next launch shows the logo again, and isFinish is
	 * cleared so a new instance is not finished on resume.
	 */
	public void exit() {
		finish();
		isShowLogo = true;
		isFinish = false;

		Shared.userId = null;
		Shared.sessionKey = null;
		Shared.isLogin = false;
		Shared.savePassword(this, "");
	}
	
	public void showLogo() {

		if (isShowLogo) {

			Intent logoIntent = new Intent(this, LogoActivity.class);
			startActivity(logoIntent);

		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// isFinish lets another screen ask this activity to close when it comes back. Otherwise,
		// once the logo phase is over (isShowLogo false) and no user id is stored, login opens
		// with showPassword false.
		if (isFinish) {
			isFinish = false;			
			finish();
		} else if (!isShowLogo && Shared.userId == null) {
			showLogin(false);
		}

        // The flag only becomes true after the download task has stored the image on the chosen
        // advertisement, so the field is set here. Resetting the flag after showing keeps the
        // popup from reopening on every resume.
        if ( isShowADS && this.advertisement.getImage() != null ) {
            showPopupWindow(this.advertisement.getImage());
            isShowADS = false;
        }
	}
	
	public void showLogin(boolean isShowPassword) {

		Intent intent = new Intent(MainActivity.this, LoginActivity.class);
		// Passes the flag to LoginActivity under the extra key "showPassword".
		intent.putExtra("showPassword", isShowPassword);
		startActivity(intent);

	}

	@Override
	public void receiveResponse(BaseResponse _response) {
		// Replies are dispatched by type, and types not listed here are ignored. Logout and ad
		// handling run on the UI thread because they touch dialogs and fields that the UI also
		// reads.
		if ( _response instanceof LogoutResponse ) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if ( processDialog.isShowing() )
						processDialog.dismiss();
					exit();
				}
			});			
		} else if ( _response instanceof UserPlatformRegisterResponse ){
            UserPlatformRegisterResponse uprr = (UserPlatformRegisterResponse)_response;

            if ( uprr.getStatusCode().toLowerCase().equals("s") ) {

            }
        } else if ( _response instanceof AdvertisementListResponse ){
            final AdvertisementListResponse response = (AdvertisementListResponse)_response;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null list does nothing and an empty one returns early. A size of exactly
                    // one takes index 0. Larger lists pick a uniform random index; for example,
                    // size 3 gives nextInt(3), which is 0, 1 or 2.
                    List<Advertisement> adsList = response.getAdvertisementList();
                    if ( adsList != null ) {
                        Random random = new Random();
                        if ( adsList.size() > 0 && adsList.size() <= 1)
                            advertisement = adsList.get(0);
                        else if ( adsList.size() > 1 ){
                            advertisement = adsList.get(random.nextInt(adsList.size()));
                        } else {
                            return;
                        }
                        // The image is fetched off the UI thread. The result reaches the screen
                        // only through mHandler's flag and the next onResume, not through this
                        // call.
                        LoadImageTask task = new LoadImageTask();
                        task.execute(
                                new String[] { advertisement.getImagePath()}
                        );
                    }

                }
            });
        }
	}
	
	/**
	 * Runs only when a network is available. For each definition set, a stored download date equal
	 * to Shared.getDate() loads the local copy; a different or missing date requests a fresh one.
	 * It then registers the platform and asks for ads. Any exception is printed and the rest of
	 * the startup requests are skipped.
	 */
	public void initData() {
		try {
			if ( Shared.isNetworkConnected(this) ) {
				if (Shared.orderStatusDownloadDate != null) {
					if ( !Shared.orderStatusDownloadDate.equals(Shared.getDate()) )
						_executor.submit(new OrderStatusDefinitionRequest(this));	
					else
						Shared.initOrderStatusDefinition(this);
				} else {
					_executor.submit(new OrderStatusDefinitionRequest(this));
				}
				
				if (Shared.orderCodeDownloadDate != null) {
					if ( !Shared.orderCodeDownloadDate.equals(Shared.getDate()) )
						_executor.submit(new OrderCodeDefinitionRequest(this));
					else 
						Shared.initOrderCodeDefinition(this);
				} else {
					_executor.submit(new OrderCodeDefinitionRequest(this));
				}

                // Falls back to "1.0" when the package lookup throws.
                String appsVer = "1.0";
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    appsVer = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Sends the fixed first argument "test", the OS codename, the SDK string, the
                // package name and the app version.
                _executor.submit(new UserPlatformRegisterRequest("test", android.os.Build.VERSION.CODENAME, android.os.Build.VERSION.SDK, getApplicationInfo().packageName, appsVer));

                _executor.submit(new AdvertisementListRequest("android", getPackageName(), "phone"));
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static setter for isFinish; the flag is read on the next onResume of this activity.
	 */
	public static void SetIsFinish(boolean isFinish) {
		MainActivity.isFinish = isFinish;
	}

	/**
	 * Each toggle gets its own listener instance, carrying the KeyID that selects its branch in
	 * onClick.
	 */
	private void bindListener() {
		btnFutureQuote.setOnClickListener(new mainOnClickListener(
				KeyID.KEY_FUTURE_QUOTE));
        btnCashBalance.setOnClickListener(new mainOnClickListener(
                KeyID.KEY_CASH_BALANCE));
        btnMyPortfolio.setOnClickListener(new mainOnClickListener(
                KeyID.KEY_MY_PORTFOLIO));
        btnTradeLogs.setOnClickListener(new mainOnClickListener(
                KeyID.KEY_TRADE_LOGS));
        
        btnMore.setOnClickListener(new mainOnClickListener(
                KeyID.KEY_MORE));
	}

	/**
	 * Pushes the quote fragment only when it is not already the shown tab, then marks every other
	 * tab as switchable. The check states are reset on every call because a ToggleButton flips
	 * itself when tapped. Re-checking keeps the shown tab checked even when it is tapped again.
	 */
	private void onClickFutureQuote() {
		if (isFutureQuote) {
			
			// A known user who is no longer logged in gets the login screen with the password
			// shown; the fragment is pushed either way.
			if (Shared.isLogin == false && Shared.userId != null) {
				showLogin(true);
			}
			
			Bundle args = new Bundle();
			// Quote uses FutureQuoteFragment.getInstance(), while the other tabs create a new
			// fragment on every switch.
			FutureQuoteFragment futureQuoteFragment = FutureQuoteFragment.getInstance();
	        futureQuoteFragment.setArguments(args);
	        pushFragment(R.id.flContainer,futureQuoteFragment,false);
			isFutureQuote = false;
			isCashBalance = true;
			isMyPortfolio = true;
			isTradeLogs = true;
			isTradeSettings = true;
			isSetting = true;
			isAbout = true;
			isMore = true;
		}     	     	    
    	btnFutureQuote.setChecked(true);
    	btnCashBalance.setChecked(false);
    	btnMyPortfolio.setChecked(false);
    	btnTradeLogs.setChecked(false);
    	btnMore.setChecked(false);
	}
	
	/**
	 * One instance is created per toggle. onClick repeats the quote pattern for each tab: push
	 * when the flag allows, flip the flags, then set the checks so that exactly one toggle, or
	 * none for the screens without one, is checked.
	 */
	private class mainOnClickListener implements View.OnClickListener {
		int keyId;
		
		public mainOnClickListener(int keyId) {
			this.keyId = keyId;			
		}
		
		public void onClick(View v) {
			switch(keyId) {
			case KeyID.KEY_FUTURE_QUOTE:
				onClickFutureQuote();
				break;
			case KeyID.KEY_CASH_BALANCE:
				// Same pattern as quote: a second tap on the shown cash tab pushes nothing and
				// only restores its checked state.
				if (isCashBalance) {
					
					if (Shared.isLogin == false && Shared.userId != null) {
						showLogin(true);
					}
					
					Bundle args = new Bundle();
					CashBalanceFragment cashBalanceFragment = new CashBalanceFragment();
			        cashBalanceFragment.setArguments(args);
			        pushFragment(R.id.flContainer,cashBalanceFragment,false);
					
					isFutureQuote = true;
					isCashBalance = false;
					isMyPortfolio = true;
					isTradeLogs = true;
					isTradeSettings = true;
					isSetting = true;
					isAbout = true;
					isMore = true;
				}
                btnFutureQuote.setChecked(false);
            	btnCashBalance.setChecked(true);
            	btnMyPortfolio.setChecked(false);
            	btnTradeLogs.setChecked(false);
            	btnMore.setChecked(false);
				break;
			case KeyID.KEY_MY_PORTFOLIO:
				if (isMyPortfolio) {
					
					if (Shared.isLogin == false && Shared.userId != null) {
						showLogin(true);
					}
					
					Bundle bundle = new Bundle();					
					MyPortfolioFragment myPortfolioFragment = new MyPortfolioFragment();
					myPortfolioFragment.setArguments(bundle);						
					pushFragment(R.id.flContainer,myPortfolioFragment,false);
					
					isFutureQuote = true;
					isCashBalance = true;
					isMyPortfolio = false;
					isTradeLogs = true;
					isTradeSettings = true;
					isSetting = true;
					isAbout = true;
					isMore = true;					
				}
                btnFutureQuote.setChecked(false);
            	btnCashBalance.setChecked(false);
            	btnMyPortfolio.setChecked(true);
            	btnTradeLogs.setChecked(false);
            	btnMore.setChecked(false);
				break;
			case KeyID.KEY_TRADE_LOGS:
				if (isTradeLogs) {
					
					if (Shared.isLogin == false && Shared.userId != null) {
						showLogin(true);
					}
					
					Bundle bundle = new Bundle();					
					OrderStatusViewPagerFragment orderStatusViewPagerFragment = new OrderStatusViewPagerFragment();
					orderStatusViewPagerFragment.setArguments(bundle);						
					pushFragment(R.id.flContainer,orderStatusViewPagerFragment,false);
					
					isFutureQuote = true;
					isCashBalance = true;
					isMyPortfolio = true;
					isTradeLogs = false;
					isTradeSettings = true;
					isSetting = true;
					isAbout = true;
					isMore = true;					
				}
                btnFutureQuote.setChecked(false);
            	btnCashBalance.setChecked(false);
            	btnMyPortfolio.setChecked(false);
            	btnTradeLogs.setChecked(true);
            	btnMore.setChecked(false);
				break;
			// This screen has no toggle among the five, so every toggle is left unchecked.
			case KeyID.KEY_TRADE_SETTINGS:
				if (isTradeSettings) {
					
					if (Shared.isLogin == false && Shared.userId != null) {
						showLogin(true);
					}
					
					Bundle bundle = new Bundle();					
					TradeSettingFragment tradeSettingFragment = new TradeSettingFragment(false);
					tradeSettingFragment.setArguments(bundle);						
					pushFragment(R.id.flContainer,tradeSettingFragment,false);
					
					isFutureQuote = true;
					isCashBalance = true;
					isMyPortfolio = true;
					isTradeLogs = true;
					isTradeSettings = false;
					isSetting = true;
					isAbout = true;
					isMore = true;					
				}
                btnFutureQuote.setChecked(false);
            	btnCashBalance.setChecked(false);
            	btnMyPortfolio.setChecked(false);
            	btnTradeLogs.setChecked(false);
            	btnMore.setChecked(false);
				break;
			// The settings screen has no toggle among the five either, so all of them are cleared
			// after the switch.
			case KeyID.KEY_SETTINGS:
				if (isSetting) {
					
					if (Shared.isLogin == false && Shared.userId != null) {
						showLogin(true);
					}
					
					Bundle bundle = new Bundle();					
					SettingsFragment settingsFragment = new SettingsFragment(false);
					settingsFragment.setArguments(bundle);						
					pushFragment(R.id.flContainer,settingsFragment,false);
										
					isFutureQuote = true;
					isCashBalance = true;
					isMyPortfolio = true;
					isTradeLogs = true;
					isTradeSettings = true;
					isSetting = false;
					isAbout = true;
					isMore = true;					

				}
                btnFutureQuote.setChecked(false);
            	btnCashBalance.setChecked(false);
            	btnMyPortfolio.setChecked(false);
            	btnTradeLogs.setChecked(false);
            	btnMore.setChecked(false);
				break;
			// About follows the same rule: it pushes AboutFragment(false) and leaves every listed
			// toggle unchecked.
			case KeyID.KEY_ABOUT:
				if (isAbout) {
					
					if (Shared.isLogin == false && Shared.userId != null) {
						showLogin(true);
					}
					
					Bundle bundle = new Bundle();					
					AboutFragment aboutFragment = new AboutFragment(false);
					aboutFragment.setArguments(bundle);						
					pushFragment(R.id.flContainer,aboutFragment,false);
					isFutureQuote = true;
					isCashBalance = true;
					isMyPortfolio = true;
					isTradeLogs = true;
					isTradeSettings = true;
					isSetting = true;
					isAbout = false;
					isMore = true;					
					
				}
                btnFutureQuote.setChecked(false);
            	btnCashBalance.setChecked(false);
            	btnMyPortfolio.setChecked(false);
            	btnTradeLogs.setChecked(false);
            	btnMore.setChecked(false);
				break;
			// Scrolls the menu strip one page left or right, and does not switch screens.
			case KeyID.KEY_FILTER_LEFT:
				hsvMenu.pageScroll(HorizontalScrollView.FOCUS_LEFT);
				break;
			case KeyID.KEY_FILTER_RIGHT:
				hsvMenu.pageScroll(HorizontalScrollView.FOCUS_RIGHT);
				break;
			case KeyID.KEY_MORE:
				if (isMore) {
						
					// Same login prompt rule as the other tabs, written with ! instead of ==
					// false.
					if (!Shared.isLogin && Shared.userId != null) {
						showLogin(true);
					}
					
					Bundle bundle = new Bundle();					
					MoreFragment moreFragment = new MoreFragment();
					moreFragment.setArguments(bundle);						
					pushFragment(R.id.flContainer,moreFragment,false);
										
					isFutureQuote = true;
					isCashBalance = true;
					isMyPortfolio = true;
					isTradeLogs = true;
					isTradeSettings = true;
					isSetting = true;
					isAbout = true;
					isMore = false;
					
				}
                btnFutureQuote.setChecked(false);
            	btnCashBalance.setChecked(false);
            	btnMyPortfolio.setChecked(false);
            	btnTradeLogs.setChecked(false);
            	btnMore.setChecked(true);
				break;
			}			
		}		
	}

    /**
     * Resolves the ad's image path with ScheduledRequestExecutor.toServer, downloads and decodes
     * it, and stores the bitmap on the chosen advertisement. It then messages mHandler with 0 for
     * a bitmap or 1 for none. An exception is printed and sends no message, so isShowADS keeps its
     * value.
     */
    class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap image = null;
            try {
                URL url = new URL(ScheduledRequestExecutor.toServer(params[0]));
                URLConnection conn = url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                image = BitmapFactory.decodeStream(is);
                is.close();
                advertisement.setImage(image);
                // A plain Message with only what set; mHandler reads nothing else.
                Message m = new Message();
                if ( image != null )
                    m.what = 0;
                else
                    m.what = 1;
                mHandler.sendMessage(m);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return image;
        }

        /**
         * Left empty because the display goes through mHandler and onResume rather than the
         * returned bitmap.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {

        }
    }

    /**
     * Builds the popup only while no window exists and the image is non-null. Closing it sets
     * popupWindow to null, so the next call builds a new window with the new image. Otherwise the
     * existing window is shown again as it was.
     */
    public void showPopupWindow(Bitmap image) {
        if ( popupWindow == null && image != null ) {
            rlADS = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.advertisement, null);
            ivADS = (ImageView) rlADS.findViewById(R.id.ivADS);
            ivADS.setImageBitmap(image);
            ivADS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // Tapping the image opens the ad's link in an external viewer.
                    Uri content_url = Uri.parse(advertisement.getURL());
                    intent.setData(content_url);
                    MainActivity.this.startActivity(intent);
                }
            });
            btnClose = (ImageButton) rlADS.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nulling the field after dismissing lets the next showPopupWindow build a
                    // fresh window.
                    if ( popupWindow.isShowing() ) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            //背景和布局的衔接效果
            popupWindow = new PopupWindow(getApplicationContext());
            popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.white));
            //透明度
            popupWindow.getBackground().setAlpha(150);
            //配置PopupWindow的全屏效果
            popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            // With a background drawable set, these let a touch outside the window or the back key
            // dismiss it without going through btnClose.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(rlADS);
        }
        //显示PopupWindow
        popupWindow.showAtLocation((View) findViewById(R.id.rlMain), Gravity.CENTER, 0, 0);
    }

}
