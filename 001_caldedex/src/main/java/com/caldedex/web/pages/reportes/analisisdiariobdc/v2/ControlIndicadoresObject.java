/*
 * Holds, for each indicator of a daily analysis report, a display title, a short tooltip, a long
 * description and a visibility flag, keyed by fixed codes such as ADBDC001. Every field starts
 * with a hard-coded default. The constructor then opens a pooled connection, checks that the table
 * AnalisisDiarioBDCControlIndicadores exists in the given schema, and reads it row by row, so that
 * each recognised code overwrites its four fields. A flag passed to the constructor picks which
 * column set the query reads; both sets are aliased to the same names, so one parsing path serves
 * both. After construction callers only read values through getters and getId methods, which
 * return the same codes the loader switches on, and isExiste reports whether the table was found.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;

/**
 * No setters are declared, so all values are fixed once loadData finishes inside the constructor.
 * To pick up catalogue changes or the other column set, build a new instance. Each indicator
 * follows one pattern: a code, a title, a tooltip, a detail text and a visibility flag, each with
 * its own getter, plus a getId method that returns the code as a literal.
 */
public class ControlIndicadoresObject {

	//**********************************************************************
	//************* Atributos Perspectiva CAC **************
	//**********************************************************************

	private boolean perspectivaCAC = false;
	/**
	 * Written only by getExisteTabla during construction and read by isExiste. It keeps its
	 * initial false when the connection cannot be created, when the SHOW TABLES call fails or when
	 * that call matches no table; in each of those cases every indicator keeps its hard-coded
	 * default.
	 */
	private boolean existe = false;
	

	//**********************************************************************
	//************* Atributos Indicador **************
	//**********************************************************************

	@SuppressWarnings("unused")
	private final String IdRecibidos = "ADBDC001";
	/**
	 * Each block pairs an IdXxx constant with four fields that loadData may overwrite: the title
	 * from column Titulo, the tooltip from DescripcionCorta, the detail from DescripcionLarga and
	 * the flag from Visible. The IdXxx constants are not read anywhere; the case labels in
	 * loadData and the literals returned by the getId methods repeat the same codes. Renumbering
	 * an indicator therefore means changing the constant, the case label and the getter together.
	 */
	private String Recibidos = "Recibidos";
	private String RecibidosToolTip = "Leads Recibidos";
	private String RecibidosDetalle = "Son los prospectos recibidos durante el periodo de analisis.";
	/**
	 * Defaults to true, so this card shows when the catalogue has no ADBDC001 row or cannot be
	 * read, and stays hidden only if such a row supplies a false Visible value.
	 */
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
	/**
	 * The detail text calls this value received minus discarded. This class stores only the
	 * wording and does no such subtraction, so the number shown beside it must come from
	 * elsewhere.
	 */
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
	/**
	 * The Show group (ADBDC021 to ADBDC025) has the same layout as the Cierres, Ventas and Quejas
	 * groups further down: a count, usually an average time, then three validation states
	 * (pending, doubtful and incorrect), each with its own code and fields.
	 */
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
	/**
	 * Codes ADBDC026 to ADBDC030 cover the closing stage. They are laid out like the Show group
	 * above and are filled by the consecutive case labels of the same numbers in loadData.
	 */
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
	/**
	 * From ADBDC044 on, many defaults repeat the title in the tooltip and detail. These cards only
	 * get real help text when the catalogue row for their code supplies DescripcionCorta and
	 * DescripcionLarga.
	 */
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
	/**
	 * The default tooltip text equals that of NoEfectivos (ADBDC053). The two are still separate
	 * indicators with separate fields, and a catalogue row can give each its own wording.
	 */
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
	/**
	 * The default title is a shortened form and differs from the field name.
	 * ProspectosDemostraciones (ADBDC075), declared further down, is a separate indicator whose
	 * default title is the full word.
	 */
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
	

	//% Por Intentar
	private String PorPorIntentar = "% Por Intentar";

	/**
	 * This block has no code constant, unlike its neighbours. Its code, ADBDC201, appears only as
	 * a case label in loadData and as the literal returned by getIdPorPorIntentar.
	 */
	private String PorPorIntentarToolTip = "% Por Intentar";

	private String PorPorIntentarDetalle = "% Por Intentar.";

	private boolean PorPorIntentarVisible = true;


	//% Contactados
	private final String IdPorContactados = "ADBDC202";

	/**
	 * Codes in the 200 range (ADBDC201 to ADBDC215) are matched by the same switch as the
	 * low-numbered codes. The range carries no special handling; it only groups the percentage and
	 * per-row labels declared here.
	 */
	private String PorContactados = "% Contactados";

	private String PorContactadosToolTip = "% Contactados";

	private String PorContactadosDetalle = "% Contactados.";

	private boolean PorContactadosVisible = true;

	
	//% No Contactados
	private final String IdPorNoContactados = "ADBDC203";

	private String PorNoContactados = "% No Contactados";

	private String PorNoContactadosToolTip = "% No Contactados";

	private String PorNoContactadosDetalle = "% No Contactados.";

	private boolean PorNoContactadosVisible = true;

	
	//% Asignados
	private final String IdPorAsignados = "ADBDC204";

	private String PorAsignados = "% Asignados";

	private String PorAsignadosToolTip = "% Asignados";

	private String PorAsignadosDetalle = "% Asignados.";

	private boolean PorAsignadosVisible = true;

	
	//% Descartados
	private final String IdPorDescartados = "ADBDC205";

	private String PorDescartados = "% Descartados";

	private String PorDescartadosToolTip = "% Descartados";

	private String PorDescartadosDetalle = "% Descartados.";

	private boolean PorDescartadosVisible = true;

	
	//Tiempo de Espera
	private final String IdTiempoEspera = "ADBDC206";

	private String TiempoEspera = "Tiempo de Espera";

	private String TiempoEsperaToolTip = "Tiempo de Espera";

	private String TiempoEsperaDetalle = "Tiempo de Espera.";

	private boolean TiempoEsperaVisible = true;

	
	//No Cumplidos
	private final String IdPorCumplir = "ADBDC207";

	/**
	 * The default title is the same text as PorIntentar's title, while the tooltip and detail say
	 * No Cumplidos. Until a catalogue row for ADBDC207 supplies a title, the two cards can only be
	 * told apart by their tooltips.
	 */
	private String PorCumplir = "Por Intentar";

	private String PorCumplirToolTip = "No Cumplidos";

	private String PorCumplirDetalle = "No Cumplidos.";

	private boolean PorCumplirVisible = true;

	

	//% No Cumplidos
	private final String IdPorPorCumplir = "ADBDC208";

	/**
	 * In the same way, the default title repeats PorPorIntentar's title. Only the tooltip and
	 * detail differ until the ADBDC208 row overrides them.
	 */
	private String PorPorCumplir = "% Por Intentar";

	private String PorPorCumplirToolTip = "% No Cumplidos";

	private String PorPorCumplirDetalle = "% No Cumplidos.";

	private boolean PorPorCumplirVisible = true;

	
	//Pendientes
	private final String IdPendientes = "ADBDC209";

	private String Pendientes = "Pendientes";

	private String PendientesToolTip = "% Pendientes";

	private String PendientesDetalle = "Pendientes.";

	private boolean PendientesVisible = true;

	
	
	//No Contactado
	private final String IdNoContactado = "ADBDC210";

	/**
	 * NoContactado (ADBDC210), Asignado (ADBDC211) and Descartado (ADBDC212) are separate from the
	 * plural NoContactados (ADBDC010), Asignados (ADBDC012) and Descartados (ADBDC002). Each has
	 * its own fields, case label and getters, so changing one leaves its look-alike untouched.
	 */
	private String NoContactado = "No Contactado";

	private String NoContactadoToolTip = "No Contactado";

	private String NoContactadoDetalle = "No Contactado.";

	private boolean NoContactadoVisible = true;

	
	//Asignado
	private final String IdAsignado = "ADBDC211";

	private String Asignado = "Asignado";

	private String AsignadoToolTip = "Asignado";

	private String AsignadoDetalle = "Asignado.";

	private boolean AsignadoVisible = true;

	
	//Descartado
	private final String IdDescartado = "ADBDC212";

	private String Descartado = "Descartado";

	private String DescartadoToolTip = "Descartado";

	private String DescartadoDetalle = "Descartado.";

	private boolean DescartadoVisible = true;

	
	
	//Intento
	private final String IdIntento = "ADBDC213";

	private String Intento = "Intento";

	private String IntentoToolTip = "Intento";

	private String IntentoDetalle = "Intento.";

	private boolean IntentoVisible = true;

		
	
	//Fecha Caida
	private final String IdFechaCaida = "ADBDC214";

	private String FechaCaida = "Fecha Caida";

	private String FechaCaidaToolTip = "Fecha Caida";

	private String FechaCaidaDetalle = "Fecha Caida.";

	private boolean FechaCaidaVisible = true;

	

	//Tiempo de Atencion
	private final String IdTiempoAtencion = "ADBDC215";

	/**
	 * The default tooltip text differs from the title. Callers that show both give different text
	 * for the same indicator unless the ADBDC215 row replaces them.
	 */
	private String TiempoAtencion = "Tiempo de Atencion";

	private String TiempoAtencionToolTip = "Tiempo 1er Contacto";

	private String TiempoAtencionDetalle = "Tiempo de Atencion.";

	private boolean TiempoAtencionVisible = true;

	
	
	//No Show
	private final String IdCitasNoShow = "ADBDC301";

	/**
	 * The default title is the same text as NoShow (ADBDC046). They are separate indicators,
	 * loaded by different case labels and read through getCitasNoShow and getNoShow.
	 */
	private String CitasNoShow = "No Show";

	private String CitasNoShowToolTip = "Leads que no han Asistido a su Cita";

	private String CitasNoShowDetalle = "Son aquellos prospectos que no se han presentado a la cita BDC o que no cumplen con otro criterio que indica que fueron a la agencia.";

	private boolean CitasNoShowVisible = true;

		
	
	//Show con Cita
	private final String IdShowConCita = "ADBDC302";

	/**
	 * The default detail text is identical to ShowDetalle of ADBDC021, so the two cards show the
	 * same explanation until a catalogue row sets ADBDC302's own text.
	 */
	private String ShowConCita = "Show Con Cita";

	private String ShowConCitaToolTip = "Leads que asistieron a su cita";

	private String ShowConCitaDetalle = "Son aquellos prospectos que se presentan a la cita BDC o que cumplen con otro criterio que indica que fueron a la agencia.";

	private boolean ShowConCitaVisible = true;

	
	//Show Sin Cita
	private final String IdShowSinCita = "ADBDC303";

	private String ShowSinCita = "Show Sin Cita";

	private String ShowSinCitaToolTip = "Leads que se presentaron sin tener una cita previa";

	private String ShowSinCitaDetalle = "Son aquellos prospectos que se presentaron a la agencia sin tener una cita";

	private boolean ShowSinCitaVisible = true;


	//Show Inactivos
	private final String IdCitasShowInactivos = "ADBDC304";

	private String CitasShowInactivos = "Inactivos Show";

	private String CitasShowInactivosToolTip = "Leads con show que estan inactivos";

	private String CitasShowInactivosDetalle = "Son aquellos prospectos que estan en abandono en el distribuidor despues de que realizaron show";

	private boolean CitasShowInactivosVisible = true;


	//Confirmacion De Cita
	private final String IdCitasConfirmadas = "ADBDC305";

	private String CitasConfirmadas = "Confirmacion de Citas";

	private String CitasConfirmadasToolTip = "Leads que han confirmado su cita";

	private String CitasConfirmadasDetalle = "Son aquellos prospectos que confirmaron tener una cita en la agencia";

	private boolean CitasConfirmadasVisible = true;


	//Asignados con Cotizacion
	private final String IdAsignadosConCotizacion = "ADBDC306";

	private String AsignadosConCotizacion = "Asignados con Cotizacion";

	private String AsignadosConCotizacionToolTip = "Leads Asignados con actividad de cotizacion";

	private String AsignadosConCotizacionDetalle = "Son aquellos prospectos que ya fueron asigados y tienen una actividad de cotizacion";

	private boolean AsignadosConCotizacionVisible = true;


	//Asignados Sin Cita ni Cotizacion
	private final String IdAsignadosSinCitaSinCotizacion = "ADBDC307";

	private String AsignadosSinCitaSinCotizacion = "Asignados Sin Cita y Sin Cotizacion";

	private String AsignadosSinCitaSinCotizacionToolTip = "Leads Asignados sin actividad de Cita y sin actividad de cotizacion";

	private String AsignadosSinCitaSinCotizacionDetalle = "Son aquellos prospectos que ya fueron asignados y que no tienen una actividad de cita o de cotizacion";

	private boolean AsignadosSinCitaSinCotizacionVisible = true;


	//Inicio del Primer Intento
	private final String IdInicioPrimerIntento = "ADBDC308";

	/**
	 * Codes ADBDC308 to ADBDC310 default to visible. Their details mention the first and last
	 * attempt times and the time operators spend on calls. This class holds only those labels; no
	 * time values are computed here.
	 */
	private String InicioPrimerIntento = "Inicio Primer Intento";

	private String InicioPrimerIntentoToolTip = "Inicio Intento";

	private String InicioPrimerIntentoDetalle = "Fecha y Hora de Inicio del Primer Intento del periodo seleccionado";

	private boolean InicioPrimerIntentoVisible = true;

	
	//Fin del Ultimo Intento
	private final String IdFinUltimoIntento = "ADBDC309";

	private String FinUltimoIntento = "Fin Ultimo Intento";

	private String FinUltimoIntentoToolTip = "Fin Intento";

	private String FinUltimoIntentoDetalle = "Fecha y Hora de Termino del Ultimo Intento Seleccionado";

	private boolean FinUltimoIntentoVisible = true;

	
	//Tiempo Activo
	private final String IdTiempoActivo = "ADBDC310";

	/**
	 * The default title and tooltip are identical. A catalogue row for ADBDC310 can set them apart
	 * through DescripcionCorta.
	 */
	private String TiempoActivo = "Tiempo en LLamada";

	private String TiempoActivoToolTip = "Tiempo en LLamada";

	private String TiempoActivoDetalle = "Es el tiempo activo en llamada de los operadores";

	private boolean TiempoActivoVisible = true;

	
	
	//ASIG/CITA
	private final String IdPoolAsignadosCita = "ADBDC311";

	/**
	 * The default tooltip reads like the title of ADBDC014, but this is a separate code (ADBDC311)
	 * with separate fields. ADBDC312 and ADBDC313 below have the same relation to the cotizacion
	 * variants.
	 */
	private String PoolAsignadosCita = "Asig/Cita";

	private String PoolAsignadosCitaToolTip = "Asignados Con Cita";

	private String PoolAsignadosCitaDetalle = "Prospectos asignados con cita";

	private boolean PoolAsignadosCitaVisible = true;

	

	//ASIG/Cotizacion
	private final String IdPoolAsignadosCotizacion = "ADBDC312";

	private String PoolAsignadosCotizacion = "Asig/Cot";

	private String PoolAsignadosCotizacionToolTip = "Asignados con Cotizacion";

	private String PoolAsignadosCotizacionDetalle = "Prospectos asignados con cotizacion";

	private boolean PoolAsignadosCotizacionVisible = true;

	
	//Asignados Sin Cita y Sin Cotizacion
	private final String IdPoolAsigSinCitaSinCot = "ADBDC313";

	private String PoolAsigSinCitaSinCot = "Asig S/Cita S/Cot";

	private String PoolAsigSinCitaSinCotToolTip = "Asignados sin cita y sin cotizacion";

	private String PoolAsigSinCitaSinCotDetalle = "Prospectos asignados sin cita y sin cotizacion";

	private boolean PoolAsigSinCitaSinCotVisible = true;


	
	//Total de Llamadas
	private final String IdLlamadasCDR = "ADBDC400";

	private String LlamadasCDR = "Llamadas";

	private String LlamadasCDRToolTip = "Total de Llamadas";

	private String LlamadasCDRDetalle = "Es el total de llamadas Realizadas";

	/**
	 * Every indicator from ADBDC400 through ADBDC425 starts hidden. It shows only when the
	 * catalogue holds a row for its code with Visible true. ADBDC426 to ADBDC428 further down
	 * default to visible again.
	 */
	private boolean LlamadasCDRVisible = false;

	
	//Total de Llamadas Contestadas
	private final String IdLlamadasContestadasCDR = "ADBDC401";

	private String LlamadasContestadasCDR = "Llamadas Contestadas";

	private String LlamadasContestadasCDRToolTip = "Total de Llamadas Contestadas";

	private String LlamadasContestadasCDRDetalle = "Es el total de llamadas Contestadas";

	private boolean LlamadasContestadasCDRVisible = false;

	
	//Tiempo Total de Llamadas Contestadas
	private final String IdLlamadasContestadasMinCDR = "ADBDC402";

	private String LlamadasContestadasMinCDR = "Llamadas Contestadas Min";

	private String LlamadasContestadasMinCDRToolTip = "Tiempo Total de Llamadas Contestadas";

	private String LlamadasContestadasMinCDRDetalle = "Es el tiempo total de llamadas Contestadas";

	private boolean LlamadasContestadasMinCDRVisible = false;

	
	//Tiempo de Conexion
	private final String IdTiempoConexion = "ADBDC403";

	private String TiempoConexion = "Tiempo de Conexion";

	private String TiempoConexionToolTip = "Tiempo de Conexion de los Operadores";

	private String TiempoConexionDetalle = "Indica el tiempo de conexion de los operadores en SeekOp";

	private boolean TiempoConexionVisible = false;


	//Segmentacion por Intento
	private final String IdSegmentacionIntento = "ADBDC404";

	/**
	 * The leading and trailing spaces are part of the default value. A catalogue row for ADBDC404
	 * replaces the whole string, spaces included, so any padding a caller relies on must then be
	 * present in the Titulo column.
	 */
	private String SegmentacionIntento = " Int # ";

	private String SegmentacionIntentoToolTip = " Int # ";

	private String SegmentacionIntentoDetalle = " Int # ";

	private boolean SegmentacionIntentoVisible = false;

	
	//Numero Total de Intentos
	private final String IdIntentosTotales = "ADBDC405";

	private String IntentosTotales = "Intentos Totales";

	private String IntentosTotalesToolTip = "Intentos Totales";

	private String IntentosTotalesDetalle = "Intentos Totales";

	private boolean IntentosTotalesVisible = false;

	

	//Entregas Fisicas
	private final String IdEntregasFisicas = "ADBDC406";

	private String EntregasFisicas = "Entregas Fisicas";

	private String EntregasFisicasToolTip = "Leads con Entrega Fisica";

	private String EntregasFisicasDetalle = "Leads con Entrega Fisica";

	private boolean EntregasFisicasVisible = false;


	//Tiempo Promedio Entregas Fisicas
	private final String IdTiempoEntregasFisicas = "ADBDC407";

	private String TiempoEntregasFisicas = "Tiempo Promedio Entregas Fisicas";

	private String TiempoEntregasFisicasToolTip = "Tiempo Promedio  de Leads con Entrega Fisica";

	private String TiempoEntregasFisicasDetalle = "Tiempo Promedio  de Leads con Entrega Fisica.";

	private boolean TiempoEntregasFisicasVisible = false;


	
	//Show de Citas
	private final String IdShowCitas = "ADBDC408";

	private String ShowCitas = "Show de Citas";

	private String ShowCitasToolTip = "Leads que han Asistido a su Cita";

	private String ShowCitasDetalle = "Son aquellos prospectos que se presentan a la cita BDC.";

	private boolean ShowCitasVisible = false;


