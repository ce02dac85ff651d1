package com.dralavan.psa;

import static com.dralavan.psa.AppHost.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dralavan.psa.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the server replacement on loopback, then MainActivity started by the
 * launcher intent on a phone with network and a Google account, up to its first screen. Prints that
 * screen's texts and writes target/start-screen.png. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        startServer();
        setUpDevice();
        MainActivity activity = startToLogin();
        View screen = activity.getWindow().getDecorView();
        System.out.println("First screen: " + texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
