/*
 * Backs an expandable list of offline map packages, holding its groups and children in an
 * ExpandableDownloadItem. A new empty one is used when the constructor gets null. getChildView
 * fills a recycled ChildViewHolder through setDownloadData when the group name is DOWNLOADING, and
 * through setFinishData for any other group. Each child is a Data wrapping an MKOLUpdateElement
 * and an isExpanded flag that shows or hides the row's button bar. Button clicks may change that
 * element and then send it, wrapped in UpdateElement, to the Handler with message codes from
 * OfflineMapActivity; the adapter does not run downloads itself.
 */
package com.zenlanex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MKOLUpdateElement;
import com.zenlanex.activity.OfflineMapActivity;
import com.zenlanex.entity.ExpandableDownloadItem;
import com.zenlanex.entity.UpdateElement;
import com.zenlanex.yjgj.R;

/**
 * 下载的ExpandLisView数据源
 */
public class DownloadListViewAdapter extends BaseExpandableListAdapter
{
	Context context;
	LayoutInflater layoutInflater;
	private Handler handler;

	/**
	 * Public and replaceable through setExpandableMenu; replacing it does not refresh the list on
	 * its own.
	 */
	public ExpandableDownloadItem expandableMenu;

	public ExpandableDownloadItem getExpandableMenu() {
		return expandableMenu;
	}

	public void setExpandableMenu(ExpandableDownloadItem expandableMenu) {
		this.expandableMenu = expandableMenu;
	}

	public DownloadListViewAdapter(Context context,ExpandableDownloadItem expandableMenu,
			Handler handler) 
	{
		super();
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (expandableMenu == null)
		{
			this.expandableMenu = new ExpandableDownloadItem();
		} 
		else 
		{
			this.expandableMenu = expandableMenu;
		}
		this.handler = handler;
	}

	@Override
	public void notifyDataSetChanged() 
	{
		super.notifyDataSetChanged();
	}

	@Override
	public boolean hasStableIds() 
	{
		return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Returns the child's Data object, which both fill methods cast back from Object.
		return expandableMenu.getChildNameByID(groupPosition, childPosition);
	}

