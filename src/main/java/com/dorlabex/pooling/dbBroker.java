package com.dorlabex.pooling;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * dbBroker implements a Connection Pooling mechanism to more efficiently
 * manage a set of database-connections.
 */
public class dbBroker extends Thread {

	/**
	 * Single shared pool. getInstance creates it; pop and push use it without creating it, so
	 * getInstance must run first.
	 */
	private static dbBroker Broker = null;

	private String dbDriver;
	private String dbName;
	private String dbUser;
	private String dbPassword;
	private int noCon;

	private Vector dbList;

	/**
	 * Constructor for the Connection Pooling - reading parameters from an INI
	 * file as well as creating the "noCon" connections and sending "noCon"
	 * connections to internal-list-object (dbList = Vector)
	 */
	private dbBroker() {

		Properties INI = new Properties();

		try (FileInputStream in = new FileInputStream("dbbroker.ini")) {
			INI.load(in);
			this.dbDriver = INI.getProperty("driver");
			this.dbName = INI.getProperty("database");
			this.dbUser = INI.getProperty("username");
			this.dbPassword = INI.getProperty("password");
			// If the file is missing or any value fails to parse, the error is printed and noCon
			// stays 0, so the pool starts empty.
			this.noCon = Integer.parseInt(INI.getProperty("connections"));
		} catch (Exception E) {
			System.err.println("dbbroker.ini could not be read, the pool starts empty: " + E);
		}

		this.dbList = new Vector();

		for (int x = 0; x < this.noCon; x++) {
			Connection Con = openConnection();
			// Connections that fail to open are skipped, so the pool can hold fewer than noCon
			// entries.
			if (Con != null)
				this.dbList.addElement(new dbConnection(Con));
		}
		// The broker's run loop gets its own thread, started once per instance; a daemon, so it
		// does not keep the JVM alive.
		Thread tmpThread = new Thread(this);
		tmpThread.setDaemon(true);
		tmpThread.start();
	}

	public void run() {
		int debugCount = 0;
		dbConnection dbCon;
		while (true) {
			debugCount++;
			if (debugCount % 30 == 0) {
				Enumeration E = this.dbList.elements();
				while (E.hasMoreElements()) {
					dbCon = (dbConnection) E.nextElement();
				}
			}
			try {
				// Sleeps 60 * 1000 ms, one minute, between passes; every 30th pass is about every
				// 30 minutes.
				Thread.currentThread().sleep(60 * 1000);
			} catch (Exception E) {
			}
		}

	}

	/**
	 * getInstance - static method creating the single instance of the dbBroker
	 * object... (since we only want one instance of the DB Pool {Singleton
	 * pattern}
	 */
	static public synchronized void getInstance() {
		if (dbBroker.Broker == null)
			dbBroker.Broker = new dbBroker();
	}

	/**
	 * pop - static method returning one database-connection from the pool of
	 * available connections - this method will wait if its unable to provide
	 * a connection to the calling client - this method will return null if all
	 * connections were closed or removed from the dbList
	 * @return Connection
	 */
	static public Connection pop() {
		Connection Con;
		// pop and push lock the same broker object, so wait here pairs with notifyAll in push.
		synchronized (dbBroker.Broker) {
			dbConnection dbCon;
			while (true) {
				dbCon = dbBroker.Broker.getFreeConnection();
				if (dbCon != null) {
					break;
				} else {
					// Every pooled connection is in use, so block until push returns one.
					if (dbBroker.Broker.dbList.size()!=0) {
						try {
							dbBroker.Broker.wait();
						} catch (Exception E) {
						}
					} else {
						// the pool is empty, so waiting would never end
						return null;
					}
				}
			}
			// Marked active inside the lock, so two callers never get the same connection; the
			// start time feeds the usage statistics.
			dbCon.setActive();
			Con = dbCon.Con;
		}
		return Con;
	}

	static public void shutdown() {
		if (dbBroker.Broker == null)
			return;
		dbConnection dbCon;
		Enumeration E = Broker.dbList.elements();
		while (E.hasMoreElements()) {
			dbCon = (dbConnection) E.nextElement();
			dbBroker.Broker.closeConnection(dbCon.Con);
		}
	}

