package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

public class ControlIndicadoresObject {

	//**********************************************************************
	//************* Atributos Perspectiva CAC **************
	//**********************************************************************

	private boolean perspectivaCAC = false;
	private boolean existe = false;
	

	//**********************************************************************
	//************* Atributos Indicador **************
	//**********************************************************************

	@SuppressWarnings("unused")
	private final String IdRecibidos = "ADBDC001";
	private String Recibidos = "Recibidos";
	private String RecibidosToolTip = "Leads Recibidos";
	private String RecibidosDetalle = "Son los prospectos recibidos durante el periodo de analisis.";
	private boolean RecibidosVisible = true;

	@SuppressWarnings("unused")
	private final String IdDescartados = "ADBDC002";
	private String Descartados = "Descartados";
	private String DescartadosToolTip = "Leads Descartados";
	private String DescartadosDetalle = "Son todos aquellos prospectos que no tienen un interes de compra y que por consecuencia no inician ningun ciclo de venta.";
	private boolean DescartadosVisible = true;

	@SuppressWarnings("unused")
	private final String IdIntentados = "ADBDC003";
	private String Intentados = "Intentados";
	private String IntentadosToolTip = "Leads Intentados";
	private String IntentadosDetalle = "Son todos los prospectos a los que al menos se les ha intentado una vez contacta50";
	private boolean IntentadosVisible = true;

	@SuppressWarnings("unused")
	private final String IdTiempoPromedioIntentados = "ADBDC004";
	private String TiempoPromedioIntentados = "Tiempo Promedio Intentados";
	private String TiempoPromedioIntentadosToolTip = "Tiempo Promedio de Leads Intentados";
	private String TiempoPromedioIntentadosDetalle = "Se mide a partir del momento que cayo hasta el momento de primer intento.";
	private boolean TiempoPromedioIntentadosVisible = true;

	@SuppressWarnings("unused")
	private final String IdPorIntentar = "ADBDC005";
	private String PorIntentar = "Por Intentar";
	private String PorIntentarToolTip = "Leads Por Intentar";
	private String PorIntentarDetalle = "Son los prospectos que no han tenido un intento de contacto.";
	private boolean PorIntentarVisible = true;

	@SuppressWarnings("unused")
	private final String IdCumplidos = "ADBDC006";
	private String Cumplidos = "Cumplidos";
	private String CumplidosToolTip = "Leads Con Actividad Cumplida";
	private String CumplidosDetalle = "Son los prospectos que ya cuentan con una actividad cumplida.";
	private boolean CumplidosVisible = true;

	@SuppressWarnings("unused")
	private final String IdTiempoPromedioCumplidos = "ADBDC007";
	private String TiempoPromedioCumplidos = "Tiempo Promedio Cumplidos";
	private String TiempoPromedioCumplidosToolTip = "Tiempo Promedio de Leads Cumplidos";
	private String TiempoPromedioCumplidosDetalle = "Tiempo transcurrido entre el registro del prospecto y el cumplimiento de su primer actividad.";
	private boolean TiempoPromedioCumplidosVisible = true;

	@SuppressWarnings("unused")
	private final String IdContactados = "ADBDC008";
	private String Contactados = "Contactados";
	private String ContactadosToolTip = "Leads que ya fueron contactados";
	private String ContactadosDetalle = "Son los prospectos que ya cuentan con una actividad cumplida exitosa.";
	private boolean ContactadosVisible = true;

	@SuppressWarnings("unused")
	private final String IdTiempoPromedioContacto = "ADBDC009";
	private String TiempoPromedioContacto = "Tiempo Promedio Contacto";
	private String TiempoPromedioContactoToolTip = "Tiempo Promedio de Leads Contactados";
	private String TiempoPromedioContactoDetalle = "Tiempo transcurrido de registro del prospecto y cumplimiento de la primera actividad exitosa.";
	private boolean TiempoPromedioContactoVisible = true;

	@SuppressWarnings("unused")
	private final String IdNoContactados = "ADBDC010";
	private String NoContactados = "No Contactados";
	private String NoContactadosToolTip = "Leads que no han sido contactados";
	private String NoContactadosDetalle = "Son los prospectos que no tienen una actividad cumplida exitosa.";
	private boolean NoContactadosVisible = true;

