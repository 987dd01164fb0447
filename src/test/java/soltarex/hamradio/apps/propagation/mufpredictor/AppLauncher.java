package soltarex.hamradio.apps.propagation.mufpredictor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the host would (not a test): the launcher activity SplashScreen, then the
 * screen its splash thread opens, whose title and buttons are printed and whose picture is saved
 * to target/home.png. Run with: mvn test -Dtest=AppLauncher (add -Dpredict=TO.FROM, e.g.
 * -Dpredict=JA.G, for another app's prediction request).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		// the phone's clock is set
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Activity home = follow();
		System.out.println("Splash finished: " + splash.isFinishing() + ", then " + home.getClass().getSimpleName());
		print(home.getWindow().getDecorView());
		View root = home.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
		// -Dpredict=TO.FROM: another app asks for a prediction, as mufpredict://radioop.example?TO.FROM
		String predict = System.getProperty("predict");
		if (predict != null) {
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("mufpredict://radioop.example?" + predict));
			Robolectric.buildActivity(PredictorActivity.class, view).setup();
			Activity result = follow();
			System.out.println(result.getClass().getSimpleName() + ":");
			print(result.getWindow().getDecorView());
		}
	}

	/**
	 * Waits for the activity that the app starts next, and starts it.
	 */
	private static Activity follow() throws Exception {
		Intent next = null;
		long end = System.currentTimeMillis() + 70000;
		while (next == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next == null) {
			throw new IllegalStateException("the app opened nothing; last message: " + ShadowToast.getTextOfLatestToast());
		}
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof Button) {
			System.out.println("  [" + ((Button) view).getText() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
