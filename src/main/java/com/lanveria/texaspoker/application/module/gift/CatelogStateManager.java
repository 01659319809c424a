package com.lanveria.texaspoker.application.module.gift;

import java.util.ArrayList;
import java.util.List;

/** Keeps the gift categories and which one was selected last, across screens. */
public class CatelogStateManager {
	private static CatelogStateManager instance;

	private List<Catelog> catalog = new ArrayList<Catelog>();
	private int selectedIndex = 0;

	public static synchronized CatelogStateManager getInstance() {
		if (instance == null) {
			instance = new CatelogStateManager();
		}
		return instance;
	}

	public synchronized List<Catelog> getCatalog() {
		return catalog;
	}

	public synchronized void setCatalog(List<Catelog> catalog) {
		this.catalog = catalog == null ? new ArrayList<Catelog>() : catalog;
		if (selectedIndex >= this.catalog.size()) {
			selectedIndex = 0;
		}
	}

	/** Always within the catalog, or 0 for an empty catalog. */
	public synchronized int getSelectedIndex() {
		if (selectedIndex < 0 || selectedIndex >= catalog.size()) {
			return 0;
		}
		return selectedIndex;
	}

	public synchronized void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
}
