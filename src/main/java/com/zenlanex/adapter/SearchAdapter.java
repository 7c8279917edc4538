/*
 * Backs a filterable search list of names taken from one delimited string, with a parallel
 * delimited string of pinyin spellings split the same way. The constructor fills nameList with
 * each name as type "1", then each pinyin as type "3" whose showName is the name at the same
 * index. This lets a pinyin match display, and resolve to, the real name. ArrayFilter computes
 * matches in performFiltering, and publishResults replaces nameNewList, which getCount, getItem
 * and getView read. Until the first filter run, the list is empty.
 */
package com.zenlanex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanex.yjgj.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter implements Filterable {

    public final String TAG = SearchAdapter.class.getSimpleName();

    private String[] names;
    private String[] pinyins;
    /**
     * Passed to String.split, so it is a regular expression; a delimiter such as "|" or "." must
     * be escaped.
     */
    private String splitString;

    public List<Tmp> nameList;

    public Context context;

    public List<Tmp> nameNewList;

    private ArrayFilter mFilter;

    /**
     * name is what the filter matches. showName is what the row displays and what toString
     * returns.
     */
    public class Tmp {

        String tpye;
        String name;

        public Tmp(String tpye, String name) {
            super();
            this.tpye = tpye;
            this.name = name;
            this.showName = name;
        }

        String showName;


        /**
         * Filter's default result conversion uses toString, so picking an entry yields the name
         * its row displays, also for a pinyin entry.
         */
        public String toString() {
            return showName;

        }

        public String getTpye() {
            return tpye;
        }

        public void setTpye(String tpye) {
            this.tpye = tpye;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

    }

    public SearchAdapter(Context context, String names, String pinyins,
                         String splitString) {
        super();
        this.splitString = splitString;
        this.names = this.getSplitArray(names, splitString);
        this.pinyins = this.getSplitArray(pinyins, splitString);
        this.nameList = new ArrayList<Tmp>();
        for (int i = 0; i < this.names.length; i++) {
            Tmp tmp = new Tmp("1", this.names[i]);
            this.nameList.add(tmp);
        }
        // Each pinyin is paired with names[i], so pinyins must have no more entries than names, or
        // names[i] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < this.pinyins.length; i++) {
            Tmp tmp = new Tmp("3", this.pinyins[i]);
            tmp.setShowName(this.names[i]);
            this.nameList.add(tmp);
        }
        this.context = context;
    }

    /**
     * 查找结果
     */
    @Override
    public int getCount() {
        // nameNewList stays null until publishResults first runs, so the count is 0 before any
        // filtering.
        return (nameNewList == null) ? 0 : nameNewList.size();

    }

    @Override
    public Object getItem(int position) {
        return nameNewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String[] getSplitArray(String array, String splitstring) {

        // String.split drops trailing empty strings; for example, "a,b,," split on "," gives
        // ["a","b"], which can change how names and pinyins line up.
        String[] result = array.split(splitstring);
        return result;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_item_layout,
                    null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.carlist_autosearch_img_element);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.carlist_autosearch_tv_element);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows show showName, so a pinyin entry displays its paired name.
        holder.textView.setText(nameNewList.get(position).getShowName());

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    @Override
    public Filter getFilter() {
        // Created once on first request and reused afterwards.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    /**
     * 搜索查询实现类
     *
     ***/
    public class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            //初始化过滤查询结果的类对象
            FilterResults results = new FilterResults();

            //如果查询条件为空 则显示全部数据
            if (TextUtils.isEmpty(prefix.toString().trim())) {
                // An empty or whitespace-only query returns nameList itself, pinyin entries
                // included.
                results.values = nameList;
                results.count = nameList.size();

                //当有查询数据的时候 显示过滤查询到的数据
            } else {
                //查询前转为大写并去除首尾空格
                String preCompareStr = prefix.toString().toUpperCase().trim();
                // The upper-cased query and its lower-case form are each tested as substrings, so
                // a mixed-case fragment in a name such as "Bj" matches neither "BJ" nor "bj".
                List<Tmp> tempList = new ArrayList<Tmp>();

                //遍历查询
                for (int i = 0; i < nameList.size(); i++) {
                    Tmp map = nameList.get(i);
                    if (map.getName().contains(preCompareStr) || map.getName().contains(preCompareStr.toLowerCase())) {
                        tempList.add(map);
                    } else {
                        // The second test strips everything except ASCII letters, digits and the
                        // CJK unified ideograph range before matching; for example, name "A-1"
                        // becomes "A1" and matches query "a1" through its upper-cased form "A1".
                        if (map.getName().replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5]", "").contains(preCompareStr) || map.getName().replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5]", "").contains(preCompareStr.toLowerCase())) {
                            tempList.add(map);
                        }
                    }
                }

                //包装查询结果
                results.values = tempList;
                results.count = tempList.size();
            }
            //返回查询结果
            return results;
        }

        //在控件上显示查询后的结果
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            //将查询的类型强制转化为需要的数据类型
            nameNewList = (List<Tmp>) results.values;

            //根据结果 交付目前UI刷新 如果没数据则显示无数据
            if (results.count > 0) {
                // Any result count above 0 refreshes the rows; an empty result invalidates the
                // data set instead.
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
