package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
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

/**
 * 中国风视图
 */
class ChinaView extends RelativeLayout implements MultilingualView {
	private final int TEXT_COLOR = 0xFFC0826C;
	private final int mTimeBigFontSize = 12;
	private final int mTimeEditFontSize = 9;
	private final int mTimeShortFontSize = 3;
	
	private final int mMemoBigFontSize = 15;
	private final int mMemoEditFontSize = 13;
	private final int mMemoShortFontSize = 4;
	public  ImageView mHourTime1,         mHourTime2;//时间小时信息
	public  ImageView mMinuteTime1,       mMinuteTime2;//时间分钟信息
	private int       mTimeHours01=-1,   mTimeHours02=-1;
	private int       mTimeMinutes01=-1, mTimeMinutes02=-1;
	
	public  ImageView mVoice;//语音按钮
	public  AdaptiveImageView mRefresh;
	public  ImageView mSeparate;//小时与分钟的中间冒号
	public  TextView  mCity;//城市
	private RelativeLayout mRootLayout = null;//整个主要大布局
	
	private LinearLayout   mlayout1 = null,     mlayout2 = null;//界面上的两个布局
	LinearLayout           mEncloserLayout = null;
	private ImageView mEncloser1 = null, mEncloser2 = null, mEncloser3 = null, mEncloser4 = null;
	private Drawable        mCachedD_timeIcon = null;
	public DrawTextView     mDate;      //日期
	public TextView         mTemperature;   //当前温度
	public TextView         mWeatherConditions;//天气情况

	public android.view.View           mSeparateLine1, mSeparateLine2, mSeparateLine3;
	public TextView mMemoInfo1;//备忘录的信息
	public TextView mMemoInfo2;//备忘录的信息
	final OldHouseThemeLayout mThemeLayout;

	private ChinaView.MyBroadcastReceiver mBroadcastReceiver = null;

	Runnable				mStartRefreshAnimationRun, mStopRefreshAnimationRun;
	Runnable				mRefreshWeatherRun, mRefreshWeatherFailedRun, mRefreshMemoInfoRun;


	private boolean         mIsPrev = false;

	boolean					mMemoInfoIsEmpty = false;
	
