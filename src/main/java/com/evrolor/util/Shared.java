/*
 * Gathers static helpers and process-wide session state for the trading screens. Login, language
 * and formatting settings live in public static fields that callers set and the format methods
 * read. Text helpers turn contract codes, stock codes, times and large numbers into display
 * strings, and the detail formatters rewrite entity fields in place. Dialog and toast helpers
 * build styled UI, and preference helpers wrap the default SharedPreferences with synchronous
 * commits. The two init…Definition methods load code tables from the SQLiteDBHelper database into
 * maps. initLocale must run before setLocale, and the margin and turnover fields must be set
 * before formatFutureOptionDetails.
 */
package com.evrolor.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.evrolor.futtrader.Constants;
import com.evrolor.futtrader.R;
import com.evrolor.network.entity.FutureOptionDetail;
import com.evrolor.network.entity.FutureOrderResult;
import com.evrolor.network.entity.StockDetail;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Shared {

	/**
	 * Process-wide login state; no method in this class writes it.
	 */
	public static String userId = null;
	public static String sessionKey = null;
	public static Boolean isLogin = false;
	/**
	 * Country part of the zh locale, for example TW. initLocale fills it from preferences and
	 * setLocale reads it.
	 */
	public static String currentLanguage;
	/**
	 * Suffix appended to every formatted turnover in formatFutureOptionDetails.
	 */
	public static String futureTurnoverUnit;
	/**
	 * Prefix put before a positive margin; futureMarginDown is used for zero or negative margins.
	 */
	public static String futureMarginUp;
	public static String futureMarginDown;
	public static DecimalFormat futureMarginFormat;
	/**
	 * Date column of the first row read by initOrderCodeDefinition. It keeps its previous value
	 * when the table is empty.
	 */
	public static String orderCodeDownloadDate = "";
	public static String orderStatusDownloadDate = "";
	/**
	 * Keyed by CODE, so a later row with the same code replaces an earlier one. The map is null
	 * until the matching init method runs.
	 */
	public static Map<String, FutureOrderResult> orderCodeDefinition;
	public static Map<String, FutureOrderResult> orderStatusDefinition;
	public static String futureQuoteDate = null;

	public static void init(Context context) {
	}

	public static void initLocale(Context context) {
		currentLanguage = getLanguage(context);
	}

	/**
	 * Returns the dialog without showing it. It cannot be cancelled, and the key listener consumes
	 * the first BACK press so the user cannot dismiss it; other keys pass through.
	 */
	public static ProgressDialog progressDialog(Context context, CharSequence message) {
		ProgressDialog m_pDialog = new ProgressDialog(context);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage(message);
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
					return true;
				} else {
					return false;
				}
			}
		});
		return m_pDialog;
	}

	public static void setLanguage(Context context, String lang) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes synchronously, so a getLanguage call right afterwards sees the new value.
		pref.edit().putString("language", lang).commit();
	}

	public static String getLanguage(Context context) {
		// Falls back to TW when no language has been saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("language", "TW");
	}

	public static void setLocale(Context context) {

		Configuration config = new Configuration();
		// currentLanguage is used as the country, with zh as the language, so TW gives zh_TW.
		// initLocale must have run first, because a null country makes the Locale constructor
		// throw.
		config.locale = new Locale("zh", currentLanguage);
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	/**
	 * Converts a time string ending in AM or PM into HH:mm:ss. The last two characters choose the
	 * branch. PM maps hour h to h % 12 + 12, so 1 becomes 13 and 12 stays 12. AM turns 12 into 0
	 * and zero-pads, so 12 AM gives 00 and 9 AM gives 09. Returns null when parsing fails, but a
	 * string shorter than two characters throws instead.
	 */
	public static String transformTimeFor24Hour(String time) {

		try {

			String pm = time.substring(time.length() - 2, time.length());

			SimpleDateFormat curFormater = new SimpleDateFormat("dd/mm/yyyy HH:mm:ss");
			Date dateObj = curFormater.parse(time);
			if (pm.equals("AM") && dateObj.getHours() == 12)
				dateObj.setHours(0);

			String hour;
			if (pm.equals("PM")) {
				hour = String.valueOf(dateObj.getHours() % 12 + 12);
			}

			else {
				if (dateObj.getHours() < 10) {
					hour = "0" + dateObj.getHours();
				} else {
					hour = String.valueOf(dateObj.getHours());
				}
			}

			String minute;
			// Minutes and seconds are zero-padded by hand, so 5 becomes 05.
			if (dateObj.getMinutes() < 10) {
				minute = "0" + dateObj.getMinutes();
			} else {
				minute = String.valueOf(dateObj.getMinutes());
			}

			String s;
			if (dateObj.getSeconds() < 10) {
				s = "0" + dateObj.getSeconds();
			} else {
				s = String.valueOf(dateObj.getSeconds());
			}

			return hour + ":" + minute + ":" + s;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Builds a futures symbol from a product and a YYYY-MM shaped string. The fourth character is
	 * the year's last digit, and everything after the fifth character is the month. For month 03
	 * and a year ending in 5, letter H is picked, giving product + H5. A month outside 1 to 12
	 * throws.
	 */
	public static String transformContractYearMonth(String _product, String _contractYearMonth) {
		String yearLastDigit = _contractYearMonth.substring(3, 4);
		String month = _contractYearMonth.substring(5);
		int index = Integer.parseInt(month);
		String ContractMthRef = "FGHJKMNQUVXZ";
		String monSyb = ContractMthRef.substring(index - 1, index);
		return _product + monSyb + yearLastDigit;

	}

	/**
	 * Returns the month number followed by 月. Strings of at most five characters are treated as
	 * symbols like HSIH5, whose fourth character is a month letter: H sits at index 2, giving 3月,
	 * and an unknown letter gives 0月. Longer strings take the number after the fifth character, so
	 * a YYYY-MM value with month 03 gives 3月.
	 */
	public static String transformContractYearMonthForChiMonth(String _contractYearMonth) {
		String ChiMonth;

		if (_contractYearMonth.length() <= 5) {

			String month = _contractYearMonth.substring(3, 4);
			String ContractMthRef = "FGHJKMNQUVXZ";
			ChiMonth = (ContractMthRef.indexOf(month) + 1) + "月";
		} else {
			String month = _contractYearMonth.substring(5);
			int index = Integer.parseInt(month);
			ChiMonth = index + "月";
		}

		return ChiMonth;

	}

	/**
	 * Splits a symbol such as MHIZ5 into a three-letter product and a month letter, so Z appends
	 * 12月 to the product's localized name. Products other than the four listed keep the
	 * placeholder -, giving for example -12月.
	 */
	public static String transformContractYearMonthForChiName(String _contractYearMonth, Resources res) {
		String ChiName = "-";
		String name = _contractYearMonth.substring(0, 3);
		String month = _contractYearMonth.substring(3, 4);
		String ContractMthRef = "FGHJKMNQUVXZ";
		String ChiMonth = (ContractMthRef.indexOf(month) + 1) + "月";

		if (name.equals("HSI")) {
			ChiName = res.getString(R.string.hsif);
		} else if (name.equals("MHI")) {
			ChiName = res.getString(R.string.mhif);
		} else if (name.equals("HHI")) {
			ChiName = res.getString(R.string.hhif);
		} else if (name.equals("MCH")) {
			ChiName = res.getString(R.string.mchf);
		}
		return ChiName + ChiMonth;

	}

	/**
	 * Left-pads with zeros and keeps only the last five characters, so 5 becomes 00005 and 123456
	 * becomes 23456.
	 */
	public static String padStockCode(String value) {
		String tmp = "00000" + value;
		return tmp.substring(tmp.length() - 5);
	}

	public static String formatDateString(String date) {
		// Drops the last three characters, such as a trailing :ss seconds field. Input shorter
		// than three characters throws.
		return date.substring(0, date.length() - 3);
	}

	/**
	 * Scales using strict greater-than tests, so exactly 1,000,000 shows as 1000.00K rather than
	 * in millions, 2,500,000 gives 2.50M, and 500 gives 500.00. String.format uses the default
	 * locale for the decimal separator.
	 */
	public static String formatBigNumber(double volume) {

		double m = volume / (1000 * 1000);
		String s;
		if (m > 1) {
			s = String.format("%.2fM", m);
		} else {
			double k = volume / 1000.0;
			if (k > 1) {
				s = String.format("%.2fK", k);
			} else {
				s = String.format("%.2f", volume);
			}
		}

		return s;
	}

	/**
	 * Rewrites the entity's string fields in place and skips null ones. A non-numeric price or
	 * change throws NumberFormatException.
	 */
	public static void formatHsiDetail(StockDetail stockDetail) {

		if (stockDetail != null) {
			if (stockDetail.nominalPrice != null) {
				stockDetail.nominalPrice = Constants.hsiFormat.format(Double.parseDouble(stockDetail.nominalPrice));
			}

			if (stockDetail.changeValue != null) {
				stockDetail.changeValue = Constants.stockChangeFormat.format(Double.parseDouble(stockDetail.changeValue));
			}

			if (stockDetail.updateTime != null) {
				stockDetail.updateTime = formatDateString(stockDetail.updateTime);
			}
		}

	}

	/**
	 * Mutates each element in place. last and turnover are reparsed from their strings, while
	 * change, percent and margin come from the numeric val fields.
	 */
	public static void formatFutureOptionDetails(ArrayList<FutureOptionDetail> array) {
		for (FutureOptionDetail detail : array) {
			detail.last = Constants.futureValueFormat.format(Double.parseDouble(detail.last));
			detail.changeValue = Constants.futureChangeFormat.format(detail.valChangeValue);
			detail.changePercent = Constants.futureChangePercentFormat.format(detail.valChangePercent);
			double margin = detail.valMargin;
			// The sign picks the prefix and the absolute value is formatted, so -1.5 becomes
			// futureMarginDown followed by the formatted 1.5; zero also takes the down prefix.
			detail.margin = (margin > 0 ? futureMarginUp : futureMarginDown) + Constants.futureMarginFormat.format(Math.abs(margin));
			detail.turnover = Constants.futureTurnoverFormat.format(Double.parseDouble(detail.turnover)) + futureTurnoverUnit;
		}
	}

	/**
	 * Returns the dialog unshown so the caller decides when to show it; the String overload below
	 * shows it at once.
	 */
	public static AlertDialog showMessageBox(Context context, int resId) {
		TextView tvMessage = new TextView(context);
		tvMessage.setText(resId);
		tvMessage.setBackgroundColor(Color.WHITE);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		final AlertDialog dialog = new AlertDialog.Builder(context).setCustomTitle(getTitleView(context, R.string.cfsg)).setView(tvMessage)
				.setNeutralButton(R.string.button_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		// Whitens the frame around the custom view each time the dialog is shown, so it matches
		// the white message view.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {
				dialog.findViewById(android.R.id.custom).setBackgroundColor(Color.WHITE);
			}
		});
		return dialog;
	}


	public static void showMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void showLongMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}


	/**
	 * Turns a full circle each second around the view's centre, repeating forever at constant
	 * speed; the caller must cancel or clear it to stop it.
	 */
	public static Animation getRotationAnim() {
		RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(1000);
		return anim;
	}

	public static View getTitleView(Context context, int titleResId) {
		// Inflated with no parent; R.layout.dialog_title must contain a TextView with id tvTitle.
		View titleView = LayoutInflater.from(context).inflate(R.layout.dialog_title, null);
		TextView tvTitle = (TextView) titleView.findViewById(R.id.tvTitle);
		tvTitle.setText(titleResId);
		return titleView;
	}

	public static String getDate() {
		Time t = new Time();
		t.setToNow();
		// Current local date as year/month/day, with zero-padded month and day.
		return t.format("%Y/%m/%d");
	}

	public static void initDateBase(Context context) {
	}

	public static void dropTable(String tableName, SQLiteDatabase db) {
		if (tableName != null) {
			// The name is concatenated into the statement unquoted. IF EXISTS makes dropping a
			// missing table a no-op, and a null name skips the call entirely.
			String DROP_TABLE = "DROP TABLE IF EXISTS " + tableName;
			db.execSQL(DROP_TABLE);
		}
	}

	/**
	 * Rebuilds orderCodeDefinition from ORDER_CODE_DEFINITION on every call, replacing the earlier
	 * map. The method is synchronized on the class, so it never runs alongside
	 * initOrderStatusDefinition. Any failure is printed and leaves the map holding the rows read
	 * so far.
	 */
	public synchronized static void initOrderCodeDefinition(Context context) {
		SQLiteDBHelper _dbHelper = SQLiteDBHelper.getInstance(context);
		SQLiteDatabase _database = _dbHelper.getReadableDatabase();
		orderCodeDefinition = new HashMap<String, FutureOrderResult>();

		Cursor cursor = null;
		try {
			cursor = _database.query("ORDER_CODE_DEFINITION", new String[] { "CODE", "EN", "ZHHK", "ZHCN", "date" }, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				// Only the first row's date is kept as the download date.
				orderCodeDownloadDate = cursor.getString(4);
				while (!cursor.isAfterLast()) {
					FutureOrderResult futureOrderResult = new FutureOrderResult();
					futureOrderResult.setCode(cursor.getString(0));
					futureOrderResult.setEN(cursor.getString(1));
					futureOrderResult.setZHHK(cursor.getString(2));
					futureOrderResult.setZHCN(cursor.getString(3));
					futureOrderResult.setDate(cursor.getString(4));
					orderCodeDefinition.put(futureOrderResult.getCode(), futureOrderResult);
					cursor.moveToNext();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The cursor is closed on every path, while the database from the shared helper is
			// left open.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Works like initOrderCodeDefinition but reads ORDER_STATUS_DEFINITION, filling
	 * orderStatusDefinition and orderStatusDownloadDate.
	 */
	public synchronized static void initOrderStatusDefinition(Context context) {
		SQLiteDBHelper _dbHelper = SQLiteDBHelper.getInstance(context);
		SQLiteDatabase _database = _dbHelper.getReadableDatabase();
		orderStatusDefinition = new HashMap<String, FutureOrderResult>();

		Cursor cursor = null;
		try {
			cursor = _database.query("ORDER_STATUS_DEFINITION", new String[] { "CODE", "EN", "ZHHK", "ZHCN", "date" }, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				orderStatusDownloadDate = cursor.getString(4);
				while (!cursor.isAfterLast()) {
					FutureOrderResult futureOrderResult = new FutureOrderResult();
					futureOrderResult.setCode(cursor.getString(0));
					futureOrderResult.setEN(cursor.getString(1));
					futureOrderResult.setZHHK(cursor.getString(2));
					futureOrderResult.setZHCN(cursor.getString(3));
					futureOrderResult.setDate(cursor.getString(4));
					orderStatusDefinition.put(futureOrderResult.getCode(), futureOrderResult);
					cursor.moveToNext();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Uses the same layout as the resource overload but takes literal text, shows the dialog
	 * itself and returns nothing.
	 */
	public static void showMessageBox(Context context, String msg) {
        TextView tvMessage = new TextView(context);
        tvMessage.setText(msg);
        tvMessage.setBackgroundColor(Color.WHITE);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final AlertDialog dialog = new AlertDialog.Builder(context).setCustomTitle(getTitleView(context, R.string.cfsg)).setView(tvMessage)
                .setNeutralButton(R.string.button_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.findViewById(android.R.id.custom).setBackgroundColor(Color.WHITE);
            }
        });
        dialog.show();
    }

	/**
	 * Returns false for a null context or when no network is active; otherwise reports whether the
	 * active network is available.
	 */
	public static boolean isNetworkConnected(Context context) {
        if (context != null) {  
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
            if (mNetworkInfo != null) {  
                return mNetworkInfo.isAvailable();  
            }  
        }  
        return false;  
    }
	
	public static void saveUserId(Context context, String userId) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Stored under user_id with a synchronous commit; loadUserId reads it back with an empty
		// default.
		pref.edit().putString("user_id", userId).commit();
	}

	public static void savePassword(Context context, String password) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Stored under password as given; loadPassword returns an empty string when none is saved.
		pref.edit().putString("password", password).commit();
	}
	
	public static String loadUserId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", "");
	}

	public static String loadPassword(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("password", "");
	}
	
	/**
	 * The saveData and loadData overloads share one preference file. Reading a key as a type other
	 * than the one it was saved with makes SharedPreferences throw ClassCastException.
	 */
	public static void saveData(Context context, String key, String value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.edit().putString(key, value).commit();
	}
	
	public static void saveData(Context context, String key, boolean value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.edit().putBoolean(key, value).commit();
	}
	
	public static void saveData(Context context, String key, int value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.edit().putInt(key, value).commit();
	}
	
	
	public static String loadData(Context context, String key, String defaultValue) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getString(key, defaultValue);
	}
	
	public static boolean loadData(Context context, String key, boolean defaultValue) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getBoolean(key, defaultValue);
	}
	
	public static int loadData(Context context, String key, int defaultValue) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getInt(key, defaultValue);
	}
	
}
