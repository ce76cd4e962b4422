/*
 * Persistent record of one stored file: the uid it is found by, its owning Mitglied, creation
 * date, path, extension, type, original name and size. In FileManagerTest, FileManager.saveFile
 * returns one with the name and byte count already filled in.
 */
package de.seltatro.common.db.model;

import java.util.Date;
import java.util.UUID;

/**
 * Eine gespeicherte Datei; uid ist der Schlüssel, unter dem sie wiedergefunden wird.
 */
public class Datei {

	private Integer id;
	private String uid;
	/**
	 * Owner; FileManager.hasFilePermission lets any session through while this is null and refuses
	 * a session of another member.
	 */
	private Mitglied mitglied;
	private Date angelegt;
	private String pfad;
	private String endung;
	private String typ;
	private String name;
	/**
	 * Boxed Integer, so the size it can hold stops at Integer.MAX_VALUE bytes.
	 */
	private Integer bytes;
	
	/**
	 * Gives the row a new unique uid.
	 */
	public void initUid() { uid = UUID.randomUUID().toString(); }
	
	public Integer getId() { return id; }
	public void setId(Integer v) { id = v; }
	
	public String getUid() { return uid; }
	public void setUid(String v) { uid = v; }
	
	public Mitglied getMitglied() { return mitglied; }
	public void setMitglied(Mitglied v) { mitglied = v; }
	
	public Date getAngelegt() { return angelegt; }
	public void setAngelegt(Date v) { angelegt = v; }
	
	public String getPfad() { return pfad; }
	public void setPfad(String v) { pfad = v; }
	
	public String getEndung() { return endung; }
	public void setEndung(String v) { endung = v; }
	
	public String getTyp() { return typ; }
	public void setTyp(String v) { typ = v; }
	
	public String getName() { return name; }
	public void setName(String v) { name = v; }
	
	public Integer getBytes() { return bytes; }
	public void setBytes(Integer v) { bytes = v; }

}