	@SuppressWarnings("unused")
	private final String IdEfectivos = "ADBDC011";
	private String Efectivos = "Efectivos";
	private String EfectivosToolTip = "Leads Efectivos";
	private String EfectivosDetalle = "Es la diferencia entre los recibidos y descartados.";
	private boolean EfectivosVisible = true;

	@SuppressWarnings("unused")
	private final String IdAsignados = "ADBDC012";
	private String Asignados = "Asignados";
	private String AsignadosToolTip = "Leads Asignados de BDC a Ejecutivo Digital";
	private String AsignadosDetalle = "Son los prospectos que ya fueron asignados desde BDC a un ejecutivo digital en el distribuidor.";
	private boolean AsignadosVisible = true;

	@SuppressWarnings("unused")
	private final String IdTiempoPromedioAsignados = "ADBDC013";
	private String TiempoPromedioAsignados = "Tiempo Promedio Asignados";
	private String TiempoPromedioAsignadosToolTip = "Tiempo Promedio Leads Asignados";
	private String TiempoPromedioAsignadosDetalle = "Tiempo transcurrido entre el registro de prospecto y el momento de asignacion del prospecto.";
	private boolean TiempoPromedioAsignadosVisible = true;

	@SuppressWarnings("unused")
	private final String IdAsignadosConCita = "ADBDC014";
	private String AsignadosConCita = "Asignados con Cita";
	private String AsignadosConCitaToolTip = "Leads asignados con cita";
	private String AsignadosConCitaDetalle = "Son aquellos prospectos que fueron asignados con una cita BDC.";
	private boolean AsignadosConCitaVisible = true;

	@SuppressWarnings("unused")
	private final String IdAsignadosSinCita = "ADBDC015";
	private String AsignadosSinCita = "Asignados sin Cita";
	private String AsignadosSinCitaToolTip = "Leads asignados sin cita";
	private String AsignadosSinCitaDetalle = "Son aquellos prospectos que fueron asignados sin una cita BDC.";
	private boolean AsignadosSinCitaVisible = true;

	@SuppressWarnings("unused")
	private final String IdCitas = "ADBDC016";
	private String Citas = "Citas al dia";
	private String CitasToolTip = "Leads con Citas";
	private String CitasDetalle = "Son todas las citas BDC que se programaron para cumplirse en el rango consultado.";
	private boolean CitasVisible = true;

	@SuppressWarnings("unused")
	private final String IdTiempoPromedioCitas = "ADBDC017";
	private String TiempoPromedioCitas = "Tiempo Promedio de Citas";
	private String TiempoPromedioCitasToolTip = "Tiempo Promedio de Leads con Citas";
	private String TiempoPromedioCitasDetalle = "Tiempo transcurrido entre la fecha de registro del prospecto y la fecha para la cual se programo la cita.";
	private boolean TiempoPromedioCitasVisible = true;

	@SuppressWarnings("unused")
	private final String IdCitasRegistradas = "ADBDC018";
	private String CitasRegistradas = "Citas Registradas";
	private String CitasRegistradasToolTip = "Leads con Cita Registrada";
	private String CitasRegistradasDetalle = "Son todas las citas BDC que se crearon en el rango de consulta.";
	private boolean CitasRegistradasVisible = true;

	@SuppressWarnings("unused")
	private final String IdTiempoPromedioCitasRegistradas = "ADBDC019";
	private String TiempoPromedioCitasRegistradas = "Tiempo Promedio Citas Registradas";
	private String TiempoPromedioCitasRegistradasToolTip = "Tiempo Promedio de Leads con Cita Registrada";
	private String TiempoPromedioCitasRegistradasDetalle = "Tiempo transcurrido entre el registro del prospecto y el momento en que se registra la cita.";
	private boolean TiempoPromedioCitasRegistradasVisible = true;

	@SuppressWarnings("unused")
	private final String IdSeguimientosPromedioCitas = "ADBDC020";
	private String SeguimientosPromedioCitas = "Seguimientos Promedio Citas";
	private String SeguimientosPromedioCitasToolTip = "Promedio de Seguimientos de Leads Cita";
	private String SeguimientosPromedioCitasDetalle = "Cuantos seguimientos se tuvieron que realizar en promedio para lograr una cita.";
	private boolean SeguimientosPromedioCitasVisible = true;

