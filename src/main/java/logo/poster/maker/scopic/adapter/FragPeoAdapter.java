package logo.poster.maker.scopic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import logo.poster.maker.scopic.fragment.FragmentPeo;

/**
 * Three-page pager; keeps the most recently created fragment per page so refresh can reach it.
 */
public class FragPeoAdapter extends FragmentPagerAdapter {
    private FragmentPeo[] peo;
	public FragPeoAdapter(FragmentManager fm) {
		super(fm);
		peo = new FragmentPeo[3];
	}

	@Override
	public Fragment getItem(int position) {
		peo[position]=(FragmentPeo) FragmentPeo.create(position);
		return peo[position];
	}

	@Override
	public int getCount() {
		return 3;
	}
	
	/**
	 * Throws NullPointerException if getItem has not yet run for pos.
	 */
	public void refresh(int pos){
		peo[pos].refresh();
	}
	
}
