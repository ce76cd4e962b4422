/*
 * Hibernate-backed implementation of the DAO factory. Each getter creates a new instance of a
 * nested DAO class through instantiateDAO, which binds it to the session that the factory held by
 * HibernateUtil reports as current at that moment. The nested classes inherit the generic
 * operations and criteria queries from GenericHibernateDAO and add single-result finders. Each
 * finder runs one equality criteria query and returns the first element of the result list, or
 * null when nothing matches.
 */
package de.seltatro.common.db.dao;

import de.seltatro.common.db.model.Bank;
import de.seltatro.common.db.model.BiproProzess;
import de.seltatro.common.db.model.BiproSCT;
import de.seltatro.common.db.model.Datei;
import de.seltatro.common.db.model.Kunde;
import de.seltatro.common.db.model.Log;
import de.seltatro.common.db.model.Mitarbeiter;
import de.seltatro.common.db.model.Mitglied;
import de.seltatro.common.db.model.Sitzung;
import de.seltatro.common.db.model.Tarifrechner;
import de.seltatro.common.db.model.Textbaustein;
import de.seltatro.common.db.model.Versicherer;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class HibernateDAOFactory extends DAOFactory
{
	@Override
	public KundeDAO getKundeDAO()
	{
		return (KundeDAO)instantiateDAO(KundeDAOHibernate.class);
	}

	public static class KundeDAOHibernate extends GenericHibernateDAO<Kunde, Integer> implements KundeDAO
	{
		/**
		 * Matches the code property; if several rows share a code, only the first entry of the
		 * returned list is given back.
		 */
		public Kunde findByCode(String code)
		{
			List<Kunde> res = super.findByCriteria(Restrictions.eq("code", code));
			if (res.isEmpty())
				return null;
			else
				return res.get(0);
		}
	}
	
	@Override
	public TextbausteinDAO getTextbausteinDAO()
	{
		return (TextbausteinDAO)instantiateDAO(TextbausteinDAOHibernate.class);
	}
	
	/**
	 * Adds no finders, so only the inherited generic operations are available; the same holds for
	 * the Log and Versicherer DAOs.
	 */
	public static class TextbausteinDAOHibernate extends GenericHibernateDAO<Textbaustein, Integer> implements TextbausteinDAO
	{
	}
	
	@Override
	public SitzungDAO getSitzungDAO()
	{
		return (SitzungDAO)instantiateDAO(SitzungDAOHibernate.class);
	}

	/**
	 * The identifier type is String here, unlike the Integer ids of the other DAOs.
	 */
	public static class SitzungDAOHibernate extends GenericHibernateDAO<Sitzung, String> implements SitzungDAO
	{
		public Sitzung findByToken(String token)
		{
			// The token argument is compared with the vemSecToken property, not with the entity
			// id.
			List<Sitzung> res = super.findByCriteria(Restrictions.eq("vemSecToken", token));
			if (res.isEmpty())
				return null;
			else
				return res.get(0);
		}
	}
	
	@Override
	public MitgliedDAO getMitgliedDAO()
	{
		return (MitgliedDAO)instantiateDAO(MitgliedDAOHibernate.class);
	}

	public static class MitgliedDAOHibernate extends GenericHibernateDAO<Mitglied, Integer> implements MitgliedDAO
	{
		public Mitglied findByLogin(String username, String password)
		{
			// Both values are passed to findByCriteria as equality restrictions on benutzername
			// and kennwort; null comes back when no row is found.
			List<Mitglied> res = super.findByCriteria(Restrictions.eq("benutzername", username), Restrictions.eq("kennwort", password));
			if (res.isEmpty())
				return null;
			else
				return res.get(0);
		}
	}
	
	@Override
	public MitarbeiterDAO getMitarbeiterDAO()
	{
		return (MitarbeiterDAO)instantiateDAO(MitarbeiterDAOHibernate.class);
	}

	public static class MitarbeiterDAOHibernate extends GenericHibernateDAO<Mitarbeiter, Integer> implements MitarbeiterDAO
	{
		public Mitarbeiter findByLogin(String username, String password)
		{
			// Same lookup as the Mitglied variant, applied to Mitarbeiter entities.
			List<Mitarbeiter> res = super.findByCriteria(Restrictions.eq("benutzername", username), Restrictions.eq("kennwort", password));
			if (res.isEmpty())
				return null;
			else
				return res.get(0);
		}
	}

	@Override
	public DateiDAO getDateiDAO()
	{
		return (DateiDAO)instantiateDAO(DateiDAOHibernate.class);
	}
	
	public static class DateiDAOHibernate extends GenericHibernateDAO<Datei, Integer> implements DateiDAO
	{
		public Datei findByCode(String code)
		{
			// The code argument is matched against the uid property, not a property named code.
			List<Datei> res = super.findByCriteria(Restrictions.eq("uid", code));
			if (res.isEmpty())
				return null;
			else
				return res.get(0);
		}
	}
	
	@Override
	public BankDAO getBankDAO()
	{
		return (BankDAO)instantiateDAO(BankDAOHibernate.class);
	}
	
	public static class BankDAOHibernate extends GenericHibernateDAO<Bank, Integer> implements BankDAO
	{
		public Bank findByBLZ(String BLZ)
		{
			// Matches bankleitzahl exactly; the first entry of the result list is returned.
			List<Bank> res = super.findByCriteria(Restrictions.eq("bankleitzahl", BLZ));
			if (res.isEmpty())
				return null;
			else
				return res.get(0);
		}
	}
	
	@Override
	public LogDAO getLogDAO()
	{
		return (LogDAO)instantiateDAO(LogDAOHibernate.class);
	}
	
	public static class LogDAOHibernate extends GenericHibernateDAO<Log, Integer> implements LogDAO
	{
	}
	
	@Override
	public BiproSCTDAO getBiproSCTDAO()
	{
		return (BiproSCTDAO) instantiateDAO(BiproSCTDAOHibernate.class);
	}
	
	public static class BiproSCTDAOHibernate extends GenericHibernateDAO<BiproSCT, Integer> implements BiproSCTDAO
	{
		public BiproSCT findByCode(String code)
		{
			List<BiproSCT> res = super.findByCriteria(Restrictions.eq("code", code));
			
			if ( res.isEmpty() )
				return null;
			else
				return res.get(0);
		}
	}
	
	@Override
	public BiproProzessDAO getBiproProzessDAO()
	{
		return (BiproProzessDAO) instantiateDAO(BiproProzessDAOHibernate.class);
	}
	
	public static class BiproProzessDAOHibernate extends GenericHibernateDAO<BiproProzess, Integer> implements BiproProzessDAO
	{
		public BiproProzess findByProzessId(String prozessId)
		{
			// Matches prozessId exactly; null when no process has that id.
			List<BiproProzess> res = super.findByCriteria(Restrictions.eq("prozessId", prozessId));
			
			if ( res.isEmpty() )
				return null;
			else
				return res.get(0);
		}
	}
	
	@Override
	public TarifrechnerDAO getTarifrechnerDAO()
	{
		return (TarifrechnerDAO) instantiateDAO(TarifrechnerDAOHibernate.class);
	}
	
	public static class TarifrechnerDAOHibernate extends GenericHibernateDAO<Tarifrechner, Integer> implements TarifrechnerDAO
	{
		public Tarifrechner findByTarifId(String tarifId)
		{
			// Matches tarifId exactly; null when no entry has that id.
			List<Tarifrechner> res = super.findByCriteria(Restrictions.eq("tarifId", tarifId));
	
			if ( res.isEmpty() )
				return null;
			else
				return res.get(0);
		}
	}
	
	@Override
	public VersichererDAO getVersichererDAO()
	{
		return (VersichererDAO) instantiateDAO(VersichererDAOHibernate.class);
	}
	
	public static class VersichererDAOHibernate extends GenericHibernateDAO<Versicherer, Integer> implements VersichererDAO
	{
	}
	
	
	/** Generic DAO instanciator.<br/>
	 * see {@link GenericHibernateDAO}
	 * 
	 * @param daoClass implementation
	 * @return instance of implementation
	 */
	private GenericHibernateDAO instantiateDAO(Class<?> daoClass)
	{
		try
		{
			// Requires a GenericHibernateDAO subclass with an accessible no-argument constructor,
			// which is why the nested DAO classes are static: a non-static inner class would need
			// an enclosing instance.
			GenericHibernateDAO dao = (GenericHibernateDAO)daoClass.newInstance();
			// The session is set once here, so a DAO kept after that session ends still holds the
			// old session.
			dao.setSession(getCurrentSession());
			return dao;
		}
		catch (Exception ex)
		{
			// Instantiation, access and cast failures are wrapped with the original exception
			// attached as the cause.
			throw new RuntimeException("Can not instantiate DAO: " + daoClass, ex);
		}
	}
	
	/** Returns current session
	 * 
	 * @return db session
	 */
	protected Session getCurrentSession()
	{
		// Uses the factory stored in HibernateUtil without building one, so setSessionFactory or
		// HibernateUtil.getSession must have initialised it before any DAO is requested.
		return HibernateUtil.getSessionFactory().getCurrentSession();
	}
}
