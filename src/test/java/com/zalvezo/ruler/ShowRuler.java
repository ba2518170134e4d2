/*
 * Launches the activity, draws its whole decor view into a bitmap of the same size and saves it as
 * a PNG for a visual check, with no assertions. It fails only if launching, drawing or writing
 * fails.
 */
package com.zalvezo.ruler;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: launches the app as the launcher does and writes its screen to target/ruler.png. */
@RunWith(RobolectricTestRunner.class)
public class ShowRuler {

	@Test
	public void show() throws Exception {
		MeasureTapeActivity activity = Robolectric.buildActivity(MeasureTapeActivity.class).setup().get();
		View decor = activity.getWindow().getDecorView();
		// The decor's size comes from the layout pass in setup(), and a zero width or height would
		// make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws
		// FileNotFoundException. PNG is lossless, so the quality of 100 is ignored.
		try (FileOutputStream out = new FileOutputStream("target/ruler.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
