/*
 * Creates one MariaDB pool per pool name the first time it is asked for, then shares it through a
 * static map. install() registers a minimal JNDI root that resolves "java:/jdbc/<name>" to that
 * pool.
 */
package com.caldedex.web.start;

import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.NamingManager;
import javax.sql.DataSource;

import org.mariadb.jdbc.MariaDbPoolDataSource;

/**
 * A data source behind each pool name, reached as the pages reach it: JNDI "java:/jdbc/" then the pool
 * name. Pool "x" connects to the setting pool.x.url (user, password likewise), else to db.url.
 */
public final class DataSources
{
  private static final Map<String, DataSource> pools = new ConcurrentHashMap<>();

  private DataSources()
  {
  }

  public static DataSource get(String poolName)
  {
    // computeIfAbsent builds each pool at most once per name. If an SQLException occurs, it is
    // rethrown as IllegalStateException and nothing is cached.
    return pools.computeIfAbsent(poolName, name -> {
      try
      {
        MariaDbPoolDataSource pool = new MariaDbPoolDataSource();

        pool.setUrl(Settings.get("pool." + name + ".url", Settings.get("db.url")) + "?maxPoolSize=" + Settings.get("db.poolSize", "10") + "&" + Settings.get("db.options", ""));
        pool.setUser(Settings.get("pool." + name + ".user", Settings.get("db.user")));
        pool.setPassword(Settings.get("pool." + name + ".password", Settings.get("db.password", "")));
        return pool;
      }
      catch (SQLException e)
      {
        throw new IllegalStateException("pool " + name, e);
      }
    });
  }

  /** Installs the JNDI context "java:/jdbc/" whose names are the pool names. */
  static void install() throws NamingException
  {
    // NamingManager accepts an initial context factory builder only once, so this returns early if
    // one is already set.
    if (NamingManager.hasInitialContextFactoryBuilder())
      return;
    Context jdbc = context(name -> get(name));
    // "java:/jdbc" or "java:/jdbc/" returns the sub-context, where bare pool names are looked up.
    // "java:/jdbc/x" returns pool x, and any other name throws NameNotFoundException.
    Context root = context(name -> {
      if (name.equals("java:/jdbc/") || name.equals("java:/jdbc"))
        return jdbc;
      if (name.startsWith("java:/jdbc/"))
        return get(name.substring("java:/jdbc/".length()));
      throw new NameNotFoundException(name);
    });
    NamingManager.setInitialContextFactoryBuilder(environment -> (Hashtable<?, ?> env) -> root);
  }

  private interface Lookup
  {
    Object lookup(String name) throws NamingException;
  }

  private static Context context(Lookup lookup)
  {
    // The proxy answers only lookup, close (a no-op), an empty getEnvironment, and identity-based
    // equals and hashCode. String.valueOf also lets lookup(Name) work, and every other Context
    // method throws.
    return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class }, (proxy, method, args) -> {
      switch (method.getName())
      {
        case "lookup":
          return lookup.lookup(String.valueOf(args[0]));
        case "close":
          return null;
        case "getEnvironment":
          return new Hashtable<>();
        case "hashCode":
          return System.identityHashCode(proxy);
        case "equals":
          return proxy == args[0];
        case "toString":
          return "java:/jdbc/";
        default:
          throw new OperationNotSupportedException(method.getName());
      }
    });
  }
}
