package com.lanveria.texaspoker.application.module.halllist;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.lanveria.texaspoker.application.activity.Route;
import com.lanveria.texaspoker.base.config.ConfigPrefs;
import com.lanveria.texaspoker.core.R;

/** Every button of HallListActivity: levels, sorting headers, filters, search, guides. */
class HallClickListener implements View.OnClickListener {
	final HallListActivity activity;

	HallClickListener(HallListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.halllist_chuji_btn) {
			activity.selectChujiLevel();
		} else if (id == R.id.halllist_zhongji_btn) {
			activity.selectZhongjiLevel();
		} else if (id == R.id.halllist_gaoji_btn) {
			activity.selectGaojiLevel();
		} else if (id == R.id.hall_list_back) {
			activity.onBackPressed();
		} else if (id == R.id.halllist_quickstart) {
			// way 2 is the quick-start entry
			activity.toRoom(2);
		} else if (id == R.id.recharge_btn) {
			Route.openShop(activity);
		} else if (id == R.id.halllist_to_private_btn) {
			Intent intent = new Intent(activity, PrivateRoomActivity.class);
			intent.putExtra("jumpToClub", false);
			activity.startActivity(intent);
		} else if (id == R.id.halllist_header_id) {
			activity.onSortHeaderClick(1);
		} else if (id == R.id.halllist_header_smallblind) {
			activity.onSortHeaderClick(2);
		} else if (id == R.id.halllist_header_carry) {
			activity.onSortHeaderClick(3);
		} else if (id == R.id.halllist_header_online) {
			activity.onSortHeaderClick(4);
		} else if (id == R.id.halllist_filter) {
			activity.filterLayout.setVisibility(View.VISIBLE);
			activity.searchLayout.setVisibility(View.VISIBLE);
		} else if (id == R.id.halllist_filter_inner || id == R.id.halllist_filter_layout
				|| id == R.id.halllist_filter_layout_close) {
			activity.filterLayout.setVisibility(View.GONE);
		} else if (id == R.id.halllist_search_cancel) {
			if (activity.inputMethodManager != null) {
				activity.inputMethodManager.hideSoftInputFromWindow(activity.idSearchEdit.getWindowToken(), 0);
			}
			activity.idSearchEdit.setText("");
			activity.searchLayout.setVisibility(View.GONE);
			activity.setSearchKey("");
		} else if (id == R.id.halllist_search_clear) {
			activity.idSearchEdit.setText("");
		} else if (id == R.id.normalTxt) {
			activity.normalTabText.setBackgroundResource(R.drawable.halllist_toggle_selected);
			activity.quickTabText.setBackgroundColor(Color.TRANSPARENT);
			activity.allTabText.setBackgroundColor(Color.TRANSPARENT);
			activity.allTabText.setEnabled(true);
			activity.setFilterMode(false);
		} else if (id == R.id.quickTxt) {
			activity.quickTabText.setBackgroundResource(R.drawable.halllist_toggle_selected);
			activity.normalTabText.setBackgroundColor(Color.TRANSPARENT);
			activity.allTabText.setBackgroundColor(Color.TRANSPARENT);
			activity.allTabText.setEnabled(true);
			activity.setFilterMode(true);
		} else if (id == R.id.haveSeatTxt) {
			activity.haveSeatTabText.setBackgroundResource(R.drawable.halllist_toggle_selected);
			activity.haveSeatTabText.setEnabled(false);
			activity.allTabText.setBackgroundColor(Color.TRANSPARENT);
			activity.allTabText.setEnabled(true);
			activity.onHaveSeatClick();
		} else if (id == R.id.allTxt) {
			activity.resetFilter();
		} else if (id == R.id.halllist_filter_guide) {
			activity.filterGuideLayout.setVisibility(View.GONE);
			ConfigPrefs.putBoolean("is_first_in_halllist", false);
		} else if (id == R.id.halllist_privateroom_guide) {
			activity.privateRoomGuideLayout.setVisibility(View.GONE);
		}
	}
}
