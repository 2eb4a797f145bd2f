package lorderen.quick.mpseventysix;

import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import lorderen.quick.mpseventysix.activity.EqualizerActivity;
import lorderen.quick.mpseventysix.activity.MainActivity;
import lorderen.quick.mpseventysix.dbHelper.PresetDBHelper;
import lorderen.quick.mpseventysix.helper.Pref;
import lorderen.quick.mpseventysix.mediaControl.MediaController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    @Before
    public void setUp() throws Exception {
        Device.setUp();
    }

    @Test
    public void tappedPresetIsStoredAndAppliedAgainAtStart() {
        MainActivity activity = Device.launch().get();
        activity.findViewById(R.id.main_action_preset).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView presets = ShadowDialog.getLatestDialog().findViewById(R.id.presets_rv);
        assertEquals(10, presets.getAdapter().getItemCount());
        View dance = presets.getChildAt(2);
        assertEquals("Dance", ((TextView) dance).getText().toString());
        // A tap is sent as a down and an up touch at one point just inside the Dance row, so the
        // list's own touch handling picks the row.
        presets.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, dance.getTop() + 1, 0));
        presets.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, dance.getTop() + 1, 0));
        // The stored preset is 3, while the tapped row sits at position 2.
        assertEquals(3, Pref.getPreset(activity));
        Equalizer equalizer = MediaController.getInstance().mEqualizer;
        assertEquals(600, equalizer.getBandLevel((short) 0));
        // Band 0 is set back to 0 before relaunching, so reading 600 again shows that the launch
        // applied the stored preset.
        equalizer.setBandLevel((short) 0, (short) 0);
        Device.launch();
        assertEquals(600, equalizer.getBandLevel((short) 0));
        assertEquals(10, PresetDBHelper.getInstance(activity).getPresets().size());
    }

    @Test
    public void movingBandControlSetsItsLevel() {
        MainActivity activity = Device.launch().get();
        Equalizer equalizer = MediaController.getInstance().mEqualizer;
        activity.findViewById(R.id.main_action_equlizer).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        EqualizerActivity screen = Robolectric.buildActivity(EqualizerActivity.class, intent).setup().get();
        SeekBar band1 = (SeekBar) ((ViewGroup) screen.findViewById(R.id.equalizer_bands)).getChildAt(3);
        // Progress is the level offset by the +-15 dB range that Device.launch sets, in millibels:
        // level 0 shows as 1500, and progress 1000 gives 1000 - 1500 = -500.
        assertEquals(1500, band1.getProgress());
        band1.setProgress(1000);
        assertEquals(-500, equalizer.getBandLevel((short) 1));
    }
}
