/*
 * Persistent Bank row with an id and a Bankleitzahl, which BankDAO.findByBLZ looks up.
 */
package de.seltatro.common.db.model;

public class Bank {

	private Integer id;
	private String bankleitzahl;

	public Integer getId() { return id; }
	public void setId(Integer v) { id = v; }

	public String getBankleitzahl() { return bankleitzahl; }
	public void setBankleitzahl(String v) { bankleitzahl = v; }

}
