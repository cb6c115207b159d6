/*
 * Runs the app's start the way a device would: the splash, the registration service it asks for,
 * then the main screen that follows. It records what that main screen shows. Robolectric only
 * records started services and activities, so the test takes each recorded intent and runs or
 * builds its target itself. The main screen's visible texts go to standard output, and a drawing
 * of its window goes to target/start.png.
 */
package id.paket.tiki;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import id.paket.tiki.gcm.RegistrationIntentService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start example: does the host's part and shows the home screen. Run: mvn -B test -Dtest=StartApp */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        installPlayServices();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent service = shadowOf(app).getNextStartedService();
        // The recorded service intent is handled by hand, and only then is the next activity
        // looked up, since the main screen opens after registration.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        settle();
        Intent main = shadowOf(app).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        printTexts(root);
        // Width and height come from the layout done during setup(). Bitmap.createBitmap throws
        // IllegalArgumentException if either is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's native graphics mode is what lets this draw produce real pixels for the PNG.
        root.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A GONE or INVISIBLE view is skipped together with all its children, so hidden text never
        // prints.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their non-empty text prints too, in
        // depth-first tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
