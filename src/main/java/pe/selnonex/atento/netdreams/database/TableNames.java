/*
 * Holds the table name used by the CREATE statement and by every query.
 */
package pe.selnonex.atento.netdreams.database;

public interface TableNames {

	String GROUP_CHAT_TABLE = "GROUP_CHAT_TABLE_OLO";
}
