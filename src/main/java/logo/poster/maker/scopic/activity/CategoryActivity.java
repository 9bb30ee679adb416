package logo.poster.maker.scopic.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import logo.poster.maker.scopic.R;

/**
 * The launcher: one entry for each category of images and one for the saved posters.
 */
public class CategoryActivity extends Activity implements View.OnClickListener {

    /**
     * Completed downloads and the number expected, per category; DownloadFileService counts and
     * compares them, and dismisses progressDialog when a category is complete.
     */
    public static int countArt, sumArt, countFash, sumFash, countLife, sumLife, countPeo, sumPeo,
            countPro, sumPro;
    public static ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Entries and screens pair by index, so both arrays must keep the same order and length.
        // CategoryActivityTest clicks them in this order.
        int[] entries = {R.id.btn_iconic, R.id.btn_art, R.id.btn_fashion, R.id.btn_lifestyle,
                R.id.btn_people, R.id.btn_program, R.id.btn_gallery};
        Class<?>[] screens = {IconicActivity.class, ArtActivity.class, FashionActivity.class,
                LifeStyleActivity.class, PeopleActivity.class, ProgramActivity.class, GalleryActivity.class};
        for (int i = 0; i < entries.length; i++) {
            View entry = findViewById(entries[i]);
            // The tag carries the target class, so one listener serves every entry.
            entry.setTag(screens[i]);
            entry.setOnClickListener(this);
        }
    }

    /**
     * Starts the screen that the entry's tag names.
     */
    @Override
    public void onClick(View v) {
        // Only views tagged in onCreate reach here, so the cast always gets one of the screens.
        startActivity(new Intent(this, (Class<?>) v.getTag()));
        overridePendingTransition(R.anim.slideleft, R.anim.slideright);
    }
}
