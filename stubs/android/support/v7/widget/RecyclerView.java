// Stand-in for the support library's RecyclerView: a GridView (one column per span of its layout
// manager) that shows an Adapter's item views, reusing them through view holders.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.HashMap;

public class RecyclerView extends GridView {
    public RecyclerView(Context context) {
        super(context);
        setNumColumns(1);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(1);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        setNumColumns(layoutManager == null ? 1 : layoutManager.columns());
    }

    private int pendingScroll = -1;

    // a negative position does nothing
    public void scrollToPosition(int position) {
        if (position >= 0) {
            pendingScroll = position;
            setSelection(position);
        }
    }

    // a pending data change resets the selection during layout, so the scroll is laid out again after it
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (pendingScroll >= 0) {
            setSelection(pendingScroll);
            pendingScroll = -1;
            super.layoutChildren();
        }
    }

    public abstract static class LayoutManager {
        int columns() {
            return 1;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    // The list adapter the GridView is given; item views come from onCreateViewHolder and are
    // filled by onBindViewHolder.
    public abstract static class Adapter<VH extends ViewHolder> extends BaseAdapter {
        // the holder of each item view made (kept here so the views' tags stay free for the app)
        private final HashMap<View, VH> holders = new HashMap<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        @Override
        public int getCount() {
            return getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VH holder = convertView == null ? null : holders.get(convertView);
            if (holder == null) {
                holder = onCreateViewHolder(parent, 0);
                holders.put(holder.itemView, holder);
            }
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }
}
