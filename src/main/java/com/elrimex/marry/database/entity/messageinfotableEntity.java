/*
 * Holds one row of MESSAGE_INFO_TABLE for DatabaseHelper, which reads and writes each of the
 * thirteen declared fields as a column of the same name, so renaming, adding or removing a field
 * changes the columns it uses.
 */
package com.elrimex.marry.database.entity;

/**
 * A cached message of a wedding's wall (table MESSAGE_INFO_TABLE). Values are held as text.
 * issend: "2" came from the server, "-1" failed to send, "0"/"1" being sent.
 */
public class messageinfotableEntity extends Entity {

	/**
	 * The fields mirror GetWeddingMessageResponseData.WeddingMessageList with the names
	 * lower-cased (createdAt becomes createdat, floorNum becomes floornum), and numbers such as
	 * id, wid and uid are kept as text.
	 */
	private String avatar;
	private String createdat;
	private String floornum;
	private String id;
	private String isme;
	private String issend;
	private String message;
	private String photourl;
	private String smile;
	private String username;
	private String wid;
	private String uid;
	private String locationurl;

	@Override
	public String getTableName() {
		// Follows Entity's naming rule: MESSAGE_INFO_TABLE without underscores and lower-cased is
		// messageinfotable, and adding Entity gives this class's name. getKeys is not overridden,
		// so it returns null, and update(Entity) and delete(Entity) pick every row.
		return "MESSAGE_INFO_TABLE";
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCreatedat() {
		return createdat;
	}

	public void setCreatedat(String createdat) {
		this.createdat = createdat;
	}

	public String getFloornum() {
		return floornum;
	}

	public void setFloornum(String floornum) {
		this.floornum = floornum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsme() {
		return isme;
	}

	public void setIsme(String isme) {
		this.isme = isme;
	}

	public String getIssend() {
		return issend;
	}

	public void setIssend(String issend) {
		this.issend = issend;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getSmile() {
		return smile;
	}

	public void setSmile(String smile) {
		this.smile = smile;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLocationurl() {
		return locationurl;
	}

	public void setLocationurl(String locationurl) {
		this.locationurl = locationurl;
	}
}
