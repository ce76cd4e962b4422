/*
 * Log data access offering only the inherited generic operations.
 */
package de.seltatro.common.db.dao;

import de.seltatro.common.db.model.Log;

public interface LogDAO extends GenericDAO<Log, Integer>
{
}
