/*
 * Starts MainActivity, builds LoginActivity from the intent it launched, lays the login window out
 * at 480 by 800 pixels and draws it into a bitmap saved as a PNG under target. The native graphics
 * mode makes the drawing produce real pixels.
 */
package com.evrolor.futtrader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app against the stand-in servers as a user starts it (MainActivity, then
 * the logo, then the login) and saves what the login screen shows as target/start.png.
 * mvn test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		Activity main = launch().get();
		Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		View screen = login.getWindow().getDecorView();
		// Measure then layout must come before draw, or the window has no size and the bitmap
		// stays blank.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Login screen shown: target/start.png");
	}
}
