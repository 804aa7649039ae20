/*
 * Supplies one GoodsListFragment per category to a ViewPager2, with pages owned by the given
 * parent fragment and the page count equal to the list size.
 */
package app.home.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import meta.uemapp.gfy.model.HomeMallSortModel;

public class MallSortPagerAdapter extends FragmentStateAdapter {
    public final List<HomeMallSortModel.MallSortInfo> items;

    public MallSortPagerAdapter(MallSortFragment fragment, Fragment parentFragment, List<HomeMallSortModel.MallSortInfo> items) {
        super(parentFragment);
        this.items = items;
    }

    @Override
    public Fragment createFragment(int position) {
        // Each page gets its own category, kept in the new fragment's arguments.
        return new GoodsListFragment(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
