package com.evrebex.maxhub.mobile.modules.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.modules.audio.AudioListActivity;
import com.evrebex.maxhub.mobile.modules.video.VideoListActivity;
import com.evrebex.maxhub.screensharesdk.ScreenShare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import host.Device;
import standin.Panel;

/** Playing videos and audio on the panel and controlling them from the phone. */
@RunWith(RobolectricTestRunner.class)
public class MediaCastTest {
    /**
     * Kept in a field so tearDown can stop a panel left running when an assertion fails partway
     * through a round.
     */
    private Panel panel;

    @After
    public void tearDown() throws Exception {
        // The phone's session is closed before the panel stops.
        ScreenShare.getInstance().disconnect();
        if (panel != null) {
            panel.stop();
        }
    }

    @Test
    public void videoAndAudioPlayUnderControlOnBothProtocols() throws Exception {
        // Two videos and two songs are added to the phone; the files kept here are later compared
        // with what the panel saves.
        File video = Device.addMedia(1, "first.mp4", 2);
        File nextVideo = Device.addMedia(1, "second.mp4", 1);
        File audio = Device.addMedia(2, "song.mp3", 3);
        Device.addMedia(2, "other.mp3", 1);
        // The same steps run on both protocols; the tag prefix matches the panel's log lines for
        // the protocol in use.
        for (boolean oldProtocol : new boolean[]{true, false}) {
            panel = Device.panel(oldProtocol ? "ROOM-OLD" : "ROOM-NEW");
            String tag = oldProtocol ? "old: media " : "new: media ";
            Activity menu = Device.connect(panel, oldProtocol);

            Device.tap(menu.findViewById(R.id.menu_video_layout));
            Activity list = Device.follow(menu);
            GridView grid = list.findViewById(R.id.videos_gridView);
            // The grid must list both added videos before its first one is tapped.
            assertTrue(Device.await(() -> grid.getCount() == 2, 5000));
            Device.tap(grid.getChildAt(0));
            Activity control = Device.follow(list);
            assertTrue(control instanceof VideoControlActivity);
            if (oldProtocol) {
                // The first time, a hint over the picture tells how to swipe; a tap puts it away.
                assertTrue(Device.shows(control, "Swipe up or down for volume, left or right to seek"));
                Device.tap(control.findViewById(R.id.media_control_gesture_tip_layout));
            }
            // The panel must save exactly one video file and log play before the bytes are
            // compared.
            assertTrue(Device.await(() -> saved("video").length == 1 && panel.printed(tag + "play"), 5000));
            assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved("video")[0].toPath()));
            TextView time = control.findViewById(R.id.media_control_current_time_textview);
            // The time leaving 00:00 shows that playback position updates reach the phone.
            assertTrue(Device.await(() -> !time.getText().toString().endsWith("00:00"), 5000));

            Device.tap(control.findViewById(R.id.media_control_play_button));
            assertTrue(Device.await(() -> panel.printed(tag + "pause") && Device.shows(control, "Paused"), 5000));
            Device.idle(600);
            Device.tap(control.findViewById(R.id.media_control_play_button));
            // At least two play lines, because the first cast already logged one.
            assertTrue(Device.await(() -> count(tag + "play") >= 2 && Device.shows(control, "Playing"), 5000));
            View gestures = control.findViewById(R.id.media_control_gesture_area_view);
            // An upward swipe of 300 px must reach the panel as a volume change logged as "volume
            // 1".
            Device.swipe(gestures, 0, -300);
            assertTrue(Device.await(() -> panel.printed(tag + "volume 1"), 5000));
            // A sideways swipe must reach the panel as a seek.
            Device.swipe(gestures, 300, 0);
            assertTrue(Device.await(() -> panel.printed(tag + "seek"), 5000));

            RecyclerView files = control.findViewById(R.id.media_control_recyclerview);
            // Choosing the second file in the list casts the other video; the check below relies
            // on saved() ordering by name to put its file second.
            Device.tap(files.findViewHolderForAdapterPosition(1).itemView);
            assertTrue(Device.await(() -> saved("video").length == 2, 8000));
            assertArrayEquals(Files.readAllBytes(nextVideo.toPath()), Files.readAllBytes(saved("video")[1].toPath()));

