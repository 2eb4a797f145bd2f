/*
 * Builds the equalizer screen at runtime. For each band of the equalizer that MediaController
 * holds, it adds a frequency label and a seek bar to the equalizer_bands layout. Moving a bar
 * writes that band's level straight back to the equalizer. onCreate reads the band count and range
 * from mEqualizer at once, so setEqualizer must have created it before this screen opens.
 */
package lorderen.quick.mpseventysix.activity;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import lorderen.quick.mpseventysix.R;
import lorderen.quick.mpseventysix.mediaControl.MediaController;

/**
 * One seek bar per band of the player's equalizer, labelled with the band's centre frequency.
 * Moving a bar sets that band's level.
 */
public class EqualizerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        findViewById(R.id.equalizer_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayout bands = findViewById(R.id.equalizer_bands);
        final Equalizer equalizer = MediaController.getInstance().mEqualizer;
        // Levels lie in millibels between range[0] and range[1], while a seek bar starts at 0, so
        // min is subtracted going in and added back coming out. For example, a range of
        // -1500..1500 gives a max of 3000, and a level of 300 shows as progress 1800.
        short[] range = equalizer.getBandLevelRange();
        final short min = range[0];
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            // A final copy is needed because the anonymous listener cannot capture the loop
            // variable, which changes.
            final short b = band;
            // getCenterFreq is in milliherz, so dividing by 1000 gives Hz. 60000 becomes 60 Hz,
            // and 14000000 becomes 14000 Hz, which shows as 14 kHz. Integer division drops
            // fractions, so 3600 Hz reads as 3 kHz.
            int hz = equalizer.getCenterFreq(band) / 1000;
            TextView label = new TextView(this);
            label.setText(hz < 1000 ? hz + " Hz" : hz / 1000 + " kHz");
            bands.addView(label);
            SeekBar seekBar = new SeekBar(this);
            seekBar.setMax(range[1] - min);
            seekBar.setProgress(equalizer.getBandLevel(band) - min);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The level is applied on every progress change, not only on release, so the
                    // sound follows the drag.
                    equalizer.setBandLevel(b, (short) (progress + min));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(seekBar);
        }
    }
}
