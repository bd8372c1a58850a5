/*
 * Loads weather for the current city on a dedicated low-priority worker thread and reports
 * progress by broadcast. Clients call register and unregister to keep a reference count. The first
 * register, when no result is cached, starts a load that tries the saved weather file before the
 * network. Each finished, uncancelled LoaderTask stores its outcome in mLastResult, saves
 * successful data, broadcasts success or failure and schedules the next MODE_UPDATE task. mLock
 * guards the current task, the cached result and the count, and a city-change broadcast replaces
 * mCityName and reloads at once.
 */
package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import com.oblaren.gfc.download2.HttpFetcher;
import com.oblaren.gfc.download2.RequestSpec;
import com.oblaren.winguo.hybrid3.async.CancelableTask;
import com.oblaren.winguo.hybrid3.async.IdleTaskQueue;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class WeatherInfoManager
{
	public static final String ACTION_WEATHER_START_LOAD = "com.oblaren.winguo.weather.startLoad";
	public static final String ACTION_WEATHER_LOAD_END = "com.oblaren.winguo.weahther.loadEnd";
	public static final String ACTION_WEATHER_LOAD_SUCCESS = "com.oblaren.winguo.weahther.loadSuccess";
	public static final String ACTION_WEATHER_LOAD_FAILED = "com.oblaren.winguo.weahther.loadFailed";
	public static final String EXTRA_WEATHER_FAILED = "com.oblaren.winguo.failed";

	// 设置-选择-城市替换消息
	public static final String ACTION_PICK_CITY_REPLACE = "com.oblaren.winguo.city_replace";
	public static final String EXTRA_REPLACE_CITY_NAME = "com.oblaren.winguo.replace_city_name";

	/**
	 * Passed to RequestSpec as the timeout of every weather fetch.
	 */
	public static final int FETCH_TIMEOUT = 8000;
	/**
	 * Values stored in Result.failReason: zero means success and each negative value names a
	 * failure kind.
	 */
	public static final int FAIL_REASON_NONE = 0; // 加载成功
	public static final int FAIL_REASON_NO_CITY = -1; // 没有城市名
	public static final int FAIL_REASON_NETWORK = -2; // 网络不可达
	public static final int FAIL_REASON_UNKNOWN_EXCEPTION = -3; // 其它未知异常
	public static final int FAIL_REASON_OOM = -4;
	/**
	 * City used in the query; while it is empty, any load that needs the network ends with
	 * FAIL_REASON_NO_CITY.
	 */
	public String mCityName = "";

	public static final int QUERY_ITUDE = 1; // 经纬度
	public static final int QUERY_CITY = 2; // 城市

	/**
	 * Current pending or running task; a replaced task is cancelled and its queued run removed,
	 * and only an uncancelled task schedules the next one.
	 */
	LoaderTask mLoaderTask = null;
	/**
	 * Outcome of the last uncancelled load; null until the first load finishes and again after
	 * stop.
	 */
	Result mLastResult = null;
	final Handler mWorker;
	IdleTaskQueue mIdleQueue = new IdleTaskQueue();
	final Object mLock = new Object();

	private final Context mContext;
	private final HandlerThread mWorkerThread;
	/**
	 * Number of registered clients; unregister never takes it below zero, and stop resets it.
	 */
	private int mRefCount = 0;

	private static final long AUTO_UPDATE_DELAY = 1800000L; // 30分钟;

	/**
	 * The worker thread starts here, so onDestroy must be called to quit it; the city receiver is
	 * registered only in init.
	 */
	public WeatherInfoManager(Context context)
	{
		mContext = context;
		mWorkerThread = new HandlerThread("weather-loader");
		mWorkerThread.start();
		mWorker = new Handler(mWorkerThread.getLooper());
	}

	private final BroadcastReceiver mCityChangeReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(ACTION_PICK_CITY_REPLACE))
			{
				String cityName = intent
						.getStringExtra(EXTRA_REPLACE_CITY_NAME);
				// Only a name different from the current one triggers a reload, so picking the
				// same city again costs nothing.
				if (!mCityName.equals(cityName))
				{
					mCityName = cityName;
					requestUpdate();
				}
			}
		}
	};

	/**
	 * Cancels any current task before posting, so a new request always supersedes a pending timed
	 * update.
	 */
	private void startLoaderNow(Context context, int type)
	{
		synchronized (mLock)
		{
			stopLoader();
			mLoaderTask = new LoaderTask(this, context, type);
			mWorkerThread.setPriority(Thread.MIN_PRIORITY);
			mWorker.post(mLoaderTask);
		}
	}

	private void stopLoader()
	{
		synchronized (mLock)
		{
			if (mLoaderTask != null)
			{
				mLoaderTask.cancel();
				mWorker.removeCallbacks(mLoaderTask);
				mLoaderTask = null;
			}
		}
	}

	/**
	 * Runs one load: MODE_DEFAULT, used by the first register, prefers the saved record, while
	 * MODE_UPDATE always queries the network.
	 */
	final class LoaderTask extends CancelableTask
	{
		private static final int MODE_DEFAULT = 0;
		private static final int MODE_UPDATE = 1;
		final WeatherInfoManager manager;
		private final int mode;

		protected LoaderTask(WeatherInfoManager mgr, Context context, int mode)
		{
			super(context);
			manager = mgr;
			this.mode = mode;
		}

		public final void run()
		{
			WeatherInfo weatherInfo = null;
			Context context = this.getContext();
			// Starts equal to FAIL_REASON_NO_CITY, and every branch below overwrites it.
			int failReason = -1;
			long autoUpdateDelay = AUTO_UPDATE_DELAY;

			try
			{
				synchronized (manager.mLock)
				{
					manager.sentStartLoad(context);
				}

				switch (mode)
				{
				case MODE_DEFAULT:
					weatherInfo = GBWebServiceHelper
							.loadLastSavedWeather(context);

					// A missing or invalid saved record falls back to the network, but only when a
					// city is known.
					if (weatherInfo == null || weatherInfo.isInvalid())
					{
						if ("".equals(mCityName))
						{
							failReason = FAIL_REASON_NO_CITY;
						} else
						{
							weatherInfo = manager.getWeatherInfo(context);
							if (weatherInfo == null)
							{
								failReason = FAIL_REASON_NETWORK;
							} else
							{
								failReason = FAIL_REASON_NONE;
							}

						}
					} else
					{
						// With a usable saved record, the next update runs with zero delay, so the
						// cached weather is broadcast first and a network refresh follows at 0 ms
						// instead of 1800000 ms.
						autoUpdateDelay = 0;
						mCityName = weatherInfo.mCityName;
						failReason = FAIL_REASON_NONE;
					}
					break;

				case MODE_UPDATE:
				default:
					if ("".equals(mCityName))
					{
						failReason = FAIL_REASON_NO_CITY;
					} else
					{
						weatherInfo = manager.getWeatherInfo(context);
						if (weatherInfo == null)
						{
							failReason = FAIL_REASON_NETWORK;
						} else
						{
							failReason = FAIL_REASON_NONE;
						}
					}
					break;
				}

			} catch (Exception e)
			{
				// Any exception from loading, fetching or parsing is reported as an unknown
				// failure; OutOfMemoryError is caught separately so the worker thread survives it.
				failReason = FAIL_REASON_UNKNOWN_EXCEPTION;
			} catch (OutOfMemoryError error)
			{
				failReason = FAIL_REASON_OOM;
			} finally
			{
				synchronized (manager.mLock)
				{
					// Clears the field only if it still points at this task, so a replacement
					// installed by startLoaderNow is kept.
					if (manager.mLoaderTask == this)
					{
						manager.mLoaderTask = null;
					}
				}
				if (this.isCanceled())
				{
					manager.mIdleQueue.enqueue(new Runnable()
					{
						public void run()
						{
						}
					});
				} else
				{
					manager.mIdleQueue.post(new Runnable()
					{
						public void run()
						{
						}
					});
				}
			}

			synchronized (manager.mLock)
			{
				// Runs for cancelled and uncancelled tasks alike, so every load is paired with a
				// LOAD_END broadcast.
				manager.sentLoadEnd(context);

				// A cancelled task leaves the result and the schedule alone, because the task that
				// replaced it takes over.
				if (!isCanceled())
				{
					if (manager.mLastResult == null)
					{
						manager.mLastResult = manager.new Result();
					}
					// On failure the earlier weatherInfo is kept, so getLastResult can return
					// older data together with a failure code.
					manager.mLastResult.failReason = failReason;

					// 若失败，则提示失败;
					if (failReason != FAIL_REASON_NONE)
					{
						manager.sentLoadFailed(context, failReason);
					} else
					{
						// Caches a copy, then writes the parsed data to file so the next
						// MODE_DEFAULT load can start from it.
						manager.mLastResult.weatherInfo = new WeatherInfo(
								weatherInfo);
						GBWebServiceHelper.saveWeatherToFile(context,
								weatherInfo);
						manager.sentLoadSuccess(context, weatherInfo);
					}
					// 定时启动下一次天气更新;
					manager.mLoaderTask = new LoaderTask(manager, context,
							MODE_UPDATE);
					// The follow-up is stored as the current task before it is posted, so
					// stopLoader or a new request can cancel it.
					manager.mWorker.postDelayed(manager.mLoaderTask,
							autoUpdateDelay);
				}
			}

		}

	}

	/**
	 * Returns the parsed weather for mCityName, or null when encoding fails, no bytes arrive or
	 * parsing throws a caught exception; callers treat null as a network failure.
	 */
	WeatherInfo getWeatherInfo(Context context)
	{
		WeatherInfo weatherInfo = null;
		String urlBase;
		try
		{
			// The city name is URL-encoded as UTF-8 so that non-ASCII names stay intact in the
			// query.
			urlBase = "http://weather.example:8080/service/weatherInfo.do?cityName="
					+ URLEncoder.encode(mCityName, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return null;
		}
		RequestSpec req = new RequestSpec(urlBase, FETCH_TIMEOUT);
		HttpFetcher fetcher = new HttpFetcher(req);
		byte[] bytes = fetcher.downloadBytes(context);
		// No bytes means no parsing, and the method returns null.
		if (bytes != null)
		{
			StringReader reader = null;
			try
			{
				reader = new StringReader(new String(bytes, "UTF-8"));
				weatherInfo = GBWebServiceHelper.parseWeatherFromStream(reader);
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			} catch (GBWebServiceHelper.ForecastParseException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			} finally
			{
				if (reader != null)
				{
					reader.close();
				}
			}
		}
		return weatherInfo;
	}

	/**
	 * The send methods broadcast bare intents with only the action set; to get the data, callers
	 * use getLastResult.
	 */
	void sentStartLoad(Context context)
	{
		Intent intent = new Intent();
		intent.setAction(ACTION_WEATHER_START_LOAD);
		context.sendBroadcast(intent);
	}

	void sentLoadEnd(Context context)
	{
		Intent intent = new Intent();
		intent.setAction(ACTION_WEATHER_LOAD_END);
		context.sendBroadcast(intent);
	}

	void sentLoadSuccess(Context context, WeatherInfo weatherInfo)
	{
		Intent intent = new Intent();
		intent.setAction(ACTION_WEATHER_LOAD_SUCCESS);
		context.sendBroadcast(intent);
	}

	void sentLoadFailed(Context context, int failReason)
	{
		Intent intent = new Intent();
		intent.setAction(ACTION_WEATHER_LOAD_FAILED);
		context.sendBroadcast(intent);
	}

	/**
	 * Pairs the weather data with its failure code; the copy constructor gives each caller its own
	 * object.
	 */
	public final class Result
	{
		public WeatherInfo weatherInfo;
		public int failReason;

		private Result()
		{

		}

		public Result(Result result)
		{
			this.weatherInfo = (result.weatherInfo == null) ? null : new WeatherInfo(result.weatherInfo);
			this.failReason = result.failReason;
		}
	}

	/**
	 * Starts an immediate network load whatever the reference count, and cancels any pending load.
	 */
	public final void requestUpdate()
	{
		synchronized (mLock)
		{
			startLoaderNow(mContext, LoaderTask.MODE_UPDATE);
		}
	}

	public final Result getLastResult()
	{
		synchronized (mLock)
		{
			// Hands out a copy, so callers never share the cached instance; returns null before
			// the first finished load.
			return (mLastResult == null) ? null : new Result(mLastResult);
		}
	}

	/**
	 * Registers the city-change receiver and always returns true.
	 */
	public final boolean init()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_PICK_CITY_REPLACE);
		mContext.registerReceiver(mCityChangeReceiver, filter);
		return true;
	}

	public final void onDestroy()
	{
		synchronized (mLock)
		{
			stop();
			mWorkerThread.quit();

			try
			{
				// An unregister failure, for example when init was never called, is ignored so
				// teardown can finish.
				mContext.unregisterReceiver(mCityChangeReceiver);
			} catch (Exception ignored)
			{
			}
		}
	}

	/**
	 * Counts a client and returns the snapshot taken before any load starts. Only a count going
	 * from 0 to 1 with no cached result starts a MODE_DEFAULT load, so that first caller gets null
	 * and must wait for the broadcasts; going from 1 to 2 just returns the snapshot.
	 */
	public final Result register()
	{
		synchronized (mLock)
		{
			++mRefCount;
			Result result = getLastResult();
			if ((mLastResult == null) && (mRefCount == 1))
			{
				startLoaderNow(mContext, LoaderTask.MODE_DEFAULT);
			}
			return result;
		}
	}

	/**
	 * Cancels loading and clears both the count and the result, so the next register starts again
	 * from the saved file.
	 */
	public final void stop()
	{
		synchronized (mLock)
		{
			stopLoader();
			mRefCount = 0;
			mLastResult = null;
		}
	}

	/**
	 * Stops only after every client has unregistered.
	 */
	public final void tryStop()
	{
		synchronized (mLock)
		{
			if (mRefCount == 0)
			{
				stop();
			}
		}
	}

	/**
	 * Only decrements; loading keeps running until tryStop or stop is called.
	 */
	public final void unregister()
	{
		synchronized (mLock)
		{
			if (mRefCount != 0)
			{
				--mRefCount;
			}
		}
	}
}
