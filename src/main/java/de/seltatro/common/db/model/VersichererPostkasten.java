/*
 * Plain data holder for one inbound item: a Dateiarchiv entry tied to a Versicherer, with sparte
 * and geVoArt strings, an int notified value and creation and change times; it has only getters
 * and setters.
 */
package de.seltatro.common.db.model;

import java.util.Date;

/**
 * Inboundkorb
 *
 */
public class VersichererPostkasten {
	
	private int id;
	private Dateiarchiv dateiarchiv;
	private Versicherer versicherer;
	private int notified = 0;
	private String sparte;
	private String geVoArt;
	private Date created = new Date();
	/**
	 * Starts as the very Date object held by created, so both fields share one instance until a
	 * setter replaces one of them.
	 */
	private Date changed = created;

	public int getId() { return id; }
	public void setId(int v) { id = v; }
	
	public Dateiarchiv getDateiarchiv() { return dateiarchiv; }
	public void setDateiarchiv(Dateiarchiv v) { dateiarchiv = v; }
	
	public Versicherer getVersicherer() { return versicherer; }
	public void setVersicherer(Versicherer v) { versicherer = v; }
	
	public String getSparte() { return sparte; }
	public void setSparte(String v) { sparte = v; }
	
	public String getGeVoArt() { return geVoArt; }
	public void setGeVoArt(String v) { geVoArt = v; }
	
	public int getNotified() { return notified; }
	public void setNotified(int v) { notified = v; }
	
	public Date getCreated(){ return created; }
	public void setCreated(Date v) { created = v; }
	
	public Date getChanged() { return changed; }
	public void setChanged(Date v) { changed = v; }


}
