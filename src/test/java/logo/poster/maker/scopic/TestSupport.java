package logo.poster.maker.scopic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import imageserver.ImageServer;
import logo.poster.maker.scopic.util.Default;

/**
 * What the tests share: images they write, the stub image server, and waiting for the app's
 * background work to land on the main looper.
 */
final class TestSupport {

    /**
     * Writes a square PNG of one colour (RGB, opaque).
     */
    static File writePng(File file, int rgb, int size) throws IOException {
        // TYPE_INT_RGB has no alpha channel, so every pixel is opaque.
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        // Creates the parent folders the callers name. ImageIO.write throws if they are still
        // missing.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Starts the stub image server on a free loopback port over folder, and points the app at it.
     */
    static HttpServer serve(File folder) throws IOException {
        // Port 0 takes a free port, so the real one is read back for the URL.
        HttpServer server = ImageServer.start(folder, 0);
        // Ends in "/" because callers append folder and file name.
        Default.linkDefault = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return server;
    }

    /**
     * Lets the AsyncTasks queued so far finish, and runs what they posted to the main looper.
     */
    static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // AsyncTask.execute uses the serial executor, so the latch opens only after every task
        // queued before it has run. If one of them never ends, this waits forever.
        AsyncTask.execute(done::countDown);
        done.await();
        // Past the next frames too, so that layout passes run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of settle plus 20 ms, about 5 s or more, before the final assert
        // fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            settle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The RGB at the centre of what the image view shows now (the newest layer of a cross-fade),
     * or -1 when it shows nothing.
     */
    static int centreColour(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            TransitionDrawable fade = (TransitionDrawable) shown;
            // The last layer is the newest one in the fade.
            shown = fade.getDrawable(fade.getNumberOfLayers() - 1);
        }
        // Nothing to draw before layout, or with no drawable.
        if (shown == null || view.getWidth() == 0) {
            return -1;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, view.getWidth(), view.getHeight());
        shown.draw(new Canvas(bitmap));
        // Alpha is masked off to compare with 0xRRGGBB values.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2) & 0xFFFFFF;
    }

    private TestSupport() {
    }
}
