package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

/*
 * Caption, tooltip, detail and visibility values for the report indicators,
 * together with the accessors that return them and the report identifiers.
 */
public class ControlIndicadoresObject {
	
	private String Inactivos = "Inactivos";
	private String InactivosToolTip = "Prospectos Inactivos";
	private String InactivosDetalle = "Prospectos Inactivos.";
	private boolean InactivosVisible = true;
	
	private String Reasignados = "Reasignados";
	private String ReasignadosToolTip = "Prospectos Reasignados";
	private String ReasignadosDetalle = "Prospectos Reasignados.";
	private boolean ReasignadosVisible = true;
	
	private String NoShow = "No Show";
	private String NoShowToolTip = "Prospectos sin show";
	private String NoShowDetalle = "Prospectos sin show.";
	private boolean NoShowVisible = true;
	
	// Control Indicadores : Detalle de Controles
	private String DetIntentado = "Intentado";
	private String DetIntentadoToolTip = "1er Intento";
	private String DetIntentadoDetalle = "Tiempo 1er Intento";
	private boolean DetIntentadoVisible = true;
	
	private String DetMinsInten = "Mins/Inten";
	private String DetMinsIntenToolTip = "Mins. 1er Intento";
	private String DetMinsIntenDetalle = "Tiempo Intentado.";
	private boolean DetMinsIntenVisible = true;
	
	private String DetContactado = "Contactado";
	private String DetContactadoToolTip = "Contactado";
	private String DetContactadoDetalle = "Fecha Contactado.";
	private boolean DetContactadoVisible = true;
	
	private String DetMinsContac = "Mins/Contac";
	private String DetMinsContacToolTip = "Mins. Contactado";
	private String DetMinsContacDetalle = "Tiempo Contactado.";
	private boolean DetMinsContacVisible = true;

	private String DetCita = "Cita";
	private String DetCitaToolTip = "Mins. Cita";
	private String DetCitaDetalle = "Prospecto con cita.";
	private boolean DetCitaVisible = true;

	private String DetFechaCita = "Fecha/Cita";
	private String DetFechaCitaToolTip = "Fecha de la cita";
	private String DetFechaCitaDetalle = "Fecha de la cita.";
	private boolean DetFechaCitaVisible = true;

	private String DetShow = "Show";
	private String DetShowToolTip = "Mins. Show";
	private String DetShowDetalle = "Tipo de Show.";
	private boolean DetShowVisible = true;

	private String DetFechaShow = "Fecha/Show";
	private String DetFechaShowToolTip = "Fecha del show";
	private String DetFechaShowDetalle = "Fecha del show.";
	private boolean DetFechaShowVisible = true;
	
	private String DetCierre = "Cierre";
	private String DetCierreToolTip = "Mins. Cierre";
	private String DetCierreDetalle = "Tipo de Cierre.";
	private boolean DetCierreVisible = true;

	private String DetFechaCierre = "Fecha/Cierre";
	private String DetFechaCierreToolTip = "fecha del cierre";
	private String DetFechaCierreDetalle = "fecha del cierre.";
	private boolean DetFechaCierreVisible = true;

	private String DetVentas = "Venta";
	private String DetVentasToolTip = "Mins. Venta";
	private String DetVentasDetalle = "Tipo de Venta.";
	private boolean DetVentasVisible = true;

	private String DetTotalVentas = "Total/Ventas";
	private String DetTotalVentasToolTip = "Total de ventas del prospecto";
	private String DetTotalVentasDetalle = "Total de ventas del prospecto.";
	private boolean DetTotalVentasVisible = true;

	private String DetFechaVentas = "Fecha/Ventas";
	private String DetFechaVentasToolTip = "Fecha de la venta";
	private String DetFechaVentasDetalle = "Fecha de la venta.";
	private boolean DetFechaVentasVisible = true;

	private String DetCumplimiento = "Cumplimiento";
	private String DetCumplimientoToolTip = "Mins. Cumplimiento";
	private String DetCumplimientoDetalle = "Fecha de cumplimiento.";
	private boolean DetCumplimientoVisible = true;
	
	private String DetCitaRegistrada = "Cita Registrada";
	private String DetCitaRegistradaToolTip = "Mins. Cita Registrada";
	private String DetCitaRegistradaDetalle = "Fecha de la cita registrada.";
	private boolean DetCitaRegistradaVisible = true;

