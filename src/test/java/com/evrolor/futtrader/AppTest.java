/*
 * Base for the app-level tests. Before each test it copies stubs/data into a temporary folder,
 * starts StubServer on a free port over that folder, points the app at it through the
 * futtrader.server system property, and resets the static state the app keeps between activities.
 * launch() and loggedIn() drive MainActivity through the logo and login screens. waitFor lets
 * background responses reach the main looper. requests() counts the calls logged under the
 * executeRequest tag.
 */
package com.evrolor.futtrader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrolor.fragment.FutureQuoteFragment;
import com.evrolor.stubs.StubServer;
import com.evrolor.util.SQLiteDBHelper;
import com.evrolor.util.Shared;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as its users do: MainActivity under Robolectric, the stand-in servers of stubs/
 * answering from a copy of stubs/data that a test may change with reply().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * A per-test copy, so reply() can overwrite a file without touching stubs/data or other tests.
	 */
	protected File data;
	private HttpServer server;
	/**
	 * Set by launch() so that stopServer can tear the activity down. It stays null when a test
	 * never calls launch().
	 */
	private ActivityController<MainActivity> launched;

	@Before
	public void startServer() throws Exception {
		data = Files.createTempDirectory("stubs").toFile();
		for (File f : new File("stubs/data").listFiles())
			Files.copy(f.toPath(), new File(data, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Port 0 lets the system choose a free port, which is then read back for the property.
		server = StubServer.start(0, data);
		// The app reads this property when building requests: LoginTest changes it mid-test, and
		// the next logon goes to the new address.
		System.setProperty("futtrader.server", "http://127.0.0.1:" + server.getAddress().getPort());
		// Static state outlives an activity, and so one test, in this JVM.
		Shared.userId = null;
		Shared.sessionKey = null;
		Shared.isLogin = false;
		Shared.orderCodeDownloadDate = "";
		Shared.orderStatusDownloadDate = "";
		Shared.orderCodeDefinition = null;
		Shared.orderStatusDefinition = null;
		Shared.futureQuoteDate = null;
		MainActivity.isShowLogo = true;
		// Private singletons are cleared by reflection, so each test gets a fresh database helper,
		// quote fragment and option list.
		setStatic(SQLiteDBHelper.class, "mInstance", null);
		setStatic(FutureQuoteFragment.class, "_singleton", null);
		setStatic(FutureQuoteFragment.class, "optionPropertyList", null);
		setStatic(MainActivity.class, "isFinish", false);
	}

	/**
	 * Closes the app, so that its polling timers stop, and lets the requests it submitted (sent a
	 * second later) reach this test's stand-in, not the next one's.
	 */
	@After
	public void stopServer() throws InterruptedException {
		if (launched != null)
			launched.pause().stop().destroy();
		Thread.sleep(1200);
		server.stop(0);
	}

	/**
	 * A null instance argument makes Field.set write the static field.
	 */
	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	protected void reply(String file, String body) throws Exception {
		// Overwrites or creates the file the stub serves for that endpoint. It takes effect on the
		// next request.
		Files.write(new File(data, file).toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Runs the main thread's tasks, its clock going on with the real one, until cond holds; the
	 * requests answer on other threads.
	 */
	protected static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// The 20-second limit counts real time, not the shadow clock.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Each pass advances the shadow clock 50 ms so delayed posts run, then sleeps 50 ms of
			// real time so worker threads can post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (cond.getAsBoolean())
				return;
			// Fails the test rather than hanging when cond never holds.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** Launches MainActivity, lets the logo run out and returns with LoginActivity started. */
	protected ActivityController<MainActivity> launch() throws Exception {
		// setup runs create, start and resume, during which MainActivity starts LogoActivity. That
		// intent is taken next.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		launched = main;
		Intent logo = shadowOf(main.get()).getNextStartedActivity();
		ActivityController<LogoActivity> logoActivity = Robolectric.buildActivity(LogoActivity.class, logo).setup();
		// Five seconds of looper time outlasts the logo's delay; LoginTest finds it finished after
		// two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(logoActivity.get().isFinishing());
		// The second resume finds isShowLogo false and starts the login.
		main.pause().resume();
		return main;
	}

	/** Launches the app and logs in as a user would; returns once LoginActivity closes. */
	protected ActivityController<MainActivity> loggedIn() throws Exception {
		ActivityController<MainActivity> main = launch();
		// Waits until both definition maps have loaded before logging in.
		waitFor(() -> Shared.orderCodeDefinition != null && Shared.orderStatusDefinition != null);
		LoginActivity login = startLogin(main.get(), "demo", "secret");
		((Button) login.findViewById(R.id.btnLogin)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepts the disclaimer dialog that the login click shows; LoginTest's refused() counts
		// the logon request only after this acceptance.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
				.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(login::isFinishing);
		// Resumes MainActivity as the return from the login screen would.
		main.pause().resume();
		return main;
	}

	/** Opens the LoginActivity that activity started and fills in the account and password. */
	protected LoginActivity startLogin(android.app.Activity activity, String account, String password) {
		// Consumes the next started intent, so callers must first drain any earlier ones.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.etAccountNo)).setText(account);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		return login;
	}

	/** How many requests the app has sent to endpoint (e.g. "Logon.aspx") of this test's stand-in. */
	protected static long requests(String endpoint) {
		String prefix = System.getProperty("futtrader.server") + "/";
		// Only log lines whose URL starts with this test's server address count, so requests sent
		// to an earlier server's port are ignored.
		return ShadowLog.getLogsForTag("executeRequest").stream()
				.filter(l -> l.msg.startsWith(prefix) && l.msg.contains("/" + endpoint + "?")).count();
	}

	/** The texts of all TextViews in the dialog's window, one a line. */
	protected static String text(Dialog dialog) {
		StringBuilder sb = new StringBuilder();
		collectText(dialog.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collectText(View v, StringBuilder sb) {
		// A Button is a TextView, so button labels are collected too.
		if (v instanceof TextView t)
			sb.append(t.getText()).append('\n');
		// Depth-first, so texts come out in view-tree order.
		if (v instanceof ViewGroup g)
			for (int i = 0; i < g.getChildCount(); i++)
				collectText(g.getChildAt(i), sb);
	}
}
