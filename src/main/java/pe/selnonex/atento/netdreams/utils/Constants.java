/*
 * Shared compile-time constants: a thread count, a packet timeout in milliseconds, a server
 * address and port, and string keys for XMPP actions and status values.
 */
package pe.selnonex.atento.netdreams.utils;

public interface Constants {

    /**
     * Fields of an interface are implicitly public static final, and these constant values are
     * inlined into the code that reads them, so changing one means recompiling those users.
     */
    public static final int THREAD_COUNT                        = 2;
    /**
     * Ten seconds, in milliseconds.
     */
    public static final int PACKET_TIME_OUT                     = 10 * 1000;

	public static final String IP 								= "203.0.113.10";
	/**
	 * 5222 is the standard XMPP client-to-server port.
	 */
	public static final int PORT 								= 5222;

	/**
	 * XMPP Constans
	 */

    public static final String ACTION_QUEU_NUMBER                = "ACTION_QUEU_NUMBER";
    public static final String ACTION_GROUP_CREATED              = "ACTION_GROUP_CREATED";
    public static final String ACTION_GROUP_MESSAGE_ASESOR       = "ACTION_GROUP_MESSAGE_ASESOR";
    public static final String ACTION_GROUP_MESSAGE_USER         = "ACTION_GROUP_MESSAGE_USER";

    public static final String SERVICE_NOT_AVAILABLE             = "SERVICE_NOT_AVAILABLE";
    public static final String ASESOR_AUSENTE                    = "ASESOR_AUSENTE";
    public static final String WRONG_SERVER                      = "WRONG_SERVER";
    public static final String QUEUE_POSITION                    = "QUEUE_POSITION";
    public static final String JID                               = "JID";
    /**
     * Unlike the other keys, this value is lowercase rather than equal to its field name.
     */
    public static final String GROUP_ID                          = "group_id";
    public static final String USER_LEFT                         = "USER_LEFT";

}
