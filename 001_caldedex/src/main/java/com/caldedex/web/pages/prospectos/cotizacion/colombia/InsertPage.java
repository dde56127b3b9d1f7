/*
 * Creates a sales quote for a prospect from the posted form, then builds the printable quote
 * report. Everything runs in the constructor, and only after the quote header row is inserted. The
 * constructor then writes one detail row per product and financing pair, logs a completed
 * follow-up, and updates the prospect. It then collects prospect, vehicle, financing, trade-in and
 * executive data into a DatosCotizacion and passes it to ReportsCotizacion. The header and
 * follow-up go through Table objects filled from the request. Detail rows are raw SQL strings,
 * with each value escaped by sqlText or checked by sqlNumber.
 */
package com.caldedex.web.pages.prospectos.cotizacion.colombia;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Colores;
import com.caldedex.web.common.database.caldedex.Cotizaciones;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.File;
import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

	/**
	 * Each page instance has its own report builder; it gets a file name and then one
	 * clasificarArchivo call.
	 */
	ReportsCotizacion reporte = new ReportsCotizacion();
	
	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
		// Year-month-day joined by dashes; the same value fills Fecha, Facturacion, Entrega and
		// EntregaPlanta.
		String fecha = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();
		
		Prospectos p = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		
		DatosCotizacion datos = new DatosCotizacion();
		
		
		// The prospect is loaded first because the header copies its RFC and IdTipoDeCompra, and
		// the same object later feeds the follow-up and the report. sqlText doubles quotes, so an
		// id of a'b is searched as 'a''b'.
		p.search("IdProspecto='" + sqlText(getParameter("IdProspecto")) + "'");
		
		Cotizaciones c = new Cotizaciones(getDatasource(getServerPoolName()), getDealerDatabase());
		
		// The table is first filled from the request for an insert, so the setValue calls that
		// follow take precedence for the columns they name.
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{c});
		
		c.setValue("IdProspecto", getParameter("IdProspecto"));
		c.setValue("Fecha", fecha);
		c.setValue("Facturacion", fecha);
		c.setValue("Factura", "");
		c.setValue("Entrega", fecha);
		c.setValue("EntregaPlanta", fecha);
		c.setValue("Observaciones", getParameter("Observaciones"));
		c.setValue("RFC", p.getValue("RFC"));
		c.setValue("IdTipoDeCompra", p.getValue("IdTipoDeCompra"));
		c.setValue("Seguro", "0");
		c.setValue("Placas", "");
		c.setValue("Plazo", "0");
		c.setValue("IdCreado", getSessionValue("IdUsuario"));
		c.setValue("Sincronizado", false);

		// All later work, including the report, depends on this insert returning true;
		// IdCotizacion is read back from c afterwards for every detail row.
		if(c.insert())
		{
			// Detail rows are written as (product, financing) pairs: (1,1) always, (1,2) when FIN2
			// is non-empty and CUOTA2 is non-zero, and (2,3) and (2,4) only when IdAuto2 is
			// present, with the same test on FIN3/CUOTA3 and FIN4/CUOTA4.
			getInsertCotizacionDetalle(c.getValue("IdCotizacion"), 1, 1);
			
			/* SI EXISTE UN SEGUNDO FINANCIAMIENTO */
			if (getParameter("FIN2").length() > 0 && getParameterDouble("CUOTA2").doubleValue() != 0) 
				getInsertCotizacionDetalle(c.getValue("IdCotizacion"), 1, 2);
			
			/* SI EXISTE UN SEGUNDO PRODUCTO */
			if(getParameter("IdAuto2").length() > 0)
			{
				/* SI EXISTE UN PRIMER FINANCIAMIENTO */
				if (getParameter("FIN3").length() > 0 && getParameterDouble("CUOTA3").doubleValue() != 0) 
					getInsertCotizacionDetalle(c.getValue("IdCotizacion"), 2, 3);
				
				/* SI EXISTE UN SEGUNDO FINANCIAMIENTO */
				if (getParameter("FIN4").length() > 0 && getParameterDouble("CUOTA4").doubleValue() != 0) 
					getInsertCotizacionDetalle(c.getValue("IdCotizacion"), 2, 4);
			}
			
			// The follow-up also updates the prospect p in memory, so the report built below sees
			// the new vehicle and status values.
			insertSeguimiento(p);
			
			// Report output goes to a folder per brand and distributor under the files root.
			// mkdirs creates any missing parents and returns false without throwing when the
			// folder already exists.
			String path = getRutaArchivos() + "WebFiles\\FichaCotizacion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";
	    	String pathTeamplates = getRutaArchivos() + "WebFiles\\Templates\\";
			
			File file = new File(path);
			file.mkdirs();
			
			// Logo paths are keyed by distributor id and brand id; they are only built here, not
			// checked.
			String pathImagen = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") + ".jpg";
			String pathImagenMarca = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + getSessionValue("IdMarca") + ".jpg" ;
			
			
			datos.setParameter1( p.getNombreCompleto());
			// The address is street, then the name getColoniaCO gives for the Municipio value,
			// then a state resolved from that same Municipio through getColoniaEdoCO.
			datos.setParameter2( p.getValue("Calle")+ ", " + getColoniaCO(p.getValue("Municipio")) + ", "+getEstadoCO(getColoniaEdoCO(p.getValue("Municipio"))));
			datos.setParameter3( p.getValue("eMail"));
			datos.setParameter4( p.getValue("RFC"));
			// Takes the first non-empty of Oficina1, Oficina2, Telefono1, Telefono2 and Celular,
			// or "" if all are empty. The chain for parameter 7 starts at Oficina2. If Oficina1 is
			// empty and Oficina2 holds 555, both parameters get 555.
			datos.setParameter5( !p.isEmpty("Oficina1") ? p.getValue("Oficina1") : !p.isEmpty("Oficina2") ? p.getValue("Oficina2") : !p.isEmpty("Telefono1") ? p.getValue("Telefono1") : !p.isEmpty("Telefono2") ? p.getValue("Telefono2") : !p.isEmpty("Celular") ? p.getValue("Celular") : "");
			// The display date is day-month-year, the reverse order of fecha.
			datos.setParameter6( getCurrentDay()+"-"+getCurrentMonth()+"-" +getCurrentYear());
			datos.setParameter7( !p.isEmpty("Oficina2") ? p.getValue("Oficina2") : !p.isEmpty("Telefono1") ? p.getValue("Telefono1") : !p.isEmpty("Telefono2") ? p.getValue("Telefono2") : !p.isEmpty("Celular") ? p.getValue("Celular") : "");			
			
			// Each name comes from a fresh table search: the vehicle from the seminuevos catalog,
			// the product from the brand database and the color from the corporate database.
			Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
			autos.search("IdAuto='" + sqlText(getParameter("IdAuto1")) + "'");
			datos.setParameter8(autos.getValue("Nombre"));
			
			Productos productos = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
			productos.search("IdProducto='" + sqlText(getParameter("IdProducto1")) + "'");
			datos.setParameter9(productos.getValue("Nombre"));
			
			Colores colores = new Colores(getDatasource(getServerPoolName()), getCorporateDatabase());
			colores.search("IdColor='" + sqlText(getParameter("IdProductoColor1")) + "'");
			datos.setParameter10(colores.getValue("Nombre"));
			datos.setParameter79( getParameter("Modelo1"));
			datos.setParameter11( getParameter("PrecioLista1"));
			datos.setParameter12( getParameter("Bonificacion1"));
			datos.setParameter13( getParameter("PrecioFinal1"));
			
			// The second product's names are looked up whatever IdAuto2 holds, unlike its detail
			// rows, which need IdAuto2.
			autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
			autos.search("IdAuto='" + sqlText(getParameter("IdAuto2")) + "'");
			datos.setParameter14(autos.getValue("Nombre"));
			
			productos = new Productos(getDatasource(getServerPoolName()), getBrandDatabase());
			productos.search("IdProducto='" + sqlText(getParameter("IdProducto2")) + "'");
			datos.setParameter15(productos.getValue("Nombre"));
			
			colores = new Colores(getDatasource(getServerPoolName()), getBrandDatabase());
			colores.search("IdColor='" + sqlText(getParameter("IdProductoColor2")) + "'");
			datos.setParameter16(colores.getValue("Nombre"));
			datos.setParameter80(getParameter("Modelo2"));
			
			datos.setParameter17( getParameter("PrecioLista2"));
			datos.setParameter18( getParameter("Bonificacion2"));
			datos.setParameter19( getParameter("PrecioFinal2"));
			
			// Financing fields are copied raw in blocks of nine per index n (FIN, TIPOPLAN, CUOTA,
			// SALDOFIN, PLAZO, TASA, VCM, VSM, VSA). Block n starts at parameter 20+9*(n-1), so
			// financing 3 starts at 38.
			datos.setParameter20( getParameter("FIN1"));
			datos.setParameter21( getParameter("TIPOPLAN1"));
			datos.setParameter22( getParameter("CUOTA1"));
			datos.setParameter23( getParameter("SALDOFIN1"));
			datos.setParameter24( getParameter("PLAZO1"));
			datos.setParameter25( getParameter("TASA1"));
			datos.setParameter26( getParameter("VCM1"));
			datos.setParameter27( getParameter("VSM1"));
			datos.setParameter28( getParameter("VSA1"));
			
			datos.setParameter29( getParameter("FIN2"));
			datos.setParameter30( getParameter("TIPOPLAN2"));
			datos.setParameter31( getParameter("CUOTA2"));
			datos.setParameter32( getParameter("SALDOFIN2"));
			datos.setParameter33( getParameter("PLAZO2"));
			datos.setParameter34( getParameter("TASA2"));
			datos.setParameter35( getParameter("VCM2"));
			datos.setParameter36( getParameter("VSM2"));
			datos.setParameter37( getParameter("VSA2"));
			
			datos.setParameter38( getParameter("FIN3"));
			datos.setParameter39( getParameter("TIPOPLAN3"));
			datos.setParameter40( getParameter("CUOTA3"));
			datos.setParameter41( getParameter("SALDOFIN3"));
			datos.setParameter42( getParameter("PLAZO3"));
			datos.setParameter43( getParameter("TASA3"));
			datos.setParameter44( getParameter("VCM3"));
			datos.setParameter45( getParameter("VSM3"));
			datos.setParameter46( getParameter("VSA3"));
			
			datos.setParameter47( getParameter("FIN4"));
			datos.setParameter48( getParameter("TIPOPLAN4"));
			datos.setParameter49( getParameter("CUOTA4"));
			datos.setParameter50( getParameter("SALDOFIN4"));
			datos.setParameter51( getParameter("PLAZO4"));
			datos.setParameter52( getParameter("TASA4"));
			datos.setParameter53( getParameter("VCM4"));
			datos.setParameter54( getParameter("VSM4"));
			datos.setParameter55( getParameter("VSA4"));
			
			// The fees and accessory descriptions are shared by every product and are also stored
			// on each detail row.
			datos.setParameter56( getParameter("MATRICULA"));
			datos.setParameter57( getParameter("SOAT"));
			datos.setParameter58( getParameter("SEGURORIESGO"));
			datos.setParameter59( getParameter("TOTAL"));
			
			datos.setParameter60( getParameter("ACCESORIOS1"));
			datos.setParameter61( getParameter("ACCESORIOS2"));
			datos.setParameter62( getParameter("ACCESORIOS3"));
						
			// Trade-in data is read from the seminuevos server. The brand name comes from the
			// IdMarca on the found vehicle record, so it needs two searches. When IdAutoActual is
			// the empty string, parameters 63 to 68 stay unset.
			if(!"".equals(getParameter("IdAutoActual")))
			{
				
				autos = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
				autos.search("IdAuto='" + sqlText(getParameter("IdAutoActual")) + "'");
				Marcas marcas = new Marcas(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
				marcas.search("IdMarca='" + sqlText(autos.getValue("IdMarca")) + "'");
				datos.setParameter63(marcas.getValue("Nombre"));
				
				datos.setParameter64( getParameter("Km"));
				datos.setParameter65(autos.getValue("Nombre"));
				
				colores = new Colores(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
				colores.search("IdColor='" + sqlText(getParameter("IdColorActual")) + "'");
				
				datos.setParameter66(colores.getValue("Nombre"));
				datos.setParameter67( getParameter("ModeloActual"));
				datos.setParameter68( getParameter("Placa"));
			}
			
			// The executive is the logged-in user: name and phone come from the Ejecutivos row,
			// and the email comes from the session.
			Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
			ejecutivos.search("IdEjecutivo='" + sqlText(getSessionValue("IdUsuario")) + "'");
			
			datos.setParameter69( ejecutivos.getNombreCompleto());
			datos.setParameter70( getSessionValue("eMail"));
			datos.setParameter71( ejecutivos.getValue("Telefono"));
			datos.setParameter72( getDisclaimer());
			datos.setParameter73( getDisclaimerDistribuidor());
			// The expiry date is shown as day-month-year; the detail rows store the same three
			// parameters in year/month/day order.
			datos.setParameter75( getParameter("VencimientoDay")+"-"+getParameter("VencimientoMonth")+"-"+getParameter("VencimientoYear"));
			
			datos.setParameter76(getParameter("PRECIOACCESORIOS1"));
			datos.setParameter77(getParameter("PRECIOACCESORIOS2"));
			datos.setParameter78(getParameter("PRECIOACCESORIOS3"));
			
			// The file name depends only on the user, so a user with IdUsuario 42 always gets
			// Cotizacion42.
			reporte.setNombreArchivo("Cotizacion" + getSessionValue("IdUsuario"));
			reporte.clasificarArchivo(path, pathTeamplates, p, pathImagen, pathImagenMarca, c.getValue("IdCotizacion"), datos);
			
	    	// The viewer page is titled with the prospect's full name.
	    	getResponseScript().openDesktopPage("Cotizacion a: " + p.getNombreCompleto(), getURL("prospectos/cotizacion/colombia/viewreport.html"));
		}
	}
	
	/**
	 * Inserts one cotizacionesdetalle row into the database named by the BaseDeDatos session
	 * value. id selects the product fields (IdProducto1, PrecioLista1...), and IdFin selects the
	 * financing fields (FIN3, CUOTA3...) and becomes IdPartida. Returns true only when execute
	 * reports success.
	 */
	private boolean getInsertCotizacionDetalle(String IdCotizacion, int id, int IdFin)
	{
		boolean b = false;
		
		String s = " INSERT INTO " + getSessionValue("BaseDeDatos") + ".cotizacionesdetalle";
		// Values are appended in the same order as this column list; any column added here needs a
		// value at the matching position below.
		s+="(IdCotizacion,";//String IdCotizacion
		s+="IdPartida,";//int IdFin
		s+="Cantidad,";//int 0
		s+="IdProducto,";//String IdProducto + id
		s+="IdColor,";//String IdProductoColor + id
		s+="IdColorInterior,";//String IdProductoColor + id
		s+="Modelo,";//String Modelo + id
		s+="IdCreado,";//String IdUsuario
		s+="ValorAuto,";//Double PrecioLista + id
		s+="ValorDescuento,";//Double Bonificacion + id
		s+="ValorFinanciar,";//Double SALDOFIN + IdFin
		s+="CuotaInicial,";//Double CUOTA + IdFin
		s+="UsadoPartePago,";//Double
		s+="SeguroRiesgo,";
		s+="Matricula,";
		s+="Accesorios,";
		s+="IdFinanciera,";//String vacio
		s+="IdPlazo,";//String vacio
		s+="Tasa,";//Double TASA + IdFin
		s+="FactorFinanciamiento,";//Double 0
		s+="Vencimiento,";//Date Vencimiento
		s+="Registro,";//Date now
		s+="Sincronizado,";
		s+="PrecioEspecial,";
		s+="Plazo,";
		s+="Financiera,";
		s+="TipoPlan,";
		s+="ValorCuotaMensual,";
		s+="ValorSeguroMensual,";
		s+="ValorSeguroAnual,";
		s+="SOAT,";
		s+="AccesoriosA,";
		s+="AccesoriosB,";
		s+="AccesoriosC, Total,KmAutoActual,PrecioAccesoriosA,PrecioAccesoriosB,PrecioAccesoriosC, PrecioFinal)";
		s+="VALUES";
		s+="(";
		s+="'" + sqlText(IdCotizacion) + "',";
		s+= "" + IdFin + ",";
		s+= "0,";
		s+= "'" + sqlText(getParameter("IdProducto" + id)) + "',";
		// The same color fills both IdColor and IdColorInterior. When IdProductoColor<id> is not a
		// valid parameter, the fixed literal shown is written instead.
		s+= isValidParameter("IdProductoColor" + id) ? "'" + sqlText(getParameter("IdProductoColor" + id)) + "'," : "'0000000000',";
		s+= isValidParameter("IdProductoColor" + id) ? "'" + sqlText(getParameter("IdProductoColor" + id)) + "'," : "'0000000000',";
		// Numeric values are written unquoted: sqlNumber returns the raw parameter only if it
		// parses as a number, otherwise the default, so a missing Modelo becomes 0000.
		s+= sqlNumber("Modelo" + id, "0000") + ",";
		s+= "'" + sqlText(getSessionValue("IdUsuario")) + "',";
		s+= sqlNumber("PrecioLista" + id, "0") + ",";
		s+= sqlNumber("Bonificacion" + id, "0") + ",";
		s+= sqlNumber("SALDOFIN" + IdFin, "0") + ",";
		s+= sqlNumber("CUOTA" + IdFin, "0") +",";
		// UsadoPartePago, Accesorios and FactorFinanciamiento are fixed at 0, and IdFinanciera and
		// IdPlazo are empty strings.
		s+= 0 + ",";
		s+= sqlNumber("SEGURORIESGO", "0") + ",";
		s+= sqlNumber("MATRICULA", "0") + ",";
		s+= 0 + ",";
		s+= "'',";
		s+= "'',";
		s+= sqlNumber("TASA" + IdFin, "0") + ",";
		s+= 0 + ",";

		/**FECHA VENCIMIENTO*/
		String Vencimiento=getParameter("VencimientoYear")+"/"+getParameter("VencimientoMonth")+"/"+getParameter("VencimientoDay");
		// The value is stored as quoted text without validation; if all three date parameters are
		// empty, it is //.
		s+= "'" + sqlText(Vencimiento) + "',";
		// now() is evaluated by the database server when the row is inserted.
		s+= "now()," ;//Registro
		s+= 0 + ",";//Sincronizado
		s+= 0 + ",";//PrecioEspecial
		s+= sqlNumber("PLAZO" + IdFin, "0") + ",";//Plazo
		s+= "'" + sqlText(getParameter("FIN" + IdFin)) + "',";// Financiera
		s+= "'" + sqlText(getParameter("TIPOPLAN" + IdFin)) + "',";// TipoPlan
		s+= sqlNumber("VCM" + IdFin, "0") + ",";// ValorCuotaMensual
		s+= sqlNumber("VSM" + IdFin, "0") + ",";// ValorSeguroMensual
		s+= sqlNumber("VSA" + IdFin, "0") + ",";// ValorSeguroAnual
		s+= sqlNumber("SOAT", "0") + ",";// SOAT
		s+= "'" + sqlText(getParameter("ACCESORIOS1")) + "',";// AccesoriosA
		s+= "'" + sqlText(getParameter("ACCESORIOS2")) + "',";// AccesoriosB
		s+= "'" + sqlText(getParameter("ACCESORIOS3")) + "',";// AccesoriosC
		// Total, kilometres, the three accessory prices and PrecioFinal<id> close the row. Km is
		// written on every row, with or without a trade-in.
		s+= sqlNumber("TOTAL", "0") + "," +
		sqlNumber("Km", "0") + "," +
		sqlNumber("PRECIOACCESORIOS1", "0") + "," +
		sqlNumber("PRECIOACCESORIOS2", "0") + "," +
		sqlNumber("PRECIOACCESORIOS3", "0") + "," +
		sqlNumber("PrecioFinal" + id, "0") + ");";
	
		
		// Each call opens its own connection to the pool server and closes it after the statement
		// runs, whatever the result.
		ConnectionManager command = new ConnectionManager(getServerPoolName());

		if (command.execute(s)) b = true;
		
		command.close();
		
		return b;
	}

	/**
	 * Null becomes "". Backslashes are doubled, then single quotes are doubled, so O'Brien becomes
	 * O''Brien and a\b becomes a\\b.
	 */
	private static String sqlText(String value)
	{
		if (value == null) return "";
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * The text is kept only if BigDecimal accepts it, so 1500.50 passes unchanged, while 1,500
	 * throws NumberFormatException and yields defaultValue. An absent or invalid parameter also
	 * yields the default.
	 */
	private String sqlNumber(String name, String defaultValue)
	{
		if (isValidParameter(name))
		{
			String value = getParameter(name);
			if (value != null)
			{
				try
				{
					new BigDecimal(value);
					return value;
				}
				catch (NumberFormatException e)
				{
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Logs the quote as a completed follow-up and points the prospect at the quoted vehicle.
	 * IdProceso comes from the ProspectosTipoDeNegocio row that matches both the prospect id and
	 * its PrimerContacto value.
	 */
	private boolean insertSeguimiento(Prospectos prospectos)
	{
		boolean b = false;

		// The timestamp is to the minute with no seconds, and it is used for both Programada and
		// Cumplida.
		String date = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + " " + getCurrentHour24() + ":" + getCurrentMinute();

		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());	
		
		tipoNegocio.search("IdProspecto='" + sqlText(getParameter("IdProspecto")) + "' And PrimerContacto='" + sqlText(prospectos.getValue("PrimerContacto")) + "'");

		// As with the header, the request values load first and the setValue calls below take
		// precedence.
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimientos});

		seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
		seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
		seguimientos.setValue("Programada", date);
		seguimientos.setValue("Exitosa", true);
		seguimientos.setValue("Cumplida", date);
		seguimientos.setValue("Cumplir", true);
		seguimientos.setValue("ObservacionesCumplimiento", prospectos.getValue("Observaciones"));
		seguimientos.setValue("Observaciones", prospectos.getValue("Observaciones"));
		seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
		seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
		seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
		seguimientos.setValue("IdModificado", getSessionValue("IdUsuario"));
		seguimientos.setValue("IdTipoActividad", getParametroDeSistema("Prospectos", "TipoActividad"));
		seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("Prospectos", "TipoActividadDetalle"));
		seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
		seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
		seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
		seguimientos.setValue("IdStatus", getParametroDeSistema("Status", "Cotizacion"));
		seguimientos.setValue("Tipo", "N");
		seguimientos.setValue("Sincronizado", false);
		seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
		
		// The notice setup runs after the follow-up fields are set and receives the same
		// timestamp.
		this.initSeguimientosAviso(seguimientos, date);
		
		// Origen is 1 for mobile and 20 for profile 20; otherwise it keeps whatever the
		// request-based initialisation gave it.
		if("1".equals(getIsMobile())){
			seguimientos.setValue("Origen", 1);
		}else if("20".equals(getSessionValue("IdPerfil"))){
			seguimientos.setValue("Origen", 20); 
		}
		
		seguimientos.insert();
		
		if (getSessionBoolean("HabilitarCotizacion"))
		{
			prospectos.setValue("IdAuto", getParameter("IdAuto1"));
		}
		else
		{
			prospectos.setValue("IdAuto", getParameter("IdAuto1"));
		}

		// The prospect's vehicle, color, trade-in and status fields are overwritten with the first
		// product and the trade-in data, and update() saves them; the status is the same system
		// parameter given to the follow-up.
		prospectos.setValue("IdProducto", getParameter("IdProducto1"));
		prospectos.setValue("IdColor", getParameter("IdProductoColor1"));
		prospectos.setValue("IdAutoActual", getParameter("IdAutoActual"));
		prospectos.setValue("ModeloActual", getParameter("ModeloActual"));
		prospectos.setValue("Placas", getParameter("Placa"));
		prospectos.setValue("IdStatus", getParametroDeSistema("Status", "Cotizacion"));
		
		prospectos.update();
		
		return b;
	}
}
