/*
 * Runs a ThreadTask off the UI thread. onPreExecute may show a progress dialog with the task's
 * tips, and doInBackground runs onThreadRun and logs any exception. onPostExecute dismisses the
 * dialog and calls onAfterUIRun. The dialog is kept on the task, where the cancel listener can
 * also reach it.
 */
package com.lanveria.common;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * 带更新UI后回调方法的异步AsyncTask
 */
public final class SyncTaskSimpleWrap extends AsyncTask<Void, Integer, Void>
{
	ThreadTask task;
	private boolean showProgress;
	private Activity context;

	public SyncTaskSimpleWrap(Activity context, ThreadTask task, boolean showProgress)
	{
		this.context = context;
		this.task = task;
		this.showProgress = showProgress;
	}

	protected void finishTask(Void result)
	{
		// When backPressed is set, the dialog reference is dropped without dismissing it, and
		// onAfterUIRun is skipped.
		if(task.backPressed)
		{
			task.progressDialog = null;
		}
		else
		{
			if(task.progressDialog != null && context != null && !context.isFinishing())
			{
				try
				{
					task.progressDialog.dismiss();
					task.progressDialog = null;
				}
				catch (Exception e)
				{
				}
			}
			task.onAfterUIRun();
		}
	}

	protected Void runInBackground(Void... params)
	{
		try
		{
			task.onThreadRun();
		}
		catch (Exception e)
		{
			Logger.error(this, e);
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result)
	{
		finishTask(result);
	}

	protected void onPreExecute()
	{
		if(task.tips != null && task.tips.length() > 0 && context != null && !context.isFinishing())
		{
			task.progressDialog = LanveriaProgressDialog.show(context, task.tips);
			// showProgress only decides whether a back press reaches SyncTaskCancelListener. The
			// dialog itself shows whenever tips is non-empty.
			if(showProgress)
			{
				task.progressDialog.setCancelCallback(new SyncTaskCancelListener(this));
			}
		}
	}
}
