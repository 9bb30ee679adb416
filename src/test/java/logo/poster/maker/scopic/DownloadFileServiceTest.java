/*
 * Checks that the service for one category asks the download manager only for the numbered files
 * not already on disk. After the last of its downloads completes, it must hide the progress dialog
 * and start the category screen. The test sets up the shared state the service reads: the art
 * counters, the dialog and an unset App.artActivity.
 */
package logo.poster.maker.scopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logo.poster.maker.scopic.activity.ArtActivity;
import logo.poster.maker.scopic.activity.CategoryActivity;
import logo.poster.maker.scopic.service.DownloadFileService;
import logo.poster.maker.scopic.util.App;
import logo.poster.maker.scopic.util.Default;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileServiceTest {

    @Test
    public void downloadsTheMissingFilesAndOpensTheScreenAfterTheLast() throws Exception {
        CategoryActivity caller = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Where the downloads of art1 land.
        File files = caller.getExternalFilesDir("YXJ0Lw==art1/");
        // Files 1 and 3 already exist, so of the five only 2, 4 and 5 should be requested.
        new File(files, "1.png").createNewFile();
        new File(files, "3.png").createNewFile();
        App.artActivity = null;
        CategoryActivity.countArt = 0;
        // Three downloads are expected, one for each missing file.
        CategoryActivity.sumArt = 3;
        CategoryActivity.progressDialog = new ProgressDialog(caller);
        CategoryActivity.progressDialog.show();

        new DownloadFileService(caller, "YXJ0Lw==", 5, 1, "art1").onStartDownload();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) caller.getSystemService(Context.DOWNLOAD_SERVICE));
        TestSupport.waitFor(() -> downloads.getRequestCount() == 3);
        List<Uri> asked = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        // Request ids need not be consecutive, so ids are scanned upward until three requests are
        // found, and each id is kept for the completion broadcasts.
        for (long id = 0; asked.size() < 3; id++) {
            if (downloads.getRequest(id) != null) {
                asked.add(shadowOf(downloads.getRequest(id)).getUri());
                ids.add(id);
            }
        }
        for (String missing : new String[]{"2.png", "4.png", "5.png"}) {
            assertTrue(asked.contains(Uri.parse(Default.linkDefault + "YXJ0Lw==art1/" + missing)));
        }

        // Another download of the app ends among them and is not counted.
        ids.add(2, 1000L);
        // No screen may start before any broadcast. The foreign id 1000 sits third of four; if it
        // were counted, the third broadcast would already reach the expected 3, and the check
        // before the fourth would fail.
        for (long id : ids) {
            assertNull(shadowOf(caller).peekNextStartedActivity());
            caller.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            TestSupport.settle();
        }
        assertFalse(CategoryActivity.progressDialog.isShowing());
        assertEquals(ArtActivity.class.getName(),
                shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }
}
