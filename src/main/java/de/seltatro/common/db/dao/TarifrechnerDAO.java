/*
 * Tarifrechner data access with generic operations plus a single lookup by tarifId.
 */
package de.seltatro.common.db.dao;

import de.seltatro.common.db.model.Tarifrechner;

public interface TarifrechnerDAO extends GenericDAO<Tarifrechner, Integer>
{
	public Tarifrechner findByTarifId(String tarifId);
}
