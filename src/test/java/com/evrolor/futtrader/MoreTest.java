/*
 * Drives the More tab of MainActivity through its list rows and checks each screen a row opens:
 * trade settings, settings and about, plus one direct promotion-list request. The helper open
 * clicks the tab, waits until MoreFragment fills the container, clicks a row and waits for a
 * different fragment, so every test reaches its screen by the same path a user takes. Tests share
 * the static Shared fields and the default preferences, so a value such as Shared.userId changed
 * in one step carries into the next screen opened.
 */
package com.evrolor.futtrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evrolor.common.network.BaseResponse;
import com.evrolor.common.network.ScheduledRequestExecutor;
import com.evrolor.fragment.AboutFragment;
import com.evrolor.fragment.MoreFragment;
import com.evrolor.fragment.SettingsFragment;
import com.evrolor.fragment.TradeSettingFragment;
import com.evrolor.network.entity.Promotion;
import com.evrolor.network.request.PromotionListRequest;
import com.evrolor.network.response.PromotionListResponse;
import com.evrolor.util.Shared;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class MoreTest extends AppTest {

	/**
	 * Read fresh on every call because the waits below poll it while fragment transactions are
	 * still being applied.
	 */
	private static Fragment current(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the More tab, then row item of its list; returns the screen that opens. */
	private static View open(MainActivity main, int item) throws Exception {
		main.findViewById(R.id.btnMore).performClick();
		waitFor(() -> current(main) instanceof MoreFragment);
		ListView list = current(main).getView().findViewById(R.id.lvMore);
		// Passes the row's child view, its position and its adapter id, as a real tap would, so
		// the fragment's item listener sees position 0, 1 or 2.
		list.performItemClick(list.getChildAt(item), item, list.getItemIdAtPosition(item));
		waitFor(() -> !(current(main) instanceof MoreFragment));
		return current(main).getView();
	}

	@Test
	public void moreListsScreensEachWithBack() throws Exception {
		// Each pass opens row i, checks the fragment type and a visible Back button, goes back,
		// and checks the list still has three rows with row i labelled to match; for example i = 1
		// must open SettingsFragment under tab_label_settings.
		MainActivity main = launch().get();
		int[] labels = { R.string.title_trade_setting, R.string.tab_label_settings, R.string.tab_label_about };
		Class<?>[] screens = { TradeSettingFragment.class, SettingsFragment.class, AboutFragment.class };
		for (int i = 0; i < 3; i++) {
			View screen = open(main, i);
			assertTrue(screens[i].isInstance(current(main)));
			View back = screen.findViewById(R.id.btnBack);
			assertEquals(View.VISIBLE, back.getVisibility());
			back.performClick();
			waitFor(() -> current(main) instanceof MoreFragment);
			ListView list = current(main).getView().findViewById(R.id.lvMore);
			assertEquals(3, list.getCount());
			assertEquals(main.getString(labels[i]), list.getItemAtPosition(i));
		}
	}

	@Test
	public void tradeSettingsSavesLimitOnLeavingPerUser() throws Exception {
		// The limit starts unchecked with an empty field and plus disabled; checking it sets 1,
		// minus at 1 keeps 1, so 1 is the floor, and three pluses then one minus go 1, 2, 3, 4, 3.
		MainActivity main = loggedIn().get();
		View screen = open(main, 0);
		CheckBox limitOn = screen.findViewById(R.id.cbLimit);
		View minus = screen.findViewById(R.id.btnLimitMinus), plus = screen.findViewById(R.id.btnLimitPlus);
		assertFalse(limitOn.isChecked());
		assertEquals("", text(screen, R.id.etLimit));
		assertFalse(plus.isEnabled());
		limitOn.performClick();
		assertEquals("1", text(screen, R.id.etLimit));
		minus.performClick();
		assertEquals("1", text(screen, R.id.etLimit));
		plus.performClick();
		plus.performClick();
		plus.performClick();
		minus.performClick();
		assertEquals("3", text(screen, R.id.etLimit));
		// The preferences are read only after Back, so the test expects the limit to be written
		// when the screen is left, not on each click.
		screen.findViewById(R.id.btnBack).performClick();
		waitFor(() -> current(main) instanceof MoreFragment);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		assertEquals("3", prefs.getString("limit", null));
		assertTrue(prefs.getBoolean("limitCB", false));
		// The saved owner id is the logged-in user, which the user switch below depends on.
		assertEquals("demo", prefs.getString("tradeSettingUserID", null));
		screen = open(main, 0);
		assertTrue(((CheckBox) screen.findViewById(R.id.cbLimit)).isChecked());
		assertEquals("3", text(screen, R.id.etLimit));

		screen.findViewById(R.id.btnBack).performClick();
		waitFor(() -> current(main) instanceof MoreFragment);
		// With another id in Shared.userId the screen ignores the saved limit, showing plus
		// disabled and an empty field, so saved limits belong to one user.
		Shared.userId = "other";
		screen = open(main, 0);
		assertFalse(screen.findViewById(R.id.btnLimitPlus).isEnabled());
		assertEquals("", text(screen, R.id.etLimit));
	}

	@Test
	public void settingsShowUserSwitchLanguageAndLogOut() throws Exception {
		MainActivity main = loggedIn().get();
		// Row 1 opens settings; the shown user id is expected to be the logged-in one.
		View screen = open(main, 1);
		assertEquals("demo", text(screen, R.id.tvUserIdValue));
		ToggleButton trad = screen.findViewById(R.id.btnTrad), simp = screen.findViewById(R.id.btnSimp);
		// Traditional starts checked; clicking simplified flips both toggles, shows the language
		// toast and stores CN as the language.
		assertTrue(trad.isChecked());
		simp.performClick();
		assertTrue(simp.isChecked());
		assertFalse(trad.isChecked());
		assertEquals(main.getString(R.string.msg_lang_changed), ShadowToast.getTextOfLatestToast());
		assertEquals("CN", Shared.getLanguage(main));

		// Logout first asks through an AlertDialog whose custom view's first child holds
		// msg_confirm_logout.
		screen.findViewById(R.id.btnLogout).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup custom = ask.findViewById(android.R.id.custom);
		assertEquals(main.getString(R.string.msg_confirm_logout), ((TextView) custom.getChildAt(0)).getText().toString());
		// Confirming starts LoginActivity with showPassword set, toasts the logout message from
		// the application context and clears Shared.userId.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("showPassword", false));
		assertEquals(main.getApplicationContext().getString(R.string.message_logou_success), ShadowToast.getTextOfLatestToast());
		assertNull(Shared.userId);

		// A fresh MainActivity shows the cash button in simplified Chinese, so the language choice
		// outlives the activity that made it.
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("资金", ((TextView) next.findViewById(R.id.btnCashBalance)).getText().toString());
	}

	@Test
	public void aboutShowsTextAndManifestVersion() throws Exception {
		// Row 2 opens About; the version text is expected to be the manifest's version name,
		// 1.2.2.
		MainActivity main = launch().get();
		View screen = open(main, 2);
		assertEquals(main.getString(R.string.text_about_cash), text(screen, R.id.tvAboutCASH));
		assertEquals("1.2.2", text(screen, R.id.tvVersion));
	}

	@Test
	public void promotionListParsesRowsFromServer() throws Exception {
		// Uses the executor without any UI; its callback stores the response in an AtomicReference
		// that waitFor polls from the test thread.
		AtomicReference<BaseResponse> got = new AtomicReference<>();
		new ScheduledRequestExecutor(got::set).submit(new PromotionListRequest(2));
		waitFor(() -> got.get() != null);
		List<Promotion> rows = ((PromotionListResponse) got.get()).getPromotionList();
		// PromotionListRequest(2) is expected to yield two rows; every field of the second row is
		// checked as a string, numbers included.
		assertEquals(2, rows.size());
		Promotion p = rows.get(1);
		assertEquals("2", p.getCategoryID());
		assertEquals("32", p.getPromotionID());
		assertEquals("8", p.getDurationSecond());
		assertEquals("30", p.getMinAppearPercentage());
		assertEquals("http://www.futures-portal.example/Promotion/Detail.aspx?id=32", p.getRedirectLink());
		assertEquals("7", p.getImageSetID());
		assertEquals("promo32.png", p.getImagePath());
		assertEquals("2", p.getOrdering());
	}
}
