/*
 * Declares a fleet profile table with one row per prospect: IdProspecto is the only key column,
 * and IdFichaFlotilla is an ordinary column beside it. The columns cover company details, three
 * current/importance pairs, five strength/weakness pairs, contact details and service figures.
 * Three parallel groups of fleet settings follow: unsuffixed, Pasajeros and Comerciales. Each
 * group repeats the same 64-wide id references and 65535-wide size and exclusion text, so a
 * setting added to one group has no counterpart in the others unless it is added there too.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table FichaFlotillas of the dealer database, keyed by IdProspecto.
 */
public class FichaFlotillas extends CALDEDEXTable {

	public FichaFlotillas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "FichaFlotillas");
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// IdFichaFlotilla is not flagged as primary, so this definition keys rows by IdProspecto
		// alone and allows one profile per prospect.
		addColumn("IdFichaFlotilla", CommonDatabaseConstants.DataType.Text, 64);
		// Every non-id column here, even short ones such as Fax and NoEmpleado, uses width 65535,
		// while the id columns use 64; this table has no 255-wide columns.
		addColumn("Fax", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Web", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NoEmpleado", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Canal", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("DescripcionEmpresa", CommonDatabaseConstants.DataType.Text, 65535);
		// Actualmente1 to 3 and Importancia1 to 3 are numbered pairs in fixed slots, so a fourth
		// entry would need new columns, not a new row.
		addColumn("Actualmente1", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Importancia1", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Actualmente2", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Importancia2", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Actualmente3", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Importancia3", CommonDatabaseConstants.DataType.Text, 65535);
		// Likewise, Fortaleza and Debilidad run in five numbered pairs, interleaved so that each
		// Fortaleza is followed by its Debilidad.
		addColumn("Fortaleza1", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Debilidad1", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Fortaleza2", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Debilidad2", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Fortaleza3", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Debilidad3", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Fortaleza4", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Debilidad4", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Fortaleza5", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Debilidad5", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdTituloPersonaFlotilla", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPapelNegociacionFlotilla", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("TelefonoContacto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("FaxContacto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("CelularContacto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("EmailContacto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Email2Contacto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ProveedorRS", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NumeroTecnico", CommonDatabaseConstants.DataType.Text, 65535);
		// TotalGastosReparacion, TotalGastosRecambios and TamanioFlota are Text, so sums or
		// comparisons need parsing first.
		addColumn("TotalGastosReparacion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TotalGastosRecambios", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("TamanioFlota", CommonDatabaseConstants.DataType.Text, 65535);
		// The unsuffixed group runs from TamanioFlota to IdVehiculosUsadosFlotilla.
		// InformacionAdicional and the decision-maker columns come right after it, not after the
		// last group.
		addColumn("IdRenovacionAniosFlotilla", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdRenovacionKmsFlotilla", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCombustibleFlotilla", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdModalidadCompraFlotilla", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAcuerdoFabricanteFlotilla", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdExpiracionMesFlotilla", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdExpiracionAnioFlotilla", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("PoliticaExclusion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdRazonCompraFlotilla", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdVehiculosUsadosFlotilla", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("InformacionAdicional", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("GrupoEconomico", CommonDatabaseConstants.DataType.Text, 65535);
		// NombreDecisoria, ApellidoDecisoria and PuestoDecisoria hold one person per profile,
		// since the table has a single set of these columns.
		addColumn("NombreDecisoria", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("ApellidoDecisoria", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PuestoDecisoria", CommonDatabaseConstants.DataType.Text, 65535);
		// The Pasajeros group repeats the unsuffixed group's eleven settings, starting with its
		// own size column, TamanioFlotaPasajeros.
		addColumn("TamanioFlotaPasajeros", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdRenovacionAniosFlotillaPasajeros", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdRenovacionKmsFlotillaPasajeros", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCombustibleFlotillaPasajeros", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdModalidadCompraFlotillaPasajeros", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAcuerdoFabricanteFlotillaPasajeros", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdExpiracionMesFlotillaPasajeros", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdExpiracionAnioFlotillaPasajeros", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("PoliticaExclusionPasajeros", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdRazonCompraFlotillaPasajeros", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdVehiculosUsadosFlotillaPasajeros", CommonDatabaseConstants.DataType.Text, 64);
		// The Comerciales group has the same eleven columns in the same order and closes the
		// definition.
		addColumn("TamanioFlotaComerciales", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdRenovacionAniosFlotillaComerciales", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdRenovacionKmsFlotillaComerciales", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCombustibleFlotillaComerciales", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdModalidadCompraFlotillaComerciales", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAcuerdoFabricanteFlotillaComerciales", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdExpiracionMesFlotillaComerciales", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdExpiracionAnioFlotillaComerciales", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("PoliticaExclusionComerciales", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdRazonCompraFlotillaComerciales", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdVehiculosUsadosFlotillaComerciales", CommonDatabaseConstants.DataType.Text, 64);
	}

}
