/*
 * Sitzung data access keyed by String ids, with a lookup by token.
 */
package de.seltatro.common.db.dao;

import de.seltatro.common.db.model.Sitzung;

public interface SitzungDAO extends GenericDAO<Sitzung, String>
{
	public Sitzung findByToken(String token);
}