	@SuppressWarnings("unused")
	private final String IdShow = "ADBDC021";
	private String Show = "Show";
	private String ShowToolTip = "Leads que han Asistido a su Cita";
	private String ShowDetalle = "Son aquellos prospectos que se presentan a la cita BDC o que cumplen con otro criterio que indica que fueron a la agencia.";
	private boolean ShowVisible = true;

	@SuppressWarnings("unused")
	private final String IdTiempoPromedioShow = "ADBDC022";
	private String TiempoPromedioShow = "Tiempo Promedio de Show";
	private String TiempoPromedioShowToolTip = "Tiempo Promedio de Leads que Asistieron a su Cita";
	private String TiempoPromedioShowDetalle = "Tiempo transcurrido entre que el prospecto se registro y el momento en que el prospecto llego a su cita.";
	private boolean TiempoPromedioShowVisible = true;

	@SuppressWarnings("unused")
	private final String IdShowPorValidar = "ADBDC023";
	private String ShowPorValidar = "Show Por Validar";
	private String ShowPorValidarToolTip = "Show pendientes de ser validados";
	private String ShowPorValidarDetalle = "Son aquellos prospectos que cuentan con una cita y que la cita no ha sido validada por mesa de control.";
	private boolean ShowPorValidarVisible = true;

	@SuppressWarnings("unused")
	private final String IdShowValidadosEnDuda = "ADBDC024";
	private String ShowValidadosEnDuda = "Show Validados En Duda";
	private String ShowValidadosEnDudaToolTip = "Show validados en duda";
	private String ShowValidadosEnDudaDetalle = "Son aquellos prospecto que al momento de ser validados por mesa de control no es clara la asistencia a la cita.";
	private boolean ShowValidadosEnDudaVisible = true;

	@SuppressWarnings("unused")
	private final String IdShowValidadasIncorrectas = "ADBDC025";
	private String ShowValidadasIncorrectas = "Show Validados Incorrectos";
	private String ShowValidadasIncorrectasToolTip = "Show validados como incorrectos";
	private String ShowValidadasIncorrectasDetalle = "Son aquellos prospecto que al momento de ser validados por mesa de control se identifico que el prospecto no asistio a la cita.";
	private boolean ShowValidadasIncorrectasVisible = true;

	@SuppressWarnings("unused")
	private final String IdCierres = "ADBDC026";
	private String Cierres = "Cierres";
	private String CierresToolTip = "Leads que estan en Cierre";
	private String CierresDetalle = "Son aquellos prospectos que se encuentran en la etapa de cierre en el proceso de la venta.";
	private boolean CierresVisible = true;

	@SuppressWarnings("unused")
	private final String IdTiempoPromedioCierre = "ADBDC027";
	private String TiempoPromedioCierre = "Tiempo Promedio Cierre";
	private String TiempoPromedioCierreToolTip = "Tiempo Promedio de Leads en Cierre";
	private String TiempoPromedioCierreDetalle = "Tiempo transcurrido entre el momento en el que se registro el prospecto y en el momento en que el prospecto entra en la etapa de cierre.";
	private boolean TiempoPromedioCierreVisible = true;

	@SuppressWarnings("unused")
	private final String IdCierresPorValidar = "ADBDC028";
	private String CierresPorValidar = "Cierres Por Validar";
	private String CierresPorValidarToolTip = "Cierres pendientes de ser validados";
	private String CierresPorValidarDetalle = "Son aquellos prospectos que se encuentran en la etapa de cierre pero no han sido validados por mesa de control.";
	private boolean CierresPorValidarVisible = true;

	@SuppressWarnings("unused")
	private final String IdCierresValidadosEnDuda = "ADBDC029";
	private String CierresValidadosEnDuda = "Cierres Validados En Duda";
	private String CierresValidadosEnDudaToolTip = "Cierres validados en duda";
	private String CierresValidadosEnDudaDetalle = "Son aquellos prospectos que al momento de ser validados por mesa de control no es clara su entrada en la etapa de cierre.";
	private boolean CierresValidadosEnDudaVisible = true;

