/*
 * Round-trip tests for the DAO layer against the configured database, plus begin and commit
 * helpers that other tests use for their own transactions. findersHitAndMiss saves one linked set
 * of rows in a single transaction, then checks each named finder for a hit with the key and a miss
 * with a changed key. genericCallsWorkOnEveryDao walks the entity names and drives save, find,
 * list, search by example and delete through each DAO by reflection, one transaction per step.
 */
package de.seltatro.common.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.UUID;

import org.junit.Test;

public class DAOFactoryTest
{
	/** Opens a transaction on the current session, as the library's callers do */
	public static DAOFactory begin()
	{
		// Opens the transaction on the thread's current session; commit below reaches the same
		// session through getCurrentSession, so begin and commit must pair on one thread.
		HibernateUtil.getSession().beginTransaction();
		// DAOs taken from this factory work inside the transaction just opened.
		return DAOFactory.instance(DAOFactory.HIBERNATE);
	}
	
	public static void commit()
	{
		HibernateUtil.getSessionFactory().getCurrentSession().getTransaction().commit();
	}
	
	@Test
	public void findersHitAndMiss()
	{
		// A random key keeps rows of repeated runs apart; each miss uses "x" + key, which no row
		// has.
		String key = UUID.randomUUID().toString();
		DAOFactory f = begin();
		Kunde kunde = new Kunde();
		kunde.setCode(key);
		f.getKundeDAO().makePersistent(kunde);
		Mitglied mitglied = new Mitglied();
		mitglied.setBenutzername(key);
		mitglied.setKennwort("m");
		f.getMitgliedDAO().makePersistent(mitglied);
		Mitarbeiter mitarbeiter = new Mitarbeiter();
		mitarbeiter.setBenutzername(key);
		mitarbeiter.setKennwort("ma");
		f.getMitarbeiterDAO().makePersistent(mitarbeiter);
		// makePersistent gives back the same instance, so the saved Versicherer can be used
		// directly.
		Versicherer versicherer = f.getVersichererDAO().makePersistent(new Versicherer());
		Sitzung sitzung = new Sitzung();
		sitzung.setUIN(key);
		sitzung.setVemSecToken(key);
		// The Sitzung points at rows saved earlier in this same transaction.
		sitzung.setMitglied(mitglied);
		sitzung.setMitarbeiter(mitarbeiter);
		sitzung.setVersicherer(versicherer);
		f.getSitzungDAO().makePersistent(sitzung);
		Datei datei = new Datei();
		// Datei rows are found by uid, so one is set before saving.
		datei.initUid();
		f.getDateiDAO().makePersistent(datei);
		Bank bank = new Bank();
		bank.setBankleitzahl(key);
		f.getBankDAO().makePersistent(bank);
		BiproSCT sct = new BiproSCT();
		sct.setCode(key);
		f.getBiproSCTDAO().makePersistent(sct);
		Tarifrechner tarifrechner = new Tarifrechner();
		tarifrechner.setTarifId(key);
		f.getTarifrechnerDAO().makePersistent(tarifrechner);
		BiproProzess prozess = new BiproProzess();
		prozess.setProzessId(key);
		prozess.setTarifrechner(tarifrechner);
		f.getBiproProzessDAO().makePersistent(prozess);
		// One commit writes all the rows above.
		commit();
		
		f = begin();
		// Ids are compared because the second transaction may return other instances than those
		// saved.
		assertEquals(kunde.getId(), f.getKundeDAO().findByCode(key).getId());
		assertNull(f.getKundeDAO().findByCode("x" + key));
		// Username and kennwort must both match: the Mitarbeiter's kennwort "ma" gives no
		// Mitglied, and the reverse holds below.
		assertEquals(mitglied.getId(), f.getMitgliedDAO().findByLogin(key, "m").getId());
		assertNull(f.getMitgliedDAO().findByLogin(key, "ma"));
		assertEquals(mitarbeiter.getId(), f.getMitarbeiterDAO().findByLogin(key, "ma").getId());
		assertNull(f.getMitarbeiterDAO().findByLogin(key, "m"));
		assertEquals(datei.getId(), f.getDateiDAO().findByCode(datei.getUid()).getId());
		// key is not the uid of this Datei, so the lookup misses.
		assertNull(f.getDateiDAO().findByCode(key));
		assertEquals(bank.getId(), f.getBankDAO().findByBLZ(key).getId());
		assertNull(f.getBankDAO().findByBLZ("x" + key));
		assertEquals(sct.getId(), f.getBiproSCTDAO().findByCode(key).getId());
		assertNull(f.getBiproSCTDAO().findByCode("x" + key));
		assertEquals(tarifrechner.getId(), f.getTarifrechnerDAO().findByTarifId(key).getId());
		assertNull(f.getTarifrechnerDAO().findByTarifId("x" + key));
		BiproProzess foundProzess = f.getBiproProzessDAO().findByProzessId(key);
		assertNull(f.getBiproProzessDAO().findByProzessId("x" + key));
		Sitzung found = f.getSitzungDAO().findByToken(key);
		assertNull(f.getSitzungDAO().findByToken("x" + key));
		// foundProzess and found outlive this commit; their associations must already be loaded,
		// or Hibernate would throw LazyInitializationException on the reads below.
		commit();
		
		// the associations are still readable once the session is closed
		assertEquals(key, foundProzess.getTarifrechner().getTarifId());
		assertEquals(key, found.getUIN());
		assertEquals(key, found.getMitglied().getBenutzername());
		assertEquals(key, found.getMitarbeiter().getBenutzername());
		assertEquals(versicherer.getId(), found.getVersicherer().getId());
	}
	
	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void genericCallsWorkOnEveryDao() throws Exception
	{
		// Each name must be a class in the model package with a public no-argument constructor and
		// a matching get<Name>DAO method on HibernateDAOFactory.
		String[] daos = { "Bank", "BiproProzess", "BiproSCT", "Datei", "Kunde", "Log", "Mitarbeiter", "Mitglied", "Sitzung", "Tarifrechner", "Textbaustein", "Versicherer" };
		for (String name : daos)
		{
			Object entity = Class.forName("de.seltatro.common.db.model." + name).newInstance();
			// Sitzung is stored under its UIN, which must be set before saving; the other entities
			// get their ids on save.
			if (entity instanceof Sitzung)
				((Sitzung)entity).setUIN(UUID.randomUUID().toString());
			
			// The method is taken from HibernateDAOFactory and invoked on what begin returns, so
			// DAOFactory.instance(HIBERNATE) must give a HibernateDAOFactory or invoke throws.
			Method getter = HibernateDAOFactory.class.getMethod("get" + name + "DAO");
			GenericDAO dao = (GenericDAO)getter.invoke(begin());
			assertSame(entity, dao.makePersistent(entity));
			// Asking the session for the identifier works for generated Integer ids and for the
			// UIN alike.
			Serializable id = dao.getSession().getIdentifier(entity);
			commit();
			
			dao = (GenericDAO)getter.invoke(begin());
			// lock true makes findById load with LockOptions.UPGRADE.
			Object found = dao.findById(id, true);
			assertNotNull(name, found);
			assertTrue(name, dao.findAll().contains(found));
			// The name "created" goes to Example.excludeProperty for each entity; the found row
			// must match its own example.
			assertTrue(name, dao.findByExample(found, new String[] { "created" }).contains(found));
			// Deleted in the second transaction; the third checks that an unlocked findById then
			// gives null.
			dao.makeTransient(found);
			commit();
			
			dao = (GenericDAO)getter.invoke(begin());
			assertNull(name, dao.findById(id, false));
			commit();
		}
	}
}
