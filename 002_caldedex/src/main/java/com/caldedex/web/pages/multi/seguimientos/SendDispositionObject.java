/*
 * Holds the fields of one disposition record as strings, plus precio_valuacion as an int, and
 * normalizes the four date fields as they are set. Each date setter first runs formatearFecha to
 * rewrite the input as yyyy-MM-dd HH:mm:ss. Then validarvacio chooses between the stored value and
 * the new one, so a field that already holds a meaningful value keeps it. The other setters store
 * their argument as given, and all string fields start empty except tipoInteraccion, which starts
 * null.
 */
package com.caldedex.web.pages.multi.seguimientos;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public class SendDispositionObject {
	private String disposition = "";
	private String idDistribuidor = "";
	private String idProspecto = "";
	private String idEjecutivo = "";
	private String fecha = "";
	private String origen = "";
	private String atencion_inicial = "";
	private String generado_por = "";
	private String idseguimiento = "";
	private String idMotivoDeRechazo = "";
	private String tipoEjecutivo = "";
	private String idMensaje = "";
	private String idconversacion = "";
	private String sentimiento = "";
	private String fecha_cita = "";
	private String vin = "";
	private String fechaprimercontacto = "";
	private String inactivo = "";
	private String factura = "";
	/**
	 * An int, so it starts at 0 rather than empty like the string fields.
	 */
	private int precio_valuacion;
	private String canal = "";
	private String valor = "";
	private String idventa = "";
	private String fechavaluacion = "";
	private String conCitaProgramada = "";
	private String idvaluacion = "";
	private String tipoInteraccion;

	/**
	 * Returns the first argument if it is non-null, non-empty and not null or na in any letter
	 * case. Failing that, it returns the second argument under the same test, and otherwise an
	 * empty string. Example: (NA, x"y) skips NA and returns x'y.
	 */
	public String validarvacio(String primerCampo, String segundoCampo) {
		String texto = "";

		// Verificar si primerCampo es nulo y asignarle una cadena vacía si lo es
		if (primerCampo == null) {
			primerCampo = "";
		}

		// Verificar si segundoCampo es nulo y asignarle una cadena vacía si lo es
		if (segundoCampo == null) {
			segundoCampo = "";
		}

		// Validar los campos según los criterios especificados
		if (!primerCampo.equals("") && !primerCampo.toLowerCase().equals("null") && !primerCampo.toLowerCase().equals("na")) {
			texto = primerCampo;
		} else if (!segundoCampo.equals("") && !segundoCampo.toLowerCase().equals("null") && !segundoCampo.toLowerCase().equals("na")) {
			texto = segundoCampo;
		} else {
			texto = "";
		}

		// Reemplazar comillas dobles con comillas simples 
		texto = texto.replaceAll("\"", "'");

		// Retornar la cadena resultante
		return texto;
	}

	public String getAtencion_inicial() {
		return atencion_inicial;
	}

	public void setAtencion_inicial(String atencion_inicial) {
		this.atencion_inicial = atencion_inicial;
	}

	public String getGenerado_por() {
		return generado_por;
	}

	public void setGenerado_por(String generado_por) {
		this.generado_por = generado_por;
	}

	public String getIdDistribuidor() {
		return idDistribuidor;
	}

	public void setIdDistribuidor(String idDistribuidor) {
		this.idDistribuidor = idDistribuidor;
	}

	public String getIdProspecto() {
		return idProspecto;
	}

	public void setIdProspecto(String idProspecto) {
		this.idProspecto = idProspecto;
	}

	public String getDisposition() {
		return disposition;
	}

	public void setDisposition(String disposition) {
		this.disposition = disposition;
	}

	public String getIdEjecutivo() {
		return idEjecutivo;
	}

	public void setIdEjecutivo(String idEjecutivo) {
		this.idEjecutivo = idEjecutivo;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		// this.fecha is the first argument, so a stored meaningful value wins, and a new value
		// only lands while the field is empty, null or na. A null input, whether formatearFecha
		// returns it or it is passed in, counts as empty here.
		fecha = formatearFecha(fecha);
		this.fecha = validarvacio(this.fecha, fecha);
	}

	/**
	 * Tries the patterns in order and returns the first successful parse, reformatted as
	 * yyyy-MM-dd HH:mm:ss; date-only patterns get midnight. Null returns null, and input that
	 * matches no pattern is returned unchanged, so the date fields can hold text that was never
	 * normalized.
	 */
	public String formatearFecha(String fechaStr) {
		if (fechaStr == null) {
			return null;
		}
		DateTimeFormatter formatoSalida = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

		// Lista de posibles formatos de entrada
		String[] formatosEntrada = {
				"yyyy-MM-dd HH:mm:ss ",
				"yyyy-MM-dd H:mm:ss",
				"yyyy-MM-dd HH:m:ss",
				"yyyy-MM-dd HH:mm:s",
				"yyyy-MM-d HH:mm:ss",
				"yyyy-M-dd HH:mm:ss",
				"yyyy-MM-dd HH:mm",
				"yyyy-MM-dd HH",
				"yyyy/MM/dd HH:mm:ss",
				"yyyy/MM/dd H:mm:ss",
				"yyyy/MM/dd HH:m:ss",
				"yyyy/MM/dd HH:mm:s",
				"yyyy/MM/d HH:mm:ss",
				"yyyy/M/dd HH:mm:ss",
				"yyyy/MM/dd HH:mm",
				"yyyy/MM/dd HH",
				"yyyy-MM-dd",
				"yyyy/MM/dd"
		};

		// Intentar cada formato hasta encontrar uno válido
		for (String formato : formatosEntrada) {
			try {
				// Spaces are removed from both the pattern and the input, so date and time are
				// matched run together (dd HH becomes ddHH); the trailing space in the first
				// pattern disappears as well.
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern(formato.replaceAll(" ", ""));
				
				// Verificar si el formato incluye horas, minutos o segundos antes de intentar analizar
				if (formato.contains("H") || formato.contains("m") || formato.contains("s")) {
					LocalDateTime fechaValida = LocalDateTime.parse(fechaStr.replaceAll(" ", ""), formatter);
					return fechaValida.format(formatoSalida);
				} else {
					LocalDate fechaValida = LocalDate.parse(fechaStr.replaceAll(" ", ""), formatter);
					return fechaValida.atStartOfDay().format(formatoSalida);
				}
			} catch (DateTimeParseException e) {
				// Each failed pattern prints a line to standard output, so input that matches none
				// prints 18 lines before it is returned unchanged.
				System.out.println("error '"+formato+"'= "+e.toString());
				// Continuar con el siguiente formato
			}
		}

		// Si no se encontró un formato válido, retornar la fecha de entrada
		return fechaStr;
	}

	public String getOrigen() {
		return origen;
	}

	public void setOrigen(String origen) {
		this.origen = origen;
	}

	public String getIdseguimiento() {
		return idseguimiento;
	}

	public void setIdseguimiento(String idseguimiento) {
		this.idseguimiento = idseguimiento;
	}

	public String getIdMotivoDeRechazo() {
		return idMotivoDeRechazo;
	}

	public void setIdMotivoDeRechazo(String idMotivoDeRechazo) {
		this.idMotivoDeRechazo = idMotivoDeRechazo;
	}

	public String getTipoEjecutivo() {
		return tipoEjecutivo;
	}

	public void setTipoEjecutivo(String tipoEjecutivo) {
		this.tipoEjecutivo = tipoEjecutivo;
	}

	public String getIdMensaje() {
		return idMensaje;
	}

	public void setIdMensaje(String idMensaje) {
		this.idMensaje = idMensaje;
	}

	public String getIdconversacion() {
		return idconversacion;
	}

	public void setIdconversacion(String idconversacion) {
		this.idconversacion = idconversacion;
	}

	public String getSentimiento() {
		return sentimiento;
	}

	public void setSentimiento(String sentimiento) {
		this.sentimiento = sentimiento;
	}

	public String getFecha_cita() {
		return fecha_cita;
	}

	public void setFecha_cita(String fecha_cita) {
        // Same keep-the-stored-value rule as setFecha.
        fecha_cita = formatearFecha(fecha_cita);
        this.fecha_cita = validarvacio(this.fecha_cita, fecha_cita);
    }

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getFechaprimercontacto() {
		return fechaprimercontacto;
	}

	public void setFechaprimercontacto(String fechaprimercontacto) {
        fechaprimercontacto = formatearFecha(fechaprimercontacto);
        // Same keep-the-stored-value rule as setFecha.
        this.fechaprimercontacto = validarvacio(this.fechaprimercontacto, fechaprimercontacto);
	}

	public String getInactivo() {
		return inactivo;
	}

	public void setInactivo(String inactivo) {
		this.inactivo = inactivo;
	}

	public String getFactura() {
		return factura;
	}

	public void setFactura(String factura) {
		this.factura = factura;
	}

	public int getPrecio_valuacion() {
		return precio_valuacion;
	}

	public void setPrecio_valuacion(int precio_valuacion) {
		this.precio_valuacion = precio_valuacion;
	}

	public String getCanal() {
		return canal;
	}

	public void setCanal(String canal) {
		this.canal = canal;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getIdventa() {
		return idventa;
	}

	public void setIdventa(String idventa) {
		this.idventa = idventa;
	}

	public String getFechavaluacion() {
		return fechavaluacion;
	}

	public void setFechavaluacion(String fechavaluacion) {
        fechavaluacion = formatearFecha(fechavaluacion);
        // Same keep-the-stored-value rule as setFecha.
        this.fechavaluacion = validarvacio(this.fechavaluacion, fechavaluacion);
	}

	public String getConCitaProgramada() {
		return conCitaProgramada;
	}

	public void setConCitaProgramada(String conCitaProgramada) {
		this.conCitaProgramada = conCitaProgramada;
	}

	public String getIdvaluacion() {
		return idvaluacion;
	}

	public void setIdvaluacion(String idvaluacion) {
		this.idvaluacion = idvaluacion;
	}

	public String getTipoInteraccion() {
		return tipoInteraccion;
	}

	public void setTipoInteraccion(String tipoInteraccion) {
		this.tipoInteraccion = tipoInteraccion;
	}
}
