package com.norrira.cellcomtv;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrira.cellcomtv.activities.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Properties;

/**
 * The start command (README, "Start"): {@code mvn -B test -Dtest=StartApp}. The default test run skips
 * this class (its name is no test name). Under Robolectric, against the local backend, it launches the
 * launcher activity, follows the program from Splash to the main screen, prints the texts the screen
 * shows and writes a PNG of it to the build directory (target/start-screen.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = startApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View screen = main.getWindow().getDecorView();
        System.out.println("---- " + main.getClass().getSimpleName() + " shows:");
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // into the build directory, where Robolectric's test config names the resource apk
        Properties config = new Properties();
        config.load(StartApp.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
        File png = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screen image: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
            return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
