/*
 * Builds an activity from an intent, lets the main looper run, then draws the window's decor view
 * into an ARGB_8888 bitmap and saves it as a PNG. Native graphics mode makes the canvas draw real
 * pixels, which the image needs.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start example: launches the manifest's launcher activity, or the one named by -Dactivity=<class>,
 * and writes what its window shows to target/<activity simple name>.png.
 *
 *   mvn -q -pl com test -Dtest=StartApp [-Dactivity=<class name from the manifest>]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String name = System.getProperty("activity");
		// A property that is missing or empty falls back to the launch intent of the app's own
		// package.
		Intent intent = name == null || name.isEmpty()
				? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				: new Intent().setClassName(context, name);
		// Class.forName loads the named class, and asSubclass throws ClassCastException when that
		// class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View decor = activity.getWindow().getDecorView();
		// The sizes come from the layout pass of setup and idle; Bitmap.createBitmap rejects a
		// width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative, so target/ is resolved against the working directory; PNG is
		// lossless, so the quality value 100 has no effect.
		try (OutputStream out = new FileOutputStream("target/" + type.getSimpleName() + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/" + type.getSimpleName() + ".png");
	}
}