	// Indicadores Iniciales.
	private String PorPorIntentar = "% Por Intentar";
	private String PorPorIntentarToolTip = "% Por Intentar";
	private String PorPorIntentarDetalle = "% Por Intentar.";
	private boolean PorPorIntentarVisible = true;
	
	private String PorContactados = "% Contactados";
	private String PorContactadosToolTip = "% Contactados";
	private String PorContactadosDetalle = "% Contactados.";
	private boolean PorContactadosVisible = true;
	
	private String PorNoContactados = "% No Contactados";
	private String PorNoContactadosToolTip = "% No Contactados";
	private String PorNoContactadosDetalle = "% No Contactados.";
	private boolean PorNoContactadosVisible = true;
	
	private String PorAsignados = "% Asignados";
	private String PorAsignadosToolTip = "% Asignados";
	private String PorAsignadosDetalle = "% Asignados.";
	private boolean PorAsignadosVisible = true;

	/* Identificadores */
	public String getIdTiempoPromedioAsignados() {return "ADBDC013";}
	public String getIdAsignadosConCita() {return "ADBDC014";}
	public String getIdAsignadosSinCita() {return "ADBDC015";}
	public String getIdCitas() {return "ADBDC016";}
	public String getIdTiempoPromedioCitas() {return "ADBDC017";}
	public String getIdCitasRegistradas() {return "ADBDC018";}
	public String getIdTiempoPromedioCitasRegistradas() {return "ADBDC019";}
	public String getIdSeguimientosPromedioCitas() {return "ADBDC020";}
	public String getIdShow() {return "ADBDC021";}
	public String getIdTiempoPromedioShow() {return "ADBDC022";}
	public String getIdShowPorValidar() {return "ADBDC023";}
	public String getIdShowValidadosEnDuda() {return "ADBDC024";}
	public String getIdShowValidadasIncorrectas() {return "ADBDC025";}
	public String getIdCierres() {return "ADBDC026";}
	public String getIdTiempoPromedioCierre() {return "ADBDC027";}
	public String getIdCierresPorValidar() {return "ADBDC028";}
	public String getIdCierresValidadosEnDuda() {return "ADBDC029";}
	public String getIdCierresValidadosIncorrectos() {return "ADBDC030";}
	public String getIdVentas() {return "ADBDC031";}
	public String getIdTiempoPromedioVentas() {return "ADBDC032";}
	public String getIdVentasPorValidar() {return "ADBDC033";}
	public String getIdVentasValidadasEnDuda() {return "ADBDC034";}
	public String getIdVentasValidadasIncorrectas() {return "ADBDC035";}
	public String getIdRechazados() {return "ADBDC036";}
	public String getIdTiempoPromedioRechazados() {return "ADBDC037";}
	public String getIdRechazadosDistribuidor() {return "ADBDC038";}
	public String getIdRechazadosBDC() {return "ADBDC039";}
	public String getIdQuejas() {return "ADBDC040";}
	public String getIdQuejasPorValidar() {return "ADBDC041";}
	public String getIdQuejasValidadasEnDuda() {return "ADBDC042";}
	public String getIdQuejasValidadasIncorrectas() {return "ADBDC043";}
	public String getIdInactivos() {return "ADBDC044";}
	public String getInactivos() {return this.Inactivos;}
	public String getInactivosToolTip() {return this.InactivosToolTip;}
	public String getInactivosDetalle() {return this.InactivosDetalle;}
	public boolean isInactivosVisible() {return this.InactivosVisible;}
	public String getIdReasignados() {return "ADBDC045";}
	public String getReasignados() {return this.Reasignados;}
	public String getReasignadosToolTip() {return this.ReasignadosToolTip;}
	public String getReasignadosDetalle() {return this.ReasignadosDetalle;}
	public boolean isReasignadosVisible() {return this.ReasignadosVisible;}
	public String getIdNoShow() {return "ADBDC046";}
	public String getNoShow() {return this.NoShow;}
	public String getNoShowToolTip() {return this.NoShowToolTip;}
	public String getNoShowDetalle() {return this.NoShowDetalle;}
	public boolean isNoShowVisible() {return this.NoShowVisible;}
	// Control Indicadores : Detalle de Controles (Getters)
	public String getIdDetIntentado() {return "ADBDC101";}
	public String getDetIntentado() {return this.DetIntentado;}
	public String getDetIntentadoToolTip() {return this.DetIntentadoToolTip;}
	public String getDetIntentadoDetalle() {return this.DetIntentadoDetalle;}
	public boolean isDetIntentadoVisible() {return this.DetIntentadoVisible;}
	public String getIdDetMinsInten() {return "ADBDC102";}
	public String getDetMinsInten() {return this.DetMinsInten;}
	public String getDetMinsIntenToolTip() {return this.DetMinsIntenToolTip;}
	public String getDetMinsIntenDetalle() {return this.DetMinsIntenDetalle;}
	public boolean isDetMinsIntenVisible() {return this.DetMinsIntenVisible;}
	public String getIdDetContactado() {return "ADBDC103";}
	public String getDetContactado() {return this.DetContactado;}
	public String getDetContactadoToolTip() {return this.DetContactadoToolTip;}
	public String getDetContactadoDetalle() {return this.DetContactadoDetalle;}
	public boolean isDetContactadoVisible() {return this.DetContactadoVisible;}
	public String getIdDetMinsContac() {return "ADBDC104";}
	public String getDetMinsContac() {return this.DetMinsContac;}
	public String getDetMinsContacToolTip() {return this.DetMinsContacToolTip;}
	public String getDetMinsContacDetalle() {return this.DetMinsContacDetalle;}
	public boolean isDetMinsContacVisible() {return this.DetMinsContacVisible;}
	public String getIdDetCita() {return "ADBDC105";}
	public String getDetCita() {return this.DetCita;}
	public String getDetCitaToolTip() {return this.DetCitaToolTip;}
	public String getDetCitaDetalle() {return this.DetCitaDetalle;}
	public boolean isDetCitaVisible() {return this.DetCitaVisible;}
	public String getIdDetFechaCita() {return "ADBDC106";}
	public String getDetFechaCita() {return this.DetFechaCita;}
	public String getDetFechaCitaToolTip() {return this.DetFechaCitaToolTip;}
	public String getDetFechaCitaDetalle() {return this.DetFechaCitaDetalle;}
	public boolean isDetFechaCitaVisible() {return this.DetFechaCitaVisible;}
	public String getIdDetShow() {return "ADBDC107";}
	public String getDetShow() {return this.DetShow;}
	public String getDetShowToolTip() {return this.DetShowToolTip;}
	public String getDetShowDetalle() {return this.DetShowDetalle;}
	public boolean isDetShowVisible() {return this.DetShowVisible;}
	public String getIdDetFechaShow() {return "ADBDC108";}
	public String getDetFechaShow() {return this.DetFechaShow;}
	public String getDetFechaShowToolTip() {return this.DetFechaShowToolTip;}
	public String getDetFechaShowDetalle() {return this.DetFechaShowDetalle;}
	public boolean isDetFechaShowVisible() {return this.DetFechaShowVisible;}
	public String getIdDetCierre() {return "ADBDC109";}
	public String getDetCierre() {return this.DetCierre;}
	public String getDetCierreToolTip() {return this.DetCierreToolTip;}
	public String getDetCierreDetalle() {return this.DetCierreDetalle;}
	public boolean isDetCierreVisible() {return this.DetCierreVisible;}
	public String getIdDetFechaCierre() {return "ADBDC110";}
	public String getDetFechaCierre() {return this.DetFechaCierre;}
	public String getDetFechaCierreToolTip() {return this.DetFechaCierreToolTip;}
	public String getDetFechaCierreDetalle() {return this.DetFechaCierreDetalle;}
	public boolean isDetFechaCierreVisible() {return this.DetFechaCierreVisible;}
	public String getIdDetVentas() {return "ADBDC111";}
	public String getDetVentas() {return this.DetVentas;}
	public String getDetVentasToolTip() {return this.DetVentasToolTip;}
	public String getDetVentasDetalle() {return this.DetVentasDetalle;}
	public boolean isDetVentasVisible() {return this.DetVentasVisible;}
	public String getIdDetTotalVentas() {return "ADBDC112";}
	public String getDetTotalVentas() {return this.DetTotalVentas;}
	public String getDetTotalVentasToolTip() {return this.DetTotalVentasToolTip;}
	public String getDetTotalVentasDetalle() {return this.DetTotalVentasDetalle;}
	public boolean isDetTotalVentasVisible() {return this.DetTotalVentasVisible;}
	public String getIdDetFechaVentas() {return "ADBDC113";}
	public String getDetFechaVentas() {return this.DetFechaVentas;}
	public String getDetFechaVentasToolTip() {return this.DetFechaVentasToolTip;}
	public String getDetFechaVentasDetalle() {return this.DetFechaVentasDetalle;}
	public boolean isDetFechaVentasVisible() {return this.DetFechaVentasVisible;}
	public String getIdDetCumplimiento() {return "ADBDC114";}
	public String getDetCumplimiento() {return this.DetCumplimiento;}
	public String getDetCumplimientoToolTip() {return this.DetCumplimientoToolTip;}
	public String getDetCumplimientoDetalle() {return this.DetCumplimientoDetalle;}
	public boolean isDetCumplimientoVisible() {return this.DetCumplimientoVisible;}
	public String getIdDetCitaRegistrada() {return "ADBDC115";}
	public String getDetCitaRegistrada() {return this.DetCitaRegistrada;}
	public String getDetCitaRegistradaToolTip() {return this.DetCitaRegistradaToolTip;}
	public String getDetCitaRegistradaDetalle() {return this.DetCitaRegistradaDetalle;}
	public boolean isDetCitaRegistradaVisible() {return this.DetCitaRegistradaVisible;}
	// Getters de Indicadores Iniciales.
	public String getIdPorPorIntentar() {return "ADBDC201";}
	public String getPorPorIntentar() {return this.PorPorIntentar;}
	public String getPorPorIntentarToolTip() {return this.PorPorIntentarToolTip;}
	public String getPorPorIntentarDetalle() {return this.PorPorIntentarDetalle;}
	public boolean isPorPorIntentarVisible() {return this.PorPorIntentarVisible;}

