/*
 * Screen that lists five grade levels. onCreate fills the public gradeItems list before building
 * the ListView, because GradeDescAdapter reads that list directly from this activity.
 */
package com.lanveria.entity.gradedesc;

import android.media.AudioManager;
import android.os.Bundle;
import android.widget.ListView;

import com.lanveria.common.LanveriaActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GradeDescActivity extends LanveriaActivity {

    private ListView listView;
    private GradeDescAdapter adapter;
    /**
     * Read directly by GradeDescAdapter and replaced by loadGrades.
     */
    public List gradeItems;

    private void initList() {
        listView = (ListView) findViewById(R.id.grade_list);
        adapter = new GradeDescAdapter(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载等级信息
     */
    public void loadGrades() {
        // A new list replaces any earlier one.
        gradeItems = new ArrayList();
        List values = new ArrayList();
        values.add(getString(R.string.beginner));
        values.add(getString(R.string.senior));
        values.add(getString(R.string.hbm1));
        values.add(getString(R.string.hbm2));
        values.add(getString(R.string.hbm3));
        for (int i = 0; i < values.size(); i++) {
            GradeItem item = new GradeItem();
            item.name = (String) values.get(i);
            // Entries 0 and 3 (beginner and the second hbm level) are bold with the update icon.
            // The rest use the full icon and are not bold.
            if (i == 0 || i == 3) {
                item.bold = true;
                item.iconResId = R.drawable.grade_update_icon;
            } else {
                item.iconResId = R.drawable.grade_full_icon;
            }
            gradeItems.add(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grades);
        // Records an analytics event each time the screen is opened.
        MobclickAgent.onEvent(this, "hall_function_level", "大厅-进入等级说明");
        // Volume keys on this screen adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Must run before initList, so the adapter finds the list filled.
        loadGrades();
        initList();
    }
}
