/*
 * Shared home-screen constants: the screen-count limit, cell and folder grid sizes, and integer
 * codes for screen side, type and state; each *_MAX equals the count of codes listed before it.
 */
package com.oblaren.winguo.hybrid3.screen;

public class ScreenDef {

	/**
	 * Not final, so it can be changed at run time.
	 */
	public static int MAX_SCREEN = 7;
	public static final int MAX_CELL_ROW = 6;
	public static final int MAX_CELL_COL = 4;
	public static final int MAX_FOLDER_ROW = 3;
	public static final int MAX_FOLDER_COL = 4;
	
    public static final int SCREEN_SIDE_CENTER      = 0; 
    public static final int SCREEN_SIDE_LEFT        = 1; 
    public static final int SCREEN_SIDE_RIGHT      = 2; 
    public static final int SCREEN_SIDE_MAX      = 3; 
    
	public static final int SCREEN_TYPE_HOME  = 0;
	public static final int SCREEN_TYPE_PLACEABLE = 1;
	public static final int SCREEN_TYPE_RESERVED = 2;

	public static final int SCREEN_STATE_NORMAL = 0;
	public static final int SCREEN_STATE_EDIT = 1;
	public static final int SCREEN_STATE_MAX = 2;


}