	public String getIdPorContactados() {return "ADBDC202";}
	public String getPorContactados() {return this.PorContactados;}
	public String getPorContactadosToolTip() {return this.PorContactadosToolTip;}
	public String getPorContactadosDetalle() {return this.PorContactadosDetalle;}
	public boolean isPorContactadosVisible() {return this.PorContactadosVisible;}

	public String getIdPorNoContactados() {return "ADBDC203";}
	public String getPorNoContactados() {return this.PorNoContactados;}
	public String getPorNoContactadosToolTip() {return this.PorNoContactadosToolTip;}
	public String getPorNoContactadosDetalle() {return this.PorNoContactadosDetalle;}
	public boolean isPorNoContactadosVisible() {return this.PorNoContactadosVisible;}

	public String getIdPorAsignados() {return "ADBDC204";}
	public String getPorAsignados() {return this.PorAsignados;}
	public String getPorAsignadosToolTip() {return this.PorAsignadosToolTip;}
	public String getPorAsignadosDetalle() {return this.PorAsignadosDetalle;}
	public boolean isPorAsignadosVisible() {return this.PorAsignadosVisible;}

	public String getIdPorDescartados() {return "ADBDC205";}
	public String getPorDescartados() {return this.PorDescartados;}
	public String getPorDescartadosToolTip() {return this.PorDescartadosToolTip;}
	public String getPorDescartadosDetalle() {return this.PorDescartadosDetalle;}
	public boolean isPorDescartadosVisible() {return this.PorDescartadosVisible;}

