/*
 * Two string constants, FROM and TO, each equal to its own name.
 */
package pe.selnonex.atento.netdreams.database;

public interface Direction {

	String FROM = "FROM";
	String TO = "TO";
}
