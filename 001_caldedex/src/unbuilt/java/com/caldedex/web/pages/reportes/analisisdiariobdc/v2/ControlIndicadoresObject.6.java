/*
 * Holds the display texts for the indicators of a daily BDC analysis report. Each indicator has a
 * short label, a tooltip, a longer detail text and, for all but one, a visibility flag, plus a
 * fixed identifier returned by its getId method. Every field is private, set by its initialiser
 * and never reassigned in this class, so each getter returns its initial value and every Visible
 * getter returns true. Callers simply read one indicator's values through the matching getters;
 * there are no setters and no constructor logic. The identifiers are string literals inside the
 * getters, and no two indicators share one.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

public class ControlIndicadoresObject {
	
	/**
	 * Starts false and is not assigned anywhere in this class, so isExiste returns false.
	 */
	private boolean existe = false;

	/**
	 * Each indicator uses the same group of fields: the label named after the indicator, then
	 * ToolTip, Detalle and Visible. The getters below follow these names.
	 */
	private String EnProcesoDeCierre = "En Proceso de Cierre";
	private String EnProcesoDeCierreToolTip = "Prospectos en proceso de cierre";
	private String EnProcesoDeCierreDetalle = "Prospectos en proceso de cierre.";
	private boolean EnProcesoDeCierreVisible = true;
	
	private String EnProcesoDeCanalizar = "En Proceso de Canalizar";
	private String EnProcesoDeCanalizarToolTip = "Prospectos en proceso de canalizar";
	private String EnProcesoDeCanalizarDetalle = "Prospectos en proceso de canalizar.";
	private boolean EnProcesoDeCanalizarVisible = true;
	
	/**
	 * The label is the short form "Demos", while the tooltip and detail spell the word out.
	 */
	private String Demostraciones = "Demos";
	private String DemostracionesToolTip = "Demostraciones";
	private String DemostracionesDetalle = "Demostraciones.";
	private boolean DemostracionesVisible = true;
	
	private String Cotizaciones = "Cotizaciones";
	private String CotizacionesToolTip = "Cotizaciones";
	private String CotizacionesDetalle = "Cotizaciones.";
	private boolean CotizacionesVisible = true;
	
	/**
	 * The activity labels are abbreviated; the full wording lives only in the tooltip and detail.
	 */
	private String ActCumplidas = "Act. Cumpl.";
	private String ActCumplidasToolTip = "Actividades Cumplidas";
	private String ActCumplidasDetalle = "Actividades Cumplidas.";
	private boolean ActCumplidasVisible = true;
	
	private String ActPendientes = "Act. Pend.";
	private String ActPendientesToolTip = "Actividades Pendientes";
	private String ActPendientesDetalle = "Actividades Pendientes.";
	private boolean ActPendientesVisible = true;
	
	private String DetShowTipo = "Tipo Show";
	private String DetShowTipoToolTip = "Tipo de Show Detectado";
	private String DetShowTipoDetalle = "Tipo de Show Detectado.";
	private boolean DetShowTipoVisible = true;
	
	private String DetShowValidado = "Show Validado";
	private String DetShowValidadoToolTip = "Tipo de Validacion del Show";
	private String DetShowValidadoDetalle = "Tipo de Validacion del Show.";
	private boolean DetShowValidadoVisible = true;
	
	private String DetVentaTipo = "Tipo Venta";
	private String DetVentaTipoToolTip = "Tipo de Venta Detectada";
	private String DetVentaTipoDetalle = "Tipo de Venta Detectada.";
	private boolean DetVentaTipoVisible = true;
	
	private String DetCitaTipo = "Tipo Cita";
	private String DetCitaTipoToolTip = "Tipo de Cita Detectada";
	private String DetCitaTipoDetalle = "Tipo de Cita Detectada.";
	private boolean DetCitaTipoVisible = true;
	
	private String FechaCaida = "Fecha Caida";
	private String FechaCaidaToolTip = "Fecha Caida";
	private String FechaCaidaDetalle = "Fecha Caida.";
	private boolean FechaCaidaVisible = true;
	
	/**
	 * Unlike most groups, the tooltip here does not repeat the label: it speaks of time to first
	 * contact while the label speaks of attention time.
	 */
	private String TiempoAtencion = "Tiempo de Atencion";
	private String TiempoAtencionToolTip = "Tiempo 1er Contacto";
	private String TiempoAtencionDetalle = "Tiempo de Atencion.";
	private boolean TiempoAtencionVisible = true;
	
	private String AsignadosSinContacto = "Asignados sin Contacto";
	private String AsignadosSinContactoToolTip = "Leads asignados sin contacto";
	/**
	 * From this group on several detail texts are full descriptive sentences rather than the label
	 * followed by a period.
	 */
	private String AsignadosSinContactoDetalle = "Son aquellos prospectos que fueron asignados sin una contacto.";
	private boolean AsignadosSinContactoVisible = true;
	
	private String CitasPorAsignacion = "Citas Por Asignacion";
	private String CitasPorAsignacionToolTip = "Leads con Citas detectada por asignacion";
	private String CitasPorAsignacionDetalle = "Son todos aquellos prospectos que cuentan con una cita detectada por asignacion.";
	private boolean CitasPorAsignacionVisible = true;
	
	private String PresentacionesConfirmadas = "Presentaciones Confirmadas";
	private String PresentacionesConfirmadasToolTip = "Leads con Presentacion del Ejecutivo Confirmada";
	private String PresentacionesConfirmadasDetalle = "Son todos aquellos prospectos que cuentan con una actividad de presentacion confirmada";
	private boolean PresentacionesConfirmadasVisible = true;
	
	private String EnProcesoAsignacion = "En Proceso";
	private String EnProcesoAsignacionToolTip = "Leads en proceso de asignacion";
	private String EnProcesoAsignacionDetalle = "Son todos aquellos prospectos que no han sido asignados.";
	private boolean EnProcesoAsignacionVisible = true;

	private String CitasNoShow = "No Show";
	private String CitasNoShowToolTip = "Leads que no han Asistido a su Cita";
	/**
	 * The two literals are joined at compile time into a single detail string.
	 */
	private String CitasNoShowDetalle = "Son aquellos prospectos que no se han presentado a la cita BDC o que no "
									  + "cumplen con otro criterio que indica que fueron a la agencia.";
	private boolean CitasNoShowVisible = true;
	
	private String ShowConCita = "Show Con Cita";
	private String ShowConCitaToolTip = "Leads que asistieron a su cita";
	private String ShowConCitaDetalle = "Leads que asistieron a su cita.";
	private boolean ShowConCitaVisible = true;
	
	private String ShowSinCita = "Show Sin Cita";
	private String ShowSinCitaToolTip = "Leads que asistieron sin cita";
	private String ShowSinCitaDetalle = "Leads que asistieron sin cita.";
	private boolean ShowSinCitaVisible = true;
	
	private String CitasShowInactivos = "Show Inactivos";
	private String CitasShowInactivosToolTip = "Citas con show inactivas";
	private String CitasShowInactivosDetalle = "Citas con show inactivas.";
	private boolean CitasShowInactivosVisible = true;
	
	private String CitasConfirmadas = "Citas Confirmadas";
	private String CitasConfirmadasToolTip = "Citas Confirmadas";
	private String CitasConfirmadasDetalle = "Citas Confirmadas.";
	private boolean CitasConfirmadasVisible = true;
	
	private String AsignadosConCotizacion = "Asignados con Cotizacion";
	private String AsignadosConCotizacionToolTip = "Leads asignados con cotizacion";
	private String AsignadosConCotizacionDetalle = "Leads asignados con cotizacion.";
	private boolean AsignadosConCotizacionVisible = true;
	
	private String AsignadosSinCitaSinCotizacion = "Asignados sin Cita sin Cotizacion";
	private String AsignadosSinCitaSinCotizacionToolTip = "Leads asignados sin cita y sin cotizacion";
	private String AsignadosSinCitaSinCotizacionDetalle = "Leads asignados sin cita y sin cotizacion.";
	private boolean AsignadosSinCitaSinCotizacionVisible = true;
	
	private String InicioPrimerIntento = "Inicio Primer Intento";
	private String InicioPrimerIntentoToolTip = "Inicio del Primer Intento";
	private String InicioPrimerIntentoDetalle = "Inicio del Primer Intento.";
	private boolean InicioPrimerIntentoVisible = true;
	
	private String FinUltimoIntento = "Fin Ultimo Intento";
	private String FinUltimoIntentoToolTip = "Fin del Ultimo Intento";
	private String FinUltimoIntentoDetalle = "Fin del Ultimo Intento.";
	private boolean FinUltimoIntentoVisible = true;
	
	private String TiempoActivo = "Tiempo Activo";
	private String TiempoActivoToolTip = "Tiempo Activo";
	private String TiempoActivoDetalle = "Tiempo Activo.";
	private boolean TiempoActivoVisible = true;
	
	private String PoolAsignadosCita = "Pool Asignados Cita";
	private String PoolAsignadosCitaToolTip = "Pool de asignados con cita";
	private String PoolAsignadosCitaDetalle = "Pool de asignados con cita.";
	private boolean PoolAsignadosCitaVisible = true;
	
	private String PoolAsignadosCotizacion = "Pool Asignados Cotizacion";
	private String PoolAsignadosCotizacionToolTip = "Pool de asignados con cotizacion";
	private String PoolAsignadosCotizacionDetalle = "Pool de asignados con cotizacion.";
	private boolean PoolAsignadosCotizacionVisible = true;
	
	/**
	 * The label is abbreviated, while the tooltip and detail give the full wording.
	 */
	private String PoolAsigSinCitaSinCot = "Pool Asig. sin Cita sin Cot.";
	private String PoolAsigSinCitaSinCotToolTip = "Pool de asignados sin cita y sin cotizacion";
	private String PoolAsigSinCitaSinCotDetalle = "Pool de asignados sin cita y sin cotizacion.";
	private boolean PoolAsigSinCitaSinCotVisible = true;
	
	/**
	 * Abbreviated label; the tooltip expands it to the average time of confirmed presentations.
	 */
	private String TiempoPromedioPresConf = "Tiempo Prom. Pres. Conf.";
	private String TiempoPromedioPresConfToolTip = "Tiempo Promedio de Presentaciones Confirmadas";
	private String TiempoPromedioPresConfDetalle = "Tiempo Promedio de Presentaciones Confirmadas.";
	private boolean TiempoPromedioPresConfVisible = true;
	
	private String VentasFacturadas = "Ventas Facturadas";
	private String VentasFacturadasToolTip = "Ventas Facturadas";
	private String VentasFacturadasDetalle = "Ventas Facturadas.";
	private boolean VentasFacturadasVisible = true;
	
	private String TiempoVentasFacturadas = "Tiempo Ventas Facturadas";
	private String TiempoVentasFacturadasToolTip = "Tiempo de Ventas Facturadas";
	private String TiempoVentasFacturadasDetalle = "Tiempo de Ventas Facturadas.";
	private boolean TiempoVentasFacturadasVisible = true;
	
	private String DetVentasFacturadas = "Venta Facturada";
	private String DetVentasFacturadasToolTip = "Venta Facturada";
	private String DetVentasFacturadasDetalle = "Venta Facturada.";
	private boolean DetVentasFacturadasVisible = true;
	
	private String DetTotalVentasFacturadas = "Total Venta";
	private String DetTotalVentasFacturadasToolTip = "Total de Venta Facturada";
	private String DetTotalVentasFacturadasDetalle = "Total de Venta Facturada.";
	private boolean DetTotalVentasFacturadasVisible = true;
	
	private String DetFechaVentasFacturadas = "Fecha Venta";
	private String DetFechaVentasFacturadasToolTip = "Fecha de Venta Facturada";
	private String DetFechaVentasFacturadasDetalle = "Fecha de Venta Facturada.";
	private boolean DetFechaVentasFacturadasVisible = true;
	
	private String Reactivados = "Reactivados";
	private String ReactivadosToolTip = "Leads Reactivados";
	private String ReactivadosDetalle = "Leads Reactivados.";
	private boolean ReactivadosVisible = true;
	
	/**
	 * This indicator has only label, tooltip and detail; with no Visible field, no visibility
	 * getter exists for it.
	 */
	private String DetTipoAsignacion = "Tipo Asignacion";
	private String DetTipoAsignacionToolTip = "Tipo de Asignacion";
	private String DetTipoAsignacionDetalle = "Tipo de Asignacion.";
	
	// Devuelve los valores del indicador En Proceso de Cierre
	public String getEnProcesoDetalle() {
		// Returns the same field as getEnProcesoDeCierreDetalle, so both names give the same text.
		return EnProcesoDeCierreDetalle;
	}
	public boolean isEnProcesoVisible() {
		// Returns the same flag as isEnProcesoDeCierreVisible.
		return EnProcesoDeCierreVisible;
	}
	
	/**
	 * The identifier is a literal, not a field, so changing it means editing this getter. It must
	 * stay distinct from every other getId value in the class.
	 */
	public String getIdEnProcesoDeCierre() {
		return "ADBDC057"; 
	}
	public String getEnProcesoDeCierre() {
		return EnProcesoDeCierre;
	}
	public String getEnProcesoDeCierreToolTip() {
		return EnProcesoDeCierreToolTip;
	}
	public String getEnProcesoDeCierreDetalle() {
		return EnProcesoDeCierreDetalle;
	}
	public boolean isEnProcesoDeCierreVisible() {
		return EnProcesoDeCierreVisible;
	}
	/**
	 * The Canalizar group mirrors the Cierre group above; only the wording and identifier differ.
	 */
	public String getIdEnProcesoDeCanalizar() {
		return "ADBDC058";
	}
	public String getEnProcesoDeCanalizar() {
		return EnProcesoDeCanalizar;
	}
	public String getEnProcesoDeCanalizarToolTip() {
		return EnProcesoDeCanalizarToolTip;
	}
	public String getEnProcesoDeCanalizarDetalle() {
		return EnProcesoDeCanalizarDetalle;
	}
	public boolean isEnProcesoDeCanalizarVisible() {
		return EnProcesoDeCanalizarVisible;
	}
	
	// Para Asignados sin contacto
	public String getIdAsignadosSinContacto() {
		// The detail for this indicator is a full sentence describing assigned prospects with no
		// contact.
		return "ADBDC047";
	}
	public String getAsignadosSinContacto() {
		return AsignadosSinContacto;
	}
	public String getAsignadosSinContactoToolTip() {
		return AsignadosSinContactoToolTip;
	}
	public String getAsignadosSinContactoDetalle() {
		return AsignadosSinContactoDetalle;
	}
	public boolean isAsignadosSinContactoVisible() {
		return AsignadosSinContactoVisible;
	}
	
	// Para Demostraciones
	public String getIdDemostraciones() {
		// Identifier for the demonstrations indicator; its label is the short "Demos".
		return "ADBDC059";
	}
	public String getDemostraciones() {
		return Demostraciones;
	}
	public String getDemostracionesToolTip() {
		return DemostracionesToolTip;
	}
	public String getDemostracionesDetalle() {
		return DemostracionesDetalle;
	}
	public boolean isDemostracionesVisible() {
		return DemostracionesVisible;
	}
	
	// Para Cotizaciones
	public String getIdCotizaciones() {
		// For Cotizaciones the label and tooltip are identical, and the detail only adds a
		// trailing period.
		return "ADBDC060";
	}
	public String getCotizaciones() {
		return Cotizaciones;
	}
	public String getCotizacionesToolTip() {
		return CotizacionesToolTip;
	}
	public String getCotizacionesDetalle() {
		return CotizacionesDetalle;
	}
	public boolean isCotizacionesVisible() {
		return CotizacionesVisible;
	}
	
	// Para Actividades Cumplidas
	public String getIdActCumplidas() {
		// Identifier for completed activities, paired with the pending-activities group that
		// follows.
		return "ADBDC061";
	}
	public String getActCumplidas() {
		return ActCumplidas;
	}
	public String getActCumplidasToolTip() {
		return ActCumplidasToolTip;
	}
	public String getActCumplidasDetalle() {
		return ActCumplidasDetalle;
	}
	public boolean isActCumplidasVisible() {
		return ActCumplidasVisible;
	}
	
	// Para Actividades Pendientes
	public String getIdActPendientes() {
		// Identifier for pending activities; the label uses the same abbreviation style as the
		// completed group.
		return "ADBDC062";
	}
	public String getActPendientes() {
		return ActPendientes;
	}
	public String getActPendientesToolTip() {
		return ActPendientesToolTip;
	}
	public String getActPendientesDetalle() {
		return ActPendientesDetalle;
	}
	public boolean isActPendientesVisible() {
		return ActPendientesVisible;
	}
	
	
	/**
	 * The tooltip and detail add "Detectado" to what the short label says.
	 */
	public String getIdDetShowTipo() {
		return "ADBDC116";
	}
	public String getDetShowTipo() {
		return DetShowTipo;
	}
	public String getDetShowTipoToolTip() {
		return DetShowTipoToolTip;
	}
	public String getDetShowTipoDetalle() {
		return DetShowTipoDetalle;
	}
	public boolean isDetShowTipoVisible() {
		return DetShowTipoVisible;
	}
	
	
	
	/**
	 * The label says the show was validated, while the tooltip and detail speak of the type of
	 * validation.
	 */
	public String getIdDetShowValidado() {
		return "ADBDC117";
	}
	public String getDetShowValidado() {
		return DetShowValidado;
	}
	public String getDetShowValidadoToolTip() {
		return DetShowValidadoToolTip;
	}
	public String getDetShowValidadoDetalle() {
		return DetShowValidadoDetalle;
	}
	public boolean isDetShowValidadoVisible() {
		return DetShowValidadoVisible;
	}
	
	
	/**
	 * Same pattern as the show-type group: short label, tooltip naming the detected sale type.
	 */
	public String getIdDetVentaTipo() {
		return "ADBDC118";
	}
	public String getDetVentaTipo() {
		return DetVentaTipo;
	}
	public String getDetVentaTipoToolTip() {
		return DetVentaTipoToolTip;
	}
	public String getDetVentaTipoDetalle() {
		return DetVentaTipoDetalle;
	}
	public boolean isDetVentaTipoVisible() {
		return DetVentaTipoVisible;
	}
	
	/**
	 * Label and tooltip are the same text; only the detail adds a period.
	 */
	public String getIdFechaCaida() {
		return "ADBDC214";
	}
	public String getFechaCaida() {
		return FechaCaida;
	}
	public String getFechaCaidaToolTip() {
		return FechaCaidaToolTip;
	}
	public String getFechaCaidaDetalle() {
		return FechaCaidaDetalle;
	}
	public boolean isFechaCaidaVisible() {
		return FechaCaidaVisible;
	}
	
	public String getIdTiempoAtencion() {
		// Identifier for the attention-time indicator, whose tooltip wording differs from its
		// label.
		return "ADBDC215";
	}
	public String getTiempoAtencion() {
		return TiempoAtencion;
	}
	public String getTiempoAtencionToolTip() {
		return TiempoAtencionToolTip;
	}
	public String getTiempoAtencionDetalle() {
		return TiempoAtencionDetalle;
	}
	public boolean isTiempoAtencionVisible() {
		return TiempoAtencionVisible;
	}
	
	
	
	/**
	 * The appointment-type group follows the show-type and sale-type groups in shape.
	 */
	public String getIdDetCitaTipo() {
		return "ADBDC119";
	}
	public String getDetCitaTipo() {
		return DetCitaTipo;
	}
	public String getDetCitaTipoToolTip() {
		return DetCitaTipoToolTip;
	}
	public String getDetCitaTipoDetalle() {
		return DetCitaTipoDetalle;
	}
	public boolean isDetCitaTipoVisible() {
		return DetCitaTipoVisible;
	}
	
	
