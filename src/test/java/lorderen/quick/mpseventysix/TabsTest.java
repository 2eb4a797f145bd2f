/*
 * Checks MainActivity's songs, artists and albums tabs under Robolectric with three songs: Beat
 * and Alpha by Ann, Cold by Bob, Beat on album First and the other two on Second. launch grants
 * storage first so the lists fill at start. tap selects a tab, then clicks the row holding the
 * given text, found through the fragment that shows that page. The last test instead launches
 * without storage and grants it later.
 */
package lorderen.quick.mpseventysix;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import lorderen.quick.mpseventysix.activity.MainActivity;
import lorderen.quick.mpseventysix.fragment.AlbumsFragment;
import lorderen.quick.mpseventysix.fragment.ArtistsFragment;
import lorderen.quick.mpseventysix.fragment.SongsFragment1;
import lorderen.quick.mpseventysix.mediaControl.MediaController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.addSong("Beat", "Ann", "First", "/music/beat.mp3", 60000);
        Device.addSong("Alpha", "Ann", "Second", "/music/alpha.mp3", 60000);
        Device.addSong("Cold", "Bob", "Second", "/music/cold.mp3", 60000);
    }

    private static MainActivity launch() {
        // Without this grant, SongsFragment1.songsAdapter stays null, as the last test shows.
        Device.grantStorage();
        MainActivity activity = Device.launch().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Opens tab and taps the row of that page showing text. */
    private static void tap(MainActivity activity, int tab, Class<?> page, String text) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        ShadowLooper.idleMainLooper();
        row(activity, page, text).findViewById(R.id.item).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View row(MainActivity activity, Class<?> page, String text) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                ArrayList<View> found = new ArrayList<>();
                // The fragment's root view is the RecyclerView. findContainingItemView climbs from
                // the first matching text view to its row, and get(0) throws if no view matched.
                fragment.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                return ((RecyclerView) fragment.getView()).findContainingItemView(found.get(0));
            }
        }
        throw new AssertionError(page + " not shown");
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void songsTabListsEverySongAndPlaysTheTappedOne() {
        MainActivity activity = launch();
        assertEquals(3, SongsFragment1.songsAdapter.getItemCount());
        // The section name is the first letter of the title at that position. B at position 1
        // means the list is not in insertion order, which would put Alpha there.
        assertEquals("B", SongsFragment1.songsAdapter.getSectionName(1));
        tap(activity, 0, SongsFragment1.class, "Cold");
        assertEquals("Cold", MediaController.getInstance().getPlayingSongDetail().getTitle());
        assertEquals("Cold", text(activity, R.id.main_song_title));
        // The playing song's row is marked with the transDark200 background colour.
        ColorDrawable highlight = (ColorDrawable) row(activity, SongsFragment1.class, "Cold").getBackground();
        assertEquals(activity.getResources().getColor(R.color.transDark200), highlight.getColor());
    }

    @Test
    public void artistTapShowsHisSongs() {
        MainActivity activity = launch();
        tap(activity, 1, ArtistsFragment.class, "Ann");
        assertEquals("Ann", text(activity, R.id.artistsName));
        // Ann has two of the three songs, so her page lists 2.
        assertEquals("2 Songs", text(activity, R.id.artistsNumSongs));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.main_rv)).getAdapter().getItemCount());
    }

    @Test
    public void albumTapShowsItsSongs() {
        MainActivity activity = launch();
        tap(activity, 2, AlbumsFragment.class, "Second");
        assertEquals("Second", text(activity, R.id.albumName));
        assertEquals("2 Songs", text(activity, R.id.albumSongs));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.main_rv)).getAdapter().getItemCount());
    }

    @Test
    public void listsFillOnTheResumeAfterStorageIsGranted() {
        ActivityController<MainActivity> controller = Device.launch();
        ShadowLooper.idleMainLooper();
        // Without the permission no list loads, and the activity asks for read storage.
        assertNull(SongsFragment1.songsAdapter);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
        Device.grantStorage();
        // The lists fill on the resume after the grant, with no relaunch.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(3, SongsFragment1.songsAdapter.getItemCount());
    }
}
