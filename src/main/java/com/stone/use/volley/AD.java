/*
 * Holds one ad record as plain string fields that are set and read through matching getters and
 * setters, with no validation, so every field starts as null until set. The photo, hide and
 * timestamp values are each kept as two halves that only toString joins back together, and
 * toString is the sole method that does more than store or return a field.
 */
package com.stone.use.volley;

import java.io.Serializable;

/**
 * Serializable with only String fields, so any field added later must itself be serializable to
 * keep instances writable.
 */
public class AD implements Serializable {
	private String adUrl;
	private String adTarget;
	private String adImage;
	private String adSource;
	private String adLink;
	private String adDesc;

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getAdTarget() {
		return adTarget;
	}

	public void setAdTarget(String adTarget) {
		this.adTarget = adTarget;
	}

	public String getAdImage() {
		return adImage;
	}

	public void setAdImage(String adImage) {
		this.adImage = adImage;
	}

	public String getAdSource() {
		return adSource;
	}

	public void setAdSource(String adSource) {
		this.adSource = adSource;
	}

	/**
	 * The value is stored as given, without parsing, even though the parameter is named json.
	 */
	public void setAdLink(String json) {
		this.adLink = json;
	}

	public void setAdDesc(String adDesc) {
		this.adDesc = adDesc;
	}

	public String getAdDesc() {
		return adDesc;
	}

	public String getAdLink() {
		return adLink;
	}

	private String iconUri, adName, date, content;
	private String adId;
	/**
	 * Prefix and suffix are concatenated with no separator in toString; for example prefix "img/"
	 * and suffix "a.png" print as ADPhoto='img/a.png'.
	 */
	private String adPhotoPrefix, adPhotoSuffix;
	private String mid;
	private String smid;
	private String hidePrefix, hideSuffix;
	private String name;
	private String timestampPrefix, timestampSuffix;
	private String adContent;
	private String adTime;

	public String getAdTime() {
		return adTime;
	}

	public void setAdTime(String adTime) {
		this.adTime = adTime;
	}

	public String getTimestampSuffix() {
		return timestampSuffix;
	}

	public void setTimestampSuffix(String timestampSuffix) {
		this.timestampSuffix = timestampSuffix;
	}

	public String getAdContent() {
		return adContent;
	}

	public void setAdContent(String aDContent) {
		adContent = aDContent;
	}

	public String getAdPhotoSuffix() {
		return adPhotoSuffix;
	}

	public void setAdPhotoSuffix(String adPhotoSuffix) {
		this.adPhotoSuffix = adPhotoSuffix;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mID) {
		mid = mID;
	}

	public String getSmid() {
		return smid;
	}

	public void setSmid(String sMID) {
		smid = sMID;
	}

	public String getAdPhotoPrefix() {
		return adPhotoPrefix;
	}

	public void setAdPhotoPrefix(String aDPhotoPrefix) {
		adPhotoPrefix = aDPhotoPrefix;
	}

	public String getHidePrefix() {
		return hidePrefix;
	}

	public void setHidePrefix(String hidePrefix) {
		this.hidePrefix = hidePrefix;
	}

	public String getHideSuffix() {
		return hideSuffix;
	}

	public void setHideSuffix(String hideSuffix) {
		this.hideSuffix = hideSuffix;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTimestampPrefix() {
		return timestampPrefix;
	}

	public void setTimestampPrefix(String timestampPrefix) {
		this.timestampPrefix = timestampPrefix;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getIconUri() {
		return iconUri;
	}

	public void setIconUri(String iconUri) {
		this.iconUri = iconUri;
	}

	public String getAdName() {
		return adName;
	}

	public void setAdName(String ADname) {
		this.adName = ADname;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// Labels differ from field names, unset fields print as "null", and adUrl, adTarget,
		// adImage, adSource, adLink and adDesc are left out of the output.
		return "AD{" + "icon_uri='" + iconUri + '\'' + ", ADname='" + adName + '\'' + ", date='" + date + '\''
				+ ", content='" + content + '\'' + ", ADID='" + adId + '\'' + ", ADPhoto='" + adPhotoPrefix + adPhotoSuffix
				+ '\'' + ", MID='" + mid + '\'' + ", SMID='" + smid + '\'' + ", hide='" + hidePrefix + hideSuffix + '\'' + ", name='" + name + '\'' + ", timestamp='" + timestampPrefix + timestampSuffix
				+ '\'' + ", ADContent='" + adContent + '\'' + ", ADTime='" + adTime + '\'' + '}';
	}

}
