package com.belnonex.pd.v4;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

import org.apache.tomcat.dbcp.dbcp.BasicDataSource;

/**
 * JNDI for the tests, in place of the servlet container's: "java:comp/env/" and the DataSource that
 * v4.config.ds.name names (jdbc/documal), a tomcat-dbcp pool on the MariaDB that scripts/mariadb-setup.sh starts.
 */
public class TestNamingContextFactory implements InitialContextFactory, InvocationHandler {

	private static BasicDataSource dataSource;

	static synchronized BasicDataSource getDataSource() {
		if (dataSource == null) {
			dataSource = new BasicDataSource();
			dataSource.setDriverClassName("org.mariadb.jdbc.Driver");
			dataSource.setUrl(System.getProperty("documal.db.url", "jdbc:mariadb://localhost:3306/documal"));
			dataSource.setUsername(System.getProperty("documal.db.user", "documal"));
			dataSource.setPassword(System.getProperty("documal.db.password", "documal"));
			dataSource.setMaxActive(20);
			// a connection that is never given back fails the test instead of stopping the run
			dataSource.setMaxWait(30000);
		}
		return dataSource;
	}

	public Context getInitialContext(Hashtable<?, ?> environment) {
		return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Context.class }, this);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
		if (method.getName().equals("lookup")) {
			String name = String.valueOf(args[0]);
			if (name.equals("java:comp/env/") || name.equals("java:comp/env")) {
				return proxy;
			}
			if (name.endsWith("jdbc/documal")) {
				return getDataSource();
			}
			throw new NameNotFoundException(name);
		}
		if (method.getName().equals("close")) {
			return null;
		}
		throw new UnsupportedOperationException(method.getName());
	}
}