	//Tiempo Promedio de Show de Citas
	private final String IdTiempoPromedioShowCitas = "ADBDC409";

	private String TiempoPromedioShowCitas = "Tiempo Promedio de Show de Citas";

	private String TiempoPromedioShowCitasToolTip = "Tiempo Promedio de Leads que Asistieron a su Cita";

	private String TiempoPromedioShowCitasDetalle = "Tiempo transcurrido entre que se programo la cita y el momento en que el prospecto llego a su cita.";

	private boolean TiempoPromedioShowCitasVisible = false;

	
	//Show de Prueba de Manejo
	private final String IdShowDemos = "ADBDC410";

	private String ShowDemos = "Show de Pruebas Manejo";

	private String ShowDemosToolTip = "Leads que han Asistido a su Prueba de Manejo";

	private String ShowDemosDetalle = "Son aquellos prospectos que se presentan a la Prueba de Manejo.";

	private boolean ShowDemosVisible = false;


	//Tiempo Promedio de Show de Prueba Manejo
	private final String IdTiempoPromedioShowDemos = "ADBDC411";

	private String TiempoPromedioShowDemos = "Tiempo Promedio de Show de Prueba Manejo";

	private String TiempoPromedioShowDemosToolTip = "Tiempo Promedio de Leads que Asistieron a su Prueba de Manejo";

	private String TiempoPromedioShowDemosDetalle = "Tiempo transcurrido entre que se programo la Prueba de Manejo y el momento en que el prospecto llego a su Prueba de Manejo.";

	private boolean TiempoPromedioShowDemosVisible = false;



	//Pedidos
	private final String IdPedidos = "ADBDC412";

	private String Pedidos = "Pedidos";

	private String PedidosToolTip = "Prospectos con Pedido";

	private String PedidosDetalle = "Prospectos con Pedido.";

	private boolean PedidosVisible = false;


	//Tiempo Promedio de Pedidos
	private final String IdTiempoPromedioPedidos = "ADBDC413";

	private String TiempoPromedioPedidos = "Tiempo Promedio Pedidos";

	private String TiempoPromedioPedidosToolTip = "Tiempo Promedio de Prospectos con Pedido";

	private String TiempoPromedioPedidosDetalle = "Tiempo Promedio de Prospectos con Pedido.";

	private boolean TiempoPromedioPedidosVisible = false;

	
	//Valuaciones
	private final String IdSN_Valuaciones = "ADBDC414";

	private String SN_Valuaciones = "Valuaciones";

	private String SN_ValuacionesToolTip = "Prospectos con Valuacion";

	private String SN_ValuacionesDetalle = "Prospectos con Valuacion.";

	private boolean SN_ValuacionesVisible = false;


	//Tiempo Promedio de Valuaciones
	private final String IdTiempoPromedioSN_Valuaciones = "ADBDC415";

	private String TiempoPromedioSN_Valuaciones = "Tiempo Promedio Valuaciones";

	private String TiempoPromedioSN_ValuacionesToolTip = "Tiempo Promedio de Prospectos con Valuacion";

	private String TiempoPromedioSN_ValuacionesDetalle = "Tiempo Promedio de Prospectos con Valuacion.";

	private boolean TiempoPromedioSN_ValuacionesVisible = false;

	

	//Tomas
	private final String IdSN_Tomas = "ADBDC416";

	private String SN_Tomas = "Tomas";

	private String SN_TomasToolTip = "Prospectos con Toma";

	private String SN_TomasDetalle = "Prospectos con Toma.";

	private boolean SN_TomasVisible = false;


	//Tiempo Promedio de Tomas
	private final String IdTiempoPromedioSN_Tomas = "ADBDC417";

	private String TiempoPromedioSN_Tomas = "Tiempo Promedio Tomas";

	private String TiempoPromedioSN_TomasToolTip = "Tiempo Promedio de Prospectos con Toma";

	private String TiempoPromedioSN_TomasDetalle = "Tiempo Promedio de Prospectos con Toma.";

	private boolean TiempoPromedioSN_TomasVisible = false;


	//Solicitudes Ingresadas
	private final String IdSN_SolicitudesIngresadas = "ADBDC418";

	private String SN_SolicitudesIngresadas = "Solicitudes Ingresadas";

	private String SN_SolicitudesIngresadasToolTip = "Prospectos con Solicitud Ingresada";

	private String SN_SolicitudesIngresadasDetalle = "Prospectos con Solicitud Ingresada.";

	private boolean SN_SolicitudesIngresadasVisible = false;

	
	
	//Tiempo Promedio de Solicitudes Ingresadas
	private final String IdTiempoPromedioSN_SolicitudesIngresadas = "ADBDC419";

	private String TiempoPromedioSN_SolicitudesIngresadas = "Tiempo Promedio Solicitudes Ingresadas";

	private String TiempoPromedioSN_SolicitudesIngresadasToolTip = "Tiempo Promedio de Prospectos con Solicitud Ingresada";

	private String TiempoPromedioSN_SolicitudesIngresadasDetalle = "Tiempo Promedio de Prospectos con Solicitud Ingresada.";

	private boolean TiempoPromedioSN_SolicitudesIngresadasVisible = false;

		

	//Solicitudes Aprobadas
	private final String IdSN_SolicitudesAprobadas = "ADBDC420";

	private String SN_SolicitudesAprobadas = "Solicitudes Aprobadas";

	private String SN_SolicitudesAprobadasToolTip = "Prospectos con Solicitud Aprobada";

	private String SN_SolicitudesAprobadasDetalle = "Prospectos con Solicitud Aprobada.";

	private boolean SN_SolicitudesAprobadasVisible = false;

		

	//Tiempo Promedio de Solicitudes Aprobadas
	private final String IdTiempoPromedioSN_SolicitudesAprobadas = "ADBDC421";

	private String TiempoPromedioSN_SolicitudesAprobadas = "Tiempo Promedio Solicitudes Aprobadas";

	private String TiempoPromedioSN_SolicitudesAprobadasToolTip = "Tiempo Promedio de Prospectos con Solicitud Aprobada";

	private String TiempoPromedioSN_SolicitudesAprobadasDetalle = "Tiempo Promedio de Prospectos con Solicitud Aprobada.";

	private boolean TiempoPromedioSN_SolicitudesAprobadasVisible = false;

	
	
	//Solicitudes Con Venta
	private final String IdSN_SolicitudesConVentas = "ADBDC422";

	private String SN_SolicitudesConVentas = "Solicitudes con Venta";

	private String SN_SolicitudesConVentasToolTip = "Prospectos con Solicitud con Venta";

	private String SN_SolicitudesConVentasDetalle = "Prospectos con Solicitud con Venta.";

	private boolean SN_SolicitudesConVentasVisible = false;

	

	//Tiempo Promedio de Solicitudes con Venta
	private final String IdTiempoPromedioSN_SolicitudesConVentas = "ADBDC423";

	private String TiempoPromedioSN_SolicitudesConVentas = "Tiempo Promedio Solicitudes con Venta";

	private String TiempoPromedioSN_SolicitudesConVentasToolTip = "Tiempo Promedio de Prospectos con Solicitud con Venta";

	private String TiempoPromedioSN_SolicitudesConVentasDetalle = "Tiempo Promedio de Prospectos con Solicitud con Venta.";

	private boolean TiempoPromedioSN_SolicitudesConVentasVisible = false;

	

	//Actividades Exitosas
	private final String IdSN_ActividadesExitosas = "ADBDC424";

	private String SN_ActividadesExitosas = "Actividades Exitosas";

	private String SN_ActividadesExitosasToolTip = "Prospectos con Actividad Cumplida Exitosa";

	private String SN_ActividadesExitosasDetalle = "Prospectos con Actividad Cumplida Exitosa.";

	private boolean SN_ActividadesExitosasVisible = false;

	

	//Tiempo Promedio de Actividades Exitosas
	private final String IdTiempoPromedioSN_ActividadesExitosas = "ADBDC425";

	private String TiempoPromedioSN_ActividadesExitosas = "Tiempo Promedio Actividades Exitosas";

	private String TiempoPromedioSN_ActividadesExitosasToolTip = "Tiempo Promedio de Prospectos con Actividad Cumplida Exitosa";

	private String TiempoPromedioSN_ActividadesExitosasDetalle = "Tiempo Promedio de Prospectos con Actividad Cumplida Exitosa.";

	private boolean TiempoPromedioSN_ActividadesExitosasVisible = false;

	
	
	//Leads Asignados sin Contacto
	private final String IdAsignadosCaida = "ADBDC426";

	private String AsignadosCaida = "Asignados Sin Contacto";

	private String AsignadosCaidaToolTip = "Prospectos Asignados Sin Contacto.";

	private String AsignadosCaidaDetalle = "Prospectos Asignados Sin Contacto.";

	/**
	 * The three blocks ADBDC426 to ADBDC428 are the only ones in the 400 range whose visibility
	 * defaults to true.
	 */
	private boolean AsignadosCaidaVisible = true;


	//Leads Asignados sin Contacto Con Cita
	private final String IdAsignadosCaidaConCita = "ADBDC427";

	private String AsignadosCaidaConCita = "Asignados Sin Contacto Con Cita";

	private String AsignadosCaidaConCitaToolTip = "Prospectos Asignados Sin Contacto Con Cita.";

	private String AsignadosCaidaConCitaDetalle = "Prospectos Asignados Sin Contacto Con Cita.";

	private boolean AsignadosCaidaConCitaVisible = true;

	
	
	//Leads Asignados sin Contacto Sin Cita
	private final String IdAsignadosCaidaSinCita = "ADBDC428";

	private String AsignadosCaidaSinCita = "Asignados Sin Contacto Sin Cita";

	private String AsignadosCaidaSinCitaToolTip = "Prospectos Asignados Sin Contacto Sin Cita.";

	private String AsignadosCaidaSinCitaDetalle = "Prospectos Asignados Sin Contacto Sin Cita.";

	private boolean AsignadosCaidaSinCitaVisible = true;

	// Indicadores cuyo titulo, ayuda, detalle y visibilidad se leen de la base de datos
	private String TiempoPromedioPresConf = "";
	/**
	 * These fields start as empty strings and their flags start as true. So when the table is not
	 * found, or has no row for one of these codes, the text getters return empty text while the
	 * visibility getters still report true.
	 */
	private String TiempoPromedioPresConfToolTip = "";
	private String TiempoPromedioPresConfDetalle = "";
	private boolean TiempoPromedioPresConfVisible = true;
	private String VentasFacturadas = "";
	private String VentasFacturadasToolTip = "";
	private String VentasFacturadasDetalle = "";
	private boolean VentasFacturadasVisible = true;
	private String TiempoVentasFacturadas = "";
	private String TiempoVentasFacturadasToolTip = "";
	private String TiempoVentasFacturadasDetalle = "";
	private boolean TiempoVentasFacturadasVisible = true;
	private String Reactivados = "";
	private String ReactivadosToolTip = "";
	private String ReactivadosDetalle = "";
	private boolean ReactivadosVisible = true;
	/**
	 * Only the tooltip and detail of ADBDC077 are declared here. Its title and flag are declared
	 * further down, with a non-empty title and a false flag, so without a catalogue row the card
	 * is hidden but titled and its help text is empty.
	 */
	private String ContactadosRollingToolTip = "";
	private String ContactadosRollingDetalle = "";
	private String AsignadosConCitaBDC = "";
	private String AsignadosConCitaBDCToolTip = "";
	private String AsignadosConCitaBDCDetalle = "";
	private boolean AsignadosConCitaBDCVisible = true;
	private String DescartadosBDC = "";
	private String DescartadosBDCToolTip = "";
	private String DescartadosBDCDetalle = "";
	private boolean DescartadosBDCVisible = true;
	private String IntentadosBDC = "";
	private String IntentadosBDCToolTip = "";
	private String IntentadosBDCDetalle = "";
	private boolean IntentadosBDCVisible = true;
	private String TiempoPromedioIntentadosBDC = "";
	private String TiempoPromedioIntentadosBDCToolTip = "";
	private String TiempoPromedioIntentadosBDCDetalle = "";
	private boolean TiempoPromedioIntentadosBDCVisible = true;
	private String ContactadosBDC = "";
	private String ContactadosBDCToolTip = "";
	private String ContactadosBDCDetalle = "";
	private boolean ContactadosBDCVisible = true;
	private String NoContactadosBDC = "";
	private String NoContactadosBDCToolTip = "";
	private String NoContactadosBDCDetalle = "";
	private boolean NoContactadosBDCVisible = true;
	private String EnProcesoAsignacionBDC = "";
	private String EnProcesoAsignacionBDCToolTip = "";
	private String EnProcesoAsignacionBDCDetalle = "";
	private boolean EnProcesoAsignacionBDCVisible = true;
	private String CitasConfirmadasBDC = "";
	private String CitasConfirmadasBDCToolTip = "";
	private String CitasConfirmadasBDCDetalle = "";
	private boolean CitasConfirmadasBDCVisible = true;
	private String AsignadosBDC = "";
	private String AsignadosBDCToolTip = "";
	private String AsignadosBDCDetalle = "";
	private boolean AsignadosBDCVisible = true;
	private String AsignadosBDCSinCita = "";
	private String AsignadosBDCSinCitaToolTip = "";
	private String AsignadosBDCSinCitaDetalle = "";
	private boolean AsignadosBDCSinCitaVisible = true;
	private String AsignadosConCitaConfirmada = "";
	private String AsignadosConCitaConfirmadaToolTip = "";
	private String AsignadosConCitaConfirmadaDetalle = "";
	private boolean AsignadosConCitaConfirmadaVisible = true;
	private String AsignadosSinCitaConfirmada = "";
	private String AsignadosSinCitaConfirmadaToolTip = "";
	private String AsignadosSinCitaConfirmadaDetalle = "";
	private boolean AsignadosSinCitaConfirmadaVisible = true;
	private String DetVentasFacturadas = "";
	private String DetVentasFacturadasToolTip = "";
	private String DetVentasFacturadasDetalle = "";
	private boolean DetVentasFacturadasVisible = true;
	private String DetTotalVentasFacturadas = "";
	private String DetTotalVentasFacturadasToolTip = "";
	private String DetTotalVentasFacturadasDetalle = "";
	private boolean DetTotalVentasFacturadasVisible = true;
	private String DetFechaVentasFacturadas = "";
	private String DetFechaVentasFacturadasToolTip = "";
	private String DetFechaVentasFacturadasDetalle = "";
	private boolean DetFechaVentasFacturadasVisible = true;
	/**
	 * This block has no visibility field next to it. DetTipoAsignacionVisible is declared near the
	 * end of the class and defaults to false, unlike the true defaults around it.
	 */
	private String DetTipoAsignacion = "";
	private String DetTipoAsignacionToolTip = "";
	private String DetTipoAsignacionDetalle = "";
	private String DetEntregasFisicas = "";
	private String DetEntregasFisicasToolTip = "";
	private String DetEntregasFisicasDetalle = "";
	private boolean DetEntregasFisicasVisible = true;
	private String DetTotalEntregasFisicas = "";
	private String DetTotalEntregasFisicasToolTip = "";
	private String DetTotalEntregasFisicasDetalle = "";
	private boolean DetTotalEntregasFisicasVisible = true;
	private String DetFechaEntregasFisicas = "";
	private String DetFechaEntregasFisicasToolTip = "";
	private String DetFechaEntregasFisicasDetalle = "";
	private boolean DetFechaEntregasFisicasVisible = true;
	private String DetConsultaHintCard = "";
	private String DetConsultaHintCardToolTip = "";
	private String DetConsultaHintCardDetalle = "";
	private boolean DetConsultaHintCardVisible = true;
	private String DetCotizaciones = "";
	private String DetCotizacionesToolTip = "";
	private String DetCotizacionesDetalle = "";
	private boolean DetCotizacionesVisible = true;
	private String DetScoreBeMyCar = "";
	private String DetScoreBeMyCarToolTip = "";
	private String DetScoreBeMyCarDetalle = "";
	private boolean DetScoreBeMyCarVisible = true;
	/**
	 * These four fields are not assigned inside any case. They are assigned by the statements
	 * after the switch in loadData, which only the ADBDC133 label reaches.
	 */
	private String DetHintCard = "";
	private String DetHintCardToolTip = "";
	private String DetHintCardDetalle = "";
	private boolean DetHintCardVisible = true;

	


    /**
     * Builds the catalogue query. The only branch is the perspective flag: when set, it reads the
     * _CAC columns and aliases them back to Titulo, DescripcionCorta, DescripcionLarga and
     * Visible, so loadData reads either variant with the same column names. For example, with the
     * flag set and dataBase ventas, the result is SELECT IdIndicador, Titulo_CAC As Titulo,
     * DescripcionCorta_CAC As DescripcionCorta, DescripcionLarga_CAC As DescripcionLarga,
     * Visible_CAC As Visible FROM ventas.AnalisisDiarioBDCControlIndicadores;
     */
    private String getIndicadoresSentence(String dataBase) {
        String sentence = "SELECT IdIndicador, ";
        // This reads the field set by the constructor before loadData runs, so the choice of
        // columns is fixed for the life of the object.
        if (perspectivaCAC) {
            // Both branches end with a space because the FROM text appended next has no leading
            // space. Without it the last alias would run into the keyword.
            sentence += "Titulo_CAC As Titulo, DescripcionCorta_CAC As DescripcionCorta, DescripcionLarga_CAC As DescripcionLarga, Visible_CAC As Visible ";
        }
        else {
            // With the flag clear the plain columns are selected under their own names. With
            // dataBase ventas the full text becomes SELECT IdIndicador, Titulo, DescripcionCorta,
            // DescripcionLarga, Visible FROM ventas.AnalisisDiarioBDCControlIndicadores;
            sentence += "Titulo, DescripcionCorta, DescripcionLarga, Visible ";
        }
        // dataBase is inserted unquoted as a schema prefix, so it must be a plain schema name. No
        // WHERE clause is added: every catalogue row comes back, and loadData ignores the codes it
        // does not know.
        sentence += "FROM "+ dataBase +".AnalisisDiarioBDCControlIndicadores;";
        
        return sentence;
    }

    
    /**
     * pool names the connection pool handed to ConnectionManager, and dataBase is the schema used
     * by both the table check and the select. Database exceptions are caught inside loadData, so
     * construction still completes, with defaults for whatever could not be read.
     */
    public ControlIndicadoresObject (String pool, String dataBase, boolean perspectivaCAC) {
        // The flag must be stored before loadData, because getIndicadoresSentence reads it while
        // loadData runs. If the two lines were swapped, the default columns would always be
        // queried. All field initialisers, including those declared below this constructor, have
        // already run at this point.
        this.perspectivaCAC = perspectivaCAC;
        loadData(pool, dataBase);
    }

    
    /**
     * Checks that the catalogue table exists before the select is sent. A schema without it then
     * keeps the defaults instead of failing the query. Returns true only when the check query
     * succeeds and yields at least one row; the row content is not inspected. The answer is also
     * stored in existe for isExiste.
     */
    private boolean getExisteTabla(ConnectionManager connectionManager, String dataBase) {
        // Reset first so that a failed or empty check leaves false, since this method writes a
        // field and does not only return a value.
        existe = false;
        // SHOW TABLES FROM ... LIKE is MySQL syntax. With dataBase ventas it sends SHOW TABLES
        // FROM ventas LIKE 'AnalisisDiarioBDCControlIndicadores';. The pattern contains no percent
        // or underscore wildcard, so at most one table name can match.
        String sentence = "SHOW TABLES FROM "+ dataBase +" LIKE 'AnalisisDiarioBDCControlIndicadores';";
        // A false return from executeQuery is treated the same as a query that matched nothing:
        // existe stays false.
        if (connectionManager.executeQuery(sentence)) {
            // One row is enough to prove the table exists, so next() is called once and the cursor
            // is not read further. The following executeQuery in loadData issues a new statement
            // on the same manager.
            if (connectionManager.next()) {
                existe = true;
            }
        }
        // Returned value and field always agree after this call, since both come from the same
        // local decision.
        return existe;
    }


