/*
 * Covers leaving the app and losing the session: back presses at different depths, the quit
 * dialog, logout on quit, quitting offline, quitting from the login screen and the session-expired
 * warning. idle runs the main looper's queued work so clicks, fragment changes and dialog results
 * take effect before the next assertion, and askedToQuit presses back and checks that the quit box
 * appears. Tests read Shared's static login fields and the saved password to see what quitting
 * clears.
 */
package com.evrolor.futtrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evrolor.fragment.AboutFragment;
import com.evrolor.fragment.MoreFragment;
import com.evrolor.util.Shared;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SessionTest extends AppTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the dialog so callers can press its buttons; it fails if back showed no visible box
	 * holding msg_confirm_quit.
	 */
	private static AlertDialog askedToQuit(Activity activity) {
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(text(dialog).contains(activity.getString(R.string.msg_confirm_quit)));
		return dialog;
	}

	@Test
	public void backAtRootAsksThenLogsOutAndCloses() throws Exception {
		MainActivity main = loggedIn().get();
		main.findViewById(R.id.btnMore).performClick();
		idle();
		((ListView) main.findViewById(R.id.lvMore)).performItemClick(null, 2, 2);
		idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof AboutFragment);
		// Back from About must return to More without any new dialog, so only back at the root
		// asks to quit.
		int dialogs = ShadowDialog.getShownDialogs().size();
		main.onBackPressed();
		idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof MoreFragment);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		AlertDialog dialog = askedToQuit(main);
		// The negative button only closes the box and the activity keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		// Confirming shows a progress dialog, sends exactly one logoff request, then hides it,
		// finishes and clears user, session key, login flag and saved password.
		askedToQuit(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(main::isFinishing);
		assertEquals(1, requests("Logoff.aspx"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(Shared.userId);
		assertNull(Shared.sessionKey);
		assertFalse(Shared.isLogin);
		assertEquals("", Shared.loadPassword(main));
	}

	@Test
	public void quitOfflineClosesAtOnce() throws Exception {
		MainActivity main = launch().get();
		// With no active network the activity is finishing after one idle, with no wait for a
		// logout reply.
		shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		askedToQuit(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backOnLoginAsksThenClosesAppAndForgetsPassword() throws Exception {
		// Kept as the controller so the main activity can be paused and resumed later.
		var main = launch();
		Shared.savePassword(main.get(), "secret");
		LoginActivity login = startLogin(main.get(), "demo", "secret");
		// Quitting from login finishes it and empties the saved password; the main activity, on
		// resuming, finishes too with isShowLogo set.
		askedToQuit(login).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(login.isFinishing());
		assertEquals("", Shared.loadPassword(login));
		main.pause().resume();
		assertTrue(main.get().isFinishing());
		assertTrue(MainActivity.isShowLogo);
	}

	@Test
	public void expiredSessionWarnsOnceThenOffersLoginWithPassword() throws Exception {
		MainActivity main = loggedIn().get();
		// The balance answer E ends the session: exactly one new dialog with msg_session_expired,
		// and no login screen started yet.
		reply("CashBalance.aspx", "E##END");
		int dialogs = ShadowDialog.getShownDialogs().size();
		main.findViewById(R.id.btnCashBalance).performClick();
		waitFor(() -> !Shared.isLogin);
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		assertTrue(text(ShadowDialog.getLatestDialog()).contains(main.getString(R.string.msg_session_expired)));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());

		View loading = main.findViewById(R.id.imgHeaderLoading);
		// A refresh while expired shows then hides the loading image without a second box, and
		// only now starts LoginActivity with showPassword, which fills in the account and
		// password.
		main.findViewById(R.id.btnRefresh).performClick();
		assertEquals(View.VISIBLE, loading.getVisibility());
		waitFor(() -> loading.getVisibility() == View.GONE);
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

		Intent intent = shadowOf(main).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("showPassword", false));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		assertEquals("demo", ((EditText) login.findViewById(R.id.etAccountNo)).getText().toString());
		assertEquals("secret", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());

		// Back, like OK, lets the next expiry show its box.
		ShadowDialog.getLatestDialog().cancel();
		main.findViewById(R.id.btnRefresh).performClick();
		waitFor(() -> ShadowDialog.getShownDialogs().size() == dialogs + 2);
	}
}
