/*
 * Saves the monthly guard roster sent from a grid form, then reloads the parent page, closes this
 * one and shows a confirmation alert. guardarRolGuerdiaHorario first deletes this month's roster
 * rows for the executives from getQueryRoles. It then walks those executives and every day of the
 * month, inserting a RolAsignacion row wherever a request parameter named by executive id and day
 * was sent. getEjecutivosEnRol counts today's rows created by the session user, and
 * insertEjecutivosEnRol adds one row for a given date.
 */
package com.caldedex.web.pages.recepcion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.RolAsignacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RolGuardiaProcessPage extends CALDEDEXCommonCodeUnified{
	
	public RolGuardiaProcessPage(	HttpServletRequest request, 
									HttpServletResponse response){
		super(request, response);
		guardarRolGuerdiaHorario();
		getResponseScript().reloadRequestDesktopParentPage();
		getResponseScript().closeRequestDesktopPage();
		getResponseScript().executeJavaScript("alert(\"Se guardo correctamente.\");");
	}

	private void guardarRolGuerdiaHorario(){
		ConnectionManager command = new ConnectionManager(getServerPoolName()); 
		// Deleting first makes a re-save replace this month's rows for these executives instead of
		// adding duplicates.
		command.execute("Delete From "+getSessionValue("BaseDeDatos")+".RolAsignacion"+
				" Where Year(Fecha) = "+getCurrentYear()+" And Month(Fecha) = "+getCurrentMonth()+
				" And IdEjecutivo In (Select r.IdEjecutivo From ("+getQueryRoles()+") r)");
		command.close();
		int count = 0;
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if(connectionManager.executeQuery(getQueryRoles())){
			while(connectionManager.next()){
				// The parameter name is the executive id followed by the unpadded day; for
				// executive E1 on day 7 it is E17.
				for(int i = 1; i<=numeroDeDiasMes(getCurrentMonth());i++){
					String []parameters = request.getParameterValues(connectionManager.getString("IdEjecutivo")+i);
					// A single entry per executive and day, regardless of how many values were sent
					if(parameters!=null && parameters.length > 0){
						// The counter runs across all executives and days, so Orden follows
						// executive-name order, then day order.
						count++;
						RolAsignacion tabla = new RolAsignacion(getDatasource(getServerPoolName()), getDealerDatabase());
						initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{tabla});
						tabla.setValue("IdCreado", getSessionValue("IdUsuario"));
						// The date is zero-padded; month 3, day 7 gives -03-07 00:00:00 after the
						// current year.
						tabla.setValue("Fecha", getCurrentYear() + "-" +(getCurrentMonth() < 10 ?"0" + getCurrentMonth():getCurrentMonth()) + "-" + (i < 10 ? "0" + i:i)+" 00:00:00");
						tabla.setValue("Orden",count);
						tabla.setValue("Asignado",getCurrentSQLDateTime());
						tabla.setValue("IdEjecutivo",connectionManager.getString("IdEjecutivo"));
						tabla.insert();
					}
				}
			}
		}
		connectionManager.close();
	}
	
	private String getQueryRoles(){
		String g = getSessionValue("IdGrupo");
		// The group filter is dropped when the group is null, empty or the excluded id.
		String w= (g != null && !g.equalsIgnoreCase("0000000000") && g.length() > 0?"IdGrupo In ('"+g+"') And ":"");
		// Lists active executives whose user has profile 3, sorted by name, paternal surname and
		// maternal surname.
		return "SELECT e.IdEjecutivo, concat(e.Nombre,' ', e.Paterno, ' ', e.Materno) as Nombre "+ 
		" FROM "+getDealerDatabase()+".ejecutivos e,\n sicopdb.usuarios u "+
		"\nwhere\n"+w+"e.Activo <> 0 \n"+
		"AND e.IdEjecutivo= u.IdUsuario \n"+
		"AND u.IdPerfil=3 \n order by e.Nombre, e.Paterno, e.Materno";
	}
	
	/**
	 * Returns 0 when no rows match or the query fails.
	 */
	protected int getEjecutivosEnRol(){
		ConnectionManager ejecutivosRol;
		int c = 0;
		try{
			ejecutivosRol = new ConnectionManager(getServerPoolName());
			try{
				if (ejecutivosRol.executeQuery("Select " +
						" count(*) as total From "+getDealerDatabase()+".RolAsignacion Where IdCreado = '"+getSessionValue("IdUsuario")+"' And Fecha = '"+getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+"'")){
					if(ejecutivosRol.next()){
						c = ejecutivosRol.getInt("total");
					}
				}
			}catch( Exception e ){
				registerError("getEjecutivosEnRol", e);
			}
			ejecutivosRol.close();
		}catch( Exception e ){
			registerError("getEjecutivosEnRol",e);
		}
		return c;
	}
	
	/**
	 * The row starts at midnight of the given date, with an empty IdAtendiendo, Status 0 and
	 * EnEspera 0.
	 */
	protected void insertEjecutivosEnRol(String IdEjecutivo, String fecha, int orden){
		ConnectionManager ejecutivosRol;
		int c = 0;
		try{
			ejecutivosRol = new ConnectionManager(getServerPoolName());
			try{
				ejecutivosRol.execute("Insert Into "+getDealerDatabase()+".RolAsignacion("+
						"\nIdEjecutivo, Fecha, Orden, IdAtendiendo, Asignado, Status, EnEspera, IdCreado) "+
						"\nValues("+
						"\n'"+IdEjecutivo+"', " +
						"'"+fecha+" 00:00:00', " +
						orden+", " +
						"'', " +
						"'"+getCurrentSQLDateTime()+"', " +
						"0, " +
						"0, " +
						"'"+getSessionValue("IdUsuario")+"');");
			}catch( Exception e ){
				registerError("insertEjecutivosEnRol", e);
			}
			ejecutivosRol.close();
		}catch( Exception e ){
			registerError("insertEjecutivosEnRol",e);
		}
	}
}