	public String getIdTiempoEspera() {return "ADBDC206";}
	public String getTiempoEspera() {return this.TiempoEspera;}
	public String getTiempoEsperaToolTip() {return this.TiempoEsperaToolTip;}
	public String getTiempoEsperaDetalle() {return this.TiempoEsperaDetalle;}
	public boolean isTiempoEsperaVisible() {return this.TiempoEsperaVisible;}

	public String getIdPorCumplir() {return "ADBDC207";}
	public String getPorCumplir() {return this.PorCumplir;}
	public String getPorCumplirToolTip() {return this.PorCumplirToolTip;}
	public String getPorCumplirDetalle() {return this.PorCumplirDetalle;}
	public boolean isPorCumplirVisible() {return this.PorCumplirVisible;}

	public String getIdPorPorCumplir() {return "ADBDC208";}
	public String getPorPorCumplir() {return this.PorPorCumplir;}
	public String getPorPorCumplirToolTip() {return this.PorPorCumplirToolTip;}
	public String getPorPorCumplirDetalle() {return this.PorPorCumplirDetalle;}
	public boolean isPorPorCumplirVisible() {return this.PorPorCumplirVisible;}

	public String getIdPendientes() {return "ADBDC209";}
	public String getPendientes() {return this.Pendientes;}
	public String getPendientesToolTip() {return this.PendientesToolTip;}
	public String getPendientesDetalle() {return this.PendientesDetalle;}
	public boolean isPendientesVisible() {return this.PendientesVisible;}

