package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class EngListView extends RelativeLayout implements MultilingualView {

	private final OldHouseThemeLayout owner;

	public EngListView(OldHouseThemeLayout owner, Context context) {
		super(context);
		this.owner = owner;
		addView(createView(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.oblaren.winguo.dateTimeNotify".equals(action)) {
				onUpdateTime();
			} else if ("com.oblaren.winguo.memoinfoNotify".equals(action)) {
				Handler handler = getHandler();
				if (handler != null) {
					handler.post(mRefreshMemoInfoRun);
				}
			}
		}
	}

	private final int TEXT_COLOR = 0xFFC0826C;
	private final int mTimeBigFontSize = 14;
	private final int mTimeEditFontSize = 10;
	private final int mTimeShortFontSize = 3;

	private final int mMemoBigFontSize = 15;
	private final int mMemoEditFontSize = 13;
	private final int mMemoShortFontSize = 4;

	private RelativeLayout mRootLayout;
	private LinearLayout mlayout1;
	private LinearLayout mlayout2;
	LinearLayout mEncloserLayout;
	public ImageView mHourTime1, mHourTime2, mMinuteTime1, mMinuteTime2;
	public ImageView mSeparate;
	public DrawTextView mDate;
	public DrawTextView mWeek;
	public TextView mMemoInfo1;
	public TextView mMemoInfo2;
	public ImageView mVoice;
	private ImageView mEncloser1, mEncloser2, mEncloser3, mEncloser4;
	private int mTimeHours01 = -1;
	private int mTimeHours02 = -1;
	private int mTimeMinutes01 = -1;
	private int mTimeMinutes02 = -1;
	private Drawable mCachedD_timeIcon = null;
	public View mSeparateLine1, mSeparateLine2, mSeparateLine3;
	private MyBroadcastReceiver mBroadcastReceiver = null;
	private boolean mIsPrev = false;
	boolean mMemoInfoIsEmpty = false;

	Runnable mRefreshMemoInfoRun = new Runnable() {
		public void run() {
			String mem1 = "";
			String mem2 = "";

			mEncloserLayout.setVisibility(View.GONE);

			if (!mIsPrev && owner.mEncloserResID != -1) {
				mEncloser1.setImageResource(owner.mEncloserResID);
				mEncloser2.setImageResource(owner.mEncloserResID);
				mEncloser3.setImageResource(owner.mEncloserResID);
				mEncloser4.setImageResource(owner.mEncloserResID);
			}

			if (owner.mInfoManager != null) {
				MemoInfoManager ifor = owner.mInfoManager.getMemoInfoManager();
				if (ifor != null) {
					String[] inf = ifor.getFormatAllMemoInfo();
					if (inf != null) {
						if (inf.length > 0) {
							mem1 = inf[0];
						}
						if (inf.length > 1) {
							mem2 = inf[1];
						}
					}
				}
			}

			int id = owner.mListView.getFirstVisiblePosition();
			if (id == 0) {
				if (mem1.length() == 0) {
					mMemoInfo1.setText(R.string.memoInfot_otice);
					mMemoInfo2.setText(" ");
					mMemoInfoIsEmpty = true;
				} else {
					mMemoInfo1.setText(mem1);
					mMemoInfo2.setText(mem2);
					mMemoInfoIsEmpty = false;
				}
			} else {
				mMemoInfo1.setText(" ");
				mMemoInfo2.setText(" ");
				mMemoInfoIsEmpty = false;
			}
		}

	};

	private void createDrawablebyID(String path) {
		mCachedD_timeIcon = owner.getNewBitmapDrawable(path);
	}

	private View createView(Context context) {
		mRootLayout = new RelativeLayout(context);
		LinearLayout defineLayout = new LinearLayout(context);
		defineLayout.setWeightSum(10);
		defineLayout.setOrientation(LinearLayout.VERTICAL);
		mRootLayout.addView(defineLayout, owner.getRelativeParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true, true));

		LinearLayout holdLayout_CL = new LinearLayout(context);
		holdLayout_CL.setWeightSum(10);
		holdLayout_CL.setOrientation(LinearLayout.VERTICAL);
		mRootLayout.addView(holdLayout_CL, owner.getRelativeParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true, true));

		View tmp_view = new View(context);
		holdLayout_CL.addView(tmp_view, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 5.6f));

		mlayout1 = new LinearLayout(context);
		mlayout1.setWeightSum(10);
		mlayout1.setOrientation(LinearLayout.HORIZONTAL);
		defineLayout.addView(mlayout1, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 6.6f));

		mlayout2 = new LinearLayout(context);
		mlayout2.setWeightSum(2.1f);
		mlayout2.setOrientation(LinearLayout.VERTICAL);
		defineLayout.addView(mlayout2, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 3.4f));
		 
		holdLayout_CL = new LinearLayout(context);
		holdLayout_CL.setWeightSum(10);
		holdLayout_CL.setOrientation(LinearLayout.VERTICAL);
		mlayout1.addView(holdLayout_CL, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 1.6f));

		holdLayout_CL = new LinearLayout(context);
		holdLayout_CL.setWeightSum(3);
		holdLayout_CL.setOrientation(LinearLayout.VERTICAL);
		mlayout1.addView(holdLayout_CL, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 6.8f));
		tmp_view = new View(context);
		holdLayout_CL.addView(tmp_view, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 1.2f));

		LinearLayout holdLayout_H = new LinearLayout(context);
		holdLayout_H.setWeightSum(7);
		holdLayout_H.setOrientation(LinearLayout.HORIZONTAL);
		holdLayout_CL.addView(holdLayout_H, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 1.1f));
		tmp_view = new View(context);
		holdLayout_H.addView(tmp_view, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 1.17f));
		RelativeLayout timeitem = new RelativeLayout(context);
		holdLayout_H.addView(timeitem, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		mHourTime1 = new ImageView(context);
		mHourTime1.setScaleType(ScaleType.FIT_XY);
		timeitem.addView(mHourTime1,
				owner.getRelativeParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true, true));

		timeitem = new RelativeLayout(context);
		holdLayout_H.addView(timeitem, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		mHourTime2 = new ImageView(context);
		mHourTime2.setScaleType(ScaleType.FIT_XY);
		timeitem.addView(mHourTime2,
				owner.getRelativeParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true, true));

		timeitem = new RelativeLayout(context);
		holdLayout_H.addView(timeitem, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 0.66f));
		mSeparate = new ImageView(context);
		mSeparate.setScaleType(ScaleType.FIT_XY);
		timeitem.addView(mSeparate,
				owner.getRelativeParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true, true));

		timeitem = new RelativeLayout(context);
		holdLayout_H.addView(timeitem, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		mMinuteTime1 = new ImageView(context);
		mMinuteTime1.setScaleType(ScaleType.FIT_XY);
		timeitem.addView(mMinuteTime1,
				owner.getRelativeParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true, true));

		timeitem = new RelativeLayout(context);
		holdLayout_H.addView(timeitem, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		mMinuteTime2 = new ImageView(context);
		mMinuteTime2.setScaleType(ScaleType.FIT_XY);
		timeitem.addView(mMinuteTime2,
				owner.getRelativeParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true, true));

		tmp_view = new View(context);
		holdLayout_H.addView(tmp_view, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 1.17f));

		tmp_view = new View(context);
		holdLayout_CL.addView(tmp_view, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 0.2f));

		holdLayout_H = new LinearLayout(context);
		holdLayout_H.setWeightSum(10);
		holdLayout_H.setOrientation(LinearLayout.HORIZONTAL);
		holdLayout_CL.addView(holdLayout_H, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 0.5f));

		mDate = new DrawTextView(owner, context);
		holdLayout_H.addView(mDate, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 5.0f));

		mWeek = new DrawTextView(owner, context);
		holdLayout_H.addView(mWeek, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 5.0f));

		tmp_view = new View(context);
		holdLayout_CL.addView(tmp_view, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 0.0f));

		holdLayout_CL = new LinearLayout(context);
		holdLayout_CL.setGravity(Gravity.CENTER_HORIZONTAL);
		holdLayout_CL.setWeightSum(10);
		holdLayout_CL.setOrientation(LinearLayout.VERTICAL);
		mlayout1.addView(holdLayout_CL, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 1.6f));
		tmp_view = new View(context);
		holdLayout_CL.addView(tmp_view, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 5f));

		mVoice = new AdaptiveImageView(owner, context);
		holdLayout_CL.addView(mVoice, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 4f));
		tmp_view = new View(context);
		holdLayout_CL.addView(tmp_view, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 1f));

		RelativeLayout holdLayout_RL = new RelativeLayout(context);
		mlayout2.addView(holdLayout_RL, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 1.5f));

		holdLayout_H = new LinearLayout(context);
		holdLayout_H.setOrientation(LinearLayout.HORIZONTAL);
		holdLayout_H.setWeightSum(10);
		holdLayout_RL.addView(holdLayout_H, owner.getRelativeParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true, true));

		holdLayout_CL = new LinearLayout(context);
		holdLayout_CL.setOrientation(LinearLayout.VERTICAL);
		holdLayout_CL.setWeightSum(10);
		holdLayout_RL.addView(holdLayout_CL, owner.getRelativeParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true, true));
		tmp_view = new View(context);
		holdLayout_CL.addView(tmp_view, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 1.5f));

		mEncloserLayout = new LinearLayout(context);
		mEncloserLayout.setWeightSum(6);
		mEncloserLayout.setOrientation(LinearLayout.HORIZONTAL);
		mEncloserLayout.setVisibility(View.GONE);

		holdLayout_CL.addView(mEncloserLayout, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 7f));

		tmp_view = new View(context);
		holdLayout_CL.addView(tmp_view, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 1.5f));

		tmp_view = new View(context);
		mEncloserLayout.addView(tmp_view, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 1f));
		mEncloser1 = new ImageView(context);
		mEncloserLayout.addView(mEncloser1, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 0f));
		mEncloser2 = new ImageView(context);
		mEncloserLayout.addView(mEncloser2, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 4f));
		mEncloser3 = new ImageView(context);
		mEncloserLayout.addView(mEncloser3, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 0f));
		mEncloser4 = new ImageView(context);
		mEncloserLayout.addView(mEncloser4, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 0f));
		tmp_view = new View(context);
		mEncloserLayout.addView(tmp_view, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 1f));

		tmp_view = new LinearLayout(context);
		holdLayout_H.addView(tmp_view, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 0.5f));

		LinearLayout memoLayout = new LinearLayout(context);
		memoLayout.setOrientation(LinearLayout.VERTICAL);
		memoLayout.setWeightSum(1.5f);
		holdLayout_H.addView(memoLayout, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 9.0f));

		tmp_view = new LinearLayout(context);
		holdLayout_H.addView(tmp_view, owner.getLineParams(0, LayoutParams.MATCH_PARENT, 0.5f));

		mSeparateLine1 = new View(context);
		memoLayout.addView(mSeparateLine1, owner.getLineParams(LayoutParams.MATCH_PARENT, 2, 0f));
		holdLayout_RL = new RelativeLayout(context);
		memoLayout.addView(holdLayout_RL, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 0.75f));
		int maginPadding = owner.DpToPx(context, 4);
		mMemoInfo1 = new TextView(context);
		mMemoInfo1.setSingleLine();
		mMemoInfo1.setEllipsize(TextUtils.TruncateAt.END);
		mMemoInfo1.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams rParams = (LayoutParams) owner.getRelativeParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false, true);
		rParams.setMargins(maginPadding, 0, maginPadding, 0);
		holdLayout_RL.addView(mMemoInfo1, rParams);

		mSeparateLine2 = new View(context);
		memoLayout.addView(mSeparateLine2, owner.getLineParams(LayoutParams.MATCH_PARENT, 2, 0f));
		holdLayout_RL = new RelativeLayout(context);
		memoLayout.addView(holdLayout_RL, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 0.75f));
		mMemoInfo2 = new TextView(context);
		mMemoInfo2.setSingleLine();
		mMemoInfo2.setEllipsize(TextUtils.TruncateAt.END);
		mMemoInfo2.setGravity(Gravity.CENTER_VERTICAL);
		rParams = (LayoutParams) owner.getRelativeParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false, true);
		rParams.setMargins(maginPadding, 0, maginPadding, 0);
		holdLayout_RL.addView(mMemoInfo2, rParams);

		mSeparateLine3 = new View(context);
		memoLayout.addView(mSeparateLine3, owner.getLineParams(LayoutParams.MATCH_PARENT, 2, 0f));

		holdLayout_RL = new RelativeLayout(context);
		mlayout2.addView(holdLayout_RL, owner.getLineParams(LayoutParams.MATCH_PARENT, 0, 0.6f));
		initView(context);
		return mRootLayout;
	}

	private String getWeek(int i) {
		String week = "Monday";
		switch (i) {
		case 1:
			week = "Sunday";
			break;
		case 2:
			week = "Monday";
			break;
		case 3:
			week = "Tuesday";
			break;
		case 4:
			week = "Wednesday";
			break;
		case 5:
			week = "Thursday";
			break;
		case 6:
			week = "Friday";
			break;
		case 7:
			week = "Saturday";
			break;
		}
		return week;
	}

	private void initReceiver(Context context) {

		if (mBroadcastReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.oblaren.winguo.dateTimeNotify");
			filter.addAction("com.oblaren.winguo.memoinfoNotify");

			mBroadcastReceiver = new MyBroadcastReceiver();
			context.registerReceiver(mBroadcastReceiver, filter);
		}

	}

	private void initView(Context context) {

		mSeparate.setImageDrawable(owner.getNewBitmapDrawable("old_house_time_separate"));
		mRootLayout.setBackgroundDrawable(owner.getNewBitmapDrawable("old_house_bg"));
		mSeparateLine2.setBackgroundDrawable(owner.getNewBitmapDrawable("old_house_separate_line"));
		mSeparateLine3.setBackgroundDrawable(owner.getNewBitmapDrawable("old_house_separate_line"));
		mEncloser2.setImageDrawable(owner.getNewBitmapDrawable("old_house_encloser_en"));
	}

	private void updateEstimation(int dateRegion, int timeRegion, boolean isNew, ImageView updateImage) {

		if (dateRegion == timeRegion && isNew) {

			updateImage.setImageDrawable(mCachedD_timeIcon);
		}
	}

	private void updateTimeView(ImageView timeImage, Drawable DR) {
		timeImage.setImageDrawable(DR);
	}

	@Override
	public void hideHandwritingTips() {

		if (mIsPrev || !mMemoInfoIsEmpty) {
			return;
		}
		try {
			if (mEncloserLayout != null && mEncloserLayout.getVisibility() != View.GONE) {
				mEncloserLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onDestroy() {
		owner.mInfoManager.getDateTimeInfoManager().unregister();
		owner.mInfoManager.getMemoInfoManager().unregister();
		owner.mInfoManager = null;

		if (mBroadcastReceiver != null) {
			try {
				mContext.unregisterReceiver(mBroadcastReceiver);
			} catch (Exception e) {

			}
			mBroadcastReceiver = null;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int n = getChildCount();
		for (int i = 0; i < n; i++) {
			final View v = getChildAt(i);
			v.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		final int n = getChildCount();
		for (int i = 0; i < n; i++) {
			final View v = getChildAt(i);
			v.measure(widthMeasureSpec, heightMeasureSpec);
		}

		setMeasuredDimension(width, height);

		if (mIsPrev)
			return;
		else {
			if (owner.getScreenStateVal() == 0) {
				float size1 = owner.adaptiveTextSize(mTimeBigFontSize, mDate, "2222-22-222");
				float size2 = owner.adaptiveTextSize(mTimeBigFontSize, mWeek, "Wednesdayda");

				if (size1 > 0 && size2 > 0) {
					size1 = Math.min(size1, size2);
					mWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, size1);
					mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, size1);
				}
				size2 = owner.adaptiveTextSize(mMemoBigFontSize, mMemoInfo1, "abcdefg");
				if (size2 > 0) {
					mMemoInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size2);
					mMemoInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size2);
				}

			} else if (owner.getScreenStateVal() == 1) {

				float size1 = owner.adaptiveTextSize(mTimeEditFontSize, mDate, "2222-22-222");
				float size2 = owner.adaptiveTextSize(mTimeBigFontSize, mWeek, "Wednesdayda");
				if (size1 > 0 && size2 > 0) {
					size1 = Math.min(size1, size2);
					mWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, size1);
					mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, size1);
				}
				size2 = owner.adaptiveTextSize(mMemoEditFontSize, mMemoInfo1, "abcdefg");
				if (size2 > 0) {
					mMemoInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size2);
					mMemoInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size2);
				}

			}
		}
	}

	@Override
	public void onStart() {
		initReceiver(getContext());
		onUpdateTime();

		mRefreshMemoInfoRun.run();

		owner.mInfoManager.getDateTimeInfoManager().register();
		owner.mInfoManager.getMemoInfoManager().register();
	}

	public void onUpdateTime() {
		boolean twentyFourHour = DateFormat.is24HourFormat(getContext());
		Calendar calendar = Calendar.getInstance();

		int minutes = calendar.get(Calendar.MINUTE);
		int hour = 12;
		if (twentyFourHour) {
			hour = calendar.get(Calendar.HOUR_OF_DAY);
		} else {
			hour = calendar.get(Calendar.HOUR);
			if (hour == 0) {
				hour = 12;
			}
		}

		boolean isT1 = false;
		boolean isT2 = false;
		boolean isT3 = false;
		boolean isT4 = false;

		int hourT1 = hour / 10;
		int hourT2 = hour % 10;
		int minuteT1 = minutes / 10;
		int minuteT2 = minutes % 10;

		isT1 = (mTimeHours01 != hourT1);
		isT2 = (mTimeHours02 != hourT2);
		isT3 = (mTimeMinutes01 != minuteT1);
		isT4 = (mTimeMinutes02 != minuteT2);

		mTimeHours01 = hourT1;
		mTimeHours02 = hourT2;
		mTimeMinutes01 = minuteT1;
		mTimeMinutes02 = minuteT2;

		if (isT1) {

			createDrawablebyID(owner.getTimeIconID(mTimeHours01));
			updateTimeView(mHourTime1, mCachedD_timeIcon);

			updateEstimation(mTimeHours01, mTimeHours02, isT2, mHourTime2);
			updateEstimation(mTimeHours01, mTimeMinutes01, isT3, mMinuteTime1);
			updateEstimation(mTimeHours01, mTimeMinutes02, isT4, mMinuteTime2);
		}
		if (isT2) {

			createDrawablebyID(owner.getTimeIconID(mTimeHours02));
			updateTimeView(mHourTime2, mCachedD_timeIcon);
			updateEstimation(mTimeHours02, mTimeMinutes01, isT3, mMinuteTime1);
			updateEstimation(mTimeHours02, mTimeMinutes02, isT4, mMinuteTime2);
		}
		if (isT3) {

			createDrawablebyID(owner.getTimeIconID(mTimeMinutes01));
			updateTimeView(mMinuteTime1, mCachedD_timeIcon);
			updateEstimation(mTimeMinutes01, mTimeMinutes02, isT4, mMinuteTime2);
		}
		if (isT4) {

			createDrawablebyID(owner.getTimeIconID(mTimeMinutes02));
			updateTimeView(mMinuteTime2, mCachedD_timeIcon);
		}

		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy-MM-dd");

		String chineseDate = formatterDate.format(curDate);

		mDate.setText(chineseDate);
		mWeek.setText(getWeek(calendar.get(Calendar.DAY_OF_WEEK)));
	}

	@Override
	public void setIsPreView(boolean isprev) {
		mIsPrev = isprev;
		if (!isprev) {

			mHourTime1.setOnClickListener(owner.mStartClockListener);
			mHourTime2.setOnClickListener(owner.mStartClockListener);
			mMinuteTime1.setOnClickListener(owner.mStartClockListener);
			mMinuteTime2.setOnClickListener(owner.mStartClockListener);
			mSeparate.setOnClickListener(owner.mStartClockListener);
			mMemoInfo1.setOnClickListener(owner.mStartMemoInfo);
			mMemoInfo2.setOnClickListener(owner.mStartMemoInfo);
			mVoice.setOnClickListener(owner.mStartVoiceListener);
			mDate.setOnClickListener(owner.mStartDate);
			mWeek.setOnClickListener(owner.mStartDate);

			mVoice.setScaleType(ScaleType.FIT_XY);

			mVoice.setImageDrawable(owner.getDrawablebyBitmap(
					owner.getNewBitmapDrawable("old_house_voice_normal"),
					owner.getNewBitmapDrawable("old_house_voice_press")));

			mDate.setTextSize(mTimeBigFontSize);
			mWeek.setTextSize(mTimeBigFontSize);

			mMemoInfo1.setTextSize(mMemoBigFontSize);
			mMemoInfo2.setTextSize(mMemoBigFontSize);
			mMemoInfo1.setTextColor(TEXT_COLOR);
			mMemoInfo2.setTextColor(TEXT_COLOR);
			mWeek.setTextColor(TEXT_COLOR);
			mDate.setTextColor(TEXT_COLOR);

		} else {

			mHourTime1.setOnClickListener(owner.mNullListener);
			mHourTime2.setOnClickListener(owner.mNullListener);
			mMinuteTime1.setOnClickListener(owner.mNullListener);
			mMinuteTime2.setOnClickListener(owner.mNullListener);
			mSeparate.setOnClickListener(owner.mNullListener);
			mMemoInfo1.setOnClickListener(owner.mNullListener);
			mMemoInfo2.setOnClickListener(owner.mNullListener);
			mVoice.setOnClickListener(owner.mNullListener);
			mDate.setOnClickListener(owner.mNullListener);
			mWeek.setOnClickListener(owner.mNullListener);
			mVoice.setScaleType(ScaleType.FIT_XY);
			mVoice.setImageDrawable(owner.getNewBitmapDrawable("old_house_voice_normal"));

			mWeek.setTextSize(mTimeShortFontSize);
			mDate.setTextSize(mTimeShortFontSize);

			mMemoInfo1.setTextSize(mMemoShortFontSize);
			mMemoInfo2.setTextSize(mMemoShortFontSize);
			mMemoInfo1.setTextColor(TEXT_COLOR);
			mMemoInfo2.setTextColor(TEXT_COLOR);
			mWeek.setTextColor(TEXT_COLOR);
			mDate.setTextColor(TEXT_COLOR);

		}
	}

	@Override
	public void showHandwritingTips() {

		if (mIsPrev || !mMemoInfoIsEmpty) {
			return;
		}
		try {
			if (mEncloserLayout != null && mEncloserLayout.getVisibility() != View.VISIBLE) {
				mEncloserLayout.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {

		}

	}

}
