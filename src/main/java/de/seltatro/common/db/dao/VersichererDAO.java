/*
 * Versicherer data access offering only the inherited generic operations.
 */
package de.seltatro.common.db.dao;

import de.seltatro.common.db.model.Versicherer;

public interface VersichererDAO extends GenericDAO<Versicherer, Integer>
{
}
