/*
 * Robolectric tests of the gallery screen over three solid-colour PNG posters that each test first
 * writes into a LogoPoster folder on mocked external storage. A helper opens the gallery, with an
 * optional "path" extra, and the tests find grid cells by file path rather than by position.
 * Together they drive viewing and sharing one poster, long-press selection and deletion,
 * cancelling select mode, the no-storage case, and both ways back to the launcher.
 */
package logo.poster.maker.scopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import logo.poster.maker.scopic.activity.CategoryActivity;
import logo.poster.maker.scopic.activity.GalleryActivity;
import logo.poster.maker.scopic.activity.IconicActivity;
import logo.poster.maker.scopic.model.GridItemModel;
import logo.poster.maker.scopic.util.App;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {
    /**
     * Filled fresh before each test, so deletions in one test never reach another.
     */
    private File[] posters;

    @Before
    public void writePosters() throws Exception {
        // Mounted storage lets the gallery list the folder; the no-storage test overrides this
        // after the files are written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "LogoPoster");
        posters = new File[3];
        for (int i = 0; i < posters.length; i++) {
            // Each poster has its own colour and is 40 px square: i = 0 gives 0x000000, i = 1
            // gives 0x00FF00 and i = 2 gives 0x01FE00.
            posters[i] = TestSupport.writePng(new File(folder, "poster" + i + ".png"), 0x00FF00 * i, 40);
        }
    }

    /**
     * A null path leaves out the extra, so the grid shows, as most tests here expect.
     */
    private static GalleryActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        if (path != null) {
            intent.putExtra("path", path);
        }
        // visible() attaches the window, so the views are laid out and clicks on them reach their
        // listeners.
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().visible().get();
    }

    /**
     * Matches each adapter item's path to the file's absolute path, so the tests never rely on the
     * grid's order; returns -1 when no item matches.
     */
    private static int position(GridView grid, File file) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((GridItemModel) grid.getAdapter().getItem(i)).getPath().equals(file.getAbsolutePath())) {
                return i;
            }
        }
        return -1;
    }

    private static void assertShares(GalleryActivity gallery, File file) {
        gallery.findViewById(R.id.imv_check_share).performClick();
        // getNextStartedActivity removes the intent it returns, so each share click is checked
        // against its own intent.
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void viewShareSelectAndDeletePosters() throws Exception {
        GalleryActivity gallery = open(null);
        GridView grid = (GridView) gallery.findViewById(R.id.gv_image);
        assertEquals(3, grid.getAdapter().getCount());

        // A tap outside select mode opens the poster full size and shows the share menu.
        grid.performItemClick(null, position(grid, posters[0]), 0);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.imv).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.ll_menu_share).getVisibility());
        assertShares(gallery, posters[0]);
        // Leaving the single view must bring the grid back for the selection steps that follow.
        gallery.findViewById(R.id.imv_back_gallery).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());

        int first = position(grid, posters[1]);
        // The long press goes straight to the listener; it starts select mode with posters[1]
        // marked, and the tap that follows adds posters[2].
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, first, first);
        grid.performItemClick(null, position(grid, posters[2]), 0);
        // Lets the grid redraw its cells, so the checkbox state can be read from the views.
        TestSupport.settle();
        // GridView keeps children only for visible cells, so the child index is the adapter
        // position minus the first visible position.
        View marked = grid.getChildAt(first - grid.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, marked.findViewById(R.id.cb).getVisibility());

        gallery.findViewById(R.id.tv_delete).performClick();
        assertFalse(posters[1].exists());
        assertFalse(posters[2].exists());
        assertTrue(posters[0].exists());
        // Only the two selected files go, so the count drops from 3 to 1.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void openedOnAPathSharesThatFile() {
        GalleryActivity gallery = open(posters[2].getAbsolutePath());
        // With a path given, the grid is hidden and that one file is shown and shared.
        assertEquals(View.GONE, gallery.findViewById(R.id.gv_image).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.imv).getVisibility());
        assertShares(gallery, posters[2]);
    }

    @Test
    public void cancelClearsTheSelectionAndLeavesSelectMode() {
        GalleryActivity gallery = open(null);
        GridView grid = (GridView) gallery.findViewById(R.id.gv_image);
        // Entering select mode first makes the tap at position 0 select the item instead of
        // opening it.
        gallery.findViewById(R.id.tv_select_delete).performClick();
        grid.performItemClick(null, 0, 0);
        assertTrue(((GridItemModel) grid.getAdapter().getItem(0)).isSelected());

        gallery.findViewById(R.id.tv_cancel).performClick();
        assertFalse(((GridItemModel) grid.getAdapter().getItem(0)).isSelected());
        // Out of select mode a tap opens the poster.
        grid.performItemClick(null, 0, 0);
        assertFalse(((GridItemModel) grid.getAdapter().getItem(0)).isSelected());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.imv).getVisibility());
    }

    @Test
    public void withoutStorageItSaysSoAndListsNothing() {
        // The posters were already written while mounted, so an empty grid shows that the gallery
        // does not list them without storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        GalleryActivity gallery = open(null);
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) gallery.findViewById(R.id.gv_image)).getAdapter().getCount());
    }

    @Test
    public void backByKeyOrArrowFinishesTheScreensAndOpensTheLauncher() {
        // Both ways back run in one test, each against a freshly built picker and gallery.
        for (boolean byKey : new boolean[]{true, false}) {
            // The gallery reaches the picker through this static field, which it is expected to
            // finish on the way back.
            App.iconicActivity = Robolectric.buildActivity(IconicActivity.class).setup().get();
            GalleryActivity gallery = open(null);
            if (byKey) {
                gallery.onBackPressed();
            } else {
                gallery.findViewById(R.id.imv_back).performClick();
            }
            assertTrue(App.iconicActivity.isFinishing());
            assertTrue(gallery.isFinishing());
            Intent launcher = shadowOf(gallery).getNextStartedActivity();
            assertNotNull(launcher);
            assertEquals(CategoryActivity.class.getName(), launcher.getComponent().getClassName());
        }
    }
}
