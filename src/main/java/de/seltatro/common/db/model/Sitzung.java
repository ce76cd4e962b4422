package de.seltatro.common.db.model;

/**
 * Beschreibt eine Sitzung.
 *
 */
public class Sitzung {

	private String UIN;
	private String benutzer;
	private String benutzergruppe;
	private String vemSecToken;
	/**
	 * mitglied, mitarbeiter and versicherer start as null, and a session may keep any of them
	 * unset.
	 */
	private Mitglied mitglied = null;
	private Mitarbeiter mitarbeiter = null;
	private Versicherer versicherer = null;
	
	public String getUIN() {
		return UIN;
	}
	public void setUIN(String uIN) {
		UIN = uIN;
	}
	/**
	 * @return the benutzer
	 */
	public String getBenutzer() {
		return benutzer;
	}
	/**
	 * @param benutzer the benutzer to set
	 */
	public void setBenutzer(String benutzer) {
		this.benutzer = benutzer;
	}
	/**
	 * @return the benutzergruppe
	 */
	public String getBenutzergruppe() {
		return benutzergruppe;
	}
	/**
	 * @param benutzergruppe the benutzergruppe to set
	 */
	public void setBenutzergruppe(String benutzergruppe) {
		this.benutzergruppe = benutzergruppe;
	}
	/**
	 * @return the vemSecToken
	 */
	public String getVemSecToken() {
		return vemSecToken;
	}
	/**
	 * @param vemSecToken the vemSecToken to set
	 */
	public void setVemSecToken(String vemSecToken) {
		this.vemSecToken = vemSecToken;
	}
	/**
	 * @return the mitglied
	 */
	public Mitglied getMitglied() {
		return mitglied;
	}
	/**
	 * @param mitglied the mitglied to set
	 */
	public void setMitglied(Mitglied mitglied) {
		this.mitglied = mitglied;
	}
	/**
	 * @return the mitarbeiter
	 */
	public Mitarbeiter getMitarbeiter() {
		return mitarbeiter;
	}
	/**
	 * @param mitarbeiter the mitarbeiter to set
	 */
	public void setMitarbeiter(Mitarbeiter mitarbeiter) {
		this.mitarbeiter = mitarbeiter;
	}
	/**
	 * @return the versicherer
	 */
	public Versicherer getVersicherer() {
		return versicherer;
	}
	/**
	 * @param versicherer the versicherer to set
	 */
	public void setVersicherer(Versicherer versicherer) {
		this.versicherer = versicherer;
	}
	
	
}
