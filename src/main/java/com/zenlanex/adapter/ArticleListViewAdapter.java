/*
 * Adapts a list of News items to two-line rows, with the title on top and the content and time
 * below. Reused rows are filled again rather than inflated, and a null list counts as empty.
 */
package com.zenlanex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanex.entity.News;

import java.util.ArrayList;

//交通资讯列表：标题，内容和时间
public class ArticleListViewAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	ArrayList<News> list;

	/**
	 * ArticleActivity 的 Intent 里没有列表时传入 null，显示为空列表
	 */
	public ArticleListViewAdapter(Context context, ArrayList<News> list) {
		super();
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView and getItem are never asked for an element.
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			// A new row is inflated only when the list view has none to reuse.
			convertView = layoutInflater.inflate(android.R.layout.simple_list_item_2, viewGroup, false);
		}
		News news = list.get(i);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(news.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(news.getContent() + "\n" + news.getCTime());
		return convertView;
	}
}