	@SuppressWarnings("unused")
	private final String IdCierresValidadosIncorrectos = "ADBDC030";
	private String CierresValidadosIncorrectos = "Cierres Validados Incorrectos";
	private String CierresValidadosIncorrectosToolTip = "Cierres validados como incorrectos";
	private String CierresValidadosIncorrectosDetalle = "Son aquellos prospectos que al ser validados por mesa de control se identifica que el prospecto aun no entra a la etapa de cierre.";
	private boolean CierresValidadosIncorrectosVisible = true;

	@SuppressWarnings("unused")
	private final String IdVentas = "ADBDC031";
	private String Ventas = "Ventas";
	private String VentasToolTip = "Leads con Venta";
	private String VentasDetalle = "Son aquellos prospectos que ya compraron.";
	private boolean VentasVisible = true;

	@SuppressWarnings("unused")
	private final String IdTiempoPromedioVentas = "ADBDC032";
	private String TiempoPromedioVentas = "Tiempo Promedio Ventas";
	private String TiempoPromedioVentasToolTip = "Tiempo Promedio de Leads con Venta";
	private String TiempoPromedioVentasDetalle = "Tiempo transcurrido entre la fecha de registro del prospecto y la fecha de entrega de la venta.";
	private boolean TiempoPromedioVentasVisible = true;

	@SuppressWarnings("unused")
	private final String IdVentasPorValidar = "ADBDC033";
	private String VentasPorValidar = "Ventas Por Validar";
	private String VentasPorValidarToolTip = "Ventas pendientes de ser validadas";
	private String VentasPorValidarDetalle = "Son aquellos prospectos que ya realizaron una compra pero que no han sido validados por mesa de control.";
	private boolean VentasPorValidarVisible = true;

	@SuppressWarnings("unused")
	private final String IdVentasValidadasEnDuda = "ADBDC034";
	private String VentasValidadasEnDuda = "Ventas Validadas En Duda";
	private String VentasValidadasEnDudaToolTip = "Ventas validadas en duda";
	private String VentasValidadasEnDudaDetalle = "Son aquellos prospectos que al momento de ser validados por mesa de control no es clara su compra.";
	private boolean VentasValidadasEnDudaVisible = true;

	@SuppressWarnings("unused")
	private final String IdVentasValidadasIncorrectas = "ADBDC035";
	private String VentasValidadasIncorrectas = "Ventas Validadas Incorrectas";
	private String VentasValidadasIncorrectasToolTip = "Ventas validadas como incorrectas";
	private String VentasValidadasIncorrectasDetalle = "Son aquellos prospectos que al ser validados por mesa de control se identifica que aun no se a realizado la venta.";
	private boolean VentasValidadasIncorrectasVisible = true;

	@SuppressWarnings("unused")
	private final String IdRechazados = "ADBDC036";
	private String Rechazados = "Rechazados";
	private String RechazadosToolTip = "Leads con Rechazo";
	private String RechazadosDetalle = "Son aquellos prospectos que tienen un interes de compra pero que por alguna razon ya no concretaron la compra.";
	private boolean RechazadosVisible = true;

	@SuppressWarnings("unused")
	private final String IdTiempoPromedioRechazados = "ADBDC037";
	private String TiempoPromedioRechazados = "Tiempo Promedio Rechazados";
	private String TiempoPromedioRechazadosToolTip = "Tiempo Promedio de Leads con Rechazo";
	private String TiempoPromedioRechazadosDetalle = "Tiempo transcurrido entre la fecha de registro del prospecto y la fecha del rechazo.";
	private boolean TiempoPromedioRechazadosVisible = true;

	@SuppressWarnings("unused")
	private final String IdRechazadosDistribuidor = "ADBDC038";
	private String RechazadosDistribuidor = "Rechazados Distribuidor";
	private String RechazadosDistribuidorToolTip = "Leads Rechazados por el Distribuidor";
	private String RechazadosDistribuidorDetalle = "Son los rechazos que se realizan del lado de la agencia.";
	private boolean RechazadosDistribuidorVisible = true;

