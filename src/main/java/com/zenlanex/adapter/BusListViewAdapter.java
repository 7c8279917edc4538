/*
 * Lists real-time bus entries from a list the adapter holds by reference. getView recycles rows
 * through a ViewHolder and writes each BusInfo's car number and a multi-line status text. When
 * isShowInfo is true it also shows an underlined congestion link tagged with the car id. Tapping
 * the link posts a message to the Handler from the constructor, using codes defined on
 * RouteDetailActivity. getItem returns null and getItemId returns 0 for every row, so callers must
 * read entries through getList.
 */
package com.zenlanex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.zenlanex.activity.RouteDetailActivity;
import com.zenlanex.entity.BusInfo;
import com.zenlanex.yjgj.R;

import java.util.ArrayList;

/**
 * 实时公交
 */
public class BusListViewAdapter extends BaseAdapter{
	Context context;
	LayoutInflater layoutInflater;
	/**
	 * Receives the congestion requests and the error message sent by onClickListener.
	 */
	private Handler handler;
	private ArrayList<BusInfo> list;
	/**
	 * 是否展示路况和车辆信息
	 */
	public boolean isShowInfo = true;
	/**
	 * The list is stored as given, not copied, so later changes to it show up after
	 * notifyDataSetChanged.
	 */
	public BusListViewAdapter(Context context,Handler handler,ArrayList<BusInfo> list) {
		super();
		this.context = context;
		this.handler = handler;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setList(list);
	}

	@Override
	public int getCount() 
	{
		return getList().size();
	}

	@Override
	public Object getItem(int i) 
	{
		return null;
	}

	@Override
	public long getItemId(int i) 
	{
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) 
	{
		ViewHolder viewHolder;
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.businfo_list_item, null);
			viewHolder.businfo_carNum = (TextView)convertView.findViewById(R.id.businfo_carNum);
			viewHolder.businfo_text = (TextView)convertView.findViewById(R.id.businfo_text);
			viewHolder.img_bus = (ImageView)convertView.findViewById(R.id.businfo_image);
			viewHolder.businfo_congestion = (TextView)convertView.findViewById(R.id.businfo_congestion);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final BusInfo busInfo = getList().get(i);
		// isShowInfo is read on every getView, so a change shows only on rows drawn afterwards.
		if(isShowInfo)
		{
			viewHolder.businfo_congestion.setVisibility(View.VISIBLE);
			viewHolder.businfo_congestion.setTextColor(Color.BLUE);
			viewHolder.businfo_congestion.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			// The car id travels on the view tag, and the shared onClickListener reads it back
			// from there.
			viewHolder.businfo_congestion.setTag(busInfo.getCarId());
			viewHolder.businfo_congestion.setOnClickListener(onClickListener);
		}
		else
		{
			viewHolder.businfo_congestion.setVisibility(View.GONE);
		}
		viewHolder.businfo_carNum.setText(busInfo.getCarNum());
		
		String timeString = busInfo.getGpsTime();
		// acc_status and status are compared to "true" ignoring case; any other value shows the
		// off and departed labels.
		viewHolder.businfo_text.setText("发动机状态："+
				(("true".equals(busInfo.getAcc_status().toLowerCase()) ? "开" : "关") +
						"\n更新时间："+"\n" + timeString + 
						"\n当前速度："+busInfo.getCurSpeed()+
						"\n当前站点："+busInfo.getCurStation()+
						"\n下一站点："+busInfo.getNextStation()+
						"\n进站状态："+
						("true".equals(busInfo.getStatus().toLowerCase()) ? "站内" : "离开")));

		convertView.setTag(viewHolder);
		return convertView;
	}
	
	@SuppressWarnings("unused")
	private class ViewHolder{
		ImageView img_bus;
		TextView businfo_carNum ,businfo_text ,businfo_congestion;
		BadgeView badgeViewCarNum;
	}

	public ArrayList<BusInfo> getList() {
		return list;
	}

	public void setList(ArrayList<BusInfo> list) {
		// Replaces the reference only; the caller must trigger a refresh for rows to change.
		this.list = list;
	}
	
	/**
	 * A single listener instance serves every row; it tells rows apart only by each view's tag.
	 */
	public View.OnClickListener onClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view)
		{
			// A null or empty id sends ERROR with an error text. Otherwise GET_CONGESTION carries the id.
			String carId = (String) view.getTag();
			if(TextUtils.isEmpty(carId))
			{
				handler.sendMessage(handler.obtainMessage(RouteDetailActivity.ERROR,"carId is null!"));
				return;
			}
			handler.sendMessage(handler.obtainMessage(RouteDetailActivity.GET_CONGESTION, carId));
		}
	};
}
