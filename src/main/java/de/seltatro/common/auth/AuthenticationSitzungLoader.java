package de.seltatro.common.auth;

import de.seltatro.common.db.dao.DAOFactory;
import de.seltatro.common.db.dao.HibernateUtil;
import de.seltatro.common.db.model.Sitzung;

import org.hibernate.Session;

/**
 * Loads the Sitzung of an open portal session by its UIN, in a transaction of its own.
 */
public class AuthenticationSitzungLoader
{
	/**
	 * @param uin the UIN of the session
	 * @return the Sitzung, or null if there is no Sitzung with that UIN
	 * @throws AuthenticationException if the database access fails
	 */
	public static Sitzung execute(String uin) throws AuthenticationException
	{
		Sitzung sitzung = null;
		Session s = HibernateUtil.getSession();
		
		try
		{
			DAOFactory daoFactory = DAOFactory.instance(DAOFactory.HIBERNATE);
			
			s.beginTransaction();
			sitzung = daoFactory.getSitzungDAO().findById(uin, false);
			s.getTransaction().commit();
		}
		catch(RuntimeException ex)
		{
			HibernateUtil.handleException(s, ex, false);
			throw new AuthenticationException("Failed to load Sitzung: " + ex.getMessage());
		}
		finally
		{
			HibernateUtil.closeSession(s);
		}
		
		return sitzung;
	}
}
