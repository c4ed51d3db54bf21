package com.galrelio.persistence;

import org.apache.commons.lang.Validate;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one {@link SessionFactory} per application.
 */
public class SessionFactoryHolder
{
	// Static fields
	private static SessionFactory	sessionFactory;									// Singleton
	private static final Logger		logger					= LoggerFactory.getLogger(SessionFactoryHolder.class);

	/**
	 * Initializes the {@link SessionFactoryHolder} with the database location inside the application directory.
	 * 
	 * @param applicationDirectory
	 *            The path to the application data.
	 */
	public static synchronized void initialize(String applicationDirectory)
	{
		Validate.isTrue(SessionFactoryHolder.sessionFactory == null, unnamed.a.a(""));
		Validate.notEmpty(applicationDirectory, unnamed.a.a(""));

		try
		{
			// Build the database location from the application directory
			String databasePath = String.format(unnamed.a.a(""), applicationDirectory);

			logger.info(unnamed.a.a("") + databasePath);

			// Initialize the sessionFactory
			sessionFactory = new AnnotationConfiguration()
					.setProperty(unnamed.a.a(""), databasePath)
					.configure()
					.buildSessionFactory();
		}
		catch (Throwable ex)
		{
			logger.error(unnamed.a.a(""), ex);
			throw new ExceptionInInitializerError(ex);
		}
	}

	// Singleton, no instances
	private SessionFactoryHolder()
	{
		super();
	}

	// Getters
	/**
	 * @return the sessionFactory
	 */
	public static synchronized SessionFactory getSessionFactory()
	{
		Validate.notNull(sessionFactory, unnamed.a.a(""));
		return sessionFactory;
	}

}
