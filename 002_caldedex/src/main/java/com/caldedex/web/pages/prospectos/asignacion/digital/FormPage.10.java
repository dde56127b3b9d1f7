package com.caldedex.web.pages.prospectos.asignacion.digital;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Usuarios;

/**
 * Digital lead assignment: chooses the owner of a prospect, copies its data to the
 * distributor's database, and records the owning executive.
 */
public class FormPage extends CALDEDEXCommonCodeUnified {

	private String nombreEjecutivo = "";


	protected boolean setEjecutivoxTipoAsignacionAux(Prospectos prospecto, String idDistribuidor, String idEjecutivo, String idCompartido, String titulo, String mensaje, String idTipoNegocio) {
		boolean asignado;
		prospecto.setReferenceDataSource(getDatasource(getPoolNameBDC(idDistribuidor)));
		prospecto.setReferenceDatabase(getBaseDeDatosBDC(idDistribuidor));
		// The system-parameter lookups pass the BDC database name with its last three characters
		// cut off, e.g. "abcdef123" gives "abcdef". A name shorter than three characters throws
		// StringIndexOutOfBoundsException here.
		boolean esStellantis = "1".equals(getParametroDeSistema(getPoolNameBDC(idDistribuidor), getBaseDeDatosBDC(idDistribuidor), getBaseDeDatosBDC(idDistribuidor).substring(0, getBaseDeDatosBDC(idDistribuidor).length() - 3), "Habilitar", "Stellantis"));
		//se define el propietario a partir del auto del prospecto
		String paramAsignacionPAutos = getParametroDeSistema(getPoolNameBDC(idDistribuidor), getBaseDeDatosBDC(idDistribuidor), getBaseDeDatosBDC(idDistribuidor).substring(0, getBaseDeDatosBDC(idDistribuidor).length() - 3), "Habilitar", "AsignacionPorAuto");
		// Assignment by car takes precedence: when this flag is "1", the Stellantis and
		// brand-validation settings are not consulted for choosing the owner.
		if(paramAsignacionPAutos.equalsIgnoreCase("1")) {
			asignado = prospecto.asignarPropietarioAutos(prospecto.getValue("IdAuto"), idTipoNegocio);
		} else {
			// The multi-brand path runs when Stellantis is enabled or brand validation of
			// executives is on. Otherwise the plain Reloj path is used, keyed by the first three
			// characters of the distributor id.
			if((esStellantis) || (getParametroDeSistema(getPoolNameBDC(idDistribuidor), getBaseDeDatosBDC(idDistribuidor), getBaseDeDatosBDC(idDistribuidor).substring(0, getBaseDeDatosBDC(idDistribuidor).length() - 3), "Asignacion", "ValidaEjecutivosMarca").equalsIgnoreCase("1"))) {
				// The car is read from the source pool so that its IdMarca can drive the
				// brand-based assignment below.
				Autos autos = new Autos(getDatasource(getPoolNameSource()), "sicopdb");
				autos.addRow();
				autos.setValue("IdAuto", prospecto.getValue("IdAuto"));
				autos.searchById();
				// Stellantis mode and the segmentation brand must be set on the prospect before
				// asignarPropietario runs, since that call happens right after.
				prospecto.setStellantis(esStellantis);
				if(esStellantis) {
					prospecto.setMarcaSegmentacion(getMarcaSegmentacion(autos.getValue("IdMarca")));
				}
				asignado = prospecto.asignarPropietario(Prospectos.TipoDeAsignacion.RelojMultiMarca, autos.getValue("IdMarca"), idDistribuidor, getParameter("IdGrupo"), true);
			} else {
				// The distributor id must have at least three characters or substring throws.
				asignado = prospecto.asignarPropietario(Prospectos.TipoDeAsignacion.Reloj, idDistribuidor.substring(0, 3), idDistribuidor, idTipoNegocio, true);
			}	
		}
		// When no owner could be assigned, the distributor administrator, or failing that an
		// active profile-1 user, becomes the owner, so IdPropietario is filled in before the
		// update below.
		if(!asignado) {
			getPropietarioAdministradorAsignacion(prospecto, getPoolNameBDC(idDistribuidor), idDistribuidor, getBaseDeDatosBDC(idDistribuidor));
		}
		// The assignment date and added days are read after assignment, because the assignment
		// call is what sets them on the prospect.
		setFechaAsignacion(prospecto.getFechaAsignacion());
		setDiasSumados(prospecto.getDiasSumados());
		prospecto.setValue("Digital", 1);
		prospecto.setValue("IdCompartido", idCompartido);
		prospecto.setValue("IdDistribuidor", idDistribuidor);
		// An empty assignment date falls back to the current SQL date-time, so FechaCompartido is
		// always set.
		prospecto.setValue("FechaCompartido", getFechaAsignacion().isEmpty() ? getCurrentSQLDateTime() : getFechaAsignacion());
		// Update sentences are built only after all values are set. Moving this call earlier would
		// leave the later fields out of the update.
		prospecto.getUpdateSentences();
		prospecto.update(false);
		// The executive id is recorded after the update, so it matches the owner stored in the
		// source database.
		setIdEjecutivoAsignado(prospecto.getValue("IdPropietario"));
		// Guarda el prospecto en la base de datos del Distribuidor
		Prospectos prospectosB = new Prospectos(getDatasource(getPoolNameBDC(idDistribuidor)), getBaseDeDatosBDC(idDistribuidor));
		// If the prospect already exists in the distributor database, only the owner, sharing and
		// digital fields are synced. Otherwise the whole record is copied in as a new row.
		if(prospectosB.search("IdProspecto='" + escapeLiteral(prospecto.getValue("IdProspecto")) + "'")) {
			prospectosB.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
			prospectosB.setValue("IdCompartido", prospecto.getValue("IdCompartido"));
			prospectosB.setValue("Digital", 1);
			prospectosB.getUpdateSentences();
			prospectosB.update(false);
		} else {
			setEjecutivoxTipoAsignacion(prospecto, idDistribuidor); 
		}
		// This returns whether the normal assignment succeeded. A fallback owner set by the
		// administrator rule still returns false.
		return asignado;
	}

	
	/**
	 * Fallback owner: the distributor's IdAdministrador when present, otherwise the highest-id
	 * active user with IdPerfil 1 whose IdBaseDeDatos is the distributor id. It also loads the
	 * name of that executive into nombreEjecutivo. If no user matches, IdPropietario gets whatever
	 * usuarios.getValue returns for an empty result.
	 */
	private void getPropietarioAdministradorAsignacion(Prospectos prospecto, String poolName, String idDistribuidor, String baseDeDatos) {				
		Distribuidores distribuidores = new Distribuidores(getDatasource(poolName), "sicopdb");
		distribuidores.search("IdDistribuidor='" + escapeLiteral(idDistribuidor) + "'");
		// The administrator column is checked for emptiness, not absence, so a blank
		// IdAdministrador falls through to the user lookup.
		if(!distribuidores.isEmpty("IdAdministrador")) {
			prospecto.setValue("IdPropietario", distribuidores.getValue("IdAdministrador"));			
		} else {
			Usuarios usuarios = new Usuarios(getDatasource(poolName), "sicopdb");
			// Ordering by IdUsuario Desc with Limit 1 picks the most recently numbered matching
			// user when several qualify.
			usuarios.search("IdBaseDeDatos='" + escapeLiteral(idDistribuidor) + "' And Activo = 1 And IdPerfil = 1", "IdUsuario Desc Limit 1");
			prospecto.setValue("IdPropietario", usuarios.getValue("IdUsuario"));				
		}
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(poolName), baseDeDatos);
		// Executives are read from the distributor database (baseDeDatos), not from sicopdb where
		// the owner was chosen.
		ejecutivos.search("IdEjecutivo='" + escapeLiteral(prospecto.getValue("IdPropietario")) + "'");
		nombreEjecutivo = ejecutivos.getNombreCompleto();
	}

	/**
	 * Doubles backslashes and single quotes so the value can sit inside a single-quoted SQL
	 * literal. String.valueOf turns a null into the text "null" rather than failing, so a missing
	 * id searches for that text. Backslashes are escaped first; doing it after the quotes would
	 * not change quote handling but would leave a lone backslash free to escape the closing quote.
	 */
	private static String escapeLiteral(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	
	/**
	 * Inserts a full copy of the prospect into the distributor database under the same
	 * IdProspecto. The caller uses it only when no row with that id exists there, so calling it
	 * directly for an existing prospect may duplicate the row or collide on the key. Columns are
	 * copied by name; a column added to Prospectos must be added here, or the distributor copy
	 * will lack it.
	 */
	protected void setEjecutivoxTipoAsignacion(Prospectos prospecto, String idDistribuidor) {
		Prospectos prospectosB = new Prospectos(getDatasource(getPoolNameBDC(idDistribuidor)), getBaseDeDatosBDC(idDistribuidor));
		prospectosB.addRow();
		prospectosB.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
		prospectosB.setValue("Nombre", prospecto.getValue("Nombre"));
		prospectosB.setValue("SegundoNombre", prospecto.getValue("SegundoNombre"));
		prospectosB.setValue("Paterno", prospecto.getValue("Paterno"));
		prospectosB.setValue("Materno", prospecto.getValue("Materno"));
		prospectosB.setValue("Genero", prospecto.getValue("Genero"));
		prospectosB.setValue("FechaNacimiento", prospecto.getValue("FechaNacimiento"));
		prospectosB.setValue("IdRangoEdad", prospecto.getValue("IdRangoEdad"));
		prospectosB.setValue("IdPais", prospecto.getValue("IdPais"));
		prospectosB.setValue("Calle", prospecto.getValue("Calle"));
		prospectosB.setValue("CalleNo", prospecto.getValue("CalleNo"));
		prospectosB.setValue("CalleNoInt", prospecto.getValue("CalleNoInt"));
		prospectosB.setValue("Colonia", prospecto.getValue("Colonia"));
		prospectosB.setValue("Municipio", prospecto.getValue("Municipio"));
		prospectosB.setValue("Ciudad", prospecto.getValue("Ciudad"));
		prospectosB.setValue("CP", prospecto.getValue("CP"));
		prospectosB.setValue("Telefono1", prospecto.getValue("Telefono1"));
		prospectosB.setValue("Telefono2", prospecto.getValue("Telefono2"));
		prospectosB.setValue("Celular", prospecto.getValue("Celular"));
		prospectosB.setValue("Fax", prospecto.getValue("Fax"));
		prospectosB.setValue("eMail", prospecto.getValue("eMail"));
		prospectosB.setValue("eMailEnvio", prospecto.getValue("eMailEnvio"));
		prospectosB.setValue("IdVerifyEmailStatus", prospecto.getValue("IdVerifyEmailStatus"));
		prospectosB.setValue("Empresa", prospecto.getValue("Empresa"));
		prospectosB.setValue("IdPaisOficina", prospecto.getValue("IdPaisOficina"));
		prospectosB.setValue("CalleOficina", prospecto.getValue("CalleOficina"));
		prospectosB.setValue("CalleNoOficina", prospecto.getValue("CalleNoOficina"));
		prospectosB.setValue("CalleNoIntOficina", prospecto.getValue("CalleNoIntOficina"));
		prospectosB.setValue("ColoniaOficina", prospecto.getValue("ColoniaOficina"));
		prospectosB.setValue("MunicipioOficina", prospecto.getValue("MunicipioOficina"));
		prospectosB.setValue("CiudadOficina", prospecto.getValue("CiudadOficina"));
		prospectosB.setValue("CPOficina", prospecto.getValue("CPOficina"));
		prospectosB.setValue("Oficina1", prospecto.getValue("Oficina1"));
		prospectosB.setValue("Ext1", prospecto.getValue("Ext1"));
		prospectosB.setValue("Oficina2", prospecto.getValue("Oficina2"));
		prospectosB.setValue("Ext2", prospecto.getValue("Ext2"));
		prospectosB.setValue("FaxOficina", prospecto.getValue("FaxOficina"));
		prospectosB.setValue("eMailOficina", prospecto.getValue("eMailOficina"));
		prospectosB.setValue("eMailOficinaEnvio", prospecto.getValue("eMailOficinaEnvio"));
		prospectosB.setValue("IdVerifyEmailOficinaStatus", prospecto.getValue("IdVerifyEmailOficinaStatus"));
		prospectosB.setValue("CURP", prospecto.getValue("CURP"));
		prospectosB.setValue("NombreFactura", prospecto.getValue("NombreFactura"));
		prospectosB.setValue("SegundoNombreFactura", prospecto.getValue("SegundoNombreFactura"));
		prospectosB.setValue("PaternoFactura", prospecto.getValue("PaternoFactura"));
		prospectosB.setValue("MaternoFactura", prospecto.getValue("MaternoFactura"));
		prospectosB.setValue("RFC", prospecto.getValue("RFC"));
		prospectosB.setValue("IdTipoPersona", prospecto.getValue("IdTipoPersona"));
		prospectosB.setValue("RFCFacturacion", prospecto.getValue("RFCFacturacion"));
		prospectosB.setValue("IdTipoPersonaFacturacion", prospecto.getValue("IdTipoPersonaFacturacion"));
		prospectosB.setValue("IdPaisFacturacion", prospecto.getValue("IdPaisFacturacion"));
		prospectosB.setValue("CalleFacturacion", prospecto.getValue("CalleFacturacion"));
		prospectosB.setValue("CalleNoFacturacion", prospecto.getValue("CalleNoFacturacion"));
		prospectosB.setValue("CalleNoIntFacturacion", prospecto.getValue("CalleNoIntFacturacion"));
		prospectosB.setValue("ColoniaFacturacion", prospecto.getValue("ColoniaFacturacion"));
		prospectosB.setValue("MunicipioFacturacion", prospecto.getValue("MunicipioFacturacion"));
		prospectosB.setValue("CiudadFacturacion", prospecto.getValue("CiudadFacturacion"));
		prospectosB.setValue("CPFacturacion", prospecto.getValue("CPFacturacion"));
		prospectosB.setValue("Observaciones", prospecto.getValue("Observaciones"));
		prospectosB.setValue("PrimerContacto", prospecto.getValue("PrimerContacto"));
		prospectosB.setValue("IdAuto", prospecto.getValue("IdAuto"));
		prospectosB.setValue("IdProducto", prospecto.getValue("IdProducto"));
		prospectosB.setValue("Placas", prospecto.getValue("Placas"));
		prospectosB.setValue("IdColor", prospecto.getValue("IdColor"));
		prospectosB.setValue("Modelo", prospecto.getValue("Modelo"));
		prospectosB.setValue("IdClaseFlota", prospecto.getValue("IdClaseFlota"));
		prospectosB.setValue("IdTipoDeServicio", prospecto.getValue("IdTipoDeServicio"));
		prospectosB.setValue("FlotaUnidades", prospecto.getValue("FlotaUnidades"));
		prospectosB.setValue("FlotaManeja", prospecto.getValue("FlotaManeja"));
		prospectosB.setValue("IdPlan", prospecto.getValue("IdPlan"));
		prospectosB.setValue("Contrato", prospecto.getValue("Contrato"));
		prospectosB.setValue("Conoce", prospecto.getValue("Conoce"));
		prospectosB.setValue("Manejado", prospecto.getValue("Manejado"));
		prospectosB.setValue("IdFuente", prospecto.getValue("IdFuente"));
		prospectosB.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
		prospectosB.setValue("IdEvento", prospecto.getValue("IdEvento"));
		prospectosB.setValue("IdStatus", prospecto.getValue("IdStatus"));
		prospectosB.setValue("IdTipoPrimerContacto", prospecto.getValue("IdTipoPrimerContacto"));
		prospectosB.setValue("IdNivelDeInfluencia", prospecto.getValue("IdNivelDeInfluencia"));
		prospectosB.setValue("IdTipoDeCierre", prospecto.getValue("IdTipoDeCierre"));
		prospectosB.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
		prospectosB.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
		prospectosB.setValue("IdSector", prospecto.getValue("IdSector"));
		prospectosB.setValue("IdPuesto", prospecto.getValue("IdPuesto"));
		prospectosB.setValue("IdEstadoCivil", prospecto.getValue("IdEstadoCivil"));
		prospectosB.setValue("IdTitulo", prospecto.getValue("IdTitulo"));
		prospectosB.setValue("IdTratamiento", prospecto.getValue("IdTratamiento"));
		// The owner comes from the prospect after assignment. When this runs from
		// setEjecutivoxTipoAsignacionAux, it already holds the chosen or fallback owner.
		prospectosB.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
		prospectosB.setValue("IdReasignado", prospecto.getValue("IdReasignado"));
		prospectosB.setValue("IdReasignadoDe", prospecto.getValue("IdReasignadoDe"));
		prospectosB.setValue("Referencia", prospecto.getValue("Referencia"));
		prospectosB.setValue("IdShift", prospecto.getValue("IdShift"));
		prospectosB.setValue("IdMarcaAnterior", prospecto.getValue("IdMarcaAnterior"));
		prospectosB.setValue("IdAutoActual", prospecto.getValue("IdAutoActual"));
		prospectosB.setValue("ModeloActual", prospecto.getValue("ModeloActual"));
		prospectosB.setValue("IdProductoActual", prospecto.getValue("IdProductoActual"));
		prospectosB.setValue("Valuacion", prospecto.getValue("Valuacion"));
		prospectosB.setValue("Toma", prospecto.getValue("Toma"));
		prospectosB.setValue("Folio", prospecto.getValue("Folio"));
		prospectosB.setValue("IdCompartir", prospecto.getValue("IdCompartir"));
		prospectosB.setValue("Piso", prospecto.getValue("Piso"));
		prospectosB.setValue("IdTipoDeQueja", prospecto.getValue("IdTipoDeQueja"));
		prospectosB.setValue("Recepcion", prospecto.getValue("Recepcion"));
		prospectosB.setValue("Recibido", prospecto.getValue("Recibido"));
		prospectosB.setValue("Demostracion", prospecto.getValue("Demostracion"));
		prospectosB.setValue("Inactivo", prospecto.getValue("Inactivo"));
		prospectosB.setValue("FechaInactivo", prospecto.getValue("FechaInactivo"));
		prospectosB.setValue("Pozo", prospecto.getValue("Pozo"));
		prospectosB.setValue("Activo", prospecto.getValue("Activo"));
		prospectosB.setValue("FechaPozo", prospecto.getValue("FechaPozo"));
		prospectosB.setValue("Registro", prospecto.getValue("Registro"));
		prospectosB.setValue("IdDistribuidor", prospecto.getValue("IdDistribuidor"));
		prospectosB.setValue("AtendidoPor", prospecto.getValue("AtendidoPor"));
		prospectosB.setValue("IdCreado", prospecto.getValue("IdCreado"));
		prospectosB.setValue("Modificado", prospecto.getValue("Modificado"));
		prospectosB.setValue("IdModificado", prospecto.getValue("IdModificado"));
		prospectosB.setValue("UltimoSeguimientoCumplido", prospecto.getValue("UltimoSeguimientoCumplido"));
		prospectosB.setValue("Venta", prospecto.getValue("Venta"));
		prospectosB.setValue("Sincronizado", prospecto.getValue("Sincronizado"));
		prospectosB.setValue("FechaFirmaContrato", prospecto.getValue("FechaFirmaContrato"));
		prospectosB.setValue("FechaAdjudicacion", prospecto.getValue("FechaAdjudicacion"));
		prospectosB.setValue("Privacidad", prospecto.getValue("Privacidad"));
		prospectosB.setValue("Duplicado", prospecto.getValue("Duplicado"));
		prospectosB.setValue("Lead", prospecto.getValue("Lead"));
		prospectosB.setValue("Mobile", prospecto.getValue("Mobile"));
		prospectosB.setValue("idStatusCredito", prospecto.getValue("idStatusCredito"));
		prospectosB.setValue("Importante", prospecto.getValue("Importante"));
		prospectosB.setValue("LeadEnviado", prospecto.getValue("LeadEnviado"));
		prospectosB.setValue("Valuado", prospecto.getValue("Valuado"));
		prospectosB.setValue("IdStatusPedido", prospecto.getValue("IdStatusPedido"));
		prospectosB.setValue("CheckFinalizado", prospecto.getValue("CheckFinalizado"));
		// Digital, IdCompartido and FechaCompartido were set on the prospect just before its
		// update, so the copy carries the assignment values.
		prospectosB.setValue("Digital", prospecto.getValue("Digital"));
		prospectosB.setValue("IdCompartido", prospecto.getValue("IdCompartido"));
		prospectosB.setValue("FechaCompartido", prospecto.getValue("FechaCompartido"));
		prospectosB.setValue("IdOcupacion", prospecto.getValue("IdOcupacion"));
		prospectosB.setValue("IdNivelSocioEconomico", prospecto.getValue("IdNivelSocioEconomico"));
		prospectosB.setValue("telefonoPrincipal", prospecto.getValue("telefonoPrincipal"));
		prospectosB.setValue("emailPrincipal", prospecto.getValue("emailPrincipal"));
		prospectosB.setValue("Ext3", prospecto.getValue("Ext3"));
		prospectosB.setValue("Ext4", prospecto.getValue("Ext4"));
		prospectosB.setValue("Ext5", prospecto.getValue("Ext5"));
		prospectosB.setValue("TelefonoTipo0", prospecto.getValue("TelefonoTipo0"));
		prospectosB.setValue("TelefonoTipo1", prospecto.getValue("TelefonoTipo1"));
		prospectosB.setValue("TelefonoTipo2", prospecto.getValue("TelefonoTipo2"));
		prospectosB.setValue("TelefonoTipo3", prospecto.getValue("TelefonoTipo3"));
		prospectosB.setValue("TelefonoTipo4", prospecto.getValue("TelefonoTipo4"));
		prospectosB.setValue("TipoDocumento", prospecto.getValue("TipoDocumento"));
		prospectosB.setValue("Estado", prospecto.getValue("Estado"));
		prospectosB.setValue("EstadoOficina", prospecto.getValue("EstadoOficina"));
		prospectosB.setValue("EstadoFacturacion", prospecto.getValue("EstadoFacturacion"));
		prospectosB.setValue("TituloProspecto", prospecto.getValue("TituloProspecto"));
		prospectosB.setValue("TipoDocumentoFacturacion", prospecto.getValue("TipoDocumentoFacturacion"));
		prospectosB.setValue("Bloqueado", prospecto.getValue("Bloqueado"));
		prospectosB.setValue("PrecioOfrecido", prospecto.getValue("PrecioOfrecido"));
		prospectosB.setValue("Telefono1Valido", prospecto.getValue("Telefono1Valido"));
		prospectosB.setValue("Telefono2Valido", prospecto.getValue("Telefono2Valido"));
		prospectosB.setValue("Oficina1Valido", prospecto.getValue("Oficina1Valido"));
		prospectosB.setValue("Oficina2Valido", prospecto.getValue("Oficina2Valido"));
		prospectosB.setValue("CelularValido", prospecto.getValue("CelularValido"));
		prospectosB.setValue("EmailValido", prospecto.getValue("EmailValido"));
		prospectosB.setValue("EmailOficinaValido", prospecto.getValue("EmailOficinaValido"));
		prospectosB.setValue("Asignado", prospecto.getValue("Asignado"));
		prospectosB.insert();											
	}
}
