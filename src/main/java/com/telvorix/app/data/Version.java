package com.telvorix.app.data;

import java.io.Serializable;

/**
 * An app release (versionUrl reply "version"[]): versionNum is compared with the installed
 * versionCode, version is the name shown, download the APK's address.
 */
public class Version implements Serializable {

	private static final long serialVersionUID = 1L;

	private int versionNum;
	private String version;
	private String download;

	public int getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(int versionNum) {
		this.versionNum = versionNum;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}
}
