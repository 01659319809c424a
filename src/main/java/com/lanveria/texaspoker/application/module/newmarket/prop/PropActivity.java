package com.lanveria.texaspoker.application.module.newmarket.prop;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;

/**
 * 道具管理界面
 */
public class PropActivity extends LanveriaActivity<PropPresenter> {
}
