/*
 * Holds the outcome of one authorization request: a state code, an error code and message, an
 * operator code, and either a result URL or a host and port. SmiSdk fills it from an AuthorizeTask
 * through one of the two constructors, then may set the destination host and port.
 */
package com.lordatra.smi;

public class SmiResult {

	/**
	 * State codes returned by getState(); SmiSdk sets the WebView proxy only when the state equals
	 * SD_AVAILABLE.
	 */
	public static final int WIFI = 1;
	public static final int SD_AVAILABLE = 2;
	public static final int SD_NOT_AVAILABLE = 3;
	public static final int SD_EXPIRY = 4;
	public static final int SD_DUPLICATE_CALL = 5;

	private String mUrl;
	private int mState;
	private int mErrCode;
	private String mErrMsg;
	private String mMccMnc;

	/**
	 * Strings start empty and ports start at -1, so a field that was never set reads as "" or -1
	 * rather than null or 0.
	 */
	private String host ="";
	private int port =-1;
	private String destHost ="";
	private int destPort =-1;

	private String sponsorLogoUri ="";
	private String operatorLogoUri ="";
	private String cpLogoUri ="";
	private String lordatraLogoUri ="";


	public SmiResult(String url, int state, int errCode, String errMsg,
			String mccMnc) {
		mUrl = url;
		mState = state;
		mErrCode = errCode;
		mErrMsg = errMsg;
		mMccMnc = mccMnc;
	}

	/**
	 * This constructor leaves mUrl null, because socket results carry a host and port instead of a
	 * URL.
	 */
	public SmiResult(int state, int errCode, String errMsg,
			String mccMnc,String host, int port) {
		mState = state;
		mErrCode = errCode;
		mErrMsg = errMsg;
		mMccMnc = mccMnc;
		this.host =host;
		this.port = port;

	}

	public String getCpLogoUri() {
		return cpLogoUri;
	}

	public String getLordatraLogoUri() {
		return lordatraLogoUri;
	}

	public String getDestHost() {
		return destHost;
	}

	public int getDestPort() {
		return destPort;
	}

	public int getErrCode() {
		return mErrCode;
	}

	public String getErrMsg() {
		return mErrMsg;
	}

	public String getHost() {
		return host;
	}

	public String getOperatorLogoUri() {
		return operatorLogoUri;
	}

	public int getPort() {
		return port;
	}

	public String getSponsorLogoUri() {
		return sponsorLogoUri;
	}

	public int getState() {
		return mState;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setCpLogoUri(String cpLogoUri) {
		this.cpLogoUri = cpLogoUri;
	}

	public void setLordatraLogoUri(String lordatraLogoUri) {
		this.lordatraLogoUri = lordatraLogoUri;
	}

	public void setDestHost(String destHost) {
		this.destHost = destHost;
	}

	public void setDestPort(int destPort) {
		this.destPort = destPort;
	}

	public void setOperatorLogoUri(String operatorLogoUri) {
		this.operatorLogoUri = operatorLogoUri;
	}

	public void setSponsorLogoUri(String sponsorLogoUri) {
		this.sponsorLogoUri = sponsorLogoUri;
	}
}
