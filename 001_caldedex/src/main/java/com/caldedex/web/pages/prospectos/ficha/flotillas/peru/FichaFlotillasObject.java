/*
 * Loads one prospect's fleet profile from two database schemas into public string fields. The
 * profile row comes from the distributor schema, and its catalog ids are then turned into display
 * names by one lookup query each against the brand schema. The fleet-type and industry data come
 * last, from two more distributor tables. One ConnectionManager is shared as a single cursor, so
 * each lookup's result must be read before the next query replaces it.
 */
package com.caldedex.web.pages.prospectos.ficha.flotillas.peru;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.Serializable;

/**
 * A Serializable bag of public mutable strings with no constructor logic, so every value is set by
 * loadData or by callers writing the fields directly. Each Id field holds a raw catalog key, and
 * the paired name field holds the text resolved for it. The name fields start as "" so that they
 * are never null when no catalog row matches.
 */
public class FichaFlotillasObject implements Serializable {

	/**
	 * Copied as-is from the fichaflotillas row and left null when the prospect has no such row.
	 */
	public String IdFichaFlotilla;
	public String IdProspecto;
	public String Fax;
	public String Web;
	public String NoEmpleado;
	public String Canal;
	public String GrupoEconomico;
	public String DescripcionEmpresa;
	public String IdTituloPersonaFlotilla;
	/**
	 * Stays "" unless the titulopersonaflotilla lookup finds a row for IdTituloPersonaFlotilla.
	 */
	public String TituloPersona = "";
	public String NombreDecisoria;
	public String ApellidoDecisoria;
	public String PuestoDecisoria;
	public String IdPapelNegociacionFlotilla;
	public String PapelNegociacion = "";
	public String TelefonoContacto;
	public String FaxContacto;
	public String CelularContacto;
	public String EmailContacto;
	public String Email2Contacto;
	public String ProveedorRS;
	public String NumeroTecnico;
	public String TotalGastosReparacion;
	public String TotalGastosRecambios;

	/**
	 * Passenger-fleet block: each Id field is read from the profile row, and the matching name
	 * field is filled from the catalog table that shares its name.
	 */
	public String TamanioFlotaPasajeros;
	public String IdRenovacionAniosFlotillaPasajeros;
	public String RenovacionAniosPasajeros = "";
	public String IdRenovacionKmsFlotillaPasajeros;
	public String RenovacionKmsPasajeros = "";
	public String IdCombustibleFlotillaPasajeros;
	public String CombustiblePasajeros = "";
	public String IdModalidadCompraFlotillaPasajeros;
	public String ModalidadCompraPasajeros = "";
	public String IdAcuerdoFabricanteFlotillaPasajeros;
	public String AcuerdoFabricantePasajeros = "";
	public String IdExpiracionMesFlotillaPasajeros;
	public String IdExpiracionAnioFlotillaPasajeros;
	/**
	 * Built from two lookups, a month name plus a space and then a year name. With month "M" and
	 * year "Y" it becomes "M Y". If only the month row exists it keeps a trailing space, and if
	 * only the year row exists there is no leading space.
	 */
	public String ExpiracionPasajeros = "";
	public String PoliticaExclusionPasajeros;
	public String IdRazonCompraFlotillaPasajeros;
	public String RazonCompraPasajeros = "";
	public String IdVehiculosUsadosFlotillaPasajeros;
	public String VehiculosUsadosPasajeros = "";

	/**
	 * Commercial-fleet block, resolved against the same catalog tables as the passenger block but
	 * with these Id values.
	 */
	public String TamanioFlotaComerciales;
	public String IdRenovacionAniosFlotillaComerciales;
	public String RenovacionAniosComerciales = "";
	public String IdRenovacionKmsFlotillaComerciales;
	public String RenovacionKmsComerciales = "";
	public String IdCombustibleFlotillaComerciales;
	public String CombustibleComerciales = "";
	public String IdModalidadCompraFlotillaComerciales;
	public String ModalidadCompraComerciales = "";
	public String IdAcuerdoFabricanteFlotillaComerciales;
	public String AcuerdoFabricanteComerciales = "";
	public String IdExpiracionMesFlotillaComerciales;
	public String IdExpiracionAnioFlotillaComerciales;
	public String ExpiracionComerciales = "";
	public String PoliticaExclusionComerciales;
	public String IdRazonCompraFlotillaComerciales;
	public String RazonCompraComerciales = "";
	public String IdVehiculosUsadosFlotillaComerciales;
	public String VehiculosUsadosComerciales = "";

