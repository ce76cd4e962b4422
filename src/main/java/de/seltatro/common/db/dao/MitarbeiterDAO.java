/*
 * Mitarbeiter data access, adding a lookup by username and password values.
 */
package de.seltatro.common.db.dao;

import de.seltatro.common.db.model.Mitarbeiter;

public interface MitarbeiterDAO extends GenericDAO<Mitarbeiter, Integer>
{
	public Mitarbeiter findByLogin(String username, String password);
}
