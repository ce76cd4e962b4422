/*
 * Textbaustein data access offering only the inherited generic operations.
 */
package de.seltatro.common.db.dao;

import de.seltatro.common.db.model.Textbaustein;

public interface TextbausteinDAO extends GenericDAO<Textbaustein, Integer>
{
}
