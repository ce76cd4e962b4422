/*
 * BiproSCT data access, adding a single lookup by code.
 */
package de.seltatro.common.db.dao;

import de.seltatro.common.db.model.BiproSCT;

public interface BiproSCTDAO extends GenericDAO<BiproSCT, Integer>
{
	public BiproSCT findByCode(String code);
}
