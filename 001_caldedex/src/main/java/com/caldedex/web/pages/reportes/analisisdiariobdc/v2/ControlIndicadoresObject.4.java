package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

/**
 * Labels, tooltips, descriptions, visibility flags and identifiers for the daily BDC analysis indicators.
 */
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
	    
	    private String RecibidosPeriodo = "Recibidos Periodo";
	    private String RecibidosPeriodoToolTip = "Leads Nuevos Recibidos en el Periodo";
	    private String RecibidosPeriodoDetalle = "Son los prospectos Nuevos recibidos durante el periodo de analisis.";
	    private boolean RecibidosPeriodoVisible = false;
	    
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
	    
	    public String getIdRecibidosPeriodo() {
			return "ADBDC073";
		}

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
}
