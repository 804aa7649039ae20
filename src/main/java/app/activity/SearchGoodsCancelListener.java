/*
 * Dialog button listener whose only action is to dismiss the dialog it was pressed in.
 */
package app.activity;

import android.content.DialogInterface;

import meta.uemapp.gfy.activity.SearchGoodsActivity;

/**
 * "取消" of the search page's clear-history question: closes the question and keeps the history.
 */
public class SearchGoodsCancelListener implements DialogInterface.OnClickListener {
    public final SearchGoodsActivity activity;

    public SearchGoodsCancelListener(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
