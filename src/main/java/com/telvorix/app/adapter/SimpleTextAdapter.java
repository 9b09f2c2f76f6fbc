/*
 * Lists CheckBean labels: a bean whose getSelected() is 1 is drawn highlighted and every other
 * bean plain. The holder keeps the single TextView, so recycled rows only rebind text and colors.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.CheckBean;

import java.util.List;

/**
 * 简单的文字切换式样适配器
 */
public class SimpleTextAdapter extends BaseAdapter {
    /**
     * Raw list; getView casts each element to CheckBean, so only CheckBean items may be stored.
     */
    private List items;
    private Context context;// 运行上下文

    public SimpleTextAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public List getItems() {
        return items;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.simpleness_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.tv_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
       // Reads items directly, so unlike getCount this needs a non-null list.
       final CheckBean c = (CheckBean) items.get(position);
        holder.label.setText(c.getContent());
        // The plain white style is applied first on every bind so a recycled row that was
        // highlighted does not keep its colors; a value of 1 then switches to a radio_true
        // background with white text, and any other value stays plain.
        holder.label.setBackgroundResource(R.color.white);
        holder.label.setTextColor(context.getResources().getColor(
                R.color.radio_false));
        if (c.getSelected() == 1) {
            holder.label.setBackgroundResource(R.color.radio_true);
            holder.label.setTextColor(context.getResources().getColor(
                    R.color.white));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView label; // 选择标签
    }
}
