/*
 * Lists articles passed in through the starting intent in one ListView and closes when the confirm
 * button is pressed. A LostArticle list under the extra LostArticle takes priority. Only when that
 * extra is absent is the News list under the extra Article shown, each list with its own adapter.
 * Both cases use the activity_lostarticle layout.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.zenlanex.adapter.ArticleListViewAdapter;
import com.zenlanex.adapter.LostArticleListViewAdapter;
import com.zenlanex.entity.LostArticle;
import com.zenlanex.entity.News;
import com.zenlanex.util.MyApplication;
import com.zenlanex.yjgj.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * desc：公告信息展示页面
 */
public class ArticleActivity extends Activity {

	private ListView articleListView;

	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lostarticle);
		
		MyApplication.getInstance().addActivity(this);
		
		articleListView = (ListView) findViewById(R.id.lostarticle_listview);

		@SuppressWarnings("unchecked")
		ArrayList<LostArticle> lostArticles = (ArrayList<LostArticle>) getIntent().getSerializableExtra("LostArticle");
		
		// Only a non-null LostArticle extra selects the first adapter; a caller that sends both
		// extras gets the lost-article list.
		if(lostArticles != null){
			LostArticleListViewAdapter lostArticleListViewAdapter = new LostArticleListViewAdapter(
					ArticleActivity.this, lostArticles); // 自定义adapter
			articleListView.setAdapter(lostArticleListViewAdapter);
			articleListView.invalidate();
		}else{
			@SuppressWarnings("unchecked")
			ArrayList<News> articles = (ArrayList<News>) getIntent().getSerializableExtra("Article");
			ArticleListViewAdapter articleListViewAdapter = new ArticleListViewAdapter(ArticleActivity.this, articles);
			articleListView.setAdapter(articleListViewAdapter);
			articleListView.invalidate();
		}
		
		confirmButton = (Button) findViewById(R.id.lostarticle_confirm);
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回
				ArticleActivity.this.finish();
			}
		});

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so Umeng analytics can time the session on this screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
