package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;

public class FormPage extends CALDEDEXCommonCodeUnified {




	/**
	 * Copies one prospect into the database that holds the given executive's data. The pool and
	 * database name come from that executive's server row, and campo names the result column that
	 * picks the pool. Returns true if a row with the same IdProspecto already exists there, or if
	 * the insert succeeds.
	 */
	protected boolean copyProspectoBDC( Prospectos prospecto, String IdEjecutivo, String campo) {
		boolean b= false;
		// getPoolConexion runs the same server query twice, once for the pool column and once for
		// the database name. If the executive has no server row, both values are empty strings.
		Prospectos prospectosbdc = new Prospectos(this.getDatasource(this.getPoolConexion(IdEjecutivo, campo)),
												  this.getPoolConexion(IdEjecutivo, "BaseDeDatos"));
		// addRow comes first so that setValue has a current row to write the IdProspecto key into
		// before the lookup.
		prospectosbdc.addRow();
		prospectosbdc.setValue("IdProspecto"	,prospecto.getValue("IdProspecto"));			
		// The lookup runs before the other fields are copied, so its result depends only on
		// IdProspecto. The setValue calls below still run on the row in either case.
		b = prospectosbdc.searchById();
		prospectosbdc.setValue("Nombre"			,prospecto.getValue("Nombre"));
		prospectosbdc.setValue("SegundoNombre"	,prospecto.getValue("SegundoNombre"));
		prospectosbdc.setValue("Paterno"		,prospecto.getValue("Paterno"));
		prospectosbdc.setValue("Materno"		,prospecto.getValue("Materno"));
		prospectosbdc.setValue("Genero"			,prospecto.getValue("Genero"));			
		prospectosbdc.setValue("FechaNacimiento"	,prospecto.getValue("FechaNacimiento"));		
		prospectosbdc.setValue("IdRangoEdad"	,prospecto.getValue("IdRangoEdad"));		
		prospectosbdc.setValue("IdPais"			,prospecto.getValue("IdPais"));			
		prospectosbdc.setValue("Calle"			,prospecto.getValue("Calle"));
		prospectosbdc.setValue("CalleNo"		,prospecto.getValue("CalleNo"));			
		prospectosbdc.setValue("CalleNoInt"		,prospecto.getValue("CalleNoInt"));		
		prospectosbdc.setValue("Colonia"		,prospecto.getValue("Colonia"));
		prospectosbdc.setValue("Municipio"		,prospecto.getValue("Municipio"));
		prospectosbdc.setValue("Ciudad"			,prospecto.getValue("Ciudad"));
		prospectosbdc.setValue("CP"				,prospecto.getValue("CP"));			
		prospectosbdc.setValue("Telefono1"		,prospecto.getValue("Telefono1"));
		prospectosbdc.setValue("Telefono2"		,prospecto.getValue("Telefono2"));
		prospectosbdc.setValue("Celular"		,prospecto.getValue("Celular"));
		prospectosbdc.setValue("Fax"			,prospecto.getValue("Fax"));			
		prospectosbdc.setValue("eMail"			,prospecto.getValue("eMail"));
		prospectosbdc.setValue("eMailEnvio"		,prospecto.getValue("eMailEnvio"));		
		prospectosbdc.setValue("IdVerifyEmailStatus",prospecto.getValue("IdVerifyEmailStatus"));		
		prospectosbdc.setValue("Empresa"		,prospecto.getValue("Empresa"));		
		prospectosbdc.setValue("IdPaisOficina"	,prospecto.getValue("IdPaisOficina"));			
		prospectosbdc.setValue("CalleOficina"	,prospecto.getValue("CalleOficina"));
		prospectosbdc.setValue("CalleNoOficina"	,prospecto.getValue("CalleNoOficina"));			
		prospectosbdc.setValue("CalleNoIntOficina",prospecto.getValue("CalleNoIntOficina"));		
		prospectosbdc.setValue("ColoniaOficina"	,prospecto.getValue("ColoniaOficina"));
		prospectosbdc.setValue("MunicipioOficina",prospecto.getValue("MunicipioOficina"));
		prospectosbdc.setValue("CiudadOficina"	,prospecto.getValue("CiudadOficina"));
		prospectosbdc.setValue("CPOficina"		,prospecto.getValue("CPOficina"));			
		prospectosbdc.setValue("Oficina1"		,prospecto.getValue("Oficina1"));
		prospectosbdc.setValue("Ext1"			,prospecto.getValue("Ext1"));
		prospectosbdc.setValue("Oficina2"		,prospecto.getValue("Oficina2"));
		prospectosbdc.setValue("Ext2"			,prospecto.getValue("Ext2"));
		prospectosbdc.setValue("FaxOficina"		,prospecto.getValue("FaxOficina"));			
		prospectosbdc.setValue("eMailOficina"	,prospecto.getValue("eMailOficina"));
		prospectosbdc.setValue("eMailOficinaEnvio",prospecto.getValue("eMailOficinaEnvio"));	
		prospectosbdc.setValue("IdVerifyEmailOficinaStatus",prospecto.getValue("IdVerifyEmailOficinaStatus"));		
		prospectosbdc.setValue("CURP"		,prospecto.getValue("CURP"));
		prospectosbdc.setValue("NombreFactura",prospecto.getValue("NombreFactura"));
		prospectosbdc.setValue("SegundoNombreFactura",prospecto.getValue("SegundoNombreFactura"));		
		prospectosbdc.setValue("PaternoFactura"	,prospecto.getValue("PaternoFactura"));			
		prospectosbdc.setValue("MaternoFactura"	,prospecto.getValue("MaternoFactura"));			
		prospectosbdc.setValue("RFC"		,prospecto.getValue("RFC"));
		prospectosbdc.setValue("IdTipoPersona",prospecto.getValue("IdTipoPersona"));
		prospectosbdc.setValue("RFCFacturacion"	,prospecto.getValue("RFCFacturacion"));			
		prospectosbdc.setValue("IdTipoPersonaFacturacion",prospecto.getValue("IdTipoPersonaFacturacion"));	
		prospectosbdc.setValue("IdPaisFacturacion",prospecto.getValue("IdPaisFacturacion"));		
		prospectosbdc.setValue("CalleFacturacion",prospecto.getValue("CalleFacturacion"));		
		prospectosbdc.setValue("CalleNoFacturacion",prospecto.getValue("CalleNoFacturacion"));	
		prospectosbdc.setValue("CalleNoIntFacturacion",prospecto.getValue("CalleNoIntFacturacion"));
		prospectosbdc.setValue("ColoniaFacturacion",prospecto.getValue("ColoniaFacturacion"));
		prospectosbdc.setValue("MunicipioFacturacion",prospecto.getValue("MunicipioFacturacion"));		
		prospectosbdc.setValue("CiudadFacturacion",prospecto.getValue("CiudadFacturacion"));		
		prospectosbdc.setValue("CPFacturacion"	,prospecto.getValue("CPFacturacion"));			
		prospectosbdc.setValue("Observaciones"	,prospecto.getValue("Observaciones"));			
		prospectosbdc.setValue("PrimerContacto"	,prospecto.getValue("PrimerContacto"));			
		prospectosbdc.setValue("IdAuto"		,prospecto.getValue("IdAuto"));
		prospectosbdc.setValue("IdProducto"		,prospecto.getValue("IdProducto"));
		prospectosbdc.setValue("Placas"			,prospecto.getValue("Placas"));
		prospectosbdc.setValue("IdColor"		,prospecto.getValue("IdColor"));
		prospectosbdc.setValue("Modelo"			,prospecto.getValue("Modelo"));		
		prospectosbdc.setValue("IdClaseFlota"	,prospecto.getValue("IdClaseFlota"));			
		prospectosbdc.setValue("IdTipoDeServicio",prospecto.getValue("IdTipoDeServicio"));	
		prospectosbdc.setValue("FlotaUnidades"	,prospecto.getValue("FlotaUnidades"));			
		prospectosbdc.setValue("FlotaManeja"	,prospecto.getValue("FlotaManeja"));			
		prospectosbdc.setValue("IdPlan"			,prospecto.getValue("IdPlan"));
		prospectosbdc.setValue("Contrato"		,prospecto.getValue("Contrato"));		
		prospectosbdc.setValue("Conoce"			,prospecto.getValue("Conoce"));
		prospectosbdc.setValue("Manejado"		,prospecto.getValue("Manejado"));		
		prospectosbdc.setValue("IdFuente"		,prospecto.getValue("IdFuente"));
		prospectosbdc.setValue("IdSubcampana"	,prospecto.getValue("IdSubcampana"));			
		prospectosbdc.setValue("IdEvento"		,prospecto.getValue("IdEvento"));
		prospectosbdc.setValue("IdStatus"		,prospecto.getValue("IdStatus"));
		prospectosbdc.setValue("IdTipoPrimerContacto",prospecto.getValue("IdTipoPrimerContacto"));	
		prospectosbdc.setValue("IdNivelDeInfluencia",prospecto.getValue("IdNivelDeInfluencia"));		
		prospectosbdc.setValue("IdTipoDeCierre"	,prospecto.getValue("IdTipoDeCierre"));			
		prospectosbdc.setValue("IdTipoDeCompra"	,prospecto.getValue("IdTipoDeCompra"));			
		prospectosbdc.setValue("IdTipoDeVenta"	,prospecto.getValue("IdTipoDeVenta"));			
		prospectosbdc.setValue("IdSector"		,prospecto.getValue("IdSector"));
		prospectosbdc.setValue("IdPuesto"		,prospecto.getValue("IdPuesto"));		
		prospectosbdc.setValue("IdEstadoCivil"	,prospecto.getValue("IdEstadoCivil"));			
		prospectosbdc.setValue("IdTitulo"		,prospecto.getValue("IdTitulo"));
		prospectosbdc.setValue("IdTratamiento"	,prospecto.getValue("IdTratamiento"));			
		prospectosbdc.setValue("IdPropietario"	,prospecto.getValue("IdPropietario"));			
		prospectosbdc.setValue("IdReasignado"	,prospecto.getValue("IdReasignado"));			
		prospectosbdc.setValue("IdReasignadoDe"	,prospecto.getValue("IdReasignadoDe"));		
		prospectosbdc.setValue("Referencia"		,prospecto.getValue("Referencia"));
		prospectosbdc.setValue("IdShift"		,prospecto.getValue("IdShift"));
		prospectosbdc.setValue("IdMarcaAnterior"	,prospecto.getValue("IdMarcaAnterior"));			
		prospectosbdc.setValue("IdAutoActual"	,prospecto.getValue("IdAutoActual"));			
		prospectosbdc.setValue("ModeloActual"	,prospecto.getValue("ModeloActual"));					
		prospectosbdc.setValue("IdProductoActual",prospecto.getValue("IdProductoActual"));		
		prospectosbdc.setValue("Valuacion"		,prospecto.getValue("Valuacion"));		
		prospectosbdc.setValue("Toma"			,prospecto.getValue("Toma"));
		prospectosbdc.setValue("Folio"			,prospecto.getValue("Folio"));
		prospectosbdc.setValue("IdCompartir"	,prospecto.getValue("IdCompartir"));			
		prospectosbdc.setValue("Piso"			,prospecto.getValue("Piso"));
		prospectosbdc.setValue("IdTipoDeQueja"	,prospecto.getValue("IdTipoDeQueja"));	
		prospectosbdc.setValue("Recepcion"		,prospecto.getValue("Recepcion"));		
		prospectosbdc.setValue("Recibido"		,prospecto.getValue("Recibido"));
		prospectosbdc.setValue("Demostracion"	,prospecto.getValue("Demostracion"));	
		prospectosbdc.setValue("Inactivo"		,prospecto.getValue("Inactivo"));
		prospectosbdc.setValue("FechaInactivo"	,prospecto.getValue("FechaInactivo"));	
		prospectosbdc.setValue("Pozo"			,prospecto.getValue("Pozo"));
		prospectosbdc.setValue("Activo"			,prospecto.getValue("Activo"));
		prospectosbdc.setValue("FechaPozo"		,prospecto.getValue("FechaPozo"));		
		prospectosbdc.setValue("Registro"		,prospecto.getValue("Registro"));		
		prospectosbdc.setValue("IdDistribuidor"	,prospecto.getValue("IdDistribuidor"));	
		prospectosbdc.setValue("AtendidoPor"	,prospecto.getValue("AtendidoPor"));		
		prospectosbdc.setValue("IdCreado"		,prospecto.getValue("IdCreado"));
		prospectosbdc.setValue("Modificado"		,prospecto.getValue("Modificado"));
		prospectosbdc.setValue("IdModificado"	,prospecto.getValue("IdModificado"));
		prospectosbdc.setValue("UltimoSeguimientoCumplido",prospecto.getValue("UltimoSeguimientoCumplido"));			
		prospectosbdc.setValue("Venta"			,prospecto.getValue("Venta"));
		prospectosbdc.setValue("Sincronizado"	,prospecto.getValue("Sincronizado"));	
		prospectosbdc.setValue("FechaFirmaContrato",prospecto.getValue("FechaFirmaContrato"));		
		prospectosbdc.setValue("FechaAdjudicacion",prospecto.getValue("FechaAdjudicacion"));		
		prospectosbdc.setValue("Privacidad"		,prospecto.getValue("Privacidad"));		
		prospectosbdc.setValue("Duplicado"		,prospecto.getValue("Duplicado"));		
		prospectosbdc.setValue("Lead"			,prospecto.getValue("Lead"));
		prospectosbdc.setValue("Mobile"		,prospecto.getValue("Mobile"));
		prospectosbdc.setValue("idStatusCredito",prospecto.getValue("idStatusCredito"));	
		prospectosbdc.setValue("Importante"		,prospecto.getValue("Importante"));		
		prospectosbdc.setValue("LeadEnviado"	,prospecto.getValue("LeadEnviado"));			
		prospectosbdc.setValue("Valuado"		,prospecto.getValue("Valuado"));
		prospectosbdc.setValue("IdStatusPedido"	,prospecto.getValue("IdStatusPedido"));	
		prospectosbdc.setValue("CheckFinalizado",prospecto.getValue("CheckFinalizado"));		
		prospectosbdc.setValue("Digital"		,prospecto.getValue("Digital"));	
		prospectosbdc.setValue("IdCompartido"	,prospecto.getValue("IdCompartido"));
		prospectosbdc.setValue("FechaCompartido",prospecto.getValue("FechaCompartido"));	
		prospectosbdc.setValue("IdOcupacion"	,prospecto.getValue("IdOcupacion"));	
		prospectosbdc.setValue("IdNivelSocioEconomico",prospecto.getValue("IdNivelSocioEconomico"));		
		prospectosbdc.setValue("telefonoPrincipal",prospecto.getValue("telefonoPrincipal"));
		prospectosbdc.setValue("emailPrincipal"		,prospecto.getValue("emailPrincipal"));	
		prospectosbdc.setValue("Ext3"			,prospecto.getValue("Ext3"));	
		prospectosbdc.setValue("Ext4"			,prospecto.getValue("Ext4"));
		prospectosbdc.setValue("Ext5"			,prospecto.getValue("Ext5"));	
		prospectosbdc.setValue("TelefonoTipo0"	,prospecto.getValue("TelefonoTipo0"));	
		prospectosbdc.setValue("TelefonoTipo1"	,prospecto.getValue("TelefonoTipo1"));	
		prospectosbdc.setValue("TelefonoTipo2"		,prospecto.getValue("TelefonoTipo2"));
		prospectosbdc.setValue("TelefonoTipo3"	,prospecto.getValue("TelefonoTipo3"));	
		prospectosbdc.setValue("TelefonoTipo4"	,prospecto.getValue("TelefonoTipo4"));	
		prospectosbdc.setValue("TipoDocumento"	,prospecto.getValue("TipoDocumento"));	
		prospectosbdc.setValue("Estado"			,prospecto.getValue("Estado"));
		prospectosbdc.setValue("EstadoOficina"	,prospecto.getValue("EstadoOficina"));	
		prospectosbdc.setValue("EstadoFacturacion",prospecto.getValue("EstadoFacturacion"));		
		prospectosbdc.setValue("TituloProspecto"	,prospecto.getValue("TituloProspecto"));
		prospectosbdc.setValue("TipoDocumentoFacturacion",prospecto.getValue("TipoDocumentoFacturacion"));	
		prospectosbdc.setValue("Bloqueado"			,prospecto.getValue("Bloqueado"));
		prospectosbdc.setValue("PrecioOfrecido"	,prospecto.getValue("PrecioOfrecido"));		
		// When a matching row already exists, nothing is written and true is still returned, so
		// the copied values on the matched row are never saved and a caller cannot tell an
		// existing row from a new insert.
		if(b) {
			// The same full-name test as the insert branch, with an empty body.
			if (prospecto.getValue("Nombre").length()> 0 && prospecto.getValue("Paterno").length()> 0 && prospecto.getValue("Materno").length()> 0){
			}
		}else {
			// only new prospects with full name are inserted
			if (prospecto.getValue("Nombre").length()> 0 && prospecto.getValue("Paterno").length()> 0 && prospecto.getValue("Materno").length()> 0){
				// The insert runs only when Nombre, Paterno and Materno are all non-empty. A
				// missing field whose getValue returns null would throw NullPointerException here
				// instead of skipping the insert.
				b = prospectosbdc.insert(false);
			}
		}
		return b;
	}

