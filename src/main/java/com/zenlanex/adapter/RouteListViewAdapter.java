/*
 * Builds one row per stop of a bus route from a list of RoadInfo, using the up layout when dir is
 * "0" and the down layout otherwise. Each row shows the stop name, its ordinal (blank for the
 * first and last stop), a stop dot image chosen by position, direction and stop type, and two bus
 * icons with count badges for entering buses and buses at the stop. One shared click listener
 * serves every row. Tapping the name opens the station detail screen, and tapping a bus icon posts
 * that stop's entry or on list to the Handler given at construction as a SHOW_BUSES message.
 */
package com.zenlanex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.zenlanex.activity.StationDetailActivity;
import com.zenlanex.entity.RoadInfo;
import com.zenlanex.entity.SearchStation;
import com.zenlanex.util.XLog;
import com.zenlanex.yjgj.R;

import java.util.ArrayList;

public class RouteListViewAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<RoadInfo> list;
    /**
     * "0" selects the up layouts and up dot images, and any other value selects the down variants;
     * it must be non-null because getView and getStationRes call dir.equals.
     */
    String dir;
    /**
     * Receives the SHOW_BUSES messages posted by clickListener when a bus icon is tapped.
     */
    private Handler handler;

    public RouteListViewAdapter(Context context, Handler handler, ArrayList<RoadInfo> list2, String dir) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list2;
        this.dir = dir;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Items are not exposed through getItem or getItemId; rows and clicks read list directly
        // by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder vh;
        // The layout is fixed when a view is first inflated, so a recycled view keeps it; this
        // holds because dir is set only in the constructor here.
        if (view == null) {
            vh = new ViewHolder();
            if (dir.equals("0")) {
                view = layoutInflater.inflate(R.layout.route_listview_item_up, null);
                vh.stationName = (TextView) view.findViewById(R.id.eachstation);
                vh.stationNum = (TextView) view.findViewById(R.id.num);
                vh.img_station = (ImageView) view.findViewById(R.id.station_img);
                vh.img_entry = (ImageView) view.findViewById(R.id.bus_entry);
                vh.img_on = (ImageView) view.findViewById(R.id.bus_on);
                // One badge per bus icon, created with the holder and reused when the row is
                // recycled, so only its text and visibility change per bind.
                vh.badgeViewEntry = new BadgeView(context, vh.img_entry);
                vh.badgeViewOn = new BadgeView(context, vh.img_on);
                view.setTag(vh);
            } else {
                view = layoutInflater.inflate(R.layout.route_listview_item_down, null);
                vh.stationName = (TextView) view.findViewById(R.id.eachstation);
                vh.stationNum = (TextView) view.findViewById(R.id.num2);
                vh.img_station = (ImageView) view.findViewById(R.id.station_img2);
                vh.img_entry = (ImageView) view.findViewById(R.id.bus_entry2);
                vh.img_on = (ImageView) view.findViewById(R.id.bus_on2);
                vh.badgeViewEntry = new BadgeView(context, vh.img_entry);
                vh.badgeViewOn = new BadgeView(context, vh.img_on);
                view.setTag(vh);
            }
        } else {
            vh = (ViewHolder) view.getTag();
        }


        RoadInfo roadInfo = list.get(position);

        String nameString = roadInfo.getStationName();
        vh.stationName.setText(nameString);
        // The SearchStation built from the stop's station info becomes the name view's tag, which
        // gotoStationDetailActivity reads back on click.
        SearchStation searchStation = new SearchStation();
        searchStation.stationId = roadInfo.getStationInfo().getStationId();
        searchStation.stationName = roadInfo.getStationInfo().getStationName();
        vh.stationName.setTag(searchStation);
        vh.stationName.setOnClickListener(clickListener);
        SetStationImage(position, vh, roadInfo);
        // Icons and listeners are reset on every bind because a recycled row may still carry
        // bus_empty and a null listener from an earlier stop with no buses.
        vh.img_entry.setImageResource(R.drawable.bus_leave);
        vh.img_on.setImageResource(R.drawable.bus_on);
        // The position is stored as the tag so onClick can look up the tapped stop in list.
        vh.img_entry.setTag(position);
        vh.img_on.setTag(position);
        vh.img_entry.setOnClickListener(clickListener);
        vh.img_on.setOnClickListener(clickListener);

        int countOn = list.get(position).getOnListNum();
        int countEntry = list.get(position).getEntryListNum();
        vh.badgeViewEntry.setTextSize(12f);
        vh.badgeViewEntry.setBadgePosition(2);
        vh.badgeViewEntry.setBackgroundResource(R.drawable.car_num_bg_shape_circle_corner);
        // A count of 0 hides the badge, shows the empty bus image and removes the click. Counts 1
        // to 98 are shown as the number, and 99 or more show "99+"; for example, 150 and 99 both
        // show "99+", while 42 shows "42".
        if (countEntry == 0) {
            vh.badgeViewEntry.hide();
            vh.img_entry.setImageResource(R.drawable.bus_empty);
            vh.img_entry.setOnClickListener(null);
        } else {
            if (countEntry >= 99) {
                vh.badgeViewEntry.setText("99+");
                vh.badgeViewEntry.show();
            } else {
                XLog.i("Adapter", nameString + "countEntry有车");
                vh.badgeViewEntry.setText(countEntry + "");
                vh.badgeViewEntry.show();
            }
        }
        vh.badgeViewOn.setTextSize(12f);
        vh.badgeViewOn.setBadgePosition(2);
        vh.badgeViewOn.setBackgroundResource(R.drawable.car_num_bg_shape_circle_corner);
        // Same rules as the entry badge, applied to buses at the stop.
        if (countOn == 0) {
            vh.badgeViewOn.hide();
            vh.img_on.setImageResource(R.drawable.bus_empty);
            vh.img_on.setOnClickListener(null);
        } else {
            if (countOn >= 99) {
                vh.badgeViewOn.setText("99+");
                vh.badgeViewOn.show();
            } else {
                XLog.i("Adapter", nameString + "countOn有车");
                vh.badgeViewOn.setText(countOn + "");
                vh.badgeViewOn.show();
            }
        }
        view.setTag(vh);
        return view;
    }

    /**
     * A single listener shared by all rows that dispatches on view id, covering both the up and
     * down icon ids. The field p is overwritten before each use, so no value carries over between
     * clicks.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        private Integer p;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bus_entry:
                case R.id.bus_entry2:
                    // The tag is the Integer position that getView stored on the icon.
                    p = (Integer) v.getTag();
                    // Message SHOW_BUSES carries the stop's entry list as obj, and the bus_on branch
                    // sends the on list the same way. The handler must tell the two apart by
                    // something other than what.
                    handler.sendMessage(handler.obtainMessage(RouteDetailActivity.SHOW_BUSES,
                            list.get(p).getEntryList()));
                    break;

                case R.id.bus_on:
                case R.id.bus_on2:
                    p = (Integer) v.getTag();
                    handler.sendMessage(handler.obtainMessage(RouteDetailActivity.SHOW_BUSES,
                            list.get(p).getOnList()));
                    break;
                case R.id.eachstation:
                    gotoStationDetailActivity(v);
                    break;
                default:
                    break;
            }
        }

        // Only the name view carries a SearchStation tag, so this cast relies on being called just
        // for R.id.eachstation; the "class" extra tags the caller as the route detail screen.
        private void gotoStationDetailActivity(View v) {
            Intent intent = new Intent(context, StationDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("class", "routeDetailActivity");
            bundle.putSerializable("station", (SearchStation) v.getTag());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    };

    private class ViewHolder {
        TextView stationName;
        TextView stationNum;
        ImageView img_station, img_entry, img_on;
        BadgeView badgeViewEntry, badgeViewOn;
    }

    /**
     * 设置站点图片位置和站点数字
     *
     * @param position
     * @param vh
     * @param roadInfo
     */
    public void SetStationImage(int position, ViewHolder vh, RoadInfo roadInfo) {
        // Position 0 uses image kind 0 (start) and a blank number, and the last position uses kind
        // 2 (end) and a blank number. Every other position uses kind 1 and shows position + 1; for
        // example, position 4 of 10 shows "5". A one-stop list takes the first branch, so its only
        // stop is drawn as a start.
        final String type = roadInfo.getStationInfo().getType();
        if (position == 0) {
            vh.stationNum.setText("");
            vh.img_station.setImageResource(getStationRes(0, dir, type));
        } else if (position == list.size() - 1) {
            vh.stationNum.setText("");
            vh.img_station.setImageResource(getStationRes(2, dir, type));
        } else {
            vh.stationNum.setText((position + 1) + "");
            vh.img_station.setImageResource(getStationRes(1, dir, type));
        }
    }

    /**
     * what is the kind from SetStationImage: 0 start, 1 middle, 2 end. With an empty type, plain
     * dots are chosen by dir, and the down direction draws its first stop with bus_dot_end2 and
     * its last with bus_dot_start2. A non-empty type that is not all digits returns 0.
     */
    private int getStationRes(int what, String dir, String type) {
        if (TextUtils.isEmpty(type)) {
            switch (what) {
                case 0:
                    return "0".equals(dir) ? R.drawable.bus_dot_start : R.drawable.bus_dot_end2;
                case 1:
                    return dir.equals("0") ? R.drawable.bus_dot_bg : R.drawable.bus_dot_bg2;
                case 2:
                    return dir.equals("0") ? R.drawable.bus_dot_end : R.drawable.bus_dot_start2;
                default:
                    return 0;
            }
        } else if (TextUtils.isDigitsOnly(type)) {

            // The kind and type digits are joined and parsed. For example, what 1 with type "2"
            // gives "12", which is 12 and maps to bus_dot_bg_2; what 0 with type "1" gives "01",
            // which is 1. Any value not listed, such as type "3", returns 0.
            final int t = Integer.parseInt(what + "" + type);
            if ("0".equals(dir)) {
                switch (t) {
                    case 0:
                        return R.drawable.bus_dot_start_0;
                    case 1:
                        return R.drawable.bus_dot_start_1;
                    case 2:
                        return R.drawable.bus_dot_start_2;

                    case 10:
                        return R.drawable.bus_dot_bg_0;
                    case 11:
                        return R.drawable.bus_dot_bg_1;
                    case 12:
                        return R.drawable.bus_dot_bg_2;
                    case 20:
                        // In the up direction an end stop uses bus_dot_end whatever its type.
                        return R.drawable.bus_dot_end;
                    case 21:
                        return R.drawable.bus_dot_end;
                    case 22:
                        return R.drawable.bus_dot_end;
                    default:
                        return 0;
                }
            } else {
                switch (t) {
                    case 0:
                        // In the down direction a start stop uses bus_dot_end2 whatever its type.
                        return R.drawable.bus_dot_end2;
                    case 1:
                        return R.drawable.bus_dot_end2;
                    case 2:
                        return R.drawable.bus_dot_end2;

                    case 10:
                        return R.drawable.bus_dot_bg2_0;
                    case 11:
                        return R.drawable.bus_dot_bg2_1;
                    case 12:
                        return R.drawable.bus_dot_bg2_2;
                    case 20:
                        return R.drawable.bus_dot_start2_0;
                    case 21:
                        return R.drawable.bus_dot_start2_1;
                    case 22:
                        return R.drawable.bus_dot_start2_2;
                    default:
                        return 0;
                }
            }
        } else {
            return 0;
        }
    }
}
