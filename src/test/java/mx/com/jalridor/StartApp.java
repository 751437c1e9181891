package mx.com.jalridor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import mx.com.jalridor.activities.GBMLoginActivity;
import mx.com.jalridor.activities.GBMSplashScreenActivity;

/**
 * The app's start (README): the splash runs its course against the fund-service stand-in, and the
 * login screen's texts are printed and drawn to target/login-screen.png. Run by name; not a test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends FundsTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("Servicio de fondos (stand-in): " + server.url());
        Robolectric.buildActivity(GBMSplashScreenActivity.class).setup();
        GBMLoginActivity login = follow(GBMLoginActivity.class);
        View screen = login.getWindow().getDecorView();
        System.out.println("Pantalla de inicio de sesión:");
        for (String text : screenTexts(login)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Captura: target/login-screen.png");
    }
}
