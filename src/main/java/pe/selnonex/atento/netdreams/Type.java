/*
 * String constants for a message-type key and the values text, image, video and activity.
 */
package pe.selnonex.atento.netdreams;

public interface Type {
	public static final String TYPE = "type";
	public static final String TEXT = "text";
	public static final String IMAGE = "image";
	public static final String VIDEO = "video";
	public static final String ACTIVITY = "activity";

}
