/*
 * Registers twelve columns for the DistribuidoresEquivalencias table with no primary key flagged.
 * There are three Id columns for a dealer, a provider and an equivalence, eight IntegerNumber
 * settings, and a segmentation brand ID.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidoresEquivalencias of the corporate database.
 */
public class DistribuidoresEquivalencias extends CALDEDEXTable {

	public DistribuidoresEquivalencias(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DistribuidoresEquivalencias");
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		// idProveedor starts with a lowercase i, unlike the other Id columns.
		addColumn("idProveedor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEquivalencia", CommonDatabaseConstants.DataType.Text, 64);
		// All eight IntegerNumber columns use size 11. Apart from ActivoInterfaz in
		// DistribuidoresInterfaces1, these are the only IntegerNumber columns in these tables.
		addColumn("AdfAlterno", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("SearchByName", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("TipoBdc", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("EnvioMail", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Sanitizacion", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Duplicados", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Origin", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("BrandCampaign", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdMarcaSegmentacion", CommonDatabaseConstants.DataType.Text, 64);
	}

}
