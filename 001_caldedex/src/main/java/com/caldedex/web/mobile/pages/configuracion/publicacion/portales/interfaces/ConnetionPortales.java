package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * The portals' pages' own connection (their SQL names the databases): one connection from the pool of
 * setting AppBDCPoolName, the same each time getConexionPortales is called until it is closed.
 */
public class ConnetionPortales {

    private Connection conexion;

    public Connection getConexionPortales() throws SQLException {
        if (conexion == null || conexion.isClosed()) {
            try {
                DataSource dataSource = (DataSource) ((Context) new InitialContext().lookup("java:/jdbc/"))
                        .lookup(System.getProperty("AppBDCPoolName", "sicopbdc"));
                conexion = dataSource.getConnection();
            } catch (NamingException e) {
                throw new SQLException("No pool for the portals' connection", e);
            }
        }
        return conexion;
    }
}
