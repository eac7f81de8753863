package in.dalvino.ddz.gotye.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over datas: subclasses build a row's view once and bind a position to it.
 */
public abstract class GeneralAdapter<T> extends BaseAdapter {
    /**
     * Subclasses use this in buildView to create views.
     */
    protected Context cxt;
    protected List<T> datas;

    public GeneralAdapter(Context cxt, List<T> datas) {
        this.cxt = cxt;
        // A null list becomes an empty one. A non-null list is kept by reference, so later changes
        // to it show after the adapter is told the data changed.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused; buildView runs only when none is offered. bindData runs
        // every time, so it must set every field a row shows.
        View view = convertView == null ? buildView(position) : convertView;
        bindData(position, view);
        return view;
    }

    protected abstract View buildView(int position);

    protected abstract void bindData(int position, View v);
}