    /**
     * Reads the indicator catalogue and overrides the default title, tooltip, detail
     * and visibility of each indicator found by its IdIndicador.
     */
    private void loadData(String poolName, String dataBase) {
        try {
            // The connection comes from the named pool. If this constructor throws, the outer
            // catch prints the error, no check or query runs, and existe keeps its initial false.
            ConnectionManager connection = new ConnectionManager(poolName);
            try {
                // The && short-circuits, so the select is sent only when the table check
                // succeeded. If either step returns false the loop body never runs and every field
                // keeps its default.
                if (getExisteTabla(connection, dataBase) && connection.executeQuery(getIndicadoresSentence(dataBase))) {
                    // Rows are applied in the order the result returns them. If the table holds
                    // two rows with the same code, the later row's values overwrite the earlier
                    // ones. An empty table changes nothing.
                    while (connection.next()) {
                        // The IdIndicador text picks the target fields. A string switch matches
                        // exact text only, so a code with different letter case or surrounding
                        // spaces falls to default and is ignored. A null code would throw
                        // NullPointerException here, which the inner catch reports, and the
                        // remaining rows would not be read.
                        switch (connection.getString("IdIndicador")) {
                            case "ADBDC001":
                                // Each case copies the four aliased columns into its fields
                                // without trimming or checking. Whatever the row holds replaces
                                // the default, whether it came from the plain or the _CAC columns.
                                Recibidos = connection.getString("Titulo");
                                RecibidosToolTip = connection.getString("DescripcionCorta");
                                RecibidosDetalle = connection.getString("DescripcionLarga");
                                // How the Visible column is turned into a boolean is left to
                                // ConnectionManager.getBoolean; this class applies no rule of its
                                // own.
                                RecibidosVisible = connection.getBoolean("Visible");
                                // continue starts the next iteration of the while loop, so the
                                // statements after the switch do not run for this row. Every case
                                // except ADBDC133 ends this way; a case that ended with break
                                // would also copy its row into the DetHintCard fields.
                                continue;
                            case "ADBDC002":
                                Descartados = connection.getString("Titulo");
                                DescartadosToolTip = connection.getString("DescripcionCorta");
                                DescartadosDetalle = connection.getString("DescripcionLarga");
                                DescartadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC003":
                                Intentados = connection.getString("Titulo");
                                IntentadosToolTip = connection.getString("DescripcionCorta");
                                IntentadosDetalle = connection.getString("DescripcionLarga");
                                IntentadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC004":
                                TiempoPromedioIntentados = connection.getString("Titulo");
                                TiempoPromedioIntentadosToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioIntentadosDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioIntentadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC005":
                                PorIntentar = connection.getString("Titulo");
                                PorIntentarToolTip = connection.getString("DescripcionCorta");
                                PorIntentarDetalle = connection.getString("DescripcionLarga");
                                PorIntentarVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC006":
                                Cumplidos = connection.getString("Titulo");
                                CumplidosToolTip = connection.getString("DescripcionCorta");
                                CumplidosDetalle = connection.getString("DescripcionLarga");
                                CumplidosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC007":
                                TiempoPromedioCumplidos = connection.getString("Titulo");
                                TiempoPromedioCumplidosToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioCumplidosDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioCumplidosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC008":
                                Contactados = connection.getString("Titulo");
                                ContactadosToolTip = connection.getString("DescripcionCorta");
                                ContactadosDetalle = connection.getString("DescripcionLarga");
                                ContactadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC009":
                                TiempoPromedioContacto = connection.getString("Titulo");
                                TiempoPromedioContactoToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioContactoDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioContactoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC010":
                                NoContactados = connection.getString("Titulo");
                                NoContactadosToolTip = connection.getString("DescripcionCorta");
                                NoContactadosDetalle = connection.getString("DescripcionLarga");
                                NoContactadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC011":
                                Efectivos = connection.getString("Titulo");
                                EfectivosToolTip = connection.getString("DescripcionCorta");
                                EfectivosDetalle = connection.getString("DescripcionLarga");
                                EfectivosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC012":
                                Asignados = connection.getString("Titulo");
                                AsignadosToolTip = connection.getString("DescripcionCorta");
                                AsignadosDetalle = connection.getString("DescripcionLarga");
                                AsignadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC013":
                                TiempoPromedioAsignados = connection.getString("Titulo");
                                TiempoPromedioAsignadosToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioAsignadosDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioAsignadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC014":
                                AsignadosConCita = connection.getString("Titulo");
                                AsignadosConCitaToolTip = connection.getString("DescripcionCorta");
                                AsignadosConCitaDetalle = connection.getString("DescripcionLarga");
                                AsignadosConCitaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC015":
                                AsignadosSinCita = connection.getString("Titulo");
                                AsignadosSinCitaToolTip = connection.getString("DescripcionCorta");
                                AsignadosSinCitaDetalle = connection.getString("DescripcionLarga");
                                AsignadosSinCitaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC016":
                                Citas = connection.getString("Titulo");
                                CitasToolTip = connection.getString("DescripcionCorta");
                                CitasDetalle = connection.getString("DescripcionLarga");
                                CitasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC017":
                                TiempoPromedioCitas = connection.getString("Titulo");
                                TiempoPromedioCitasToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioCitasDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioCitasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC018":
                                CitasRegistradas = connection.getString("Titulo");
                                CitasRegistradasToolTip = connection.getString("DescripcionCorta");
                                CitasRegistradasDetalle = connection.getString("DescripcionLarga");
                                CitasRegistradasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC019":
                                TiempoPromedioCitasRegistradas = connection.getString("Titulo");
                                TiempoPromedioCitasRegistradasToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioCitasRegistradasDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioCitasRegistradasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC020":
                                SeguimientosPromedioCitas = connection.getString("Titulo");
                                SeguimientosPromedioCitasToolTip = connection.getString("DescripcionCorta");
                                SeguimientosPromedioCitasDetalle = connection.getString("DescripcionLarga");
                                SeguimientosPromedioCitasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC021":
                                Show = connection.getString("Titulo");
                                ShowToolTip = connection.getString("DescripcionCorta");
                                ShowDetalle = connection.getString("DescripcionLarga");
                                ShowVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC022":
                                TiempoPromedioShow = connection.getString("Titulo");
                                TiempoPromedioShowToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioShowDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioShowVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC023":
                                ShowPorValidar = connection.getString("Titulo");
                                ShowPorValidarToolTip = connection.getString("DescripcionCorta");
                                ShowPorValidarDetalle = connection.getString("DescripcionLarga");
                                ShowPorValidarVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC024":
                                ShowValidadosEnDuda = connection.getString("Titulo");
                                ShowValidadosEnDudaToolTip = connection.getString("DescripcionCorta");
                                ShowValidadosEnDudaDetalle = connection.getString("DescripcionLarga");
                                ShowValidadosEnDudaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC025":
                                ShowValidadasIncorrectas = connection.getString("Titulo");
                                ShowValidadasIncorrectasToolTip = connection.getString("DescripcionCorta");
                                ShowValidadasIncorrectasDetalle = connection.getString("DescripcionLarga");
                                ShowValidadasIncorrectasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC026":
                                Cierres = connection.getString("Titulo");
                                CierresToolTip = connection.getString("DescripcionCorta");
                                CierresDetalle = connection.getString("DescripcionLarga");
                                CierresVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC027":
                                TiempoPromedioCierre = connection.getString("Titulo");
                                TiempoPromedioCierreToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioCierreDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioCierreVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC028":
                                CierresPorValidar = connection.getString("Titulo");
                                CierresPorValidarToolTip = connection.getString("DescripcionCorta");
                                CierresPorValidarDetalle = connection.getString("DescripcionLarga");
                                CierresPorValidarVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC029":
                                CierresValidadosEnDuda = connection.getString("Titulo");
                                CierresValidadosEnDudaToolTip = connection.getString("DescripcionCorta");
                                CierresValidadosEnDudaDetalle = connection.getString("DescripcionLarga");
                                CierresValidadosEnDudaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC030":
                                CierresValidadosIncorrectos = connection.getString("Titulo");
                                CierresValidadosIncorrectosToolTip = connection.getString("DescripcionCorta");
                                CierresValidadosIncorrectosDetalle = connection.getString("DescripcionLarga");
                                CierresValidadosIncorrectosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC031":
                                Ventas = connection.getString("Titulo");
                                VentasToolTip = connection.getString("DescripcionCorta");
                                VentasDetalle = connection.getString("DescripcionLarga");
                                VentasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC032":
                                TiempoPromedioVentas = connection.getString("Titulo");
                                TiempoPromedioVentasToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioVentasDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioVentasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC033":
                                VentasPorValidar = connection.getString("Titulo");
                                VentasPorValidarToolTip = connection.getString("DescripcionCorta");
                                VentasPorValidarDetalle = connection.getString("DescripcionLarga");
                                VentasPorValidarVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC034":
                                VentasValidadasEnDuda = connection.getString("Titulo");
                                VentasValidadasEnDudaToolTip = connection.getString("DescripcionCorta");
                                VentasValidadasEnDudaDetalle = connection.getString("DescripcionLarga");
                                VentasValidadasEnDudaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC035":
                                VentasValidadasIncorrectas = connection.getString("Titulo");
                                VentasValidadasIncorrectasToolTip = connection.getString("DescripcionCorta");
                                VentasValidadasIncorrectasDetalle = connection.getString("DescripcionLarga");
                                VentasValidadasIncorrectasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC036":
                                Rechazados = connection.getString("Titulo");
                                RechazadosToolTip = connection.getString("DescripcionCorta");
                                RechazadosDetalle = connection.getString("DescripcionLarga");
                                RechazadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC037":
                                TiempoPromedioRechazados = connection.getString("Titulo");
                                TiempoPromedioRechazadosToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioRechazadosDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioRechazadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC038":
                                RechazadosDistribuidor = connection.getString("Titulo");
                                RechazadosDistribuidorToolTip = connection.getString("DescripcionCorta");
                                RechazadosDistribuidorDetalle = connection.getString("DescripcionLarga");
                                RechazadosDistribuidorVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC039":
                                RechazadosBDC = connection.getString("Titulo");
                                RechazadosBDCToolTip = connection.getString("DescripcionCorta");
                                RechazadosBDCDetalle = connection.getString("DescripcionLarga");
                                RechazadosBDCVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC040":
                                Quejas = connection.getString("Titulo");
                                QuejasToolTip = connection.getString("DescripcionCorta");
                                QuejasDetalle = connection.getString("DescripcionLarga");
                                QuejasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC041":
                                QuejasPorValidar = connection.getString("Titulo");
                                QuejasPorValidarToolTip = connection.getString("DescripcionCorta");
                                QuejasPorValidarDetalle = connection.getString("DescripcionLarga");
                                QuejasPorValidarVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC042":
                                QuejasValidadasEnDuda = connection.getString("Titulo");
                                QuejasValidadasEnDudaToolTip = connection.getString("DescripcionCorta");
                                QuejasValidadasEnDudaDetalle = connection.getString("DescripcionLarga");
                                QuejasValidadasEnDudaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC043":
                                QuejasValidadasIncorrectas = connection.getString("Titulo");
                                QuejasValidadasIncorrectasToolTip = connection.getString("DescripcionCorta");
                                QuejasValidadasIncorrectasDetalle = connection.getString("DescripcionLarga");
                                QuejasValidadasIncorrectasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC044":
                                Inactivos = connection.getString("Titulo");
                                InactivosToolTip = connection.getString("DescripcionCorta");
                                InactivosDetalle = connection.getString("DescripcionLarga");
                                InactivosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC045":
                                Reasignados = connection.getString("Titulo");
                                ReasignadosToolTip = connection.getString("DescripcionCorta");
                                ReasignadosDetalle = connection.getString("DescripcionLarga");
                                ReasignadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC046":
                                NoShow = connection.getString("Titulo");
                                NoShowToolTip = connection.getString("DescripcionCorta");
                                NoShowDetalle = connection.getString("DescripcionLarga");
                                NoShowVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC047":
                                AsignadosSinContacto = connection.getString("Titulo");
                                AsignadosSinContactoToolTip = connection.getString("DescripcionCorta");
                                AsignadosSinContactoDetalle = connection.getString("DescripcionLarga");
                                AsignadosSinContactoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC048":
                                CitasPorAsignacion = connection.getString("Titulo");
                                CitasPorAsignacionToolTip = connection.getString("DescripcionCorta");
                                CitasPorAsignacionDetalle = connection.getString("DescripcionLarga");
                                CitasPorAsignacionVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC049":
                                PresentacionesConfirmadas = connection.getString("Titulo");
                                PresentacionesConfirmadasToolTip = connection.getString("DescripcionCorta");
                                PresentacionesConfirmadasDetalle = connection.getString("DescripcionLarga");
                                PresentacionesConfirmadasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC050":
                                EnProcesoAsignacion = connection.getString("Titulo");
                                EnProcesoAsignacionToolTip = connection.getString("DescripcionCorta");
                                EnProcesoAsignacionDetalle = connection.getString("DescripcionLarga");
                                EnProcesoAsignacionVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC051":
                                NoGestionables = connection.getString("Titulo");
                                NoGestionablesToolTip = connection.getString("DescripcionCorta");
                                NoGestionablesDetalle = connection.getString("DescripcionLarga");
                                NoGestionablesVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC052":
                                Gestionables = connection.getString("Titulo");
                                GestionablesToolTip = connection.getString("DescripcionCorta");
                                GestionablesDetalle = connection.getString("DescripcionLarga");
                                GestionablesVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC053":
                                NoEfectivos = connection.getString("Titulo");
                                NoEfectivosToolTip = connection.getString("DescripcionCorta");
                                NoEfectivosDetalle = connection.getString("DescripcionLarga");
                                NoEfectivosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC054":
                                NoInteresados = connection.getString("Titulo");
                                NoInteresadosToolTip = connection.getString("DescripcionCorta");
                                NoInteresadosDetalle = connection.getString("DescripcionLarga");
                                NoInteresadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC055":
                                Interesados = connection.getString("Titulo");
                                InteresadosToolTip = connection.getString("DescripcionCorta");
                                InteresadosDetalle = connection.getString("DescripcionLarga");
                                InteresadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC056":
                                NoCanalizados = connection.getString("Titulo");
                                NoCanalizadosToolTip = connection.getString("DescripcionCorta");
                                NoCanalizadosDetalle = connection.getString("DescripcionLarga");
                                NoCanalizadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC057":
                                EnProcesoDeCierre = connection.getString("Titulo");
                                EnProcesoDeCierreToolTip = connection.getString("DescripcionCorta");
                                EnProcesoDeCierreDetalle = connection.getString("DescripcionLarga");
                                EnProcesoDeCierreVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC058":
                                EnProcesoDeCanalizar = connection.getString("Titulo");
                                EnProcesoDeCanalizarToolTip = connection.getString("DescripcionCorta");
                                EnProcesoDeCanalizarDetalle = connection.getString("DescripcionLarga");
                                EnProcesoDeCanalizarVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC059":
                                Demostraciones = connection.getString("Titulo");
                                DemostracionesToolTip = connection.getString("DescripcionCorta");
                                DemostracionesDetalle = connection.getString("DescripcionLarga");
                                DemostracionesVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC060":
                                Cotizaciones = connection.getString("Titulo");
                                CotizacionesToolTip = connection.getString("DescripcionCorta");
                                CotizacionesDetalle = connection.getString("DescripcionLarga");
                                CotizacionesVisible = connection.getBoolean("Visible");
                                continue;
                            // ADBDC061 and ADBDC062 write fields declared far below this method.
                            // Declaration order does not matter, because every field initialiser
                            // has run before the constructor body calls loadData.
                            case "ADBDC061":
                                ActCumplidas = connection.getString("Titulo");
                                ActCumplidasToolTip = connection.getString("DescripcionCorta");
                                ActCumplidasDetalle = connection.getString("DescripcionLarga");
                                ActCumplidasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC062":
                                ActPendientes = connection.getString("Titulo");
                                ActPendientesToolTip = connection.getString("DescripcionCorta");
                                ActPendientesDetalle = connection.getString("DescripcionLarga");
                                ActPendientesVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC063":
                                TiempoPromedioPresConf = connection.getString("Titulo");
                                TiempoPromedioPresConfToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioPresConfDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioPresConfVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC064":
                                VentasFacturadas = connection.getString("Titulo");
                                VentasFacturadasToolTip = connection.getString("DescripcionCorta");
                                VentasFacturadasDetalle = connection.getString("DescripcionLarga");
                                VentasFacturadasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC065":
                                TiempoVentasFacturadas = connection.getString("Titulo");
                                TiempoVentasFacturadasToolTip = connection.getString("DescripcionCorta");
                                TiempoVentasFacturadasDetalle = connection.getString("DescripcionLarga");
                                TiempoVentasFacturadasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC066":
                                Reactivados = connection.getString("Titulo");
                                ReactivadosToolTip = connection.getString("DescripcionCorta");
                                ReactivadosDetalle = connection.getString("DescripcionLarga");
                                ReactivadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC067":
                                CitasContactados = connection.getString("Titulo");
                                CitasContactadosToolTip = connection.getString("DescripcionCorta");
                                CitasContactadosDetalle = connection.getString("DescripcionLarga");
                                CitasContactadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC068":
                                CitasConfirmadasShow = connection.getString("Titulo");
                                CitasConfirmadasShowToolTip = connection.getString("DescripcionCorta");
                                CitasConfirmadasShowDetalle = connection.getString("DescripcionLarga");
                                CitasConfirmadasShowVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC069":
                                VentasShow = connection.getString("Titulo");
                                VentasShowToolTip = connection.getString("DescripcionCorta");
                                VentasShowDetalle = connection.getString("DescripcionLarga");
                                VentasShowVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC070":
                                RelacionCitas = connection.getString("Titulo");
                                RelacionCitasToolTip = connection.getString("DescripcionCorta");
                                RelacionCitasDetalle = connection.getString("DescripcionLarga");
                                RelacionCitasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC071":
                                SolicitudesCredito = connection.getString("Titulo");
                                SolicitudesCreditoToolTip = connection.getString("DescripcionCorta");
                                SolicitudesCreditoDetalle = connection.getString("DescripcionLarga");
                                SolicitudesCreditoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC072":
                                FirmasContrato = connection.getString("Titulo");
                                FirmasContratoToolTip = connection.getString("DescripcionCorta");
                                FirmasContratoDetalle = connection.getString("DescripcionLarga");
                                FirmasContratoVisible = connection.getBoolean("Visible");
                                continue;
                            // RecibidosPeriodo defaults to hidden. A row for ADBDC073 with Visible
                            // true is the only way its card appears.
                            case "ADBDC073":
                                RecibidosPeriodo = connection.getString("Titulo");
                                RecibidosPeriodoToolTip = connection.getString("DescripcionCorta");
                                RecibidosPeriodoDetalle = connection.getString("DescripcionLarga");
                                RecibidosPeriodoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC074":
                                ProspectosCotizaciones = connection.getString("Titulo");
                                ProspectosCotizacionesToolTip = connection.getString("DescripcionCorta");
                                ProspectosCotizacionesDetalle = connection.getString("DescripcionLarga");
                                ProspectosCotizacionesVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC075":
                                ProspectosDemostraciones = connection.getString("Titulo");
                                ProspectosDemostracionesToolTip = connection.getString("DescripcionCorta");
                                ProspectosDemostracionesDetalle = connection.getString("DescripcionLarga");
                                ProspectosDemostracionesVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC076":
                                IntentadosRolling = connection.getString("Titulo");
                                IntentadosRollingToolTip = connection.getString("DescripcionCorta");
                                IntentadosRollingDetalle = connection.getString("DescripcionLarga");
                                IntentadosRollingVisible = connection.getBoolean("Visible");
                                continue;
                            // This case writes both the early-declared tooltip and detail of
                            // ContactadosRolling and its late-declared title and flag, so one row
                            // sets all four even though they are declared in two places.
                            case "ADBDC077":
                                ContactadosRolling = connection.getString("Titulo");
                                ContactadosRollingToolTip = connection.getString("DescripcionCorta");
                                ContactadosRollingDetalle = connection.getString("DescripcionLarga");
                                ContactadosRollingVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC078":
                                AsignadosConCitaBDC = connection.getString("Titulo");
                                AsignadosConCitaBDCToolTip = connection.getString("DescripcionCorta");
                                AsignadosConCitaBDCDetalle = connection.getString("DescripcionLarga");
                                AsignadosConCitaBDCVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC079":
                                DescartadosBDC = connection.getString("Titulo");
                                DescartadosBDCToolTip = connection.getString("DescripcionCorta");
                                DescartadosBDCDetalle = connection.getString("DescripcionLarga");
                                DescartadosBDCVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC080":
                                IntentadosBDC = connection.getString("Titulo");
                                IntentadosBDCToolTip = connection.getString("DescripcionCorta");
                                IntentadosBDCDetalle = connection.getString("DescripcionLarga");
                                IntentadosBDCVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC081":
                                TiempoPromedioIntentadosBDC = connection.getString("Titulo");
                                TiempoPromedioIntentadosBDCToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioIntentadosBDCDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioIntentadosBDCVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC082":
                                ContactadosBDC = connection.getString("Titulo");
                                ContactadosBDCToolTip = connection.getString("DescripcionCorta");
                                ContactadosBDCDetalle = connection.getString("DescripcionLarga");
                                ContactadosBDCVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC083":
                                NoContactadosBDC = connection.getString("Titulo");
                                NoContactadosBDCToolTip = connection.getString("DescripcionCorta");
                                NoContactadosBDCDetalle = connection.getString("DescripcionLarga");
                                NoContactadosBDCVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC084":
                                EnProcesoAsignacionBDC = connection.getString("Titulo");
                                EnProcesoAsignacionBDCToolTip = connection.getString("DescripcionCorta");
                                EnProcesoAsignacionBDCDetalle = connection.getString("DescripcionLarga");
                                EnProcesoAsignacionBDCVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC085":
                                CitasConfirmadasBDC = connection.getString("Titulo");
                                CitasConfirmadasBDCToolTip = connection.getString("DescripcionCorta");
                                CitasConfirmadasBDCDetalle = connection.getString("DescripcionLarga");
                                CitasConfirmadasBDCVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC086":
                                AsignadosBDC = connection.getString("Titulo");
                                AsignadosBDCToolTip = connection.getString("DescripcionCorta");
                                AsignadosBDCDetalle = connection.getString("DescripcionLarga");
                                AsignadosBDCVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC087":
                                AsignadosBDCSinCita = connection.getString("Titulo");
                                AsignadosBDCSinCitaToolTip = connection.getString("DescripcionCorta");
                                AsignadosBDCSinCitaDetalle = connection.getString("DescripcionLarga");
                                AsignadosBDCSinCitaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC088":
                                AsignadosConCitaConfirmada = connection.getString("Titulo");
                                AsignadosConCitaConfirmadaToolTip = connection.getString("DescripcionCorta");
                                AsignadosConCitaConfirmadaDetalle = connection.getString("DescripcionLarga");
                                AsignadosConCitaConfirmadaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC089":
                                AsignadosSinCitaConfirmada = connection.getString("Titulo");
                                AsignadosSinCitaConfirmadaToolTip = connection.getString("DescripcionCorta");
                                AsignadosSinCitaConfirmadaDetalle = connection.getString("DescripcionLarga");
                                AsignadosSinCitaConfirmadaVisible = connection.getBoolean("Visible");
                                continue;
                            // Codes ADBDC101 to ADBDC136 fill the Det fields. Most are declared
                            // later in the class with non-empty defaults; those for ADBDC120 to
                            // ADBDC123 and ADBDC130 to ADBDC136 start empty.
                            case "ADBDC101":
                                DetIntentado = connection.getString("Titulo");
                                DetIntentadoToolTip = connection.getString("DescripcionCorta");
                                DetIntentadoDetalle = connection.getString("DescripcionLarga");
                                DetIntentadoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC102":
                                DetMinsInten = connection.getString("Titulo");
                                DetMinsIntenToolTip = connection.getString("DescripcionCorta");
                                DetMinsIntenDetalle = connection.getString("DescripcionLarga");
                                DetMinsIntenVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC103":
                                DetContactado = connection.getString("Titulo");
                                DetContactadoToolTip = connection.getString("DescripcionCorta");
                                DetContactadoDetalle = connection.getString("DescripcionLarga");
                                DetContactadoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC104":
                                DetMinsContac = connection.getString("Titulo");
                                DetMinsContacToolTip = connection.getString("DescripcionCorta");
                                DetMinsContacDetalle = connection.getString("DescripcionLarga");
                                DetMinsContacVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC105":
                                DetCita = connection.getString("Titulo");
                                DetCitaToolTip = connection.getString("DescripcionCorta");
                                DetCitaDetalle = connection.getString("DescripcionLarga");
                                DetCitaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC106":
                                DetFechaCita = connection.getString("Titulo");
                                DetFechaCitaToolTip = connection.getString("DescripcionCorta");
                                DetFechaCitaDetalle = connection.getString("DescripcionLarga");
                                DetFechaCitaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC107":
                                DetShow = connection.getString("Titulo");
                                DetShowToolTip = connection.getString("DescripcionCorta");
                                DetShowDetalle = connection.getString("DescripcionLarga");
                                DetShowVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC108":
                                DetFechaShow = connection.getString("Titulo");
                                DetFechaShowToolTip = connection.getString("DescripcionCorta");
                                DetFechaShowDetalle = connection.getString("DescripcionLarga");
                                DetFechaShowVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC109":
                                DetCierre = connection.getString("Titulo");
                                DetCierreToolTip = connection.getString("DescripcionCorta");
                                DetCierreDetalle = connection.getString("DescripcionLarga");
                                DetCierreVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC110":
                                DetFechaCierre = connection.getString("Titulo");
                                DetFechaCierreToolTip = connection.getString("DescripcionCorta");
                                DetFechaCierreDetalle = connection.getString("DescripcionLarga");
                                DetFechaCierreVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC111":
                                DetVentas = connection.getString("Titulo");
                                DetVentasToolTip = connection.getString("DescripcionCorta");
                                DetVentasDetalle = connection.getString("DescripcionLarga");
                                DetVentasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC112":
                                DetTotalVentas = connection.getString("Titulo");
                                DetTotalVentasToolTip = connection.getString("DescripcionCorta");
                                DetTotalVentasDetalle = connection.getString("DescripcionLarga");
                                DetTotalVentasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC113":
                                DetFechaVentas = connection.getString("Titulo");
                                DetFechaVentasToolTip = connection.getString("DescripcionCorta");
                                DetFechaVentasDetalle = connection.getString("DescripcionLarga");
                                DetFechaVentasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC114":
                                DetCumplimiento = connection.getString("Titulo");
                                DetCumplimientoToolTip = connection.getString("DescripcionCorta");
                                DetCumplimientoDetalle = connection.getString("DescripcionLarga");
                                DetCumplimientoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC115":
                                DetCitaRegistrada = connection.getString("Titulo");
                                DetCitaRegistradaToolTip = connection.getString("DescripcionCorta");
                                DetCitaRegistradaDetalle = connection.getString("DescripcionLarga");
                                DetCitaRegistradaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC116":
                                DetShowTipo = connection.getString("Titulo");
                                DetShowTipoToolTip = connection.getString("DescripcionCorta");
                                DetShowTipoDetalle = connection.getString("DescripcionLarga");
                                DetShowTipoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC117":
                                DetShowValidado = connection.getString("Titulo");
                                DetShowValidadoToolTip = connection.getString("DescripcionCorta");
                                DetShowValidadoDetalle = connection.getString("DescripcionLarga");
                                DetShowValidadoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC118":
                                DetVentaTipo = connection.getString("Titulo");
                                DetVentaTipoToolTip = connection.getString("DescripcionCorta");
                                DetVentaTipoDetalle = connection.getString("DescripcionLarga");
                                DetVentaTipoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC119":
                                DetCitaTipo = connection.getString("Titulo");
                                DetCitaTipoToolTip = connection.getString("DescripcionCorta");
                                DetCitaTipoDetalle = connection.getString("DescripcionLarga");
                                DetCitaTipoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC120":
                                DetVentasFacturadas = connection.getString("Titulo");
                                DetVentasFacturadasToolTip = connection.getString("DescripcionCorta");
                                DetVentasFacturadasDetalle = connection.getString("DescripcionLarga");
                                DetVentasFacturadasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC121":
                                DetTotalVentasFacturadas = connection.getString("Titulo");
                                DetTotalVentasFacturadasToolTip = connection.getString("DescripcionCorta");
                                DetTotalVentasFacturadasDetalle = connection.getString("DescripcionLarga");
                                DetTotalVentasFacturadasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC122":
                                DetFechaVentasFacturadas = connection.getString("Titulo");
                                DetFechaVentasFacturadasToolTip = connection.getString("DescripcionCorta");
                                DetFechaVentasFacturadasDetalle = connection.getString("DescripcionLarga");
                                DetFechaVentasFacturadasVisible = connection.getBoolean("Visible");
                                continue;
                            // The flag assigned here is declared near the end of the class and
                            // defaults to false, so without an ADBDC123 row this label is hidden
                            // while its text fields stay empty.
                            case "ADBDC123":
                                DetTipoAsignacion = connection.getString("Titulo");
                                DetTipoAsignacionToolTip = connection.getString("DescripcionCorta");
                                DetTipoAsignacionDetalle = connection.getString("DescripcionLarga");
                                DetTipoAsignacionVisible = connection.getBoolean("Visible");
                                continue;
                            // Scoring (ADBDC124) and the Det fields for ADBDC125 to ADBDC128 all
                            // default to hidden, like the 400 range.
                            case "ADBDC124":
                                Scoring = connection.getString("Titulo");
                                ScoringToolTip = connection.getString("DescripcionCorta");
                                ScoringDetalle = connection.getString("DescripcionLarga");
                                ScoringVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC125":
                                DetFechaAsignado = connection.getString("Titulo");
                                DetFechaAsignadoToolTip = connection.getString("DescripcionCorta");
                                DetFechaAsignadoDetalle = connection.getString("DescripcionLarga");
                                DetFechaAsignadoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC126":
                                DetNumIntento = connection.getString("Titulo");
                                DetNumIntentoToolTip = connection.getString("DescripcionCorta");
                                DetNumIntentoDetalle = connection.getString("DescripcionLarga");
                                DetNumIntentoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC127":
                                DetCampaignId = connection.getString("Titulo");
                                DetCampaignIdToolTip = connection.getString("DescripcionCorta");
                                DetCampaignIdDetalle = connection.getString("DescripcionLarga");
                                DetCampaignIdVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC128":
                                DetHeliosId = connection.getString("Titulo");
                                DetHeliosIdToolTip = connection.getString("DescripcionCorta");
                                DetHeliosIdDetalle = connection.getString("DescripcionLarga");
                                DetHeliosIdVisible = connection.getBoolean("Visible");
                                continue;
                            // The entregas fisicas detail fields (ADBDC130 to ADBDC132) start
                            // empty with visibility true. They are distinct from EntregasFisicas
                            // and TiempoEntregasFisicas in the 400 range, which have their own
                            // case labels.
                            case "ADBDC130":
                                DetEntregasFisicas = connection.getString("Titulo");
                                DetEntregasFisicasToolTip = connection.getString("DescripcionCorta");
                                DetEntregasFisicasDetalle = connection.getString("DescripcionLarga");
                                DetEntregasFisicasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC131":
                                DetTotalEntregasFisicas = connection.getString("Titulo");
                                DetTotalEntregasFisicasToolTip = connection.getString("DescripcionCorta");
                                DetTotalEntregasFisicasDetalle = connection.getString("DescripcionLarga");
                                DetTotalEntregasFisicasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC132":
                                DetFechaEntregasFisicas = connection.getString("Titulo");
                                DetFechaEntregasFisicasToolTip = connection.getString("DescripcionCorta");
                                DetFechaEntregasFisicasDetalle = connection.getString("DescripcionLarga");
                                DetFechaEntregasFisicasVisible = connection.getBoolean("Visible");
                                continue;
                            // This label alone must reach the code after the switch. Replacing
                            // this break with continue would leave the DetHintCard fields at their
                            // empty defaults for every row.
                            case "ADBDC133":
                                // handled after the switch (DetHintCard)
                                break;
                            case "ADBDC134":
                                DetConsultaHintCard = connection.getString("Titulo");
                                DetConsultaHintCardToolTip = connection.getString("DescripcionCorta");
                                DetConsultaHintCardDetalle = connection.getString("DescripcionLarga");
                                DetConsultaHintCardVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC135":
                                DetCotizaciones = connection.getString("Titulo");
                                DetCotizacionesToolTip = connection.getString("DescripcionCorta");
                                DetCotizacionesDetalle = connection.getString("DescripcionLarga");
                                DetCotizacionesVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC136":
                                DetScoreBeMyCar = connection.getString("Titulo");
                                DetScoreBeMyCarToolTip = connection.getString("DescripcionCorta");
                                DetScoreBeMyCarDetalle = connection.getString("DescripcionLarga");
                                DetScoreBeMyCarVisible = connection.getBoolean("Visible");
                                continue;
                            // The 200-range cases run in the same loop as the others. Their
                            // position in the switch has no effect on matching, because a string
                            // switch picks a label by exact value, not by order.
                            case "ADBDC201":
                                PorPorIntentar = connection.getString("Titulo");
                                PorPorIntentarToolTip = connection.getString("DescripcionCorta");
                                PorPorIntentarDetalle = connection.getString("DescripcionLarga");
                                PorPorIntentarVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC202":
                                PorContactados = connection.getString("Titulo");
                                PorContactadosToolTip = connection.getString("DescripcionCorta");
                                PorContactadosDetalle = connection.getString("DescripcionLarga");
                                PorContactadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC203":
                                PorNoContactados = connection.getString("Titulo");
                                PorNoContactadosToolTip = connection.getString("DescripcionCorta");
                                PorNoContactadosDetalle = connection.getString("DescripcionLarga");
                                PorNoContactadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC204":
                                PorAsignados = connection.getString("Titulo");
                                PorAsignadosToolTip = connection.getString("DescripcionCorta");
                                PorAsignadosDetalle = connection.getString("DescripcionLarga");
                                PorAsignadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC205":
                                PorDescartados = connection.getString("Titulo");
                                PorDescartadosToolTip = connection.getString("DescripcionCorta");
                                PorDescartadosDetalle = connection.getString("DescripcionLarga");
                                PorDescartadosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC206":
                                TiempoEspera = connection.getString("Titulo");
                                TiempoEsperaToolTip = connection.getString("DescripcionCorta");
                                TiempoEsperaDetalle = connection.getString("DescripcionLarga");
                                TiempoEsperaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC207":
                                PorCumplir = connection.getString("Titulo");
                                PorCumplirToolTip = connection.getString("DescripcionCorta");
                                PorCumplirDetalle = connection.getString("DescripcionLarga");
                                PorCumplirVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC208":
                                PorPorCumplir = connection.getString("Titulo");
                                PorPorCumplirToolTip = connection.getString("DescripcionCorta");
                                PorPorCumplirDetalle = connection.getString("DescripcionLarga");
                                PorPorCumplirVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC209":
                                Pendientes = connection.getString("Titulo");
                                PendientesToolTip = connection.getString("DescripcionCorta");
                                PendientesDetalle = connection.getString("DescripcionLarga");
                                PendientesVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC210":
                                NoContactado = connection.getString("Titulo");
                                NoContactadoToolTip = connection.getString("DescripcionCorta");
                                NoContactadoDetalle = connection.getString("DescripcionLarga");
                                NoContactadoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC211":
                                Asignado = connection.getString("Titulo");
                                AsignadoToolTip = connection.getString("DescripcionCorta");
                                AsignadoDetalle = connection.getString("DescripcionLarga");
                                AsignadoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC212":
                                Descartado = connection.getString("Titulo");
                                DescartadoToolTip = connection.getString("DescripcionCorta");
                                DescartadoDetalle = connection.getString("DescripcionLarga");
                                DescartadoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC213":
                                Intento = connection.getString("Titulo");
                                IntentoToolTip = connection.getString("DescripcionCorta");
                                IntentoDetalle = connection.getString("DescripcionLarga");
                                IntentoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC214":
                                FechaCaida = connection.getString("Titulo");
                                FechaCaidaToolTip = connection.getString("DescripcionCorta");
                                FechaCaidaDetalle = connection.getString("DescripcionLarga");
                                FechaCaidaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC215":
                                TiempoAtencion = connection.getString("Titulo");
                                TiempoAtencionToolTip = connection.getString("DescripcionCorta");
                                TiempoAtencionDetalle = connection.getString("DescripcionLarga");
                                TiempoAtencionVisible = connection.getBoolean("Visible");
                                continue;
                            // Cases ADBDC301 to ADBDC313 fill the show, appointment, assignment
                            // and attempt-time blocks declared after the 200 range. All of them
                            // default to visible.
                            case "ADBDC301":
                                CitasNoShow = connection.getString("Titulo");
                                CitasNoShowToolTip = connection.getString("DescripcionCorta");
                                CitasNoShowDetalle = connection.getString("DescripcionLarga");
                                CitasNoShowVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC302":
                                ShowConCita = connection.getString("Titulo");
                                ShowConCitaToolTip = connection.getString("DescripcionCorta");
                                ShowConCitaDetalle = connection.getString("DescripcionLarga");
                                ShowConCitaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC303":
                                ShowSinCita = connection.getString("Titulo");
                                ShowSinCitaToolTip = connection.getString("DescripcionCorta");
                                ShowSinCitaDetalle = connection.getString("DescripcionLarga");
                                ShowSinCitaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC304":
                                CitasShowInactivos = connection.getString("Titulo");
                                CitasShowInactivosToolTip = connection.getString("DescripcionCorta");
                                CitasShowInactivosDetalle = connection.getString("DescripcionLarga");
                                CitasShowInactivosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC305":
                                CitasConfirmadas = connection.getString("Titulo");
                                CitasConfirmadasToolTip = connection.getString("DescripcionCorta");
                                CitasConfirmadasDetalle = connection.getString("DescripcionLarga");
                                CitasConfirmadasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC306":
                                AsignadosConCotizacion = connection.getString("Titulo");
                                AsignadosConCotizacionToolTip = connection.getString("DescripcionCorta");
                                AsignadosConCotizacionDetalle = connection.getString("DescripcionLarga");
                                AsignadosConCotizacionVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC307":
                                AsignadosSinCitaSinCotizacion = connection.getString("Titulo");
                                AsignadosSinCitaSinCotizacionToolTip = connection.getString("DescripcionCorta");
                                AsignadosSinCitaSinCotizacionDetalle = connection.getString("DescripcionLarga");
                                AsignadosSinCitaSinCotizacionVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC308":
                                InicioPrimerIntento = connection.getString("Titulo");
                                InicioPrimerIntentoToolTip = connection.getString("DescripcionCorta");
                                InicioPrimerIntentoDetalle = connection.getString("DescripcionLarga");
                                InicioPrimerIntentoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC309":
                                FinUltimoIntento = connection.getString("Titulo");
                                FinUltimoIntentoToolTip = connection.getString("DescripcionCorta");
                                FinUltimoIntentoDetalle = connection.getString("DescripcionLarga");
                                FinUltimoIntentoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC310":
                                TiempoActivo = connection.getString("Titulo");
                                TiempoActivoToolTip = connection.getString("DescripcionCorta");
                                TiempoActivoDetalle = connection.getString("DescripcionLarga");
                                TiempoActivoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC311":
                                PoolAsignadosCita = connection.getString("Titulo");
                                PoolAsignadosCitaToolTip = connection.getString("DescripcionCorta");
                                PoolAsignadosCitaDetalle = connection.getString("DescripcionLarga");
                                PoolAsignadosCitaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC312":
                                PoolAsignadosCotizacion = connection.getString("Titulo");
                                PoolAsignadosCotizacionToolTip = connection.getString("DescripcionCorta");
                                PoolAsignadosCotizacionDetalle = connection.getString("DescripcionLarga");
                                PoolAsignadosCotizacionVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC313":
                                PoolAsigSinCitaSinCot = connection.getString("Titulo");
                                PoolAsigSinCitaSinCotToolTip = connection.getString("DescripcionCorta");
                                PoolAsigSinCitaSinCotDetalle = connection.getString("DescripcionLarga");
                                PoolAsigSinCitaSinCotVisible = connection.getBoolean("Visible");
                                continue;
                            // Cases ADBDC400 to ADBDC425 override fields whose flags default to
                            // false. These rows are what make those indicators visible.
                            case "ADBDC400":
                                LlamadasCDR = connection.getString("Titulo");
                                LlamadasCDRToolTip = connection.getString("DescripcionCorta");
                                LlamadasCDRDetalle = connection.getString("DescripcionLarga");
                                LlamadasCDRVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC401":
                                LlamadasContestadasCDR = connection.getString("Titulo");
                                LlamadasContestadasCDRToolTip = connection.getString("DescripcionCorta");
                                LlamadasContestadasCDRDetalle = connection.getString("DescripcionLarga");
                                LlamadasContestadasCDRVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC402":
                                LlamadasContestadasMinCDR = connection.getString("Titulo");
                                LlamadasContestadasMinCDRToolTip = connection.getString("DescripcionCorta");
                                LlamadasContestadasMinCDRDetalle = connection.getString("DescripcionLarga");
                                LlamadasContestadasMinCDRVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC403":
                                TiempoConexion = connection.getString("Titulo");
                                TiempoConexionToolTip = connection.getString("DescripcionCorta");
                                TiempoConexionDetalle = connection.getString("DescripcionLarga");
                                TiempoConexionVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC404":
                                SegmentacionIntento = connection.getString("Titulo");
                                SegmentacionIntentoToolTip = connection.getString("DescripcionCorta");
                                SegmentacionIntentoDetalle = connection.getString("DescripcionLarga");
                                SegmentacionIntentoVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC405":
                                IntentosTotales = connection.getString("Titulo");
                                IntentosTotalesToolTip = connection.getString("DescripcionCorta");
                                IntentosTotalesDetalle = connection.getString("DescripcionLarga");
                                IntentosTotalesVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC406":
                                EntregasFisicas = connection.getString("Titulo");
                                EntregasFisicasToolTip = connection.getString("DescripcionCorta");
                                EntregasFisicasDetalle = connection.getString("DescripcionLarga");
                                EntregasFisicasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC407":
                                TiempoEntregasFisicas = connection.getString("Titulo");
                                TiempoEntregasFisicasToolTip = connection.getString("DescripcionCorta");
                                TiempoEntregasFisicasDetalle = connection.getString("DescripcionLarga");
                                TiempoEntregasFisicasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC408":
                                ShowCitas = connection.getString("Titulo");
                                ShowCitasToolTip = connection.getString("DescripcionCorta");
                                ShowCitasDetalle = connection.getString("DescripcionLarga");
                                ShowCitasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC409":
                                TiempoPromedioShowCitas = connection.getString("Titulo");
                                TiempoPromedioShowCitasToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioShowCitasDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioShowCitasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC410":
                                ShowDemos = connection.getString("Titulo");
                                ShowDemosToolTip = connection.getString("DescripcionCorta");
                                ShowDemosDetalle = connection.getString("DescripcionLarga");
                                ShowDemosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC411":
                                TiempoPromedioShowDemos = connection.getString("Titulo");
                                TiempoPromedioShowDemosToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioShowDemosDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioShowDemosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC412":
                                Pedidos = connection.getString("Titulo");
                                PedidosToolTip = connection.getString("DescripcionCorta");
                                PedidosDetalle = connection.getString("DescripcionLarga");
                                PedidosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC413":
                                TiempoPromedioPedidos = connection.getString("Titulo");
                                TiempoPromedioPedidosToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioPedidosDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioPedidosVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC414":
                                SN_Valuaciones = connection.getString("Titulo");
                                SN_ValuacionesToolTip = connection.getString("DescripcionCorta");
                                SN_ValuacionesDetalle = connection.getString("DescripcionLarga");
                                SN_ValuacionesVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC415":
                                TiempoPromedioSN_Valuaciones = connection.getString("Titulo");
                                TiempoPromedioSN_ValuacionesToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioSN_ValuacionesDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioSN_ValuacionesVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC416":
                                SN_Tomas = connection.getString("Titulo");
                                SN_TomasToolTip = connection.getString("DescripcionCorta");
                                SN_TomasDetalle = connection.getString("DescripcionLarga");
                                SN_TomasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC417":
                                TiempoPromedioSN_Tomas = connection.getString("Titulo");
                                TiempoPromedioSN_TomasToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioSN_TomasDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioSN_TomasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC418":
                                SN_SolicitudesIngresadas = connection.getString("Titulo");
                                SN_SolicitudesIngresadasToolTip = connection.getString("DescripcionCorta");
                                SN_SolicitudesIngresadasDetalle = connection.getString("DescripcionLarga");
                                SN_SolicitudesIngresadasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC419":
                                TiempoPromedioSN_SolicitudesIngresadas = connection.getString("Titulo");
                                TiempoPromedioSN_SolicitudesIngresadasToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioSN_SolicitudesIngresadasDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioSN_SolicitudesIngresadasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC420":
                                SN_SolicitudesAprobadas = connection.getString("Titulo");
                                SN_SolicitudesAprobadasToolTip = connection.getString("DescripcionCorta");
                                SN_SolicitudesAprobadasDetalle = connection.getString("DescripcionLarga");
                                SN_SolicitudesAprobadasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC421":
                                TiempoPromedioSN_SolicitudesAprobadas = connection.getString("Titulo");
                                TiempoPromedioSN_SolicitudesAprobadasToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioSN_SolicitudesAprobadasDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioSN_SolicitudesAprobadasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC422":
                                SN_SolicitudesConVentas = connection.getString("Titulo");
                                SN_SolicitudesConVentasToolTip = connection.getString("DescripcionCorta");
                                SN_SolicitudesConVentasDetalle = connection.getString("DescripcionLarga");
                                SN_SolicitudesConVentasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC423":
                                TiempoPromedioSN_SolicitudesConVentas = connection.getString("Titulo");
                                TiempoPromedioSN_SolicitudesConVentasToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioSN_SolicitudesConVentasDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioSN_SolicitudesConVentasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC424":
                                SN_ActividadesExitosas = connection.getString("Titulo");
                                SN_ActividadesExitosasToolTip = connection.getString("DescripcionCorta");
                                SN_ActividadesExitosasDetalle = connection.getString("DescripcionLarga");
                                SN_ActividadesExitosasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC425":
                                TiempoPromedioSN_ActividadesExitosas = connection.getString("Titulo");
                                TiempoPromedioSN_ActividadesExitosasToolTip = connection.getString("DescripcionCorta");
                                TiempoPromedioSN_ActividadesExitosasDetalle = connection.getString("DescripcionLarga");
                                TiempoPromedioSN_ActividadesExitosasVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC426":
                                AsignadosCaida = connection.getString("Titulo");
                                AsignadosCaidaToolTip = connection.getString("DescripcionCorta");
                                AsignadosCaidaDetalle = connection.getString("DescripcionLarga");
                                AsignadosCaidaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC427":
                                AsignadosCaidaConCita = connection.getString("Titulo");
                                AsignadosCaidaConCitaToolTip = connection.getString("DescripcionCorta");
                                AsignadosCaidaConCitaDetalle = connection.getString("DescripcionLarga");
                                AsignadosCaidaConCitaVisible = connection.getBoolean("Visible");
                                continue;
                            case "ADBDC428":
                                AsignadosCaidaSinCita = connection.getString("Titulo");
                                AsignadosCaidaSinCitaToolTip = connection.getString("DescripcionCorta");
                                AsignadosCaidaSinCitaDetalle = connection.getString("DescripcionLarga");
                                AsignadosCaidaSinCitaVisible = connection.getBoolean("Visible");
                                continue;
                            // Unknown codes, including any row added to the table before a
                            // matching label exists here, are skipped with continue. They
                            // therefore never reach the DetHintCard assignments below.
                            default:
                                continue;
                        }
                        // Only the ADBDC133 case gets here; every other path continues before this
                        // point. The columns are read from the row the cursor currently points at.
                        DetHintCard = connection.getString("Titulo");
                        DetHintCardToolTip = connection.getString("DescripcionCorta");
                        DetHintCardDetalle = connection.getString("DescripcionLarga");
                        DetHintCardVisible = connection.getBoolean("Visible");
                    }
                }
            } catch (Exception e) {
                // Any Exception while checking or reading is printed to standard output with the
                // ControlIndicadores prefix. Fields set from earlier rows keep their new values
                // and the rest keep defaults, so a partly applied catalogue is possible.
                System.out.println("ControlIndicadores" + e);
            }
            // Reached whether the inner try finished normally or its catch handled an Exception,
            // so the connection is released in both cases.
            connection.close();
        } catch (Exception e) {
            // Catches failures from creating the connection or from close. Nothing is rethrown, so
            // the constructor returns normally and callers see default or partly loaded values.
            System.out.println("ControlIndicadores" + e);
        }
    }

	    
	    /**
	     * Declared after loadData but initialised before it runs, because Java executes all field
	     * initialisers in textual order ahead of the constructor body. The same holds for every
	     * later field block in this class.
	     */
	    private String RecibidosPeriodo = "Recibidos Periodo";

