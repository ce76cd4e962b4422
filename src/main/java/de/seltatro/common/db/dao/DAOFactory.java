/*
 * Abstract factory that hands out one DAO per entity type; callers get a concrete factory from
 * instance, for example with the HIBERNATE constant, then call its getters.
 */
package de.seltatro.common.db.dao;

/** Abstract factory. Provides access to all DAO objects.
 * 
 */
public abstract class DAOFactory
{
	public static final Class<?> HIBERNATE = HibernateDAOFactory.class;
	
	public static DAOFactory instance(Class<?> factory)
	{
		try
		{
			// The class needs a public no-argument constructor and must extend DAOFactory; any
			// failure becomes a RuntimeException naming the class.
			return (DAOFactory)factory.newInstance();
		}
		catch (Exception ex)
		{
			throw new RuntimeException("Couldn't create DAOFactory: " + factory);
		}
	}

	public abstract KundeDAO getKundeDAO();
	public abstract TextbausteinDAO getTextbausteinDAO();
	public abstract SitzungDAO getSitzungDAO();
	public abstract MitgliedDAO getMitgliedDAO();
	public abstract MitarbeiterDAO getMitarbeiterDAO();
	public abstract DateiDAO getDateiDAO();
	public abstract BankDAO getBankDAO();
	public abstract LogDAO getLogDAO();
	public abstract BiproSCTDAO getBiproSCTDAO();
	public abstract BiproProzessDAO getBiproProzessDAO();
	public abstract TarifrechnerDAO getTarifrechnerDAO();
	public abstract VersichererDAO getVersichererDAO();
}
