/*
 * Lists the routes serving one stop, one row per SearchBusStation. Each row shows the route name,
 * the direction with its two end stations, and the distance to this stop. The distance is left
 * blank when it is "-1".
 */
package com.zenlanex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanex.entity.SearchBusStation;
import com.zenlanex.yjgj.R;

import java.util.ArrayList;

public class StationDetailListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<SearchBusStation> list;

    public StationDetailListAdapter(Context context, ArrayList<SearchBusStation> list) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = layoutInflater.inflate(R.layout.sta_listviewitem, null);
            vh.sta_route_text = (TextView) view.findViewById(R.id.sta_route_text);//路线名称
            vh.sta_time_text = (TextView) view.findViewById(R.id.sta_time_text);//方向及起止站点
            vh.sta_route_distance = (TextView) view.findViewById(R.id.sta_route_remark);//离本站点的距离
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        final SearchBusStation searchBusStation = list.get(position);
        vh.sta_route_text.setText(searchBusStation.getRouteName());

        // Direction "0" shows 上行 and any other value shows 下行; dir must be non-null because equals
        // is called on it.
        vh.sta_time_text.setText((searchBusStation.dir.equals("0") ? "上行" : "下行") + "：" + searchBusStation.startStation + "--" + searchBusStation.endStation);
        // A distance of "-1" leaves the field empty; any other value is prefixed with the label,
        // so "300" shows "距离此站点：300", and a null distance shows the label followed by "null".
        vh.sta_route_distance.setText(("-1").equals(searchBusStation.getDistance()) ? "" : "距离此站点：" + searchBusStation.getDistance());
        view.setTag(vh);
        return view;
    }


    private class ViewHolder {
        TextView sta_route_text;//路线名称
        TextView sta_time_text;//方向及起止站点
        TextView sta_route_distance;//离本站点涉及的距离

    }
}
