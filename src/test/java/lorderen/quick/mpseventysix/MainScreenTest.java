/*
 * Drives MainActivity's main screen under Robolectric with two songs by one artist in the media
 * store. The tests cover restoring the last song after a restart, picking a skin, the star
 * button's menu and the back button's steps. setUp adds both songs and launches the activity
 * before each test. play taps a row of the artist's list, and more opens the star menu and taps an
 * item found by its text. background and centre read colours from views. The activity field is
 * shared, and the restart test replaces it with the relaunched activity.
 */
package lorderen.quick.mpseventysix;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import lorderen.quick.mpseventysix.activity.MainActivity;
import lorderen.quick.mpseventysix.activity.SkinsActivity;
import lorderen.quick.mpseventysix.helper.Pref;
import lorderen.quick.mpseventysix.mediaControl.MediaController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.addSong("Alpha", "Ann", "First", "/music/alpha.mp3", 60000);
        Device.addSong("Beta", "Ann", "First", "/music/beta.mp3", 60000);
        controller = Device.launch();
        activity = controller.get();
    }

    private void play(int position) {
        // Shows artist 1, Ann, whose list puts Alpha at position 0 and Beta at position 1; this
        // list must be showing before a row can be tapped.
        activity.showSingleArtist(1, "Ann", "");
        PlayerTest.row(activity, position).itemView.findViewById(R.id.item).performClick();
        // Idling lets the work posted by the tap run before the test checks the player or the
        // screen.
        ShadowLooper.idleMainLooper();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void launchShowsTabsAndLastSongAfterRestart() throws Exception {
        play(1);
        // Finishing, then clearing static state with Device.restart, acts as a new process, so the
        // title Beta seen after relaunch can only come from stored data.
        activity.finish();
        Device.restart();
        activity = Device.launch().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, visibility(R.id.main_layout_tab));
        assertEquals(View.GONE, visibility(R.id.ad_view));
        assertEquals("Beta", ((TextView) activity.findViewById(R.id.main_song_title)).getText().toString());
        // The restored song is loaded but left paused, not playing.
        assertTrue(MediaController.getInstance().isAudioPaused());
        assertFalse(MediaController.audioPlayer.isPlaying());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void skinTapStoresFramesAndPaints() throws Exception {
        activity.findViewById(R.id.main_action_theme).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SkinsActivity skins = Robolectric.buildActivity(SkinsActivity.class, intent).setup().get();
        RecyclerView grid = skins.findViewById(R.id.dialog_rv);
        // With no window nothing lays the grid out, so it is measured and laid out by hand at 480
        // by 800 to create view holders for positions 0 and 2.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Tapping position 2 stores theme 2; that cell turns white, while an unselected cell such
        // as position 0 stays black.
        assertEquals(2, Pref.getTheme(skins));
        assertEquals(Color.WHITE, background(grid, 2));
        assertEquals(Color.BLACK, background(grid, 0));
        int theme3 = Color.rgb(0x12, 0x3f, 0x2e);
        assertEquals(theme3, centre((ImageView) skins.findViewById(R.id.skins_iv_theme)));
        skins.finish();
        // Pausing and resuming the main activity makes it show the stored theme in its own image,
        // the same colour as the skins preview.
        controller.pause().resume();
        assertEquals(theme3, centre((ImageView) activity.findViewById(R.id.main_iv_theme)));
    }

    private static int background(RecyclerView grid, int position) {
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        return ((android.graphics.drawable.ColorDrawable) cell.getBackground()).getColor();
    }

    /** The colour at the middle of the view once Glide has loaded and faded in its image. */
    private static int centre(ImageView view) throws InterruptedException {
        // The bitmap matches the view's current size, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Glide loads off the main thread, so each round sleeps 10 ms, idles the looper 50 ms and
        // redraws, for up to 200 rounds. It stops once the centre pixel is fully opaque, but no
        // earlier than round 21, so at least 22 frames are drawn. If it never becomes opaque, the
        // last frame is read.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            view.draw(new Canvas(bitmap));
            if (i > 20 && Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) == 255) {
                break;
            }
        }
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Opens the star button's menu and taps the item with this title. */
    private void more(String title) {
        activity.findViewById(R.id.main_action_star).performClick();
        ShadowLooper.idleMainLooper();
        View item = find(activity.getWindow().getDecorView(), title);
        // The matched text view may sit inside the clickable item, so this climbs its parents
        // until one has a click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth-first from view for a TextView whose text equals text exactly. It returns the
     * first match in child order, or null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void moreOptions() {
        more("Share");
        // Share opens a chooser that wraps a send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        more("Rate");
        ShadowDialog.getLatestDialog().findViewById(R.id.rating_btn_ok).performClick();
        assertEquals("Could you rate, comment in google play?", ShadowToast.getTextOfLatestToast());

        more("Buy");
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.quick.mp151"), shadowOf(activity).getNextStartedActivity().getData());

        // With no song played yet, setting a ringtone is refused with a toast.
        more("Set as ringtone");
        assertEquals("You have to play the song", ShadowToast.getTextOfLatestToast());

        // After Alpha plays, confirming the dialog writes the system ringtone uri. The query
        // checks that this uri points at Alpha's media store row, now flagged with IS_RINGTONE 1.
        play(0);
        more("Set as ringtone");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to set Alpha as ringtone", ((TextView) dialog.findViewById(R.id.ring_text)).getText().toString());
        dialog.findViewById(R.id.ring_btn_ok).performClick();
        assertEquals("Alpha set as ringtone", ShadowToast.getTextOfLatestToast());
        Uri ringtone = Uri.parse(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        Cursor row = activity.getContentResolver().query(ringtone, new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.IS_RINGTONE}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("/music/alpha.mp3", row.getString(0));
        assertEquals(1, row.getInt(1));
    }

    @Test
    public void backClosesSearchThenListThenLeaves() {
        activity.findViewById(R.id.main_action_search).performClick();
        // The first back press closes the search bar and brings the tabs back. The heart button
        // then swaps the tabs for a list, which the next back press closes.
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.main_layout_search));
        assertEquals(View.VISIBLE, visibility(R.id.main_layout_tab));
        activity.findViewById(R.id.main_action_heart).performClick();
        assertEquals(View.GONE, visibility(R.id.main_layout_tab));
        activity.onBackPressed();
        assertEquals(View.VISIBLE, visibility(R.id.main_layout_tab));
        // Back on the tab screen shows a dialog instead of finishing at once; the activity is
        // finishing only after the looper has moved on 1.5 seconds.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }
}
