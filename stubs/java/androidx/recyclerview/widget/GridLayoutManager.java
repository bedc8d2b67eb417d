// Stand-in for androidx.recyclerview.widget.GridLayoutManager: holds the column count that RecyclerView lays its rows out in.
package androidx.recyclerview.widget;

public class GridLayoutManager {
    private final int spanCount;

    public GridLayoutManager(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
