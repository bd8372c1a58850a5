/*
 * Builds a home-screen widget view in an old-house theme. It shows a clock made of per-digit
 * images, the date, up to two memo lines and, in the Chinese layout, weather with a refresh
 * button. The constructor picks ChinaView or EngListView from the default locale and hosts it with
 * 10 dp top and bottom margins; lifecycle, preview and handwriting-tip calls from the host are
 * passed to it through MultilingualView. Each inner view registers a broadcast receiver and its
 * info managers in onStart, redraws the part a notification names, and releases both in onDestroy,
 * which also clears the shared mInfoManager. Theme images are fetched by resource name, and the
 * inner views' onMeasure shrinks text until sample strings fit, while touches are watched for a
 * long press that is handed to the parent.
 */
package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.gfc.WGTheme2.WGThemeResourceManager;
import com.oblaren.winguo.hybrid3.screen.ScreenDef;
import com.oblaren.winguo.hybrid3.screen.ScreenState;
import com.oblaren.winguo.hybrid3.wgwidget.CustomGestureDetector;
import com.oblaren.winguo.hybrid3.wgwidget.WinguoWidgetCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Extends WhiteBoardThemeLayout, whose getWidgetCallback and getScreenStateVal are used here; the
 * superclass versions of onStart, onDestroy and the handwriting-tip methods run before each call
 * is passed on to mView.
 */
public final class OldHouseThemeLayout extends WhiteBoardThemeLayout {
	/**
	 * Shared with the inner views, which read it for theme images and info managers; their
	 * onDestroy sets it to null, after which getNewBitmapDrawable returns null.
	 */
	private WhiteBoardInfoManager mInfoManager = null;
	/**
	 * Set once in the constructor by createView, then the target of every forwarded lifecycle
	 * call.
	 */
	private MultilingualView mView;
	
	/**
	 * Gets a copy of each intercepted touch event; only its long-press callback is implemented,
	 * through MyGestureListener.
	 */
	private final CustomGestureDetector mGestureDetector;
	/**
	 * True once the current gesture has ended with ACTION_UP or ACTION_CANCEL, so a long press
	 * reported after that is ignored.
	 */
	private boolean mIsUp = false;
	/**
	 * Set when a long press is recognised in the current gesture and cleared on each ACTION_DOWN;
	 * onInterceptTouchEvent returns it, so from then on the rest of the gesture goes to this
	 * layout instead of the children.
	 */
	private boolean mLongGesture = false;
	
