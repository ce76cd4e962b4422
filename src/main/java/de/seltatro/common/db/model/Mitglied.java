package de.seltatro.common.db.model;

/**
 * Persistent Mitglied with id, benutzername and kennwort; MitgliedDAO.findByLogin needs both to
 * match.
 */
public class Mitglied {

	/**
	 * Primitive int, so an unsaved instance has id 0 rather than null.
	 */
	private int id;
	private String benutzername;
	private String kennwort;

	public int getId() { return id; }
	public void setId(int v) { id = v; }

	public String getBenutzername() { return benutzername; }
	public void setBenutzername(String v) { benutzername = v; }
	
	public String getKennwort() { return kennwort; }
	public void setKennwort(String v) { kennwort = v; }

}
