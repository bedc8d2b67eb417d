// Stand-in for androidx.recyclerview.widget.RecyclerView: a GridView whose rows come from a RecyclerView.Adapter (holder kept in the row's tag).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class RecyclerView extends GridView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One column for a list, more for a grid. */
    public void setLayoutManager(GridLayoutManager layout) {
        setNumColumns(layout.getSpanCount());
    }

    /** The grid keeps its own scrap views, so there is no separate cache to size. */
    public void setItemViewCacheSize(int size) {
    }

    @Override
    public Adapter getAdapter() {
        return (Adapter) super.getAdapter();
    }

    /** Makes one view per item type with onCreateViewHolder and binds it with onBindViewHolder. */
    public abstract static class Adapter<VH extends ViewHolder> extends BaseAdapter {
        private AbsListView list;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Rebinds the row at position now if it is on screen; other rows bind when they show. */
        @SuppressWarnings("unchecked")
        public final void notifyItemChanged(int position) {
            View row = list == null ? null : list.getChildAt(position - list.getFirstVisiblePosition());
            if (row != null) onBindViewHolder((VH) row.getTag(), position);
        }

        @Override
        public final int getCount() {
            return getItemCount();
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final View getView(int position, View convertView, ViewGroup parent) {
            list = (AbsListView) parent;
            int type = getItemViewType(position);
            VH holder = convertView == null ? null : (VH) convertView.getTag();
            if (holder == null || holder.viewType != type) {
                holder = onCreateViewHolder(parent, type);
                holder.viewType = type;
                holder.itemView.setTag(holder);
            }
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
