package com.lanveria.customer.service.main;

import android.view.View;

/* Consumes the long click without any further action */
class ConsumeLongClickListener implements View.OnLongClickListener {
    final  ChatAdapter adapter;

    ConsumeLongClickListener(ChatAdapter adapter){
        super();
        this.adapter = adapter;
    }
    @Override
    public boolean onLongClick(View v) {
       // Returning true stops the press from also firing a click or context menu.
       return true;
    }

}