	public String getIdNoContactado() {return "ADBDC210";}
	public String getNoContactado() {return this.NoContactado;}
	public String getNoContactadoToolTip() {return this.NoContactadoToolTip;}
	public String getNoContactadoDetalle() {return this.NoContactadoDetalle;}
	public boolean isNoContactadoVisible() {return this.NoContactadoVisible;}

	public String getIdAsignado() {return "ADBDC211";}
	public String getAsignado() {return this.Asignado;}
	public String getAsignadoToolTip() {return this.AsignadoToolTip;}
	public String getAsignadoDetalle() {return this.AsignadoDetalle;}
	public boolean isAsignadoVisible() {return this.AsignadoVisible;}

	public String getIdDescartado() {return "ADBDC212";}
	public String getDescartado() {return this.Descartado;}
	public String getDescartadoToolTip() {return this.DescartadoToolTip;}
	public String getDescartadoDetalle() {return this.DescartadoDetalle;}
	public boolean isDescartadoVisible() {return this.DescartadoVisible;}

	public String getIdIntento() {return "ADBDC213";}
	public String getIntento() {return this.Intento;}
	public String getIntentoToolTip() {return this.IntentoToolTip;}
	public String getIntentoDetalle() {return this.IntentoDetalle;}
	public boolean isIntentoVisible() {return this.IntentoVisible;}

	public String getIdNoEfectivos() {return "ADBDC053";}
	public String getNoEfectivos() {return this.NoEfectivos;}
	public String getNoEfectivosToolTip() {return this.NoEfectivosToolTip;}
	public String getNoEfectivosDetalle() {return this.NoEfectivosDetalle;}
	public boolean isNoEfectivosVisible() {return this.NoEfectivosVisible;}

	public String getIdNoGestionables() {return "ADBDC051";}
	public String getNoGestionables() {return this.NoGestionables;}
	public String getNoGestionablesToolTip() {return this.NoGestionablesToolTip;}
	public String getNoGestionablesDetalle() {return this.NoGestionablesDetalle;}
	public boolean isNoGestionablesVisible() {return this.NoGestionablesVisible;}

	public String getIdGestionables() {return "ADBDC052";}
	public String getGestionables() {return this.Gestionables;}
	public String getGestionablesToolTip() {return this.GestionablesToolTip;}
	public String getGestionablesDetalle() {return this.GestionablesDetalle;}
	public boolean isGestionablesVisible() {return this.GestionablesVisible;}

	public String getIdNoInteresados() {return "ADBDC054";}
	public String getNoInteresados() {return this.NoInteresados;}
	public String getNoInteresadosToolTip() {return this.NoInteresadosToolTip;}
	public String getNoInteresadosDetalle() {return this.NoInteresadosDetalle;}
	public boolean isNoInteresadosVisible() {return this.NoInteresadosVisible;}

	public String getIdInteresados() {return "ADBDC055";}
	public String getInteresados() {return this.Interesados;}
	public String getInteresadosToolTip() {return this.InteresadosToolTip;}
	public String getInteresadosDetalle() {return this.InteresadosDetalle;}
	public boolean isInteresadosVisible() {return this.InteresadosVisible;}

	public String getIdNoCanalizados() {return "ADBDC056";}
	public String getNoCanalizados() {return this.NoCanalizados;}
	public String getNoCanalizadosToolTip() {return this.NoCanalizadosToolTip;}
	public String getNoCanalizadosDetalle() {return this.NoCanalizadosDetalle;}
	public boolean isNoCanalizadosVisible() {return this.NoCanalizadosVisible;}

	public String getIdEnProceso() {return "ADBDC057";}
	public String getEnProceso() {return this.EnProcesoDeCierre;}
	public String getEnProcesoToolTip() {return this.EnProcesoDeCierreToolTip;}
}
