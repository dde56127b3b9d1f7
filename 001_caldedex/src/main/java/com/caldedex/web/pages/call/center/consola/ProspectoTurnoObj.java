/*
 * Holds one prospect's turn data as plain fields, each with a getter and setter and no checks or
 * logic between them.
 */
package com.caldedex.web.pages.call.center.consola;

public class ProspectoTurnoObj{
		 
		   
		    /**
		     * Strings are stored exactly as given; no setter trims, parses or rejects a value, and
		     * unset strings stay null.
		     */
		    private String idDetalleEncuesta;
		    private String idEncuesta;
		    private String idInterfaz;
		    private String consulta;
		    private String status;
		    private String calidad;
		    /**
		     * Starts at 0, and asignado at false, until a setter is called.
		     */
		    private int intento;
		    private boolean asignado;
			public String getIdDetalleEncuesta() {
				return idDetalleEncuesta;
			}
			public void setIdDetalleEncuesta(String idDetalleEncuesta) {
				this.idDetalleEncuesta = idDetalleEncuesta;
			}
			public String getIdEncuesta() {
				return idEncuesta;
			}
			public void setIdEncuesta(String idEncuesta) {
				this.idEncuesta = idEncuesta;
			}
			public String getIdInterfaz() {
				return idInterfaz;
			}
			public void setIdInterfaz(String idInterfaz) {
				this.idInterfaz = idInterfaz;
			}
			public String getConsulta() {
				return consulta;
			}
			public void setConsulta(String consulta) {
				this.consulta = consulta;
			}
			public String getStatus() {
				return status;
			}
			public void setStatus(String status) {
				this.status = status;
			}
			public String getCalidad() {				 
				return calidad;
			}
			public void setCalidad(String calidad) {
				this.calidad = calidad;
			}
			public int getIntento() {
				return intento;
			}
			public void setIntento(int intento) {
				this.intento = intento;
			}
			public boolean isAsignado() {
				return asignado;
			}
			public void setAsignado(boolean asignado) {
				this.asignado = asignado;
			}
		    
}