	public String InformacionAdicional;

	/**
	 * Filled after the profile and its catalog names, by getDatosFlotilla from flotillas and by
	 * getTipoProspectosFlotillas from prospectosflotillas.
	 */
	public String IdFlota;
	public String TipoFlota;
	public String IdSectorIndustria;
	public String SectorIndustria;
	public String IdTipoRepresentacion;
	public String TipoRepresentacion;

	/**
	 * Reads the profile row from distribuidor.fichaflotillas, then resolves each catalog id
	 * against tables in the marca schema, then loads fleet type and industry. The profile must be
	 * read first because every later lookup uses the id fields it sets. Any exception ends the
	 * sequence: the stack trace is printed, fields set so far keep their values, and the rest stay
	 * at their defaults. Only the first matching row of each query is used.
	 */
	public void loadData(String idProspecto, ConnectionManager command, String marca, String distribuidor) {
		try {
			// llena el objeto con los datos de la ficha flotilla
			if (command.executeQuery(getSentenceFichaFlotilla(distribuidor, idProspecto)))
				if (command.next()) {
					// Column labels must match the aliases in getSentenceFichaFlotilla; the select
					// list and these reads have to be kept in step.
					IdFichaFlotilla = command.getString("IdFichaFlotilla");
					IdProspecto = command.getString("IdProspecto");
					Fax = command.getString("Fax");
					Web = command.getString("Web");
					NoEmpleado = command.getString("NoEmpleado");
					Canal = command.getString("Canal");
					GrupoEconomico = command.getString("GrupoEconomico");
					DescripcionEmpresa = command.getString("DescripcionEmpresa");
					IdTituloPersonaFlotilla = command.getString("IdTituloPersonaFlotilla");
					NombreDecisoria = command.getString("NombreDecisoria");
					ApellidoDecisoria = command.getString("ApellidoDecisoria");
					PuestoDecisoria = command.getString("PuestoDecisoria");
					IdPapelNegociacionFlotilla = command.getString("IdPapelNegociacionFlotilla");
					TelefonoContacto = command.getString("TelefonoContacto");
					FaxContacto = command.getString("FaxContacto");
					CelularContacto = command.getString("CelularContacto");
					EmailContacto = command.getString("EmailContacto");
					Email2Contacto = command.getString("Email2Contacto");
					ProveedorRS = command.getString("ProveedorRS");
					NumeroTecnico = command.getString("NumeroTecnico");
					TotalGastosReparacion = command.getString("TotalGastosReparacion");
					TotalGastosRecambios = command.getString("TotalGastosRecambios");

					TamanioFlotaPasajeros = command.getString("TamanioFlotaPasajeros");
					IdRenovacionAniosFlotillaPasajeros = command.getString("IdRenovacionAniosFlotillaPasajeros");
					IdRenovacionKmsFlotillaPasajeros = command.getString("IdRenovacionKmsFlotillaPasajeros");
					IdCombustibleFlotillaPasajeros = command.getString("IdCombustibleFlotillaPasajeros");
					IdModalidadCompraFlotillaPasajeros = command.getString("IdModalidadCompraFlotillaPasajeros");
					IdAcuerdoFabricanteFlotillaPasajeros = command.getString("IdAcuerdoFabricanteFlotillaPasajeros");
					IdExpiracionMesFlotillaPasajeros = command.getString("IdExpiracionMesFlotillaPasajeros");
					IdExpiracionAnioFlotillaPasajeros = command.getString("IdExpiracionAnioFlotillaPasajeros");
					PoliticaExclusionPasajeros = command.getString("PoliticaExclusionPasajeros");
					IdRazonCompraFlotillaPasajeros = command.getString("IdRazonCompraFlotillaPasajeros");
					IdVehiculosUsadosFlotillaPasajeros = command.getString("IdVehiculosUsadosFlotillaPasajeros");

					TamanioFlotaComerciales = command.getString("TamanioFlotaComerciales");
					IdRenovacionAniosFlotillaComerciales = command.getString("IdRenovacionAniosFlotillaComerciales");
					IdRenovacionKmsFlotillaComerciales = command.getString("IdRenovacionKmsFlotillaComerciales");
					IdCombustibleFlotillaComerciales = command.getString("IdCombustibleFlotillaComerciales");
					IdModalidadCompraFlotillaComerciales = command.getString("IdModalidadCompraFlotillaComerciales");
					IdAcuerdoFabricanteFlotillaComerciales = command.getString("IdAcuerdoFabricanteFlotillaComerciales");
					IdExpiracionMesFlotillaComerciales = command.getString("IdExpiracionMesFlotillaComerciales");
					IdExpiracionAnioFlotillaComerciales = command.getString("IdExpiracionAnioFlotillaComerciales");
					PoliticaExclusionComerciales = command.getString("PoliticaExclusionComerciales");
					IdRazonCompraFlotillaComerciales = command.getString("IdRazonCompraFlotillaComerciales");
					IdVehiculosUsadosFlotillaComerciales = command.getString("IdVehiculosUsadosFlotillaComerciales");

					InformacionAdicional = command.getString("InformacionAdicional");
				}
			// obtiene los datos de la tabla maestra titulopersonaflotilla
			if (command.executeQuery("SELECT IdTituloPersonaFlotilla, Nombre FROM " + marca
					+ ".titulopersonaflotilla WHERE IdTituloPersonaFlotilla = '" + escapeSql(IdTituloPersonaFlotilla) + "'"))
				if (command.next()) {
					// If the profile query found no row, IdTituloPersonaFlotilla is null. Java
					// concatenation then writes the literal text null inside the quotes, so a name
					// is found only if some id equals that text.
					TituloPersona = command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra papelnegociacionflotilla
			if (command.executeQuery("SELECT IdPapelNegociacionFlotilla, Nombre FROM " + marca
					+ ".papelnegociacionflotilla WHERE IdPapelNegociacionFlotilla = '" + escapeSql(IdPapelNegociacionFlotilla)
					+ "'"))
				if (command.next()) {
					// Only the Nombre column is read. The selected id column is not used.
					PapelNegociacion = command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra renovacionaniosflotilla
			if (command.executeQuery("SELECT IdRenovacionAniosFlotilla, Nombre FROM " + marca
					+ ".renovacionaniosflotilla WHERE IdRenovacionAniosFlotilla = '"
					+ escapeSql(IdRenovacionAniosFlotillaPasajeros) + "'"))
				if (command.next()) {
					RenovacionAniosPasajeros = command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra renovacionkmsflotilla
			if (command.executeQuery("SELECT IdRenovacionKmsFlotilla, Nombre FROM " + marca
					+ ".renovacionkmsflotilla WHERE IdRenovacionKmsFlotilla = '" + escapeSql(IdRenovacionKmsFlotillaPasajeros)
					+ "'"))
				if (command.next()) {
					RenovacionKmsPasajeros = command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra combustibleflotilla
			if (command
					.executeQuery("SELECT IdCombustibleFlotilla, Nombre FROM " + marca + ".combustibleflotilla WHERE IdCombustibleFlotilla = '"
							+ escapeSql(IdCombustibleFlotillaPasajeros) + "'"))
				if (command.next()) {
					CombustiblePasajeros = command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra modalidadcompraflotilla
			if (command.executeQuery("SELECT IdModalidadCompraFlotilla, Nombre FROM " + marca
					+ ".modalidadcompraflotilla WHERE IdModalidadCompraFlotilla = '"
					+ escapeSql(IdModalidadCompraFlotillaPasajeros) + "'"))
				if (command.next()) {
					ModalidadCompraPasajeros = command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra acuerdofabricanteflotilla
			if (command.executeQuery("SELECT IdAcuerdoFabricanteFlotilla, Nombre FROM " + marca
					+ ".acuerdofabricanteflotilla WHERE IdAcuerdoFabricanteFlotilla = '"
					+ escapeSql(IdAcuerdoFabricanteFlotillaPasajeros) + "'"))
				if (command.next()) {
					AcuerdoFabricantePasajeros = command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra expiracionmesflotilla
			if (command.executeQuery("SELECT IdExpiracionMesFlotilla, Nombre FROM " + marca
					+ ".expiracionmesflotilla WHERE IdExpiracionMesFlotilla = '" + escapeSql(IdExpiracionMesFlotillaPasajeros)
					+ "'"))
				if (command.next()) {
					// The space is added here so that the year lookup below can append straight
					// onto the month.
					ExpiracionPasajeros = command.getString("Nombre") + " ";
				}
			// obtiene los datos de la tabla maestra expiracionanioflotilla
			if (command.executeQuery("SELECT IdExpiracionAnioFlotilla, Nombre FROM " + marca
					+ ".expiracionanioflotilla WHERE IdExpiracionAnioFlotilla = '" + escapeSql(IdExpiracionAnioFlotillaPasajeros)
					+ "'"))
				if (command.next()) {
					// Appends rather than assigns. Reordering this query ahead of the month lookup
					// would make the month assignment overwrite the year.
					ExpiracionPasajeros += command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra razoncompraflotilla
			if (command.executeQuery("SELECT IdRazonCompraFlotilla, Nombre FROM " + marca
					+ ".razoncompraflotilla WHERE IdRazonCompraFlotilla = '" + escapeSql(IdRazonCompraFlotillaPasajeros) + "'"))
				if (command.next()) {
					RazonCompraPasajeros = command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra vehiculosusadosflotilla
			if (command.executeQuery("SELECT IdVehiculosUsadosFlotilla, Nombre FROM " + marca
					+ ".vehiculosusadosflotilla WHERE IdVehiculosUsadosFlotilla = '"
					+ escapeSql(IdVehiculosUsadosFlotillaPasajeros) + "'"))
				if (command.next()) {
					VehiculosUsadosPasajeros = command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra renovacionaniosflotilla
			if (command.executeQuery("SELECT IdRenovacionAniosFlotilla, Nombre FROM " + marca
					+ ".renovacionaniosflotilla WHERE IdRenovacionAniosFlotilla = '"
					+ escapeSql(IdRenovacionAniosFlotillaComerciales) + "'"))
				if (command.next()) {
					// The commercial lookups repeat the passenger ones against the same tables, so
					// a change to a catalog query must be made in both places.
					RenovacionAniosComerciales = command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra renovacionkmsflotilla
			if (command.executeQuery("SELECT IdRenovacionKmsFlotilla, Nombre FROM " + marca
					+ ".renovacionkmsflotilla WHERE IdRenovacionKmsFlotilla = '"
					+ escapeSql(IdRenovacionKmsFlotillaComerciales) + "'"))
				if (command.next()) {
					RenovacionKmsComerciales = command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra combustibleflotilla
			if (command.executeQuery("SELECT IdCombustibleFlotilla, Nombre FROM " + marca
					+ ".combustibleflotilla WHERE IdCombustibleFlotilla = '" + escapeSql(IdCombustibleFlotillaComerciales) + "'"))
				if (command.next()) {
					CombustibleComerciales = command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra modalidadcompraflotilla
			if (command.executeQuery("SELECT IdModalidadCompraFlotilla, Nombre FROM " + marca
					+ ".modalidadcompraflotilla WHERE IdModalidadCompraFlotilla = '"
					+ escapeSql(IdModalidadCompraFlotillaComerciales) + "'"))
				if (command.next()) {
					ModalidadCompraComerciales = command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra acuerdofabricanteflotilla
			if (command.executeQuery("SELECT IdAcuerdoFabricanteFlotilla, Nombre FROM " + marca
					+ ".acuerdofabricanteflotilla WHERE IdAcuerdoFabricanteFlotilla = '"
					+ escapeSql(IdAcuerdoFabricanteFlotillaComerciales) + "'"))
				if (command.next()) {
					AcuerdoFabricanteComerciales = command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra expiracionmesflotilla
			if (command.executeQuery("SELECT IdExpiracionMesFlotilla, Nombre FROM " + marca
					+ ".expiracionmesflotilla WHERE IdExpiracionMesFlotilla = '" + escapeSql(IdExpiracionMesFlotillaComerciales)
					+ "'"))
				if (command.next()) {
					// Same month-then-year composition as for passengers, with the same
					// trailing-space behaviour when the year is missing.
					ExpiracionComerciales = command.getString("Nombre") + " ";
				}
			// obtiene los datos de la tabla maestra expiracionanioflotilla
			if (command.executeQuery("SELECT IdExpiracionAnioFlotilla, Nombre FROM " + marca
					+ ".expiracionanioflotilla WHERE IdExpiracionAnioFlotilla = '" + escapeSql(IdExpiracionAnioFlotillaComerciales)
					+ "'"))
				if (command.next()) {
					ExpiracionComerciales += command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra razoncompraflotilla
			if (command.executeQuery("SELECT IdRazonCompraFlotilla, Nombre FROM " + marca
					+ ".razoncompraflotilla WHERE IdRazonCompraFlotilla = '" + escapeSql(IdRazonCompraFlotillaComerciales) + "'"))
				if (command.next()) {
					RazonCompraComerciales = command.getString("Nombre");
				}
			// obtiene los datos de la tabla maestra vehiculosusadosflotilla
			if (command.executeQuery("SELECT IdVehiculosUsadosFlotilla, Nombre FROM " + marca
					+ ".vehiculosusadosflotilla WHERE IdVehiculosUsadosFlotilla = '"
					+ escapeSql(IdVehiculosUsadosFlotillaComerciales) + "'"))
				if (command.next()) {
					VehiculosUsadosComerciales = command.getString("Nombre");
				}
			// Runs only if none of the lookups above threw an exception, because it sits inside
			// the same try block.
			getDatosFlotilla(idProspecto, command, distribuidor);
			getTipoProspectosFlotillas(idProspecto, command, marca, distribuidor);
		} catch (Exception ex) {
			// Failures are printed and swallowed, so callers get a partly filled object and no
			// signal that loading stopped early.
			ex.printStackTrace();
		}
		// Placed after the catch, so close is called on command whether or not a query threw, and
		// the caller should not use command for further queries afterwards.
		command.close();
	}

	// escapa comillas y diagonales invertidas para incluir el valor dentro de una cadena SQL
	private String escapeSql(String value) {
		// Null is passed through unchanged, and the string concatenation that follows renders it
		// as the text null.
		if (value == null)
			return null;
		// Doubles each backslash and then each single quote. For example, d'x becomes d''x and a\b
		// becomes a\\b, so the value cannot end the quoted literal early.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	private String getSentenceFichaFlotilla(String distribuidor, String idProspecto) {
		// Builds the profile query for the distributor schema. Only idProspecto is escaped; the
		// schema name is inserted as given. The trailing semicolon is part of the string sent to
		// executeQuery.
		return
			"SELECT  "
				+ "    a.IdFichaFlotilla, "
				+ "    a.IdProspecto, "
				+ "    a.Fax, "
				+ "    a.Web, "
				+ "    a.NoEmpleado, "
				+ "    a.Canal, "
				+ "    a.GrupoEconomico, "
				+ "    a.DescripcionEmpresa, "
				+ "    a.IdTituloPersonaFlotilla, "
				+ "    a.NombreDecisoria, "
				+ "    a.ApellidoDecisoria, "
				+ "    a.PuestoDecisoria, "
				+ "    a.IdPapelNegociacionFlotilla, "
				+ "    a.TelefonoContacto, "
				+ "    a.FaxContacto, "
				+ "    a.CelularContacto, "
				+ "    a.EmailContacto, "
				+ "    a.Email2Contacto, "
				+ "    a.ProveedorRS, "
				+ "    a.NumeroTecnico, "
				+ "    a.TotalGastosReparacion, "
				+ "    a.TotalGastosRecambios, "
				+ "    a.TamanioFlotaPasajeros, "
				+ "    a.IdRenovacionAniosFlotillaPasajeros, "
				+ "    a.IdRenovacionKmsFlotillaPasajeros, "
				+ "    a.IdCombustibleFlotillaPasajeros, "
				+ "    a.IdModalidadCompraFlotillaPasajeros, "
				+ "    a.IdAcuerdoFabricanteFlotillaPasajeros, "
				+ "    a.IdExpiracionMesFlotillaPasajeros, "
				+ "    a.IdExpiracionAnioFlotillaPasajeros, "
				+ "    a.PoliticaExclusionPasajeros, "
				+ "    a.IdRazonCompraFlotillaPasajeros, "
				+ "    a.IdVehiculosUsadosFlotillaPasajeros, "
				+ "    a.TamanioFlotaComerciales, "
				+ "    a.IdRenovacionAniosFlotillaComerciales, "
				+ "    a.IdRenovacionKmsFlotillaComerciales, "
				+ "    a.IdCombustibleFlotillaComerciales, "
				+ "    a.IdModalidadCompraFlotillaComerciales, "
				+ "    a.IdAcuerdoFabricanteFlotillaComerciales, "
				+ "    a.IdExpiracionMesFlotillaComerciales, "
				+ "    a.IdExpiracionAnioFlotillaComerciales, "
				+ "    a.PoliticaExclusionComerciales, "
				+ "    a.IdRazonCompraFlotillaComerciales, "
				+ "    a.IdVehiculosUsadosFlotillaComerciales, "
				+ "    a.InformacionAdicional "
				+ "FROM     "
				+ distribuidor
				+ ".fichaflotillas a "
				+ "WHERE "
				+ "\ta.IdProspecto = '"
				+ escapeSql(idProspecto)
				+ "'; ";
	}

	/**
	 * Sets IdFlota and TipoFlota from the first flotillas row for the prospect. If no row exists,
	 * both stay null, since the lookup has no else branch.
	 */
	private void getDatosFlotilla(String idProspecto, ConnectionManager command, String distribuidor) {
		if (command.executeQuery("SELECT IdFlotilla, Tipo FROM " + distribuidor + ".flotillas WHERE IdProspecto = '" + escapeSql(idProspecto) + "'")) {
			if (command.next()) {
				IdFlota = command.getString("IdFlotilla");
				// The Tipo column is a string of digit codes and is passed whole for decoding. A
				// null Tipo would throw NullPointerException inside getTipoFlotilla, which reaches
				// loadData's catch and skips getTipoProspectosFlotillas.
				TipoFlota = getTipoFlotilla(command.getString("Tipo"));
			}
		}
	}

	// convierte los codigos de tipo (1, 2, 3) en sus nombres separados por comas
	private String getTipoFlotilla(String tipo) {
		// For example, "13" yields "Ejecutiva, Comercial" and "2" yields "Carga". An empty string
		// yields "".
		String resultado = "";
		// Each character is tested on its own, so multi-digit codes are not supported and a
		// repeated digit repeats its name.
		for (int i = 0; i < tipo.length(); i++) {
			if (tipo.charAt(i) == '1')
				resultado += "Ejecutiva";
			if (tipo.charAt(i) == '2')
				resultado += "Carga";
			if (tipo.charAt(i) == '3')
				resultado += "Comercial";
			// The separator follows every character except the last, whether or not that character
			// matched. For example, "14" yields "Ejecutiva, " and "41" yields ", Ejecutiva".
			if ((i + 1) != tipo.length())
				resultado += ", ";
		}
		return resultado;
	}

	/**
	 * Reads the industry and representation ids from the first prospectosflotillas row, then
	 * resolves each to a name in the marca schema.
	 */
	private void getTipoProspectosFlotillas(String idProspecto, ConnectionManager command, String marca, String distribuidor) {
		if (command.executeQuery("SELECT IdActividadEmpresa, IdTipoRepresentacion FROM " + distribuidor + ".prospectosflotillas WHERE IdProspecto = '" + escapeSql(idProspecto) + "'")) {
			if (command.next()) {
				// The column IdActividadEmpresa is stored in IdSectorIndustria, so the field and
				// column names differ.
				IdSectorIndustria = command.getString("IdActividadEmpresa");
				IdTipoRepresentacion = command.getString("IdTipoRepresentacion");
			}
		}
		// Both name lookups run even when no prospectosflotillas row was found. In that case the
		// ids are null, the queries compare against the text null, and the names come back as ""
		// when nothing matches.
		SectorIndustria = getActividad(command, marca, IdSectorIndustria);
		TipoRepresentacion = getRepresentacion(command, marca, IdTipoRepresentacion);
	}

	/**
	 * Returns the Nombre of the first matching FlotillasActividadEmpresa row. It returns "" if the
	 * query fails or finds no row, so the caller never receives null from a missed lookup.
	 */
	private String getActividad(ConnectionManager command, String marca, String idActividad) {
		String resultado = "";
		if (command.executeQuery("Select Nombre From " + marca + ".FlotillasActividadEmpresa WHERE IdActividadEmpresa = '" + escapeSql(idActividad) + "'")) {
			if (command.next()) {
				resultado = command.getString("Nombre");
			}
		}
		return resultado;
	}

	/**
	 * Same pattern as getActividad but against FlotillasTiposDeRepresentacion. It returns "" when
	 * the query fails or no row matches.
	 */
	private String getRepresentacion(ConnectionManager command, String marca, String idRepresentacion) {
		String resultado = "";
		if (command.executeQuery("Select Nombre From " + marca + ".FlotillasTiposDeRepresentacion Where IdTipoRepresentacion = '" + escapeSql(idRepresentacion) + "'")) {
			if (command.next()) {
				resultado = command.getString("Nombre");
			}
		}
		return resultado;
	}
}
