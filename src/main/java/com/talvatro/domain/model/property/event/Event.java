/*
 * Gson-mapped event used for event lists and, through conversion, for event detail responses.
 * EventPropertyFieldHolder reads a list under the events key. EventPropertyFieldHolderDetail reads
 * the differently keyed EventForDetail under eventDetails, and parseToEvent copies it into a new
 * Event, so either response ends up as the same type. List keys are eventHeader1, eventHeader2 and
 * a plain description, while detail keys are header1, header2 and htmlText.
 */
package com.talvatro.domain.model.property.event;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.asset.ImageAsset;

import java.io.Serializable;

public class Event implements Serializable {

	private static final long serialVersionUID = -6686834100726279852L;

	public class EventPropertyFieldHolder {
		public Event[] events;
	}

	public class EventPropertyFieldHolderDetail {
		private EventForDetail eventDetails;
		
		/**
		 * Copies all six detail fields into a fresh Event, and eventDetails must be non-null. The
		 * ImageAsset reference is assigned rather than copied, so both objects refer to the same
		 * asset.
		 */
		public Event parseToEvent() {
			Event event = new Event();
			event.id = eventDetails.id;
			event.title = eventDetails.title;
			event.subtitle = eventDetails.subtitle;
			event.description = eventDetails.description;
			event.imageUrl = eventDetails.imageUrl;
			event.shareText = eventDetails.shareText;
			return event;
		}
	}
	
	/**
	 * Private detail shape, read only through parseToEvent.
	 */
	private class EventForDetail {
		
		@SerializedName("ID")
		public long id;

		@SerializedName("header1")
		public String title;

		@SerializedName("header2")
		public String subtitle;

		@SerializedName("htmlText")
		public String description;

		@SerializedName("eventImage")
		public ImageAsset imageUrl;

		public String shareText;
	}
	
	@SerializedName("ID")
	public long id;

	@SerializedName("eventHeader1")
	public String title;

	@SerializedName("eventHeader2")
	public String subtitle;

	/**
	 * This field has no SerializedName, so Gson matches the JSON key description by field name,
	 * unlike the detail shape's htmlText.
	 */
	public String description;

	@SerializedName("eventImage")
	public ImageAsset imageUrl;

	public String shareText;

}
