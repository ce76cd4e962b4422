package de.seltatro.common.db.model;

/**
 * Persistent Kunde with an id and a code; KundeDAO.findByCode finds it by that code.
 */
public class Kunde {

	private Integer id;
	private String code;

	public Integer getId() { return id; }
	public void setId(Integer v) { id = v; }

	public String getCode() { return code; }
	public void setCode(String v) { code = v; }

}
