package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;

/**
 * Display fields for the daily BDC indicator analysis, along with the code that builds
 * the indicator query and checks whether the indicators table exists.
 */
public class ControlIndicadoresObject {

    private boolean perspectivaCAC = false;
    private boolean existe = false;
	//% Por Intentar
	private String PorPorIntentar = "% Por Intentar";
	private String PorPorIntentarToolTip = "% Por Intentar";
	private String PorPorIntentarDetalle = "% Por Intentar.";
	private boolean PorPorIntentarVisible = true;

	//% Contactados
	private final String IdPorContactados = "ADBDC202";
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
	private String PorCumplir = "Por Intentar";
	private String PorCumplirToolTip = "No Cumplidos";
	private String PorCumplirDetalle = "No Cumplidos.";
	private boolean PorCumplirVisible = true;	

	//% No Cumplidos
	private final String IdPorPorCumplir = "ADBDC208";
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
	private String TiempoAtencion = "Tiempo de Atencion";
	private String TiempoAtencionToolTip = "Tiempo 1er Contacto";
	private String TiempoAtencionDetalle = "Tiempo de Atencion.";
	private boolean TiempoAtencionVisible = true;	
	
	//No Show
	private final String IdCitasNoShow = "ADBDC301";
	private String CitasNoShow = "No Show";
	private String CitasNoShowToolTip = "Leads que no han Asistido a su Cita";
	private String CitasNoShowDetalle = "Son aquellos prospectos que no se han presentado a la cita BDC o que no cumplen con otro criterio que indica que fueron a la agencia.";
	private boolean CitasNoShowVisible = true;		
	
	//Show con Cita
	private final String IdShowConCita = "ADBDC302";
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
	private String TiempoActivo = "Tiempo en LLamada";
	private String TiempoActivoToolTip = "Tiempo en LLamada";
	private String TiempoActivoDetalle = "Es el tiempo activo en llamada de los operadores";
	private boolean TiempoActivoVisible = true;	
	
	//ASIG/CITA
	private final String IdPoolAsignadosCita = "ADBDC311";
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


    private String getIndicadoresSentence(String dataBase) {
        String sentence = "SELECT IdIndicador, ";
        if (perspectivaCAC) {
            sentence += "Titulo_CAC As Titulo, DescripcionCorta_CAC As DescripcionCorta, DescripcionLarga_CAC As DescripcionLarga, Visible_CAC As Visible ";
        }
        else {
            sentence += "Titulo, DescripcionCorta, DescripcionLarga, Visible ";
        }
        sentence += "FROM "+ dataBase +".AnalisisDiarioBDCControlIndicadores;";
        
        return sentence;
    }
    
    public ControlIndicadoresObject (String pool, String dataBase, boolean perspectivaCAC) {
        this.perspectivaCAC = perspectivaCAC;
        loadData(pool, dataBase);
    }
    
    private boolean getExisteTabla(ConnectionManager connectionManager, String dataBase) {
        existe = false;
        String sentence = "SHOW TABLES FROM "+ dataBase +" LIKE 'AnalisisDiarioBDCControlIndicadores';";
        if (connectionManager.executeQuery(sentence)) {
            if (connectionManager.next()) {
                existe = true;
            }
        }
        return existe;
    }
	
	
}
