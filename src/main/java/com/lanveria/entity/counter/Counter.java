/*
 * Implements ICounter by passing install reporting to a CounterManager that each Counter creates
 * for itself. countInstallInfo hands over the Activity given at construction and a callback
 * listener whose handlers all have empty bodies, so no outcome is acted on here.
 */
package com.lanveria.entity.counter;

import android.app.Activity;

import com.lanveria.entity.common.ICallBackListener;
import com.lanveria.utils.LogUtil;

public class Counter implements ICounter {

    private Activity context = null;
    private CounterManager counterManager = null;


    /**
     * The Activity is held for the object's lifetime and passed on each countInstallInfo call.
     */
    public Counter(Activity context) {
        this.context = context;
        this.counterManager = new CounterManager();
    }


    @Override
    public void countInstallInfo() {
        LogUtil.d("info", "countInstallInfo");
        counterManager.countInstallInfo(context, new CountInstallCallBack());
    }


    /**
     * Every handler is empty, so success, failure, abort and error reports are all ignored.
     */
    private class CountInstallCallBack implements ICallBackListener {
        @Override
        public void onSucceed() {
            // 纳统成功
        }

        @Override
        public void onFailed() {
            // 纳统失败
        }

        @Override
        public void onUserDefineError(int code, String resultInfo) {
            // 自定义
        }

        @Override
        public void onAbort(String flag) {
            // 任务停止
        }

        @Override
        public void onNetWorkError(String message) {
            // 网络错误
        }

        @Override
        public void onJsonError(String message) {
            // 获取数据错误
        }
    }

    /**
     * Has the same empty handlers as CountInstallCallBack.
     */
    private class CountStartCallBack implements ICallBackListener {

        @Override
        public void onSucceed() {
            // 纳统成功
        }

        @Override
        public void onFailed() {
            // 纳统失败
        }

        @Override
        public void onUserDefineError(int code, String resultInfo) {
            // 自定义
        }

        @Override
        public void onAbort(String flag) {
            // 任务停止
        }

        @Override
        public void onNetWorkError(String message) {
            // 网络错误
        }

        @Override
        public void onJsonError(String message) {
            // 获取数据错误
        }
    }
}
