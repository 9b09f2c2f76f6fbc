/*
 * Backs a list of Integral records, one row each, where every row shows a sentence built from the
 * record's time and content along with its remark. The constructor registers the adapter as the
 * ListView's scroll listener. getView reuses inflated rows through a holder kept in the view tag.
 * toggleSelected flips the selection flag on one element and makes the list redraw.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.Integral;
import com.telvorix.app.data.ListItemInterface;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class IntegralAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    private Context context;

    private List items;

    private LinearLayout.LayoutParams itemParams;
    private ListView listView;

    public IntegralAdapter(Context context, List items,
                           ListView listView) {
        super();
        this.context = context;
        this.items = items;
        this.listView = listView;
        // A ListView holds one scroll listener, so this replaces any listener set before.
        listView.setOnScrollListener(this);

        // About 2/7 of the screen width, cast down; e.g. a 1080 px screen gives 308 px wide and
        // 308*9/11 = 252 px high.
        int layoutWidth = (int) (ScreenUtil.getScreenWidth(context) * 0.2857142857);
        int layoutHeight = layoutWidth * 9 / 11;
        itemParams = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
    }

    @Override
    public int getCount() {
        // One row per element; 0 when the list is null.
        return items != null ? items.size() : 0;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        IntegralHolder holder;
        // Inflates and looks up child views only when no recycled view is passed in; otherwise the
        // holder comes from the tag.
        if (view == null) {
            holder = new IntegralHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.lv_vip_integral, null);
            holder.layout = (LinearLayout) view.findViewById(R.id.layout);
            holder.content = (TextView) view.findViewById(R.id.tv_content);
            holder.remark = (TextView) view.findViewById(R.id.tv_beizhu);
            view.setTag(holder);
        } else {
            holder = (IntegralHolder) view.getTag();
        }
        Integral item = (Integral) getItem(position);

        // Joins the fixed prefix, time and content with no separators and ends with a semicolon.
        holder.content.setText("该用户与" + item.getTime() + item.getContent()
                + ";");

        holder.remark.setText(item.getRemark());

        return view;
    }

    class IntegralHolder {
        LinearLayout layout;
        TextView content;
        TextView remark;
    }

    /**
     * 切换选择状态，返回新的状态
     */
    public boolean toggleSelected(int position) {
        // The element must implement ListItemInterface, or the cast throws ClassCastException; the
        // value returned is the new, flipped state.
        ListItemInterface item = (ListItemInterface) getItem(position);
        boolean isSelected = !item.isSelected();
        item.setSelected(isSelected);
        // Makes the list rebind its rows so they show the new selection.
        notifyDataSetChanged();
        return isSelected;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

}
