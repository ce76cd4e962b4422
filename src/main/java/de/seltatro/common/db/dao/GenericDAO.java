package de.seltatro.common.db.dao;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;

/** Generic dao for one entity
 * 
 *
 * @param <T> the persistent class managed by this DAO
 * @param <ID> type of the entities identity field
 */
public interface GenericDAO<T, ID extends Serializable>
{
	/** Retrieve an existing entity by its identifier
	 * 
	 * @param id entitie's identity
	 * @param lock <b>true</b> if lock, <b>false</b> if don't
	 * @return entity
	 */
	T findById(ID id, boolean lock);
	
	/** Returns all entities
	 * 
	 * @return all entities
	 */
	List<T> findAll();
	
	/** Take entities that looks like the given example
	 * 
	 * @param exampleInstance the example entity
	 * @param excludeProperty properties to exclude in comparison
	 * @return entities
	 */
	List<T> findByExample(T exampleInstance, String[] excludeProperty);
	
	/** Insert an transient entity into database.
	 * 
	 * @param entity entity
	 * @return entity
	 */
	T makePersistent(T entity);
	
	/** Delete an entity from database
	 * 
	 * @param entity entity
	 */
	void makeTransient(T entity);
	
	/** Returns session associated with this DAO
	 * 
	 * @return hibernate session
	 */
	Session getSession();
	
	/** Sets the database session within this DAO
	 * 
	 * @param s valid session
	 */
	void setSession(Session s);
}
