package com.mirovel.forum;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mirovel.server.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * README's start command: starts the app under Robolectric, its host here, from its launcher as a user would,
 * prints the texts of the screen it reaches and saves a picture of it as target/start.png. Not run by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.device();
        Activity main = AppHost.launch();
        AppHost.allow(main); // the home feed asks for the place
        AppHost.settle(3000);
        View decor = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName() + " ==\n" + AppHost.texts(decor));
        // The decor view must already be laid out, because a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Fresco fades a loaded image in from its first frame on; the next frame shows it
        AppHost.settle(500);
        // This draws again onto the same bitmap after the fade has moved on, and this second frame
        // is the one saved.
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must exist or FileOutputStream
        // throws.
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen saved to " + png.getAbsolutePath());
        // The server is stopped only after the picture is written.
        ForumServer.stop();
    }
}