            // An exit on the panel's side must reset the phone's cast button to "Cast".
            panel.user("media-exit");
            assertTrue(Device.await(() -> "Cast".contentEquals(
                    ((TextView) control.findViewById(R.id.media_control_cast_button)).getText()), 5000));
            control.finish();

            Device.tap(menu.findViewById(R.id.menu_audio_layout));
            Activity audios = Device.follow(menu);
            RecyclerView audioList = audios.findViewById(R.id.audio_list_recyclerview);
            // The adapter may still be null while the songs load, hence the null check inside the
            // wait.
            assertTrue(Device.await(() -> audioList.getAdapter() != null && audioList.getAdapter().getItemCount() == 2, 5000));
            Device.tap(audioList.findViewHolderForAdapterPosition(0).itemView);
            Activity audioControl = Device.follow(audios);
            assertTrue(audioControl instanceof AudioControlActivity);
            assertTrue(Device.await(() -> saved("audio").length == 1 && Device.shows(audioControl, "Playing"), 5000));
            assertArrayEquals(Files.readAllBytes(audio.toPath()), Files.readAllBytes(saved("audio")[0].toPath()));
            // The full-screen song choice is checked only on the new protocol.
            if (!oldProtocol) {
                // On the full screen another song is chosen; it stays chosen when the screen is
                // left and comes back.
                Device.tap(audioControl.findViewById(R.id.media_control_full_screen_imagebutton));
                Activity full = Device.follow(audioControl);
                Device.tap(full.findViewById(R.id.media_control_full_list_imagebutton));
                Device.idle(1000);
                RecyclerView fullList = full.findViewById(R.id.media_control_full_recyclerview);
                Device.tap(fullList.findViewHolderForAdapterPosition(1).itemView);
                TextView name = full.findViewById(R.id.media_control_full_name_textview);
                assertTrue(Device.await(() -> saved("audio").length == 2 && Device.shows(full, "Playing"), 8000));
                String chosen = name.getText().toString();
                // Driving pause, stop, restart, start and resume on the same instance leaves the
                // screen and returns to it without building a new activity, so the chosen name
                // must survive those callbacks alone.
                android.app.Instrumentation shown = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
                shown.callActivityOnPause(full);
                shown.callActivityOnStop(full);
                shown.callActivityOnRestart(full);
                shown.callActivityOnStart(full);
                shown.callActivityOnResume(full);
                assertEquals(chosen, name.getText().toString());
                full.finish();
            }
            // The cast button on the audio screen ends the cast, which the panel logs as an exit.
            Device.tap(audioControl.findViewById(R.id.media_control_cast_button));
            assertTrue(Device.await(() -> panel.printed(tag + "exit"), 5000));

            // Each round ends with a stopped panel so the next protocol starts on a fresh one; the
            // field is cleared so tearDown does not stop it twice.
            ScreenShare.getInstance().disconnect();
            panel.stop();
            panel = null;
        }
    }

    @Test
    public void emptyMediaStoreShowsTheEmptyState() {
        Robolectric.buildActivity(VideoListActivity.class).setup();
        assertTrue(Device.await(() -> "No videos on this phone".equals(Device.toast()), 5000));
        Robolectric.buildActivity(AudioListActivity.class).setup();
        assertTrue(Device.await(() -> "No music on this phone".equals(Device.toast()), 5000));
    }

    @Test
    public void deniedStorageIsAskedForOnce() {
        // With storage denied, building the list asks for the permission.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        org.robolectric.android.controller.ActivityController<VideoListActivity> list =
                Robolectric.buildActivity(VideoListActivity.class).setup();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(list.get());
        Object asked = shadow.getLastRequestedPermission();
        assertTrue(asked != null);
        // The dialog closes and the list comes back to the front.
        list.pause().resume();
        // The same object still being the last request means pause and resume asked no second
        // time.
        assertTrue(asked == shadow.getLastRequestedPermission());
    }

    /**
     * Counts the panel's log lines that contain the text, not just whether one does.
     */
    private int count(String text) {
        int count = 0;
        for (String line : panel.printed) {
            if (line.contains(text)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Files the panel saved whose names start with the kind and a dash, sorted by name so indexes
     * are stable between polls.
     */
    private File[] saved(String kind) {
        File[] files = panel.out().listFiles((dir, name) -> name.startsWith(kind + "-"));
        java.util.Arrays.sort(files, java.util.Comparator.comparing(File::getName));
        return files;
    }
}
