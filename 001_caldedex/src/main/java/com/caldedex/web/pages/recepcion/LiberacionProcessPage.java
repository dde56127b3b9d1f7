/*
 * Releases a prospect from today's reception queue, then either redirects to the survey page or
 * reloads the parent desktop page and closes this one, depending on EncuestaRecepcion.
 * processLiberacion first closes the prospect's open visit for today. When that update ran, it
 * frees the attending executive's RolAsignacion row for today or hands the row to the next waiting
 * prospect. Exceptions are passed to registerError instead of being thrown, so the response script
 * still runs when the release fails.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitas;
import com.caldedex.web.common.database.caldedex.distribuidor.RolAsignacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LiberacionProcessPage extends FormPageRecepcion {

	public LiberacionProcessPage(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		processLiberacion(getParameter("IdProspecto"));
		if(getParameterBoolean("EncuestaRecepcion"))
		getResponseScript()
				.redirect(
						getURL("prospectos/encuestas/index.html?IdProspecto="
								+ getParameter("IdProspecto")));
		else{
			getResponseScript().reloadRequestDesktopParentPage();
			getResponseScript().closeRequestDesktopPage();
		}
	}

	protected void processLiberacion(String IdProspecto) {
		String idEjecutivo = "";
		boolean visitaActualizada = false;

	    if(isValidParameter("IdEjecutivoAsignado")){
	    	idEjecutivo = getParameter("IdEjecutivoAsignado");
	    }
	    else{
	    	idEjecutivo = getIdEjecutivoEnTurno(getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
	    }
	    String fecha = getCurrentYear() + "-" + ((getCurrentMonth() < 10)? ("0"+ getCurrentMonth()):(getCurrentMonth())) + "-" + ((getCurrentDay() < 10) ? ("0"+ getCurrentDay()) : (getCurrentDay()));
	    String idProspectoSql = IdProspecto == null ? null
	    		: IdProspecto.replace("\\", "\\\\").replace("'", "''");
		// All database work is skipped when isValidSession is false.
		try {
			if (isValidSession()) {

				ProspectosVisitas visitas = new ProspectosVisitas(
						getDatasource(getServerPoolName()), getDealerDatabase());
				// The visit is read before the update so that IdEjecutivoAtendio can still be
				// taken from it after its Status changes to 2.
				visitas.search("IdProspecto = '" + idProspectoSql + "' " +
						"And Status = '0' and date(ingreso)=date(now())");
				RolAsignacion rol = new RolAsignacion(
						getDatasource(getServerPoolName()), getDealerDatabase());

				try {

					// Uses the same filter as the search above: only today's visits still at
					// Status 0 are closed.
					String visitasInsert = "UPDATE " + getDealerDatabase() + ".prospectosvisitas "
						+ "SET Status='2', "
						+ "FinAtencion='" + getCurrentSQLDateTime() + "' " 
						+ "WHERE IdProspecto = '" + idProspectoSql + "' "
						+ "And Status = '0' and date(ingreso)=date(now());";

					try {
						ConnectionManager connVisit = new ConnectionManager(
								getServerPoolName());
						try {
							connVisit.execute(visitasInsert);
							// Set only when execute returns normally, so the executive bookkeeping
							// below is skipped if the update threw.
							visitaActualizada = true;
						} catch (Exception e) {
							registerError("visitasInsert.CommandManager", e);
						}
						connVisit.close();
					} catch (Exception e) {
						registerError("visitasInsert", e);
					}

					if(visitaActualizada == true){
						// search returns true when the attending executive has a rotation row for
						// today; without one, only the next waiting prospect is updated.
						if (rol.search("IdEjecutivo='"
								+ visitas.getValue("IdEjecutivoAtendio") + "' and"
								+ " Fecha='"+getCurrentYear()+"-"+getCurrentMonth()+
								"-"+getCurrentDay()+"'")) {
							// A non-empty result means a prospect is waiting: that prospect
							// becomes IdAtendiendo with Status 1 and is passed to
							// updateProspectoEnEspera; otherwise the row is cleared with Status 0.
							if(getProspectoEnEspera(
									visitas.getValue("IdEjecutivoAtendio")).length() > 0){
								rol.setValue("IdAtendiendo", getProspectoEnEspera(
										visitas.getValue("IdEjecutivoAtendio")));
								rol.setValue("Status", "1");
								updateProspectoEnEspera(getProspectoEnEspera(
										visitas.getValue("IdEjecutivoAtendio")));
							}
							else{
								rol.setValue("IdAtendiendo", "");
								rol.setValue("Status","0");
							}
							// EnEspera is decremented unless it is already "0", e.g. 3 becomes 2;
							// a non-numeric value throws NumberFormatException, which the outer
							// handler records.
							if(!rol.getValue("EnEspera").equals("0"))
								rol.setValue("EnEspera", Integer.valueOf(
										rol.getValue("EnEspera")).intValue()-1);
							// The row is initialised from the request for an update before update
							// writes it.
							initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { rol });
							rol.update();
						}
						else{
							updateProspectoEnEspera(getProspectoEnEspera(
									visitas.getValue("IdEjecutivoAtendio")));
						}
					}
				} catch (Exception e) {
					registerError("processLiberacion.CommandManager", e);
				}
			}
		} catch (Exception e) {
			registerError("processLiberacion", e);
		}
	}
}
