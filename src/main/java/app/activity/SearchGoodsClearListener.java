/*
 * Sends the delete through the activity's viewModel and observes the returned result with the
 * activity as owner. Only a successful answer touches the list; the adapter and recentSearches are
 * changed together.
 */
package app.activity;

import android.content.DialogInterface;

import app.common.AppHelper;

import java.util.ArrayList;

import meta.uemapp.gfy.activity.SearchGoodsActivity;

/**
 * "确认" of the search page's clear-history question: the server deletes the user's search
 * history, then the recent list is emptied; a failure shows the server's message.
 */
public class SearchGoodsClearListener implements DialogInterface.OnClickListener {
    public final SearchGoodsActivity activity;

    public SearchGoodsClearListener(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The question closes at once, before the server has answered.
        dialog.dismiss();
        activity.viewModel.deleteSearchKey(activity.userConfig).observe(activity, result -> {
            if (result.success) {
                // recentSearches and the adapter receive the same new empty list, so the two stay
                // in step.
                activity.recentSearches = new ArrayList<>();
                activity.recentAdapter.setItems(activity.recentSearches);
            } else {
                AppHelper.showToast(result.message);
            }
        });
    }
}
