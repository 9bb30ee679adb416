package logo.poster.maker.scopic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import logo.poster.maker.scopic.fragment.FragmentArt;

/**
 * Three-page pager; keeps the most recently created fragment per page so refresh can reach it.
 */
public class FragArtAdapter extends FragmentPagerAdapter {
    private FragmentArt[] arts;

	public FragArtAdapter(FragmentManager fm) {
		super(fm);
		arts=new FragmentArt[3];
	}

	@Override
	public Fragment getItem(int position) {
		arts[position]=(FragmentArt) FragmentArt.create(position);
		return arts[position];
	}

	@Override
	public int getCount() {
		return 3;
	}
	
	/**
	 * Throws NullPointerException if getItem has not yet run for pos.
	 */
	public void refresh(int pos){
		arts[pos].refresh();
	}
	
}