	/**
	 * Reads one column (campo) from the first row that the server query returns for the executive.
	 * The query runs on the BDC read-only pool. On no match, or on any exception, it returns an
	 * empty string and the exception goes to registerError.
	 */
	public String getPoolConexion(String IdEjecutivo, String campo) {
		String s = "";
		try {
			ConnectionManager connect = this.getConnectionManager(this.getDatasource(this.getBDCReadOnlyPoolName()));
			if (connect.executeQuery(this.getSentenceServidoresSICOPBDC(IdEjecutivo))) {
				if (connect.next()) {
					s = connect.getString(campo);
				}				
			}
			// On the success path the connection is closed here, after reading. If an exception is
			// thrown before this line, close is skipped.
			connect.close();			
		}catch(Exception e) {
			this.registerError("getPoolConexion", e);
		}
		return s;		
	}

	/**
	 * Builds the query that links an executive, through the user and database tables, to that
	 * database's server: its name, port, credentials and pool. The column aliases BaseDeDatos and
	 * Pool are the names callers pass as campo.
	 */
	public String getSentenceServidoresSICOPBDC(String IdEjecutivo) {
		// escape the value so it cannot break out of the SQL literal
		String idEjecutivoEscapado = escaparLiteralSQL(IdEjecutivo);
		String s = "";
		s+= " SELECT a.IdEjecutivo, ";
		s+= "    c.Nombre AS BaseDeDatos, ";
		s+= "    e.Nombre AS Servidor, ";
		s+= "    e.Puerto, ";
		s+= "    e.User, ";
		s+= "    e.Password, ";
		s+= "    e.PoolDeConexion AS Pool ";
		s+= " FROM ejecutivos a, ";
		s+= "    usuarios b, ";
		s+= "    basesdedatos c, ";
		s+= "    servidores e ";
		s+= " WHERE     a.idejecutivo = b.idusuario ";
		s+= "    AND b.IdBaseDeDatos = c.IdBaseDeDatos ";
		s+= "    AND c.IdServidor = e.IdServidor ";
		// The value goes inside single quotes, so it must be escaped first. A null IdEjecutivo
		// makes the string contain the text null.
		s+= "    AND a.IdEjecutivo = '" +idEjecutivoEscapado + "'; ";
		
		return s;
	}

