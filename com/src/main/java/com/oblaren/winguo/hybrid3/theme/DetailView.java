/*
 * A RelativeLayout whose width is forced to 0.56 of its given height whenever that height is
 * positive, e.g. 1000 gives 560; a zero height keeps the original width spec.
 */
package com.oblaren.winguo.hybrid3.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DetailView extends RelativeLayout {
	public DetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (h > 0) {
        	widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(h * 0.56f), MeasureSpec.EXACTLY);
    	}
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
    }  
}
