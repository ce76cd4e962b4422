/*
 * Bank data access, adding a single lookup by BLZ.
 */
package de.seltatro.common.db.dao;

import de.seltatro.common.db.model.Bank;

public interface BankDAO extends GenericDAO<Bank, Integer>
{
	public Bank findByBLZ(String BLZ);
}
