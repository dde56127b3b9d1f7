/*
 * Declares the ProspectosProcesosDeCompra table, which records a deposit for a purchase process.
 * It holds the amount, VIN, beneficiary name, deposit type, deposit date and estimated delivery
 * date, and flags no column as primary.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosProcesosDeCompra of the dealer database.
 */
public class ProspectosProcesosDeCompra extends CALDEDEXTable {

	public ProspectosProcesosDeCompra(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosProcesosDeCompra");
		addColumn("IdProceso", CommonDatabaseConstants.DataType.Text, 64);
		// Deposito is the only DecimalNumber column in these tables, declared with size 18;
		// money-like columns elsewhere are text or integer.
		addColumn("Deposito", CommonDatabaseConstants.DataType.DecimalNumber, 18);
		addColumn("Vin", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NombreBeneficiario", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoDeposito", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FechaDeposito", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("FechaEstimadaEntrega", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
