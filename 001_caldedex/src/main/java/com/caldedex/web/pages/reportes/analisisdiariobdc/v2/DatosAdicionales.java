package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;

public class DatosAdicionales {
	private ConnectionManager connection; 
	private String database;
	private String brandDatabase;
	private boolean proximoSeg; 
	private boolean IndicadorRechazos; 
	private boolean UltimoIntento; 
	private boolean IntentoActual; 
	
	private String proxSegFecha;
	private String proxSegAct;
	
	private String ultIntFecha;
	private String ultIntEnc;
	
	private String rechazoFecha;
	private String rechazoNombre;
	
	private String intento;
	private String intentos;
	private String intentosTotales;
	
	/**
	 * Constructor 
	 * @param connection Conexion de Base de Datos 
	 * @param database Base de Datos 
	 * @param brandDatabase Marca de base de datos
	 */
	public DatosAdicionales(ConnectionManager connection, String database, String brandDatabase, boolean proximoSeg, boolean IndicadorRechazos, boolean UltimoIntento, boolean IntentoActual) {
		this.connection = connection;
		this.database = database;
		this.brandDatabase = brandDatabase;
		
		this.proximoSeg = proximoSeg;
		this.IndicadorRechazos = IndicadorRechazos;
		this.UltimoIntento = UltimoIntento;
		this.IntentoActual = IntentoActual;
		
		this.proxSegFecha = "----";
		this.proxSegAct = "----";
		
		this.ultIntFecha = "----";
		this.ultIntEnc = "----";
		
		this.rechazoFecha = "----";
		this.rechazoNombre = "----";
	
		this.intento = "----";
		this.intentos = "----";
		this.intentosTotales = "----";
	}
	
