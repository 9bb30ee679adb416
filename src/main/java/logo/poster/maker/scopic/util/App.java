package logo.poster.maker.scopic.util;

import android.app.Activity;

import logo.poster.maker.scopic.activity.ArtActivity;
import logo.poster.maker.scopic.activity.FashionActivity;
import logo.poster.maker.scopic.activity.GalleryActivity;
import logo.poster.maker.scopic.activity.IconicActivity;
import logo.poster.maker.scopic.activity.LifeStyleActivity;
import logo.poster.maker.scopic.activity.PeopleActivity;
import logo.poster.maker.scopic.activity.ProgramActivity;

/**
 * The screens that register themselves in onCreate, so that others can refresh or finish them.
 */
public class App {
    /**
     * Each field holds the screen last registered of its type. finishApp reads them all.
     */
    public static ArtActivity artActivity;
    public static FashionActivity fashionActivity;
    public static LifeStyleActivity lifeStyleActivity;
    public static PeopleActivity peopleActivity;
    public static ProgramActivity programActivity;
    public static IconicActivity iconicActivity;
    public static GalleryActivity galleryActivity;

    /**
     * True while the app is unpaid; the billing stand-in never reports a purchase.
     */
    public static boolean showAds = true;

    /**
     * Finishes every registered screen that is still set.
     */
    public static void finishApp() {
        // Screens are finished in this order.
        Activity[] screens = {artActivity, fashionActivity, lifeStyleActivity,
                peopleActivity, programActivity, iconicActivity, galleryActivity};
        for (Activity screen : screens) {
            // Screens that were never registered are null and are skipped.
            if (screen != null) {
                screen.finish();
            }
        }
    }
}
