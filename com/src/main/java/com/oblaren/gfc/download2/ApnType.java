package com.oblaren.gfc.download2;

/**
 * Access point type.
 * @hide
 */
public enum ApnType {
	/**
	 * HttpFetcher sets a proxy only for TYPE_CM_CU_WAP and TYPE_CT_WAP.
	 */
	TYPE_NET_WORK_DISABLED,
	TYPE_CM_CU_WAP,
	TYPE_CT_WAP,
	TYPE_OTHER_NET
}
