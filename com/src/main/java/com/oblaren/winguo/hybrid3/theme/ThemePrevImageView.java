/*
 * Draws a drawable, named by its resource name, scaled down to fit the view and centred in it.
 * onDraw loads the bitmap lazily at the view's measured size and builds a scale-and-translate
 * matrix once, caching both. Detaching from the window recycles the bitmap, so the next draw loads
 * it again. When no bitmap can be drawn, ImageView's own drawing is used instead. The name is read
 * only when no bitmap is held, so setResourceName has to come before the draw that should use it.
 */
package com.oblaren.winguo.hybrid3.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.widget.ImageView;

import com.oblaren.gfc.HyperUtils.image.BitmapDecoder;

/**
 * 缩放并居中显示预览图的ImageView
 */
public class ThemePrevImageView extends ImageView {

    private String mResourceName;

    private Bitmap mBmp;

    private Matrix mMatrix;

    private Object mLock = new Object();

    public ThemePrevImageView(Context context) {
        super(context);
    }
    
    /**
     * Convenience method to decode a large resource bitmap.
     * 
     * @param resourceName
     *                Name of the drawable resource to decode as a bitmap.
     * @param reqWidth
     *                The requested width of the returned bitmap.
     * @param reqHeight
     *                The requested height of the returned bitmap.
     * 
     * @return The decoded bitmap, or null if decoding failed.
     */
    private Bitmap loadBitmap(final String resourceName, final int reqWidth,
            final int reqHeight) {

        // Null is returned on any failure: an exception while resolving the name, or an exception
        // or OutOfMemoryError while decoding.
        Bitmap result = null;

        try {

            int resId = 0;
            try {

                // getIdentifier looks the name up among this package's drawable resources, and an
                // unknown name yields id 0.
                resId = getResources().getIdentifier(resourceName, "drawable",
                        getContext().getPackageName());

            } catch (final Exception e) {
                return null;
            }

            // The measured view size is passed as the requested size, with RGB_565 as the pixel
            // format.
            result = BitmapDecoder.decodeSampledBitmapFromResource(
                    getResources(), resId, reqWidth, reqHeight,
                    Bitmap.Config.RGB_565, null);

        } catch (final OutOfMemoryError e) {

        } catch (final Exception e) {

        }

        return result;
    }

    public final void setResourceName(final String name) {
        mResourceName = name;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The recycled bitmap is dropped so that a reattached view decodes a fresh one in onDraw;
        // mMatrix is kept.
        if (mBmp != null) {
            if (!mBmp.isRecycled()) {
                mBmp.recycle();
                mBmp = null;
            }
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        synchronized (mLock) {
            if (mBmp == null) {
                // The bitmap is loaded at first draw because the measured size is known by then. A
                // failed load stays null and is retried on the next draw.
                mBmp = loadBitmap(mResourceName, getMeasuredWidth(),
                        getMeasuredHeight());
            }
            
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            boolean success = false;
            if (mBmp != null) {
                if (!mBmp.isRecycled()) {
                    try {
                        if (mMatrix == null) {
                            mMatrix = new Matrix();
                            int bmpWidth = mBmp.getWidth();
                            int bmpHeight = mBmp.getHeight();
                            int measuredWidth = getMeasuredWidth();
                            int measuredHeight = getMeasuredHeight();
                            float scale = 1f;
                            // When only the width overflows, the image is scaled to the view's
                            // width. For example, a 400x800 view with an 800x600 bitmap gives a
                            // scale of 0.5, so the bitmap is drawn at 400x300.
                            if ((measuredWidth <= bmpWidth && measuredHeight >= bmpHeight)) {
                                scale = measuredWidth / (float) bmpWidth;
                                mMatrix.postScale(scale, scale);
                            } else if ((measuredWidth >= bmpWidth && measuredHeight <= bmpHeight)) {
                                scale = measuredHeight / (float) bmpHeight;
                                mMatrix.postScale(scale, scale);
                            } else if ((measuredWidth <= bmpWidth && measuredHeight <= bmpHeight)) {

                                // When both sides overflow, the smaller ratio keeps the whole
                                // image inside the view. A bitmap smaller than the view on both
                                // sides matches no branch and keeps a scale of 1.
                                float scaleWidth = measuredWidth / (float) bmpWidth;
                                float scaleHeight = measuredHeight / (float) bmpHeight;

                                scale = scaleWidth < scaleHeight ? scaleWidth
                                        : scaleHeight;
                                mMatrix.postScale(scale, scale);
                            }

                            // 缩放后的图片宽高
                            float tw = mBmp.getWidth() * scale;
                            float th = mBmp.getHeight() * scale;

                            // Half the leftover space on each axis centres the image; in the
                            // example above dx is 0 and dy is (800 - 300) / 2 = 250.
                            float dx = (measuredWidth - tw) / 2;
                            float dy = (measuredHeight - th) / 2;

                            mMatrix.postTranslate(dx, dy);
                        }

                        canvas.drawBitmap(mBmp, mMatrix, null);
                        success = true;
                    } catch (Exception e) {
                    }
                }
            }

            // The fallback covers three cases: no bitmap was loaded, the bitmap was already
            // recycled, or drawing threw.
            if (!success) {
                super.onDraw(canvas);
            }

        }
    }

}
