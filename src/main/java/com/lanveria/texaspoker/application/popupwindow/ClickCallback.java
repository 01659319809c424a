package com.lanveria.texaspoker.application.popupwindow;

/**
 * Button callback of ConfirmPopup: onClick(popupId, button) with button 0 for the first and 1 for
 * the second button.
 */
public interface ClickCallback extends OnPopupClickListener
{
}
