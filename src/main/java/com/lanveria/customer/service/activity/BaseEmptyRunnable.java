/*
 * Runnable that keeps a BaseActivity.ConnectionStatusListener reference and does no work when run.
 */
package com.lanveria.customer.service.activity;

class BaseEmptyRunnable implements Runnable {

    final BaseActivity.ConnectionStatusListener task;

    BaseEmptyRunnable(BaseActivity.ConnectionStatusListener connectionstatuslistener) {
        task = connectionstatuslistener;
    }

    public void run() {
    }
}
