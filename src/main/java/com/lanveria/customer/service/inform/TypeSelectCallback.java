/*
 * Copies the type picked in the inform type picker into the fragment's type field, then asks the
 * fragment to re-evaluate its submit button.
 */
package com.lanveria.customer.service.inform;

import android.util.Log;

class TypeSelectCallback implements InformTypePickerDialog.OnTypePickedListener {

    final LanveriaKefuInformViewPagerFragment fragment;

    TypeSelectCallback(LanveriaKefuInformViewPagerFragment informViewPagerFragment) {
        this.fragment = informViewPagerFragment;
    }

    @Override
    public void onTypePicked(String type) {
        Log.i("MenuFragment", "getType=" + type);
        fragment.typeItem.getEidtText().setText(type);
        fragment.refreshSubmitButton();
    }
}