	@SuppressWarnings("unused")
	private final String IdRechazadosBDC = "ADBDC039";
	private String RechazadosBDC = "Rechazados BDC";
	private String RechazadosBDCToolTip = "Leads Rechazados por BDC";
	private String RechazadosBDCDetalle = "Son los prospectos que se rechazan del lado del BDC.";
	private boolean RechazadosBDCVisible = true;

	@SuppressWarnings("unused")
	private final String IdQuejas = "ADBDC040";
	private String Quejas = "Quejas";
	private String QuejasToolTip = "Leads con Quejas Detectadas";
	private String QuejasDetalle = "Son aquellos prospectos que manifiestan la inconformidad en alguna parte del proceso.";
	private boolean QuejasVisible = true;

	@SuppressWarnings("unused")
	private final String IdQuejasPorValidar = "ADBDC041";
	private String QuejasPorValidar = "Quejas Por Validar";
	private String QuejasPorValidarToolTip = "Quejas pendientes de ser validadas";
	private String QuejasPorValidarDetalle = "Son aquellos prospectos que ya realizaron una queja pero que no han sido validados por mesa de control.";
	private boolean QuejasPorValidarVisible = true;

	@SuppressWarnings("unused")
	private final String IdQuejasValidadasEnDuda = "ADBDC042";
	private String QuejasValidadasEnDuda = "Quejas Validadas En Duda";
	private String QuejasValidadasEnDudaToolTip = "Quejas validadas en duda";
	private String QuejasValidadasEnDudaDetalle = "Son aquellos prospectos que al momento de ser validados por mesa de control no es clara su queja.";
	private boolean QuejasValidadasEnDudaVisible = true;

	@SuppressWarnings("unused")
	private final String IdQuejasValidadasIncorrectas = "ADBDC043";
	private String QuejasValidadasIncorrectas = "Quejas Validadas Incorrectas";
	private String QuejasValidadasIncorrectasToolTip = "Quejas validadas como incorrectas";
	private String QuejasValidadasIncorrectasDetalle = "Son aquellos prospectos que al ser validados por mesa de control se identifica que aun no es valida la queja.";
	private boolean QuejasValidadasIncorrectasVisible = true;

	@SuppressWarnings("unused")
	private final String IdInactivos = "ADBDC044";
	private String Inactivos = "Inactivos";
	private String InactivosToolTip = "Prospectos Inactivos";
	private String InactivosDetalle = "Prospectos Inactivos.";
	private boolean InactivosVisible = true;

	@SuppressWarnings("unused")
	private final String IdReasignados = "ADBDC045";
	private String Reasignados = "Reasignados";
	private String ReasignadosToolTip = "Prospectos Reasignados";
	private String ReasignadosDetalle = "Prospectos Reasignados.";
	private boolean ReasignadosVisible = true;

	@SuppressWarnings("unused")
	private final String IdNoShow = "ADBDC046";
	private String NoShow = "No Show";
	private String NoShowToolTip = "Prospectos sin show";
	private String NoShowDetalle = "Prospectos sin show.";
	private boolean NoShowVisible = true;
	
	@SuppressWarnings("unused")
	private final String IdAsignadosSinContacto = "ADBDC047";
	private String AsignadosSinContacto = "Asignados sin Contacto";
	private String AsignadosSinContactoToolTip = "Leads asignados sin contacto";
	private String AsignadosSinContactoDetalle = "Son aquellos prospectos que fueron asignados sin una contacto.";
	private boolean AsignadosSinContactoVisible = true;
	
	@SuppressWarnings("unused")
	private final String IdCitasPorAsignacion = "ADBDC048";
	private String CitasPorAsignacion = "Citas Por Asignacion";
	private String CitasPorAsignacionToolTip = "Leads con Citas detectada por asignacion";
	private String CitasPorAsignacionDetalle = "Son todos aquellos prospectos que cuentan con una cita detectada por asignacion.";
	private boolean CitasPorAsignacionVisible = true;
	
	@SuppressWarnings("unused")
	private final String IdPresentacionesConfirmadas = "ADBDC049";
	private String PresentacionesConfirmadas = "Presentaciones Confirmadas";
	private String PresentacionesConfirmadasToolTip = "Leads con Presentacion del Ejecutivo Confirmada";
	private String PresentacionesConfirmadasDetalle = "Son todos aquellos prospectos que cuentan con una actividad de presentacion confirmada";
	private boolean PresentacionesConfirmadasVisible = true;
	
