/*
 * Datei data access; the Hibernate implementation matches findByCode against uid.
 */
package de.seltatro.common.db.dao;

import de.seltatro.common.db.model.Datei;

public interface DateiDAO extends GenericDAO<Datei, Integer>
{
	public Datei findByCode(String code);
}
