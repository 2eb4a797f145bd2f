package lorderen.quick.mpseventysix;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import lorderen.quick.mpseventysix.activity.MainActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        Device.setUp();
    }

    @Test
    public void launchShowsTabs() {
        Device.addSong("Alpha", "Ann", "First", "/music/alpha.mp3", 60000);
        MainActivity activity = Device.launch().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout_tab).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
    }
}
