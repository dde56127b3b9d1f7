/*
 * Maps the DistribuidoresWhatsappTelefonos table with IdDistribuidor as its single key column. The
 * columns that follow cover the phone and its card, type and related distributor identifiers, MDM
 * and account token columns with an endpoint, day counts, attention hours, template identifiers
 * and multiline identifiers. Only the constructor has logic, and it only registers columns with
 * the base class.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidoresWhatsappTelefonos of the BDC database, keyed by IdDistribuidor.
 */
public class DistribuidoresWhatsappTelefonos extends CALDEDEXTable {

	public DistribuidoresWhatsappTelefonos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DistribuidoresWhatsappTelefonos");
		Column column;
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		// Only IdDistribuidor is marked primary; IdDistribuidorBDC, IdTipo and
		// iddistribuidorMultilinea below are ordinary columns and take no part in the key.
		column.setPrimary(true);
		addColumn("Telefono", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("vcfCard", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdTipo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDistribuidorBDC", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("DataMaster", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MDMDatabase", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ApiMDM", CommonDatabaseConstants.DataType.Text, 255);
		// TokenMDM, AUTH_TOKEN and urlWS are the only columns here sized 65535; the other text
		// columns are 255 or, for Id columns, 64.
		addColumn("TokenMDM", CommonDatabaseConstants.DataType.Text, 65535);
		// Activo and isBDC are Text, as are DiasConversacion and DiasProspectoActivo, so any
		// numeric or true/false reading needs a conversion by the caller.
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ACCOUNT_SID", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("AUTH_TOKEN", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ZonaHoraria", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("urlWS", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("DiasConversacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("DiasProspectoActivo", CommonDatabaseConstants.DataType.Text, 255);
		// Registro is the only DateTime column of this table.
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("isBDC", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HorarioAtencionInicio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HorarioAtencionFin", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdPlantillaBienvenida", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPlantillaFueraDeHorario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPlantillaInicioConversacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPlantillaAsignacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("iddistribuidorMultilinea", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarcaMultilinea", CommonDatabaseConstants.DataType.Text, 64);
	}

}
