/*
 * Checks photo casting on both protocols against test Panels. One loop body runs the whole flow
 * for the old protocol and then the new: it lists two added photos, opens the newest, swipes to
 * the older one, pinches, applies a zoom sent from the panel, then leaves, and each step waits on
 * files or lines the panel produced. The panel field is set to null after each pass so tearDown
 * stops only a panel still running; the empty-store test never creates one.
 */
package com.evrebex.maxhub.mobile.modules.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.screensharesdk.ScreenShare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import host.Device;
import standin.Panel;

/** Casting photos: the panel fetches the one shown, follows the swipes and the zoom. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCastTest {
    private Panel panel;

    @After
    public void tearDown() throws Exception {
        ScreenShare.getInstance().disconnect();
        if (panel != null) {
            panel.stop();
        }
    }

    @Test
    public void twoPhotosAreCastZoomedAndLeftOnBothProtocols() throws Exception {
        File older = Device.addPhoto("older.jpg", Color.BLUE, 1);
        File newer = Device.addPhoto("newer.jpg", Color.RED, 2);
        for (boolean oldProtocol : new boolean[]{true, false}) {
            panel = Device.panel(oldProtocol ? "ROOM-OLD" : "ROOM-NEW");
            String tag = oldProtocol ? "old: " : "new: ";
            Activity menu = Device.connect(panel, oldProtocol);
            Device.tap(menu.findViewById(R.id.menu_photo_layout));
            Activity list = Device.follow(menu);
            GridView grid = list.findViewById(R.id.photos_gridView);
            // The grid's adapter may appear only later, so both its presence and its count of 2
            // are awaited.
            assertTrue(Device.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 5000));

            Device.tap(grid.getChildAt(0));
            Activity browse = Device.follow(list);
            assertTrue(browse instanceof PhotoBrowseActivity);
            // Grid item 0 is newer.jpg; waiting for the full length before comparing bytes checks
            // that the panel received the photo unchanged.
            assertTrue(Device.await(() -> savedPhotos().length == 1 && savedPhotos()[0].length() == newer.length(), 5000));
            assertArrayEquals(Files.readAllBytes(newer.toPath()), Files.readAllBytes(savedPhotos()[0].toPath()));

            ((ViewPager) browse.findViewById(R.id.photo_browse_viewpager)).setCurrentItem(1, false);
            // Swiping to page 1 must cast older.jpg as the second saved photo.
            assertTrue(Device.await(() -> savedPhotos().length == 2 && savedPhotos()[1].length() == older.length(), 5000));
            assertArrayEquals(Files.readAllBytes(older.toPath()), Files.readAllBytes(savedPhotos()[1].toPath()));

            View page = ((ViewPager) browse.findViewById(R.id.photo_browse_viewpager)).findViewById(1);
            assertTrue(Device.await(() -> ((android.widget.ImageView) page).getDrawable() != null, 5000));
            // Fingers spread 1.86 times: the zoom follows them, less the detector's slop, and grows steadily.
            Device.pinch(page, 200, 372);
            assertTrue(Device.await(() -> {
                double[] zooms = zooms(tag);
                return zooms.length > 0 && Math.abs(zooms[zooms.length - 1] - page.getScaleX()) < 1e-3;
            }, 5000));
            // With the detector's slop subtracted, a 1.86 spread lands the scale between 1.5 and
            // 1.9.
            assertTrue(page.getScaleX() > 1.5f && page.getScaleX() < 1.9f);
            double[] zooms = zooms(tag);
            // Each printed zoom must be no smaller than the one before, so the zooms never shrink
            // during the pinch.
            for (int i = 1; i < zooms.length; i++) {
                assertTrue(zooms[i] >= zooms[i - 1]);
            }
            panel.user("zoom 0.25 0.75 2");
            // The panel's zoom 0.25 0.75 2 sets scale 2 with the pivot a quarter across; exact
            // float equality holds because 0.25 and 2 are exact in binary.
            assertTrue(Device.await(() -> page.getScaleX() == 2f && page.getPivotX() == page.getWidth() * 0.25f, 5000));

            Device.tap(browse.findViewById(R.id.photo_browse_back_button));
            assertTrue(Device.await(() -> panel.printed(tag + "photo exit"), 5000));
            // Each pass disconnects and stops its own panel, and the null field keeps tearDown
            // from stopping it twice.
            ScreenShare.getInstance().disconnect();
            panel.stop();
            panel = null;
        }
    }

    @Test
    public void emptyPictureStoreShowsTheEmptyState() {
        Activity list = org.robolectric.Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        // Device.toast is polled until the empty-store message appears.
        assertTrue(Device.await(() -> "No photos on this phone".equals(Device.toast()), 5000));
        assertEquals(0, ((GridView) list.findViewById(R.id.photos_gridView)).getCount());
    }

    private File[] savedPhotos() {
        File[] files = panel.out().listFiles((dir, name) -> name.startsWith("photo-"));
        // listFiles gives no order, so names are sorted; the indexes above rely on that order
        // matching the order in which photos were cast.
        java.util.Arrays.sort(files, java.util.Comparator.comparing(File::getName));
        return files;
    }

    /** The scales of the zooms that the panel printed, in order. */
    private double[] zooms(String tag) {
        // A line ending in 1.42 yields 1.42: the scale is the text after the last space.
        return panel.printed.stream().filter(line -> line.startsWith(tag + "photo zoom centre"))
                .mapToDouble(line -> Double.parseDouble(line.substring(line.lastIndexOf(' ') + 1))).toArray();
    }
}
