/*
 * Mitglied data access, adding a lookup by username and password values.
 */
package de.seltatro.common.db.dao;

import de.seltatro.common.db.model.Mitglied;

public interface MitgliedDAO extends GenericDAO<Mitglied, Integer>
{
	public Mitglied findByLogin(String username, String password);
}
