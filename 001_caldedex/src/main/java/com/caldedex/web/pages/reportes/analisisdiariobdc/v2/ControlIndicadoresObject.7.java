package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

public class ControlIndicadoresObject {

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
    private boolean ContactadosRollingVisible = false;

    
    private boolean DetTipoAsignacionVisible = false;
    
    private String Scoring = "Scoring";
    private String ScoringToolTip = "Scoring del Prospecto";
    private String ScoringDetalle = "Scoring del Prospecto.";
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
    
    private String LlamadasCDR = "Llamadas";
    private String LlamadasCDRToolTip = "Total de Llamadas";
    private String LlamadasCDRDetalle = "Es el total de llamadas Realizadas";
    private boolean LlamadasCDRVisible = false;
    
    private String LlamadasContestadasCDR = "Llamadas Contestadas";
    private String LlamadasContestadasCDRToolTip = "Total de Llamadas Contestadas";
    private String LlamadasContestadasCDRDetalle = "Es el total de llamadas Contestadas";
    private boolean LlamadasContestadasCDRVisible = false;

    private String LlamadasContestadasMinCDR = "Llamadas Contestadas Min";
    private String LlamadasContestadasMinCDRToolTip = "Tiempo Total de Llamadas Contestadas";
    private String LlamadasContestadasMinCDRDetalle = "Es el tiempo total de llamadas Contestadas";
    private boolean LlamadasContestadasMinCDRVisible = false;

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
    
    public String getIdDetHintCard() {
        return ("ADBDC133");
    }
    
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
    
}
