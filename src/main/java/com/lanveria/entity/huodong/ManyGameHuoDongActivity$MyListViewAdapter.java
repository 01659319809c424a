/*
 * Binds activity.dataList, the promotion entries, to rows of the activity's ListView. For each
 * position getView fills in the name, the description and the icon, fetching a missing icon
 * through huodongManager. It then sets up the row button from the entry's flag. With flag 0 a
 * click offers a download when the target package is missing and launches the package when it is
 * installed. With flag 1 a click claims a reward on a worker thread and then marks the button as
 * done. Callbacks read the list again by position when they run.
 */
package com.lanveria.entity.huodong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.ActionCallback;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.DialogClickListener;
import com.lanveria.common.DialogUtil;
import com.lanveria.common.Logger;
import com.lanveria.common.ThreadTask;
import com.lanveria.common.utils.BitmapLoader;
import com.lanveria.message.MessageManager2;
import com.solratro.ConfirmDialog;

class ManyGameHuoDongActivity$MyListViewAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    final ManyGameHuoDongActivity activity;

    public ManyGameHuoDongActivity$MyListViewAdapter(ManyGameHuoDongActivity manygamehuodongactivity, Context context) {
        super();
        activity = manygamehuodongactivity;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The count is read live from activity.dataList, but the ListView only asks again after a new
     * adapter is set, as setValues and setHuodongButton do.
     */
    public int getCount() {
        return activity.dataList.size();
    }

    /**
     * Returns null for every position, so rows read their data straight from activity.dataList.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0L;
    }

    public View getView(final int position, View convertView, ViewGroup viewgroup) {
        ManyGameHuoDongActivity$MyListViewAdapter$ViewHolder viewholder;
        // A new row inflates the layout once and stores its holder as the view's tag. A recycled
        // row gets its holder back from that tag.
        if (convertView == null) {
            viewholder = new ManyGameHuoDongActivity$MyListViewAdapter$ViewHolder(this);
            convertView = mLayoutInflater.inflate(2130903046, null);
            viewholder.t1 = (TextView) convertView.findViewById(2131492895);
            viewholder.t2 = (TextView) convertView.findViewById(2131492896);
            viewholder.i1 = (ImageView) convertView.findViewById(2131492894);
            viewholder.b1 = (Button) convertView.findViewById(2131492897);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ManyGameHuoDongActivity$MyListViewAdapter$ViewHolder) convertView.getTag();
        }
        viewholder.t1.setText(((PromoCmdSender.Ad) activity.dataList.get(position)).appname);
        viewholder.t2.setText(((PromoCmdSender.Ad) activity.dataList.get(position)).actdec);
        Bitmap bitmap = null;
        final ImageView icon = viewholder.i1;
        // The icon view is tagged with the URL it should show. A download that finishes after the
        // row was reused for another entry can then see that the URL no longer matches.
        icon.setTag(((PromoCmdSender.Ad) activity.dataList.get(position)).icon);
        if (((PromoCmdSender.Ad) activity.dataList.get(position)).icon != null) {
            bitmap = BitmapLoader.getCachedBitmap(((PromoCmdSender.Ad) activity.dataList.get(position)).icon);
            if (bitmap != null) {
                viewholder.i1.setImageBitmap(bitmap);
            } else {
                // On a cache miss the icon is fetched through the manager. Only success updates
                // the view; any failure leaves the image the recycled view already had.
                activity.huodongManager.gethuodongTagData(new ActionCallback() {

                    public void onAbort(String s) {
                    }

                    public void onFailed() {
                    }

                    public void onJsonError(String s) {
                    }

                    public void onNetWorkError(String s) {
                    }

                    public void onSucceed() {
                        // Compares the URL of the entry now at this position with the view's
                        // current tag. If the row was rebound meanwhile, the downloaded bitmap is
                        // not used. The bitmap is read from the manager's map, keyed by URL.
                        if (((PromoCmdSender.Ad) activity.dataList.get(position)).icon.equals(icon.getTag())) {
                            icon.setImageBitmap((Bitmap) activity.huodongManager.getMap().get(((PromoCmdSender.Ad) activity.dataList.get(position)).icon));
                        }
                    }

                    public void onUserDefineError(int i, String s) {
                    }
                }, ((PromoCmdSender.Ad) activity.dataList.get(position)).icon);
            }
        }
        final String run_url = ((PromoCmdSender.Ad) activity.dataList.get(position)).run_url;
        final int flag = ((PromoCmdSender.Ad) activity.dataList.get(position)).flag;
        final Button b1 = viewholder.b1;
        // Background and enabled state are reset on every bind, because a recycled row may still
        // be disabled from a claim made on another entry.
        b1.setBackgroundResource(2130838461);
        b1.setEnabled(true);
        // Flags 0 and 1 each get their own label on the default background. Any other flag shows a
        // third label on the alternate background, and the click handler below does nothing for
        // it.
        if (flag == 0) {
            b1.setText(activity.getString(2131231921));
        } else if (flag == 1) {
            b1.setText(activity.getString(2131231834));
        } else {
            b1.setText(activity.getString(2131231922));
            b1.setBackgroundResource(2130837999);
        }
        b1.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view) {
                final String downloadUrl = PromoCmdSender.getDownloadUrl(((PromoCmdSender.Ad) activity.dataList.get(position)).actid, ((PromoCmdSender.Ad) activity.dataList.get(position)).appid, ((PromoCmdSender.Ad) activity.dataList.get(position)).toappid);
                if (flag == 0) {
                    // When the package named by run_url is not installed, a confirm dialog offers
                    // the download. Button 0 with a non-empty URL opens it as an ACTION_VIEW
                    // intent, and any exception from startActivity is ignored.
                    if (!PromoCmdSender.isAppInstalled(run_url)) {
                        activity.openPopupWindow(333, new ConfirmDialog(activity, 3, activity.getString(2131231935), new DialogClickListener() {

                            public void onClick(int i, int j) {
                                if (j == 0 && downloadUrl != null && !downloadUrl.equals("")) {
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(downloadUrl));
                                    try {
                                        activity.startActivity(intent);
                                        return;
                                    } catch (Exception exception) {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            }
                        }));
                    }
                    // This step runs whether or not the dialog was shown.
                    // getLaunchIntentForPackage returns null for a package without a launch
                    // intent, and then nothing is started. The extras pass actid as a string, and
                    // appid and toappid as they are.
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(run_url);
                    if (intent != null) {
                        intent.putExtra("actid", (new StringBuilder(String.valueOf(((PromoCmdSender.Ad) activity.dataList.get(position)).actid))).toString());
                        intent.putExtra("appid", ((PromoCmdSender.Ad) activity.dataList.get(position)).appid);
                        intent.putExtra("toappid", ((PromoCmdSender.Ad) activity.dataList.get(position)).toappid);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception exception) {
                            Logger.logException(this, exception);
                        }
                    }
                } else if (flag == 1) {
                    // Claims the reward on a worker thread under a progress dialog, sending the
                    // current user id as a string.
                    DialogUtil.runWithProgress(activity, activity.getString(2131231923), false, new ThreadTask() {

                        long money;


                        public void onAfterUIRun() {
                            // Only a positive amount counts as claimed. The message splits a
                            // resource string at '#', so that string must contain one. With parts
                            // A and B and money 50, the text is A, then "$50", then a second
                            // string, then B. The button then shows the done label and stays
                            // disabled until the row is bound again.
                            if (money > 0L) {
                                String as[] = activity.getResources().getString(2131232317).split("#");
                                LanveriaApp.getInstance().showErrorToast((new StringBuilder(String.valueOf(as[0]))).append("$").append(money).append(activity.getString(2131231490)).append(as[1]).toString());
                                b1.setText(activity.getString(2131231922));
                                b1.setBackgroundResource(2130837999);
                                b1.setEnabled(false);
                            }
                        }


                        public void onThreadRun() {
                            money = PromoCmdSender.getReward(((PromoCmdSender.Ad) activity.dataList.get(position)).actid, ((PromoCmdSender.Ad) activity.dataList.get(position)).appid, ((PromoCmdSender.Ad) activity.dataList.get(position)).toappid, (new StringBuilder(String.valueOf(MessageManager2.getInstance().getUserId()))).toString());
                        }


                        public void onUIBackPressed() {
                        }
                    });
                }
            }
        });
        return convertView;
    }

}
