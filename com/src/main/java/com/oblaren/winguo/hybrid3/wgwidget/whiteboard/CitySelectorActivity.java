/*
 * A one-screen city picker: a plain text list from a string-array resource, whose tapped item is
 * sent as a broadcast before the activity closes.
 */
package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblaren.winguo.hybrid3.R;

/**
 * Lists the cities of R.array.whiteboard_cities. A pick is broadcast as
 * WeatherInfoManager.ACTION_PICK_CITY_REPLACE and the screen closes.
 */
public class CitySelectorActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.whiteboard_cities)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(WeatherInfoManager.ACTION_PICK_CITY_REPLACE);
		// The adapter holds Strings, so the cast is exact; the receiver reads the name under
		// EXTRA_REPLACE_CITY_NAME.
		intent.putExtra(WeatherInfoManager.EXTRA_REPLACE_CITY_NAME, (String) l.getItemAtPosition(position));
		sendBroadcast(intent);
		finish();
	}

}
