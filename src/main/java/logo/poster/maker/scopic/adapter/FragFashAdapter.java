package logo.poster.maker.scopic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import logo.poster.maker.scopic.fragment.FragmentFash;

/**
 * Three-page pager; keeps the most recently created fragment per page so refresh can reach it.
 */
public class FragFashAdapter extends FragmentPagerAdapter {
    private FragmentFash[] fash;
	public FragFashAdapter(FragmentManager fm) {
		super(fm);
		fash=new FragmentFash[FragmentFash.PAGE_COUNT];
	}

	@Override
	public Fragment getItem(int position) {
		return FragmentFash.create(position);
	}

	// Each page is kept here as the pager hands it on: new ones made by getItem, and those it
	// restores after the activity is made again, which do not go through getItem.
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		fash[position] = (FragmentFash) super.instantiateItem(container, position);
		return fash[position];
	}

	@Override
	public int getCount() {
		return FragmentFash.PAGE_COUNT;
	}
	
	/**
	 * Throws NullPointerException if the pager has not yet made page pos.
	 */
	public void refresh(int pos){
		fash[pos].refresh();
	}
	
}