	@SuppressWarnings("unused")
	private final String IdEnProcesoAsignacion = "ADBDC050";
	private String EnProcesoAsignacion = "En Proceso";
	private String EnProcesoAsignacionToolTip = "Leads en proceso de asignacion";
	private String EnProcesoAsignacionDetalle = "Son todos aquellos prospectos que no han sido asignados.";
	private boolean EnProcesoAsignacionVisible = true;
	
	@SuppressWarnings("unused")
	private final String IdNoGestionables = "ADBDC051";
	private String NoGestionables = "No Gestionables";
	private String NoGestionablesToolTip = "Prospectos Descartados";
	private String NoGestionablesDetalle = "Prospectos Descartados por datos incorrectos o duplicados.";
	private boolean NoGestionablesVisible = true;
	
	@SuppressWarnings("unused")
	private final String IdGestionables = "ADBDC052";
	private String Gestionables = "Gestionables";
	private String GestionablesToolTip = "Prospectos No Descartados";
	private String GestionablesDetalle = "Prospectos con datos correctos.";
	private boolean GestionablesVisible = true;
	
	@SuppressWarnings("unused")
	private final String IdNoEfectivos = "ADBDC053";
	private String NoEfectivos = "No Efectivos";
	private String NoEfectivosToolTip = "Prospectos Descartados";
	private String NoEfectivosDetalle = "Prospectos Descartados al agotar susu 3 intentos.";
	private boolean NoEfectivosVisible = true;
	
	@SuppressWarnings("unused")
	private final String IdNoInteresados = "ADBDC054";
	private String NoInteresados = "No Interesados";
	private String NoInteresadosToolTip = "Prospectos Sin Interes de Compra";
	private String NoInteresadosDetalle = "Prospectos que manifiestan no tener interes de compra y ya no desean ser contactados.";
	private boolean NoInteresadosVisible = true;
	
	@SuppressWarnings("unused")
	private final String IdInteresados = "ADBDC055";
	private String Interesados = "Interesados";
	private String InteresadosToolTip = "Prospectos con Interes de Compra";
	private String InteresadosDetalle = "Prospectos que tienen un interes de compra a corto, mediano o largo plazo.";
	private boolean InteresadosVisible = true;
	
	@SuppressWarnings("unused")
	private final String IdNoCanalizados = "ADBDC056";
	private String NoCanalizados = "No Canalizados";
	private String NoCanalizadosToolTip = "Prospectos no canalizados";
	private String NoCanalizadosDetalle = "Prospectos no canalizados.";
	private boolean NoCanalizadosVisible = true;
	
	@SuppressWarnings("unused")
	private final String IdEnProcesoDeCierre = "ADBDC057";
	private String EnProcesoDeCierre = "En Proceso de Cierre";
	private String EnProcesoDeCierreToolTip = "Prospectos en proceso de cierre";
	private String EnProcesoDeCierreDetalle = "Prospectos en proceso de cierre.";
	private boolean EnProcesoDeCierreVisible = true;
		
	@SuppressWarnings("unused")
	private final String IdEnProcesoDeCanalizar = "ADBDC058";
	private String EnProcesoDeCanalizar = "En Proceso de Canalizar";
	private String EnProcesoDeCanalizarToolTip = "Prospectos en proceso de canalizar";
	private String EnProcesoDeCanalizarDetalle = "Prospectos en proceso de canalizar.";
	private boolean EnProcesoDeCanalizarVisible = true;
		
	@SuppressWarnings("unused")
	private final String IdDemostraciones = "ADBDC059";
	private String Demostraciones = "Demos";
	private String DemostracionesToolTip = "Demostraciones";
	private String DemostracionesDetalle = "Demostraciones.";
	private boolean DemostracionesVisible = true;
	
	@SuppressWarnings("unused")
	private final String IdCotizaciones = "ADBDC060";
	private String Cotizaciones = "Cotizaciones";
	private String CotizacionesToolTip = "Cotizaciones";
	private String CotizacionesDetalle = "Cotizaciones.";
	private boolean CotizacionesVisible = true;
	
}
