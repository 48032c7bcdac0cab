/*
 * Tests the multi-image uploader reached through the third navigation entry. Its pager first shows
 * a placeholder, then one page per picked image, jumping to the newest. It can also show an
 * adapter built directly from files. Page contents are checked by sampling a pixel from each
 * page's drawable.
 */
package de.lorvenix.gba.component.imageupload;

import static android.graphics.Color.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import de.lorvenix.R;
import de.lorvenix.gba.Portal;
import de.lorvenix.gba.component.SplashScreen;
import de.lorvenix.gba.navigation.MainActivity4;
import java.io.*;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

/**
 * Native graphics keeps real pixel data, so solid-colour PNGs survive encoding and decoding and
 * the pixel checks can compare colours.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MultiImageUploaderFragmentTest {

    /**
     * Writes a 4×4 PNG filled with one colour to a temp file and returns its file Uri.
     */
    static Uri png(int c) throws IOException {
        var b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(c);
        var f = File.createTempFile("img", ".png");
        b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
        return Uri.fromFile(f);
    }

    /**
     * Finds the page view at position `i` in the pager's inner RecyclerView. It returns the pixel
     * at (1,1) for a bitmap, 0 for a `GradientDrawable` placeholder, and 1 when there is no view
     * or any other drawable. RED, GREEN and BLUE are neither 0 nor 1, so the three cases stay
     * apart.
     */
    static int color(ViewPager2 p, int i) {
        var v = ((RecyclerView) p.getChildAt(0)).getLayoutManager().findViewByPosition(i);
        var d = v == null ? null : ((ImageView) v).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(1, 1) : d instanceof GradientDrawable ? 0 : 1;
    }

    @Test
    public void pagerShowsPlaceholderThenPickedImagesAndFiles() throws Exception {
        var portal = Portal.start();
        var splash = buildActivity(SplashScreen.class).setup().get();
        var main = buildActivity(MainActivity4.class, Portal.await(() -> shadowOf(splash).getNextStartedActivity())).setup().get();
        var menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.getItem(2));
        ViewPager2 p = Portal.await(() -> main.findViewById(R.id.pager));
        // Before any pick, page 0 shows the placeholder.
        Portal.await(() -> color(p, 0) == 0);
        int[] colors = {RED, GREEN};
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.pick_image).performClick();
            var pick = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals("image/*", pick.getType());
            shadowOf(main).receiveResult(pick, -1, new Intent().setData(png(colors[i])));
            int n = i;
            Portal.await(() -> color(p, n) == colors[n] && p.getCurrentItem() == n);
            assertEquals(n + 1, p.getAdapter().getItemCount());
        }
        // The adapter can be fed `File`-backed items directly, bypassing the picker.
        p.setAdapter(new ImagePagerAdapter(List.of(new ImageItem(new File(png(BLUE).getPath())))));
        Portal.await(() -> color(p, 0) == BLUE);
        portal.stop();
    }
}
