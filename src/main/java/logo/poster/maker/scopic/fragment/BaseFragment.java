/*
 * Base class for the fragments below; adds nothing to Fragment.
 */
package logo.poster.maker.scopic.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {


    public BaseFragment() {
        super();
    }
}
