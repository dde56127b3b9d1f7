package com.caldedex.web.nuxiba;

import java.util.ArrayList;
import java.util.List;

/**
 * A call that the call centre sends to the Nuxiba dialer: the survey detail id, the name and the
 * telephones of the prospect, each written as a full number (the dealer's lada prefixed to local
 * numbers shorter than the country's length).
 */
public class NuxibaCallData {

	private final String idDetalleEncuesta;
	private final String nombre;
	private final List<String> telefonos = new ArrayList<String>();

	public NuxibaCallData(String idDetalleEncuesta, String nombre, String telefono1, String telefono2, String oficina1, String oficina2, String celular,
			String lada, int longitudTelefonos) {
		this.idDetalleEncuesta = idDetalleEncuesta;
		this.nombre = nombre == null ? "" : nombre;
		for (String telefono : new String[]{celular, telefono1, telefono2, oficina1, oficina2}) {
			String numero = getNumero(telefono, lada, longitudTelefonos);
			if (numero != null && !telefonos.contains(numero)) {
				telefonos.add(numero);
			}
		}
	}

	/** The number's digits, with the lada when it is a local number; null when it has no valid length. */
	private static String getNumero(String telefono, String lada, int longitud) {
		String digits = telefono == null ? "" : telefono.replaceAll("[^0-9]", "");
		String prefijo = lada == null ? "" : lada.replaceAll("[^0-9]", "");
		if (longitud > 0 && digits.length() + prefijo.length() == longitud) {
			digits = prefijo + digits;
		}
		return digits.isEmpty() || (longitud > 0 && digits.length() != longitud) ? null : digits;
	}

	public String getIdDetalleEncuesta() {
		return idDetalleEncuesta;
	}

	/** A call can be sent when it has an id and at least one valid telephone. */
	public boolean isValid() {
		return idDetalleEncuesta != null && !idDetalleEncuesta.isEmpty() && !telefonos.isEmpty();
	}

	private static String literal(String value) {
		return value == null ? "Null" : "'" + value.replace("'", "''") + "'";
	}

	/** The sentence that queues the call in the dialer's table of outgoing jobs (OUT_Jobs). */
	public String getInsert() {
		StringBuilder sentence = new StringBuilder("Insert Into OUT_Jobs (CallId, Nombre, Telefono1, Telefono2, Telefono3, Telefono4, Telefono5) Values (");
		sentence.append(literal(idDetalleEncuesta)).append(", ").append(literal(nombre));
		for (int i = 0; i < 5; i++) {
			sentence.append(", ").append(literal(i < telefonos.size() ? telefonos.get(i) : null));
		}
		return sentence.append(")").toString();
	}
}