	/**
	 * Obtiene los datos del prospecto 
	 * @param idProspecto Clave del Prospecto
	 */
	public void loadData(String idProspecto) {
		this.setProxSegFecha("----");
		this.setProxSegAct("----");
		this.setUltIntFecha("----");
		this.setUltIntEnc("----");
		this.setRechazoFecha("----");
		this.setRechazoNombre("----");
		this.setIntento("----");
		this.setIntentos("----");
		this.setIntentosTotales("----");
		
		try {
			String query = "";
			if (proximoSeg) {
				query = "";
		   		query += "SELECT ";
				query += "  IfNull(Date_Format(a.Programada, '%d-%m-%Y %H:%i'),'') As Fecha, Concat_ws(' - ',c.Nombre, d.Nombre) As Actividad ";
				query += "FROM ";
				query += "  " + database + ".Seguimientos a, " + database + ".Ejecutivos b, " + database + ".ListaDeTipoActividad c, " + database + ".ListaDeTipoActividadDetalle d ";
				query += "WHERE ";
				query += "	a.IdPropietario = b.IdEjecutivo And  ";
				query += "  a.IdTipoActividad = c.IdTipoActividad And ";
				query += "  a.IdTipoActividadDetalle = d.IdTipoActividadDetalle And ";
				query += "  a.IdProspecto = '" + escapeLiteral(idProspecto) + "' AND ";
				query += "	a.Programada > NOW() And ";
				query += "	YEAR(a.Cumplida) = 1900 ";
				query += "ORDER BY a.Programada LIMIT 1 ";
				if (connection.executeQuery(query)) {
					if (connection.next()) {
						this.setProxSegFecha(connection.getString("Fecha"));
						this.setProxSegAct(connection.getString("Actividad"));
					}
				}
			}

			if (UltimoIntento || IntentoActual) {
				query = "Select FechaUltimoIntento, EncuestaUltimoIntento, Intento, Intentos, IntentosTotales From " + database + ".ADBDCDatosAdicionales Where IdProspecto = '" + escapeLiteral(idProspecto) + "';";
				if (connection.executeQuery(query)) {
					if (connection.next()) {
						if (!"----".equals(connection.getDateTimeLabel("FechaUltimoIntento"))) {
							this.setUltIntFecha(connection.getDateTimeLabel("FechaUltimoIntento"));
							this.setUltIntEnc(connection.getString("EncuestaUltimoIntento"));
							this.setIntento(connection.getString("Intento"));
							this.setIntentos(connection.getString("Intentos"));
						}
						this.setIntentosTotales(connection.getString("IntentosTotales"));
					}
				}			
			}
			
			if (IndicadorRechazos) {
				query = "Select a.Fecha, b.Nombre FROM " + database + ".AnalisisDiarioBDCRechazos a, " + brandDatabase + ".TiposDeRechazo b Where a.IdTipoDeRechazo = b.IdTipoDeRechazo And a.IdProspecto = '" + escapeLiteral(idProspecto) + "';";
				if (connection.executeQuery(query)) {
					if (connection.next()) {
						this.setRechazoFecha(connection.getDateTimeLabel("Fecha"));
						this.setRechazoNombre(connection.getString("Nombre"));
					}
				}			
			}
		} catch (Exception e) {
		}
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Obtiene la fecha de siguiente seguimiento
	 * @return Fecha del siguiente seguimiento
	 */
	public String getProxSegFecha() {
		return proxSegFecha;
	}

	/**
	 * Establece la fecha del siguiente seguimiento
	 * @param proxSegFecha Fecha del siguiente seguimiento
	 */
	public void setProxSegFecha(String proxSegFecha) {
		this.proxSegFecha = proxSegFecha;
	}

	/**
	 * Obtiene la actividad del siguiente seguimiento
	 * @return Etiqueta de la actividad del siguiente seguimiento
	 */
	public String getProxSegAct() {
		return proxSegAct;
	}

	/**
	 * Establece la actividad del siguiente seguimiento
	 * @param proxSegAct Etiqueta de la actividad del siguiente seguimiento
	 */
	public void setProxSegAct(String proxSegAct) {
		this.proxSegAct = proxSegAct;
	}

	/**
	 * Obtiene la fecha del último intento de el prospecto
	 * @return Fecha del ultimo intento del prospecto
	 */
	public String getUltIntFecha() {
		return ultIntFecha;
	}

	/**
	 * Establece la fecha del último intento de el prospecto
	 * @param ultIntFecha Fecha del ultimo intento del prospecto
	 */	
	public void setUltIntFecha(String ultIntFecha) {
		this.ultIntFecha = ultIntFecha;
	}

	/**
	 * Obtiene la etiqueta del ultimo intento de el prospecto
	 * @return Etiqueta del ultimo intento de el prospecto
	 */	
	public String getUltIntEnc() {
		return ultIntEnc;
	}

	/**
	 * Establece la etiqueta del ultimo intento de el prospecto
	 * @param ultIntEnc Etiqueta del ultimo intento de el prospecto
	 */		
	public void setUltIntEnc(String ultIntEnc) {
		this.ultIntEnc = ultIntEnc;
	}
	
	/**
	 * Obtiene la fecha del último rechazo de el prospecto
	 * @return Fecha del último rechazo de el prospecto
	 */
	public String getRechazoFecha() {
		return rechazoFecha;
	}

	/**
	 * Establece la fecha del último rechazo de el prospecto
	 * @param rechazoFecha Fecha del último rechazo de el prospecto
	 */	
	public void setRechazoFecha(String rechazoFecha) {
		this.rechazoFecha = rechazoFecha;
	}

	/**
	 * Obtiene la etiqueta del último rechazo de el prospecto
	 * @return Etiqueta del último rechazo de el prospecto
	 */	
	public String getRechazoNombre() {
		return rechazoNombre;
	}

	/**
	 * Establece la etiqueta del último rechazo de el prospecto
	 * @param rechazoNombre Etiqueta del último rechazo de el prospecto
	 */		
	public void setRechazoNombre(String rechazoNombre) {
		this.rechazoNombre = rechazoNombre;
	}

	/**
	 * Obtiene el intento actual del prospecto
	 * @return Intento actual del prospecto
	 */	
	public String getIntento() {
		return intento;
	}

	/**
	 * Establece el intento actual del prospecto
	 * @param intento Intento actual del prospecto
	 */	
	public void setIntento(String intento) {
		this.intento = intento;
	}

	/**
	 * Obtiene el total de intentos del prospecto
	 * @return Total de intentos del prospecto
	 */	
	public String getIntentos() {
		return intentos;
	}

	/**
	 * Establece el total de intentos del prospecto
	 * @param intentos Total de intentos del prospecto
	 */
	public void setIntentos(String intentos) {
		this.intentos = intentos;
	}

	/**
	 * Obtiene el último intento con este número de llamada
	 * @return Último intento con este número de llamada
	 */	
	public String getIntentosTotales() {
		return intentosTotales;
	}

	/**
	 * Establece el último intento con este número de llamada
	 * @param intentosTotales Último intento con este número de llamada
	 */	
	public void setIntentosTotales(String intentosTotales) {
		this.intentosTotales = intentosTotales;
	}	
}
