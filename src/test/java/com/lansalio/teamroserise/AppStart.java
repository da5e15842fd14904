package com.lansalio.teamroserise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lansalio.teamroserise.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the stand-in server and the launcher activity under Robolectric. Prints the
 * login screen's texts and draws it to target/login-screen.png. Run with mvn -B test -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("First screen (" + activity.getClass().getSimpleName() + "):\n" + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/login-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn to " + png.getAbsolutePath());
    }
}