	    private String RecibidosPeriodoToolTip = "Leads Nuevos Recibidos en el Periodo";

	    private String RecibidosPeriodoDetalle = "Son los prospectos Nuevos recibidos durante el periodo de analisis.";

	    /**
	     * Starts hidden, unlike the ADBDC001 block it resembles. Only an ADBDC073 row with Visible
	     * true shows it.
	     */
	    private boolean RecibidosPeriodoVisible = false;

	    
	    /**
	     * Each getter returns the current field value, which is the default unless loadData
	     * replaced it. Nothing is re-read or recomputed after construction. When the perspective
	     * flag was set, replaced values come from the _CAC columns.
	     */
	    public String getRecibidos(){
	    	return this.Recibidos;
	    }

	    
	    public String getRecibidosToolTip(){
	    	return this.RecibidosToolTip;
	    }

	    
	    public String getRecibidosDetalle(){
	    	return this.RecibidosDetalle;
	    }

	    
	    public boolean isRecibidosVisible(){
	    	return this.RecibidosVisible;
	    }

	    
	    /**
	     * Returns a literal rather than a field. It must equal the ADBDC073 case label in loadData
	     * and the code stored in the table, or the label shown and the row read will not
	     * correspond.
	     */
	    public String getIdRecibidosPeriodo() {
			return "ADBDC073";
		}


