/*
 * Stand-in for the phone that starts the app: runs the site stand-in, launches Start in Robolectric
 * (the host), lets the main looper run until the feed has arrived, prints the rows the list shows
 * and writes a PNG of the screen to target/start.png. It is the host's part only, not a test:
 *   mvn -B -q test -Dtest=StartApp
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelio.prefabricatero.R;
import com.lorvelio.prefabricatero.Start;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity start = Robolectric.buildActivity(Start.class).get();
        int port = Uri.parse(start.getString(R.string.site_url)).getPort();
        HttpServer site = SiteServer.start(port, new File("stubs/site"));
        try {
            start = Robolectric.buildActivity(Start.class).setup().get();
            ListView list = (ListView) start.findViewById(R.id.catlist);
            View hint = start.findViewById(R.id.ptxt);
            long deadline = System.currentTimeMillis() + 10000;
            while (list.getAdapter() == null && hint.getVisibility() != View.VISIBLE
                    && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View screen = start.getWindow().getDecorView();
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            if (hint.getVisibility() == View.VISIBLE) {
                System.out.println(((TextView) hint).getText());
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.catname)).getText());
            }
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("Screen: target/start.png");
        } finally {
            site.stop(0);
        }
    }
}
