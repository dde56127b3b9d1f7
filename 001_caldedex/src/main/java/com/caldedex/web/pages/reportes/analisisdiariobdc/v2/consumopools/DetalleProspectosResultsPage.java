/*
 * Answers a search request for the prospect detail grid by sending script commands instead of
 * building a page. One query, read by processDetalleSearch, gives the record count and the summary
 * totals, and a second query gives the rows of the current page. The totals drive the paging
 * controls and the summary labels, then the grid is cleared and refilled row by row from the
 * second query. The same ctrl visibility flags decide both which labels are set and which cells
 * each row gets, and a page holds 100 rows.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetalleProspectosResultsPage extends FormPage {
	public DetalleProspectosResultsPage(HttpServletRequest request, HttpServletResponse response){
		super(request, response);
		
		// Requested page number; it is clamped to the page count below before it is shown as the
		// current page.
		double page = getCurrentPageDataTableDetalle();
		
		Totales totales = processDetalleSearch();
		
		double total = totales.getTotal();
		// The page count is the record count divided by 100, rounded up. The cast to long makes
		// the division drop the fraction: 250 records give 2 whole pages, and the remainder of 50
		// adds one, so 3; exactly 200 records give 2.
		double pages = (long)(total) / 100;
		
		if((total % 100)  > 0)
			pages += 1;
		
		// With no records the paging controls are zeroed and the current page is left blank. A
		// Totales whose total was never set keeps -1, which also lands here, since -1/100 is 0 and
		// -1 % 100 is -1.
		if(pages > 0){
			getResponseScript().setControlValue("MainGridPage", getDecimalFormat(page));
			getResponseScript().setControlValue("MainGridPageCount", getDecimalFormat(pages));
			getResponseScript().setControlValue("MainGridRecordCount", getDecimalFormat(total));
			// A request past the last page, such as page 5 when there are 3, is reported as page
			// 3.
			if(page > pages)
				page = pages;
			getResponseScript().setControlValue("MainGridCurrentPage", page);
			getResponseScript().setControlValue("MainGridTotalPages", pages);
		} else {
			getResponseScript().setControlValue("MainGridPage", 0);
			getResponseScript().setControlValue("MainGridPageCount", 0);
			getResponseScript().setControlValue("MainGridRecordCount", 0);
			getResponseScript().setControlValue("MainGridCurrentPage", "");
			getResponseScript().setControlValue("MainGridTotalPages", 0);
		}
		
		// Summary labels are written only for indicators whose flag is on; the times in Totales
		// were read only under these same flags, and otherwise keep their default of 0.
		if(ctrl.isTiempoEsperaVisible())
			getResponseScript().setControlValue("TiempoEsperaLabel", ctrl.getTiempoEspera() + ": <B>" + getMinutesToElapsedTime(totales.getTiempoEspera().doubleValue()) + "</B>");
		
		if(ctrl.isTiempoAtencionVisible())
			getResponseScript().setControlValue("TiempoAtencionLabel", ctrl.getTiempoAtencion() + ": <B>" + getMinutesToElapsedTime(totales.getTiempoAtencion().doubleValue()) + "</B>");
		
		if(ctrl.isDetContactadoVisible())
			getResponseScript().setControlValue("ContactadosLabel", "<B>" + totales.getContactados() + "</B> Contactados");
		
		if(ctrl.isAsignadoVisible())
			getResponseScript().setControlValue("AsignadosLabel", "<B>" + totales.getAsignados() + "</B> Asignados");
		
		if(ctrl.isDescartadoVisible())
			getResponseScript().setControlValue("DescartadosLabel", "<B>" + totales.getDescartados() + "</B> Descartados");
		
		if(ctrl.isAsignadosConCitaVisible())
			getResponseScript().setControlValue("AsignadosCitaLabel", "<B>" + totales.getAsignadosCita() + "</B> Asig/Cita");
		
		if(ctrl.isAsignadosConCotizacionVisible())
			getResponseScript().setControlValue("AsignadosCotizacionLabel", "<B>" + totales.getAsignadosCotizacion() + "</B> Asig/Cot");
		
		if(ctrl.isAsignadosSinCitaSinCotizacionVisible())
			getResponseScript().setControlValue("AsignadosSinCitaSinCotizacionLabel", "<B>" + totales.getAsignadosSinCitaSinCot() + "</B> Asig S/Cita S/Cot");
		
		// The grid is made the active object and emptied before rows are appended, so a new search
		// replaces the previous page instead of adding to it.
		getResponseScript().setActiveObject("MainGrid");
		getResponseScript().cleanObject();
		
		// Row numbers continue across pages: page 3 starts at (3 - 1) * 100 + 1 = 201.
		int c = (((int) getCurrentPageDataTableDetalle() -1) * 100) + 1;
		
		ConnectionManager connection = getConnectionManager(poolName);
		
		// Passing false asks for the row query, where processDetalleSearch passes true to get the
		// single totals row.
		if(connection.executeQuery(getSentenceDetallesProspectos(false))){
			while(connection.next()){
				// Each setGridValue fills the next cell of the row just added, so the order of
				// these calls and the flags around them decide which column each value lands in.
				getResponseScript().addGridRow();
				getResponseScript().setGridValue(getIntegerFormat(c++));
				getResponseScript().setGridValue(connection.getString("IdProspecto"));
				getResponseScript().setGridValue(connection.getString("Prospecto"));
				getResponseScript().setGridValue(connection.getString("Operador"));
				if(ctrl.isFechaCaidaVisible())
					getResponseScript().setGridValue(connection.getString("RegistroProspecto"));
				// The else pairs with the inner check: with intents shown the TiempoEsperaIntento
				// column is used, otherwise TiempoEsperaCumplimiento, and no cell is written when
				// the wait time is hidden.
				if(ctrl.isTiempoEsperaVisible())
					if(ctrl.isIntentadosVisible())
						getResponseScript().setGridValue(getMinutesToElapsedTime(connection.getDouble("TiempoEsperaIntento"))); // Tiempo por intentos
					else
						getResponseScript().setGridValue(getMinutesToElapsedTime(connection.getDouble("TiempoEsperaCumplimiento")));
				// Same pairing as the wait time, choosing between TiempoPrimerIntentoMinutos and
				// TiempoCumplimientoMinutos.
				if(ctrl.isTiempoAtencionVisible())
					if(ctrl.isIntentadosVisible())
						getResponseScript().setGridValue(getMinutesToElapsedTime(connection.getDouble("TiempoPrimerIntentoMinutos"))); // Tiempo por intentos
					else
						getResponseScript().setGridValue(getMinutesToElapsedTime(connection.getDouble("TiempoCumplimientoMinutos")));
				if(ctrl.isIntentoVisible())
					getResponseScript().setGridValue(connection.getString("Intento"));
				if(ctrl.isDetContactadoVisible())
					getResponseScript().setGridValue(connection.getString("Contactado"));
				if(ctrl.isAsignadoVisible())
					getResponseScript().setGridValue(connection.getString("Asignado"));
				if(ctrl.isDescartadoVisible())
					getResponseScript().setGridValue(connection.getString("Descartado"));
				if(ctrl.isPoolAsignadosCitaVisible())
					getResponseScript().setGridValue(connection.getString("AsignadoConCita"));
				if(ctrl.isPoolAsignadosCotizacionVisible())
					getResponseScript().setGridValue(connection.getString("AsignadoConCotizacion"));
				if(ctrl.isPoolAsigSinCitaSinCotVisible())
					getResponseScript().setGridValue(connection.getString("AsignadoSCSC"));
			}
		}
		
		// Closed only after the loop, because the rows are read through this connection.
		connection.close();
	}
	
	/**
	 * Runs the totals query and copies its first row into a new Totales. Returns null when the
	 * query yields no row or an error occurs. Errors while opening the connection reach the outer
	 * handler; errors while querying or reading reach the inner one, after which the connection is
	 * still closed.
	 */
	private Totales processDetalleSearch(){
		Totales totales = null;
		
		try{
			ConnectionManager connection = getConnectionManager(poolName);
			try{
				if(connection.executeQuery(getSentenceDetallesProspectos(true))){
					if(connection.next()){
						totales = new Totales();
						
						totales.setTotal(connection.getDouble("Total"));
						totales.setContactados(connection.getInt("Contactados"));
						totales.setAsignados(connection.getInt("Asignados"));
						totales.setDescartados(connection.getInt("Descartados"));
						totales.setAsignadosCita(connection.getInt("AsignadoConCita"));
						totales.setAsignadosCotizacion(connection.getInt("AsignadoConCotizacion"));
						totales.setAsignadosSinCitaSinCot(connection.getInt("AsignadosSCSC"));
						// Times are read only under the flags that show them, picking the Intento
						// or the Cumplimiento column the same way the grid rows do.
						if(ctrl.isTiempoEsperaVisible())
							if(ctrl.isIntentadosVisible())
								totales.setTiempoEspera(connection.getDouble("TiempoEsperaIntento")); // Tiempo por intentos
							else
								totales.setTiempoEspera(connection.getDouble("TiempoEsperaCumplimiento"));
						if(ctrl.isTiempoAtencionVisible())
							if(ctrl.isIntentadosVisible())
								totales.setTiempoAtencion(connection.getDouble("TiempoAtencionIntento")); // Tiempo por intentos
							else
								totales.setTiempoAtencion(connection.getDouble("TiempoAtencionCumplimiento"));
					}
				}
			} catch(Exception e){
				registerError("processDetalleProspectosSearch", e);
			}
			connection.close();
		} catch(Exception e){
			registerError("processDetalleProspectosSearch", e);
		}
		
		return totales;
	}
	
	/**
	 * Summary counts and times for one search, filled field by field by processDetalleSearch and
	 * read by the constructor to set the paging controls and labels.
	 */
	public class Totales{
		
		/**
		 * Starts at -1, so a Totales never filled from a query gives zero pages in the paging
		 * arithmetic.
		 */
		private Double total = -1d;
		private int contactados = 0;
		private int asignados = 0;
		private int descartados = 0;
		/**
		 * The times are Double objects starting at 0, so doubleValue() has a value to return even
		 * when the matching column was not read.
		 */
		private Double TiempoEspera = 0d;
		private Double TiempoAtencion = 0d;
		private int asignadosCita = 0;
		private int asignadosCotizacion = 0;
		private int asignadosSinCitaSinCot = 0;
		
		public Totales(){}
		
		public Totales(
				Double total,
				int contactados,
				int asignados,
				int descartados,
				Double TiempoEspera,
				Double TiempoAtencion,
				int asignadosCita,
				int asignadosCotizacion,
				int asignadosSinCitaSinCot			
		){
			this.total = total;
			this.contactados = contactados;
			this.asignados = asignados;
			this.descartados = descartados;
			this.TiempoEspera = TiempoEspera;
			this.TiempoAtencion = TiempoAtencion;
			this.asignadosCita = asignadosCita;
			this.asignadosCotizacion = asignadosCotizacion;
			this.asignadosSinCitaSinCot = asignadosSinCitaSinCot;
		}	

		public void setAsignados(int asignados) {
			this.asignados = asignados;
		}

		public void setContactados(int contactados) {
			this.contactados = contactados;
		}

		public void setDescartados(int descartados) {
			this.descartados = descartados;
		}

		public void setTiempoAtencion(Double TiempoAtencion) {
			this.TiempoAtencion = TiempoAtencion;
		}

		public void setTiempoEspera(Double TiempoEspera) {
			this.TiempoEspera = TiempoEspera;
		}

		public void setTotal(Double total) {
			this.total = total;
		}
		
		public Double getTotal(){
			return total;
		}
		
		public int getContactados(){
			return contactados;
		}
		
		public int getAsignados(){
			return asignados;
		}
		
		public int getDescartados(){
			return descartados;
		}
		
		public Double getTiempoEspera(){
			return TiempoEspera;
		}
		
		public Double getTiempoAtencion(){
			return TiempoAtencion;
		}

		public int getAsignadosCita() {
			return asignadosCita;
		}

		public void setAsignadosCita(int asignadosCita) {
			this.asignadosCita = asignadosCita;
		}

		public int getAsignadosCotizacion() {
			return asignadosCotizacion;
		}

		public void setAsignadosCotizacion(int asignadosCotizacion) {
			this.asignadosCotizacion = asignadosCotizacion;
		}

		public int getAsignadosSinCitaSinCot() {
			return asignadosSinCitaSinCot;
		}

		public void setAsignadosSinCitaSinCot(int asignadosSinCitaSinCot) {
			this.asignadosSinCitaSinCot = asignadosSinCitaSinCot;
		}
	}
}
