package de.seltatro.common.db.model;

/**
 * Bezeichnung von einem Tarifrechner
 *
 */
public class Tarifrechner {
	private Integer id;
	private String tarifId;
	private String bezeichnung;
	/**
	 * aktiv is an Integer rather than a boolean, and it stays null until setAktiv is called.
	 */
	private Integer aktiv;
	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	/**
	 * @return the tarifId
	 */
	public String getTarifId() {
		return tarifId;
	}
	/**
	 * @param tarifId the tarifId to set
	 */
	public void setTarifId(String tarifId) {
		this.tarifId = tarifId;
	}
	/**
	 * @return the bezeichnung
	 */
	public String getBezeichnung() {
		return bezeichnung;
	}
	/**
	 * @param bezeichnung the bezeichnung to set
	 */
	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}
	/**
	 * @return the aktiv
	 */
	public Integer getAktiv() {
		return aktiv;
	}
	/**
	 * @param aktiv the aktiv to set
	 */
	public void setAktiv(Integer aktiv) {
		this.aktiv = aktiv;
	}
	
	
}
