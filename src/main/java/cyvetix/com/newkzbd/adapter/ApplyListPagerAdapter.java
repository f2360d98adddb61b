package cyvetix.com.newkzbd.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrovio.adapter.CommonFragmentViewPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Tabbed pages: the fragment at each position under the title at the same position.
 */
public class ApplyListPagerAdapter extends CommonFragmentViewPagerAdapter {

    public ApplyListPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm, fragments, Arrays.asList(titles));
    }
}