		/**
		 * Default title Recibidos Periodo. It is replaced by the Titulo of an ADBDC073 row, or by
		 * Titulo_CAC when the perspective flag is set.
		 */
		public String getRecibidosPeriodo() {
			return RecibidosPeriodo;
		}


		public String getRecibidosPeriodoToolTip() {
			return RecibidosPeriodoToolTip;
		}


		public String getRecibidosPeriodoDetalle() {
			return RecibidosPeriodoDetalle;
		}


		public boolean isRecibidosPeriodoVisible() {
			return RecibidosPeriodoVisible;
		}


		/**
		 * These read the ADBDC002 fields, whose flag defaults to true. They are separate from
		 * Descartado (ADBDC212) and DescartadosBDC (ADBDC079).
		 */
		public String getDescartados(){
	    	return this.Descartados;
	    }

	    
	    public String getDescartadosToolTip(){
	    	return this.DescartadosToolTip;
	    }

	    
	    public String getDescartadosDetalle(){
	    	return this.DescartadosDetalle;
	    }

	    
	    public boolean isDescartadosVisible(){
	    	return this.DescartadosVisible;
	    }

	    
	    /**
	     * These read the ADBDC003 fields. IntentadosBDC (ADBDC080) and IntentadosRolling
	     * (ADBDC076) are separate indicators with their own getters further down.
	     */
	    public String getIntentados(){
	    	return this.Intentados;
	    }

	    
	    public String getIntentadosToolTip(){
	    	return this.IntentadosToolTip;
	    }

	    
	    public String getIntentadosDetalle(){
	    	return this.IntentadosDetalle;
	    }

	    
	    public boolean isIntentadosVisible(){
	    	return this.IntentadosVisible;
	    }

	    
	    /**
	     * ADBDC004 fields. The default detail describes the time from arrival to the first
	     * attempt; this class carries only the wording of that definition.
	     */
	    public String getTiempoPromedioIntentados(){
	    	return this.TiempoPromedioIntentados;
	    }

	    
	    public String getTiempoPromedioIntentadosToolTip(){
	    	return this.TiempoPromedioIntentadosToolTip;
	    }

	    
	    public String getTiempoPromedioIntentadosDetalle(){
	    	return this.TiempoPromedioIntentadosDetalle;
	    }

	    
	    public boolean isTiempoPromedioIntentadosVisible(){
	    	return this.TiempoPromedioIntentadosVisible;
	    }


		/**
		 * ADBDC005 fields. The title text also appears as the default title of PorCumplir
		 * (ADBDC207), so the two getters can return equal strings until the catalogue sets one of
		 * them.
		 */
		public String getPorIntentar(){
	    	return this.PorIntentar;
	    }

		
		public String getPorIntentarToolTip(){
	    	return this.PorIntentarToolTip;
	    }

		
		public String getPorIntentarDetalle(){
	    	return this.PorIntentarDetalle;
	    }

	    
	    public boolean isPorIntentarVisible(){
	    	return this.PorIntentarVisible;
	    }

	    
		/**
		 * ADBDC006 fields, visible by default.
		 */
		public String getCumplidos(){
	    	return this.Cumplidos;
	    }

		
		public String getCumplidosToolTip(){
	    	return this.CumplidosToolTip;
	    }

		
		public String getCumplidosDetalle(){
	    	return this.CumplidosDetalle;
	    }

	    
	    public boolean isCumplidosVisible(){
	    	return this.CumplidosVisible;
	    }

	    
	    /**
	     * ADBDC007 fields. The default detail measures the time from registration to the first
	     * completed activity.
	     */
	    public String getTiempoPromedioCumplidos() {
			return TiempoPromedioCumplidos;
		}


		public String getTiempoPromedioCumplidosToolTip() {
			return TiempoPromedioCumplidosToolTip;
		}


		public String getTiempoPromedioCumplidosDetalle() {
			return TiempoPromedioCumplidosDetalle;
		}


		public boolean isTiempoPromedioCumplidosVisible() {
			return TiempoPromedioCumplidosVisible;
		}


		/**
		 * ADBDC008 fields. The BDC and rolling variants (ADBDC082 and ADBDC077) have their own
		 * fields.
		 */
		public String getContactados(){
	    	return this.Contactados;
	    }

		
		public String getContactadosToolTip(){
	    	return this.ContactadosToolTip;
	    }

		
		public String getContactadosDetalle(){
	    	return this.ContactadosDetalle;
	    }

	    
	    public boolean isContactadosVisible(){
	    	return this.ContactadosVisible;
	    }

	    
	    /**
	     * ADBDC009 fields. Note the singular Contacto in the name, unlike the ADBDC008 getters.
	     */
	    public String getTiempoPromedioContacto() {
			return TiempoPromedioContacto;
		}


		public String getTiempoPromedioContactoToolTip() {
			return TiempoPromedioContactoToolTip;
		}


		public String getTiempoPromedioContactoDetalle() {
			return TiempoPromedioContactoDetalle;
		}


		public boolean isTiempoPromedioContactoVisible() {
			return TiempoPromedioContactoVisible;
		}

		
		/**
		 * ADBDC010 fields. Not the same as NoContactado (ADBDC210) or NoContactadosBDC (ADBDC083).
		 */
		public String getNoContactados(){
	    	return this.NoContactados;
	    }

		
		public String getNoContactadosToolTip(){
	    	return this.NoContactadosToolTip;
	    }

		
		public String getNoContactadosDetalle(){
	    	return this.NoContactadosDetalle;
	    }

	    
	    public boolean isNoContactadosVisible(){
	    	return this.NoContactadosVisible;
	    }

	    
	    /**
	     * ADBDC011 fields. The default text describes received minus discarded; the arithmetic is
	     * not done here.
	     */
	    public String getEfectivos(){
	    	return this.Efectivos;
	    }

		
		public String getEfectivosToolTip(){
	    	return this.EfectivosToolTip;
	    }

		
		public String getEfectivosDetalle(){
	    	return this.EfectivosDetalle;
	    }

	    
	    public boolean isEfectivosVisible(){
	    	return this.EfectivosVisible;
	    }


		/**
		 * ADBDC012 fields. Asignado (ADBDC211) and AsignadosBDC (ADBDC086) are separate.
		 */
		public String getAsignados() {
			return Asignados;
		}


		public String getAsignadosToolTip() {
			return AsignadosToolTip;
		}


		public String getAsignadosDetalle() {
			return AsignadosDetalle;
		}


		public boolean isAsignadosVisible() {
			return AsignadosVisible;
		}

		
		/**
		 * ADBDC013 fields; the default detail measures registration to assignment time.
		 */
		public String getTiempoPromedioAsignados() {
			return TiempoPromedioAsignados;
		}


		public String getTiempoPromedioAsignadosToolTip() {
			return TiempoPromedioAsignadosToolTip;
		}


		public String getTiempoPromedioAsignadosDetalle() {
			return TiempoPromedioAsignadosDetalle;
		}


		public boolean isTiempoPromedioAsignadosVisible() {
			return TiempoPromedioAsignadosVisible;
		}


		/**
		 * ADBDC014 fields. PoolAsignadosCita (ADBDC311) and AsignadosConCitaBDC (ADBDC078) are
		 * distinct indicators despite similar wording.
		 */
		public String getAsignadosConCita() {
			return AsignadosConCita;
		}


		public String getAsignadosConCitaToolTip() {
			return AsignadosConCitaToolTip;
		}


		public String getAsignadosConCitaDetalle() {
			return AsignadosConCitaDetalle;
		}


		public boolean isAsignadosConCitaVisible() {
			return AsignadosConCitaVisible;
		}


