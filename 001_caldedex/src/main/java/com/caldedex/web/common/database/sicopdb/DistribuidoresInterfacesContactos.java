/*
 * Describes the DistribuidoresInterfacesContactos table, keyed by IdDistribuidor, with per-dealer
 * fields grouped by name prefix. The MercLib fields hold an authorization code, store,
 * neighborhood, city, state and country IDs and names, a token, a refresh token and an expiry. The
 * Latam fields hold province, city and user IDs, and Signature and Login sit alongside them.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidoresInterfacesContactos of the corporate and used-cars databases, keyed by IdDistribuidor.
 */
public class DistribuidoresInterfacesContactos extends CALDEDEXTable {

	public DistribuidoresInterfacesContactos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DistribuidoresInterfacesContactos");
		Column column;
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("MercLibCodeAuth", CommonDatabaseConstants.DataType.Text, 255);
		// MerclibStore has a lowercase l, unlike the other MercLib names, and is registered
		// exactly so.
		addColumn("MerclibStore", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MercLibNeighborhood_Id", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MercLibNeighborhood_Name", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MercLibCity_Id", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MercLibCity_Name", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MercLibState_Id", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MercLibState_Name", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MercLibCountry_Id", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MercLibCountry_Name", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Signature", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("provinceID_Latam", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("cityID_Latam", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Login", CommonDatabaseConstants.DataType.Text, 255);
		// MercLibExpDate is Text of size 255, not DateTime, so the expiry is held as a string.
		addColumn("MercLibExpDate", CommonDatabaseConstants.DataType.Text, 255);
		// The two token columns are the only ones here sized 65535; every other non-key column
		// uses 255.
		addColumn("MercLibToken", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("UserId_Latam", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MercLibRefreshToken", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