	public ChinaView(OldHouseThemeLayout layout, Context context) {
		super(context);
		mThemeLayout = layout;
		// The runnables are built before the views because MyBroadcastReceiver and onMeasure call
		// them through these fields.
		mStartRefreshAnimationRun = new StartRefreshAnimationRunnable(this);
		mStopRefreshAnimationRun = new StopRefreshAnimationRunnable(this);
		mRefreshWeatherRun = new RefreshWeatherRunnable(this);
		mRefreshWeatherFailedRun = new RefreshWeatherFailedRunnable(this);
		mRefreshMemoInfoRun = new RefreshMemoInfoRunnable(this);

		// These final fields have to be assigned before createView runs, because mCity takes
		// CITY_SELETE as its initial text there.
		FIVE_WORD_TEST = layout.mInfoManager.getThemeResourceManager().getConfigVal(context, "five_word_test");
		CITY_SELETE = layout.mInfoManager.getThemeResourceManager().getConfigVal(context,"city_selete");

		addView(createView(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mW = MeasureSpec.getSize(widthMeasureSpec);
        int mH = MeasureSpec.getSize(heightMeasureSpec);

        int length = getChildCount();
        for (int i = 0; i < length; i++) {
            View child = getChildAt(i);
            // Each child gets the parent's exact specs. onLayout then gives it the full bounds, so
            // the children are stacked over one another.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Preview mode keeps the small sizes set in setIsPreView. Only the live view is fitted
        // here, and any screen state other than 0 or 1 leaves the sizes unchanged.
        if(!mIsPrev) {
            if (mThemeLayout.getScreenStateVal() == 0) {
                mStopRefreshAnimationRun.run();
                // The shared size is the larger of the city fit and the smaller of the date and
                // temperature fits. The sample strings are widest-case texts used for fitting.
                // Only a positive result is applied.
                float size = Math.max(mThemeLayout.adaptiveTextSize(mTimeBigFontSize, mCity, FIVE_WORD_TEST),
                        Math.min(mThemeLayout.adaptiveTextSize(mTimeBigFontSize, mDate, "2222.22.22"),
                                mThemeLayout.adaptiveTextSize(mTimeBigFontSize, mTemperature, "22^C")));

                if (size > 0) {
                    mCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    mWeatherConditions.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    mTemperature.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    // In state 0 the new sizes trigger another layout pass. State 1 sets the same
                    // sizes without requesting one.
                    requestLayout();
                }
                size = mThemeLayout.adaptiveTextSize(mMemoBigFontSize, mMemoInfo1, FIVE_WORD_TEST);
                if (size > 0) {
                    mMemoInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    mMemoInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            } else if (mThemeLayout.getScreenStateVal() == 1) {
                mStopRefreshAnimationRun.run();
                // Edit state uses the date as the leading fit and the city and temperature as the
                // capped pair, which is the reverse of state 0.
                float size = Math.max(mThemeLayout.adaptiveTextSize(mTimeEditFontSize, mDate, "2222-22-22"),
                        Math.min(mThemeLayout.adaptiveTextSize(mTimeEditFontSize, mCity, FIVE_WORD_TEST),
                                mThemeLayout.adaptiveTextSize(mTimeEditFontSize, mTemperature, "22^C")));
                if (size > 0) {
                    mCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    mWeatherConditions.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    mTemperature.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }

                size = mThemeLayout.adaptiveTextSize(mMemoEditFontSize, mMemoInfo1, FIVE_WORD_TEST);
                if (size > 0) {
                    mMemoInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    mMemoInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
        }

        setMeasuredDimension(mW, mH);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        int length = getChildCount();
        for (int j = 0; j < length; j++) {
            View child = getChildAt(j);
            child.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    private View createView(Context context) {
		mRootLayout = new RelativeLayout(context);
		{
			LinearLayout mRoot = new LinearLayout(context);
			mRoot.setWeightSum(10.0f);// 权重和为10
			mRoot.setOrientation(LinearLayout.VERTICAL);

			mRootLayout.addView(mRoot,mThemeLayout.getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true, true));
			LinearLayout mulitSon = new LinearLayout(context);
			mulitSon.setWeightSum(10.0f);// 权重和为10
			mulitSon.setOrientation(LinearLayout.VERTICAL);
			mRootLayout.addView(mulitSon,mThemeLayout.getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true, true));
			View viewTmp = new View(context);
			mulitSon.addView(viewTmp,mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 0,5.6f));
						
			mlayout1 = new LinearLayout(context);
			mlayout1.setWeightSum(10.0f);// 权重和为10
			mlayout1.setOrientation(LinearLayout.HORIZONTAL);
			// The two rows split the height 6.6 to 3.4, which adds up to the weight sum of 10.
			mRoot.addView(mlayout1, mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 0, 6.6f));// 权重为6.6
	
			mlayout2 = new LinearLayout(context);
			// The weight sum of 2.1 is exactly the 1.5 memo area plus the 0.6 bottom strip.
			mlayout2.setWeightSum(2.1f);// 权重和为2.1
			mlayout2.setOrientation(LinearLayout.VERTICAL);
			mRoot.addView(mlayout2, mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 0, 3.4f));// 权重为3.4
		}
		// ---------------------------------mlayout1布局内-----------------------------------
		{
			LinearLayout mlayoutSon = new LinearLayout(context);
			mlayoutSon.setWeightSum(10.0f);// 权重和为10
			mlayoutSon.setOrientation(LinearLayout.VERTICAL);
			// The three columns of mlayout1 are 1.5, 6.9 and 1.6, which fill all 10 weight units.
			mlayout1.addView(mlayoutSon, mThemeLayout.getLineParams(0, LayoutParams.MATCH_PARENT,1.5f));// 权重为1.5
	
			View mtmpLayout = new View(context);
			// A 3.5 spacer plus the 2.0 refresh button uses 5.5 of 10, which leaves the lower 4.5
			// of the column empty.
			mlayoutSon.addView(mtmpLayout, mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 0,3.5f));
	
			// ------------------刷新按钮----------------------
			{
				mRefresh = new AdaptiveImageView(mThemeLayout, context);
	
				mlayoutSon.addView(mRefresh,mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 0,2.0f));
			}
	
		}
	
		{
			LinearLayout mcenterMulit = new LinearLayout(context);
			mcenterMulit.setWeightSum(3.0f);
			mcenterMulit.setOrientation(LinearLayout.VERTICAL);
			mlayout1.addView(mcenterMulit, mThemeLayout.getLineParams(0, LayoutParams.MATCH_PARENT,6.9f));// 权重为6.9
			// The column is split into 1.2 spacer, 1.1 time, 0.2 gap and 0.5 info row, which fills
			// the weight sum of 3.
			mcenterMulit.addView(new View(context),mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT,0, 1.2f));
			
			{
				LinearLayout timeLayout = new LinearLayout(context);
				// The columns are two 1.17 spacers, four 1.0 digits and a 0.66 colon, which sums
				// to exactly 7.
				timeLayout.setWeightSum(7.0f); // 权重和为7
				timeLayout.setOrientation(LinearLayout.HORIZONTAL);
				mcenterMulit.addView(timeLayout,mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT,0, 1.1f));

				View timeLayoutSon = new View(context);
				timeLayout.addView(timeLayoutSon, mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 1.17f));

				RelativeLayout hourLayout1 = new RelativeLayout(context);
				timeLayout.addView(hourLayout1, mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 1.0f));
				mHourTime1 = new ImageView(context);
				mHourTime1
						.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
				hourLayout1.addView(mHourTime1,mThemeLayout.getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true, true));
				RelativeLayout hourLayout2 = new RelativeLayout(context);
				timeLayout.addView(hourLayout2, mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 1.0f));
				mHourTime2 = new ImageView(context);
				mHourTime2
						.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
				hourLayout2.addView(mHourTime2,mThemeLayout.getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true, true));

				RelativeLayout separateLayout = new RelativeLayout(context);
				timeLayout.addView(separateLayout, mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 0.66f));
				mSeparate = new ImageView(context);
				mSeparate.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
				separateLayout.addView(mSeparate,mThemeLayout.getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true, true));

				RelativeLayout minuteLayout1 = new RelativeLayout(context);
				timeLayout.addView(minuteLayout1, mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 1.0f));
				mMinuteTime1 = new ImageView(context);
				mMinuteTime1.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
				minuteLayout1.addView(mMinuteTime1,mThemeLayout.getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true, true));

				RelativeLayout minuteLayout2 = new RelativeLayout(context);
				timeLayout.addView(minuteLayout2, mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 1.0f));
				mMinuteTime2 = new ImageView(context);
				mMinuteTime2
						.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
				minuteLayout2.addView(mMinuteTime2,mThemeLayout.getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true, true));
				
				View linetSon = new View(context);
				timeLayout.addView(linetSon, mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 1.17f));

			}
			mcenterMulit.addView(new View(context), mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT,0, 0.2f));
						
			LinearLayout mID = new LinearLayout(context);
			mID.setWeightSum(10.0f);// 权重和为10
			mID.setGravity(Gravity.CENTER);
			mID.setOrientation(LinearLayout.HORIZONTAL);
			mcenterMulit.addView(mID,mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT,0, 0.5f));

			{
				mDate = new DrawTextView(mThemeLayout, context);
				// The info row uses 2.6 date, 0.3 gap, 2.7 city, 2.9 weather and 1.5 temperature,
				// which adds up to 10.
				mID.addView(mDate,mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 2.6f));
	
				android.view.View colon = new android.view.View(context);
				mID
						.addView(colon, mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 0.3f));
	
				
				mCity = new TextView(context);
				mCity.setSingleLine();
				mCity.setGravity(Gravity.CENTER);
				mCity.setText(CITY_SELETE);
				mID.addView(mCity,mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 2.7f));
	
				mWeatherConditions = new MarqueeTextView(mThemeLayout, context);//跑马灯文字
				mWeatherConditions.setGravity(Gravity.CENTER);
				mWeatherConditions.setSingleLine();
				mWeatherConditions.setEllipsize(TruncateAt.MARQUEE);
	
				mID.addView(mWeatherConditions,mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT , 2.9f));// 占了2.9个权重
	
				mTemperature = new TextView(context);
				mTemperature.setGravity(Gravity.CENTER);
				mTemperature.setSingleLine();

				mID.addView(mTemperature,mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 1.5f));
				mcenterMulit.addView(new View(context), mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT,0, 0.0f));
			}
		}
	
		{
	
			LinearLayout mlayoutSon = new LinearLayout(context);
			mlayoutSon.setGravity(Gravity.CENTER_HORIZONTAL);//水平居中
			mlayoutSon.setWeightSum(10.0f);// 权重和为10
			mlayoutSon.setOrientation(LinearLayout.VERTICAL);
			mlayout1.addView(mlayoutSon, mThemeLayout.getLineParams(0, LayoutParams.MATCH_PARENT,1.6f));// 权重为1.6
	
			View mtmpLayout = new View(context);
			// A 5.0 spacer, the 4.0 voice button and a 1.0 spacer fill this column's weight sum of
			// 10.
			mlayoutSon.addView(mtmpLayout, mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 0,5.0f));
	
			// ------------------语音按钮----------------------
			{
				mVoice = new AdaptiveImageView(mThemeLayout, context);
				mlayoutSon.addView(mVoice,mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 0, 4.0f));
			}
	
			mtmpLayout = new View(context);
			mlayoutSon.addView(mtmpLayout, mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 0,1.0f));
		}
		// ---------------------------------mlayout2布局内-----------------------------------
		{
			RelativeLayout topbg = new RelativeLayout(context);
			mlayout2.addView(topbg, mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 0, 1.5f));
			{
				LinearLayout mlayoutSon = new LinearLayout(context);
				mlayoutSon.setOrientation(LinearLayout.HORIZONTAL);
				mlayoutSon.setWeightSum(10.0f);

				topbg.addView(mlayoutSon,mThemeLayout.getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true, true));
				{
					LinearLayout mul = new LinearLayout(context);
					mul.setOrientation(LinearLayout.VERTICAL);
					mul.setWeightSum(10.0f);

					// mul is added to topbg rather than mlayoutSon, so the enclosure row overlays
					// the memo lines instead of sitting beside them.
					topbg.addView(mul,mThemeLayout.getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true, true));
					View vet = new View(context);
					mul.addView(vet, mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 0, 1.5f));
					{
						mEncloserLayout = new LinearLayout(context);
						mEncloserLayout.setWeightSum(6.0f);// 权重和为6.0
						mEncloserLayout.setOrientation(LinearLayout.HORIZONTAL);
						// The enclosure row starts hidden and appears only through
						// showHandwritingTips.
						mEncloserLayout.setVisibility(View.GONE);
						// The enclosure takes the middle 7 of mul's 10 units, with 1.5 spacers
						// above and below.
						mul.addView(mEncloserLayout, mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 0, 7.0f));
						{
							View viewtmp = new View(context);
							mul.addView(viewtmp, mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 0, 1.5f));
						}
					}
				}
				{
					View viewtmp = new View(context);
					// There are six equal cells: an empty cell on each side around the four
					// enclosure images.
					mEncloserLayout.addView(viewtmp, mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 1.0f));
					mEncloser1 = new ImageView(context);
					mEncloserLayout.addView(mEncloser1, mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 1.0f));
					mEncloser2 = new ImageView(context);
					mEncloserLayout.addView(mEncloser2, mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 1.0f));
					mEncloser3 = new ImageView(context);
					mEncloserLayout.addView(mEncloser3, mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 1.0f));
					mEncloser4 = new ImageView(context);
					mEncloserLayout.addView(mEncloser4, mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 1.0f));
					viewtmp = new View(context);
					mEncloserLayout.addView(viewtmp, mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 1.0f));
				}
				{
					LinearLayout mhuilacu = new LinearLayout(context);
					mlayoutSon.addView(mhuilacu, mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 0.5f));
				}
				{
					LinearLayout muilti = new LinearLayout(context);
					muilti.setOrientation(LinearLayout.VERTICAL);
					muilti.setWeightSum(1.5f);// 权重和为1.5
					// The memo column is 9 of 10 units wide, with 0.5 margins on each side.
					mlayoutSon.addView(muilti,mThemeLayout.getLineParams(0, LayoutParams.MATCH_PARENT, 9.0f));
					mlayoutSon.addView(new LinearLayout(context), mThemeLayout.getLineParams(0,LayoutParams.MATCH_PARENT, 0.5f));
	
					mSeparateLine1 = new View(context);
					// The separator lines are a fixed 2 px high with zero weight. The two 0.75
					// memo rows share the whole 1.5 weight sum between them.
					muilti.addView(mSeparateLine1, mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 2,0.0f));

					// A 4 dp margin on both sides keeps the memo text off the row edges. Preview
					// mode resets it to zero.
					int layoutPadding = mThemeLayout.DpToPx(context, 4);
					{
						RelativeLayout bgMemo = new RelativeLayout(context);
						muilti.addView(bgMemo, mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 0,0.75f));// 权重为0.75

						mMemoInfo1 = new TextView(context);
						mMemoInfo1.setSingleLine();
						mMemoInfo1.setEllipsize(TruncateAt.END);
						mMemoInfo1.setGravity(Gravity.CENTER_VERTICAL);
	
						LayoutParams params = (LayoutParams) mThemeLayout.getRelativeParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false, true);
						params.setMargins(layoutPadding, 0, layoutPadding, 0);
						bgMemo.addView(mMemoInfo1, params);
					}
	
					mSeparateLine2 = new View(context);
					muilti.addView(mSeparateLine2, mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 2,0.0f));
					
					{
						RelativeLayout bgMemo = new RelativeLayout(context);
						muilti.addView(bgMemo, mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 0,0.75f));// 权重为0.75
						
						mMemoInfo2 = new TextView(context);
						mMemoInfo2.setSingleLine();
						mMemoInfo2.setEllipsize(TruncateAt.END);
						mMemoInfo2.setGravity(Gravity.CENTER_VERTICAL);
	
						LayoutParams params = (LayoutParams) mThemeLayout.getRelativeParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false, true);
						params.setMargins(layoutPadding, 0, layoutPadding, 0);
						bgMemo.addView(mMemoInfo2, params);
						
					}
					
					mSeparateLine3 = new View(context);
					muilti.addView(mSeparateLine3, mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 2,0.0f));
				}
			}
			{
				RelativeLayout bottombg = new RelativeLayout(context);
				mlayout2.addView(bottombg, mThemeLayout.getLineParams(LayoutParams.MATCH_PARENT, 0, 0.6f));
			}
		}
		// initView needs every view above to exist, so it has to stay the last step before
		// returning.
		initView(context);
		return mRootLayout;
	}
	private void initReceiver(Context context) {
        // The receiver is registered only once per view, so calling onStart again does not add a
        // duplicate. The action strings must match the senders' strings exactly, character for
        // character.
        if (mBroadcastReceiver == null) {
    		IntentFilter filter = new IntentFilter();
    		filter.addAction("com.oblaren.winguo.weather.startLoad");
    		filter.addAction("com.oblaren.winguo.weahther.loadEnd");
    		filter.addAction("com.oblaren.winguo.weahther.loadFailed");
    		filter.addAction("com.oblaren.winguo.weahther.loadSuccess");
    		filter.addAction("com.oblaren.winguo.city_replace");
    		filter.addAction("com.oblaren.winguo.dateTimeNotify");
    		filter.addAction("com.oblaren.winguo.memoinfoNotify");
            mBroadcastReceiver = new ChinaView.MyBroadcastReceiver(this);
            context.registerReceiver(mBroadcastReceiver, filter);
        }
	}
	private void initView(Context context) {
		// mSeparateLine2 and mSeparateLine3 share one image name, but each gets its own drawable
		// from getNewBitmapDrawable.
		mSeparate.setImageDrawable(mThemeLayout.getNewBitmapDrawable("old_house_time_separate"));
		mRootLayout.setBackgroundDrawable(mThemeLayout.getNewBitmapDrawable("old_house_bg"));
		mSeparateLine2.setBackgroundDrawable(mThemeLayout.getNewBitmapDrawable("old_house_separate_line"));
		mSeparateLine3.setBackgroundDrawable(mThemeLayout.getNewBitmapDrawable("old_house_separate_line"));
		mEncloser1.setImageDrawable(mThemeLayout.getNewBitmapDrawable("old_house_encloser_1"));
		mEncloser2.setImageDrawable(mThemeLayout.getNewBitmapDrawable("old_house_encloser_2"));
		mEncloser3.setImageDrawable(mThemeLayout.getNewBitmapDrawable("old_house_encloser_3"));
		mEncloser4.setImageDrawable(mThemeLayout.getNewBitmapDrawable("old_house_encloser_4"));
	}
	
    private void createDrawablebyID(String bmpName) {
    	mCachedD_timeIcon = mThemeLayout.getNewBitmapDrawable(bmpName);
	}

    /**
     * When the slot iv shows the same digit as the one just loaded and its own change flag is set,
     * it gets the same cached drawable instead of a separate load. Its own update block, if
     * reached later, loads the image again.
     */
    private void updateEstimation(int timeHours, int timeMinutes,boolean updateFlag, ImageView iv) {
		if(timeHours == timeMinutes) {
			if (updateFlag == true) {
				iv.setImageDrawable(mCachedD_timeIcon);
			}
		}
	}
    
    private void updateTimeView(ImageView TimeView,Drawable imageDrawable) {
		TimeView.setImageDrawable(imageDrawable);
	}

	public void onUpdateTime() {
		// This pattern gives a four-digit year and two-digit month and day separated by dots, the
		// same shape as the "2222.22.22" sample used to fit the text size.
		String ForMatTmp = "yyyy.MM.dd";
		boolean is24Hourformat = DateFormat.is24HourFormat(getContext());
		Calendar c = Calendar.getInstance();
		boolean updateHour = false;
		boolean updateHour1 = false;
		boolean updateMinu = false;
		boolean updateMinu1 = false;

		int minutes = c.get(Calendar.MINUTE);
		int hour = 12;
		if (is24Hourformat) {
			hour = c.get(Calendar.HOUR_OF_DAY);
		} else {
			hour = c.get(Calendar.HOUR);
			// Calendar.HOUR reports noon and midnight as 0, so in 12-hour mode 0 is shown as 12.
			if (hour == 0) {
				hour = 12;
			}
		}
		// Each digit is cached so that a tick only reloads the images whose digit changed. The -1
		// starting values never match a real digit, so the first call redraws all four. For
		// example, 9:05 gives hour digits 0 and 9 and minute digits 0 and 5.
		int timeHours01 = hour / 10;
		int timeHours02 = hour % 10;

		int timeMinutes01 = minutes / 10;
		int timeMinutes02 = minutes % 10;
		if (mTimeHours01 != timeHours01) {
			updateHour = true;
		} else {
			updateHour = false;
		}
		if (mTimeHours02 != timeHours02) {
			updateHour1 = true;
		} else {
			updateHour1 = false;
		}
		if (mTimeMinutes01 != timeMinutes01) {
			updateMinu = true;
		} else {
			updateMinu = false;
		}
		if (mTimeMinutes02 != timeMinutes02) {
			updateMinu1 = true;
		} else {
			updateMinu1 = false;
		}

		mTimeHours01 = timeHours01;
		mTimeHours02 = timeHours02;
		mTimeMinutes01 = timeMinutes01;
		mTimeMinutes02 = timeMinutes02;
		// The blocks run from left to right, and each one overwrites mCachedD_timeIcon. The
		// updateEstimation calls must therefore come straight after their own createDrawablebyID,
		// before the next block replaces the cache.
		if (updateHour) {
			createDrawablebyID(mThemeLayout.getTimeIconID(mTimeHours01));
			updateTimeView(mHourTime1, mCachedD_timeIcon);
			updateEstimation(mTimeHours01, mTimeHours02, updateHour1,mHourTime2);
			updateEstimation(mTimeHours01, mTimeMinutes01, updateMinu,mMinuteTime1);
			updateEstimation(mTimeHours01, mTimeMinutes02, updateMinu1,mMinuteTime2);
		}
		if (updateHour1) {
			createDrawablebyID(mThemeLayout.getTimeIconID(mTimeHours02));
			updateTimeView(mHourTime2, mCachedD_timeIcon);
			updateEstimation(mTimeHours02, mTimeMinutes01, updateMinu,mMinuteTime1);
			updateEstimation(mTimeHours02, mTimeMinutes02, updateMinu1,mMinuteTime2);
		}
		if (updateMinu) {
			createDrawablebyID(mThemeLayout.getTimeIconID(mTimeMinutes01));
			updateTimeView(mMinuteTime1, mCachedD_timeIcon);

			updateEstimation(mTimeMinutes01, mTimeMinutes02, updateMinu1,mMinuteTime2);
		}
		if (updateMinu1) {
			createDrawablebyID(mThemeLayout.getTimeIconID(mTimeMinutes02));
			updateTimeView(mMinuteTime2, mCachedD_timeIcon);
		}
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		SimpleDateFormat formatter = new SimpleDateFormat(ForMatTmp);
		mDate.setText(formatter.format(curDate));
	}
	@Override
	public void onStart() {
		// The receiver is registered before the managers, so broadcasts sent once they register
		// are already caught. The time, memo and weather are drawn once right away rather than
		// waiting for the first broadcast.
		initReceiver(getContext());
		onUpdateTime();
		this.mRefreshMemoInfoRun.run();
		mRefreshWeatherRun.run();
		mThemeLayout.mInfoManager.getWeatherInfoManager().register();
		mThemeLayout.mInfoManager.getDateTimeInfoManager().register();
		mThemeLayout.mInfoManager.getMemoInfoManager().register();
	}

	@Override
	public void onDestroy() {		
		// The managers are unregistered before mInfoManager is cleared, since clearing it first
		// would make these calls fail. After this, onStart and the city_replace broadcast cannot
		// be used until mInfoManager is set again.
		mThemeLayout.mInfoManager.getDateTimeInfoManager().unregister();
		mThemeLayout.mInfoManager.getWeatherInfoManager().unregister();
		mThemeLayout.mInfoManager.getMemoInfoManager().unregister();
		mThemeLayout.mInfoManager = null;
		if (mBroadcastReceiver != null) {
			// Unregistering a receiver that the context no longer holds throws. The exception is
			// ignored so that teardown still finishes and clears the field.
			try {
				getContext().unregisterReceiver(mBroadcastReceiver);
			} catch (Exception e) {
			}
			mBroadcastReceiver = null;
		}
	}

	private final String FIVE_WORD_TEST;
	final String CITY_SELETE;
	@Override
	public void setIsPreView(boolean isPrev) {
		mIsPrev = isPrev;
		if (!mIsPrev) {
			/*
			 * 当不是预览时，设置工作状态
			 */
			mHourTime1.setOnClickListener(mThemeLayout.mStartClockListener);
			mHourTime2.setOnClickListener(mThemeLayout.mStartClockListener);
			mMinuteTime1.setOnClickListener(mThemeLayout.mStartClockListener);
			mMinuteTime2.setOnClickListener(mThemeLayout.mStartClockListener);
			mSeparate.setOnClickListener(mThemeLayout.mStartClockListener);
			
			mMemoInfo1.setOnClickListener(mThemeLayout.mStartMemoInfo);
			mMemoInfo2.setOnClickListener(mThemeLayout.mStartMemoInfo);
			mVoice.setOnClickListener(mThemeLayout.mStartVoiceListener);
			mRefresh.setOnClickListener(mThemeLayout.mRequestUpdate);
			mDate.setOnClickListener(mThemeLayout.mStartDate);
			mCity.setOnClickListener(mThemeLayout.mSeleteCity);
			mVoice.setImageDrawable(mThemeLayout.newSelector(
					mThemeLayout.getNewBitmapDrawable("old_house_voice_normal"),
					mThemeLayout.getNewBitmapDrawable("old_house_voice_press")));

			mRefresh.setImageDrawable(mThemeLayout.newSelector("old_house_refresh_normal", "old_house_refresh_press"));
		
			// setTextSize(float) takes sp units, while onMeasure later sets pixel sizes through
			// COMPLEX_UNIT_PX.
			mCity.setTextSize(mTimeBigFontSize);
			mDate.setTextSize(mTimeBigFontSize);
			mTemperature.setTextSize(mTimeBigFontSize);

			mMemoInfo1.setTextSize(mMemoBigFontSize);
			mMemoInfo2.setTextSize(mMemoBigFontSize);

			mMemoInfo1.setTextColor(TEXT_COLOR);
			mMemoInfo2.setTextColor(TEXT_COLOR);
			mWeatherConditions.setTextColor(TEXT_COLOR);
			mCity.setTextColor(TEXT_COLOR);
			mDate.setTextColor(TEXT_COLOR);
			mTemperature.setTextColor(TEXT_COLOR);

		} else {

			mHourTime1.setOnClickListener(mThemeLayout.mNullListener);
			mHourTime2.setOnClickListener(mThemeLayout.mNullListener);
			mMinuteTime1.setOnClickListener(mThemeLayout.mNullListener);
			mMinuteTime2.setOnClickListener(mThemeLayout.mNullListener);
			mSeparate.setOnClickListener(mThemeLayout.mNullListener);
			mMemoInfo1.setOnClickListener(mThemeLayout.mNullListener);
			mMemoInfo2.setOnClickListener(mThemeLayout.mNullListener);
			mVoice.setOnClickListener(mThemeLayout.mNullListener);
			mDate.setOnClickListener(mThemeLayout.mNullListener);
			mRefresh.setOnClickListener(mThemeLayout.mNullListener);

			((RelativeLayout.LayoutParams)mMemoInfo1.getLayoutParams()).setMargins(0, 0, 0, 0);
			((RelativeLayout.LayoutParams)mMemoInfo2.getLayoutParams()).setMargins(0, 0, 0, 0);
			mVoice.setScaleType(ScaleType.FIT_XY);
			mVoice.setImageDrawable(mThemeLayout
					.getNewBitmapDrawable("old_house_voice_normal"));
			mRefresh.setImageDrawable(mThemeLayout
					.getNewBitmapDrawable("old_house_refresh_normal"));

			mCity.setTextSize(mTimeShortFontSize);
			mDate.setTextSize(mTimeShortFontSize);
			mWeatherConditions.setTextSize(mTimeShortFontSize);
			mTemperature.setTextSize(mTimeShortFontSize);

			mMemoInfo1.setTextSize(mMemoShortFontSize);
			mMemoInfo2.setTextSize(mMemoShortFontSize);
			
			mMemoInfo1.setTextColor(TEXT_COLOR);
			mMemoInfo2.setTextColor(TEXT_COLOR);
			mWeatherConditions.setTextColor(TEXT_COLOR);
			mCity.setTextColor(TEXT_COLOR);
			mDate.setTextColor(TEXT_COLOR);
			mTemperature.setTextColor(TEXT_COLOR);
		}
	}

	private static class MyBroadcastReceiver extends BroadcastReceiver {
		ChinaView mLayout = null;

		MyBroadcastReceiver(ChinaView layout) {
			mLayout = layout;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("com.oblaren.winguo.weather.startLoad")) { // 开始加载更新天气。
				// The remaining actions are posted to the view's queue, so they run on the UI
				// thread after the current frame.
				mLayout.post(mLayout.mStartRefreshAnimationRun);
			} else if (action.equals("com.oblaren.winguo.weahther.loadEnd")) { // 结束加载刷新天气
				mLayout.post(mLayout.mStopRefreshAnimationRun);
			} else if (action.equals("com.oblaren.winguo.weahther.loadSuccess")) { // 结束刷新成功，显示天气。
				mLayout.post(mLayout.mRefreshWeatherRun);
			} else if (action.equals("com.oblaren.winguo.weahther.loadFailed")) { // 结束刷新失败，显示天气
				mLayout.post(mLayout.mRefreshWeatherFailedRun);
			} else if(action.equals("com.oblaren.winguo.city_replace")){
				// The cached weather id is reset before the refresh is posted, so that the refresh
				// reflects the newly chosen city.
				mLayout.mThemeLayout.mInfoManager.getWeatherInfoManager().resetmWeatherID();
				mLayout.post(mLayout.mRefreshWeatherRun);
			} else if (action.equals("com.oblaren.winguo.dateTimeNotify")) { // 时间有变化。
				// The time update runs directly rather than being posted. This relies on the
				// receiver being registered without a handler, so it is delivered on the main
				// thread.
				mLayout.onUpdateTime();
				
			} else if(action.equals("com.oblaren.winguo.memoinfoNotify")){
				mLayout.post(mLayout.mRefreshMemoInfoRun);
			}
		}
	}

	
	@Override
	public void showHandwritingTips() {
		// The handwriting tips toggle only in the live view and only while the memo list is empty.
		// Repeated calls are no-ops because the visibility is checked first.
		if (!mIsPrev) {
			if (mMemoInfoIsEmpty) {
				try {
					if (mEncloserLayout != null && mEncloserLayout.getVisibility() != View.VISIBLE) {
						mEncloserLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void hideHandwritingTips() {
		if (!mIsPrev) {
			if (mMemoInfoIsEmpty) {
				try {
					if (mEncloserLayout != null && mEncloserLayout.getVisibility() != View.GONE) {
						mEncloserLayout.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