		/**
		 * ADBDC015 fields, the counterpart of the ADBDC014 getters above.
		 */
		public String getAsignadosSinCita() {
			return AsignadosSinCita;
		}


		public String getAsignadosSinCitaToolTip() {
			return AsignadosSinCitaToolTip;
		}


		public String getAsignadosSinCitaDetalle() {
			return AsignadosSinCitaDetalle;
		}


		public boolean isAsignadosSinCitaVisible() {
			return AsignadosSinCitaVisible;
		}


		/**
		 * ADBDC016 fields. The default title is Citas al dia, which differs from the getter name.
		 */
		public String getCitas() {
			return Citas;
		}


		public String getCitasToolTip() {
			return CitasToolTip;
		}


		public String getCitasDetalle() {
			return CitasDetalle;
		}


		public boolean isCitasVisible() {
			return CitasVisible;
		}


		/**
		 * ADBDC017 fields; the default detail measures registration to the scheduled appointment
		 * date.
		 */
		public String getTiempoPromedioCitas() {
			return TiempoPromedioCitas;
		}


		public String getTiempoPromedioCitasToolTip() {
			return TiempoPromedioCitasToolTip;
		}


		public String getTiempoPromedioCitasDetalle() {
			return TiempoPromedioCitasDetalle;
		}


		public boolean isTiempoPromedioCitasVisible() {
			return TiempoPromedioCitasVisible;
		}


		/**
		 * ADBDC018 fields. The default detail counts appointments created in the range, while
		 * ADBDC016 counts those scheduled in it.
		 */
		public String getCitasRegistradas() {
			return CitasRegistradas;
		}


		public String getCitasRegistradasToolTip() {
			return CitasRegistradasToolTip;
		}


		public String getCitasRegistradasDetalle() {
			return CitasRegistradasDetalle;
		}


		public boolean isCitasRegistradasVisible() {
			return CitasRegistradasVisible;
		}


		/**
		 * ADBDC019 fields; the default detail measures registration to appointment creation.
		 */
		public String getTiempoPromedioCitasRegistradas() {
			return TiempoPromedioCitasRegistradas;
		}


		public String getTiempoPromedioCitasRegistradasToolTip() {
			return TiempoPromedioCitasRegistradasToolTip;
		}


		public String getTiempoPromedioCitasRegistradasDetalle() {
			return TiempoPromedioCitasRegistradasDetalle;
		}


		public boolean isTiempoPromedioCitasRegistradasVisible() {
			return TiempoPromedioCitasRegistradasVisible;
		}


		/**
		 * ADBDC020 fields; the default detail describes an average number of follow-ups per
		 * appointment.
		 */
		public String getSeguimientosPromedioCitas() {
			return SeguimientosPromedioCitas;
		}


		public String getSeguimientosPromedioCitasToolTip() {
			return SeguimientosPromedioCitasToolTip;
		}


		public String getSeguimientosPromedioCitasDetalle() {
			return SeguimientosPromedioCitasDetalle;
		}


		public boolean isSeguimientosPromedioCitasVisible() {
			return SeguimientosPromedioCitasVisible;
		}


		/**
		 * ADBDC021 fields. ShowConCita (ADBDC302) starts with the same detail text but is read
		 * through its own getters.
		 */
		public String getShow() {
			return Show;
		}


		public String getShowToolTip() {
			return ShowToolTip;
		}


		public String getShowDetalle() {
			return ShowDetalle;
		}


		public boolean isShowVisible() {
			return ShowVisible;
		}


		/**
		 * ADBDC022 fields. TiempoPromedioShowCitas (ADBDC409) is a separate, hidden-by-default
		 * average.
		 */
		public String getTiempoPromedioShow() {
			return TiempoPromedioShow;
		}


		public String getTiempoPromedioShowToolTip() {
			return TiempoPromedioShowToolTip;
		}


		public String getTiempoPromedioShowDetalle() {
			return TiempoPromedioShowDetalle;
		}


		public boolean isTiempoPromedioShowVisible() {
			return TiempoPromedioShowVisible;
		}


		/**
		 * ADBDC023 to ADBDC025 getters follow: pending, doubtful and incorrect validation states
		 * for show, each read from its own fields.
		 */
		public String getShowPorValidar() {
			return ShowPorValidar;
		}


		public String getShowPorValidarToolTip() {
			return ShowPorValidarToolTip;
		}


		public String getShowPorValidarDetalle() {
			return ShowPorValidarDetalle;
		}


		public boolean isShowPorValidarVisible() {
			return ShowPorValidarVisible;
		}


		/**
		 * ADBDC024 fields.
		 */
		public String getShowValidadosEnDuda() {
			return ShowValidadosEnDuda;
		}


		public String getShowValidadosEnDudaToolTip() {
			return ShowValidadosEnDudaToolTip;
		}


		public String getShowValidadosEnDudaDetalle() {
			return ShowValidadosEnDudaDetalle;
		}


		public boolean isShowValidadosEnDudaVisible() {
			return ShowValidadosEnDudaVisible;
		}


		/**
		 * ADBDC025 fields. The getter name keeps the feminine Validadas form used by the field.
		 */
		public String getShowValidadasIncorrectas() {
			return ShowValidadasIncorrectas;
		}


		public String getShowValidadasIncorrectasToolTip() {
			return ShowValidadasIncorrectasToolTip;
		}


		public String getShowValidadasIncorrectasDetalle() {
			return ShowValidadasIncorrectasDetalle;
		}


		public boolean isShowValidadasIncorrectasVisible() {
			return ShowValidadasIncorrectasVisible;
		}


		/**
		 * ADBDC026 to ADBDC030 getters, laid out like the show group above.
		 */
		public String getCierres() {
			return Cierres;
		}


		public String getCierresToolTip() {
			return CierresToolTip;
		}


		public String getCierresDetalle() {
			return CierresDetalle;
		}


		public boolean isCierresVisible() {
			return CierresVisible;
		}


		/**
		 * ADBDC027 fields; the default detail measures registration to entry into the closing
		 * stage.
		 */
		public String getTiempoPromedioCierre() {
			return TiempoPromedioCierre;
		}


		public String getTiempoPromedioCierreToolTip() {
			return TiempoPromedioCierreToolTip;
		}


		public String getTiempoPromedioCierreDetalle() {
			return TiempoPromedioCierreDetalle;
		}


		public boolean isTiempoPromedioCierreVisible() {
			return TiempoPromedioCierreVisible;
		}


		/**
		 * ADBDC028 fields.
		 */
		public String getCierresPorValidar() {
			return CierresPorValidar;
		}


		public String getCierresPorValidarToolTip() {
			return CierresPorValidarToolTip;
		}


		public String getCierresPorValidarDetalle() {
			return CierresPorValidarDetalle;
		}


		public boolean isCierresPorValidarVisible() {
			return CierresPorValidarVisible;
		}


		/**
		 * ADBDC029 fields.
		 */
		public String getCierresValidadosEnDuda() {
			return CierresValidadosEnDuda;
		}


		public String getCierresValidadosEnDudaToolTip() {
			return CierresValidadosEnDudaToolTip;
		}


		public String getCierresValidadosEnDudaDetalle() {
			return CierresValidadosEnDudaDetalle;
		}


		public boolean isCierresValidadosEnDudaVisible() {
			return CierresValidadosEnDudaVisible;
		}


		/**
		 * ADBDC030 fields.
		 */
		public String getCierresValidadosIncorrectos() {
			return CierresValidadosIncorrectos;
		}


		public String getCierresValidadosIncorrectosToolTip() {
			return CierresValidadosIncorrectosToolTip;
		}


		public String getCierresValidadosIncorrectosDetalle() {
			return CierresValidadosIncorrectosDetalle;
		}


		public boolean isCierresValidadosIncorrectosVisible() {
			return CierresValidadosIncorrectosVisible;
		}


		/**
		 * ADBDC031 to ADBDC035 getters for sales, in the same count, time and three-state layout.
		 */
		public String getVentas() {
			return Ventas;
		}


		public String getVentasToolTip() {
			return VentasToolTip;
		}


		public String getVentasDetalle() {
			return VentasDetalle;
		}


		public boolean isVentasVisible() {
			return VentasVisible;
		}


		/**
		 * ADBDC032 fields; the default detail measures registration to delivery date.
		 */
		public String getTiempoPromedioVentas() {
			return TiempoPromedioVentas;
		}


		public String getTiempoPromedioVentasToolTip() {
			return TiempoPromedioVentasToolTip;
		}


		public String getTiempoPromedioVentasDetalle() {
			return TiempoPromedioVentasDetalle;
		}


		public boolean isTiempoPromedioVentasVisible() {
			return TiempoPromedioVentasVisible;
		}


		/**
		 * ADBDC033 fields.
		 */
		public String getVentasPorValidar() {
			return VentasPorValidar;
		}


		public String getVentasPorValidarToolTip() {
			return VentasPorValidarToolTip;
		}


		public String getVentasPorValidarDetalle() {
			return VentasPorValidarDetalle;
		}


		public boolean isVentasPorValidarVisible() {
			return VentasPorValidarVisible;
		}


		/**
		 * ADBDC034 fields.
		 */
		public String getVentasValidadasEnDuda() {
			return VentasValidadasEnDuda;
		}


		public String getVentasValidadasEnDudaToolTip() {
			return VentasValidadasEnDudaToolTip;
		}


		public String getVentasValidadasEnDudaDetalle() {
			return VentasValidadasEnDudaDetalle;
		}


		public boolean isVentasValidadasEnDudaVisible() {
			return VentasValidadasEnDudaVisible;
		}


		/**
		 * ADBDC035 fields.
		 */
		public String getVentasValidadasIncorrectas() {
			return VentasValidadasIncorrectas;
		}


		public String getVentasValidadasIncorrectasToolTip() {
			return VentasValidadasIncorrectasToolTip;
		}


		public String getVentasValidadasIncorrectasDetalle() {
			return VentasValidadasIncorrectasDetalle;
		}


		public boolean isVentasValidadasIncorrectasVisible() {
			return VentasValidadasIncorrectasVisible;
		}


		/**
		 * ADBDC036 to ADBDC039 getters for rejections: total, average time, dealer side and BDC
		 * side.
		 */
		public String getRechazados() {
			return Rechazados;
		}


		public String getRechazadosToolTip() {
			return RechazadosToolTip;
		}


		public String getRechazadosDetalle() {
			return RechazadosDetalle;
		}


		public boolean isRechazadosVisible() {
			return RechazadosVisible;
		}


		/**
		 * ADBDC037 fields.
		 */
		public String getTiempoPromedioRechazados() {
			return TiempoPromedioRechazados;
		}


		public String getTiempoPromedioRechazadosToolTip() {
			return TiempoPromedioRechazadosToolTip;
		}


		public String getTiempoPromedioRechazadosDetalle() {
			return TiempoPromedioRechazadosDetalle;
		}


		public boolean isTiempoPromedioRechazadosVisible() {
			return TiempoPromedioRechazadosVisible;
		}


		/**
		 * ADBDC038 fields.
		 */
		public String getRechazadosDistribuidor() {
			return RechazadosDistribuidor;
		}


		public String getRechazadosDistribuidorToolTip() {
			return RechazadosDistribuidorToolTip;
		}


		public String getRechazadosDistribuidorDetalle() {
			return RechazadosDistribuidorDetalle;
		}


		public boolean isRechazadosDistribuidorVisible() {
			return RechazadosDistribuidorVisible;
		}


		/**
		 * ADBDC039 fields.
		 */
		public String getRechazadosBDC() {
			return RechazadosBDC;
		}


		public String getRechazadosBDCToolTip() {
			return RechazadosBDCToolTip;
		}


		public String getRechazadosBDCDetalle() {
			return RechazadosBDCDetalle;
		}


		public boolean isRechazadosBDCVisible() {
			return RechazadosBDCVisible;
		}


		/**
		 * ADBDC040 to ADBDC043 getters for complaints, with the same three validation states as
		 * show, closing and sales.
		 */
		public String getQuejas() {
			return Quejas;
		}


		public String getQuejasToolTip() {
			return QuejasToolTip;
		}


		public String getQuejasDetalle() {
			return QuejasDetalle;
		}


		public boolean isQuejasVisible() {
			return QuejasVisible;
		}


		/**
		 * ADBDC041 fields.
		 */
		public String getQuejasPorValidar() {
			return QuejasPorValidar;
		}


		public String getQuejasPorValidarToolTip() {
			return QuejasPorValidarToolTip;
		}


		public String getQuejasPorValidarDetalle() {
			return QuejasPorValidarDetalle;
		}


		public boolean isQuejasPorValidarVisible() {
			return QuejasPorValidarVisible;
		}


		/**
		 * ADBDC042 fields.
		 */
		public String getQuejasValidadasEnDuda() {
			return QuejasValidadasEnDuda;
		}


		public String getQuejasValidadasEnDudaToolTip() {
			return QuejasValidadasEnDudaToolTip;
		}


		public String getQuejasValidadasEnDudaDetalle() {
			return QuejasValidadasEnDudaDetalle;
		}


		public boolean isQuejasValidadasEnDudaVisible() {
			return QuejasValidadasEnDudaVisible;
		}


		/**
		 * ADBDC043 fields.
		 */
		public String getQuejasValidadasIncorrectas() {
			return QuejasValidadasIncorrectas;
		}


		public String getQuejasValidadasIncorrectasToolTip() {
			return QuejasValidadasIncorrectasToolTip;
		}


		public String getQuejasValidadasIncorrectasDetalle() {
			return QuejasValidadasIncorrectasDetalle;
		}


		public boolean isQuejasValidadasIncorrectasVisible() {
			return QuejasValidadasIncorrectasVisible;
		}

		
		/**
		 * These getId methods return literals instead of the IdXxx constants. Each literal has to
		 * stay equal to the case label in loadData and to the IdIndicador stored in the table, or
		 * the row for that indicator will be applied to no field.
		 */
		public String getIdRecibidos() {
			return "ADBDC001";
		}


		public String getIdDescartados() {
			return "ADBDC002";
		}


		public String getIdIntentados() {
			return "ADBDC003";
		}


		public String getIdTiempoPromedioIntentados() {
			return "ADBDC004";
		}


		public String getIdPorIntentar() {
			return "ADBDC005";
		}


		public String getIdCumplidos() {
			return "ADBDC006";
		}


		public String getIdTiempoPromedioCumplidos() {
			return "ADBDC007";
		}


		public String getIdContactados() {
			return "ADBDC008";
		}


		public String getIdTiempoPromedioContacto() {
			return "ADBDC009";
		}


		public String getIdNoContactados() {
			return "ADBDC010";
		}


		public String getIdEfectivos() {
			return "ADBDC011";
		}


		public String getIdAsignados() {
			return "ADBDC012";
		}

	
	// Control Indicadores : Detalle de Controles
	private String DetIntentado = "Intentado";

	/**
	 * The Det blocks from here to ADBDC115 start with non-empty defaults and visible flags. Being
	 * declared below the constructor does not delay their initialisation.
	 */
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


	/* Identificadores */
	public String getIdTiempoPromedioAsignados() {return "ADBDC013";}

	/**
	 * Codes ADBDC014 onward get one-line getId methods. Each literal must match the case label of
	 * the same code in loadData.
	 */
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

	/**
	 * ADBDC044 getters. The default tooltip and detail only repeat the title.
	 */
	public String getInactivos() {return this.Inactivos;}

	public String getInactivosToolTip() {return this.InactivosToolTip;}

	public String getInactivosDetalle() {return this.InactivosDetalle;}

	public boolean isInactivosVisible() {return this.InactivosVisible;}

	public String getIdReasignados() {return "ADBDC045";}

	/**
	 * ADBDC045 getters, same default pattern as ADBDC044.
	 */
	public String getReasignados() {return this.Reasignados;}

	public String getReasignadosToolTip() {return this.ReasignadosToolTip;}

	public String getReasignadosDetalle() {return this.ReasignadosDetalle;}

	public boolean isReasignadosVisible() {return this.ReasignadosVisible;}

	public String getIdNoShow() {return "ADBDC046";}

	/**
	 * ADBDC046 getters. CitasNoShow (ADBDC301) starts with the same title but has separate fields.
	 */
	public String getNoShow() {return this.NoShow;}

	public String getNoShowToolTip() {return this.NoShowToolTip;}

	public String getNoShowDetalle() {return this.NoShowDetalle;}

	public boolean isNoShowVisible() {return this.NoShowVisible;}

	// Control Indicadores : Detalle de Controles (Getters)
	public String getIdDetIntentado() {return "ADBDC101";}

	/**
	 * Getters for ADBDC101 to ADBDC115 follow, each returning the field the matching case in
	 * loadData writes.
	 */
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

	/**
	 * ADBDC201 getters. Since no IdPorPorIntentar constant exists, this literal and the case label
	 * are the only places that hold the code.
	 */
	public String getPorPorIntentar() {return this.PorPorIntentar;}

	public String getPorPorIntentarToolTip() {return this.PorPorIntentarToolTip;}

	public String getPorPorIntentarDetalle() {return this.PorPorIntentarDetalle;}

	public boolean isPorPorIntentarVisible() {return this.PorPorIntentarVisible;}


	public String getIdPorContactados() {return "ADBDC202";}

	/**
	 * ADBDC202 getters; the literal matches the IdPorContactados constant.
	 */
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

	/**
	 * ADBDC206 getters; title, tooltip and detail all default to the same wording.
	 */
	public String getTiempoEspera() {return this.TiempoEspera;}

	public String getTiempoEsperaToolTip() {return this.TiempoEsperaToolTip;}

	public String getTiempoEsperaDetalle() {return this.TiempoEsperaDetalle;}

	public boolean isTiempoEsperaVisible() {return this.TiempoEsperaVisible;}


	public String getIdPorCumplir() {return "ADBDC207";}

	/**
	 * ADBDC207 getters. The default title text equals that of getPorIntentar.
	 */
	public String getPorCumplir() {return this.PorCumplir;}

	public String getPorCumplirToolTip() {return this.PorCumplirToolTip;}

	public String getPorCumplirDetalle() {return this.PorCumplirDetalle;}

	public boolean isPorCumplirVisible() {return this.PorCumplirVisible;}


	public String getIdPorPorCumplir() {return "ADBDC208";}

	/**
	 * ADBDC208 getters. The default title text equals that of getPorPorIntentar.
	 */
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


	/**
	 * ADBDC053 getters, placed among the 200-range getters but filled by the low-numbered case of
	 * the same code.
	 */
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


	/**
	 * getIdEnProceso, getEnProceso, getEnProcesoToolTip, getEnProcesoDetalle and
	 * isEnProcesoVisible are a second set of names over the ADBDC057 fields. They always return
	 * the same values as the EnProcesoDeCierre getters.
	 */
	public String getIdEnProceso() {return "ADBDC057";}

	/**
	 * Reads EnProcesoDeCierre, the field the ADBDC057 case writes. There is no separate EnProceso
	 * field.
	 */
	public String getEnProceso() {return this.EnProcesoDeCierre;}

	public String getEnProcesoToolTip() {return this.EnProcesoDeCierreToolTip;}

	
	/**
	 * ADBDC061 and ADBDC062 defaults, declared after loadData yet already set when it runs,
	 * because field initialisers precede the constructor body.
	 */
	private String ActCumplidas = "Act. Cumpl.";

	private String ActCumplidasToolTip = "Actividades Cumplidas";

	private String ActCumplidasDetalle = "Actividades Cumplidas.";

	private boolean ActCumplidasVisible = true;

	
	private String ActPendientes = "Act. Pend.";

	private String ActPendientesToolTip = "Actividades Pendientes";

