/*
 * Saves the dealer's lead-assignment setup posted from a form. The constructor checks the session,
 * then calls setConfiguracionInterfazWeb. That method copies the current executive rows and
 * schedule rows into log tables, empties both tables, and inserts one executive row plus one
 * schedule row per posted index. Only when that save returns true does the constructor optionally
 * update the dealer record in sicopdb.Distribuidores and queue a redirect with a confirmation
 * message. Row fields come from request parameters suffixed with the row index, so the form must
 * post totalDatos and each indexed set such as IdEjecutivo0, Lunes0 and
 * HorarioInicioMatutino0Hour.
 */
package com.caldedex.web.pages.configuracion.interfazweb;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionInterfazWeb;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionInterfazWebBitacora;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionInterfazWebEjecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionInterfazWebEjecutivosBitacora;
import com.caldedex.web.common.database.sicopdb.Distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends CALDEDEXCommonCodeUnified
{
	/**
	 * Relative path of this section, used as the prefix of the redirect target after a successful
	 * save.
	 */
	protected static final String appURL = "configuracion/interfazweb/"; 


	public InsertPage(HttpServletRequest tRequest, HttpServletResponse tResponse)
	{
		super(tRequest, tResponse);
		// Nothing is read or written when the session is not valid.
		if (isValidSession()) {

			//Guardar en la configuración de la Interfaz Web
			if (setConfiguracionInterfazWeb()) {

							
				// The dealer update runs only if tipoWeb was posted, and only after the executive
				// and schedule rows were saved.
				if (isValidParameter("tipoWeb")) {
					ConnectionManager conn = new ConnectionManager(getServerPoolName());
					// El valor del request se escapa antes de armar la sentencia
					conn.execute("Update sicopdb.Distribuidores set TipoAsignacionLead='"+getParameter("tipoWeb").replace("\\", "\\\\").replace("'", "''")+"' where IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "';");
					conn.close();
					
					
					// Loads the dealer row selected by the session's IdDistribuidor. Each optional
					// field below changes only when its parameter was posted, and update writes
					// them together, including TipoAsignacionLead, which the direct statement
					// above has already set.
					Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
					distribuidor.search("IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"'");
					
					if (isValidParameter("IdAdministradorAutoriza"))
						distribuidor.setValue("IdAdministradorAutoriza", getParameter("IdAdministradorAutoriza"));
										
					if (isValidParameter("ProspectosSinAtender"))
						distribuidor.setValue("ProspectosSinAtender", getParameter("ProspectosSinAtender"));
					
					if (isValidParameter("IdAdministrador"))
						distribuidor.setValue("IdAdministrador", getParameter("IdAdministrador"));
					
					if (isValidParameter("tipoWeb"))
						distribuidor.setValue("TipoAsignacionLead", getParameter("tipoWeb"));
					
					
					distribuidor.update();				
								
				}
				

				// The redirect and confirmation message are queued only on a successful save; when
				// setConfiguracionInterfazWeb returns false nothing is added to the response here.
				// tipoSelect is passed through to the index page.
				getResponseScript().redirect(appURL + "index.html?tipoSelect=" + getParameter("tipoSelect"));
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Ejecutivos");
				getResponseScript().addMessage("Se han añadido correctamente los Ejecutivos.");
				getResponseScript().showMessage();				 


			}
		}		
	}


	

	/**
	 * Replaces every executive row and schedule row of the dealer with the posted rows, after
	 * copying the current ones to the log tables. Returns true if at least one row was posted and
	 * every posted row was saved.
	 */
	public boolean setConfiguracionInterfazWeb() {

		// Stays false when totalDatos is 0, so an empty post returns false even though both tables
		// below have already been emptied.
		boolean agregado = false;
		
		// The log copies must run before the deletes below, or the previous configuration would be
		// lost; they run even when the later insert loop fails.
		insertBitacoraEjecutivos();
		insertBitacoraInterfazWeb();

		// A non-numeric totalDatos throws NumberFormatException here, outside the try, so it
		// leaves the constructor after the log copies were already made.
		int TotalDatos = Integer.parseInt(getParameter("totalDatos")); 

		ConfiguracionInterfazWebEjecutivos ejecutivos = new ConfiguracionInterfazWebEjecutivos(getDatasource(getServerPoolName()), getDealerDatabase());		
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{ejecutivos});
		
		// Exceptions from here on are registered under the name initGrid and make the method
		// return false, while rows already deleted or inserted stay as they are.
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			// Both tables are emptied with no filter, so the posted rows become the whole
			// configuration in the dealer database.
			connection.execute("Delete From " + getDealerDatabase() +".configuracioninterfazwebejecutivos" );
			connection.execute("Delete From " + getDealerDatabase() +".configuracioninterfazweb" );
			connection.close();
			
		
			// Num numbers the rows from 1 and is written as Horario in both the executive row and
			// its schedule row, linking the pair; it advances only after a pair is saved, so row i
			// gets Horario i+1.
			int Num = 1;
			
			for (int i=0;i<TotalDatos;i++) {

				// The executive id also serves as the configuration id, and insertHorario receives
				// the same value for its IdConfiguracionInterfazWeb.
				ejecutivos.setValue("IdConfiguracionInterfazWeb", getParameter("IdEjecutivo"+i));
				ejecutivos.setValue("IdEjecutivo", getParameter("IdEjecutivo"+i));
				// An unchecked day box is not posted, so a missing day parameter is stored as 0.
				ejecutivos.setValue("Lunes", isValidParameter("Lunes"+i) ? getParameter("Lunes"+i):"0");  
				ejecutivos.setValue("Martes", isValidParameter("Martes"+i) ? getParameter("Martes"+i):"0");
				ejecutivos.setValue("Miercoles", isValidParameter("Miercoles"+i) ? getParameter("Miercoles"+i):"0");
				ejecutivos.setValue("Jueves", isValidParameter("Jueves"+i) ? getParameter("Jueves"+i):"0");
				ejecutivos.setValue("Viernes", isValidParameter("Viernes"+i) ? getParameter("Viernes"+i):"0");
				ejecutivos.setValue("Sabado", isValidParameter("Sabado"+i) ? getParameter("Sabado"+i):"0");
				ejecutivos.setValue("Domingo", isValidParameter("Domingo"+i) ? getParameter("Domingo"+i):"0");
				ejecutivos.setValue("IdReemplazo", getParameter("IdReemplazo"+i));
				ejecutivos.setValue("IdModificado", getSessionValue("IdUsuario"));
				ejecutivos.setValue("IdTipoNegocio", getParameter("IdTipoNegocio"+i));
				ejecutivos.setValue("Horario", Num);
				
				// Fallback registration time whose seconds field is the row index, giving rows
				// without a posted Registro distinct times in posting order; for i = 3 the seconds
				// are 03, for i = 12 they are 12.
				String fecha1 = getCurrentSQLDate() + " " + getCurrentHour()+":"+getCurrentMinute() +":" +  (i<=9? "0"+i : i);
				
				ejecutivos.setValue("Asignacion", getParameter("Asignacion"+i));
				// An empty IdRegistro or Registro marks a new row, which is credited to the
				// session user and the fallback time; otherwise the posted original values are
				// kept.
				ejecutivos.setValue("IdRegistro", ("".equals(getParameter("IdRegistro"+i)) ? getSessionValue("IdUsuario"): getParameter("IdRegistro"+i)));
				ejecutivos.setValue("Modificado", getCurrentSQLDateTime());
				ejecutivos.setValue("Registro", ("".equals(getParameter("Registro"+i)) ? fecha1:getParameter("Registro"+i)));
				
				ejecutivos.getInsertSentences();
				// The loop stops at the first row that is not saved, and false is returned.
				agregado = ejecutivos.insert(false);
				
				// insertHorario is evaluated before && agregado, so the schedule row is inserted
				// even when the executive row failed; agregado is true only if both inserts
				// succeeded.
				agregado = insertHorario(i, getParameter("IdEjecutivo"+i), getParameter("IdTipoNegocio"+i), Num) && agregado;
				if (!agregado) break;
				Num = Num + 1;

			}//for
		  
		} //try
		catch (Exception err) {agregado = false; registerError("initGrid", err);}

		return agregado;
		
	}




	/**
	 * Inserts the schedule row for form row indice, keyed by executive id and business type, with
	 * Horario equal to that of the matching executive row; returns the insert result.
	 */
	private boolean insertHorario(int indice, String IdEjecutivo, String IdTipoNegocio, int Horario) {
		
		ConfiguracionInterfazWeb horarios= new ConfiguracionInterfazWeb(getDatasource(getServerPoolName()), getDealerDatabase());		

		horarios.addRow();
		
		horarios.setValue("IdConfiguracionInterfazWeb", IdEjecutivo);
		horarios.setValue("IdTipoNegocio", IdTipoNegocio);

		// Times are stored as datetimes on the fixed date 1900-01-01, built from posted hour and
		// minute parts; Hour 08 and Minute 30 give 1900-01-01 08:30:00.
		String HorarioInicioMatutino = ("1900-01-01 " + getParameter("HorarioInicioMatutino"+indice+"Hour") + ":" + getParameter("HorarioInicioMatutino"+indice+"Minute") + ":00");
		String HorarioFinMatutino = ("1900-01-01 " + getParameter("HorarioFinMatutino"+indice+"Hour") + ":" + getParameter("HorarioFinMatutino"+indice+"Minute") + ":00");
		String HorarioInicioVespertino = ("1900-01-01 " + getParameter("HorarioInicioVespertino"+indice+"Hour") + ":" + getParameter("HorarioInicioVespertino"+indice+"Minute") + ":00");
		String HorarioFinVespertino = ("1900-01-01 " + getParameter("HorarioFinVespertino"+indice+"Hour") + ":" + getParameter("HorarioFinVespertino"+indice+"Minute") + ":00");	
		
		
		horarios.setValue("HorarioInicioMatutino", HorarioInicioMatutino);
		horarios.setValue("HorarioFinMatutino", HorarioFinMatutino);
		horarios.setValue("HorarioInicioVespertino", HorarioInicioVespertino);
		horarios.setValue("HorarioFinVespertino", HorarioFinVespertino);
		horarios.setValue("Modificado", getCurrentSQLDateTime());
		horarios.setValue("IdModificado", getSessionValue("IdUsuario"));
		horarios.setValue("Horario", Horario);
		// Reasignacion and both mail fields are reset to empty strings on every save, so their
		// previous values survive only in the log copy.
		horarios.setValue("Reasignacion", "");
		horarios.setValue("mailResponsable", "");
		horarios.setValue("mailResponsablePIPER", "");
		
		// Unlike the executive row, the schedule row always takes the current time and session
		// user as its registration, never posted values.
		horarios.setValue("Registro", getCurrentSQLDateTime());
		horarios.setValue("IdRegistro", getSessionValue("IdUsuario"));
		
		
		
		horarios.getInsertSentences();
		return horarios.insert(false);
	}

	


	/**
	 * Copies every current executive row into the executive log table, creating that table first
	 * if it does not exist.
	 */
	private void insertBitacoraEjecutivos() {
		ConfiguracionInterfazWebEjecutivosBitacora ejecutivos = new ConfiguracionInterfazWebEjecutivosBitacora(getDatasource(getServerPoolName()), getDealerDatabase());
		
		//En caso de que no exista la tabla
		if (!ejecutivos.tableExists()) {
			ejecutivos.createTable();
		}

		
		ConfiguracionInterfazWebEjecutivos interfazWebEjecutivos = new ConfiguracionInterfazWebEjecutivos(getDatasource(getServerPoolName()), getDealerDatabase());		
		// An empty filter selects all rows. isEmpty is checked before the do-while because the
		// body reads the current row before moveNext is first called.
		interfazWebEjecutivos.search("");
		
		if (!interfazWebEjecutivos.isEmpty()) {
			do {
				// A new log object is built for each row, so each insert carries only that row's
				// values.
				ejecutivos = new ConfiguracionInterfazWebEjecutivosBitacora(getDatasource(getServerPoolName()), getDealerDatabase());
				initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{ejecutivos});
				
				ejecutivos.setValue("IdConfiguracionInterfazWeb", interfazWebEjecutivos.getValue("IdConfiguracionInterfazWeb"));
				ejecutivos.setValue("IdEjecutivo", interfazWebEjecutivos.getValue("IdEjecutivo"));
				ejecutivos.setValue("Lunes", interfazWebEjecutivos.getValue("Lunes"));
				ejecutivos.setValue("Martes", interfazWebEjecutivos.getValue("Martes"));
				ejecutivos.setValue("Miercoles", interfazWebEjecutivos.getValue("Miercoles"));
				ejecutivos.setValue("Jueves", interfazWebEjecutivos.getValue("Jueves"));
				ejecutivos.setValue("Viernes", interfazWebEjecutivos.getValue("Viernes"));
				ejecutivos.setValue("Sabado", interfazWebEjecutivos.getValue("Sabado"));
				ejecutivos.setValue("Domingo", interfazWebEjecutivos.getValue("Domingo"));
				ejecutivos.setValue("IdReemplazo", interfazWebEjecutivos.getValue("IdReemplazo"));
				// The log entry records the session user and current time as its modification,
				// while the original registration values are copied unchanged.
				ejecutivos.setValue("IdModificado", getSessionValue("IdUsuario"));
				ejecutivos.setValue("IdTipoNegocio", interfazWebEjecutivos.getValue("IdTipoNegocio"));
				ejecutivos.setValue("Horario", interfazWebEjecutivos.getValue("Horario"));
				ejecutivos.setValue("Asignacion", interfazWebEjecutivos.getValue("Asignacion"));
				ejecutivos.setValue("IdRegistro", interfazWebEjecutivos.getValue("IdRegistro"));
				ejecutivos.setValue("Modificado", getCurrentSQLDateTime());
				ejecutivos.setValue("Registro", interfazWebEjecutivos.getValue("Registro"));
				ejecutivos.getInsertSentences();
				// The insert result is not checked, so a failed log copy does not stop the save.
				ejecutivos.insert(false);
	
			} while (interfazWebEjecutivos.moveNext());
		}

	}




	/**
	 * Copies every current schedule row into the schedule log table the same way, creating that
	 * table first if needed; each field is copied except the modification pair, which gets the
	 * current time and session user.
	 */
	private void insertBitacoraInterfazWeb() {
		ConfiguracionInterfazWebBitacora interfazWebBitacora = new ConfiguracionInterfazWebBitacora(getDatasource(getServerPoolName()), getDealerDatabase());
		
		
		//En caso de que no exista la tabla
		if (!interfazWebBitacora.tableExists()) {
			interfazWebBitacora.createTable();
		}
				
		
		ConfiguracionInterfazWeb interfazWeb = new ConfiguracionInterfazWeb(getDatasource(getServerPoolName()), getDealerDatabase());		
		interfazWeb.search("");
		
		if (!interfazWeb.isEmpty()) {
			do {
				interfazWebBitacora = new ConfiguracionInterfazWebBitacora(getDatasource(getServerPoolName()), getDealerDatabase());
				initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{interfazWebBitacora});

				interfazWebBitacora.setValue("IdConfiguracionInterfazWeb", interfazWeb.getValue("IdConfiguracionInterfazWeb"));
				interfazWebBitacora.setValue("IdTipoNegocio", interfazWeb.getValue("IdTipoNegocio"));
				interfazWebBitacora.setValue("HorarioInicioMatutino", interfazWeb.getValue("HorarioInicioMatutino"));
				interfazWebBitacora.setValue("HorarioFinMatutino", interfazWeb.getValue("HorarioFinMatutino"));
				interfazWebBitacora.setValue("HorarioInicioVespertino", interfazWeb.getValue("HorarioInicioVespertino"));
				interfazWebBitacora.setValue("HorarioFinVespertino", interfazWeb.getValue("HorarioFinVespertino"));
				interfazWebBitacora.setValue("Modificado", getCurrentSQLDateTime());
				interfazWebBitacora.setValue("IdModificado", getSessionValue("IdUsuario"));
				interfazWebBitacora.setValue("Horario", interfazWeb.getValue("Horario"));
				interfazWebBitacora.setValue("Reasignacion", interfazWeb.getValue("Reasignacion"));
				interfazWebBitacora.setValue("mailResponsable", interfazWeb.getValue("mailResponsable"));
				interfazWebBitacora.setValue("mailResponsablePIPER", interfazWeb.getValue("mailResponsablePIPER"));
				interfazWebBitacora.setValue("Registro", interfazWeb.getValue("Registro"));
				interfazWebBitacora.setValue("IdRegistro", interfazWeb.getValue("IdRegistro"));
				
				// As in the executive log, the insert result is not used.
				interfazWebBitacora.insert(false);
	
			} while (interfazWeb.moveNext());
		}
		
		
		
	}
	
}
