package com.elrimex.marry.view;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A background task like AsyncTask: doInBackground runs on a worker thread, onPostExecute on the
 * UI thread. Queued tasks run newest first, and those of the screen whose stamp is eSystime
 * before all others, so the images of the screen in front load first.
 */
public abstract class PreReadTask<Params, Progress, Result> {

	/** Stamp of the loader whose images go first (ImageLoader.setESystime). */
	public static String eSystime;

	private static final int WORKERS = 3;
	private static final LinkedList<PreReadTask<?, ?, ?>> sQueue = new LinkedList<PreReadTask<?, ?, ?>>();
	private static int sWorkers = 0;
	private static Handler sHandler;

	private Params[] mParams;
	private String mSystime;
	private volatile boolean mCancelled = false;

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	/**
	 * Queues the task; called on the UI thread.
	 */
	public final PreReadTask<Params, Progress, Result> execute(Params... params) {
		mParams = params;
		mSystime = params.length > 0 && params[0] instanceof ImageLoaderHolder
				? ((ImageLoaderHolder) params[0]).getSystime() : eSystime;
		synchronized (sQueue) {
			if (sHandler == null) {
				sHandler = new Handler(Looper.getMainLooper());
			}
			sQueue.addFirst(this);
			if (sWorkers < WORKERS) {
				sWorkers++;
				new Thread(new Worker(), "PreReadTask").start();
			}
		}
		return this;
	}

	/**
	 * Marks the task cancelled: it does not start if still queued, and onPostExecute is not called.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		synchronized (sQueue) {
			sQueue.remove(this);
		}
		boolean wasCancelled = mCancelled;
		mCancelled = true;
		return !wasCancelled;
	}

	public final boolean isCancelled() {
		return mCancelled;
	}

	private void run() {
		final Result result = doInBackground(mParams);
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mCancelled) {
					onPostExecute(result);
				}
			}
		});
	}

	/** The next task: the newest one of the front screen, else the newest one. */
	private static PreReadTask<?, ?, ?> next() {
		synchronized (sQueue) {
			if (sQueue.isEmpty()) {
				sWorkers--;
				return null;
			}
			for (Iterator<PreReadTask<?, ?, ?>> it = sQueue.iterator(); it.hasNext();) {
				PreReadTask<?, ?, ?> task = it.next();
				if (eSystime != null && eSystime.equals(task.mSystime)) {
					it.remove();
					return task;
				}
			}
			return sQueue.removeFirst();
		}
	}

	private static class Worker implements Runnable {
		@Override
		public void run() {
			PreReadTask<?, ?, ?> task;
			while ((task = next()) != null) {
				if (!task.mCancelled) {
					try {
						task.run();
					} catch (RuntimeException e) {
						// A failed task counts as finished, so its image can be asked for again.
						task.mCancelled = true;
						e.printStackTrace();
					}
				}
			}
		}
	}
}
