/*
 * Hosts a tab strip and ViewPager of goods categories, with a drop-down grid popup as a second way
 * to pick a category. The category list comes from the activity-scoped HomeViewModel2; each
 * emission with categories rebuilds the pager adapter, the popup toggle and the tab mediator,
 * optionally putting the category passed in at the front. CategorySelectListener reaches this
 * fragment's binding and popup through the static accessors to move the tab and close the popup.
 */
package app.home.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.tabs.TabLayoutMediator;

import app.ui.binding.HomeMemberMallBinding;
import app.ui.binding.PopMallSortBinding;
import app.viewmodel.HomeViewModel2;
import app.home.MallSortAdapter;

import java.util.ArrayList;
import java.util.List;

import meta.uemapp.gfy.model.HomeMallSortModel;
import meta.uemapp.training.R;

public class MallSortFragment extends Fragment {
    public PopupWindow popupWindow;
    public HomeMemberMallBinding binding;
    public HomeMallSortModel.MallSortInfo sortInfo;

    public MallSortFragment() {
    }

    public MallSortFragment(HomeMallSortModel.MallSortInfo sortInfo) {
        this.sortInfo = sortInfo;
        // The arguments keep the category for a fragment that the system recreates.
        Bundle args = new Bundle();
        args.putSerializable("sortInfo", sortInfo);
        setArguments(args);
    }

    /**
     * Static accessors used by CategorySelectListener; binding is null until onCreateView runs.
     */
    public static HomeMemberMallBinding getBinding(MallSortFragment fragment) {
        return fragment.binding;
    }

    public static PopupWindow getPopupWindow(MallSortFragment fragment) {
        return fragment.popupWindow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            sortInfo = (HomeMallSortModel.MallSortInfo) getArguments().getSerializable("sortInfo");
        }
        binding = HomeMemberMallBinding.inflate(inflater, container, false);
        new ViewModelProvider(getActivity())
                .get(HomeViewModel2.class)
                .getMallSortList().observe(getViewLifecycleOwner(), model -> {
            // A null category list leaves the pager, tabs and popup toggle unset.
            if (model.getCategories() != null) {
                List<HomeMallSortModel.MallSortInfo> categories = new ArrayList<>(model.getCategories());
                if (sortInfo != null) {
                    // The extra category goes first, in a copy of the model's list, so each
                    // emission of the same list inserts it once.
                    categories.add(0, sortInfo);
                }
                binding.viewPager.setAdapter(new MallSortPagerAdapter(this, this, categories));
                binding.downRoot.setOnClickListener(v -> {
                    // The same control toggles the popup: a visible popup is dismissed, otherwise
                    // a fresh popup is inflated each time with a four-column grid of the same
                    // categories, preselected to the current tab.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        PopMallSortBinding bind = PopMallSortBinding.inflate(getLayoutInflater());
                        bind.sortRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                        MallSortAdapter mallSortAdapter = new MallSortAdapter(categories);
                        mallSortAdapter.setSelectedPosition(binding.tabLayout.getSelectedTabPosition());
                        mallSortAdapter.setOnItemClickListener(new CategorySelectListener(this));
                        bind.sortRv.setAdapter(mallSortAdapter);
                        popupWindow = new PopupWindow(bind.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.showAsDropDown(binding.tabLayout, Gravity.CENTER, 0, 0);
                        // The arrow points up while the popup is open; the dismiss listener turns
                        // it back down whether the popup closes by toggle, by a category pick or
                        // otherwise.
                        binding.downImage.setImageResource(R.mipmap.ic_up);
                        popupWindow.setOnDismissListener(() -> binding.downImage.setImageResource(R.mipmap.ic_down));
                    }
                });

                // The mediator names each tab after its category; index p matches the pager page
                // because both read the same list.
                new TabLayoutMediator(binding.tabLayout, binding.viewPager.getViewPager2(),
                        (tab, p) -> tab.setText(categories.get(p).getCatName())).attach();
            }
        });
        return binding.getRoot();
    }
}
