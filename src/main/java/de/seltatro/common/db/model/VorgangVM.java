/*
 * Plain data holder linking a Mitglied and a Dienst to a Long dsId and a String mvpVorgangNr under
 * an Integer id; it has only getters and setters.
 */
package de.seltatro.common.db.model;

public class VorgangVM {

	private Integer id;
	private Mitglied mitglied;
	private Dienst dienst;
	private Long dsId;
	private String mvpVorgangNr;
	
	public Integer getId() { return id; }
	public void setId(Integer v) { id = v; }
	
	public Mitglied getMitglied() { return mitglied; }
	public void setMitglied(Mitglied v) { mitglied = v; }
	
	public Dienst getDienst() { return dienst; }
	public void setDienst(Dienst v) { dienst = v; }
	
	public Long getDsId() { return dsId; }
	public void setDsId(Long v) { dsId = v; }
	
	public String getMvpVorgangNr() { return mvpVorgangNr; }
	public void setMvpVorgangNr(String v) { mvpVorgangNr = v; }
	
	
}
