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
		iconics[position]=(FragmentIconic) FragmentIconic.create(position);
		return iconics[position];
	}

	// A page that the pager restores after the activity is made again does not go through
	// getItem, so each page is kept here as the pager hands it on.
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
