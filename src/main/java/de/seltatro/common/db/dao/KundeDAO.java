/*
 * Kunde data access with generic operations plus a single lookup by code.
 */
package de.seltatro.common.db.dao;

import de.seltatro.common.db.model.Kunde;

public interface KundeDAO extends GenericDAO<Kunde, Integer>
{
	public Kunde findByCode(String code);
}
