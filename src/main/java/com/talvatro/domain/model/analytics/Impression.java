/*
 * Impression record whose begin and end times are kept as formatted strings, ready for
 * serialization.
 */
package com.talvatro.domain.model.analytics;

import com.obtaza.utility.formatter.DateFormatter;

import java.util.Date;

public class Impression {
	public String impressionId;
	public String timeBegin;
	public String timeEnd;
	public Integer quality;

	public Impression(String impressionId, Date timeBegin, Date timeEnd,
			Integer quality) {
		super();
		this.impressionId = impressionId;
		// Both dates become text in the pattern yyyy/MM/dd HH:mm:ss on a 24-hour clock, so the
		// fields never hold Date objects.
		this.timeBegin = DateFormatter.simpleDateFormat("yyyy/MM/dd HH:mm:ss").format(timeBegin);
		this.timeEnd = DateFormatter.simpleDateFormat("yyyy/MM/dd HH:mm:ss").format(timeEnd);
		this.quality = quality;
	}
}
