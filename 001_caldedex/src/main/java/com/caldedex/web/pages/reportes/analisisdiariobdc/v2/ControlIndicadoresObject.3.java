package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;

public class ControlIndicadoresObject {

    private String Recibidos = "Recibidos";
    private String RecibidosToolTip = "Leads Recibidos";
    private String RecibidosDetalle = "Son los prospectos recibidos durante el periodo de analisis.";
    private boolean RecibidosVisible = true;
    private String Descartados = "Descartados";
    private String DescartadosToolTip = "Leads Descartados";
    private String DescartadosDetalle = "Son todos aquellos prospectos que no tienen un interes de compra y que por consecuencia no inician ningun ciclo de venta.";
    private boolean DescartadosVisible = true;
    private String Intentados = "Intentados";
    private String IntentadosToolTip = "Leads Intentados";
    private String IntentadosDetalle = "Son todos los prospectos a los que al menos se les ha intentado una vez contacta50";
    private boolean IntentadosVisible = true;
    private String TiempoPromedioIntentados = "Tiempo Promedio Intentados";
    private String TiempoPromedioIntentadosToolTip = "Tiempo Promedio de Leads Intentados";
    private String TiempoPromedioIntentadosDetalle = "Se mide a partir del momento que cayo hasta el momento de primer intento.";
    private boolean TiempoPromedioIntentadosVisible = true;
    private String PorIntentar = "Por Intentar";
    private String PorIntentarToolTip = "Leads Por Intentar";
    private String PorIntentarDetalle = "Son los prospectos que no han tenido un intento de contacto.";
    private boolean PorIntentarVisible = true;
    private String Cumplidos = "Cumplidos";
    private String CumplidosToolTip = "Leads Con Actividad Cumplida";
    private String CumplidosDetalle = "Son los prospectos que ya cuentan con una actividad cumplida.";
    private boolean CumplidosVisible = true;
    private String TiempoPromedioCumplidos = "Tiempo Promedio Cumplidos";
    private String TiempoPromedioCumplidosToolTip = "Tiempo Promedio de Leads Cumplidos";
    private String TiempoPromedioCumplidosDetalle = "Tiempo transcurrido entre el registro del prospecto y el cumplimiento de su primer actividad.";
    private boolean TiempoPromedioCumplidosVisible = true;
    private String Contactados = "Contactados";
    private String ContactadosToolTip = "Leads que ya fueron contactados";
    private String ContactadosDetalle = "Son los prospectos que ya cuentan con una actividad cumplida exitosa.";
    private boolean ContactadosVisible = true;
    private String TiempoPromedioContacto = "Tiempo Promedio Contacto";
    private String TiempoPromedioContactoToolTip = "Tiempo Promedio de Leads Contactados";
    private String TiempoPromedioContactoDetalle = "Tiempo transcurrido de registro del prospecto y cumplimiento de la primera actividad exitosa.";
    private boolean TiempoPromedioContactoVisible = true;
    private String NoContactados = "No Contactados";
    private String NoContactadosToolTip = "Leads que no han sido contactados";
    private String NoContactadosDetalle = "Son los prospectos que no tienen una actividad cumplida exitosa.";
    private boolean NoContactadosVisible = true;
    private String Efectivos = "Efectivos";
    private String EfectivosToolTip = "Leads Efectivos";
    private String EfectivosDetalle = "Es la diferencia entre los recibidos y descartados.";
    private boolean EfectivosVisible = true;
    private String Asignados = "Asignados";
    private String AsignadosToolTip = "Leads Asignados de BDC a Ejecutivo Digital";
    private String AsignadosDetalle = "Son los prospectos que ya fueron asignados desde BDC a un ejecutivo digital en el distribuidor.";
    private boolean AsignadosVisible = true;
    private String TiempoPromedioAsignados = "Tiempo Promedio Asignados";
    private String TiempoPromedioAsignadosToolTip = "Tiempo Promedio Leads Asignados";
    private String TiempoPromedioAsignadosDetalle = "Tiempo transcurrido entre el registro de prospecto y el momento de asignacion del prospecto.";
    private boolean TiempoPromedioAsignadosVisible = true;
    private String AsignadosConCita = "Asignados con Cita";
    private String AsignadosConCitaToolTip = "Leads asignados con cita";
    private String AsignadosConCitaDetalle = "Son aquellos prospectos que fueron asignados con una cita BDC.";
    private boolean AsignadosConCitaVisible = true;
    private String AsignadosSinCita = "Asignados sin Cita";
    private String AsignadosSinCitaToolTip = "Leads asignados sin cita";
    private String AsignadosSinCitaDetalle = "Son aquellos prospectos que fueron asignados sin una cita BDC.";
    private boolean AsignadosSinCitaVisible = true;
    private String Citas = "Citas al dia";
    private String CitasToolTip = "Leads con Citas";
    private String CitasDetalle = "Son todas las citas BDC que se programaron para cumplirse en el rango consultado.";
    private boolean CitasVisible = true;
    private String TiempoPromedioCitas = "Tiempo Promedio de Citas";
    private String TiempoPromedioCitasToolTip = "Tiempo Promedio de Leads con Citas";
    private String Show = "Show";

    /**
     * Reads the indicator catalogue and overrides the default title, tooltip, detail
     * and visibility of each indicator found by its IdIndicador.
     */
    private void loadData(String poolName, String dataBase) {
        try {
            ConnectionManager connection = new ConnectionManager(poolName);
            try {
                if (getExisteTabla(connection, dataBase) && connection.executeQuery(getIndicadoresSentence(dataBase))) {
                    while (connection.next()) {
                        switch (connection.getString("IdIndicador")) {
                            case "ADBDC001":
                                Recibidos = connection.getString("Titulo");
                                RecibidosToolTip = connection.getString("DescripcionCorta");
                                RecibidosDetalle = connection.getString("DescripcionLarga");
                                RecibidosVisible = connection.getBoolean("Visible");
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
                            case "ADBDC123":
                                DetTipoAsignacion = connection.getString("Titulo");
                                DetTipoAsignacionToolTip = connection.getString("DescripcionCorta");
                                DetTipoAsignacionDetalle = connection.getString("DescripcionLarga");
                                DetTipoAsignacionVisible = connection.getBoolean("Visible");
                                continue;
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
                            default:
                                continue;
                        }
                        DetHintCard = connection.getString("Titulo");
                        DetHintCardToolTip = connection.getString("DescripcionCorta");
                        DetHintCardDetalle = connection.getString("DescripcionLarga");
                        DetHintCardVisible = connection.getBoolean("Visible");
                    }
                }
            } catch (Exception e) {
                System.out.println("ControlIndicadores" + e);
            }
            connection.close();
        } catch (Exception e) {
            System.out.println("ControlIndicadores" + e);
        }
    }
}
