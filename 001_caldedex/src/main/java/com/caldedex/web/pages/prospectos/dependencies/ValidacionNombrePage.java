package com.caldedex.web.pages.prospectos.dependencies;

import com.caldedex.web.pages.ventas.prospectos.FormPage;

import java.text.ParseException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the check of a prospect form's names on leaving one (validacion/nombre.html): Nombre, SegundoNombre, Paterno
 * and Materno as the form posts them (the consoles name them followed by the question's key); an empty name passes, one
 * that is not a person's name or that the BDC database lists as not valid (CadenasNoValidas) shows an error message.
 */
public class ValidacionNombrePage extends FormPage
{
	private static final String[] CAMPOS = {"Nombre", "SegundoNombre", "Paterno", "Materno"};
	private static final String[] ETIQUETAS = {"Nombre", "Segundo Nombre", "Apellido Paterno", "Apellido Materno"};

	public ValidacionNombrePage(HttpServletRequest request, HttpServletResponse response) throws ParseException {
		super(request, response);

		if (isValidSession()) {
			Set<String> preguntas = new LinkedHashSet<>();
			for (String campo : Collections.list(request.getParameterNames())) {
				for (String nombre : CAMPOS) {
					if (campo.equals(nombre) || (!"Nombre".equals(nombre) && campo.startsWith(nombre))) {
						preguntas.add(campo.substring(nombre.length()));
					}
				}
			}

			String mensaje = "";
			for (String pregunta : preguntas) {
				for (int i = 0; i < CAMPOS.length && mensaje.isEmpty(); i++) {
					String dato = getParameter(CAMPOS[i] + pregunta).trim();
					if (!dato.isEmpty() && (isInvalidName(dato)
							|| queryInteger(getBDCPoolName(), "Select Count(*) From " + getBDCDatabaseName() + ".CadenasNoValidas Where Cadena = ?", dato) > 0)) {
						mensaje = ETIQUETAS[i] + " no valido.";
					}
				}
			}

			if (!mensaje.isEmpty()) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Validacion de nombre.");
				getResponseScript().addError(mensaje);
				getResponseScript().showMessage();
			}
		}
	}

}
