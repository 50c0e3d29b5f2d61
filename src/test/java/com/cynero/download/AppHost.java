/*
 * Resolves the launcher activity from the package manager and builds it with either the launch
 * intent or a VIEW intent pinned to the same component. It drains the main looper, then walks the
 * decor view depth-first into a text tree and draws it into a PNG. The qualifiers fix a 360 by 640
 * dp xhdpi screen, which the 2x xhdpi density makes 720 by 1280 pixels.
 */
package com.cynero.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: the manifest's application is created, its launcher
 * activity is launched (with -Dapp.url=ADDRESS handed to it as a VIEW intent's address), and the screen
 * it shows is printed as a view tree and saved as target/screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An absent or empty property keeps the plain launch intent; otherwise the VIEW intent
        // gets the launcher's component so it reaches the same activity.
        String url = System.getProperty("app.url", "");
        Intent intent = url.isEmpty() ? launch
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setComponent(launch.getComponent());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs queued main-thread work, such as posted layout and callbacks, so the tree and the
        // image show the settled screen.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder(screen.getName()).append('\n');
        print(root, "", tree);
        System.out.println(tree);

        // The size comes from the laid-out decor view; createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; without a target directory
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }

    /**
     * Appends one line per view: the simple class name, the id's resource entry name, any
     * non-empty text in quotes, and " gone" or " invisible" when hidden. It then recurses into
     * children two spaces deeper, e.g. a visible TextView with id title and text Hi prints
     * 'TextView id=title text="Hi"'.
     */
    private static void print(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                out.append(" id=").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        out.append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible");
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
