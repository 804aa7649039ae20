/*
 * Handles a pick in the category popup: selects the tab at that position in the owning
 * MallSortFragment, whose popup and tabs use one list, then dismisses the popup.
 */
package app.home.ui;

import app.home.MallSortAdapter;

public class CategorySelectListener implements MallSortAdapter.OnMallSortSelectedListener {
    public final MallSortFragment fragment;

    public CategorySelectListener(MallSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(int position) {
        MallSortFragment.getBinding(fragment).tabLayout.selectTab(MallSortFragment.getBinding(fragment).tabLayout.getTabAt(position));
        MallSortFragment.getPopupWindow(fragment).dismiss();
    }
}
