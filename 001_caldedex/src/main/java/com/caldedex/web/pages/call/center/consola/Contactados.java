/*
 * Collects the month-to-date call summary and today's pause count for the executive in the
 * IdUsuario session value, reading both from the dealer database. getData runs the summary query,
 * copies its row into the string fields and then counts pauses. The getters return those fields,
 * so getData must run first or the getters give the defaults.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase que se encarga de obtener los datos resumidos del número de registros
 * contactados por el ejecutivo
 *
 */
public class Contactados extends CALDEDEXCommonComponents {

	/**
	 * These defaults stay in place when no summary row is found or a time column comes back empty.
	 */
	private String Contactados = "0";
	private String PromedioContacto = "0m, 0s";
	private String Intentados = "0";
	private String PromedioIntentados = "0m, 0s";
	private String totalPausa = "0";

	/**
	 * Método Constructor de la clase
	 */
	public Contactados(HttpServletRequest req, HttpServletResponse res) {
		super(req, res);

	}

	/**
	 * Represent.<b>getData</b>.<br>		
	 * Método que ejecuta el query y obtiene los datos de llamadas del ejecutivo
	 */
	public boolean getData() {
		// Never set to true, so getData returns false whatever it finds.
		boolean result = false;

		try {			
			ConnectionManager cn = getConnectionManager(getPoolNameSource());

			try {

				if (cn.executeQuery(getQuery())) {

					if (cn.next()) {
						setContactados(cn.getString("Contactados"));
						if (!"".equals(cn.getString("TiempoContactados"))) {
							setPromedioContacto(cn.getString("TiempoContactados"));
						}
						setIntentados(cn.getString("Intentados"));

						if (!"".equals(cn.getString("TiempoIntentados"))) {
							setPromedioIntentados(cn.getString("TiempoIntentados"));
						}
					}

				}

			} catch (Exception test) {
				registerError("getData.ConnectionManager", test);
			}
			// Reached even when the query fails, because the inner catch handles the error.
			cn.close();
		} catch (Exception e) {
			registerError("getData", e);
		}
		// Runs outside both try blocks, so pauses are counted even if the summary failed, and its
		// own exceptions reach the caller.
		getTotalPausas();
		return result;
	}

	/**Method Represent.<b>getQuery</b>.<br>
	 * Arma el query con el resumen mensual de llamadas del ejecutivo
	 * */
	private String getQuery() {
		// Each average is total minutes divided by total count, multiplied by 60 for
		// getFormatoTiempo. For example, 30 IntentadosMinutos over 12 Intentados gives 2.5
		// minutes, passed on as 150. The date range runs from the 1st of this month at 00:00 to
		// today at 23:59, and rows are limited to the session's executive and distributor.
		return "SELECT \n" + "    a.IdEjecutivo, \n" + "    SUM(a.Intentados) As Intentados, \n"
				+ "    (SUM(a.IntentadosMinutos)/SUM(a.Intentados)) As MinutosIntentados,\n"
				+ "    sicopdb.getFormatoTiempo((SUM(a.IntentadosMinutos)/SUM(a.Intentados)) * 60) As TiempoIntentados, \n"
				+ "    Sum(a.Contactados) As Contactados, \n"
				+ "    (Sum(a.ContactadosMinutos) / Sum(a.Contactados)) as MinutosContactados,\n"
				+ "    sicopdb.getFormatotiempo((Sum(a.ContactadosMinutos) / Sum(a.Contactados)) * 60) As TiempoContactados\n"
				+ "FROM\n" + "    " + getDealerDatabase() + ".AnalisisDiariobdc a,\n" + "    " + getDealerDatabase()
				+ ".Ejecutivos b\n" + "WHERE\n" + "    a.IdEjecutivo = b.IdEjecutivo AND \n"
				+ "    b.IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "' AND \n"
				+ "    a.Fecha BETWEEN DATE_FORMAT(NOW(), '%Y-%m-01 00:00') AND DATE_FORMAT(NOW(), '%Y-%m-%d 23:59') AND \n"
				+ "    a.IdEjecutivo='" + getSessionValue("IdUsuario") + "'\n" + "GROUP BY a.IdEjecutivo;";
	}

	private void getTotalPausas(){
		ConnectionManager cn =  getConnectionManager(getPoolNameSource());
		// Counts the operadorespausa rows for this user whose Inicio falls on today's date.
		if(cn.executeQuery("SELECT count(IdOperador) as total FROM " + getDealerDatabase() + ".operadorespausa where IdOperador='" + getSessionValue("IdUsuario") + "' And Date_Format(Inicio, '%Y-%m-%d') = Date_Format(Now(), '%Y-%m-%d')")) {
			if(cn.next()) {
				setTotalPausa(cn.getString("total"));
			}
		}
		cn.close();
	}

	public String getContactados() {
		return Contactados;
	}

	public void setContactados(String contactados) {
		Contactados = contactados;
	}

	public String getPromedioContacto() {
		return PromedioContacto;
	}

	public void setPromedioContacto(String promedioContacto) {
		PromedioContacto = promedioContacto;
	}

	public String getIntentados() {
		return Intentados;
	}

	public void setIntentados(String intentados) {
		Intentados = intentados;
	}

	public String getPromedioIntentados() {
		return PromedioIntentados;
	}

	public void setPromedioIntentados(String promedioIntentados) {
		PromedioIntentados = promedioIntentados;
	}

	public String getTotalPausa() {
		return totalPausa;
	}

	public void setTotalPausa(String totalPausa) {
		this.totalPausa = totalPausa;
	}
}