	/**
	 * Doubles every backslash first, then doubles every single quote. In that order, a backslash
	 * added by the first replace can never pair with a quote from the second. For example, O'Hara
	 * becomes O''Hara and a\ becomes a\\. Null input returns null.
	 */
	private static String escaparLiteralSQL(String valor) {
		return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Calls the InterfaceBDC URL with the distributor and prospect ids added as query parameters.
	 * The values are not URL-encoded. The stored URL must already end with ? or &, because nothing
	 * is inserted before iddistribuidor. This method always returns false, whatever the request
	 * does.
	 */
	protected boolean interfacePTH(String idDistribuidor, String idProspecto) {
		boolean b = false;
		String url = this.getParametroDeSistema("InterfaceBDC", "URL");
		this.requestURL(url + "iddistribuidor=" + idDistribuidor + "&idprospecto=" + idProspecto);
		return b;
	}

	/**
	 * Runs only when the request parameter TipoAsignacion is 1, compared without regard to case.
	 * Otherwise nothing changes and false is returned. The returned value is the result of the
	 * update on the main prospect; the earlier asignarPropietario result is overwritten.
	 */
	protected boolean setEjecutivoxTipoAsignacion(Prospectos prospecto, String idDistribuidor, String idEjecutivo, String idCompartido, String titulo, String mensaje, String idTipoNegocio) {		
		boolean update = false;	
		if ("1".equalsIgnoreCase(this.getParameter("TipoAsignacion"))) {
			// The reference datasource and database point at the distributor's BDC before the
			// owner is assigned, so the assignment is resolved against that BDC.
			prospecto.setReferenceDataSource(this.getDatasource(this.getPoolNameBDC(idDistribuidor)));
			prospecto.setReferenceDatabase(this.getBaseDeDatosBDC(idDistribuidor));
			// The first three characters of idDistribuidor are passed as a separate argument. An
			// id shorter than three characters throws StringIndexOutOfBoundsException.
			update = prospecto.asignarPropietario(Prospectos.TipoDeAsignacion.Reloj, idDistribuidor.substring(0, 3), idDistribuidor, idTipoNegocio, true);
			prospecto.setValue("Digital", 1);
			prospecto.setValue("IdCompartido", idCompartido);
			prospecto.setValue("IdDistribuidor", idDistribuidor);
			// These values are set after asignarPropietario, so the IdPropietario it chose is
			// saved together with the digital-share flags in one update.
			prospecto.setValue("FechaCompartido", this.getCurrentSQLDateTime());				
			prospecto.getUpdateSentences();
			update = prospecto.update(false);	
			Prospectos prospectosB = new Prospectos(this.getDatasource(this.getPoolNameBDC(idDistribuidor)), this.getBaseDeDatosBDC(idDistribuidor));
			// Looks up the same prospect in the distributor's BDC database, with the id escaped
			// for the quoted literal. If it is found, only the owner, IdCompartido and Digital are
			// synced there. The result of that update is not checked.
			if (prospectosB.search("IdProspecto='" + escaparLiteralSQL(prospecto.getValue("IdProspecto")) + "'")) {
				prospectosB.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
				prospectosB.setValue("IdCompartido", prospecto.getValue("IdCompartido"));
				prospectosB.setValue("Digital", 1);
				prospectosB.getUpdateSentences();
				prospectosB.update(false);
			}else{
				// When the prospect is not in the BDC, control passes to the two-argument
				// overload. The value it returns is not used.
				this.setEjecutivoxTipoAsignacion(prospecto, idDistribuidor);
			}
		}
		return update;
	}	
}
