/*
 * Shows a history of route searches from a list the adapter holds by reference, one recycled row
 * per SearchRoute. Each row shows the route name, up-direction start and end times, and the price.
 * getItem returns the entry and getItemId returns its position.
 */
package com.zenlanex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanex.entity.SearchRoute;
import com.zenlanex.yjgj.R;

import java.util.ArrayList;

//线路查询历史列表
public class RouteHistoryListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater layoutInflater;
	ArrayList<SearchRoute> list;
	
	public RouteHistoryListAdapter(Context context,ArrayList<SearchRoute> list){
		super();
		this.context = context;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list is kept as given, so changes to it appear after notifyDataSetChanged.
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Rows are inflated with no parent, so the row layout's root parameters give way to
			// the list's defaults.
			convertView = layoutInflater.inflate(R.layout.sta_listviewitem, null);
			
			viewHolder.sta_route_text = (TextView) convertView.findViewById(R.id.sta_route_text);
			viewHolder.sta_time_text = (TextView) convertView.findViewById(R.id.sta_time_text);
			viewHolder.sta_route_remark = (TextView) convertView.findViewById(R.id.sta_route_remark);
			viewHolder.sta_route_remark2 = (TextView) convertView.findViewById(R.id.sta_route_remark2);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		SearchRoute sr = list.get(i);

		viewHolder.sta_route_text.setText(sr.getRouteName());
		// Prefix, start and end are joined with a slash, e.g. start 06:00 and end 22:00 give the
		// route_time text followed by "06:00/22:00".
		viewHolder.sta_time_text.setText(context.getString(R.string.route_time)+sr.getStartTimeUp()+"/"+sr.getEndTimeUp());
		// A null or empty price shows the unKnown string after the price prefix instead of a
		// blank.
		viewHolder.sta_route_remark.setText(context.getString(R.string.route_price)+(TextUtils.isEmpty(sr.getPrice())?context.getString(R.string.unKnown):sr.getPrice()));
		
		convertView.setTag(viewHolder);
		return convertView;
	}
	
	private class ViewHolder{
		TextView sta_route_text,sta_time_text,sta_route_remark,sta_route_remark2;
	}
}