	/**
	 * push - static method returning one database- connection to the pool of
	 * available connections...
	 */
	static public void push(Connection _Con) {
		if (dbBroker.Broker == null || _Con == null)
			return;
		synchronized (dbBroker.Broker) {
			dbConnection dbCon = dbBroker.Broker.getConnection(_Con);
			// A connection that did not come from this pool is ignored.
			if (dbCon == null)
				return;

			try {
				// Pending work is committed and warnings cleared before reuse; if either fails,
				// the connection is closed so the check below replaces it.
				dbCon.Con.commit();
				dbCon.Con.clearWarnings();
			} catch (Exception E) {
				dbBroker.Broker.closeConnection(dbCon.Con);
			}
			if (dbBroker.Broker.isClosed(dbCon.Con)) {
				dbCon.Con = dbBroker.Broker.openConnection();
				if (dbCon.Con == null) {
					// No replacement could be opened, so the entry is dropped and the pool shrinks
					// by one.
					dbBroker.Broker.dbList.removeElement(dbCon);
					return;
				}
			}
			// The returned or replacing connection is free again.
			dbCon.setInActive();
			// Wakes callers blocked in pop.
			dbBroker.Broker.notifyAll();
		}
	}

	/**
	 * openConnection - method for creating a new Database connection...
	 * @return Connection
	 */
	private Connection openConnection() {
		Connection newCon = null;
		try {
			Class.forName(dbDriver);
			newCon = DriverManager.getConnection(dbName, dbUser, dbPassword);
		} catch (Exception E) {
			newCon = null;
		}
		return newCon;
	}

	/**
	 * closeConnection - method for closing a Database connection
	 * @param _Con
	 */
	private void closeConnection(Connection _Con) {
		try {
			_Con.close();
		} catch (Exception E) {
		}
	}

	/**
	 * isClosed - method for testing if a connection object is still "open"...
	 */
	private boolean isClosed(Connection _Con) {
		try {
			return _Con.isClosed();
		} catch (Exception E) {
			// A connection whose state cannot be read counts as closed, so push replaces it.
			return true;
		}
	}

	/**
	 * getConnection - method for retrieving an item (dbConnection) from the
	 * internal dbList, making sure an item does exist....
	 * @return dbConnection
	 */
	private synchronized dbConnection getConnection(Connection _Con) {
		Enumeration E = this.dbList.elements();
		while (E.hasMoreElements()) {
			dbConnection dbCon = (dbConnection) E.nextElement();
			// Matches by identity: only the exact object handed out by pop is found.
			if (dbCon.Con == _Con)
				return dbCon;
		}
		return null;
	}

	/**
	 * getFreeConnection - method for retrieving the first available (not Active
	 * or not In Use) dbConnection object from the internal dbConnection-list,
	 * dbList.
	 * @return dbConnection
	 */
	private synchronized dbConnection getFreeConnection() {
		Enumeration E = this.dbList.elements();
		while (E.hasMoreElements()) {
			dbConnection dbCon = (dbConnection) E.nextElement();
			if (!dbCon.bActive)
				return dbCon;
		}
		return null;
	}

	class dbConnection {
		public Connection Con;
		public boolean bActive;
		public long timeTaken;
		public long averageTime;
		public long maxTime;
		public int hitRate;

		public dbConnection(Connection _Con) {
			this.Con = _Con;
			this.bActive = false;
			this.timeTaken = 0;
			this.averageTime = 0;
			this.hitRate = 0;
			this.maxTime = -1;
		}

		public void setInActive() {
			this.bActive = false;
			long t = System.currentTimeMillis() - this.timeTaken;
			// Uses of 2 minutes or more are left out of the summed time but still update maxTime,
			// e.g. a 150000 ms use changes only maxTime.
			if (t < 2 * 60 * 1000)
				this.averageTime += t;
			this.timeTaken = 0;
			if (t > this.maxTime)
				this.maxTime = t;
		}

		public void setActive() {
			this.bActive = true;
			this.timeTaken = System.currentTimeMillis();
			this.hitRate++;
		}

		public long getAverage() {
			if (this.hitRate == 0)
				return 0;
			return this.averageTime / this.hitRate;
		}

		public String toString() {
			return "[Hit: " + this.hitRate + "] [Avg.: " + this.getAverage()
					+ "] [Use: " + this.bActive + "] [Max: " + this.maxTime
					+ "]";
		}
	}
}
