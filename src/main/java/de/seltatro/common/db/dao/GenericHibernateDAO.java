package de.seltatro.common.db.dao;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.LockOptions;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;

/** Hibernate implementation of {@link GenericDAO}.<br/>
 * The entity class is taken from the type argument of the subclass.
 *
 * @param <T> the persistent class managed by this DAO
 * @param <ID> type of the entities identity field
 */
public abstract class GenericHibernateDAO<T, ID extends Serializable> implements GenericDAO<T, ID>
{
	private Class<T> persistentClass;
	private Session session;
	
	@SuppressWarnings("unchecked")
	public GenericHibernateDAO()
	{
		this.persistentClass = (Class<T>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
	
	@SuppressWarnings("unchecked")
	public T findById(ID id, boolean lock)
	{
		if (lock)
			return (T)getSession().get(persistentClass, id, LockOptions.UPGRADE);
		else
			return (T)getSession().get(persistentClass, id);
	}
	
	public List<T> findAll()
	{
		return findByCriteria();
	}
	
	@SuppressWarnings("unchecked")
	public List<T> findByExample(T exampleInstance, String[] excludeProperty)
	{
		Example example = Example.create(exampleInstance);
		for (String exclude : excludeProperty)
			example.excludeProperty(exclude);
		
		return getSession().createCriteria(persistentClass).add(example).list();
	}
	
	public T makePersistent(T entity)
	{
		getSession().saveOrUpdate(entity);
		return entity;
	}
	
	public void makeTransient(T entity)
	{
		getSession().delete(entity);
	}
	
	public Session getSession()
	{
		return session;
	}
	
	public void setSession(Session s)
	{
		this.session = s;
	}
	
	/** Returns the entities that match all given criterions
	 * 
	 * @param criterion restrictions
	 * @return entities
	 */
	@SuppressWarnings("unchecked")
	protected List<T> findByCriteria(Criterion... criterion)
	{
		Criteria crit = getSession().createCriteria(persistentClass);
		for (Criterion c : criterion)
			crit.add(c);
		
		return crit.list();
	}
}
