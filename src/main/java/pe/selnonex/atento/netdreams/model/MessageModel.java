/*
 * Holds one group chat message row as strings, with setters that DataBase calls for each column it
 * reads. SELECTED is a boolean held only in memory. VIDEO_DOWNLOADED and IMAGE_DOWNLOADED have
 * table columns, but neither select in DataBase fills them, so they stay null after loading.
 */
package pe.selnonex.atento.netdreams.model;

public class MessageModel {
	/**
	 * Matches the table's primary key, so it is unique per stored message.
	 */
	private String MESSAGEID;
	/**
	 * Filled only by selectGroupChatMessages; models from selectAllLastMessages leave it null.
	 */
	private String ACTIVITY_ID;
	/**
	 * Not a table column; it starts false and changes only through setSELECTED.
	 */
	private boolean SELECTED;
	/**
	 * Kept as text; selectGroupChatMessages sorts on it with String.compareTo.
	 */
	private String TIMESTAMP;
	private String TYPE;
	private String GROUP_ID;
	private String VIDEO_DOWNLOADED;
	private String IMAGE_DOWNLOADED;
	private String DIRECTION;
	private String BODY;
	private String STATUS;
	private String FROM_ID;
	private String FROM_LOCAL_NAME;
	private String FROM_SERVER_NAME;

	public String getACTIVITY_ID() {
		return ACTIVITY_ID;
	}

	public void setACTIVITY_ID(String aCTIVITY_ID) {
		ACTIVITY_ID = aCTIVITY_ID;
	}

	public boolean isSELECTED() {
		return SELECTED;
	}

	public void setSELECTED(boolean sELECTED) {
		SELECTED = sELECTED;
	}

	public String getMESSAGEID() {
		return MESSAGEID;
	}

	public void setMESSAGEID(String mESSAGEID) {
		MESSAGEID = mESSAGEID;
	}

	public String getTIMESTAMP() {
		return TIMESTAMP;
	}

	public void setTIMESTAMP(String tIMESTAMP) {
		TIMESTAMP = tIMESTAMP;
	}

	public String getBODY() {
		return BODY;
	}

	public void setBODY(String bODY) {
		BODY = bODY;
	}

	public String getGROUP_ID() {
		return GROUP_ID;
	}

	public void setGROUP_ID(String gROUP_ID) {
		GROUP_ID = gROUP_ID;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getVIDEO_DOWNLOADED() {
		return VIDEO_DOWNLOADED;
	}

	public void setVIDEO_DOWNLOADED(String vIDEO_DOWNLOADED) {
		VIDEO_DOWNLOADED = vIDEO_DOWNLOADED;
	}

	public String getIMAGE_DOWNLOADED() {
		return IMAGE_DOWNLOADED;
	}

	public void setIMAGE_DOWNLOADED(String iMAGE_DOWNLOADED) {
		IMAGE_DOWNLOADED = iMAGE_DOWNLOADED;
	}

	public String getDIRECTION() {
		return DIRECTION;
	}

	public void setDIRECTION(String dIRECTION) {
		DIRECTION = dIRECTION;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getFROM_ID() {
		return FROM_ID;
	}

	public void setFROM_ID(String fROM_ID) {
		FROM_ID = fROM_ID;
	}

	public String getFROM_LOCAL_NAME() {
		return FROM_LOCAL_NAME;
	}

	public void setFROM_LOCAL_NAME(String fROM_LOCAL_NAME) {
		FROM_LOCAL_NAME = fROM_LOCAL_NAME;
	}

	public String getFROM_SERVER_NAME() {
		return FROM_SERVER_NAME;
	}

	public void setFROM_SERVER_NAME(String fROM_SERVER_NAME) {
		FROM_SERVER_NAME = fROM_SERVER_NAME;
	}

}
