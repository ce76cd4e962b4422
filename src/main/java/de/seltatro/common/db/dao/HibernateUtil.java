package de.seltatro.common.db.dao;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

/** Hibernate utility class.
 * 
 */
public class HibernateUtil
{
	private static final Logger LOGGER = Logger.getLogger(HibernateUtil.class);
	private static volatile SessionFactory sessionFactory;

	public static void setSessionFactory(SessionFactory sessionFactory)
	{
		HibernateUtil.sessionFactory = sessionFactory;
	}
	
	/** Returns a SessionFactory to manually
	 * read or write model objects.
	 * 
	 */
	public static SessionFactory getSessionFactory() 
	{
		return sessionFactory;
	}
	
	/** Returns a Session to read or write model objects.<br/>
	 * Builds the session factory from the default configuration if none is set
	 * and opens a new session if the current one is closed.
	 * 
	 */
	public static Session getSession()
	{
		if (sessionFactory == null)
		{
			synchronized(HibernateUtil.class)
			{
				if (sessionFactory == null)
				{
					LOGGER.warn("session factory not initialized, start init...");
					Configuration cfg = new Configuration().configure();
					sessionFactory = cfg.buildSessionFactory();
				}
			}
		}
				
		Session s = sessionFactory.getCurrentSession();
		if (s != null && s.isOpen())
			return s;
		
		LOGGER.warn("current session was closed, open new one!");
		return sessionFactory.openSession();
	}
	
	/** helper method to handle hibernate exceptions
	 * 
	 * @param s session
	 * @param ex catched exception
	 */
	public static void handleException(Session s, Exception ex)
	{
		handleException(s, ex, true);
	}
	
	/** helper method to handle hibernate exceptions
	 * 
	 * @param s session
	 * @param ex catched exception
	 * @param logError <b>true</b> for logging
	 */
	public static void handleException(Session s, Exception ex, boolean logError)
	{
		Transaction tx = s.getTransaction();
		if (tx == null)
			return;
		
		try
		{
			tx.rollback();
		}
		catch (RuntimeException e)
		{
			LOGGER.error("unable to rollback transaction ", e);
		}
		
		if (logError)
			LOGGER.error("hibernate error", ex);
	}
	
	/** helper method to handle hibernate sessions
	 * 
	 * @param s session to close
	 */
	public static void closeSession(Session s)
	{
		if (s == null)
			return;
		
		if (s.isOpen())
			s.close();
	}
}
