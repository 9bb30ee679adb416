package logo.poster.maker.scopic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import logo.poster.maker.scopic.fragment.FragmentPro;

/**
 * Five-page pager; array size must match getCount, or getItem goes out of bounds.
 */
public class FragProAdapter extends FragmentPagerAdapter {
    private FragmentPro[] pro;
	public FragProAdapter(FragmentManager fm) {
		super(fm);
		pro=new FragmentPro[5];
	}

	@Override
	public Fragment getItem(int position) {
		pro[position]=(FragmentPro) FragmentPro.create(position);
		return pro[position];
	}

	@Override
	public int getCount() {
		return 5;
	}
	
	/**
	 * Throws NullPointerException if getItem has not yet run for pos.
	 */
	public void refresh(int pos){
		pro[pos].refresh();
	}
	
}
