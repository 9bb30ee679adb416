package logo.poster.maker.scopic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import logo.poster.maker.scopic.fragment.FragmentLife;

/**
 * Three-page pager; keeps the most recently created fragment per page so refresh can reach it.
 */
public class FragLifeAdapter extends FragmentPagerAdapter {
    private FragmentLife[] life;
	public FragLifeAdapter(FragmentManager fm) {
		super(fm);
		life = new FragmentLife[3];
	}

	@Override
	public Fragment getItem(int position) {
		life[position]=(FragmentLife) FragmentLife.create(position);
		return life[position];
	}

	@Override
	public int getCount() {
		return 3;
	}
	
	/**
	 * Throws NullPointerException if getItem has not yet run for pos.
	 */
	public void refresh(int pos){
		life[pos].refresh();
	}
	
}
