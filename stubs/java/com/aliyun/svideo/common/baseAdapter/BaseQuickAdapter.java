/*
 * Stand-in for com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter, the list adapter of the
 * Aliyun short-video SDK's demo modules (not served by any registry). A working RecyclerView
 * adapter: one item layout, convert() fills each row, item clicks, and paging ("load more") that
 * asks for the next page when the list has been scrolled to its end.
 */
package com.aliyun.svideo.common.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** Paging states: ready for the next page, waiting for one, last load failed, no more pages. */
    private static final int LOAD_READY = 0, LOAD_RUNNING = 1, LOAD_FAILED = 2, LOAD_ENDED = 3;

    protected Context mContext;
    protected final int mLayoutResId;
    protected final List<T> mData;

    private RequestLoadMoreListener loadMoreListener;
    private OnItemClickListener itemClickListener;
    private int loadState = LOAD_READY;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        // Counts data rows only; the library adapter also offsets the insert position by its
        // header rows, which this stub does not support.
        notifyItemRangeInserted(start, newData.size());
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** The page asked for has come in; the next one may be asked for. */
    public void loadMoreComplete() {
        loadState = LOAD_READY;
    }

    /** There are no more pages; no further page is asked for. */
    public void loadMoreEnd() {
        loadState = LOAD_ENDED;
    }

    /** The page asked for failed; it is asked for again when the user next scrolls at the end. */
    public void loadMoreFail() {
        loadState = LOAD_FAILED;
    }

    /**
     * Asks the listener for the next page whenever the list shows its last row and cannot scroll
     * further (after a layout or a scroll); after a failure, only when the user scrolls again.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (loadState == LOAD_READY) {
                    requestMoreAtEnd(rv);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (loadState == LOAD_READY || loadState == LOAD_FAILED)) {
                    requestMoreAtEnd(rv);
                }
            }
        });
    }

    private void requestMoreAtEnd(RecyclerView rv) {
        if (loadMoreListener == null || mData.isEmpty() || rv.canScrollVertically(1)) {
            return;
        }
        // Pages are asked for by a scroll listener; the library adapter asks when its load-more
        // footer row is bound, and that row shows loading, failed and ended views, which this stub
        // never adds.
        loadState = LOAD_RUNNING;
        // Posted, so that new rows are never added while the list is in a layout pass.
        rv.post(loadMoreListener::onLoadMoreRequested);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        K holder = createViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /** A holder of the class K that the subclass names, made through its (View) constructor. */
    @SuppressWarnings("unchecked")
    private K createViewHolder(View view) {
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseQuickAdapter.class) {
                Type holderType = ((ParameterizedType) type).getActualTypeArguments()[1];
                if (holderType instanceof Class && holderType != BaseViewHolder.class) {
                    try {
                        return (K) ((Class<?>) holderType).getConstructor(View.class).newInstance(view);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot make " + holderType, e);
                    }
                }
                break;
            }
        }
        return (K) new BaseViewHolder(view);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
