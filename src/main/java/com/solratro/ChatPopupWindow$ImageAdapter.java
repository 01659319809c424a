/*
 * Supplies one page of emoji images for the popup's emoji pager, with one adapter instance per
 * page. The page's slice of the current tab's resource-id array is chosen by pageNumber and
 * pageSize. Tab and account state are read live from the popup on every call. Tab 1 and tab 2
 * images are drawn dimmed unless the popup's state allows them.
 */
package com.solratro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanveria.common.LanveriaApp;
import com.lanveria.common.PaintPool;

public class ChatPopupWindow$ImageAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // Returns the full page size unless fewer ids remain. With 23 ids, a page size of 10 and
        // page 2, 23 - 20 = 3 cells are shown. Tabs other than 0, 1 and 2 count against the tab 0
        // array.
        switch (popupWindow.currentTab) {

        case 0:
            if (popupWindow.emojiIdsTab0.length - pageNumber * pageSize < pageSize) {
                return  popupWindow.emojiIdsTab0.length - pageNumber * pageSize;
            }
            break;

        case 1:
            if (popupWindow.emojiIdsTab1.length - pageNumber * pageSize < pageSize) {
                return  popupWindow.emojiIdsTab1.length - pageNumber * pageSize;
            }
            break;

        case 2:
            if (popupWindow.emojiIdsTab2.length - pageNumber * pageSize < pageSize) {
                return  popupWindow.emojiIdsTab2.length - pageNumber * pageSize;
            }
            break;
        default:
            if (popupWindow.emojiIdsTab0.length - pageNumber * pageSize < pageSize) {
                return  popupWindow.emojiIdsTab0.length - pageNumber * pageSize;
            }
            break;
        }
        return  pageSize;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(1, 1, 1, 1);
        } else {
            imageView = (ImageView) convertView;
        }
        switch (popupWindow.currentTab) {

        case 0:
            // The cell's id sits at pageNumber * pageSize + position in the tab's array. For
            // example, page 1, position 4 with a page size of 18 reads index 22.
            imageView.setImageResource(popupWindow.emojiIdsTab0[pageNumber * pageSize + position]);
            break;

        case 1:
            // dimmed unless the player has vip
            if (popupWindow.state != 1 && popupWindow.state != 3) {
                imageView.setColorFilter(PaintPool.getDisabledColorFilter());
            }
            imageView.setImageResource(popupWindow.emojiIdsTab1[pageNumber * pageSize + position]);
            break;

        case 2:
            // dimmed unless the player has a paid amount
            if (popupWindow.state != 3 && popupWindow.state != 2) {
                imageView.setColorFilter(PaintPool.getDisabledColorFilter());
            }
            imageView.setImageResource(popupWindow.emojiIdsTab2[pageNumber * pageSize + position]);
            break;
        default:
            imageView.setImageResource(popupWindow.emojiIdsTab0[pageNumber * pageSize + position]);
            break;
        }

        return imageView;
    }

    private Context mContext;
    private int pageNumber;
    private int pageSize;
    final ChatPopupWindow popupWindow;

    /**
     * Page size depends on orientation: 10 in portrait, which fills 5 columns by 2 rows, and 18 in
     * landscape, which fills 9 columns by 2 rows. These match the column counts set in
     * loadEmojiPages.
     */
    public ChatPopupWindow$ImageAdapter(ChatPopupWindow window, Context c, int page) {
        popupWindow = window;
        pageNumber = 0;
        pageSize = 0;
        mContext = c;
        pageNumber = page;
        if (LanveriaApp.getInstance().isPortraitMode()) {
            pageSize = 10;
        } else {
            pageSize = 18;
        }
    }
}
