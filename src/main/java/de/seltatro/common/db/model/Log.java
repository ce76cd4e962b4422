package de.seltatro.common.db.model;

/**
 * Model with only a nullable Integer id; DAOFactoryTest saves, finds and deletes it.
 */
public class Log {

	private Integer id;

	public Integer getId() { return id; }
	public void setId(Integer v) { id = v; }

}
