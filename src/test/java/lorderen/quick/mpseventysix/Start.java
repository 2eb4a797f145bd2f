package lorderen.quick.mpseventysix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric, as the device would with the songs of the file named by
 * -Dsongs (a line each: title | artist | album | path, each song three minutes long), and saves a
 * screenshot. Not part of the test run: mvn -B -q test -Dtest=Start -Dsongs=songs.txt
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Device.setUp();
        for (String line : Files.readAllLines(new File(System.getProperty("songs", "songs.txt")).toPath(), StandardCharsets.UTF_8)) {
            String[] song = line.split("\\s*\\|\\s*");
            if (song.length == 4) {
                Device.addSong(song[0].trim(), song[1], song[2], song[3].trim(), 180000);
            }
        }
        Device.grantStorage();
        View screen = Device.launch().get().getWindow().getDecorView();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
