/*
 * A click handler that does nothing; it keeps the adapter reference but never reads it.
 */
package com.lanveria.customer.service.main;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    EmptyClickListener( ChatAdapter adapter){
        this.adapter = adapter;
    }
    final  ChatAdapter adapter;
    @Override
    public void onClick(View v) {

    }
}
