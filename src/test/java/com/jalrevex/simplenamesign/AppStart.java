package com.jalrevex.simplenamesign;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import web.ReplacementServer;

/**
 * The start (not part of the test run): runs the app as its host would, with the replacement
 * server of stubs/ behind the web settings, and writes a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File text = File.createTempFile("frame-text", ".txt");
        Files.write(text.toPath(), List.of("Frames from the replacement server"));
        ReplacementServer server = new ReplacementServer(text);
        server.start(0);
        System.setProperty("checkip.url", server.url("/checkip"));
        System.setProperty("frame.text.url", server.url("/text"));
        // The host's part that Robolectric leaves out: the Firebase and lifecycle-process providers.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.jalrevex.simplenamesign.firebaseinitprovider");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.jalrevex.simplenamesign.lifecycle-process");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start-up work, the update check 3 s later included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png; IP address seen: "
                + app.ui.AppPreferences.getIpAddress(activity));
        server.stop();
    }
}
