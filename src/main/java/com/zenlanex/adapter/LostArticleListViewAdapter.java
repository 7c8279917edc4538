/*
 * Adapts a list of LostArticle items to two-line rows, with the item name on top and its
 * description and time below. There is one row per list element, and the row index is used as the
 * id.
 */
package com.zenlanex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanex.entity.LostArticle;

import java.util.ArrayList;

//失物招领列表：物品名称，说明和时间
public class LostArticleListViewAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	ArrayList<LostArticle> list;

	public LostArticleListViewAdapter(Context context, ArrayList<LostArticle> list) {
		super();
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The row count is the list's size, read on each call, so changes to the list show after
		// the adapter is notified.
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
		if (convertView == null) {
			// A new row is inflated only when the list view has none to reuse.
			convertView = layoutInflater.inflate(android.R.layout.simple_list_item_2, viewGroup, false);
		}
		LostArticle article = list.get(i);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(article.getLostArtName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(article.getLostArtInfo() + "\n" + article.getCTime());
		return convertView;
	}
}
