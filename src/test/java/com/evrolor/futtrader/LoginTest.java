/*
 * Tests the start and login flow: the logo-then-login launch and its start requests, the session
 * kept after a logon, the checks and disclaimer before a logon is sent, refused and failed logons,
 * the login screen's polling while paused, the forgot-password and open-account buttons, and
 * same-day reuse of the order definitions. The helpers disclaimer() and refused() repeat the
 * click-and-check steps. AppTest's requests() counts what each step sent.
 */
package com.evrolor.futtrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.evrolor.fragment.FutureQuoteFragment;
import com.evrolor.network.entity.FutureOrderResult;
import com.evrolor.util.Shared;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class LoginTest extends AppTest {

	/**
	 * Timer- is the default name java.util.Timer gives its threads. The set is compared before and
	 * after launch to show that the start requests leave none running.
	 */
	static Set<Thread> timers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
	}

	@Test
	public void launchShowsLogoThenLoginAndSendsStartRequests() throws Exception {
		// Taken before launch, since timer threads from Robolectric or earlier tests may already
		// exist.
		Set<Thread> before = timers();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Intent logo = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LogoActivity.class.getName(), logo.getComponent().getClassName());
		LogoActivity logoActivity = Robolectric.buildActivity(LogoActivity.class, logo).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(logoActivity.isFinishing());
		main.pause().resume();
		Intent login = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The default is true, so the check also fails when the extra is missing.
		assertFalse(login.getBooleanExtra("showPassword", true));
		assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof FutureQuoteFragment);
		waitFor(() -> requests("UserPlatformRegister.aspx") > 0 && requests("AdsList.aspx") > 0
				&& Shared.orderCodeDefinition != null && Shared.orderStatusDefinition != null);
		// One-shot requests leave no timer thread behind.
		waitFor(() -> before.containsAll(timers()));
	}

	@Test
	public void loginStoresSessionAndClosesScreen() throws Exception {
		loggedIn();
		// Exactly one logon, so accepting the disclaimer sent it only once.
		assertEquals(1, requests("Logon.aspx"));
		assertEquals("demo", Shared.userId);
		// The key that the stub's Logon answer returns.
		assertEquals("8F3C2A9D4E7B41C6A05D2E9F7B3C1A48", Shared.sessionKey);
		assertTrue(Shared.isLogin);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The account and password are also saved in app storage and read back through Shared.
		assertEquals("demo", Shared.loadUserId(RuntimeEnvironment.getApplication()));
		assertEquals("secret", Shared.loadPassword(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void loginAsksForBothFieldsAndDisclaimerAndReportsRefusals() throws Exception {
		MainActivity main = launch().get();
		waitFor(() -> Shared.orderCodeDefinition != null && Shared.orderStatusDefinition != null);
		// An empty account with a password must stop at the prompt dialog, before the disclaimer.
		LoginActivity login = startLogin(main, "", "secret");
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(text(ShadowDialog.getLatestDialog()).contains(login.getString(R.string.message_login)));
		((EditText) login.findViewById(R.id.etAccountNo)).setText("demo");
		((EditText) login.findViewById(R.id.etPassword)).setText(" ");
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(text(ShadowDialog.getLatestDialog()).contains(login.getString(R.string.message_login)));

		((EditText) login.findViewById(R.id.etPassword)).setText("secret");
		AlertDialog disclaimer = disclaimer(login);
		assertTrue(text(disclaimer).contains(login.getString(R.string.disclaimer_login)));
		disclaimer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(disclaimer.isShowing());

		// E gives the session-expired toast. M and any other code give the generic failure.
		refused(login, "E##END", R.string.msg_session_expired);
		refused(login, "M##END", R.string.message_login_unsuccessful);
		refused(login, "X##END", R.string.message_login_unsuccessful);
		// Port 1 has no listener, so the connection fails. The A reply is never fetched, and the
		// generic failure shows.
		System.setProperty("futtrader.server", "http://127.0.0.1:1");
		refused(login, "A||KEY##END", R.string.message_login_unsuccessful);
		// After a failed connection the button still leads to the disclaimer, so the screen stays
		// usable.
		disclaimer(login);
	}

	@Test
	public void longChinesePasswordLogsIn() throws Exception {
		MainActivity main = launch().get();
		waitFor(() -> Shared.orderCodeDefinition != null && Shared.orderStatusDefinition != null);
		// A 42-character Chinese password, six characters repeated seven times, must still log in.
		LoginActivity login = startLogin(main, "demo", "恒生指數期貨".repeat(7));
		disclaimer(login).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(login::isFinishing);
	}

	@Test
	public void loginScreenStopsPollingWhileAway() throws Exception {
		MainActivity main = launch().get();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		// _handler is private, so reflection reads it to check for queued message 0.
		Field field = LoginActivity.class.getDeclaredField("_handler");
		field.setAccessible(true);
		Handler polling = (Handler) field.get(login.get());
		assertTrue(polling.hasMessages(0));
		login.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After a pause, no message 0 stays queued, even after a second of looper time.
		assertFalse(polling.hasMessages(0));
		login.resume();
		// The field is read again, since resume may have installed a new Handler.
		assertTrue(((Handler) field.get(login.get())).hasMessages(0));
	}

	private AlertDialog disclaimer(LoginActivity login) {
		login.findViewById(R.id.btnLogin).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/**
	 * Sets the Logon answer, accepts the disclaimer, then checks that the progress dialog shows
	 * and closes, the message is toasted, the user is not logged in, the screen stays open, and
	 * exactly one logon went out.
	 */
	private void refused(LoginActivity login, String logon, int message) throws Exception {
		reply("Logon.aspx", logon);
		int toasts = ShadowToast.shownToastCount();
		long sent = requests("Logon.aspx");
		disclaimer(login).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The toast count is polled rather than the text, since the latest toast may already carry
		// the same message from an earlier call.
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(login.getString(message), ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
		assertFalse(Shared.isLogin);
		assertFalse(login.isFinishing());
		assertEquals(sent + 1, requests("Logon.aspx"));
	}

	@Test
	public void forgotPasswordShowsPortalPage() throws Exception {
		LoginActivity login = startLogin(launch().get(), "", "");
		login.findViewById(R.id.btnForgetPassword).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		ForgotPasswordActivity page = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
		WebView web = page.findViewById(R.id.wvForgotPasswordPage);
		assertEquals(Constants.FORGOT_PASSWORD_PAGE_CHI, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void openAccountShowsItsDialog() throws Exception {
		LoginActivity login = startLogin(launch().get(), "", "");
		login.findViewById(R.id.btnOpenAccount).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(text(dialog).contains(login.getString(R.string.message_open_account)));
	}

	@Test
	public void definitionsAreStoredAndReusedTheSameDay() throws Exception {
		MainActivity main = launch().get();
		waitFor(() -> Shared.orderCodeDefinition != null && Shared.orderStatusDefinition != null);
		assertEquals("Order accepted", Shared.orderCodeDefinition.get("88888").getEN());
		assertEquals("排隊中", Shared.orderStatusDefinition.get("Q").getZHHK());
		// The error list is emptied and the status file deleted. A fresh download would lose these
		// entries or fail, so unchanged values show that stored copies were used.
		reply("TradingErrorList.aspx", "<TradingErrorList></TradingErrorList>");
		assertTrue(new File(data, "TradingStatusList.aspx").delete());
		long codeRequests = requests("TradingErrorList.aspx"), statusRequests = requests("TradingStatusList.aspx");

		Map<String, FutureOrderResult> codes = Shared.orderCodeDefinition;
		LoginActivity login = startLogin(main, "demo", "secret");
		disclaimer(login).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The login builds a new map object, though from stored data.
		assertNotSame(codes, Shared.orderCodeDefinition);
		waitFor(login::isFinishing);
		codes = Shared.orderCodeDefinition;
		// A new MainActivity also rebuilds the definitions, within the same day.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNotSame(codes, Shared.orderCodeDefinition);
		assertEquals("Order accepted", Shared.orderCodeDefinition.get("88888").getEN());
		assertEquals("Queuing", Shared.orderStatusDefinition.get("Q").getEN());
		// Unchanged request counts show that neither list was downloaded again.
		assertEquals(codeRequests, requests("TradingErrorList.aspx"));
		assertEquals(statusRequests, requests("TradingStatusList.aspx"));
	}
}
