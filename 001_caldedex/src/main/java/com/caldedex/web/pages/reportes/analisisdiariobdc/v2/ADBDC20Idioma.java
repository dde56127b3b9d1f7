/*
 * Builds a translation map for the report from the ADBDC20Idioma table. Each row's Origen,
 * upper-cased, maps to the text in the column named by the requested language. A SHOW COLUMNS
 * check runs first, so an unknown language gives an empty map instead of a failing select. The
 * host comes from settings, with a separate setting when the request URL contains "answerspip".
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;

import java.util.HashMap;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class ADBDC20Idioma {

	/**
	 * Used twice in the lookup: as a quoted value in the column check and as the column name in
	 * the select.
	 */
	public String idioma;
	private ServletRequest request;
	
	public ADBDC20Idioma(ServletRequest request, String idioma) {
		this.request = request;
		this.idioma = idioma;		
	}
	
	/**
	 * Exceptions are printed, not thrown, for example when the request is not an
	 * HttpServletRequest or an Origen is null; the rows read before the failure are still
	 * returned.
	 */
	public HashMap<String, String> load() {
		HashMap<String, String> idiomas = new HashMap<String, String>();		
		try {
			HttpServletRequest arequest = (HttpServletRequest) request;
			String IP_ATI = com.caldedex.web.start.Settings.get("adbdc.idioma.db.host", "127.0.0.1");	    		    	
	    	if (arequest.getRequestURL().toString().contains("answerspip")) {
	    		IP_ATI = com.caldedex.web.start.Settings.get("adbdc.idioma.answerspip.db.host", "127.0.0.1");
	    		System.out.println("ADBDC20Idioma.load -->> " + IP_ATI);
	    	}
			ConnectionManager conmgr = new ConnectionManager("com.mysql.jdbc.Driver", "jdbc:mysql://" + IP_ATI + ":" + com.caldedex.web.start.Settings.get("adbdc.idioma.db.port", "3306") + "/sicopbdc",
				com.caldedex.web.start.Settings.get("adbdc.idioma.db.user", "root"), com.caldedex.web.start.Settings.get("adbdc.idioma.db.password", ""));
			// Escapa el valor para usarlo dentro de la literal de la consulta
			String field = idioma == null ? null : idioma.replace("\\", "\\\\").replace("'", "''");
			// Delimita el nombre de la columna como identificador
			String columna = idioma == null ? null : "`" + idioma.replace("`", "``") + "`";
			if (conmgr.executeQuery("SHOW COLUMNS FROM Sicopbdc.ADBDC20Idioma WHERE field = '" + field + "';")) {
				if (conmgr.next()) {
					if (conmgr.executeQuery("SELECT Origen, " + columna + " AS Idioma FROM Sicopbdc.ADBDC20Idioma;")) {
						while (conmgr.next()) {
							// A repeated key keeps the last row's text, and this includes Origen
							// values that differ only in case.
							idiomas.put(conmgr.getString("Origen").toUpperCase(), conmgr.getString("Idioma"));
						}
					}
				}
			}
			conmgr.close();
		} catch (Exception e) {
			System.out.println("ADBDC20Idioma.load -->> " + e);
		}
		return idiomas;		
	}
	
}
