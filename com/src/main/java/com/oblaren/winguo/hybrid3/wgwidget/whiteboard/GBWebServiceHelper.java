/*
 * Parses weather XML into a WeatherInfo with a pull parser, writes one back with a serializer, and
 * reloads the saved file through the same parser, so saving and parsing must use the same element
 * and attribute names.
 */
package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;

/**
 * Reads the weather service's reply and keeps the last weather in a private file. A reply is
 * {@code <weather city="" current="" high="" low="" state="" time=""/>} for a known city or
 * {@code <error>reason</error>}; the file holds the same element.
 */
public final class GBWebServiceHelper {

	private static final String WEATHER_FILE = "last_weather.xml";

	/**
	 * Carries either the error element's text or the parser's message.
	 */
	public static final class ForecastParseException extends Exception {
		public ForecastParseException(String message) {
			super(message);
		}
	}

	/**
	 * Throws ForecastParseException for an error reply, malformed XML, or a weather element
	 * lacking any field.
	 */
	public static WeatherInfo parseWeatherFromStream(Reader reader) throws ForecastParseException, IOException {
		WeatherInfo info = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			// Walks every start tag to the end of the document: a later weather element replaces
			// an earlier one, and an error element anywhere aborts the parse.
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				if ("error".equals(parser.getName())) {
					// nextText returns the text inside the error element, which becomes the
					// exception message.
					throw new ForecastParseException(parser.nextText());
				}
				if ("weather".equals(parser.getName())) {
					info = new WeatherInfo();
					// A missing attribute reads as null.
					info.mCityName = parser.getAttributeValue(null, "city");
					info.mCurTemp = parser.getAttributeValue(null, "current");
					info.mHighTemp = parser.getAttributeValue(null, "high");
					info.mLowTemp = parser.getAttributeValue(null, "low");
					info.mStateDescription = parser.getAttributeValue(null, "state");
					info.mLastUpdateTimeStamp = parser.getAttributeValue(null, "time");
				}
			}
		} catch (XmlPullParserException e) {
			// Malformed XML surfaces as a parse failure carrying the parser's message; an
			// IOException from the reader passes through unchanged.
			throw new ForecastParseException(e.getMessage());
		}
		if (info == null || info.isInvalid()) {
			throw new ForecastParseException("no weather in reply");
		}
		return info;
	}

	/**
	 * Failures are dropped; the next load then finds no saved weather.
	 */
	public static void saveWeatherToFile(Context context, WeatherInfo info) {
		OutputStream out = null;
		try {
			// MODE_PRIVATE overwrites any earlier file, so only the latest weather is kept.
			out = context.openFileOutput(WEATHER_FILE, Context.MODE_PRIVATE);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", null);
			serializer.startTag(null, "weather");
			serializer.attribute(null, "city", info.mCityName);
			serializer.attribute(null, "current", info.mCurTemp);
			serializer.attribute(null, "high", info.mHighTemp);
			serializer.attribute(null, "low", info.mLowTemp);
			serializer.attribute(null, "state", info.mStateDescription);
			serializer.attribute(null, "time", info.mLastUpdateTimeStamp);
			serializer.endTag(null, "weather");
			// Closes any open tags and flushes the serializer before the stream is closed below.
			serializer.endDocument();
		} catch (Exception e) {
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Returns null when nothing was saved or the file cannot be read.
	 */
	public static WeatherInfo loadLastSavedWeather(Context context) {
		Reader reader = null;
		try {
			// Read as UTF-8 to match the encoding written by saveWeatherToFile.
			reader = new InputStreamReader(context.openFileInput(WEATHER_FILE), "UTF-8");
			return parseWeatherFromStream(reader);
		} catch (Exception e) {
			// Covers a missing file, unreadable content and a failed parse alike.
			return null;
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
			}
		}
	}

}
