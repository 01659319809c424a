package com.lanveria.texaspoker.application.popupwindow;

/**
 * Receives the delivery details that UserInfoPopup collects for a prize.
 */
public interface GoodsClickListener
{
	void onClick(String name, String count, String phone, String address);
}
