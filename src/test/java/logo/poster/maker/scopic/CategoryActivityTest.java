/*
 * Starts the launcher under Robolectric and clicks its seven entries in turn. After each click,
 * the next started intent must name that entry's screen. Both arrays must list entries and screens
 * in the same order.
 */
package logo.poster.maker.scopic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import logo.poster.maker.scopic.activity.ArtActivity;
import logo.poster.maker.scopic.activity.CategoryActivity;
import logo.poster.maker.scopic.activity.FashionActivity;
import logo.poster.maker.scopic.activity.GalleryActivity;
import logo.poster.maker.scopic.activity.IconicActivity;
import logo.poster.maker.scopic.activity.LifeStyleActivity;
import logo.poster.maker.scopic.activity.PeopleActivity;
import logo.poster.maker.scopic.activity.ProgramActivity;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void eachEntryStartsItsScreen() {
        CategoryActivity launcher = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        int[] entries = {R.id.btn_iconic, R.id.btn_art, R.id.btn_fashion, R.id.btn_lifestyle,
                R.id.btn_people, R.id.btn_program, R.id.btn_gallery};
        Class<?>[] screens = {IconicActivity.class, ArtActivity.class, FashionActivity.class,
                LifeStyleActivity.class, PeopleActivity.class, ProgramActivity.class, GalleryActivity.class};
        for (int i = 0; i < entries.length; i++) {
            launcher.findViewById(entries[i]).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each click is
            // checked against its own intent and not an earlier one.
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