	/**
	 * Attached to the four digit images and the separator outside preview: opens the system date
	 * and time settings, and any failure to start the activity is ignored.
	 */
	private OnClickListener mStartClockListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try {
					getContext().startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
				} catch (Exception e) {
					
				}
			}
		};
		
	/**
	 * Attached to the date text, and in English also to the weekday: tries the calendar app's
	 * launch activity by explicit component, and if that throws, falls back to the system date
	 * settings; a second failure is ignored.
	 */
	private OnClickListener mStartDate = new View.OnClickListener() {
			@Override
			public void onClick(View v){
				Intent calendarIntent = new Intent();
			    ComponentName cm = new ComponentName("com.android.calendar","com.android.calendar.LaunchActivity");
			    calendarIntent.setComponent(cm);
			    // FLAG_ACTIVITY_NEW_TASK lets the start work even when the context is not an
			    // Activity.
			    calendarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    try {
			    	getContext().startActivity(calendarIntent);
				} catch (Exception e) {
					try {
						getContext().startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
					} catch (Exception e2) {}
				}
			}
		};
	
	/**
	 * Attached to the voice button outside preview: passes a request to the widget callback with
	 * null first and third arguments and the value 1. Nothing happens when no callback is set, and
	 * exceptions are swallowed.
	 */
	private OnClickListener mStartVoiceListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try {
					WinguoWidgetCallback cb = getWidgetCallback();
					if (cb != null) {
						cb.onRequestStartActivity(null, 1, null);
					}
				} catch (Exception e) {
					
				}
			}
		};
	
	/**
	 * Attached to both memo lines outside preview. The activity class comes from the application
	 * meta-data key MemoInfoActivityClass, and a null or empty value falls back to the built-in
	 * memo activity name.
	 */
	private OnClickListener mStartMemoInfo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String className = getMetaDataValue(mContext, "MemoInfoActivityClass");
					if (className==null || "".equals(className)) {
						className = "com.oblaren.winguo.hybrid3.wgwidget.whiteboard.memoinfo.MemoInfoActivity";
					}
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// setClassName with a Context resolves the class in this context's own
					// package, so the meta-data value must name an activity of this application.
					intent.setClassName(getContext(), className);
					getContext().startActivity(intent);
				} catch (Exception e) {
					
				}
			}
		};
	
	/**
	 * Used in preview: setting a listener keeps the views clickable, so taps are absorbed by them
	 * and trigger nothing.
	 */
	private OnClickListener mNullListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {}
	};
		
	/**
	 * Attached to the refresh button in ChinaView outside preview; asks the weather manager for
	 * new data.
	 */
	private OnClickListener mRequestUpdate = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInfoManager.getWeatherInfoManager().requestUpdate();
			}
		};
	
	/**
	 * Attached to the city text in ChinaView: opens CitySelectorActivity in a new task.
	 */
	private OnClickListener mSeleteCity = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext(), CitySelectorActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}
		};
	
	/**
	 * Builds the locale view first, then wraps it in a full-size RelativeLayout with 10 dp top and
	 * bottom margins, so in normal use the content is inset vertically. setIsPreView(true) removes
	 * these margins later. The gesture detector is created last and is only consulted from
	 * onInterceptTouchEvent.
	 */
	public OldHouseThemeLayout(Context context, WhiteBoardInfoManager infoMgr, WinguoWidgetCallback cb, ScreenState scrState) {
		super(context, infoMgr, cb, scrState);
		
		mInfoManager = infoMgr;
		mView = createView(context);
		
		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// At a density of 1.5, DpToPx gives (int)(10 * 1.5 + 0.5) = 15 px for each margin.
		params.setMargins(0, DpToPx(context, 10), 0, DpToPx(context, 10));
		layout.addView((View)mView,params);
		
		addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		mGestureDetector = new CustomGestureDetector(new MyGestureListener());
	}
	
	/**
	 * Compares only the language code of the default locale. zh_CN and zh_TW both give ChinaView,
	 * en_US and en_GB both give EngListView, and every other language falls back to ChinaView.
	 */
	private MultilingualView createView(Context context){
		if (Locale.getDefault().getLanguage().equals(Locale.CHINA.getLanguage())) {
			return new ChinaView(context);
		}else if(Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())){
			return new EngListView(context);
		}else{
			//其它语言，默认返回中文
			return new ChinaView(context);
		}
	}
	
	/**
	 * Fetches the named theme image from the resource manager's bitmap cache in RGB_565 and wraps
	 * it in a new BitmapDrawable on each call. Returns null once mInfoManager has been cleared by
	 * onDestroy.
	 */
	private BitmapDrawable getNewBitmapDrawable(String resName){
		if(mInfoManager == null){return null;}
		WGThemeResourceManager resMgr = mInfoManager.getThemeResourceManager();
		Bitmap bitmap = resMgr.getBitmapCache(getContext(), resName, Bitmap.Config.RGB_565).get().getBitmap();
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		return drawable;
	}
	
	/**
	 * Loads both images by name, then builds the same state list as the Drawable overload.
	 */
	private StateListDrawable getNewStateListDrawable(String normalResName,String pressResName){
		Drawable drawablePress = getNewBitmapDrawable(pressResName);
		Drawable drawableNormal = getNewBitmapDrawable(normalResName);
		return getNewStateListDrawable(drawableNormal,drawablePress);
	}
	
	/**
	 * StateListDrawable picks the first entry whose states match, so the catch-all empty state set
	 * must come last. The press image shows when the view is pressed, selected or focused, and the
	 * normal image shows otherwise.
	 */
	private StateListDrawable getNewStateListDrawable(Drawable drawableNormal, Drawable drawablePress){
		StateListDrawable listDrawable = new StateListDrawable();
		listDrawable.addState(new int[]{ android.R.attr.state_pressed },drawablePress);
		listDrawable.addState(new int[]{ android.R.attr.state_selected },drawablePress);
		listDrawable.addState(new int[]{ android.R.attr.state_focused },drawablePress);
		listDrawable.addState(new int[]{}, drawableNormal);
		return listDrawable;
	}
	
	/**
	 * Passing true zeroes the wrapper margins from the constructor before the inner view switches
	 * to preview sizes and null listeners; passing false leaves the margins as they are.
	 */
	public void setIsPreView(boolean flag){
		if(flag){
			((RelativeLayout.LayoutParams)((View)mView).getLayoutParams()).setMargins(0, 0, 0, 0);
		}
		if(mView!=null)
		mView.setIsPreView(flag);
	}
	
	/**
	 * Superclass teardown runs first, then the inner view unregisters its managers and its
	 * receiver.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(mView!=null)
		mView.onDestroy();
	}
	
	/**
	 * The inner view's onStart registers its receiver and managers and fills in the current time,
	 * memos and, for ChinaView, weather.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		if(mView!=null)
		mView.onStart();
	}
	
	/**
	 * The inner view acts only when not in preview and when no memo is listed.
	 */
	@Override
	public void showHandwritingTips(){
		super.showHandwritingTips();
		if(mView!=null)
		mView.showHandwritingTips();
	}
	
	@Override
	public void hideHandwritingTips(){
		super.hideHandwritingTips();
		if(mView!=null)
		mView.hideHandwritingTips();
	}
	
	/**
	 * Reads a string from this application's manifest meta-data. Returns null when there is no
	 * meta-data, the key is missing or any lookup throws, so callers must handle null.
	 */
	public final String getMetaDataValue(final Context context, final String name) {
        String value = null;
        try {
            final PackageManager pm = context.getPackageManager();
            final ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                value =  ai.metaData.getString(name);
            }
        } catch (final Exception e) {}
        return value;
    }
	
	/**
	 * Weighted params for LinearLayout children. A size of 0 along the layout's orientation plus a
	 * weight gives the child weight/weightSum of the space: weight 6.6 in a weightSum of 10 gives
	 * 66%.
	 */
	private ViewGroup.LayoutParams getLineParams(int width, int height, float weight){
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height, weight);
		return layoutParams;
	}
	
	/**
	 * Params for RelativeLayout children, optionally centred on either axis.
	 */
	private ViewGroup.LayoutParams getRelativeParams(int width, int height, boolean centerHorizontal, boolean centerVertical){
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		if (centerHorizontal)
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		if (centerVertical)
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		return layoutParams;
	}
	
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 4 dp at density 2.75 gives
	 * 11.5, which truncates to 11.
	 */
	private int DpToPx(Context context,int dp){  
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);  
	}
	
	/**
	 * Maps a single digit to its image name, so 7 gives old_house_time7. Any value outside 0 to 9,
	 * such as 12 or -1, falls back to the zero image.
	 */
	public String getTimeIconName(int id) {
		String resouceName = "old_house_time";
		if (id >= 0 && id <= 9) {
			return resouceName + id;
		}
		// Appending the char '0' to a String adds the character itself, not its numeric code, so
		// the name ends in the digit 0.
		return resouceName + '0';
	}
	
	
	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the full sizes of both specs whatever their mode and measures every child with the
		// same specs, so each child is sized to the whole widget; onLayout then places each child
		// at 0,0 with that size.
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		int count = getChildCount();
		for (int i = 0; i < count; i ++) {
			View view = getChildAt(i);
			view.measure(widthMeasureSpec, heightMeasureSpec);
		}
		setMeasuredDimension(parentWidth, parentHeight);
		
	}
	
	@Override  
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		int count = getChildCount();
		for (int i = 0; i < count; i ++) {
			View view = getChildAt(i);
			view.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// ACTION_DOWN starts a new gesture and clears both flags; UP or CANCEL marks the gesture
		// finished so a late long press is ignored.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsUp = false;
			mLongGesture = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsUp = true;
			break;
		}
		
		// MotionEvent.obtain makes a copy, so the detector gets its own event object rather than
		// the one still being dispatched to the children.
		mGestureDetector.onTouchEvent(MotionEvent.obtain(ev));
		
		// Returns false until a long press is recognised. After that, true takes the rest of the
		// gesture away from the children, which receive ACTION_CANCEL.
		return mLongGesture;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only reached for events this layout intercepted or that no child consumed. It records
		// the end of the gesture and always consumes the event, so the rest of the gesture keeps
		// coming here.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsUp = true;
			break;
		}
		return true;
	}
	
	/**
	 * Reacts only to long presses, and only while the finger is still down.
	 */
	private class MyGestureListener implements CustomGestureDetector.OnGestureListener {
		@Override
		public void onLongPress(MotionEvent e) {
			if (!mIsUp) {
				mLongGesture = true;
				
				// The long click goes to the parent, not to this layout; a null parent or one that
				// is not a ViewGroup throws, and that is swallowed.
				try {
					((ViewGroup)getParent()).performLongClick();
				} catch (Exception ex) {}
			}
		}
	}
	
	/**
	 * Returns a pixel text size, no larger than fontSize in sp, at which text fits the view's
	 * measured width and height. It starts at the sp size converted to px, measures text width and
	 * line height with a fresh TextPaint, and lowers the size by 1 px per pass while either is at
	 * least as large as the view. Returns 0 if the view is not measured yet or anything throws,
	 * and 1 if the size reaches 0; callers only apply results above 0.
	 */
	private float adaptiveTextSize(float fontSize, View view,String text){
		
		try{
		// With fontSize 12 sp and a scaled density of 2, the search starts at 24 px.
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getResources().getDisplayMetrics());
		float oldWidth = view.getMeasuredWidth();//原来宽度
		float oldHeight = view.getMeasuredHeight();//原来高度
		
		if(oldWidth <= 0){
			return 0;
		}
		if(oldHeight <= 0){
			return 0;
		}
		
		TextPaint paint = new TextPaint();
		paint.setTextSize(textSize);
		float w = paint.measureText(text);//先测一次
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The first height uses bottom minus top, and the loop's heights use descent minus ascent;
		// both are rounded up.
		float h =(float) Math.ceil(fm.bottom - fm.top);
		//循环算出最佳字号
		while(w >= oldWidth || h >= oldHeight){
			// Reached while the width or the height is at least the view's, so text measuring
			// exactly 100 px in a 100 px wide view still shrinks one more step.
			textSize = textSize - 1;
			if(textSize <= 0){
				return 1;
			}
			paint.setTextSize(textSize);
			w = paint.measureText(text);
			fm = paint.getFontMetrics();
			h =(float) Math.ceil(fm.descent - fm.ascent);
		}
		return textSize;
		}catch(Exception e){ return 0;}
	}
	
	/**
	 * An ImageView that draws its current bitmap itself through a matrix. It scales the bitmap
	 * down to fit when it is larger than the view, never scales it up, and then aligns it by
	 * mOffsetX and mOffsetY.
	 */
	private class AdaptiveImageView extends ImageView {
		/**
		 * Both offsets default to 1, which equals CENTER_VERTICAL. onDraw also checks mOffsetX
		 * against that value for horizontal centring, so by default the bitmap is centred on both
		 * axes.
		 */
		private int mOffsetY = 1;
		private int mOffsetX = 1;
		
		private static final int CENTER_TOP = 0;
		private static final int CENTER_VERTICAL = 1;
		private static final int CENTER_BOTTOM = 2;
		/**
		 * Horizontal codes are 4 for left and 5 for right; horizontal centring reuses the value 1
		 * of CENTER_VERTICAL.
		 */
		private static final int CENTER_LETF = 4;
		private static final int CENTER_RIGHT = 5;
		
		private Matrix mMatrix;
		private Paint mPaint;
		
		public void setOffsetY (int value) {
			mOffsetY = value;
		}
		
		public void setOffsetX (int value) {
			mOffsetX = value;
		}
		
		public AdaptiveImageView(Context context) {
			super(context);
			// Ensures onDraw is called for this view.
			this.setWillNotDraw(false);
			mMatrix = new Matrix();
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			// Filtering smooths the bitmap when the matrix scales it down.
			mPaint.setFilterBitmap(true);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// A missing drawable, a drawable that is neither a state list nor a bitmap, a null or
			// recycled bitmap, or any exception while drawing all fall back to ImageView's own
			// drawing.
			Drawable drawable = getDrawable();
			if (drawable == null) {
				super.onDraw(canvas);
			}else {
				
				StateListDrawable listDrawable;
				Bitmap bitmap = null;
				BitmapDrawable bd;
				
				if (drawable instanceof StateListDrawable) {
					listDrawable = (StateListDrawable) drawable;
					// For a state list the bitmap of the currently selected state is drawn, so
					// pressing shows the press image from getNewStateListDrawable.
					bd = (BitmapDrawable) listDrawable.getCurrent();
					if (bd != null) {
						bitmap = bd.getBitmap();
					}
				}else if (drawable instanceof BitmapDrawable) {
					bd = (BitmapDrawable) drawable;
					bitmap = bd.getBitmap();
				}else {
					super.onDraw(canvas);
					return;
				}
				if (bitmap != null && !bitmap.isRecycled()) {
					try {
						mMatrix.reset();
						
						int bitmapW = bitmap.getWidth();
						int bitmapH = bitmap.getHeight();
						
						int canvasW = getMeasuredWidth();
						int canvasH = getMeasuredHeight();
						
						float scale = 1.0F;
						
						// Chooses one uniform scale. A 100 by 50 view with a 200 by 80 bitmap
						// reaches the third branch, which gives 0.5 and 0.625, and the smaller 0.5
						// makes the bitmap 100 by 40. A bitmap smaller on both axes matches no
						// branch and keeps scale 1.
						if (canvasW <= bitmapW && canvasH >= bitmapH) {
							scale = (float) canvasW / (float) bitmapW; 
							mMatrix.postScale(scale, scale);	
						}else if (canvasW >= bitmapW && canvasH <= bitmapH) {
							scale = (float) canvasH / (float) bitmapH;
							mMatrix.postScale(scale, scale);	
						}else if (canvasW <= bitmapW && canvasH <= bitmapH) {
							float scalew = (float) canvasW / (float) bitmapW; 
							float scaleh = (float) canvasH / (float) bitmapH;
							scale = scalew >= scaleh ? scaleh : scalew;
							mMatrix.postScale(scale, scale);	
						}
						
						float offsetY = 0.0F;
						// With the 100 by 40 result in a 50 px high view, centring gives (50 - 40)
						// / 2 = 5 px from the top, and CENTER_BOTTOM would give 10.
						if (mOffsetY == AdaptiveImageView.CENTER_TOP) {
							offsetY = 0.0F;
						}else if (mOffsetY == AdaptiveImageView.CENTER_VERTICAL) {
							float scaleH = bitmapH * scale;
							offsetY = (canvasH - scaleH)/ 2.0F; 
						}else if (mOffsetY == AdaptiveImageView.CENTER_BOTTOM) {
							float scaleH = bitmapH * scale;
							offsetY = canvasH - scaleH; 
						}
						
						// Any code that matches none of the branches leaves the offset at 0, the
						// same as left alignment.
						float offsetX = 0.0F;
						if (mOffsetX == AdaptiveImageView.CENTER_LETF) {
							offsetX = 0.0F;
						}else if (mOffsetX == AdaptiveImageView.CENTER_VERTICAL) {
							float scaleW = bitmapW * scale;
							offsetX = (canvasW - scaleW)/ 2.0F; 
						}else if (mOffsetX == AdaptiveImageView.CENTER_RIGHT) {
							float scaleW = bitmapW * scale;
							offsetX = canvasW - scaleW; 
						}
						
						mMatrix.postTranslate(offsetX, offsetY);
						canvas.drawBitmap(bitmap, mMatrix, mPaint);
					}catch (Exception e) {
						super.onDraw(canvas);
					}
				}else {
					super.onDraw(canvas);
				}
			}
		}
	}
	
	/**
	 * A minimal text view that draws one string centred both ways in its measured box, with size
	 * and colour held in its own Paint. The setters invalidate only when a value changes and never
	 * request a new layout.
	 */
	private class DrawTextView extends View {
		private Paint mPaint = null;
		private String mText = "";
		
		public DrawTextView(Context context) {
			super(context);
			
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setTextAlign(Paint.Align.CENTER);
			this.setWillNotDraw(false);
		}
		
		/**
		 * A bare size is taken as sp, like TextView.setTextSize(float), so the theme's size
		 * constants mean the same for both view types.
		 */
		public void setTextSize(float size) {
			setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
		
		/**
		 * Converts the size to px in the given unit, using the system resources when there is no
		 * context. onMeasure passes COMPLEX_UNIT_PX, so the px result of adaptiveTextSize is
		 * applied unchanged.
		 */
		public void setTextSize(int unit, float size) {
			Context c = getContext();
			Resources r;

			if (c == null) {
				r = Resources.getSystem();
			} else {
				r = c.getResources();
			}

			setRawTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
		}
		
		private void setRawTextSize(float size) {
			if (size != mPaint.getTextSize()) {
				mPaint.setTextSize(size);
				invalidate();
			}
		}
		
		private void setTextColor(int color) {
			if (mPaint.getColor() != color) {
				mPaint.setColor(color);
				invalidate();
			}
		}
		
		private void setText(String text) {
			// A null text is stored as empty, which draws nothing.
			if (text == null) {
				text = "";
			}
			if (!text.equals(mText)) {
				mText = text;
				invalidate();
			}
		}
		
		
		@Override
		protected void onDraw(Canvas canvas) {
			drawText(canvas);
		}
		
		private void drawText(Canvas canvas) {
			if (canvas != null && mText != null && mText.length() > 0) {
				Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
				// The baseline centres the font box vertically. For a 40 px high view with top -22
				// and bottom 6, the box is 28 px, (40 - 28) / 2 = 6, and the baseline is 40 - 6 -
				// 6 = 28, so the box spans 6 to 34.
				float fontHeight = fontMetrics.bottom - fontMetrics.top;
				float textBaseY = getMeasuredHeight() - (getMeasuredHeight() - fontHeight) / 2.0F - fontMetrics.bottom;
				// x is the middle of the view because the paint uses Align.CENTER;
				// getMeasuredWidth()/2 is integer division.
				canvas.drawText(mText, getMeasuredWidth()/2, textBaseY, mPaint);
			}
		}
	}

	/**
	 * TextView scrolls a MARQUEE ellipsis only while it is focused or selected. Always reporting
	 * focus keeps the weather text scrolling without it taking real focus.
	 */
	private class MarqueeTextView extends TextView {

		public MarqueeTextView(Context context){
			super(context);

		}

		@Override
		public boolean isFocused() {
			return true;
		}

	}
	/**
	 * The calls OldHouseThemeLayout forwards to whichever locale view it created.
	 */
	private interface MultilingualView {
		public void onDestroy();
		public void onStart();
		public void setIsPreView(boolean flag);
		public void showHandwritingTips();
		public void hideHandwritingTips();
	}
	
	/**
	 * Chinese layout. The upper 66% holds the time digits, date, city, weather text, temperature,
	 * a refresh button and a voice button; below it are two memo lines. Text starts at the sp
	 * sizes chosen by setIsPreView, and in the normal and edit screen states onMeasure replaces
	 * them with fitted px sizes. It listens for weather, city, time and memo broadcasts.
	 */
	private class ChinaView extends RelativeLayout implements MultilingualView {
			
		/**
		 * One text colour shared by every label, in preview and in normal mode.
		 */
		private final int TEXT_COLOR = - 4160916;
		
		/**
		 * Sizes in sp: Big for the normal widget, Edit for the edit screen state and Short for
		 * preview. Big is also set directly by setIsPreView(false), while Big and Edit serve as
		 * upper limits for adaptiveTextSize.
		 */
		private final int mTimeBigFontSize = 12;
		private final int mTimeEditFontSize = 9;
		private final int mTimeShortFontSize = 3;
		
		private final int mMemoBigFontSize = 15;
		private final int mMemoEditFontSize = 13;
		private final int mMemoShortFontSize = 4;
		
		/**
		 * The digits shown last. -1 is never a real digit, so the first onUpdateTime treats all
		 * four as changed and loads every image.
		 */
		private int mTimeHours01 = -1;
		private int mTimeHours02 = -1;
		private int mTimeMinutes01 = -1;
		private int mTimeMinutes02 = -1;
		
		/**
		 * Both come from the theme's config values. FIVE_WORD_TEST is only used as sample text
		 * when fitting sizes. CITY_SELETE is shown in mCity until a city name arrives, and again
		 * when the weather fails for lack of a city.
		 */
		private final String FIVE_WORD_TEST;
		private final String CITY_SELETE;
		
		public ImageView mHourTime1, mHourTime2; 
		public ImageView mMinuteTime1, mMinuteTime2;
		public ImageView mSeparate;
		public DrawTextView mDate;
		public ImageView mVoice; 
		public TextView mCity;
		public TextView mWeatherConditions;
		public TextView mTemperature;
		public TextView mMemoInfo1, mMemoInfo2;
		public View mSeparateLine1, mSeparateLine2, mSeparateLine3;
		public AdaptiveImageView mRefresh;
		
		private RelativeLayout mRootLayout = null;
		private LinearLayout mlayout1 = null, mlayout2 = null;
		private LinearLayout mEncloserLayout = null;
		private ImageView mEncloser1, mEncloser2, mEncloser3, mEncloser4;
		/**
		 * Holds the drawable most recently loaded by loadTimeIcon, so updateEstimation can put it
		 * on other digit slots.
		 */
		private Drawable mCachedTimeIcon = null;
		/**
		 * Non-null while registered; initReceiver checks it before registering, and onDestroy
		 * checks it before unregistering.
		 */
		private MyBroadcastReceiver mBroadcastReceiver = null;
		/**
		 * Set by setIsPreView. In preview the handwriting tips are ignored and onMeasure keeps the
		 * small preset sizes.
		 */
		private boolean mIsPrev = false;
		/**
		 * True when the last memo refresh found no memo marked for the desktop; only then do the
		 * handwriting-tip methods show or hide the encloser strip.
		 */
		private boolean mMemoInfoIsEmpty = false;
		
		public ChinaView(Context context) {
			super(context);
			
			// Reads mInfoManager in the constructor, so it must be non-null when the view is
			// created.
			FIVE_WORD_TEST = mInfoManager.getThemeResourceManager().getConfigVal(context, "five_word_test");
			CITY_SELETE = mInfoManager.getThemeResourceManager().getConfigVal(context, "city_selete");
			addView(createView(context),LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		
		/**
		 * Registers once, so a second onStart finds mBroadcastReceiver set and does nothing. Three
		 * weather actions are spelled weahther and one weather, and only broadcasts with these
		 * exact strings reach the receiver.
		 */
		private void initReceiver(Context context) {
			if (mBroadcastReceiver == null) {
				IntentFilter filter = new IntentFilter();
	            filter.addAction("com.oblaren.winguo.weather.startLoad");
	            filter.addAction("com.oblaren.winguo.weahther.loadEnd");
	            filter.addAction("com.oblaren.winguo.weahther.loadFailed");
	            filter.addAction("com.oblaren.winguo.weahther.loadSuccess");
	            filter.addAction("com.oblaren.winguo.city_replace");
	            filter.addAction("com.oblaren.winguo.dateTimeNotify");
	            filter.addAction("com.oblaren.winguo.memoinfoNotify");
	            
	            mBroadcastReceiver = new MyBroadcastReceiver();
				context.registerReceiver(mBroadcastReceiver, filter);
			}
		}
		
		private class MyBroadcastReceiver extends BroadcastReceiver {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					String action = intent.getAction();
					// 天气临时信息
					if ("com.oblaren.winguo.weather.startLoad".equals(action)) {
						mStartRefreshAnimationRun.run();
					}else if("com.oblaren.winguo.weahther.loadEnd".equals(action)) {
						mStopRefreshAnimationRun.run();
					}else if("com.oblaren.winguo.weahther.loadFailed".equals(action)) {
						mRefreshWeatherFailedRun.run();
					}else if("com.oblaren.winguo.weahther.loadSuccess".equals(action)) {
						mRefreshWeatherRun.run();
					}else if("com.oblaren.winguo.city_replace".equals(action)) {
						// The city name comes from an extra; a missing extra gives null, which
						// TextView shows as empty.
						String cityName = intent.getStringExtra("com.oblaren.winguo.replace_city_name");
						mCity.setText(cityName);
					}else if("com.oblaren.winguo.dateTimeNotify".equals(action)) {
						onUpdateTime();
					}else if("com.oblaren.winguo.memoinfoNotify".equals(action)) {
						mRefreshMemoInfoRun.run();
					}
				}catch(Exception e){}
			}
		}
		
		/**
		 * Builds the tree with weighted LinearLayouts. layout1 splits the height 6.6 : 3.4 between
		 * mlayout1 and mlayout2. mlayout1 is split into a refresh column of 1.5, a centre of 6.9
		 * and a voice column of 1.6 out of 10. mlayout2 holds a memo area of 1.5 and a bottom gap
		 * of 0.6 out of 2.1. layout2 lies over layout1 and holds only a spacer. Images load at the
		 * end in initView, so every field it uses must be assigned first.
		 */
		private View createView(Context context) {
			mRootLayout = new RelativeLayout(context);
			
			LinearLayout layout1 = new LinearLayout(context);
			layout1.setWeightSum(10.0f);
			layout1.setOrientation(LinearLayout.VERTICAL);
			mRootLayout.addView(layout1,getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,true));

			LinearLayout layout2 = new LinearLayout(context);
			layout2.setWeightSum(10.0f);
			layout2.setOrientation(LinearLayout.VERTICAL);
			mRootLayout.addView(layout2,getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,true));
			
			View view21 = new View(context);
			layout2.addView(view21,getLineParams(LayoutParams.MATCH_PARENT, 0, 5.6f));

			mlayout1 = new LinearLayout(context);
			mlayout1.setWeightSum(10.0f);
			mlayout1.setOrientation(LinearLayout.HORIZONTAL);
			layout1.addView(mlayout1,getLineParams(LayoutParams.MATCH_PARENT, 0, 6.6f));
			
			mlayout2 = new LinearLayout(context);
			mlayout2.setWeightSum(2.1f);
			mlayout2.setOrientation(LinearLayout.VERTICAL);
			layout1.addView(mlayout2,getLineParams(LayoutParams.MATCH_PARENT, 0, 3.4f));
			
			LinearLayout layout11 = new LinearLayout(context);
			layout11.setWeightSum(10.0f);
			layout11.setOrientation(LinearLayout.VERTICAL);
			mlayout1.addView(layout11,getLineParams(0, LayoutParams.MATCH_PARENT, 1.5f));
			{
				View view111 = new View(context);
				layout11.addView(view111,getLineParams(LayoutParams.MATCH_PARENT, 0, 3.5f));
				
				mRefresh = new AdaptiveImageView(context);
				// The refresh button spans rows 3.5 to 5.5 of 10 in its column; the bottom 4.5
				// stays empty.
				layout11.addView(mRefresh,getLineParams(LayoutParams.MATCH_PARENT, 0, 2.0f));
			}
			
			LinearLayout layout12 = new LinearLayout(context);
			layout12.setWeightSum(3.0f);
			layout12.setOrientation(LinearLayout.VERTICAL);
			mlayout1.addView(layout12,getLineParams(0, LayoutParams.MATCH_PARENT, 6.9f));
			{
				View view123 = new View(context);
				layout12.addView(view123,getLineParams(LayoutParams.MATCH_PARENT, 0, 1.2f));
				
				// The digit row has weightSum 7, and 1.17 + 1 + 1 + 0.66 + 1 + 1 + 1.17 = 7.0.
				// Each digit gets 1/7 of the width, the separator 0.66/7, and each side margin
				// 1.17/7.
				LinearLayout view121 = new LinearLayout(context);
				view121.setWeightSum(7.0f);
				view121.setOrientation(LinearLayout.HORIZONTAL);
				layout12.addView(view121,getLineParams(LayoutParams.MATCH_PARENT, 0, 1.1f));
				{
					View view20 = new View(context);
					view121.addView(view20,getLineParams(0, LayoutParams.MATCH_PARENT, 1.17f));
					
					RelativeLayout view201 = new RelativeLayout(context);
					view121.addView(view201,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
					{
						mHourTime1 = new ImageView(context);
						mHourTime1.setScaleType(ImageView.ScaleType.FIT_XY);
						view201.addView(mHourTime1,getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,true));
					}
					
					RelativeLayout view202 = new RelativeLayout(context);
					view121.addView(view202,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
					{
						mHourTime2 = new ImageView(context);
						mHourTime2.setScaleType(ImageView.ScaleType.FIT_XY);
						view202.addView(mHourTime2,getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,true));
					}
					
					RelativeLayout view203 = new RelativeLayout(context);
					view121.addView(view203,getLineParams(0, LayoutParams.MATCH_PARENT, 0.66f));
					{
						mSeparate = new ImageView(context);
						mSeparate.setScaleType(ImageView.ScaleType.FIT_XY);
						view203.addView(mSeparate,getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,true));
					}
					
					RelativeLayout view204 = new RelativeLayout(context);
					view121.addView(view204,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
					{
						mMinuteTime1 = new ImageView(context);
						mMinuteTime1.setScaleType(ImageView.ScaleType.FIT_XY);
						view204.addView(mMinuteTime1,getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,true));
					}
					
					RelativeLayout view205 = new RelativeLayout(context);
					view121.addView(view205,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
					{
						mMinuteTime2 = new ImageView(context);
						mMinuteTime2.setScaleType(ImageView.ScaleType.FIT_XY);
						view205.addView(mMinuteTime2,getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,true));
					}
					
					View view22 = new View(context);
					view121.addView(view22,getLineParams(0, LayoutParams.MATCH_PARENT, 1.17f));
				}
				
				View view122 = new View(context);
				layout12.addView(view122,getLineParams(LayoutParams.MATCH_PARENT, 0, 0.2f));
				
				// Info row of 10: date 2.6, gap 0.3, city 2.7, weather 2.9 and temperature 1.5,
				// which adds up to 10.
				LinearLayout view10 = new LinearLayout(context);
				view10.setWeightSum(10.0f);
				view10.setGravity(Gravity.CENTER);
				view10.setOrientation(LinearLayout.HORIZONTAL);
				layout12.addView(view10,getLineParams(LayoutParams.MATCH_PARENT, 0, 0.5f));
				{
					mDate = new DrawTextView(context);
					view10.addView(mDate,getLineParams(0, LayoutParams.MATCH_PARENT, 2.6f));
					
					View view10_2 = new View(context);
					view10.addView(view10_2,getLineParams(0, LayoutParams.MATCH_PARENT, 0.3f));
					
					mCity = new TextView(context);
					mCity.setSingleLine();
					mCity.setGravity(Gravity.CENTER);
					mCity.setText(CITY_SELETE);
					view10.addView(mCity,getLineParams(0, LayoutParams.MATCH_PARENT, 2.7f));
					
					mWeatherConditions = new MarqueeTextView(context);
					mWeatherConditions.setGravity(Gravity.CENTER);
					mWeatherConditions.setSingleLine();
					mWeatherConditions.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					view10.addView(mWeatherConditions,getLineParams(0, LayoutParams.MATCH_PARENT, 2.9f));
					
					mTemperature = new TextView(context);
					mTemperature.setGravity(Gravity.CENTER);
					mTemperature.setSingleLine();
					view10.addView(mTemperature,getLineParams(0, LayoutParams.MATCH_PARENT, 1.5f));
				}
				
				View view124 = new View(context);
				// Weight 0 with height 0 takes no space, so layout12's 3.0 is filled by 1.2 + 1.1
				// + 0.2 + 0.5.
				layout12.addView(view124,getLineParams(LayoutParams.MATCH_PARENT, 0, 0.0f));
			}
			
			
			LinearLayout layout13 = new LinearLayout(context);
			layout13.setGravity(Gravity.CENTER_HORIZONTAL);
			layout13.setWeightSum(10.0f);
			layout13.setOrientation(LinearLayout.VERTICAL);
			mlayout1.addView(layout13,getLineParams(0, LayoutParams.MATCH_PARENT, 1.6f));
			{
				View view131 = new View(context);
				layout13.addView(view131,getLineParams(LayoutParams.MATCH_PARENT, 0, 5.0f));
				
				mVoice = new AdaptiveImageView(context);
				layout13.addView(mVoice,getLineParams(LayoutParams.MATCH_PARENT, 0, 4.0f));
				
				View view133 = new View(context);
				layout13.addView(view133,getLineParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
			}
			
			RelativeLayout layout21 = new RelativeLayout(context);
			mlayout2.addView(layout21,getLineParams(LayoutParams.MATCH_PARENT, 0, 1.5f));
			{
				LinearLayout view30 = new LinearLayout(context);
				view30.setOrientation(LinearLayout.HORIZONTAL);
				view30.setWeightSum(10.0f);
				layout21.addView(view30,getRelativeParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true, true));
				{
					LinearLayout view301 = new LinearLayout(context);
					view301.setOrientation(LinearLayout.VERTICAL);
					view301.setWeightSum(10.0f);
					// view301 is added to layout21, not to view30, so it lies full-size over the
					// memo lines; its encloser strip fills the middle 7 of 10 of the height.
					layout21.addView(view301,getRelativeParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true, true));
					{
						View view30101 = new View(context);
						view301.addView(view30101,getLineParams(LayoutParams.MATCH_PARENT, 0, 1.5f));
						
						// Hidden at start. showHandwritingTips can show it only while no memo is
						// listed, and a refresh that finds memos hides it.
						mEncloserLayout = new LinearLayout(context);
						mEncloserLayout.setWeightSum(6.0f);
						mEncloserLayout.setOrientation(LinearLayout.HORIZONTAL);
						mEncloserLayout.setVisibility(View.GONE);
						view301.addView(mEncloserLayout,getLineParams(LayoutParams.MATCH_PARENT, 0, 7.0f));
						{
							View view3010 = new View(context);
							// Weight sum 6 over a spacer, four images and a spacer, so each takes
							// one sixth of the width.
							mEncloserLayout.addView(view3010,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
							
							mEncloser1 = new ImageView(context);
							mEncloserLayout.addView(mEncloser1,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	
							mEncloser2 = new ImageView(context);
							mEncloserLayout.addView(mEncloser2,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
							
							mEncloser3 = new ImageView(context);
							mEncloserLayout.addView(mEncloser3,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	
							mEncloser4 = new ImageView(context);
							mEncloserLayout.addView(mEncloser4,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
							
							View view305 = new View(context);
							mEncloserLayout.addView(view305,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
						}
						
						View view30103 = new View(context);
						view301.addView(view30103,getLineParams(LayoutParams.MATCH_PARENT, 0, 1.5f));
					}
					
					View view302 = new LinearLayout(context);
					view30.addView(view302,getLineParams(0, LayoutParams.MATCH_PARENT, 0.5f));
					{
						LinearLayout view3021 = new LinearLayout(context);
						view3021.setOrientation(LinearLayout.VERTICAL);
						view3021.setWeightSum(1.5f);
						// Memo column with weightSum 1.5: two rows of 0.75 each, with 2 px
						// separator lines of weight 0 between and around them.
						view30.addView(view3021,getLineParams(0, LayoutParams.MATCH_PARENT, 9.0f));
						{
							mSeparateLine1 = new View(context);
							view3021.addView(mSeparateLine1,getLineParams(LayoutParams.MATCH_PARENT, 2, 0.00f));
							
							RelativeLayout view30211 = new RelativeLayout(context);
							view3021.addView(view30211,getLineParams(LayoutParams.MATCH_PARENT, 0, 0.75f));
							{
								// 4 dp side margins keep memo text off the edges outside preview;
								// setIsPreView(true) sets them to 0.
								int padLen = DpToPx(context, 4);
								mMemoInfo1 = new TextView(context);
								mMemoInfo1.setSingleLine();
								mMemoInfo1.setEllipsize(TextUtils.TruncateAt.END);
								mMemoInfo1.setGravity(Gravity.CENTER_VERTICAL);
								
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,false, true);
								layoutParams.setMargins(padLen, 0, padLen, 0);
								view30211.addView(mMemoInfo1,layoutParams);
							}
							
							mSeparateLine2 = new View(context);
							view3021.addView(mSeparateLine2,getLineParams(LayoutParams.MATCH_PARENT, 2, 0.0f));
							
							RelativeLayout view30213 = new RelativeLayout(context);
							view3021.addView(view30213,getLineParams(LayoutParams.MATCH_PARENT, 0, 0.75f));
							{
								int padLen = DpToPx(context, 4);
								mMemoInfo2 = new TextView(context);
								mMemoInfo2.setSingleLine();
								mMemoInfo2.setEllipsize(TextUtils.TruncateAt.END);
								mMemoInfo2.setGravity(Gravity.CENTER_VERTICAL);
								
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,false, true);
								layoutParams.setMargins(padLen, 0, padLen, 0);
								view30213.addView(mMemoInfo2,layoutParams);
							}
							
							mSeparateLine3 = new View(context);
							view3021.addView(mSeparateLine3,getLineParams(LayoutParams.MATCH_PARENT, 2, 0.0f));
						}
						
						View view304 = new LinearLayout(context);
						view30.addView(view304,getLineParams(0, LayoutParams.MATCH_PARENT, 0.5f));
					}
				}
			}
			
			RelativeLayout layout23 = new RelativeLayout(context);
			mlayout2.addView(layout23,getLineParams(LayoutParams.MATCH_PARENT, 0, 0.6f));
			
			// initView runs last because it sets images on views created above.
			initView(context);
			return mRootLayout;
		}

		/**
		 * false wires all click listeners, uses press-aware drawables and sets the Big sp sizes,
		 * which onMeasure later refines in the normal and edit states. true swaps in
		 * mNullListener, plain normal images, zero memo margins and the Short sp sizes, which stay
		 * because onMeasure skips fitting in preview.
		 */
		@Override
		public void setIsPreView(boolean flag) {
			this.mIsPrev = flag;
			if(!flag){
				mHourTime1.setOnClickListener(mStartClockListener);
				mHourTime2.setOnClickListener(mStartClockListener);
				mMinuteTime1.setOnClickListener(mStartClockListener);
				mMinuteTime2.setOnClickListener(mStartClockListener);
				mSeparate.setOnClickListener(mStartClockListener);
				mMemoInfo1.setOnClickListener(mStartMemoInfo);
				mMemoInfo2.setOnClickListener(mStartMemoInfo);
				mVoice.setOnClickListener(mStartVoiceListener);
				mRefresh.setOnClickListener(mRequestUpdate);
				mDate.setOnClickListener(mStartDate);
				mCity.setOnClickListener(mSeleteCity);
				
				mVoice.setImageDrawable(getNewStateListDrawable(getNewBitmapDrawable("old_house_voice_normal"),getNewBitmapDrawable("old_house_voice_press")));
				mRefresh.setImageDrawable((getNewStateListDrawable("old_house_refresh_normal","old_house_refresh_press")));
				
				// Plain int sizes go through TextView.setTextSize(float) or
				// DrawTextView.setTextSize(float), both in sp.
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
				mHourTime1.setOnClickListener(mNullListener);
				mHourTime2.setOnClickListener(mNullListener);
				mMinuteTime1.setOnClickListener(mNullListener);
				mMinuteTime2.setOnClickListener(mNullListener);
				mSeparate.setOnClickListener(mNullListener);
				mMemoInfo1.setOnClickListener(mNullListener);
				mMemoInfo2.setOnClickListener(mNullListener);
				mVoice.setOnClickListener(mNullListener);
				mDate.setOnClickListener(mNullListener);
				mRefresh.setOnClickListener(mNullListener);
				
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMemoInfo1.getLayoutParams();
				layoutParams.setMargins(0, 0, 0, 0);
				
				RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mMemoInfo2.getLayoutParams();
				layoutParams2.setMargins(0, 0, 0, 0);
				
				
				
				mVoice.setScaleType(ImageView.ScaleType.FIT_XY);
				mVoice.setImageDrawable((getNewBitmapDrawable("old_house_voice_normal")));
				mRefresh.setImageDrawable(getNewBitmapDrawable("old_house_refresh_normal"));
				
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

		/**
		 * Unregisters the three info managers, then sets the outer mInfoManager to null, which
		 * also makes getNewBitmapDrawable return null. The receiver is then unregistered with any
		 * exception ignored, and the field is cleared so initReceiver would register a new one.
		 */
		@Override
		public void onDestroy() {
			mInfoManager.getDateTimeInfoManager().unregister();
			mInfoManager.getWeatherInfoManager().unregister();
			mInfoManager.getMemoInfoManager().unregister();
			
			mInfoManager = null;
			
			if (mBroadcastReceiver != null) {
				try {
					mContext.unregisterReceiver(mBroadcastReceiver);
				}catch (Exception e) {}
				mBroadcastReceiver = null;
			}
		}

		/**
		 * Order: the receiver comes first, then the current time, memos and last weather result
		 * are shown at once, and only then are the managers registered, so the view is filled
		 * before any notification arrives.
		 */
		@Override
		public void onStart() {
			initReceiver(getContext());
			onUpdateTime();
			mRefreshMemoInfoRun.run();
			mRefreshWeatherRun.run();
			mInfoManager.getWeatherInfoManager().register();
			mInfoManager.getDateTimeInfoManager().register();
			mInfoManager.getMemoInfoManager().register();
		}

		/**
		 * Ignored in preview. While memos are listed the strip stays hidden, because the memo
		 * lines are in use.
		 */
		@Override
		public void showHandwritingTips(){
			if(mIsPrev)return;
			if(mMemoInfoIsEmpty){
				try{
				if(mEncloserLayout!=null){
					if(mEncloserLayout.getVisibility()!=View.VISIBLE)
					mEncloserLayout.setVisibility(View.VISIBLE);
				}
				}catch(Exception e){}
			}
		}
		
		/**
		 * Same guards as showHandwritingTips; when memos exist, the memo refresh has already
		 * hidden the strip.
		 */
		@Override
		public void hideHandwritingTips(){
			if(mIsPrev)return;
			if(mMemoInfoIsEmpty){
				try{
				if(mEncloserLayout!=null){
					if(mEncloserLayout.getVisibility()!=View.GONE)
					mEncloserLayout.setVisibility(View.GONE);
				}
				}catch(Exception e){}
			}
		}
		
		/**
		 * Loads the separator, the background, two of the three separator lines and the four
		 * encloser images; mSeparateLine1 gets no background.
		 */
		private void initView(Context context) {
			mSeparate.setImageDrawable(getNewBitmapDrawable("old_house_time_separate"));
			mRootLayout.setBackgroundDrawable(getNewBitmapDrawable("old_house_bg"));
			mSeparateLine2.setBackgroundDrawable(getNewBitmapDrawable("old_house_separate_line"));
			mSeparateLine3.setBackgroundDrawable(getNewBitmapDrawable("old_house_separate_line"));
			mEncloser1.setImageDrawable(getNewBitmapDrawable("old_house_encloser_1"));
			mEncloser2.setImageDrawable(getNewBitmapDrawable("old_house_encloser_2"));
			mEncloser3.setImageDrawable(getNewBitmapDrawable("old_house_encloser_3"));
			mEncloser4.setImageDrawable(getNewBitmapDrawable("old_house_encloser_4"));
		}
		
		/**
		 * Replaces mCachedTimeIcon; the next updateTimeView and updateEstimation calls use it.
		 */
		private void loadTimeIcon(String imageResourceName) {
			mCachedTimeIcon = getNewBitmapDrawable(imageResourceName);
		}
		
		/**
		 * Sets the cached icon on updateView only when its digit equals the one just loaded and
		 * that slot is due for an update.
		 */
		private void updateEstimation(int first, int second, boolean update, ImageView updateView){
			if (first == second) {
				if (update == true) {
					updateTimeView(updateView, mCachedTimeIcon);
				}
			}
		}
		
		private void updateTimeView(ImageView timeView, Drawable drawable){
			timeView.setImageDrawable(drawable);
		}
		
		/**
		 * Splits the current hour and minute into four digits, redraws only the digit images whose
		 * value changed since the last call, and rewrites the date text every time. In 12-hour
		 * mode Calendar.HOUR runs 0 to 11 and 0 is shown as 12, so 00:30 shows 12:30; in 24-hour
		 * mode 9:05 gives the digits 0, 9, 0, 5.
		 */
		public void onUpdateTime(){
			boolean updateHours01  = true;
			boolean updateHours02  = true;
			boolean updateMinutes01  = true;
			boolean updateMinutes02  = true;
			boolean is24 = DateFormat.is24HourFormat(getContext());

			Calendar date = Calendar.getInstance();
			int m = date.get(Calendar.MINUTE);
			int h;
			if (is24) {
				h = date.get(Calendar.HOUR_OF_DAY);
			} else {
				h = date.get(Calendar.HOUR);
				if (h == 0) {
					h = 12;
				}
			}
			// h = 23 gives 2 and 3, and m = 7 gives 0 and 7, so a single-digit minute shows a
			// leading 0 image.
			int hours01 = h/10;
			int hours02 = h%10;
			int minutes01 = m/10;
			int minutes02 = m%10;
			
			// Each digit is compared with the one shown last, and a match means that image is not
			// reloaded.
			if (mTimeHours01 == hours01) {
				updateHours01 = false;
			}
			
			if (mTimeHours02 == hours02) {
				updateHours02 = false;
			}

			if (mTimeMinutes01 == minutes01) {
				updateMinutes01 = false;
			}
			
			if (mTimeMinutes02 == minutes02) {
				updateMinutes02 = false;
			}
			
			// Stored before the image updates, so the blocks below load and compare the new
			// digits.
			mTimeHours01 = hours01;
			mTimeHours02 = hours02;
			mTimeMinutes01 = minutes01;
			mTimeMinutes02 = minutes02;
			
			// The digit just loaded stays in mCachedTimeIcon, and updateEstimation hands that
			// same drawable to any later slot that shows the same digit and is itself due for an
			// update. Going from 10:59 to 11:00, the first hour digit stays. The drawable for 0
			// loaded for mMinuteTime1 is also set on mMinuteTime2.
			if (updateHours01 == true) {
			    loadTimeIcon(getTimeIconName(mTimeHours01));
				updateTimeView(mHourTime1,mCachedTimeIcon);
				updateEstimation(mTimeHours01, mTimeHours02, updateHours02, mHourTime2);
				updateEstimation(mTimeHours01, mTimeMinutes01, updateMinutes01, mMinuteTime1);
				updateEstimation(mTimeHours01, mTimeMinutes02, updateMinutes02, mMinuteTime2);
			}
			
			// Runs even when updateEstimation above already filled this slot, and then loads and
			// sets a fresh drawable for the same digit; at 11:11 on the first call all four blocks
			// load the 1 image.
			if (updateHours02 == true) {
				loadTimeIcon(getTimeIconName(mTimeHours02));
				updateTimeView(mHourTime2,mCachedTimeIcon);
				updateEstimation(mTimeHours02, mTimeMinutes01, updateMinutes01, mMinuteTime1);
				updateEstimation(mTimeHours02, mTimeMinutes02, updateMinutes02, mMinuteTime2);
			}
			
			if (updateMinutes01 == true) {
				loadTimeIcon(getTimeIconName(mTimeMinutes01));
				updateTimeView(mMinuteTime1,mCachedTimeIcon);
				updateEstimation(mTimeMinutes01, mTimeMinutes02, updateMinutes02, mMinuteTime2);
			}
			
			if (updateMinutes02 == true) {
			    loadTimeIcon(getTimeIconName(mTimeMinutes02));
				updateTimeView(mMinuteTime2, mCachedTimeIcon);
			}
			
			Date date2 =new Date(System.currentTimeMillis());
			// The yyyy.MM.dd pattern has the shape of the 2222.22.22 sample that onMeasure uses to
			// fit the date.
			SimpleDateFormat format =new SimpleDateFormat("yyyy.MM.dd");
			mDate.setText(format.format(date2));
		}
		
		
		/**
		 * Spins the refresh image one turn every 500 ms about its own centre, repeating until
		 * mStopRefreshAnimationRun clears it; linear interpolation keeps the speed constant.
		 */
		private Runnable mStartRefreshAnimationRun = new Runnable() {
			@Override
			public void run() {
				Animation operatingAnim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				operatingAnim.setDuration(500);
				operatingAnim.setRepeatCount(Animation.INFINITE);

				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);

				if (operatingAnim != null) {
					mRefresh.startAnimation(operatingAnim);
				}
			}
		};

		/**
		 * Also run on each measure pass in the normal and edit screen states, so a new layout
		 * stops the spin.
		 */
		private Runnable mStopRefreshAnimationRun = new Runnable() {
			@Override
			public void run() {
				mRefresh.clearAnimation();
			}
		};

		/**
		 * Shows the city, current temperature and state text from the manager's last result; with
		 * no result nothing changes, and any exception, such as from a null weatherInfo, is
		 * swallowed.
		 */
		private Runnable mRefreshWeatherRun = new Runnable() {
			@Override
			public void run() {
				try {
					WeatherInfoManager.Result result = mInfoManager.getWeatherInfoManager().getLastResult();
					if (result != null) {
						
						WeatherInfo info = result.weatherInfo;
						
						mCity.setText(info.mCityName);
						mTemperature.setText(info.mCurTemp);
						mWeatherConditions.setText(info.mStateDescription);
						
					}
				}catch (Exception e) {}
			}
		};
		
		/**
		 * Only two fail reasons change the display. A network failure blanks temperature and
		 * conditions but keeps the city; no city also resets mCity to CITY_SELETE. Any other
		 * reason leaves everything as it is.
		 */
		private Runnable mRefreshWeatherFailedRun = new Runnable() {
			@Override
			public void run() {
				try {
				WeatherInfoManager.Result result = mInfoManager.getWeatherInfoManager().getLastResult();
				if (result != null) {
					switch (result.failReason) {
					case WeatherInfoManager.FAIL_REASON_NETWORK:
						mTemperature.setText("");
						mWeatherConditions.setText("");
						break;
					case WeatherInfoManager.FAIL_REASON_NO_CITY:
						mCity.setText(CITY_SELETE);
						mTemperature.setText("");
						mWeatherConditions.setText("");
						break;
					default:
						break;
					}
				}}catch(Exception e){}
			}
		};
		
		private Runnable mRefreshMemoInfoRun = new Runnable() {
			@Override
			public void run() {
				try {
				mMemoInfo1.setText("");
				mMemoInfo2.setText("");
				List<MemoInfo> infos = mInfoManager.getMemoInfoManager().requestUpdate();
				List<MemoInfo> memoInfos = new ArrayList<MemoInfo>();
				for(MemoInfo info : infos) {
					if(info.mIsShowDesktop) {
						memoInfos.add(info);
					}
				}
				
				// An empty result only sets the flag, and the strip stays as it is until a
				// handwriting-tip call; a non-empty result hides the strip at once.
				int count = memoInfos.size();
				if (count == 0) {
					mMemoInfoIsEmpty = true;
				}else {
					mMemoInfoIsEmpty = false;
					mEncloserLayout.setVisibility(View.GONE);
				}
				
				if (count > 0) {
					mMemoInfo1.setText(memoInfos.get(0).value);
				}
				if (count > 1) {
					mMemoInfo2.setText(memoInfos.get(1).value);
				}
				
				}catch(Exception e){}
			}
		};
		
		/**
		 * Measures the content at the full spec size first, so the labels have measured sizes to
		 * fit against. Then, outside preview and in the normal or edit screen state, it sizes
		 * city, date and temperature against sample strings and sizes the memo text against
		 * FIVE_WORD_TEST on mMemoInfo1, using that size for both lines. In other states the preset
		 * sizes stay.
		 */
		@Override  
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
			int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
			
			int count = getChildCount();
			for (int i = 0; i < count; i ++) {
				View view = getChildAt(i);
				view.measure(widthMeasureSpec, heightMeasureSpec);
			}
			if(!mIsPrev){
				if (OldHouseThemeLayout.this.getScreenStateVal() == ScreenDef.SCREEN_STATE_NORMAL) {
					// Stops the refresh spin on every measure pass in the normal state.
					mStopRefreshAnimationRun.run();
					float s0 = adaptiveTextSize(mTimeBigFontSize, mCity,FIVE_WORD_TEST);
					float s1 = adaptiveTextSize(mTimeBigFontSize, mDate,"2222.22.22");
					float s2 = adaptiveTextSize(mTimeBigFontSize, mTemperature,"22^C");
					// The smallest of the city, date and temperature sizes applies to all, so each
					// fits. A result of 0 or less keeps the sizes set in setIsPreView.
					float min = Math.min(s0,Math.min(s1, s2));
					if(min > 0){
						mCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
						mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
						mWeatherConditions.setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
						mTemperature.setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
						// Asks for another layout pass after the sizes change; the edit branch
						// below does not.
						requestLayout();
					}
					float s3 = adaptiveTextSize(mMemoBigFontSize, mMemoInfo1,FIVE_WORD_TEST);
					if(s3 > 0){
						mMemoInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, s3);
						mMemoInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, s3);
					}
				} else if (OldHouseThemeLayout.this.getScreenStateVal() == ScreenDef.SCREEN_STATE_EDIT) {
					mStopRefreshAnimationRun.run();
					// The edit state fits the date against 2222-22-22 instead of 2222.22.22 and
					// uses the smaller Edit limits.
					float s0 = adaptiveTextSize(mTimeEditFontSize, mDate,"2222-22-22");
					float s1 = adaptiveTextSize(mTimeEditFontSize, mCity,FIVE_WORD_TEST);
					float s2 = adaptiveTextSize(mTimeEditFontSize, mTemperature,"22^C");
					float min = Math.min(s0,Math.min(s1, s2));
					if(min>0){
						mCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
						mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
						mWeatherConditions.setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
						mTemperature.setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
					}
					float s3 = adaptiveTextSize(mMemoEditFontSize, mMemoInfo1,FIVE_WORD_TEST);
					if(s3>0){
						mMemoInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, s3);
						mMemoInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, s3);
					}
				}
			}
			// The view always takes the full spec sizes, whatever their mode.
			setMeasuredDimension(parentWidth, parentHeight);
		}
		
		/**
		 * Places every child over the whole view at 0,0.
		 */
		@Override  
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int count = getChildCount();
			for (int i = 0; i < count; i ++) {
				View view = getChildAt(i);
				view.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
			}
		}
	}
	
	/**
	 * English layout with the same clock and memo areas as ChinaView. The info row holds the date
	 * and weekday instead of city and weather, there is no refresh button, and the encloser strip
	 * shows one English image. It listens only for time and memo broadcasts and registers only the
	 * date-time and memo managers.
	 */
	private class EngListView extends RelativeLayout implements MultilingualView {
			
		private final int TEXT_COLOR = - 4160916;
		
		/**
		 * Sizes in sp, with larger Big and Edit time sizes than ChinaView; Short is used in
		 * preview.
		 */
		private final int mTimeBigFontSize = 14;
		private final int mTimeEditFontSize = 10;
		private final int mTimeShortFontSize = 3;
		
		private final int mMemoBigFontSize = 15;
		private final int mMemoEditFontSize = 13;
		private final int mMemoShortFontSize = 4;
		
		/**
		 * -1 forces all four digit images to load on the first onUpdateTime.
		 */
		private int mTimeHours01 = -1;
		private int mTimeHours02 = -1;
		private int mTimeMinutes01 = -1;
		private int mTimeMinutes02 = -1;
		
		public ImageView mHourTime1, mHourTime2; 
		public ImageView mMinuteTime1, mMinuteTime2;
		public ImageView mSeparate;
		public DrawTextView mDate;
		public DrawTextView mWeek;
		public ImageView mVoice; 
		public TextView mMemoInfo1, mMemoInfo2;
		public View mSeparateLine1, mSeparateLine2, mSeparateLine3;
		
		private RelativeLayout mRootLayout = null;
		private LinearLayout mlayout1 = null, mlayout2 = null;
		private LinearLayout mEncloserLayout = null;
		private ImageView mEncloser1, mEncloser2, mEncloser3, mEncloser4;
		private Drawable mCachedTimeIcon = null;
		private MyBroadcastReceiver mBroadcastReceiver = null;
		private boolean mIsPrev = false;
		private boolean mMemoInfoIsEmpty = false;
		
		public EngListView(Context context) {
			super(context);
			addView(createView(context),LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		}
		
		/**
		 * Registers once, and filters only the time and memo actions.
		 */
		private void initReceiver(Context context) {
			if (mBroadcastReceiver == null) {
				IntentFilter filter = new IntentFilter();
	            filter.addAction("com.oblaren.winguo.dateTimeNotify");
	            filter.addAction("com.oblaren.winguo.memoinfoNotify");
	            mBroadcastReceiver = new MyBroadcastReceiver();
				context.registerReceiver(mBroadcastReceiver, filter);
			}
		}
		
		private class MyBroadcastReceiver extends BroadcastReceiver {

				@Override
				public void onReceive(Context context, Intent intent) {
					try {
					String action = intent.getAction();
					if("com.oblaren.winguo.dateTimeNotify".equals(action)) {
						onUpdateTime();
					}else if("com.oblaren.winguo.memoinfoNotify".equals(action)) {
						mRefreshMemoInfoRun.run();
					}
					}catch(Exception e){}
				}
			}
		
		private View createView(Context context) {
			mRootLayout = new RelativeLayout(context);
			
			LinearLayout layout1 = new LinearLayout(context);
			layout1.setWeightSum(10.0f);
			layout1.setOrientation(LinearLayout.VERTICAL);
			mRootLayout.addView(layout1,getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,true));

			LinearLayout layout2 = new LinearLayout(context);
			layout2.setWeightSum(10.0f);
			layout2.setOrientation(LinearLayout.VERTICAL);
			mRootLayout.addView(layout2,getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,true));
			
			View view21 = new View(context);
			layout2.addView(view21,getLineParams(LayoutParams.MATCH_PARENT, 0, 5.6f));

			mlayout1 = new LinearLayout(context);
			mlayout1.setWeightSum(10.0f);
			mlayout1.setOrientation(LinearLayout.HORIZONTAL);
			layout1.addView(mlayout1,getLineParams(LayoutParams.MATCH_PARENT, 0, 6.6f));
			
			mlayout2 = new LinearLayout(context);
			mlayout2.setWeightSum(2.1f);
			mlayout2.setOrientation(LinearLayout.VERTICAL);
			layout1.addView(mlayout2,getLineParams(LayoutParams.MATCH_PARENT, 0, 3.4f));
			
			LinearLayout layout11 = new LinearLayout(context);
			layout11.setWeightSum(10.0f);
			layout11.setOrientation(LinearLayout.VERTICAL);
			// An empty column of weight 1.6 that balances the voice column on the right.
			mlayout1.addView(layout11,getLineParams(0, LayoutParams.MATCH_PARENT, 1.6f));
			
			LinearLayout layout12 = new LinearLayout(context);
			layout12.setWeightSum(3.0f);
			layout12.setOrientation(LinearLayout.VERTICAL);
			mlayout1.addView(layout12,getLineParams(0, LayoutParams.MATCH_PARENT, 6.8f));
			{
				View view123 = new View(context);
				layout12.addView(view123,getLineParams(LayoutParams.MATCH_PARENT, 0, 1.2f));
				
				LinearLayout view121 = new LinearLayout(context);
				view121.setWeightSum(7.0f);
				view121.setOrientation(LinearLayout.HORIZONTAL);
				layout12.addView(view121,getLineParams(LayoutParams.MATCH_PARENT, 0, 1.1f));
				{
					View view20 = new View(context);
					view121.addView(view20,getLineParams(0, LayoutParams.MATCH_PARENT, 1.17f));
					
					RelativeLayout view201 = new RelativeLayout(context);
					view121.addView(view201,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
					{
						mHourTime1 = new ImageView(context);
						mHourTime1.setScaleType(ImageView.ScaleType.FIT_XY);
						view201.addView(mHourTime1,getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,true));
					}
					
					RelativeLayout view202 = new RelativeLayout(context);
					view121.addView(view202,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
					{
						mHourTime2 = new ImageView(context);
						mHourTime2.setScaleType(ImageView.ScaleType.FIT_XY);
						view202.addView(mHourTime2,getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,true));
					}
					
					RelativeLayout view203 = new RelativeLayout(context);
					view121.addView(view203,getLineParams(0, LayoutParams.MATCH_PARENT, 0.66f));
					{
						mSeparate = new ImageView(context);
						mSeparate.setScaleType(ImageView.ScaleType.FIT_XY);
						view203.addView(mSeparate,getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,true));
					}
					
					RelativeLayout view204 = new RelativeLayout(context);
					view121.addView(view204,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
					{
						mMinuteTime1 = new ImageView(context);
						mMinuteTime1.setScaleType(ImageView.ScaleType.FIT_XY);
						view204.addView(mMinuteTime1,getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,true));
					}
					
					RelativeLayout view205 = new RelativeLayout(context);
					view121.addView(view205,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
					{
						mMinuteTime2 = new ImageView(context);
						mMinuteTime2.setScaleType(ImageView.ScaleType.FIT_XY);
						view205.addView(mMinuteTime2,getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true,true));
					}
					
					View view22 = new View(context);
					view121.addView(view22,getLineParams(0, LayoutParams.MATCH_PARENT, 1.17f));
				}
				
				View view122 = new View(context);
				layout12.addView(view122,getLineParams(LayoutParams.MATCH_PARENT, 0, 0.2f));
				
				LinearLayout view10 = new LinearLayout(context);
				view10.setWeightSum(10.0f);
				view10.setOrientation(LinearLayout.HORIZONTAL);
				layout12.addView(view10,getLineParams(LayoutParams.MATCH_PARENT, 0, 0.5f));
				{
					mDate = new DrawTextView(context);
					// Date and weekday each take half of the info row.
					view10.addView(mDate,getLineParams(0, LayoutParams.MATCH_PARENT, 5.0f));
					
					mWeek = new DrawTextView(context);
					view10.addView(mWeek,getLineParams(0, LayoutParams.MATCH_PARENT, 5.0f));
				}
				
				View view124 = new View(context);
				layout12.addView(view124,getLineParams(LayoutParams.MATCH_PARENT, 0, 0.0f));
			}
			
			
			LinearLayout layout13 = new LinearLayout(context);
			layout13.setGravity(Gravity.CENTER_HORIZONTAL);
			layout13.setWeightSum(10.0f);
			layout13.setOrientation(LinearLayout.VERTICAL);
			mlayout1.addView(layout13,getLineParams(0, LayoutParams.MATCH_PARENT, 1.6f));
			{
				View view131 = new View(context);
				layout13.addView(view131,getLineParams(LayoutParams.MATCH_PARENT, 0, 5.0f));
				
				mVoice = new AdaptiveImageView(context);
				layout13.addView(mVoice,getLineParams(LayoutParams.MATCH_PARENT, 0, 4.0f));
				
				View view133 = new View(context);
				layout13.addView(view133,getLineParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
			}
			
			RelativeLayout layout21 = new RelativeLayout(context);
			mlayout2.addView(layout21,getLineParams(LayoutParams.MATCH_PARENT, 0, 1.5f));
			{
				LinearLayout view30 = new LinearLayout(context);
				view30.setOrientation(LinearLayout.HORIZONTAL);
				view30.setWeightSum(10.0f);
				layout21.addView(view30,getRelativeParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true, true));
				{
					LinearLayout view301 = new LinearLayout(context);
					view301.setOrientation(LinearLayout.VERTICAL);
					view301.setWeightSum(10.0f);
					layout21.addView(view301,getRelativeParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true, true));
					{
						View view30101 = new View(context);
						view301.addView(view30101,getLineParams(LayoutParams.MATCH_PARENT, 0, 1.5f));
						
						mEncloserLayout = new LinearLayout(context);
						mEncloserLayout.setWeightSum(6.0f);
						mEncloserLayout.setOrientation(LinearLayout.HORIZONTAL);
						mEncloserLayout.setVisibility(View.GONE);
						view301.addView(mEncloserLayout,getLineParams(LayoutParams.MATCH_PARENT, 0, 7.0f));
						{
							View view3010 = new View(context);
							mEncloserLayout.addView(view3010,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
							
							mEncloser1 = new ImageView(context);
							// Only mEncloser2 has a weight, 4 of 6, so it takes two thirds of the
							// width between the two 1/6 spacers. The other images have width 0 and
							// weight 0 and take no space.
							mEncloserLayout.addView(mEncloser1,getLineParams(0, LayoutParams.MATCH_PARENT, 0.0f));
	
							mEncloser2 = new ImageView(context);
							mEncloserLayout.addView(mEncloser2,getLineParams(0, LayoutParams.MATCH_PARENT, 4.0f));
							
							mEncloser3 = new ImageView(context);
							mEncloserLayout.addView(mEncloser3,getLineParams(0, LayoutParams.MATCH_PARENT, 0.0f));
	
							mEncloser4 = new ImageView(context);
							mEncloserLayout.addView(mEncloser4,getLineParams(0, LayoutParams.MATCH_PARENT, 0.0f));
	
							View view305 = new View(context);
							mEncloserLayout.addView(view305,getLineParams(0, LayoutParams.MATCH_PARENT, 1.0f));
						}
						
						View view30103 = new View(context);
						view301.addView(view30103,getLineParams(LayoutParams.MATCH_PARENT, 0, 1.5f));
					}
					
					View view302 = new LinearLayout(context);
					view30.addView(view302,getLineParams(0, LayoutParams.MATCH_PARENT, 0.5f));
					{
						LinearLayout view3021 = new LinearLayout(context);
						view3021.setOrientation(LinearLayout.VERTICAL);
						view3021.setWeightSum(1.5f);
						view30.addView(view3021,getLineParams(0, LayoutParams.MATCH_PARENT, 9.0f));
						{
							mSeparateLine1 = new View(context);
							view3021.addView(mSeparateLine1,getLineParams(LayoutParams.MATCH_PARENT, 2, 0.00f));
							
							RelativeLayout view30211 = new RelativeLayout(context);
							view3021.addView(view30211,getLineParams(LayoutParams.MATCH_PARENT, 0, 0.75f));
							{
								int padLen = DpToPx(context, 4);
								mMemoInfo1 = new TextView(context);
								mMemoInfo1.setSingleLine();
								mMemoInfo1.setEllipsize(TextUtils.TruncateAt.END);
								mMemoInfo1.setGravity(Gravity.CENTER_VERTICAL);
								
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,false, true);
								layoutParams.setMargins(padLen, 0, padLen, 0);
								view30211.addView(mMemoInfo1,layoutParams);
							}
							
							mSeparateLine2 = new View(context);
							view3021.addView(mSeparateLine2,getLineParams(LayoutParams.MATCH_PARENT, 2, 0.0f));
							
							RelativeLayout view30213 = new RelativeLayout(context);
							view3021.addView(view30213,getLineParams(LayoutParams.MATCH_PARENT, 0, 0.75f));
							{
								int padLen = DpToPx(context, 4);
								mMemoInfo2 = new TextView(context);
								mMemoInfo2.setSingleLine();
								mMemoInfo2.setEllipsize(TextUtils.TruncateAt.END);
								mMemoInfo2.setGravity(Gravity.CENTER_VERTICAL);
								
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getRelativeParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,false, true);
								layoutParams.setMargins(padLen, 0, padLen, 0);
								view30213.addView(mMemoInfo2,layoutParams);
							}
							
							mSeparateLine3 = new View(context);
							view3021.addView(mSeparateLine3,getLineParams(LayoutParams.MATCH_PARENT, 2, 0.0f));
						}
						
						View view304 = new LinearLayout(context);
						view30.addView(view304,getLineParams(0, LayoutParams.MATCH_PARENT, 0.5f));
					}
				}
			}
			
			RelativeLayout layout23 = new RelativeLayout(context);
			mlayout2.addView(layout23,getLineParams(LayoutParams.MATCH_PARENT, 0, 0.6f));
			
			initView(context);
			return mRootLayout;
		}

		/**
		 * Same switch as ChinaView's for the voice button, digits, memos, date and weekday;
		 * outside preview both the date and the weekday open the calendar.
		 */
		@Override
		public void setIsPreView(boolean flag) {
			this.mIsPrev = flag;
			if(!flag){
				mHourTime1.setOnClickListener(mStartClockListener);
				mHourTime2.setOnClickListener(mStartClockListener);
				mMinuteTime1.setOnClickListener(mStartClockListener);
				mMinuteTime2.setOnClickListener(mStartClockListener);
				mSeparate.setOnClickListener(mStartClockListener);
				mMemoInfo1.setOnClickListener(mStartMemoInfo);
				mMemoInfo2.setOnClickListener(mStartMemoInfo);
				mVoice.setOnClickListener(mStartVoiceListener);
				mDate.setOnClickListener(mStartDate);
				mWeek.setOnClickListener(mStartDate);
				
				mVoice.setScaleType(ImageView.ScaleType.FIT_XY);
				mVoice.setImageDrawable(getNewStateListDrawable(getNewBitmapDrawable("old_house_voice_normal"),getNewBitmapDrawable("old_house_voice_press")));
				
				mDate.setTextSize(mTimeBigFontSize);
				mWeek.setTextSize(mTimeBigFontSize);
				
				mMemoInfo1.setTextSize(mMemoBigFontSize);
				mMemoInfo2.setTextSize(mMemoBigFontSize);
				
				mMemoInfo1.setTextColor(TEXT_COLOR);
				mMemoInfo2.setTextColor(TEXT_COLOR);
				mWeek.setTextColor(TEXT_COLOR);
				mDate.setTextColor(TEXT_COLOR);
				
			} else {
				mHourTime1.setOnClickListener(mNullListener);
				mHourTime2.setOnClickListener(mNullListener);
				mMinuteTime1.setOnClickListener(mNullListener);
				mMinuteTime2.setOnClickListener(mNullListener);
				mSeparate.setOnClickListener(mNullListener);
				mMemoInfo1.setOnClickListener(mNullListener);
				mMemoInfo2.setOnClickListener(mNullListener);
				mVoice.setOnClickListener(mNullListener);
				mDate.setOnClickListener(mNullListener);
				mWeek.setOnClickListener(mNullListener);
				
				mVoice.setScaleType(ImageView.ScaleType.FIT_XY);
				mVoice.setImageDrawable((getNewBitmapDrawable("old_house_voice_normal")));
				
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

		/**
		 * Unregisters only the two managers this view registers, then clears the outer
		 * mInfoManager and the receiver.
		 */
		@Override
		public void onDestroy() {
			mInfoManager.getDateTimeInfoManager().unregister();
			mInfoManager.getMemoInfoManager().unregister();
			mInfoManager = null;
			
			if (mBroadcastReceiver != null) {
				try {
					mContext.unregisterReceiver(mBroadcastReceiver);
				}catch (Exception e) {}
				mBroadcastReceiver = null;
			}
		}

		/**
		 * The receiver comes first, then the current time and memos, then the two managers.
		 */
		@Override
		public void onStart() {
			initReceiver(getContext());
			onUpdateTime();
			mRefreshMemoInfoRun.run();
			mInfoManager.getDateTimeInfoManager().register();
			mInfoManager.getMemoInfoManager().register();
		}

		@Override
		public void showHandwritingTips(){
			if(mIsPrev)return;
			if(mMemoInfoIsEmpty){
				try{
				if(mEncloserLayout!=null){
					if(mEncloserLayout.getVisibility()!=View.VISIBLE)
					mEncloserLayout.setVisibility(View.VISIBLE);
				}
				}catch(Exception e){}
			}
		}
		
		@Override
		public void hideHandwritingTips(){
			if(mIsPrev)return;
			if(mMemoInfoIsEmpty){
				try{
				if(mEncloserLayout!=null){
					if(mEncloserLayout.getVisibility()!=View.GONE)
					mEncloserLayout.setVisibility(View.GONE);
				}
				}catch(Exception e){}
			}
		}
		
		/**
		 * Only the English encloser image is loaded, into mEncloser2, the one encloser slot with
		 * any width.
		 */
		private void initView(Context context) {
			mSeparate.setImageDrawable(getNewBitmapDrawable("old_house_time_separate"));
			mRootLayout.setBackgroundDrawable(getNewBitmapDrawable("old_house_bg"));
			mSeparateLine2.setBackgroundDrawable(getNewBitmapDrawable("old_house_separate_line"));
			mSeparateLine3.setBackgroundDrawable(getNewBitmapDrawable("old_house_separate_line"));
			mEncloser2.setImageDrawable(getNewBitmapDrawable("old_house_encloser_en"));
		}
		
		private void loadTimeIcon(String imageResourceName) {
			mCachedTimeIcon = getNewBitmapDrawable(imageResourceName);
		}
		
		private void updateEstimation(int first, int second, boolean update, ImageView updateView){
			if (first == second) {
				if (update == true) {
					updateTimeView(updateView, mCachedTimeIcon);
				}
			}
		}
		
		private void updateTimeView(ImageView timeView, Drawable drawable){
			timeView.setImageDrawable(drawable);
		}
		
		public void onUpdateTime(){
			boolean updateHours01  = true;
			boolean updateHours02  = true;
			boolean updateMinutes01  = true;
			boolean updateMinutes02  = true;
			boolean is24 = DateFormat.is24HourFormat(getContext());

			Calendar date = Calendar.getInstance();
			int m = date.get(Calendar.MINUTE);
			int h;
			if (is24) {
				h = date.get(Calendar.HOUR_OF_DAY);
			} else {
				h = date.get(Calendar.HOUR);
				if (h == 0) {
					h = 12;
				}
			}
			int hours01 = h/10;
			int hours02 = h%10;
			int minutes01 = m/10;
			int minutes02 = m%10;
			
			if (mTimeHours01 == hours01) {
				updateHours01 = false;
			}
			
			if (mTimeHours02 == hours02) {
				updateHours02 = false;
			}

			if (mTimeMinutes01 == minutes01) {
				updateMinutes01 = false;
			}
			
			if (mTimeMinutes02 == minutes02) {
				updateMinutes02 = false;
			}
			
			mTimeHours01 = hours01;
			mTimeHours02 = hours02;
			mTimeMinutes01 = minutes01;
			mTimeMinutes02 = minutes02;
			
			// As in ChinaView, the drawable just loaded is reused for later slots that show the
			// same digit and are due for an update.
			if (updateHours01 == true) {
			    loadTimeIcon(getTimeIconName(mTimeHours01));
				updateTimeView(mHourTime1,mCachedTimeIcon);
				updateEstimation(mTimeHours01, mTimeHours02, updateHours02, mHourTime2);
				updateEstimation(mTimeHours01, mTimeMinutes01, updateMinutes01, mMinuteTime1);
				updateEstimation(mTimeHours01, mTimeMinutes02, updateMinutes02, mMinuteTime2);
			}
			
			if (updateHours02 == true) {
				loadTimeIcon(getTimeIconName(mTimeHours02));
				updateTimeView(mHourTime2,mCachedTimeIcon);
				updateEstimation(mTimeHours02, mTimeMinutes01, updateMinutes01, mMinuteTime1);
				updateEstimation(mTimeHours02, mTimeMinutes02, updateMinutes02, mMinuteTime2);
			}
			
			if (updateMinutes01 == true) {
				loadTimeIcon(getTimeIconName(mTimeMinutes01));
				updateTimeView(mMinuteTime1,mCachedTimeIcon);
				updateEstimation(mTimeMinutes01, mTimeMinutes02, updateMinutes02, mMinuteTime2);
			}
			
			if (updateMinutes02 == true) {
			    loadTimeIcon(getTimeIconName(mTimeMinutes02));
				updateTimeView(mMinuteTime2, mCachedTimeIcon);
			}
			
			Date date2 =new Date(System.currentTimeMillis());
			String formatStr1 = "yyyy-MM-dd";
			SimpleDateFormat format1 =new SimpleDateFormat(formatStr1);
			mDate.setText(format1.format(date2));
			// Uses the Calendar read at the start of the method, so the digits and weekday come
			// from one reading, while the date text comes from a fresh currentTimeMillis.
			mWeek.setText(getWeek(date.get(Calendar.DAY_OF_WEEK)));
		}
		
		/**
		 * Maps Calendar.DAY_OF_WEEK values to English names; any value other than the seven
		 * constants gives Monday.
		 */
		private String getWeek(int week){
			String weekday = "";
			switch (week) {
			case Calendar.SATURDAY:
				weekday = "Saturday";
				break;
			case Calendar.FRIDAY:
				weekday = "Friday";
				break;
			case Calendar.THURSDAY:
				weekday = "Thursday";
				break;
			case Calendar.WEDNESDAY:
				weekday = "Wednesday";
				break;
			case Calendar.TUESDAY:
				weekday = "Tuesday";
				break;
			case Calendar.MONDAY:
				weekday = "Monday";
				break;
			case Calendar.SUNDAY:
				weekday = "Sunday";
				break;
			default:
				weekday = "Monday";
				break;
			}
			return weekday;
		}

		
		
		/**
		 * Same filtering as in ChinaView: memos with mIsShowDesktop set, the first two in order;
		 * an empty list sets mMemoInfoIsEmpty, and otherwise the encloser strip is hidden.
		 */
		private Runnable mRefreshMemoInfoRun = new Runnable() {
			@Override
			public void run() {
				try{
				mMemoInfo1.setText("");
				mMemoInfo2.setText("");
				List<MemoInfo> infos = mInfoManager.getMemoInfoManager().requestUpdate();
				List<MemoInfo> memoInfos = new ArrayList<MemoInfo>();
				for(MemoInfo info : infos) {
					if(info.mIsShowDesktop) {
						memoInfos.add(info);
					}
				}
				
				int count = memoInfos.size();
				if (count == 0) {
					mMemoInfoIsEmpty = true;
				}else {
					mMemoInfoIsEmpty = false;
					mEncloserLayout.setVisibility(View.GONE);
				}
				
				if (count > 0) {
					mMemoInfo1.setText(memoInfos.get(0).value);
				}
				if (count > 1) {
					mMemoInfo2.setText(memoInfos.get(1).value);
				}
				}catch(Exception e){}
			}
		};
		
		/**
		 * Unlike ChinaView, this calls setMeasuredDimension before fitting the text, and it
		 * neither touches an animation nor requests a layout. The samples are 2222-22-222 for the
		 * date, Wednesdayda for the weekday and abcdefg for the memo lines.
		 */
		@Override  
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
			int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
			
			int count = getChildCount();
			for (int i = 0; i < count; i ++) {
				View view = getChildAt(i);
				view.measure(widthMeasureSpec, heightMeasureSpec);
			}
			setMeasuredDimension(parentWidth, parentHeight);
			if(!mIsPrev){
				if (OldHouseThemeLayout.this.getScreenStateVal() == ScreenDef.SCREEN_STATE_NORMAL) {
					float s0 = adaptiveTextSize(mTimeBigFontSize, mDate,"2222-22-222");
					float s1 = adaptiveTextSize(mTimeBigFontSize, mWeek,"Wednesdayda");
					// Weekday and date share the smaller size so both lines match: results of 28
					// and 22 px give 22 px for both.
					float min = Math.min(s0, s1);
					if(min > 0){
						mWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
						mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
					}
					float s3 = adaptiveTextSize(mMemoBigFontSize, mMemoInfo1,"abcdefg");
					if(s3 > 0){
						mMemoInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, s3);
						mMemoInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, s3);
					}
				} else if (OldHouseThemeLayout.this.getScreenStateVal() == ScreenDef.SCREEN_STATE_EDIT) {
					float s0 = adaptiveTextSize(mTimeEditFontSize, mDate,"2222-22-222");
					// In the edit state the weekday limit stays at mTimeBigFontSize while the date
					// uses mTimeEditFontSize; the shared minimum then applies to both.
					float s1 = adaptiveTextSize(mTimeBigFontSize, mWeek,"Wednesdayda");
					float min = Math.min(s0, s1);
					if(min > 0){
						mWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
						mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
					}
					float s3 = adaptiveTextSize(mMemoEditFontSize, mMemoInfo1,"abcdefg");
					if(s3>0){
						mMemoInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, s3);
						mMemoInfo2.setTextSize(TypedValue.COMPLEX_UNIT_PX, s3);
					}
				}
			}
		}
		
		/**
		 * Same full-size placement as the outer layout.
		 */
		@Override  
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int count = getChildCount();
			for (int i = 0; i < count; i ++) {
				View view = getChildAt(i);
				view.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
			}
		}
	}
}
