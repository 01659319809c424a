/*
 * Holds the four views of one promotion row, so that getView can reuse a recycled row through its
 * tag instead of looking the views up again.
 */
package com.lanveria.entity.huodong;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ManyGameHuoDongActivity$MyListViewAdapter$ViewHolder {
    final ManyGameHuoDongActivity$MyListViewAdapter adapter;

    ImageView i1;
    TextView t1;
    TextView t2;
    Button b1;


    public ManyGameHuoDongActivity$MyListViewAdapter$ViewHolder(ManyGameHuoDongActivity$MyListViewAdapter le) {
        super();
        adapter = le;
    }
}