	/**
	 * The id is just the child's position within its group.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return expandableMenu.getChildNamesSizeByParentID(groupPosition);
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, 
			View view, ViewGroup parent) 
	{
		ChildViewHolder mViewHolder = null;
		if (view == null)
		{
			view = layoutInflater.inflate(R.layout.offline_list_item_download_manager, null);
			mViewHolder = new ChildViewHolder();

			mViewHolder.cityId = (TextView) view.findViewById(R.id.cityId);
			mViewHolder.cityName = (TextView) view.findViewById(R.id.cityName);
			mViewHolder.packageSize = (TextView) view.findViewById(R.id.packageSize);
			mViewHolder.status = (TextView) view.findViewById(R.id.status);
			mViewHolder.viewMap = (TextView) view.findViewById(R.id.viewMap);
			mViewHolder.delete = (TextView) view.findViewById(R.id.delete);
			mViewHolder.update = (TextView) view.findViewById(R.id.update);
			mViewHolder.changeImg = (ImageView)view.findViewById(R.id.changeImg);
			mViewHolder.operateView = (LinearLayout)view.findViewById(R.id.operateView);
			view.setTag(mViewHolder);
		} 
		else 
		{
			mViewHolder = (ChildViewHolder) view.getTag();
		}

		String name = expandableMenu.getParentNameByID(groupPosition);
		// Any group name other than DOWNLOADING is drawn as a finished package.
		if (name.equals(ExpandableDownloadItem.DOWNLOADING)) 
		{
			setDownloadData(groupPosition, childPosition, mViewHolder);
		} 
		else 
		{
			setFinishData(groupPosition, childPosition, mViewHolder);
		}
		return view;
	}

	/**
	 * 设置离线下载完成列表显示数据
	 */
	private void setFinishData(final int groupPosition, final int childPosition, ChildViewHolder mViewHolder) 
	{

		// Finished rows show a downloaded label, a single size, and the update button enabled only
		// when e.update is true.
		ExpandableDownloadItem.Data Data = (ExpandableDownloadItem.Data) expandableMenu.getChildNameByID(groupPosition,
				childPosition);

		final MKOLUpdateElement e = Data.e;
		mViewHolder.status.setTextColor(context.getResources().getColor(
				R.color.black));
		mViewHolder.status.setText(context.getResources().getString(R.string.offmap_downloaded));
		mViewHolder.cityName.setText(e.cityName);
		mViewHolder.packageSize.setText("("+formatDataSize(e.size)+")");
		mViewHolder.cityId.setText(new StringBuilder(String.valueOf(e.cityID))
		.toString());
		mViewHolder.update.setText(context.getResources().getString(R.string.offmap_update));

		mViewHolder.viewMap.setTextColor(context.getResources().getColor(
				R.color.white));
		mViewHolder.viewMap.setEnabled(false);
		mViewHolder.viewMap.setBackgroundResource(R.drawable.button_bg_shape_circle_corner_disable);

		mViewHolder.delete.setTextColor(context.getResources().getColor(
				R.color.white));
		mViewHolder.update.setTextColor(context.getResources().getColor(
				R.color.white));
		if(Data.isExpanded){
			mViewHolder.operateView.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.operateView.setVisibility(View.GONE);
		}

		// The element rides on the button tag so the listener acts on the element bound to the row
		// at click time.
		mViewHolder.update.setTag(e);
		mViewHolder.update.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View view) {
				// The shared element is mutated in place, ratio 0 and status DOWNLOADING, before being
				// wrapped and sent as MESSAGE_DOWNLOAD_UPDATE.
				MKOLUpdateElement element = (MKOLUpdateElement)view.getTag();
				// Resetting ratio and status on the shared element lets the row read as a fresh
				// download before any new data arrives.
				element.ratio = 0;
				element.status = MKOLUpdateElement.DOWNLOADING;
				handler.sendMessage(handler.obtainMessage(OfflineMapActivity.MESSAGE_DOWNLOAD_UPDATE, new UpdateElement(element)));
			}
		});
		if(e.update){
			mViewHolder.update.setEnabled(true);
			mViewHolder.update.setBackgroundResource(R.drawable.btn_login_selector);
		}else{
			mViewHolder.update.setEnabled(false);
			mViewHolder.update.setBackgroundResource(R.drawable.button_bg_shape_circle_corner_disable);
		}
		mViewHolder.changeImg.setImageResource(R.drawable.img_down);

		mViewHolder.delete.setTag(e);
		mViewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MKOLUpdateElement element = (MKOLUpdateElement)view.getTag();
				handler.sendMessage(handler.obtainMessage(OfflineMapActivity.MESSAGE_DOWNLOAD_REMOVE, new UpdateElement(element)));
			}
		});
		mViewHolder.viewMap.setEnabled(false);
		mViewHolder.viewMap.setBackgroundResource(R.drawable.button_bg_shape_circle_corner_disable);
	}

	/**
	 * Sizes below 1024*1024 show whole kilobytes by integer division, otherwise megabytes to one
	 * decimal; e.g. 524288 gives "512K", 1000 gives "0K" and 1572864 gives "1.5M".
	 */
	public String formatDataSize(int size)
	{
		String ret = "";
		if (size < (1024 * 1024))
		{
			ret = String.format("%dK", size / 1024);
		} 
		else 
		{
			ret = String.format("%.1fM", size / (1024 * 1024.0));
		}
		return ret;
	}

	/**
	 * 设置离线下载列表显示数据
	 */
	private void setDownloadData(final int groupPosition, final int childPosition, 
			final ChildViewHolder mViewHolder) 
	{

		ExpandableDownloadItem.Data Data = (ExpandableDownloadItem.Data) expandableMenu.getChildNameByID(groupPosition, childPosition);
		final MKOLUpdateElement e = Data.e;
		mViewHolder.cityName.setText(e.cityName);
		mViewHolder.viewMap.setTextColor(context.getResources().getColor(
				R.color.white));
		mViewHolder.delete.setTextColor(context.getResources().getColor(
				R.color.white));
		mViewHolder.update.setTextColor(context.getResources().getColor(
				R.color.white));
		// The update button is always enabled here, since it acts as the pause/resume toggle.
		mViewHolder.update.setEnabled(true);
		mViewHolder.update.setBackgroundResource(R.drawable.btn_login_selector);
		if(Data.isExpanded){
			mViewHolder.operateView.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.operateView.setVisibility(View.GONE);
		}
		// 已暂停
		if (e.status == MKOLUpdateElement.SUSPENDED) 
		{
			// Paused rows get red status text and a start label on the button; the status text
			// itself is replaced further down.
			mViewHolder.status.setTextColor(Color.RED);
			mViewHolder.status.setText(context.getResources().getString(R.string.offmap_pause_download));
			mViewHolder.update.setText(context.getResources().getString(R.string.offmap_start_download));
		} 
		else 
		{
			mViewHolder.status.setTextColor(Color.BLACK);
			mViewHolder.update.setText(context.getResources().getString(R.string.offmap_pause_download));
		}
		// Shows downloaded and server sizes together, e.g. 524288 and 3145728 give "(512K/3.0M)".
		mViewHolder.packageSize.setText("("+formatDataSize(e.size)+"/"+formatDataSize(e.serversize)+")");
		mViewHolder.cityId.setText(new StringBuilder(String.valueOf(e.cityID))
		.toString());
		// This overwrites the paused text set above, so every downloading row shows its ratio,
		// e.g. "45%"; paused rows differ only by the red color.
		mViewHolder.status.setText(new StringBuilder(String
				.valueOf(e.ratio)).append("%").toString());
		mViewHolder.update.setTag(e);
		mViewHolder.update.setOnClickListener(new View.OnClickListener() 
		{
			// Holds an empty string, so pausing blanks the status label until the row is drawn
			// again.
			String positionRatio = "";

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View view) 
			{
				MKOLUpdateElement element = (MKOLUpdateElement) view.getTag();
				// This toggles the shared element. Paused becomes DOWNLOADING and sends MESSAGE_DOWNLOAD_START;
				// anything else becomes SUSPENDED, sends MESSAGE_DOWNLOAD_PAUSE, and blanks the status label right
				// away.
				if (element.status == MKOLUpdateElement.SUSPENDED)
				{
					element.status = MKOLUpdateElement.DOWNLOADING;
					handler.sendMessage(handler.obtainMessage(OfflineMapActivity.MESSAGE_DOWNLOAD_START, new UpdateElement(element)));
				} 
				else 
				{
					element.status = MKOLUpdateElement.SUSPENDED;
					handler.sendMessage(handler.obtainMessage(OfflineMapActivity.MESSAGE_DOWNLOAD_PAUSE,new UpdateElement(element)));
					mViewHolder.status.setText(positionRatio);
					mViewHolder.status.setTextColor(Color.BLACK);
				}
			}
		});

		mViewHolder.changeImg.setImageResource(R.drawable.img_down);
		mViewHolder.delete.setTag(e);
		mViewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MKOLUpdateElement element = (MKOLUpdateElement)view.getTag();
				handler.sendMessage(handler.obtainMessage(OfflineMapActivity.MESSAGE_DOWNLOAD_REMOVE, new UpdateElement(element)));
			}
		});
		mViewHolder.viewMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		// The group object is its name string, which both getChildView and getGroupView use to
		// choose content.
		return expandableMenu.getParentNameByID(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return expandableMenu.getParentNamesSize();
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) 
	{
		// 获取分组名
		String name = expandableMenu.getParentNameByID(groupPosition);
		ViewHolder viewHolder = null;
		if(view == null)
		{
			view = layoutInflater.inflate(R.layout.offline_download_group_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.groupName);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		// Only the literal name "downloading" gets the downloading title; every other group is
		// titled as downloaded.
		if(name.equals("downloading"))
		{
			viewHolder.name.setText(context.getResources().getString(R.string.offmap_downloading));
		}
		else
		{
			viewHolder.name.setText(context.getResources().getString(R.string.offmap_downloaded));
		}
		return view;
	}

	@SuppressWarnings("unused")
	private class ViewHolder
	{
		TextView name;
	}
	@SuppressWarnings("unused")
	private class ChildViewHolder 
	{
		TextView cityName;
		TextView status;
		TextView packageSize;
		TextView viewMap;
		TextView update;
		TextView delete;
		TextView cityId;
		ImageView changeImg;
		LinearLayout operateView;
	}
}
