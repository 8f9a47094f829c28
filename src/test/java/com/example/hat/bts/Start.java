package com.example.hat.bts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hat.bts.Activity.MRDMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start. Robolectric stands in for the handheld, a 360 by 720 dp screen here: this does the
 * host's part and no more. It mounts the storage card, launches MRDMainActivity and works its
 * screen as a user would, then prints the visible texts and saves target/screen.png. Options, as
 * system properties: -Dpassword=PWD types it and presses Login; -Dreadings=FILE and -Dgroups=FILE
 * press that import button and answer the file picker with FILE; -Dpress=ID,ID presses views by
 * their id names. Its name is outside surefire's default includes, so only -Dtest=Start runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Start {

    /** Mounts the storage card and starts the app's activity. */
    public static MRDMainActivity launch() {
        // The state is set before setup(), because setup() runs create, start and resume at once,
        // and a check of the card in any of them would see it unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.buildActivity(MRDMainActivity.class).setup().get();
    }

    /** Presses the view if the user can see it; a hidden view can't be pressed. */
    public static boolean press(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown() is false when this view or any ancestor is not visible. performClick() alone
        // would fire even on a hidden view.
        if (view == null || !view.isShown()) {
            System.out.println("cannot press " + activity.getResources().getResourceEntryName(id) + ": not on the screen");
            return false;
        }
        return view.performClick();
    }

    /** Types the password and presses Login. */
    public static void login(Activity activity, String password) {
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        press(activity, R.id.login);
    }

    /** Presses an import button and answers the system's file picker with the file. */
    public static void pick(Activity activity, int button, File file) {
        if (press(activity, button)) {
            ShadowActivity shadow = shadowOf(activity);
            // This needs the pressed button to have started an activity for result. The result
            // goes back under that intent's request code, as the picker's answer would.
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(file)));
        }
    }

    /** Measures and lays the screen out at the display's size, as the next frame would. */
    public static View layout(Activity activity) {
        // Idling runs the work that clicks posted to the main thread, so the measured screen shows
        // their effect.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // With EXACTLY at the display's pixels, 360 by 720 dp at density 2 lays out as 720 by 1440
        // pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        return decor;
    }

    @Test
    public void start() throws IOException {
        MRDMainActivity activity = launch();
        if (System.getProperty("password") != null) {
            login(activity, System.getProperty("password"));
        }
        if (System.getProperty("readings") != null) {
            pick(activity, R.id.import_readings, new File(System.getProperty("readings")));
        }
        if (System.getProperty("groups") != null) {
            pick(activity, R.id.import_groups, new File(System.getProperty("groups")));
        }
        if (System.getProperty("press") != null) {
            // Spaces around names are trimmed, and a trailing comma adds no name. An empty name in
            // the middle finds no id and is reported.
            for (String name : System.getProperty("press").split(",")) {
                int id = activity.getResources().getIdentifier(name.trim(), "id", activity.getPackageName());
                // getIdentifier returns 0 when no id of that name exists in the package.
                if (id == 0) {
                    System.out.println("cannot press " + name + ": no view has that id");
                } else {
                    press(activity, id);
                }
            }
        }

        View decor = layout(activity);
        // Keys are window y in pixels, so the TreeMap prints lines from top to bottom.
        Map<Integer, List<String>> lines = new TreeMap<Integer, List<String>>();
        collect(decor, lines, null);
        for (List<String> line : lines.values()) {
            System.out.println(String.join("  ", line));
        }
        // Prints "null" when no toast was shown.
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /**
     * Collects the texts the user sees by their height on the screen, those in one container on
     * one line and a list row on one line; a text field shows its hint, never what was typed.
     */
    private static void collect(View view, Map<Integer, List<String>> lines, List<String> row) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = view instanceof EditText ? ((EditText) view).getHint() : ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                (row != null ? row : line(lines, (View) view.getParent())).add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group instanceof ListView) {
                    List<String> texts = new ArrayList<String>();
                    collect(group.getChildAt(i), lines, texts);
                    // A row with no texts still adds an empty entry at its height.
                    line(lines, group.getChildAt(i)).add(String.join("  ", texts));
                } else {
                    collect(group.getChildAt(i), lines, row);
                }
            }
        }
    }

    private static List<String> line(Map<Integer, List<String>> lines, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Texts whose keys share a y merge into one line, even across containers.
        return lines.computeIfAbsent(at[1], y -> new ArrayList<String>());
    }
}
