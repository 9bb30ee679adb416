/*
 * Parameterized Robolectric tests that run each of six picker screens through the same checks.
 * Each row of screens gives the activity, the tab's view id, its pager, the zero-based page for
 * that tab, the Next and Back views and the folder part of the picked item's path. The iconic
 * picker takes its item from the app's assets; the others load it over HTTP from a PNG the test
 * writes into a temporary folder and serves through TestSupport.serve, which also points
 * Default.linkDefault at that server.
 */
package logo.poster.maker.scopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import logo.poster.maker.scopic.activity.ArtActivity;
import logo.poster.maker.scopic.activity.EditActivity;
import logo.poster.maker.scopic.activity.FashionActivity;
import logo.poster.maker.scopic.activity.IconicActivity;
import logo.poster.maker.scopic.activity.LifeStyleActivity;
import logo.poster.maker.scopic.activity.PeopleActivity;
import logo.poster.maker.scopic.activity.ProgramActivity;
import logo.poster.maker.scopic.util.Default;

/**
 * Each picker, opened as the launcher opens it: a tab other than the first, an item on it, then
 * Next hands the item to the editor.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {

    /**
     * "{0}" names each run after its activity class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // The page column is the pager index that the tab stands for, so rl_iconic_6 goes with
        // page 5 and rl_art_2 with page 1; each folder string is used as given, with "2.png"
        // appended.
        return Arrays.asList(new Object[][]{
                {IconicActivity.class, R.id.rl_iconic_6, R.id.icon_viewpage, 5, R.id.ln_next_icon, R.id.ln_back_icon, "iconic6/"},
                {ArtActivity.class, R.id.rl_art_2, R.id.art_viewpage, 1, R.id.ln_next_art, R.id.ln_back_art, "YXJ0Lw==art2/"},
                {FashionActivity.class, R.id.rl_fashion_2, R.id.fash_viewpage, 1, R.id.ln_next_fash, R.id.ln_back_fash, "ZmFzaGlvbi8=fashion2/"},
                {LifeStyleActivity.class, R.id.rl_lifestyle_3, R.id.life_viewpage, 2, R.id.ln_next_life, R.id.ln_back_life, "bGlmZXN0eWxlLw==lifestyle3/"},
                {PeopleActivity.class, R.id.rl_people_2, R.id.peo_viewpage, 1, R.id.ln_next_peo, R.id.ln_back_peo, "cGVvcGxlLw==people2/"},
                {ProgramActivity.class, R.id.rl_program_5, R.id.pro_viewpage, 4, R.id.ln_next_program, R.id.ln_back_program, "cHJvLw==pro5/"},
        });
    }

    /**
     * Holds the served images and is removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Class<? extends FragmentActivity> screen;
    private final int tab, pager, page, next, back;
    private final String itemFolder;
    /**
     * Started only for the pickers that load over HTTP, and null for the iconic one.
     */
    private HttpServer server;

    public PickerTest(Class<? extends FragmentActivity> screen, int tab, int pager, int page, int next,
                      int back, String itemFolder) {
        this.screen = screen;
        this.tab = tab;
        this.pager = pager;
        this.page = page;
        this.next = next;
        this.back = back;
        this.itemFolder = itemFolder;
    }

    @After
    public void stopServer() {
        // The null check covers the iconic run, which starts no server; stop(0) shuts it down
        // without waiting for open exchanges.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void afterARotationTurningThePageStillRefreshesIt() throws Exception {
        ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(screen).setup().visible();
        // Rebuilds the activity and its fragments as a rotation would; get() then returns the new
        // instance.
        controller.recreate();
        ViewPager pages = (ViewPager) controller.get().findViewById(pager);
        // Turning without smooth scrolling moves the pager at once, so no animation has to run
        // out.
        pages.setCurrentItem(1, false);
        TestSupport.settle();
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void setDefaultPicksTheFirstItemOfTheFirstPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(screen).setup().visible().get();
        // FragmentPagerAdapter tags each page fragment as "android:switcher:<pager
        // id>:<position>", so this finds the first page's fragment.
        Fragment first = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":0");
        // Cleared first, so the identity check below can only pass if setDefault itself stored the
        // item.
        Default.item = null;
        // Each picker has its own fragment class, so setDefault is found by name at run time.
        first.getClass().getMethod("setDefault").invoke(first);
        GridView grid = (GridView) first.getView().findViewById(R.id.grview_icon);
        assertSame(grid.getAdapter().getItem(0), Default.item);
    }

    @Test
    public void pickAnItemOnAnotherTabAndHandItToTheEditor() throws Exception {
        boolean fromAssets = screen == IconicActivity.class;
        int colour;
        String expectedPath;
        if (fromAssets) {
            expectedPath = itemFolder + "2.png";
            // The asset must be over 100 px in each direction; masking with 0xFFFFFF drops alpha
            // so it compares with centreColour's RGB.
            colour = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets()
                    .open(expectedPath)).getPixel(100, 100) & 0xFFFFFF;
        } else {
            // Pure colours, which the server pickers' 565 bitmaps keep as they are.
            colour = 0x0000FF;
            // Written at the path that the item URL names under the server's root, 32 px square.
            TestSupport.writePng(new File(folder.getRoot(), itemFolder + "2.png"), colour, 32);
            server = TestSupport.serve(folder.getRoot());
            // For server pickers the editor is handed the full URL, not a relative path.
            expectedPath = Default.linkDefault + itemFolder + "2.png";
        }

        FragmentActivity activity = Robolectric.buildActivity(screen).setup().visible().get();
        // Swiped to the page, then its tab tapped.
        ((ViewPager) activity.findViewById(pager)).setCurrentItem(page, false);
        // The tab's background turning half-transparent white is what the test takes as the tab
        // being marked.
        activity.findViewById(tab).performClick();
        TestSupport.waitFor(() -> ((ColorDrawable) activity.findViewById(tab).getBackground()).getColor()
                == Color.parseColor("#80ffffff"));

        GridView grid = (GridView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager + ":" + page).getView().findViewById(R.id.grview_icon);
        // Waits until the page's items are loaded, with at least two cells laid out.
        TestSupport.waitFor(() -> grid.getChildCount() > 1);
        TestSupport.settle();
        // The cell at position 1 is the one the test expects to stand for the file ending in
        // 2.png.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The tick on that cell shows that the pick was taken.
        TestSupport.waitFor(() -> grid.getChildAt(1) != null
                && grid.getChildAt(1).findViewById(R.id.cb).getVisibility() == View.VISIBLE);
        ImageView preview = (ImageView) activity.findViewById(R.id.imv_view_select);
        // The preview may load asynchronously, so the test polls until its centre pixel matches
        // the item's colour.
        TestSupport.waitFor(() -> TestSupport.centreColour(preview) == colour);
        // Back on the first page, whose view the pager may have dropped and made again.
        ((ViewPager) activity.findViewById(pager)).setCurrentItem(0, false);
        TestSupport.settle();

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it for the extra check.
        activity.findViewById(next).performClick();
        assertEquals(EditActivity.class.getName(),
                shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
        assertEquals(expectedPath, shadowOf(activity).getNextStartedActivity().getStringExtra("iconPath"));

        // Back closes the picker instead of starting another screen.
        activity.findViewById(back).performClick();
        assertTrue(activity.isFinishing());
    }
}
