package logo.poster.maker.scopic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import logo.poster.maker.scopic.fragment.FragmentIconic;

/**
 * Six-page pager; array size must match getCount, or getItem goes out of bounds.
 */
public class FragIconAdapter extends FragmentPagerAdapter {
    private FragmentIconic[] iconics;
	public FragIconAdapter(FragmentManager fm) {
		super(fm);
		iconics=new FragmentIconic[6];
	}

	@Override
	public Fragment getItem(int position) {
		iconics[position]=(FragmentIconic) FragmentIconic.create(position);
		return iconics[position];
	}

	@Override
	public int getCount() {
		return 6;
	}
	
	/**
	 * Throws NullPointerException if getItem has not yet run for pos.
	 */
	public void refresh(int pos){
		iconics[pos].refresh();
	}
	
}
