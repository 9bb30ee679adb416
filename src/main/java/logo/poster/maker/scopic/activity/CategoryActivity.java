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
        int[] entries = {R.id.btn_iconic, R.id.btn_art, R.id.btn_fashion, R.id.btn_lifestyle,
                R.id.btn_people, R.id.btn_program, R.id.btn_gallery};
        for (int entry : entries) {
            findViewById(entry).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Class<?> screen = null;
        switch (v.getId()) {
            case R.id.btn_iconic:
                screen = IconicActivity.class;
                break;
            case R.id.btn_art:
                screen = ArtActivity.class;
                break;
            case R.id.btn_fashion:
                screen = FashionActivity.class;
                break;
            case R.id.btn_lifestyle:
                screen = LifeStyleActivity.class;
                break;
            case R.id.btn_people:
                screen = PeopleActivity.class;
                break;
            case R.id.btn_program:
                screen = ProgramActivity.class;
                break;
            case R.id.btn_gallery:
                screen = GalleryActivity.class;
                break;
        }
        startActivity(new Intent(this, screen));
        overridePendingTransition(R.anim.slideleft, R.anim.slideright);
    }
}
