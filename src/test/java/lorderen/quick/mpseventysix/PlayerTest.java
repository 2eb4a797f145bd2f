/*
 * Plays songs through MainActivity's bar, song list and media notification under Robolectric,
 * using three one-minute songs by Ann listed as Alpha, Beta and Gamma. setUp opens Ann's list, and
 * tapRow starts a row. title, playing and icon read the bar's title, the shared player's state and
 * the play button's image. The tests idle the main looper for a time to let that much playback
 * pass, with song lengths set by Device.addSong. row and tapMenu are static so MainScreenTest can
 * use them too.
 */
package lorderen.quick.mpseventysix;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import lorderen.quick.mpseventysix.activity.MainActivity;
import lorderen.quick.mpseventysix.mediaControl.MediaController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.addSong("Alpha", "Ann", "First", "/music/alpha.mp3", 60000);
        Device.addSong("Beta", "Ann", "First", "/music/beta.mp3", 60000);
        Device.addSong("Gamma", "Ann", "First", "/music/gamma.mp3", 60000);
        controller = Device.launch();
        activity = controller.get();
        // The stand-in numbers artists from 1; this is what tapping Ann in the Artists tab does.
        activity.showSingleArtist(1, "Ann", "");
        ShadowLooper.idleMainLooper();
    }

    static RecyclerView.ViewHolder row(MainActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.main_rv);
        // Without a window the list is never laid out, so it is measured and laid out by hand to
        // make view holders; a row outside this 480 by 800 area gives null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private void tapRow(int position) {
        row(activity, position).itemView.findViewById(R.id.item).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.main_song_title)).getText().toString();
    }

    private boolean playing() {
        return MediaController.audioPlayer.isPlaying();
    }

    private int icon() {
        ImageButton playPause = activity.findViewById(R.id.playPause);
        // The resource id the drawable was created from tells the play image from the pause image.
        return shadowOf(playPause.getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowPlaysAndBarStepsWithClamps() {
        tapRow(0);
        assertEquals("Alpha", title());
        assertTrue(playing());
        // Previous on the first song stays on Alpha.
        click(R.id.player_prev);
        assertEquals("Alpha", title());
        // Ten seconds of playback pass, so resuming after the pause must continue at 10000 ms or
        // later rather than restart.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        click(R.id.playPause);
        assertFalse(playing());
        assertEquals(R.drawable.ic_bt_play, icon());
        click(R.id.playPause);
        assertTrue(playing());
        assertTrue(MediaController.audioPlayer.getCurrentPosition() >= 10000);
        click(R.id.playPause);
        // Next while paused moves to Beta without starting it.
        click(R.id.player_next);
        assertEquals("Beta", title());
        assertFalse(playing());
        // Two more Next taps stop at the last song, Gamma, instead of wrapping.
        click(R.id.player_next);
        click(R.id.player_next);
        assertEquals("Gamma", title());
        click(R.id.playPause);
        assertTrue(playing());
        assertEquals(R.drawable.ic_bt_pause, icon());
    }

    @Test
    public void songEndStartsTheNext() throws Exception {
        tapRow(1);
        // 61 s is past Beta's 60000 ms length, so its end starts Gamma. The same wait on the last
        // song keeps Gamma rather than wrapping to Alpha.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("Gamma", title());
        assertTrue(playing());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("Gamma", title());
        // Previous from the notification still steps back after the list has run out.
        send(notification(), "Previous");
        assertEquals("Beta", title());
    }

    @Test
    public void favouritesAddAndRemoveAndStay() throws Exception {
        row(activity, 1).itemView.findViewById(R.id.li_ib_more).performClick();
        tapMenu("Add to favourites");
        // Relaunching after Device.restart shows that the favourite was stored, not only held in
        // static state.
        activity.finish();
        Device.restart();
        activity = Device.launch().get();
        click(R.id.main_action_heart);
        TextView count = activity.findViewById(R.id.numFavSongs);
        // One favourite is shown as " 1 Song", with a leading space; removing the last one shows
        // No Favourites.
        assertEquals(" 1 Song", count.getText().toString());
        RecyclerView.ViewHolder beta = row(activity, 0);
        assertEquals("Beta", ((TextView) beta.itemView.findViewById(R.id.songTitle)).getText());
        beta.itemView.findViewById(R.id.li_ib_more).performClick();
        tapMenu("Remove from favourites");
        assertEquals("No Favourites", count.getText().toString());
    }

    /** Taps the item of the popup menu now showing that has this title. */
    static void tapMenu(String title) {
        // Idles first so the popup opened by the earlier click is showing. Each item is compared
        // by its toString text, and a title that matches nothing fails the test.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(title)) {
                // Clicks the item as a list item, with i as both position and id; no item view is
                // passed.
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void searchFiltersByTitle() {
        click(R.id.main_action_search);
        RecyclerView rv = activity.findViewById(R.id.main_rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.main_action_et_search)).setText("aLP");
        // The filter updates after the text change rather than at once, so this idles in 20 ms
        // steps, up to 100 times, until one row is left. The match ignores case, since "aLP" finds
        // Alpha.
        for (int i = 0; i < 100 && rv.getAdapter().getItemCount() != 1; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals("Alpha", ((TextView) row(activity, 0).itemView.findViewById(R.id.songTitle)).getText());
        tapRow(0);
        assertEquals("Alpha", title());
        assertTrue(playing());
        activity.onBackPressed();
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.main_layout_search).getVisibility());
    }

    @Test
    public void notificationActionsMoveThePlayer() throws Exception {
        tapRow(1);
        controller.pause().resume();
        Notification notification = notification();
        assertEquals("Beta", notification.extras.getString(Notification.EXTRA_TITLE));
        send(notification, "Pause");
        assertFalse(playing());
        assertEquals(R.drawable.ic_bt_play, icon());
        send(notification, "Play");
        assertTrue(playing());
        send(notification, "Next");
        assertEquals("Gamma", title());
        // Two Previous taps from Gamma lead back to Alpha.
        send(notification, "Previous");
        send(notification, "Previous");
        assertEquals("Alpha", title());
        // After 5 s of Alpha, Close stops playback and removes every notification. Play then
        // restarts under 1000 ms, so Close drops the position rather than pausing.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        send(notification, "Close");
        assertFalse(playing());
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());
        send(notification, "Play");
        assertTrue(playing());
        assertTrue(MediaController.audioPlayer.getCurrentPosition() < 1000);
    }

    private NotificationManager manager() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notification() {
        // Takes the first posted notification; with none showing, get(0) throws.
        return shadowOf(manager()).getAllNotifications().get(0);
    }

    /**
     * Fires the pending intent of every action whose title matches, then idles so the work it
     * triggers runs; an unknown title sends nothing.
     */
    private static void send(Notification notification, String action) throws Exception {
        for (Notification.Action a : notification.actions) {
            if (a.title.equals(action)) {
                a.actionIntent.send();
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
