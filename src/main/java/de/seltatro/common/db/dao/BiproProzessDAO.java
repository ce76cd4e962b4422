/*
 * BiproProzess data access, adding a single lookup by prozessId.
 */
package de.seltatro.common.db.dao;

import de.seltatro.common.db.model.BiproProzess;

public interface BiproProzessDAO extends GenericDAO<BiproProzess, Integer>
{
	public BiproProzess findByProzessId(String prozessId);
}
