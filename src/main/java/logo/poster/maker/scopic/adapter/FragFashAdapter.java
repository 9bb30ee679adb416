package logo.poster.maker.scopic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import logo.poster.maker.scopic.fragment.FragmentFash;

/**
 * Three-page pager; keeps the most recently created fragment per page so refresh can reach it.
 */
public class FragFashAdapter extends FragmentPagerAdapter {
    private FragmentFash[] fash;
	public FragFashAdapter(FragmentManager fm) {
		super(fm);
		fash=new FragmentFash[3];
	}

	@Override
	public Fragment getItem(int position) {
		fash[position]=(FragmentFash) FragmentFash.create(position);
		return fash[position];
	}

	@Override
	public int getCount() {
		return 3;
	}
	
	/**
	 * Throws NullPointerException if getItem has not yet run for pos.
	 */
	public void refresh(int pos){
		fash[pos].refresh();
	}
	
}
