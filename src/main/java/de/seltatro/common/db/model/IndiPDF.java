package de.seltatro.common.db.model;

/**
 * Model with only an int id, which defaults to 0 when never set.
 */
public class IndiPDF {

	private int id;

	public int getId() { return id; }
	public void setId(int v) { id = v; }

}
