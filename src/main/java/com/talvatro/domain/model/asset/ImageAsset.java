package com.talvatro.domain.model.asset;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image the gateway serves, with the time it last changed.
 */
public class ImageAsset implements Serializable {

	@SerializedName("URL")
	private String url;

	public String getUrl() {
		return url;
	}

	public class FloorMapPropertyFieldHolder {
		@SerializedName("floormapImage")
		public ImageAsset floormapImage;
	}
}
