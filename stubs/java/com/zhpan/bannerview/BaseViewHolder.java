// Stand-in for com.github.zhpanvip:bannerviewpager's com.zhpan.bannerview.BaseViewHolder (not served by
// any registry): the holder of one banner page.
package com.zhpan.bannerview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Holds one page's view and reaches the views inside it by id. */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** The page's view with this id. */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int viewId) {
        return (V) itemView.findViewById(viewId);
    }

    /** Sets the text of the page's TextView with this id. */
    public void setText(int viewId, String text) {
        TextView view = findViewById(viewId);
        view.setText(text);
    }

    /** Shows or hides (View.VISIBLE / INVISIBLE / GONE) the page's view with this id. */
    public void setVisibility(int viewId, int visibility) {
        findViewById(viewId).setVisibility(visibility);
    }
}
