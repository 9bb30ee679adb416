package logo.poster.maker.scopic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import logo.poster.maker.scopic.fragment.FragmentIconic;

/**
 * Six-page pager; array size must match getCount, or getItem goes out of bounds.
 */
public class FragIconAdapter extends FragmentPagerAdapter {
    private FragmentIconic[] iconics;
	public FragIconAdapter(FragmentManager fm) {
		super(fm);
		iconics=new FragmentIconic[FragmentIconic.PAGE_COUNT];
	}

	@Override
	public Fragment getItem(int position) {
		return FragmentIconic.create(position);
	}

	// Each page is kept here as the pager hands it on: new ones made by getItem, and those it
	// restores after the activity is made again, which do not go through getItem.
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		iconics[position] = (FragmentIconic) super.instantiateItem(container, position);
		return iconics[position];
	}

	@Override
	public int getCount() {
		return FragmentIconic.PAGE_COUNT;
	}
	
	/**
	 * Throws NullPointerException if the pager has not yet made page pos.
	 */
	public void refresh(int pos){
		iconics[pos].refresh();
	}
	
}
