/*
 * Plain data holder that ties a Tarifrechner to a Long datensatzId and a String prozessId under an
 * Integer id, with a creation time; it has only getters and setters and no logic.
 */
package de.seltatro.common.db.model;

import java.util.Date;

public class BiproProzess {

	private Integer id;
	private Tarifrechner tarifrechner;
	private Long datensatzId;
	private String prozessId;
	/**
	 * Set to the time of construction; setCreated replaces it.
	 */
	private Date created = new Date();
	
	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	
	public Tarifrechner getTarifrechner() { return tarifrechner; }
	public void setTarifrechner(Tarifrechner v) { tarifrechner = v; }
	
	public String getProzessId() { return prozessId; }
	public void setProzessId(String v) { this.prozessId = v; }
	
	public Date getCreated() { return created; }
	public void setCreated(Date v) { this.created = v; }
	
	public Long getDatensatzId() { return datensatzId; }
	public void setDatensatzId(Long v) { this.datensatzId = v; }
	
	
}
