package com.lanveria.texaspoker.application.widget;

import android.view.LayoutInflater;
import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;

/**
 * A page of content inflated from a layout (a help tab, a market page) that a screen puts into
 * one of its containers with getContentView(). Subclasses look up their views in initUI, load in
 * init, bind listeners in setListener and switch between their kinds in changeType.
 */
public abstract class ContentView {
	protected View content;

	public ContentView(int layoutId) {
		this.content = LayoutInflater.from(LanveriaApp.getApplication()).inflate(layoutId, null);
	}

	public View getContentView() {
		return content;
	}

	public abstract void init();

	public abstract void setListener();

	public abstract void initUI();

	public abstract void changeType(int type);
}
