/*
 * Classifies the device's active connection into an ApnType so a caller can decide whether to use
 * a WAP proxy. A missing or unavailable network, Wi-Fi, any other non-mobile type, and any
 * exception all give TYPE_OTHER_NET. Only a mobile network is looked at further: first the
 * preferred-APN content provider row, then the network's extra info. The cursor opened for the
 * query is closed in the finally block on every path.
 */
package com.oblaren.gfc.download2;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * APN detector.
 * @hide
 */
public final class ApnDetector {

    /**
     * Content URI of the telephony preferred-APN row; it is queried only when the active network
     * is mobile.
     */
    public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    // 获取默认的APN设置

	/**
     * Detects current APN type.
     */
	public static ApnType detectApnType(Context context) {
		ApnType apnType;
		
		Cursor cursor = null;
		try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if ((networkInfo == null || !networkInfo.isAvailable())) 
            {
                apnType = ApnType.TYPE_OTHER_NET;
                return apnType;
                
            } 
            else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) 
            {
                apnType = ApnType.TYPE_OTHER_NET;
                return apnType;
                
            } 
            else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) 
            {
                cursor = context.getContentResolver().query(
                	preferApnUri, 
                	null, 
                	null, 
                	null, 
                	null);
                
                // Only the first row's "user" column is checked; a value starting with "ctwap"
                // returns TYPE_CT_WAP before extra info is consulted, so it takes precedence over
                // the WAP names below.
                if (cursor != null) {
                    cursor.moveToFirst();
                    final String apn = cursor.getString(cursor.getColumnIndex("user"));
                    if(!TextUtils.isEmpty(apn) && apn.startsWith("ctwap"))
                    {
                    	apnType = ApnType.TYPE_CT_WAP;
                    	return apnType;
                    }
                        
                }
                // Extra info is lowercased before comparison, e.g. "CMWAP" becomes "cmwap" and
                // matches, while "cmnet" matches none and falls through to TYPE_OTHER_NET.
                final String extraInfo = networkInfo.getExtraInfo();
                if(extraInfo != null)
                {
	                String apn1 = extraInfo.toLowerCase();	                
	                if (apn1.equals("cmwap") || apn1.equals("3gwap") || apn1.equals("uniwap")) 
	                {
	                    apnType = ApnType.TYPE_CM_CU_WAP;
	                    return apnType;
	                }
	                
                        
                }
                
                apnType = ApnType.TYPE_OTHER_NET;
                return apnType;
            } 
            else 
            {
                apnType = ApnType.TYPE_OTHER_NET;
                return apnType;

            }
		} 
		catch (Exception ex) 
		{

			// Any exception from the service lookup, query or cursor reads is turned into
			// TYPE_OTHER_NET, so callers always receive a value.
			ex.printStackTrace();
			
			apnType = ApnType.TYPE_OTHER_NET;
			return apnType;
			
		} 
		finally 
		{
			// Close errors are swallowed so they cannot replace the value already being returned.
			if (cursor != null) {
				try {
					cursor.close();
				
				} catch (Exception e) {}
			}
		}
	}
	
}
