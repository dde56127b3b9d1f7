package com.caldedex.web.pages.call.center.consola;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectosCampos;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class FormPage extends CALDEDEXCallCenterCommonPage {

	private String getObservacionesCallCenter(EncuestasProspectos prospectos, String idDetalleEncuesta, String observaciones, String status, String calidad){
		String eval = "";
		String t = "";
		// isRorI is never changed, so the I, R and fallback branches always run when reached;
		// setPrefix is set but never read.
		boolean isRorI = true, setPrefix = false;
		String sentenceEncuestasEvaluaciones 
		= "select " +
				" b.IdEvaluacion, b.Titulo, b.Observaciones, b.Descripcion, c.Tipo, b.Tipo As TipoB " +
				"from " +
				" " + getDataBaseNameSource(true) + ".EncuestasEvaluaciones a, " + getDataBaseNameSource() + ".Evaluaciones b, " + getDataBaseNameSource() + ".tiposdeevaluacion c " +
				"Where " +
				" a.IdEvaluacion = b.IdEvaluacion And " +
				" b.IdTipoDeEvaluacion = c.IdTipoDeEvaluacion And " +
				" a.IdDetalleEncuesta = '" + escapeLiteral(idDetalleEncuesta) + "' " +
				"Order By c.Tipo ;";
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				if(connection.executeQuery(sentenceEncuestasEvaluaciones) 
						&& connection.next()){
					// Rows are ordered by c.Tipo, so rows of the same Tipo arrive together and a
					// section label is written only when the type changes from the previous row's,
					// tracked in t.
					do{			
						// TipoB is checked before Tipo, so a Q or U evaluation is always grouped
						// by TipoB whatever its Tipo is. t then holds either a TipoB or a Tipo
						// value, so a change between the two also restarts a label.
						if(connection.getString("TipoB").equalsIgnoreCase("Q")){
							setPrefix = true;
							if(!connection.getString("TipoB").equalsIgnoreCase(t))
								eval += " Se queja de: ";
							eval += connection.getString("Descripcion") + ", ";
							t = connection.getString("TipoB");
						}else if(connection.getString("TipoB").equalsIgnoreCase("U")){
							setPrefix = true;
							if(!connection.getString("TipoB").equalsIgnoreCase(t))
								eval += "";
							eval += connection.getString("Descripcion") + ", ";
							t = connection.getString("TipoB");
						}else if(connection.getString("Tipo").equalsIgnoreCase("I") && isRorI){
							if(!connection.getString("Tipo").equalsIgnoreCase(t))
								eval += " Prospecto Incorrecto: ";
							eval += connection.getString("Descripcion") + ", ";
							t = connection.getString("Tipo");
						}else if(connection.getString("Tipo").equalsIgnoreCase("R") && isRorI){
							if(!connection.getString("Tipo").equalsIgnoreCase(t))
								eval += " Prospecto Reprogramado: ";
							eval += connection.getString("Descripcion") + ", ";
							t = connection.getString("Tipo");
						}else{
							setPrefix = true;							
							if(isRorI)
								eval = eval + connection.getString("Descripcion") + ", ";
							t = connection.getString("Tipo");
						}
						
						// Any evaluation whose IdEvaluacion equals the CallCenter/NoContactar
						// system parameter marks the prospect as private while the observations
						// are built.
						if(connection.getString("IdEvaluacion").equalsIgnoreCase(getParametroDeSistema("CallCenter", "NoContactar")))
							setEncuestasProspectosPrivacidad(idDetalleEncuesta);
					}while(connection.next());
					// The prefix text goes in front of the evaluations; with no rows the result is
					// just the prefix.
					eval = getEncuestasPrefijos(prospectos, getParameter("IdPrefijo")) + eval;
				}else{
					eval = getEncuestasPrefijos(prospectos, getParameter("IdPrefijo"));
				}
				// The connection is closed here and again below; on a query failure only the outer
				// close runs.
				connection.close();
			}catch(Exception e){
				registerError("getObservacionesCallCenter.ConnectionManaager", e);
			}

			if(observaciones.length() > 0){
			}
			// Field values are appended even when the evaluation query failed, so the result may
			// be prefix-less field text.
			eval += getProspectosCampos(prospectos);
			connection.close();
		}catch(Exception e){
			registerError("getObservacionesCallCenter", e);
		}
		return eval;
	}

	private String getEncuestasPrefijos(EncuestasProspectos prospectos, String idPrefijo){
		String s = "";
		String sentence
		= "select " +
				" * " +
				"from " +
				" sicopbdc.EncuestasPrefijos " +
				"Where " +
				" IdPrefijo = '" + escapeLiteral(idPrefijo) + "';";
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				if(connection.executeQuery(sentence) && connection.next()){
					do{
						// Only prefix PRF0000001 carries the product of interest after its name;
						// any other prefix yields "Name: , ". With several matching rows the last
						// one wins; with none the result is empty.
						if(connection.getString("IdPrefijo").equalsIgnoreCase("PRF0000001"))
							s = connection.getString("Nombre") + ": " + getProductoInteres(prospectos) + " , ";
						else s = connection.getString("Nombre") + ": " + ", ";
					}while(connection.next());
				}
			}catch(Exception e){
				connection.close();
				registerError("getEncuestasPrefijos.ConnectionManaager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("getEncuestasPrefijos", e);
		}	
		return s;
	}
	
	/**
	 * Copies each field linked to the question from the request parameter named after the field,
	 * upserting by IdDetalleEncuesta and IdCampo. Fields whose parameter is not valid are skipped.
	 * The return value is always false.
	 */
	protected boolean saveEncuestasProspectosCampos(String idDetalleEncuesta, String idPregunta){
		boolean b = false;
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				if(connection.executeQuery(
						"SELECT IdPregunta, a.IdCampo, Nombre FROM " + getDataBaseNameSource(true) + ".encuestaspreguntascampos a, " + getDataBaseNameSource() + ".encuestascampos b " +
								"where a.IdCampo = b.IdCampo And IdPregunta = '" + escapeLiteral(idPregunta) + "';")){
					while(connection.next()){
						EncuestasProspectosCampos campos = new EncuestasProspectosCampos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
						if(isValidParameter(connection.getString("Nombre"))){
							campos.addRow();
							campos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
							campos.setValue("IdCampo", connection.getString("IdCampo"));
							campos.setValue("Valor", getParameter(connection.getString("Nombre")));
							if(campos.searchById()){
								campos.update();
							}else{
								campos.insert();
							}
							// Runs once per saved field, so the rejection type or product row is
							// rewritten as many times as there are fields.
							setEncuestasProspectosCamposTiposDeRechazo(idDetalleEncuesta, idPregunta, connection.getString("IdCampo"));
						}
					}
				}
			}catch(Exception e){
				registerError("saveEncuestasProspectosCampos.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("saveEncuestasProspectosCampos", e);
		}
		return b;
	}
	
	private String getAutoInteres(EncuestasProspectos prospectos){
		boolean b = false;
		String s = "", idAuto;
		EncuestasProspectosCampos campos = new EncuestasProspectosCampos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		campos.addRow();
		campos.setValue("IdDetalleEncuesta", prospectos.getValue("IdDetalleEncuesta"));
		campos.setValue("IdCampo", "CMP02");
		b = campos.searchById();
		// Either branch ends with the prospect's own IdAuto, since the stored value is used only
		// when it equals it. If no row matched, the stored value is whatever campos holds after
		// the search.
		if(campos.getValue("Valor").equalsIgnoreCase(prospectos.getValue("IdAuto"))){
			idAuto = campos.getValue("Valor");
		}else{
			idAuto = prospectos.getValue("IdAuto");
		}
		
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				if(connection.executeQuery("Select Nombre From sicopbdc.Autos Where IdAuto = '" + escapeLiteral(idAuto) + "'")){
					while(connection.next()){
						s = connection.getString("Nombre");
					}
				}
			}catch(Exception e){
				registerError("getAutoInteres.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("getAutoInteres", e);
		}
		return s;
	}
	
	private String getProductoInteres(EncuestasProspectos prospectos){
		boolean b = false;
		String s = "", idProducto;
		EncuestasProspectosCampos campos = new EncuestasProspectosCampos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		campos.addRow();
		campos.setValue("IdDetalleEncuesta", prospectos.getValue("IdDetalleEncuesta"));
		campos.setValue("IdCampo", "CMPPR");
		b = campos.searchById();
		// A stored CMPPR value overrides the prospect's IdProducto unless it is empty; an empty
		// value falls back to the prospect's product.
		if(campos.getValue("Valor").equalsIgnoreCase(prospectos.getValue("IdProducto"))){
			idProducto = prospectos.getValue("IdProducto");
		}else{
			if(campos.getValue("Valor").length() > 0){
				idProducto = campos.getValue("Valor");
			}else{
				idProducto = prospectos.getValue("IdProducto");
			}
		}
		
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				if(connection.executeQuery(
						"select a.IdAuto, a.Nombre As Auto, b.IdProducto, b.Nombre As Producto from autos a, productos b where a.IdAuto =  b.IdAuto And b.IdProducto = '" + escapeLiteral(idProducto) + "'")){
					// If several rows match, the last one wins; with none the result is empty.
					while(connection.next()){
						s = "Auto: " + connection.getString("Auto") + " -  Producto: " + connection.getString("Producto");
					}
				}
			}catch(Exception e){
				registerError("getAutoInteres.ConnectionManager", e);
				connection.close();
			}
			connection.close();
		}catch(Exception e){
			registerError("getAutoInteres", e);
		}
		return s;
	}
	
	private String getProspectosCampos(EncuestasProspectos prospectos){
		String s = "";
		String sentence = "";
		sentence += "  Select ";
		sentence += "    IdDetalleEncuesta, a.IdCampo, Descripcion, Valor, concat(descripcion,': ', valor,' ') As Comentario";
		sentence += "  From ";
		sentence += "    " + getDataBaseNameSource(true) + ".encuestasprospectoscampos a, " + getDataBaseNameSource() + ".encuestascampos b ";
		sentence += "  Where ";
		sentence += "    a.IdCampo = b.idcampo and ";
		sentence += "    iddetalleencuesta = '" + escapeLiteral(prospectos.getValue("IdDetalleEncuesta")) + "' And";
		// CMP02 and CMP03 are left out of the field summary; the product of interest comes from
		// CMPPR through the prefix instead.
		sentence += "   a.IdCampo Not In ('CMP02','CMP03')";
		sentence += "";
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				if(connection.executeQuery(sentence)){
					while(connection.next()){
						// Each field's value goes through getValorCampo, which turns a stored id
						// into its name for the known field types and returns the raw value for
						// the rest.
						s += connection.getString("Descripcion") + ": " + getValorCampo(connection.getString("IdCampo"), connection.getString("Valor")) + ", ";
					}
				}
			}catch(Exception e){
				registerError("getProspectosCampos.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("getProspectosCampos", e);
		}
		return s ;
	}
	
	/**
	 * Sets Privacidad = 1 on the prospect. The return value is always false, whatever the update
	 * does.
	 */
	private boolean setEncuestasProspectosPrivacidad(String idDetalleEncuesta){
		boolean b = false;
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				connection.execute("Update " + getDataBaseNameSource(true) + ".encuestasprospectos Set Privacidad = 1 Where IdDetalleEncuesta = '" + escapeLiteral(idDetalleEncuesta) + "'; ");
			}catch(Exception e){
				registerError("setEncuestasProspectosPrivacidad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosPrivacidad", e);
		}
		
		return b;
	}
	
	// Adds 15 minutes to the requested consulta time and formats it as year-month-day hour:minute
	private String addConsultaMinutes(){
		String s = "";
		// GregorianCalendar months are zero-based, so the one-based ConsultaMonth parameter is
		// reduced by one here and raised by one again when formatting.
		GregorianCalendar calendar = new GregorianCalendar(getParameterInteger("ConsultaYear"), getParameterInteger("ConsultaMonth")-1, getParameterInteger("ConsultaDay"), getParameterInteger("ConsultaHour"), getParameterInteger("ConsultaMinute"));
		// Adding minutes rolls over hour, day, month and year; e.g. 2024-12-31 23:50 becomes
		// 2025-1-1 0:5. Fields are not zero-padded.
		calendar.add(Calendar.MINUTE, 15);
		s = calendar.get(Calendar.YEAR) + "-";
		s += (calendar.get(Calendar.MONTH) + 1) + "-";
		s += calendar.get(Calendar.DAY_OF_MONTH) + " ";
		s += calendar.get(Calendar.HOUR_OF_DAY) + ":";
		s += calendar.get(Calendar.MINUTE);
		
		return s;
	}
	
	/**
	 * A rejection type takes priority: when IdTipoDeRechazo is valid the product is not saved,
	 * even if given. The idPregunta and idCampo arguments are not used.
	 */
	private boolean setEncuestasProspectosCamposTiposDeRechazo(String idDetalleEncuesta, String idPregunta, String idCampo){
		boolean b = false;
		EncuestasProspectosCampos campos = new EncuestasProspectosCampos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		if(isValidParameter("IdTipoDeRechazo")){
			campos.addRow();
			campos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
			campos.setValue("IdCampo", "CMPTR");
			campos.setValue("Valor", getParameter("IdTipoDeRechazo"));
			if(campos.searchById()){
				campos.update();
			}else{
				campos.insert();
			}
		}else if(isValidParameter("IdProducto")){
			campos.addRow();
			campos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
			campos.setValue("IdCampo", "CMPPR");
			campos.setValue("Valor", getParameter("IdProducto"));
			if(campos.searchById()){
				campos.update();
			}else{
				campos.insert();
			}
		}
		return b;
	}
	
	private String getValorCampo(String idCampo, String val){
		String s = "";
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				if(connection.executeQuery(getSentenceValorCampo(idCampo, val))){
					while(connection.next()){
						s = connection.getString("Nombre");
					}
				}
			}catch(Exception e){
				registerError("getValorCampo.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("getValorCampo", e);
		}
		return s;
	}
	
	/**
	 * For unknown fields the value is selected back as a literal column so the caller can read
	 * Nombre the same way for every field.
	 */
	private String getSentenceValorCampo(String idCampo, String val){
		String s = "";
		if(idCampo.equalsIgnoreCase("CMP02"))
			s = " Select IdAuto, Nombre As Nombre From sicopbdc.autos where idauto = '" + escapeLiteral(val) + "';";
		else if(idCampo.equalsIgnoreCase("CMP03"))
			s = " Select IdProducto, Nombre As Nombre From sicopbdc.Productos where IdProducto = '" + escapeLiteral(val) + "';";
		else if(idCampo.equalsIgnoreCase("CMP12"))
			s = " select IdMotivoDeRechazo, Nombre from motivosderechazo where IdMotivoDeRechazo = '" + escapeLiteral(val) + "';";
		else if(idCampo.equalsIgnoreCase("CMPTR"))
			s = " select IdTipoDeRechazo, Nombre from tiposderechazo Where IdTipoDeRechazo = '" + escapeLiteral(val) + "';";
		else if(idCampo.equalsIgnoreCase("CMPPR"))
			s = " Select IdProducto, Nombre As Nombre From sicopbdc.Productos where IdProducto = '" + escapeLiteral(val) + "';";
		else s = "Select '" + escapeLiteral(val) + "'  As Nombre ";
		return s;
	}
	
	/**
	 * Doubles backslashes before doubling single quotes so the backslashes added for quotes are
	 * never doubled again; e.g. a\'b becomes a\\''b. Null comes back as null, which string
	 * concatenation writes into the SQL as the text null.
	 */
	private static String escapeLiteral(String value){
		if(value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	
	/**
	 * Uses a fixed sicopbdc connection instead of the page pools, so it can be static. All errors
	 * are swallowed and show only as a false result.
	 */
	private static boolean setAsignado(String idDetalleEncuesta, String idOperador){
		boolean b = false;
		try{
			ConnectionManager connection = new ConnectionManager("sicopbdc");
			try{
				if(connection.execute("Update sicopbdc.EncuestasProspectos Set Asignado = 1, IdCalificado = '" + escapeLiteral(idOperador) + "' Where IdDetalleEncuesta = '" + escapeLiteral(idDetalleEncuesta) + "';")){
					b = true;
				}
			}catch(Exception e){}
			connection.close();
		}catch(Exception e){}
		return b;
	}

	private boolean setEncuestasProductividad(String status, String Calidad, int total){
		boolean b = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				// Inserts by column position, so the value order must match the table's column
				// order.
				connection.execute("Insert Into sicopbdc.encuestasproductividad Values('" + escapeLiteral(getSessionValue("IdUsuario")) + "','" + escapeLiteral(status) + "','" + escapeLiteral(Calidad) + "'," + total + ",Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProductividad", e);
		}
		return b;
	}
	
	private boolean setEncuestasProspectosProductividad(String idDetalleEncuesta, int intento){
		boolean b = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				connection.execute("Insert Into sicopbdc.EncuestasProspectosProductividad Values('" + escapeLiteral(idDetalleEncuesta) + "'," + intento + ",'" + escapeLiteral(getSessionValue("IdUsuario")) + "','P',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return b;
	}
	
	private boolean setEncuestasProspectosBitacora(String idDetalleEncuesta, int intento){
		boolean b = false;
		try{
			// Writes to the dealer database table, while the BDC variant below writes the same row
			// to sicopbdc.
			ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
			try{
				connection.execute("Insert Into " + getDealerDatabase() + ".EncuestasProspectosBitacora Values('" + escapeLiteral(idDetalleEncuesta) + "'," + intento + ",'" + escapeLiteral(getSessionValue("IdUsuario")) + "','P',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return b;
	}
	
	private boolean setEncuestasProspectosBitacoraBDC(String idDetalleEncuesta, int intento){
		boolean b = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				connection.execute("Insert Into sicopbdc.EncuestasProspectosBitacora Values('" + escapeLiteral(idDetalleEncuesta) + "'," + intento + ",'" + escapeLiteral(getSessionValue("IdUsuario")) + "','P',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return b;
	}
	
	private boolean setEncuestasProspectosReprogramacionesBitacora(String idDetalleEncuesta, int intento, String status, String calidad, String consulta){
		boolean b = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				connection.execute("Insert Into sicopbdc.EncuestasProspectosReprogramacionesBitacora Values('" + escapeLiteral(idDetalleEncuesta) + "'," + intento + ",'" + escapeLiteral(getSessionValue("IdUsuario")) + "','R','" + escapeLiteral(status) + "','" +  escapeLiteral(calidad) + "','" + escapeLiteral(consulta) + "',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return b;
	}
	
	/**
	 * Its body is the same as setEncuestasProspectosReprogramacionesBitacora; both write to
	 * sicopbdc.
	 */
	private boolean setEncuestasProspectosReprogramacionesBitacoraBDC(String idDetalleEncuesta, int intento, String status, String calidad, String consulta){
		boolean b = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				connection.execute("Insert Into sicopbdc.EncuestasProspectosReprogramacionesBitacora Values('" + escapeLiteral(idDetalleEncuesta) + "'," + intento + ",'" + escapeLiteral(getSessionValue("IdUsuario")) + "','R','" + escapeLiteral(status) + "','" +  escapeLiteral(calidad) + "','" + escapeLiteral(consulta) + "',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return b;
	}
	
	/**
	 * True only when the consulta time is not in the future according to the database clock and
	 * attempts remain (intento < intentos). A query error counts as not valid.
	 */
	public boolean isValidHoraConsulta(String consulta, int intento, int intentos){
		boolean b = false, date = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				if(connection.executeQuery("Select case when  '" + escapeLiteral(consulta) + "' <= now() then 1 Else 0 End As isValidHoraConsulta;")
						&& connection.next()){
					date = connection.getString("isValidHoraConsulta").equalsIgnoreCase("1");
				}
			}catch(Exception e){
				registerError("isHoraValidaConsulta.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("isHoraValidaConsulta", e);
		}
		
		if(intento < intentos && date) b=true;
		else b = false;
		
		return b;
	}
	
	/**
	 * True when the survey is of type TE002, or when the prospect has another, non-TE002 survey
	 * with status PD or CN. The second query can only set true, never clear the first result.
	 */
	public boolean isValidEncuesta(String idProspecto, String idEncuesta, String consulta){
		boolean b = false;

		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				if(connection.executeQuery("Select IdTipoEncuesta From Encuestas Where IdEncuesta = '" + escapeLiteral(idEncuesta) + "';") && connection.next()){
					b = connection.getString("IdTipoEncuesta").equalsIgnoreCase("TE002");
				}			
				
				if(connection.executeQuery(
						"SELECT a.IdDetalleEncuesta, IdProspecto, a.Status, a.Calidad, b.IdTipoEncuesta, (TO_DAYS(a.consulta) - TO_DAYS('" + escapeLiteral(consulta) + "')) FROM sicopbdc.encuestasprospectos a, encuestas b " +
								"Where a.IdEncuesta = b.Idencuesta " +
								"And IdProspecto = '" + escapeLiteral(idProspecto) + "' " +
								"And IdTipoEncuesta Not In ('TE002') " +
								"And Status in ('PD','CN');") && connection.next()){
					b = true;
					
				}
			}catch(Exception e){
				registerError("isValidEncuesta.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("isValidEncuesta", e);
		}
		return b;
	}

}