//	Para Citas por Asignacion
	public String getIdCitasPorAsignacion() {
		// The detail for this indicator is a full sentence about prospects with an appointment
		// detected on assignment.
		return "ADBDC048";
	}
	public String getCitasPorAsignacion() {
		return CitasPorAsignacion;
	}
	public String getCitasPorAsignacionToolTip() {
		return CitasPorAsignacionToolTip;
	}
	public String getCitasPorAsignacionDetalle() {
		return CitasPorAsignacionDetalle;
	}
	public boolean isCitasPorAsignacionVisible() {
		return CitasPorAsignacionVisible;
	}
	public boolean isExiste() {
		// This flag is independent of any indicator; it reports the existe field only.
		return existe;
	}

//	Para Presentaciones confirmadas
	public String getIdPresentacionesConfirmadas() {
		// The detail of this group is a sentence without a closing period, unlike most other
		// details.
		return "ADBDC049";
	}
	public String getPresentacionesConfirmadas() {
		return PresentacionesConfirmadas;
	}
	public String getPresentacionesConfirmadasToolTip() {
		return PresentacionesConfirmadasToolTip;
	}
	public String getPresentacionesConfirmadasDetalle() {
		return PresentacionesConfirmadasDetalle;
	}
	public boolean isPresentacionesConfirmadasVisible() {
		return PresentacionesConfirmadasVisible;
	}
	
	//Para En proceso de asignación
	public String getIdEnProcesoAsignacion() {
		// The label "En Proceso" alone does not distinguish this indicator from the Cierre and
		// Canalizar ones; the tooltip and detail make clear it concerns assignment.
		return "ADBDC050";
	}
	public String getEnProcesoAsignacion() {
		return EnProcesoAsignacion;
	}
	public String getEnProcesoAsignacionToolTip() {
		return EnProcesoAsignacionToolTip;
	}
	public String getEnProcesoAsignacionDetalle() {
		return EnProcesoAsignacionDetalle;
	}
	public boolean isEnProcesoAsignacionVisible() {
		return EnProcesoAsignacionVisible;
	}
	public String getIdCitasNoShow() {
		// The detail for the no-show indicator is the two-literal string built in its field
		// declaration.
		return "ADBDC301";
	}
	public String getCitasNoShow() {
		return CitasNoShow;
	}
	public String getCitasNoShowToolTip() {
		return CitasNoShowToolTip;
	}
	public String getCitasNoShowDetalle() {
		return CitasNoShowDetalle;
	}
	public boolean isCitasNoShowVisible() {
		return CitasNoShowVisible;
	}
	public String getIdShowConCita() {
		// This group and the next differ only by "Con" versus "Sin" in their texts.
		return "ADBDC302";
	}
	public String getShowConCita() {
		return ShowConCita;
	}
	public String getShowConCitaToolTip() {
		return ShowConCitaToolTip;
	}
	public String getShowConCitaDetalle() {
		return ShowConCitaDetalle;
	}
	public boolean isShowConCitaVisible() {
		return ShowConCitaVisible;
	}
	public String getIdShowSinCita() {
		// Counterpart of the group above, for leads who came without an appointment.
		return "ADBDC303";
	}
	public String getShowSinCita() {
		return ShowSinCita;
	}
	public String getShowSinCitaToolTip() {
		return ShowSinCitaToolTip;
	}
	public String getShowSinCitaDetalle() {
		return ShowSinCitaDetalle;
	}
	public boolean isShowSinCitaVisible() {
		return ShowSinCitaVisible;
	}
	public String getIdCitasShowInactivos() {
		// Label and tooltip differ: the label says inactive shows, the tooltip says inactive
		// appointments with show.
		return "ADBDC304";
	}
	public String getCitasShowInactivos() {
		return CitasShowInactivos;
	}
	public String getCitasShowInactivosToolTip() {
		return CitasShowInactivosToolTip;
	}
	public String getCitasShowInactivosDetalle() {
		return CitasShowInactivosDetalle;
	}
	public boolean isCitasShowInactivosVisible() {
		return CitasShowInactivosVisible;
	}
	public String getIdCitasConfirmadas() {
		// Label, tooltip and detail all carry the same words; the detail only adds a period.
		return "ADBDC305";
	}
	public String getCitasConfirmadas() {
		return CitasConfirmadas;
	}
	public String getCitasConfirmadasToolTip() {
		return CitasConfirmadasToolTip;
	}
	public String getCitasConfirmadasDetalle() {
		return CitasConfirmadasDetalle;
	}
	public boolean isCitasConfirmadasVisible() {
		return CitasConfirmadasVisible;
	}
	public String getIdAsignadosConCotizacion() {
		// Group for leads assigned with a quotation; paired with the group below, which covers
		// those assigned with neither appointment nor quotation.
		return "ADBDC306";
	}
	public String getAsignadosConCotizacion() {
		return AsignadosConCotizacion;
	}
	public String getAsignadosConCotizacionToolTip() {
		return AsignadosConCotizacionToolTip;
	}
	public String getAsignadosConCotizacionDetalle() {
		return AsignadosConCotizacionDetalle;
	}
	public boolean isAsignadosConCotizacionVisible() {
		return AsignadosConCotizacionVisible;
	}
	public String getIdAsignadosSinCitaSinCotizacion() {
		// This group has the longest label in the class, spelled out in full rather than
		// abbreviated.
		return "ADBDC307";
	}
	public String getAsignadosSinCitaSinCotizacion() {
		return AsignadosSinCitaSinCotizacion;
	}
	public String getAsignadosSinCitaSinCotizacionToolTip() {
		return AsignadosSinCitaSinCotizacionToolTip;
	}
	public String getAsignadosSinCitaSinCotizacionDetalle() {
		return AsignadosSinCitaSinCotizacionDetalle;
	}
	public boolean isAsignadosSinCitaSinCotizacionVisible() {
		return AsignadosSinCitaSinCotizacionVisible;
	}
	public String getIdInicioPrimerIntento() {
		// Start of the first attempt; paired with the end-of-last-attempt group below.
		return "ADBDC308";
	}
	public String getInicioPrimerIntento() {
		return InicioPrimerIntento;
	}
	public String getInicioPrimerIntentoToolTip() {
		return InicioPrimerIntentoToolTip;
	}
	public String getInicioPrimerIntentoDetalle() {
		return InicioPrimerIntentoDetalle;
	}
	public boolean isInicioPrimerIntentoVisible() {
		return InicioPrimerIntentoVisible;
	}
	public String getIdFinUltimoIntento() {
		// End of the last attempt; its texts mirror the group above.
		return "ADBDC309";
	}
	public String getFinUltimoIntento() {
		return FinUltimoIntento;
	}
	public String getFinUltimoIntentoToolTip() {
		return FinUltimoIntentoToolTip;
	}
	public String getFinUltimoIntentoDetalle() {
		return FinUltimoIntentoDetalle;
	}
	public boolean isFinUltimoIntentoVisible() {
		return FinUltimoIntentoVisible;
	}
	public String getIdTiempoActivo() {
		// Label and tooltip are identical here.
		return "ADBDC310";
	}
	public String getTiempoActivo() {
		return TiempoActivo;
	}
	public String getTiempoActivoToolTip() {
		return TiempoActivoToolTip;
	}
	public String getTiempoActivoDetalle() {
		return TiempoActivoDetalle;
	}
	public boolean isTiempoActivoVisible() {
		return TiempoActivoVisible;
	}
	public String getIdPoolAsignadosCita() {
		// First of three pool groups, covering assigned leads with an appointment.
		return "ADBDC311";
	}
	public String getPoolAsignadosCita() {
		return PoolAsignadosCita;
	}
	public String getPoolAsignadosCitaToolTip() {
		return PoolAsignadosCitaToolTip;
	}
	public String getPoolAsignadosCitaDetalle() {
		return PoolAsignadosCitaDetalle;
	}
	public boolean isPoolAsignadosCitaVisible() {
		return PoolAsignadosCitaVisible;
	}
	public String getIdPoolAsignadosCotizacion() {
		// Second pool group, for assigned leads with a quotation.
		return "ADBDC312";
	}
	public String getPoolAsignadosCotizacion() {
		return PoolAsignadosCotizacion;
	}
	public String getPoolAsignadosCotizacionToolTip() {
		return PoolAsignadosCotizacionToolTip;
	}
	public String getPoolAsignadosCotizacionDetalle() {
		return PoolAsignadosCotizacionDetalle;
	}
	public boolean isPoolAsignadosCotizacionVisible() {
		return PoolAsignadosCotizacionVisible;
	}
	public String getIdPoolAsigSinCitaSinCot() {
		// Third pool group; only this one abbreviates its label.
		return "ADBDC313";
	}
	public String getPoolAsigSinCitaSinCot() {
		return PoolAsigSinCitaSinCot;
	}
	public String getPoolAsigSinCitaSinCotToolTip() {
		return PoolAsigSinCitaSinCotToolTip;
	}
	public String getPoolAsigSinCitaSinCotDetalle() {
		return PoolAsigSinCitaSinCotDetalle;
	}
	public boolean isPoolAsigSinCitaSinCotVisible() {
		return PoolAsigSinCitaSinCotVisible;
	}
	public String getIdTiempoPromedioPresConf() {
		// Identifier for the average-time indicator whose label is abbreviated.
		return "ADBDC063";
	}
	public String getTiempoPromedioPresConf() {
		return TiempoPromedioPresConf;
	}
	public String getTiempoPromedioPresConfToolTip() {
		return TiempoPromedioPresConfToolTip;
	}
	public String getTiempoPromedioPresConfDetalle() {
		return TiempoPromedioPresConfDetalle;
	}
	public boolean isTiempoPromedioPresConfVisible() {
		return TiempoPromedioPresConfVisible;
	}
	public String getIdVentasFacturadas() {
		// First of the invoiced-sales groups; the later ones add time, detail, total and date
		// variants.
		return "ADBDC064";
	}
	public String getVentasFacturadas() {
		return VentasFacturadas;
	}
	public String getVentasFacturadasToolTip() {
		return VentasFacturadasToolTip;
	}
	public String getVentasFacturadasDetalle() {
		return VentasFacturadasDetalle;
	}
	public boolean isVentasFacturadasVisible() {
		return VentasFacturadasVisible;
	}
	public String getIdTiempoVentasFacturadas() {
		// Time variant of the invoiced-sales indicator.
		return "ADBDC065";
	}
	public String getTiempoVentasFacturadas() {
		return TiempoVentasFacturadas;
	}
	public String getTiempoVentasFacturadasToolTip() {
		return TiempoVentasFacturadasToolTip;
	}
	public String getTiempoVentasFacturadasDetalle() {
		return TiempoVentasFacturadasDetalle;
	}
	public boolean isTiempoVentasFacturadasVisible() {
		return TiempoVentasFacturadasVisible;
	}
	public String getIdDetVentasFacturadas() {
		// Singular label "Venta Facturada", as opposed to the plural used by the summary group.
		return "ADBDC120";
	}
	public String getDetVentasFacturadas() {
		return DetVentasFacturadas;
	}
	public String getDetVentasFacturadasToolTip() {
		return DetVentasFacturadasToolTip;
	}
	public String getDetVentasFacturadasDetalle() {
		return DetVentasFacturadasDetalle;
	}
	public boolean isDetVentasFacturadasVisible() {
		return DetVentasFacturadasVisible;
	}
	public String getIdDetTotalVentasFacturadas() {
		// Total of the invoiced sale; the label shortens it to "Total Venta".
		return "ADBDC121";
	}
	public String getDetTotalVentasFacturadas() {
		return DetTotalVentasFacturadas;
	}
	public String getDetTotalVentasFacturadasToolTip() {
		return DetTotalVentasFacturadasToolTip;
	}
	public String getDetTotalVentasFacturadasDetalle() {
		return DetTotalVentasFacturadasDetalle;
	}
	public boolean isDetTotalVentasFacturadasVisible() {
		return DetTotalVentasFacturadasVisible;
	}
	public String getIdDetFechaVentasFacturadas() {
		// Date of the invoiced sale; the label shortens it to "Fecha Venta".
		return "ADBDC122";
	}
	public String getDetFechaVentasFacturadas() {
		return DetFechaVentasFacturadas;
	}
	public String getDetFechaVentasFacturadasToolTip() {
		return DetFechaVentasFacturadasToolTip;
	}
	public String getDetFechaVentasFacturadasDetalle() {
		return DetFechaVentasFacturadasDetalle;
	}
	public boolean isDetFechaVentasFacturadasVisible() {
		return DetFechaVentasFacturadasVisible;
	}
	public String getIdReactivados() {
		// For Reactivados the label is one word and the tooltip prefixes it with "Leads".
		return "ADBDC066";
	}
	public String getReactivados() {
		return Reactivados;
	}
	public String getReactivadosToolTip() {
		return ReactivadosToolTip;
	}
	public String getReactivadosDetalle() {
		return ReactivadosDetalle;
	}
	public boolean isReactivadosVisible() {
		return ReactivadosVisible;
	}
	public String getIdDetTipoAsignacion() {
		// The last group; unlike all the others it has no visibility getter.
		return "ADBDC123";
	}
	public String getDetTipoAsignacion() {
		return DetTipoAsignacion;
	}
	public String getDetTipoAsignacionToolTip() {
		return DetTipoAsignacionToolTip;
	}
	public String getDetTipoAsignacionDetalle() {
		// Last getter in the class; like the others it returns the field's initial text unchanged.
		return DetTipoAsignacionDetalle;
	}
	
}