	private String ActPendientesDetalle = "Actividades Pendientes.";

	private boolean ActPendientesVisible = true;

	
	/**
	 * Defaults for ADBDC116 to ADBDC119; all start visible and are replaced by rows with those
	 * codes.
	 */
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

	
	// Devuelve los valores del indicador En Proceso de Cierre
	public String getEnProcesoDetalle() {
		// Returns the same field as getEnProcesoDeCierreDetalle.
		return EnProcesoDeCierreDetalle;
	}

	public boolean isEnProcesoVisible() {
		return EnProcesoDeCierreVisible;
	}

	
	/**
	 * Same literal as getIdEnProceso; either getter can be used to look up the ADBDC057 row.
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
		// ADBDC047 getters. AsignadosCaida (ADBDC426) starts with a similar title but is a
		// separate indicator.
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
		// ADBDC059 getters. ProspectosDemostraciones (ADBDC075) has its own fields and default
		// title.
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
		// ADBDC060 getters. ProspectosCotizaciones (ADBDC074) has the same default title but
		// separate fields, and it starts hidden.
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
		// ADBDC061 getters for the fields declared just above.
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
		// ADBDC062 getters.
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
	 * ADBDC214 getters; the defaults repeat the title in all three texts.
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

	
	/**
	 * ADBDC215 getters; the default tooltip differs from the title.
	 */
	public String getIdTiempoAtencion() {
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
		// ADBDC048 getters, visible by default.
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

	/**
	 * True only if the table check during construction found the catalogue table. A caller can use
	 * it to tell an object built purely from defaults from one that read the database. It does not
	 * say whether any row matched a known code or whether reading finished without an exception.
	 */
	public boolean isExiste() {
		return existe;
	}


//	Para Presentaciones confirmadas
	public String getIdPresentacionesConfirmadas() {
		// ADBDC049 getters.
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
		// ADBDC050 getters. EnProcesoAsignacionBDC (ADBDC084) is separate and starts empty.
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

	/**
	 * Getters for ADBDC301 to ADBDC313 follow in code order, each returning the fields the case of
	 * the same code fills.
	 */
	public String getIdCitasNoShow() {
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

	/**
	 * ADBDC063 getters. The fields start empty, so these return empty text unless the catalogue
	 * has an ADBDC063 row.
	 */
	public String getIdTiempoPromedioPresConf() {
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

	/**
	 * ADBDC064 getters; their defaults are empty like ADBDC063.
	 */
	public String getIdVentasFacturadas() {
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

	/**
	 * ADBDC120 to ADBDC122 getters, also empty by default with visibility true.
	 */
	public String getIdDetVentasFacturadas() {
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

	/**
	 * ADBDC066 getters; empty defaults, visible by default.
	 */
	public String getIdReactivados() {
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
		return "ADBDC123";
	}

	/**
	 * ADBDC123 getters. The matching visibility getter is declared further down and reads a flag
	 * that defaults to false.
	 */
	public String getDetTipoAsignacion() {
		return DetTipoAsignacion;
	}

	public String getDetTipoAsignacionToolTip() {
		return DetTipoAsignacionToolTip;
	}

	public String getDetTipoAsignacionDetalle() {
		return DetTipoAsignacionDetalle;
	}


    /**
     * Defaults for ADBDC067 to ADBDC070. Declared here, far from their case labels, but
     * initialised before loadData overrides them.
     */
    private String CitasContactados = "Citas Contactados";

    private String CitasContactadosToolTip = "Citas de Prospectos Contactados";

    private String CitasContactadosDetalle = "Son las citas de los prospectos que fueron contactados.";

    private boolean CitasContactadosVisible = true;


    private String CitasConfirmadasShow = "Citas Confirmadas Show";

    private String CitasConfirmadasShowToolTip = "Shows de prospectos que confirmaron cita";

    private String CitasConfirmadasShowDetalle = "Son los shows de los prospectos que confirmaron su cita.";

    private boolean CitasConfirmadasShowVisible = true;


    private String VentasShow = "Ventas Show";

    private String VentasShowToolTip = "Ventas de Prospectos que hicieron Show";

    private String VentasShowDetalle = "Son las ventas de los prospectos que hicieron show.";

    private boolean VentasShowVisible = true;


    private String RelacionCitas = "Relacion Citas 1:1";

    private String RelacionCitasToolTip = "Relacion de Ejecutivos/Citas";

    private String RelacionCitasDetalle = "Es la relacion 1:1 que tienen los Ejecutivos con las citas registradas en un periodo de tiempo.";

    private boolean RelacionCitasVisible = true;


    private String SolicitudesCredito = "Solicitudes Credito";

    private String SolicitudesCreditoToolTip = "Prospectos con Solicitud de Credito";

    private String SolicitudesCreditoDetalle = "Prospectos con Solicitud de Credito.";

    /**
     * ADBDC071, ADBDC072, ADBDC074, ADBDC075 and ADBDC076 all default to hidden.
     */
    private boolean SolicitudesCreditoVisible = false;


    private String FirmasContrato = "Firmas Contrato";

    private String FirmasContratoToolTip = "Prospectos con Firma de Contrato";

    private String FirmasContratoDetalle = "Prospectos con Firma de Contrato.";

    private boolean FirmasContratoVisible = false;

    
    private String ProspectosCotizaciones = "Cotizaciones";

    private String ProspectosCotizacionesToolTip = "Prospectos con cotizacion";

    private String ProspectosCotizacionesDetalle = "Prospectos con cotizacion.";

    private boolean ProspectosCotizacionesVisible = false;


    private String ProspectosDemostraciones = "Demostraciones";

    private String ProspectosDemostracionesToolTip = "Prospectos con Demostracion";

    private String ProspectosDemostracionesDetalle = "Prospectos con Demostracion.";

    private boolean ProspectosDemostracionesVisible = false;

    
    private String IntentadosRolling = "Intentados en el Periodo";

    private String IntentadosRollingToolTip = "Leads Intentados en el Periodo de consulta";

    private String IntentadosRollingDetalle = "Son todos los prospectos a los que al menos se les a intentado una vez contactar en el periodo de consulta.";

    private boolean IntentadosRollingVisible = false;

    
    private String ContactadosRolling = "Contactados en el Periodo";

    /**
     * The title of ADBDC077 is declared here, but its tooltip and detail sit with the
     * empty-default block near the top. A catalogue row for ADBDC077 sets all four.
     */
    private boolean ContactadosRollingVisible = false;


    
    /**
     * Defaults to false while the other ADBDC123 fields start empty, so with no catalogue row that
     * label is hidden.
     */
    private boolean DetTipoAsignacionVisible = false;

    
    private String Scoring = "Scoring";

    private String ScoringToolTip = "Scoring del Prospecto";

    private String ScoringDetalle = "Scoring del Prospecto.";

    /**
     * ADBDC124 to ADBDC128 all default to hidden.
     */
    private boolean ScoringVisible = false;

    
    private String DetFechaAsignado = "Fecha de Asignacion";

    private String DetFechaAsignadoToolTip = "Fecha de Asignacion";

    private String DetFechaAsignadoDetalle =  "Fecha de Asignacion.";

    private boolean DetFechaAsignadoVisible = false;

    
    private String DetNumIntento = "# Intento Actual";

    private String DetNumIntentoToolTip = "Numero de Intento";

    private String DetNumIntentoDetalle = "Numero de Intento.";

    private boolean DetNumIntentoVisible = false;

    
    private String DetCampaignId = "Campaign Id";

    private String DetCampaignIdToolTip = "Campaign Id";

    private String DetCampaignIdDetalle = "Campaign Id.";

    private boolean DetCampaignIdVisible = false;

    
    private String DetHeliosId = "Helios Id";

    private String DetHeliosIdToolTip = "Helios Id";

    private String DetHeliosIdDetalle = "Helios Id.";

    private boolean DetHeliosIdVisible = false;


    /**
     * Reads the late-declared ADBDC123 flag, which the case for that code overwrites when a row
     * exists.
     */
    public boolean isDetTipoAsignacionVisible() {
        return DetTipoAsignacionVisible;
    }


    public String getIdScoring() {
        return ("ADBDC124");
    }


    public String getScoring() {
        return Scoring;
    }


    public String getScoringToolTip() {
        return ScoringToolTip;
    }


    public String getScoringDetalle() {
        return ScoringDetalle;
    }


    public boolean isScoringVisible() {
        return ScoringVisible;
    }


    /**
     * ADBDC067 getters; visible by default.
     */
    public String getIdCitasContactados() {
        return ("ADBDC067");
    }


    public String getCitasContactados() {
        return CitasContactados;
    }


    public String getCitasContactadosToolTip() {
        return CitasContactadosToolTip;
    }


    public String getCitasContactadosDetalle() {
        return CitasContactadosDetalle;
    }


    public boolean isCitasContactadosVisible() {
        return CitasContactadosVisible;
    }


    public String getIdCitasConfirmadasShow() {
        return ("ADBDC068");
    }


    public String getCitasConfirmadasShow() {
        return CitasConfirmadasShow;
    }


    public String getCitasConfirmadasShowToolTip() {
        return CitasConfirmadasShowToolTip;
    }


    public String getCitasConfirmadasShowDetalle() {
        return CitasConfirmadasShowDetalle;
    }


    public boolean isCitasConfirmadasShowVisible() {
        return CitasConfirmadasShowVisible;
    }


    public String getIdVentasShow() {
        return ("ADBDC069");
    }


    public String getVentasShow() {
        return VentasShow;
    }


    public String getVentasShowToolTip() {
        return VentasShowToolTip;
    }


    public String getVentasShowDetalle() {
        return VentasShowDetalle;
    }


    public boolean isVentasShowVisible() {
        return VentasShowVisible;
    }


    /**
     * ADBDC070 getters. The title text is descriptive and is replaced as a whole by the catalogue.
     */
    public String getIdRelacionCitas() {
        return ("ADBDC070");
    }


    public String getRelacionCitas() {
        return RelacionCitas;
    }


    public String getRelacionCitasToolTip() {
        return RelacionCitasToolTip;
    }


    public String getRelacionCitasDetalle() {
        return RelacionCitasDetalle;
    }


    public boolean isRelacionCitasVisible() {
        return RelacionCitasVisible;
    }


    
    /**
     * ADBDC400 to ADBDC402 getters. The flags start false, so callers that honour the visibility
     * getter hide these unless the catalogue enables them.
     */
    public String getIdLlamadasCDR() {
        return ("ADBDC400");
    }


    public String getLlamadasCDR() {
        return LlamadasCDR;
    }


    public String getLlamadasCDRToolTip() {
        return LlamadasCDRToolTip;
    }


    public String getLlamadasCDRDetalle() {
        return LlamadasCDRDetalle;
    }


    public boolean isLlamadasCDRVisible() {
        return LlamadasCDRVisible;
    }


        public String getIdLlamadasContestadasCDR() {
        return ("ADBDC401");
    }


    public String getLlamadasContestadasCDR() {
        return LlamadasContestadasCDR;
    }


    public String getLlamadasContestadasCDRToolTip() {
        return LlamadasContestadasCDRToolTip;
    }


    public String getLlamadasContestadasCDRDetalle() {
        return LlamadasContestadasCDRDetalle;
    }


    public boolean isLlamadasContestadasCDRVisible() {
        return LlamadasContestadasCDRVisible;
    }

 
    
            public String getIdLlamadasContestadasMinCDR() {
        return ("ADBDC402");
    }


    public String getLlamadasContestadasMinCDR() {
        return LlamadasContestadasMinCDR;
    }


    public String getLlamadasContestadasMinCDRToolTip() {
        return LlamadasContestadasMinCDRToolTip;
    }


    public String getLlamadasContestadasMinCDRDetalle() {
        return LlamadasContestadasMinCDRDetalle;
    }


    public boolean isLlamadasContestadasMinCDRVisible() {
        return LlamadasContestadasMinCDRVisible;
    }

  
    
    /**
     * ADBDC071 getters; hidden by default.
     */
    public String getIdSolicitudesCredito() {
        return ("ADBDC071");            
    }


    public String getSolicitudesCredito() {
        return SolicitudesCredito;
    }


    public String getSolicitudesCreditoToolTip() {
        return SolicitudesCreditoToolTip;
    }


    public String getSolicitudesCreditoDetalle() {
        return SolicitudesCreditoDetalle;
    }


    public boolean isSolicitudesCreditoVisible() {
        return SolicitudesCreditoVisible;
    }


    public String getIdFirmasContrato() {
        return ("ADBDC072");            
    }


    public String getFirmasContrato() {
        return FirmasContrato;
    }


    public String getFirmasContratoToolTip() {
        return FirmasContratoToolTip;
    }


    public String getFirmasContratoDetalle() {
        return FirmasContratoDetalle;
    }

    
    public boolean isFirmasContratoVisible() {
        return FirmasContratoVisible;
    }

   

    /**
     * ADBDC125 to ADBDC128 getters follow, each returning a field that starts hidden.
     */
    public String getIdDetFechaAsignado() {
        return ("ADBDC125");
    }

    
    
    public String getDetFechaAsignado() {     
        return DetFechaAsignado;
    }


    public String getDetFechaAsignadoToolTip() {
        return DetFechaAsignadoToolTip;
    }


    public String getDetFechaAsignadoDetalle() {
        return DetFechaAsignadoDetalle;
    }


    public boolean isDetFechaAsignadoVisible() {
        return DetFechaAsignadoVisible;
    }

    

    public String getIdDetNumIntento() {
        return ("ADBDC126");
    }

    
    
    public String getDetNumIntento() {        
        return DetNumIntento;
    }


    public String getDetNumIntentoToolTip() {
        return DetNumIntentoToolTip;
    }


    public String getDetNumIntentoDetalle() {
        return DetNumIntentoDetalle;
    }


    public boolean isDetNumIntentoVisible() {
        return DetNumIntentoVisible;
    }

    

    public String getIdDetCampaignId() {
        return ("ADBDC127");
    }

    
    
    public String getDetCampaignId() {
        return DetCampaignId;
    }


    public String getDetCampaignIdToolTip() {
        return DetCampaignIdToolTip;
    }


    public String getDetCampaignIdDetalle() {
        return DetCampaignIdDetalle;
    }


    public boolean isDetCampaignIdVisible() {
        return DetCampaignIdVisible;
    }

    
    
    public String getIdDetHeliosId() {
        return ("ADBDC128");
    }

    
    
    public String getDetHeliosId() {
        return DetHeliosId;
    }


    public String getDetHeliosIdToolTip() {
        return DetHeliosIdToolTip;
    }


    public String getDetHeliosIdDetalle() {
        return DetHeliosIdDetalle;
    }


    public boolean isDetHeliosIdVisible() {
        return DetHeliosIdVisible;
    }

    
    
    /**
     * The codes for ADBDC074 and ADBDC075 are grouped here ahead of their text getters; each
     * literal must match the case of the same code.
     */
    public String getIdProspectosCotizaciones() {
        return ("ADBDC074");            
    }


    public String getIdProspectosDemostraciones() {
        return ("ADBDC075");            
    }

    
    
    public String getProspectosCotizaciones() {
        return ProspectosCotizaciones;
    }


    public String getProspectosCotizacionesToolTip() {
        return ProspectosCotizacionesToolTip;
    }


    public String getProspectosCotizacionesDetalle() {
        return ProspectosCotizacionesDetalle;
    }

    
    public boolean isProspectosCotizacionesVisible() {
        return ProspectosCotizacionesVisible;
    }

    
    public String getProspectosDemostraciones() {
        return ProspectosDemostraciones;
    }


    public String getProspectosDemostracionesToolTip() {
        return ProspectosDemostracionesToolTip;
    }


    public String getProspectosDemostracionesDetalle() {
        return ProspectosDemostracionesDetalle;
    }


    public boolean isProspectosDemostracionesVisible() {
        return ProspectosDemostracionesVisible;
    }

   
    public String getIdIntentadosRolling() {
        return ("ADBDC076");
    }

    
    public String getIntentadosRolling() {
        return IntentadosRolling;
    }


    public String getIntentadosRollingToolTip() {
        return IntentadosRollingToolTip;
    }


    public String getIntentadosRollingDetalle() {
        return IntentadosRollingDetalle;
    }


    public boolean isIntentadosRollingVisible() {
        return IntentadosRollingVisible;
    }

    
    
    public String getIdContactadosRolling() {
        return ("ADBDC077");
    }

    
    /**
     * Returns the late-declared title. The tooltip and detail getters below read the empty-default
     * fields near the top, so without an ADBDC077 row only the title has text.
     */
    public String getContactadosRolling() {
        return ContactadosRolling;
    }


    public String getContactadosRollingToolTip() {
        return ContactadosRollingToolTip;
    }


    public String getContactadosRollingDetalle() {
        return ContactadosRollingDetalle;
    }


    public boolean isContactadosRollingVisible() {
        return ContactadosRollingVisible;
    }

    
    
    /**
     * ADBDC403 getters; hidden by default.
     */
    public String getIdTiempoConexion() {
        return ("ADBDC403");
    }

    
    public String getTiempoConexion() {
        return TiempoConexion;
    }


    public String getTiempoConexionToolTip() {
        return TiempoConexionToolTip;
    }


    public String getTiempoConexionDetalle() {
        return TiempoConexionDetalle;
    }


    public boolean isTiempoConexionVisible() {
        return TiempoConexionVisible;
    }

    
 
    /**
     * ADBDC404 getters; the default title includes surrounding spaces.
     */
    public String getIdSegmentacionIntento() {
        return ("ADBDC404");
    }

    
    public String getSegmentacionIntento() {
        return SegmentacionIntento;
    }


    public String getSegmentacionIntentoToolTip() {
        return SegmentacionIntentoToolTip;
    }


    public String getSegmentacionIntentoDetalle() {
        return SegmentacionIntentoDetalle;
    }


    public boolean isSegmentacionIntentoVisible() {
        return SegmentacionIntentoVisible;
    }

    
     
    /**
     * ADBDC078 getters; the fields start empty with visibility true.
     */
    public String getIdAsignadosConCitaBDC() {
        return ("ADBDC078");
    }


    public String getAsignadosConCitaBDC() {
        return AsignadosConCitaBDC;
    }


    public String getAsignadosConCitaBDCToolTip() {
        return AsignadosConCitaBDCToolTip;
    }


    public String getAsignadosConCitaBDCDetalle() {
        return AsignadosConCitaBDCDetalle;
    }


    public boolean isAsignadosConCitaBDCVisible() {
        return AsignadosConCitaBDCVisible;
    }

   
    /**
     * ADBDC405 getters; hidden by default.
     */
    public String getIdIntentosTotales() {
        return ("ADBDC405");
    }

    
    public String getIntentosTotales() {
        return IntentosTotales;
    }


    public String getIntentosTotalesToolTip() {
        return IntentosTotalesToolTip;
    }


    public String getIntentosTotalesDetalle() {
        return IntentosTotalesDetalle;
    }


    public boolean isIntentosTotalesVisible() {
        return IntentosTotalesVisible;
    }

    
    
    /**
     * ADBDC406 and ADBDC407 getters; both flags default to false.
     */
    public String getIdEntregasFisicas() {
        return ("ADBDC406");
    }


    public String getEntregasFisicas() {
        return EntregasFisicas;
    }


    public String getEntregasFisicasToolTip() {
        return EntregasFisicasToolTip;
    }


    public String getEntregasFisicasDetalle() {
        return EntregasFisicasDetalle;
    }


    public boolean isEntregasFisicasVisible() {
        return EntregasFisicasVisible;
    }

    

    public String getIdTiempoEntregasFisicas() {
        return ("ADBDC407");
    }


    public String getTiempoEntregasFisicas() {
        return TiempoEntregasFisicas;
    }


    public String getTiempoEntregasFisicasToolTip() {
        return TiempoEntregasFisicasToolTip;
    }


    public String getTiempoEntregasFisicasDetalle() {
        return TiempoEntregasFisicasDetalle;
    }


    public boolean isTiempoEntregasFisicasVisible() {
        return TiempoEntregasFisicasVisible;
    }

   
    
    /**
     * ADBDC130 to ADBDC132 getters over fields that start empty and visible.
     */
    public String getIdDetEntregasFisicas() {
        return ("ADBDC130");
    }

    
    public String getDetEntregasFisicas() {
        return DetEntregasFisicas;
    }


    public String getDetEntregasFisicasToolTip() {
        return DetEntregasFisicasToolTip;
    }


    public String getDetEntregasFisicasDetalle() {
        return DetEntregasFisicasDetalle;
    }


    public boolean isDetEntregasFisicasVisible() {
        return DetEntregasFisicasVisible;
    }

 

        
    public String getIdDetTotalEntregasFisicas() {
        return ("ADBDC131");
    }

    
    public String getDetTotalEntregasFisicas() {
        return DetTotalEntregasFisicas;
    }


    public String getDetTotalEntregasFisicasToolTip() {
        return DetTotalEntregasFisicasToolTip;
    }


    public String getDetTotalEntregasFisicasDetalle() {
        return DetTotalEntregasFisicasDetalle;
    }


    public boolean isDetTotalEntregasFisicasVisible() {
        return DetTotalEntregasFisicasVisible;
    }

    

        
    public String getIdDetFechaEntregasFisicas() {
        return ("ADBDC132");
    }

    
    public String getDetFechaEntregasFisicas() {
        return DetFechaEntregasFisicas;
    }


    public String getDetFechaEntregasFisicasToolTip() {
        return DetFechaEntregasFisicasToolTip;
    }


    public String getDetFechaEntregasFisicasDetalle() {
        return DetFechaEntregasFisicasDetalle;
    }


    public boolean isDetFechaEntregasFisicasVisible() {
        return DetFechaEntregasFisicasVisible;
    }

 
    
    /**
     * The code for the fields filled after the switch in loadData, through the only case that uses
     * break.
     */
    public String getIdDetHintCard() {
        return ("ADBDC133");
    }

    
    /**
     * Empty until a row with code ADBDC133 is read, because only that path writes this field.
     */
    public String getDetHintCard() {
        return DetHintCard;
    }


    public String getDetHintCardToolTip() {
        return DetHintCardToolTip;
    }


    public String getDetHintCardDetalle() {
        return DetHintCardDetalle;
    }


    public boolean isDetHintCardVisible() {
        return DetHintCardVisible;
    }

     
       
    
    /**
     * ADBDC134 getters; empty by default.
     */
    public String getIdDetConsultaHintCard() {
        return ("ADBDC134");
    }

    
    public String getDetConsultaHintCard() {
        return DetConsultaHintCard;
    }


    public String getDetConsultaHintCardToolTip() {
        return DetConsultaHintCardToolTip;
    }


    public String getDetConsultaHintCardDetalle() {
        return DetConsultaHintCardDetalle;
    }


    public boolean isDetConsultaHintCardVisible() {
        return DetConsultaHintCardVisible;
    }

     
    
    /**
     * ADBDC408 to ADBDC411 getters. Their flags start false.
     */
    public String getIdShowCitas() {
        return ("ADBDC408");
    }

    
    public String getShowCitas() {
        return ShowCitas;
    }


    public String getShowCitasToolTip() {
        return ShowCitasToolTip;
    }


    public String getShowCitasDetalle() {
        return ShowCitasDetalle;
    }


    public boolean isShowCitasVisible() {
        return ShowCitasVisible;
    }

      

    public String getIdTiempoPromedioShowCitas() {
        return ("ADBDC409");
    }

    
    public String getTiempoPromedioShowCitas() {
        return TiempoPromedioShowCitas;
    }


    public String getTiempoPromedioShowCitasToolTip() {
        return TiempoPromedioShowCitasToolTip;
    }


    public String getTiempoPromedioShowCitasDetalle() {
        return TiempoPromedioShowCitasDetalle;
    }


    public boolean isTiempoPromedioShowCitasVisible() {
        return TiempoPromedioShowCitasVisible;
    }

    
    
    public String getIdShowDemos() {
        return ("ADBDC410");
    }

    
    public String getShowDemos() {
        return ShowDemos;
    }


    public String getShowDemosToolTip() {
        return ShowDemosToolTip;
    }


    public String getShowDemosDetalle() {
        return ShowDemosDetalle;
    }


    public boolean isShowDemosVisible() {
        return ShowDemosVisible;
    }

     
    
    public String getIdTiempoPromedioShowDemos() {
        return ("ADBDC411");
    }

    
    public String getTiempoPromedioShowDemos() {
        return TiempoPromedioShowDemos;
    }


    public String getTiempoPromedioShowDemosToolTip() {
        return TiempoPromedioShowDemosToolTip;
    }


    public String getTiempoPromedioShowDemosDetalle() {
        return TiempoPromedioShowDemosDetalle;
    }


    public boolean isTiempoPromedioShowDemosVisible() {
        return TiempoPromedioShowDemosVisible;
    }

       
    
    /**
     * ADBDC079 to ADBDC083 getters over fields that start empty with visibility true.
     */
    public String getIdDescartadosBDC() {        
        return ("ADBDC079");
    }


    public String getDescartadosBDC() {
        return DescartadosBDC;
    }


    public String getDescartadosBDCToolTip() {
        return DescartadosBDCToolTip;
    }


    public String getDescartadosBDCDetalle() {
        return DescartadosBDCDetalle;
    }


    public boolean isDescartadosBDCVisible() {
        return DescartadosBDCVisible;
    }

    

    public String getIdIntentadosBDC() {        
        return ("ADBDC080");
    }

    
    
    public String getIntentadosBDC() {
        return IntentadosBDC;
    }


    public String getIntentadosBDCToolTip() {
        return IntentadosBDCToolTip;
    }


    public String getIntentadosBDCDetalle() {
        return IntentadosBDCDetalle;
    }


    public boolean isIntentadosBDCVisible() {
        return IntentadosBDCVisible;
    }

    

    public String getIdTiempoPromedioIntentadosBDC() {
        return ("ADBDC081");
    }

    
    
    public String getTiempoPromedioIntentadosBDC() {
        return TiempoPromedioIntentadosBDC;
    }


    public String getTiempoPromedioIntentadosBDCToolTip() {
        return TiempoPromedioIntentadosBDCToolTip;
    }


    public String getTiempoPromedioIntentadosBDCDetalle() {
        return TiempoPromedioIntentadosBDCDetalle;
    }


    public boolean isTiempoPromedioIntentadosBDCVisible() {
        return TiempoPromedioIntentadosBDCVisible;
    }

 
    
    public String getIdContactadosBDC() {
        return ("ADBDC082");
    }

    
    
    public String getContactadosBDC() {
        return ContactadosBDC;
    }


    public String getContactadosBDCToolTip() {
        return ContactadosBDCToolTip;
    }


    public String getContactadosBDCDetalle() {
        return ContactadosBDCDetalle;
    }


    public boolean isContactadosBDCVisible() {
        return ContactadosBDCVisible;
    }

 
    
    public String getIdNoContactadosBDC() {
        return ("ADBDC083");
    }

    
    public String getNoContactadosBDC() {
        return NoContactadosBDC;
    }


    public String getNoContactadosBDCToolTip() {
        return NoContactadosBDCToolTip;
    }


    public String getNoContactadosBDCDetalle() {
        return NoContactadosBDCDetalle;
    }

	/**
	 * From here on the getters are grouped by kind rather than by indicator: titles first, then
	 * details and tooltips, then visibility flags. Each reads the field written by the case of its
	 * code in loadData.
	 */
	public String getSN_Valuaciones() {
		return SN_Valuaciones;
	}

	public String getSN_Tomas() {
		return SN_Tomas;
	}

	public String getSN_SolicitudesIngresadas() {
		return SN_SolicitudesIngresadas;
	}

	public String getSN_SolicitudesConVentas() {
		return SN_SolicitudesConVentas;
	}

	public String getSN_SolicitudesAprobadas() {
		return SN_SolicitudesAprobadas;
	}

	public String getSN_ActividadesExitosas() {
		return SN_ActividadesExitosas;
	}

	public String getPedidos() {
		return Pedidos;
	}

	/**
	 * ADBDC084 to ADBDC089 titles; empty unless the catalogue supplies them.
	 */
	public String getEnProcesoAsignacionBDC() {
		return EnProcesoAsignacionBDC;
	}

	public String getCitasConfirmadasBDC() {
		return CitasConfirmadasBDC;
	}

	public String getAsignadosSinCitaConfirmada() {
		return AsignadosSinCitaConfirmada;
	}

	public String getAsignadosConCitaConfirmada() {
		return AsignadosConCitaConfirmada;
	}

	/**
	 * ADBDC426 to ADBDC428 titles, which start with non-empty text.
	 */
	public String getAsignadosCaidaSinCita() {
		return AsignadosCaidaSinCita;
	}

	public String getAsignadosCaidaConCita() {
		return AsignadosCaidaConCita;
	}

	public String getAsignadosCaida() {
		return AsignadosCaida;
	}

	public String getAsignadosBDCSinCita() {
		return AsignadosBDCSinCita;
	}

	public String getAsignadosBDC() {
		return AsignadosBDC;
	}

	/**
	 * Title for ADBDC136, empty until that row is read. Its flag getter follows and starts true.
	 */
	public String getDetScoreBeMyCar() {
		return DetScoreBeMyCar;
	}

	public boolean isDetScoreBeMyCarVisible() {
		return DetScoreBeMyCarVisible;
	}

	public String getAsignadosBDCDetalle() {
		return AsignadosBDCDetalle;
	}

	public String getAsignadosBDCSinCitaDetalle() {
		return AsignadosBDCSinCitaDetalle;
	}

	public String getAsignadosBDCSinCitaToolTip() {
		return AsignadosBDCSinCitaToolTip;
	}

	public String getAsignadosBDCToolTip() {
		return AsignadosBDCToolTip;
	}

	public String getAsignadosCaidaConCitaDetalle() {
		return AsignadosCaidaConCitaDetalle;
	}

	public String getAsignadosCaidaConCitaToolTip() {
		return AsignadosCaidaConCitaToolTip;
	}

	public String getAsignadosCaidaDetalle() {
		return AsignadosCaidaDetalle;
	}

	public String getAsignadosCaidaSinCitaDetalle() {
		return AsignadosCaidaSinCitaDetalle;
	}

	public String getAsignadosCaidaSinCitaToolTip() {
		return AsignadosCaidaSinCitaToolTip;
	}

	public String getAsignadosCaidaToolTip() {
		return AsignadosCaidaToolTip;
	}

	public String getAsignadosConCitaConfirmadaDetalle() {
		return AsignadosConCitaConfirmadaDetalle;
	}

	public String getAsignadosConCitaConfirmadaToolTip() {
		return AsignadosConCitaConfirmadaToolTip;
	}

	public String getAsignadosSinCitaConfirmadaDetalle() {
		return AsignadosSinCitaConfirmadaDetalle;
	}

	public String getAsignadosSinCitaConfirmadaToolTip() {
		return AsignadosSinCitaConfirmadaToolTip;
	}

	public String getCitasConfirmadasBDCDetalle() {
		return CitasConfirmadasBDCDetalle;
	}

	public String getCitasConfirmadasBDCToolTip() {
		return CitasConfirmadasBDCToolTip;
	}

	/**
	 * Title for ADBDC135, empty until that row is read.
	 */
	public String getDetCotizaciones() {
		return DetCotizaciones;
	}

	public String getEnProcesoAsignacionBDCDetalle() {
		return EnProcesoAsignacionBDCDetalle;
	}

	public String getEnProcesoAsignacionBDCToolTip() {
		return EnProcesoAsignacionBDCToolTip;
	}

	public String getPedidosDetalle() {
		return PedidosDetalle;
	}

	public String getPedidosToolTip() {
		return PedidosToolTip;
	}

	public String getSN_ActividadesExitosasDetalle() {
		return SN_ActividadesExitosasDetalle;
	}

	public String getSN_ActividadesExitosasToolTip() {
		return SN_ActividadesExitosasToolTip;
	}

	public String getSN_SolicitudesAprobadasDetalle() {
		return SN_SolicitudesAprobadasDetalle;
	}

	public String getSN_SolicitudesAprobadasToolTip() {
		return SN_SolicitudesAprobadasToolTip;
	}

	public String getSN_SolicitudesConVentasDetalle() {
		return SN_SolicitudesConVentasDetalle;
	}

	public String getSN_SolicitudesConVentasToolTip() {
		return SN_SolicitudesConVentasToolTip;
	}

	public String getSN_SolicitudesIngresadasDetalle() {
		return SN_SolicitudesIngresadasDetalle;
	}

	public String getSN_SolicitudesIngresadasToolTip() {
		return SN_SolicitudesIngresadasToolTip;
	}

	public String getSN_TomasDetalle() {
		return SN_TomasDetalle;
	}

	public String getSN_TomasToolTip() {
		return SN_TomasToolTip;
	}

	public String getSN_ValuacionesDetalle() {
		return SN_ValuacionesDetalle;
	}

	public String getSN_ValuacionesToolTip() {
		return SN_ValuacionesToolTip;
	}

	public String getTiempoPromedioPedidos() {
		return TiempoPromedioPedidos;
	}

	public String getTiempoPromedioPedidosDetalle() {
		return TiempoPromedioPedidosDetalle;
	}

	public String getTiempoPromedioPedidosToolTip() {
		return TiempoPromedioPedidosToolTip;
	}

	public String getTiempoPromedioSN_ActividadesExitosas() {
		return TiempoPromedioSN_ActividadesExitosas;
	}

	public String getTiempoPromedioSN_ActividadesExitosasDetalle() {
		return TiempoPromedioSN_ActividadesExitosasDetalle;
	}

	public String getTiempoPromedioSN_ActividadesExitosasToolTip() {
		return TiempoPromedioSN_ActividadesExitosasToolTip;
	}

	public String getTiempoPromedioSN_SolicitudesAprobadas() {
		return TiempoPromedioSN_SolicitudesAprobadas;
	}

	public String getTiempoPromedioSN_SolicitudesAprobadasDetalle() {
		return TiempoPromedioSN_SolicitudesAprobadasDetalle;
	}

	public String getTiempoPromedioSN_SolicitudesAprobadasToolTip() {
		return TiempoPromedioSN_SolicitudesAprobadasToolTip;
	}

	public String getTiempoPromedioSN_SolicitudesConVentas() {
		return TiempoPromedioSN_SolicitudesConVentas;
	}

	public String getTiempoPromedioSN_SolicitudesConVentasDetalle() {
		return TiempoPromedioSN_SolicitudesConVentasDetalle;
	}

	public String getTiempoPromedioSN_SolicitudesConVentasToolTip() {
		return TiempoPromedioSN_SolicitudesConVentasToolTip;
	}

	public String getTiempoPromedioSN_SolicitudesIngresadas() {
		return TiempoPromedioSN_SolicitudesIngresadas;
	}

	public String getTiempoPromedioSN_SolicitudesIngresadasDetalle() {
		return TiempoPromedioSN_SolicitudesIngresadasDetalle;
	}

	public String getTiempoPromedioSN_SolicitudesIngresadasToolTip() {
		return TiempoPromedioSN_SolicitudesIngresadasToolTip;
	}

	public String getTiempoPromedioSN_Tomas() {
		return TiempoPromedioSN_Tomas;
	}

	public String getTiempoPromedioSN_TomasDetalle() {
		return TiempoPromedioSN_TomasDetalle;
	}

	public String getTiempoPromedioSN_TomasToolTip() {
		return TiempoPromedioSN_TomasToolTip;
	}

	public String getTiempoPromedioSN_Valuaciones() {
		return TiempoPromedioSN_Valuaciones;
	}

	public String getTiempoPromedioSN_ValuacionesDetalle() {
		return TiempoPromedioSN_ValuacionesDetalle;
	}

	public String getTiempoPromedioSN_ValuacionesToolTip() {
		return TiempoPromedioSN_ValuacionesToolTip;
	}

	/**
	 * The visibility getters from here to the end return flags that are true by default for the
	 * BDC, Caida and confirmation blocks, and false by default for Pedidos, the SN_ blocks and
	 * their average times.
	 */
	public boolean isAsignadosBDCSinCitaVisible() {
		return AsignadosBDCSinCitaVisible;
	}

	public boolean isAsignadosBDCVisible() {
		return AsignadosBDCVisible;
	}

	public boolean isAsignadosCaidaConCitaVisible() {
		return AsignadosCaidaConCitaVisible;
	}

	public boolean isAsignadosCaidaSinCitaVisible() {
		return AsignadosCaidaSinCitaVisible;
	}

	public boolean isAsignadosCaidaVisible() {
		return AsignadosCaidaVisible;
	}

	public boolean isAsignadosConCitaConfirmadaVisible() {
		return AsignadosConCitaConfirmadaVisible;
	}

	public boolean isAsignadosSinCitaConfirmadaVisible() {
		return AsignadosSinCitaConfirmadaVisible;
	}

	public boolean isCitasConfirmadasBDCVisible() {
		return CitasConfirmadasBDCVisible;
	}

	public boolean isDetCotizacionesVisible() {
		return DetCotizacionesVisible;
	}

	public boolean isEnProcesoAsignacionBDCVisible() {
		return EnProcesoAsignacionBDCVisible;
	}

	public boolean isNoContactadosBDCVisible() {
		return NoContactadosBDCVisible;
	}

	/**
	 * ADBDC412 flag; it starts false.
	 */
	public boolean isPedidosVisible() {
		return PedidosVisible;
	}

	public boolean isSN_ActividadesExitosasVisible() {
		return SN_ActividadesExitosasVisible;
	}

	public boolean isSN_SolicitudesAprobadasVisible() {
		return SN_SolicitudesAprobadasVisible;
	}

	public boolean isSN_SolicitudesConVentasVisible() {
		return SN_SolicitudesConVentasVisible;
	}

	public boolean isSN_SolicitudesIngresadasVisible() {
		return SN_SolicitudesIngresadasVisible;
	}

	public boolean isSN_TomasVisible() {
		return SN_TomasVisible;
	}

	public boolean isSN_ValuacionesVisible() {
		return SN_ValuacionesVisible;
	}

	public boolean isTiempoPromedioPedidosVisible() {
		return TiempoPromedioPedidosVisible;
	}

	public boolean isTiempoPromedioSN_ActividadesExitosasVisible() {
		return TiempoPromedioSN_ActividadesExitosasVisible;
	}

	public boolean isTiempoPromedioSN_SolicitudesAprobadasVisible() {
		return TiempoPromedioSN_SolicitudesAprobadasVisible;
	}

	public boolean isTiempoPromedioSN_SolicitudesConVentasVisible() {
		return TiempoPromedioSN_SolicitudesConVentasVisible;
	}

	public boolean isTiempoPromedioSN_SolicitudesIngresadasVisible() {
		return TiempoPromedioSN_SolicitudesIngresadasVisible;
	}

	public boolean isTiempoPromedioSN_TomasVisible() {
		return TiempoPromedioSN_TomasVisible;
	}

	/**
	 * ADBDC415 flag; it starts false, like the rest of the 400 range.
	 */
	public boolean isTiempoPromedioSN_ValuacionesVisible() {
		return TiempoPromedioSN_ValuacionesVisible;
	}
}
