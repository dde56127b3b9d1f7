package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.TipoDeCierre;
import com.caldedex.web.common.database.caldedex.TiposDeCompra;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {
	/**
	 * This functions inits and loads the object for each transaction
	 * delete / update
	 * 
	 * @param isBDC si el boolean es true, traer a la tabla encuestasprospectos
	 * de la sucursal si el boolean es false, traer la tabla encuestasprospectos
	 * de la base de datos del BDC
	 * @return EncuestasProspectos
	 */
	protected EncuestasProspectos getEncuestasProspectos(boolean asignar, boolean isBDC) {
		EncuestasProspectos prospectos = null;
		
		if (isBDC) {
			 prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase(), true);
		}
		else {
			prospectos = new EncuestasProspectos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		}
		
		// Only Delete and Update load the existing row by IdDetalleEncuesta; any other transaction
		// gets back an empty table object.
		switch (transaction) {
			case Delete:
			case Update:
				initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[] { prospectos });
				prospectos.addRow();
				prospectos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
				prospectos.searchById();
				break;
		}
		
		return prospectos;
	}
	
	private String getScoreMessage(String tipo , String idReferencia , String poolName , String marca){
		String accion = "";
		switch(tipo){
			case "0" :
			case "1" : 
				TipoActividadDetalle tad = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)) , dataBaseConfiguration("marca", true));
				tad.search("IdTipoActividadDetalle = '" + escapeSqlValue(idReferencia) + "'" +  getMarcaProspecto());
				// Tipo "1" means the follow-up was completed and "0" means it was scheduled; both
				// read the activity name from the same table.
				accion = "1".equals(tipo) ? "cumplio" : "programa";
				if(!tad.isEmpty())
					return "Se <b>" + accion + "</b> un seguimiento de tipo <b>" + tad.getValue("Nombre") + "</b>";
				
				return "Actividad programada";
			case "2" :
				// An idReferencia of "0" means interest only in the given brand; any other value
				// means other brands.
				if("0".equals(idReferencia))
					return "El prospecto esta interesado unicamente en autos <b>" + marca + "</b>";
				
				return "El prospecto esta interesado en comprar otras marcas";
			case "3" :
			case "6" :
				TipoDeCierre tdcierre = new TipoDeCierre(getDatasource(poolName) , marca);
				tdcierre.search("IdTipoDeCierre = '" + escapeSqlValue(idReferencia) + "'");
				// Tipo "6" reports a cancelled closing type and "3" an assigned one.
				accion = "6".equals(tipo) ? "cancelar" : "asignar";
				if(!tdcierre.isEmpty())
					return "Se le <b>"+ accion +"</b> al prospecto el tipo de cierre <b>" + tdcierre.getValue("Nombre") + "</b>";
				
				return "Se le <b>"+ accion +"</b> al prospecto un tipo de cierre.";
			case "4" :
			case "7" :
				accion = "7".equals(tipo) ? "ya no compraria" : "compraria";
				TiposDeCompra tdcompra = new TiposDeCompra(getDatasource(poolName) , marca);
				tdcompra.search("IdTipoDeCompra = '" + escapeSqlValue(idReferencia) + "'");
				if(!tdcompra.isEmpty())
					return "El prospecto <b>" + accion + "</b> mediante el siguiente tipo de compra: <b>" + tdcompra.getValue("Nombre") + "</b>";
				
				return "El prospecto <b>" + accion + "</b> por un tipo de compra.";
			case "5" :
				if("0".equals(idReferencia))
					return "El prospecto ya no esta interesado solo en autos <b>" + marca + "</b>";
				
				return "El prospecto ya no esta interesado en comprar otras marcas";
		}
		// An unknown tipo yields an empty message rather than null.
		return "";
	}
	
	// Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples
	private static String escapeSqlValue(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled so a trailing backslash cannot swallow the closing quote, and
		// single quotes are doubled; null passes through unchanged.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	// Arma la consulta del inventario con los filtros recibidos en la peticion
	private String getSummarySentenceVentasInventario(boolean applyFilters, String baseDeDatos, boolean semi) {
        String w = "";
        String s = "";
        if (isValidParameter("NoSerieInv")) {
            w += "  And i.NoSerie ='" + escapeSqlValue(getParameter("NoSerieInv").trim()) + "'\n";
        }
        
        // The product catalog is sicopdbseminuevos for semi, the corporate catalog when multibrand
        // or used cars are enabled, and otherwise the brand database.
        if (isValidParameter("MarcaId")) 
        	w += "  And (i.IdMarca ='" + escapeSqlValue(getParameter("MarcaId")) + "' OR i.IdProducto in(SELECT IdProducto FROM " + (semi ? "sicopdbseminuevos" : (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos where IdMarca='" + escapeSqlValue(getParameter("MarcaId")) + "')) ";
        
        if (isValidParameter("AutoId")) 
        	w += "  And (i.IdAuto ='" + escapeSqlValue(getParameter("AutoId")) + "' OR i.IdProducto in(SELECT IdProducto FROM " + (semi ? "sicopdbseminuevos" : (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos where IdAuto='" + escapeSqlValue(getParameter("AutoId")) + "'))";
        
        if (isValidParameter("Model"))
            w += "  And i.Modelo ='" + escapeSqlValue(getParameter("Model")) + "'\n";
        
        if (isValidParameter("ProductoId")) 
            w += "  And i.IdProducto ='" + escapeSqlValue(getParameter("ProductoId")) + "'\n";

		// The cross join resets @rownum to 0 inside this same statement, so Count numbers the
		// returned rows from 1 on every run without a separate SET.
		s += "  SELECT  i.*, @rownum := @rownum + 1 As Count, " +
				"Date_Format(Ingreso, '%d/%m/%Y') As IngresoFormat, " +
				"Date_Format(Apartado, '%d/%m/%Y') As ApartadoFormat, " +
				"e.Nombre as UbicacionInv " +
				" FROM     " + baseDeDatos + ".inventario i " +
				"LEFT JOIN    sicopdb.Distribuidores e ON e.iddistribuidor = i.iddistribuidor " +
				"cross join (select @rownum := 0) r " +
				" where ";
		
		if (isValidParameter("Activo")) {
			s += " i.Activo = '" + escapeSqlValue(getParameter("Activo")) + "' ";
		}
		else {
			s += " i.Activo = 1 ";
		}

		// Pressing the "clear" button skips the Mostrar filter entirely, so sold and unsold cars
		// both show.
		if (!"clear".equals(getParameter("boton"))) {
			// Si no es un boton clear, leer los parametros
			if (isValidParameter("Mostrar") && (getParameterInteger("Mostrar") >= 0)) {
				// The Activo clause is always written first, so s is never empty here and the And
				// is always added.
				if (s.length() > 0)
					s += " And ";
				
				switch (getParameterInteger("Mostrar")) {
					case 2: // 2 representa los autos apartados
						// An Apartado year of 1900 or 0 marks a car that was never reserved; any
						// other year counts as reserved.
						s += "(Year(Apartado) <> 1900 And Year(Apartado) <> 0000) ";
						break;
					case 3: // 3 representa los autos no apartados
						s += "(Year(Apartado) = 1900 or Year(Apartado) = 0000) ";
						break;
					default:
						// Any other non-negative Mostrar value is compared directly with Vendido,
						// for example 0 for unsold and 1 for sold.
						s += "Vendido = " + getParameterInteger("Mostrar") + " ";
						break;
				}
			}
			else if (getParameterInteger("Mostrar") != -1) {
				if (s.length() > 0)
					s += " And ";
				
				s += "Vendido = 0 ";
			}
		}
		
		if (applyFilters) {
			// With applyFilters the result narrows to the single inventory row named by
			// IdInventario.
			s += " And IdInventario='" + escapeSqlValue(getParameter("IdInventario")) + "' ";
		}
		
		/*
		 * Si esta habilitado el parametro NuevoInventario, entonces solo mostrar los autos
		 * de los distribuidores permitidos para el usuario.
		 */
		if ( "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")) ) {
			// The distributor filter applies only when the system parameter NuevoInventario is
			// exactly "1".
			s += " And i.IdDistribuidor IN ('" + getDistribuidoresSeguiridad(getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"), false) + "') ";
		}
		
		// Each clause in w starts with And, so it can follow the where conditions directly; it is
		// empty when no search parameter was valid.
		s += "" + w; // Nomas agregara algo a 'w' si alguno de los anteriores parametros es valido.
		
		boolean cambiosDaltonNuevos = "1".equals(getParametroDeSistema("Habilitar", "CambiosDaltonNuevos"));
		if (cambiosDaltonNuevos)
			s += " Order by Ingreso ASC limit 50 ";
		else
			s += " Order by NoSerie ASC limit 50 ";
		
		return s;
	}
}
