/*
 * Screen that lists level help lines: onCreate loads the item list first, then creates a
 * GradeDescAdapter that reads that public list directly from this activity.
 */
package com.lanveria.texaspoker.application.module.gradedesc;

import android.media.AudioManager;
import android.os.Bundle;
import android.widget.ListView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.core.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 大厅等级说明
 */
public class GradeDescActivity extends LanveriaActivity{

	private ListView listView;
	private GradeDescAdapter adapter;
	public List items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_gradedesc);
		MobclickAgent.onEvent(this, "hall_function_level", "大厅-进入等级说明");
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Must run before initUI, because the adapter reads items as soon as it is attached to the
		// list.
		loadItems();
		initUI();
	}
	
	private void initUI(){
		listView = (ListView) findViewById(R.id.gradedesc_list);
		adapter = new GradeDescAdapter(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	public void loadItems(){
		items = new ArrayList();
		List answers = new ArrayList();
		answers.add(getString(R.string.gradedesc_01_q));
		answers.add(getString(R.string.gradedesc_01_w_01));
		for (int i = 0; i < answers.size(); i++) {
			GradeDescItem item = new GradeDescItem();
			item.title = (String) answers.get(i);
			if(LanveriaApp.getLoginMethod() == LoginMethod.FANTI){
				if(i == 0 || i ==2){
					item.bold = true;
					item.icon = R.drawable.feetback_answer;
				}else{
					item.icon = R.drawable.feetback_answer_circle;
				}
			}else{
				if(i == 0 || i == 3){
					item.bold = true;
					item.icon = R.drawable.feetback_answer;
				}else{
					item.icon = R.drawable.feetback_answer_circle;
				}
			}
			items.add(item);
			
		}
	}

}
