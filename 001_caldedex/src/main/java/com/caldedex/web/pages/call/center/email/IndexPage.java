/*
 * Builds the call-center email dialog with session validation turned off. It loads the current
 * executive's mail data, and only when an account id is present does it show the compose pane and
 * a Send button that submits to send.html. The Close button always hides the parent dialog.
 */
package com.caldedex.web.pages.call.center.email;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
	public IndexPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response, appImage, appTitle);

		setValidateSession(false);

		addLink(getStyle("activity.css"));
		addLink(getStyle("calendar.css"));
		addLink(getStyle("toolbar.css"));
		addLink(getStyle("grid.css"));

		initApplicationFrame("Escritorio de trabajo", false, false);

		Layout l = new Layout("100%", "100%");

		boolean hayCorreo = false;

		l.addRow();
		l.addCol("50%");

		EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);

		ejecutivosDatos.search();

		// An empty account id leaves the layout empty, so only Close is offered.
		if (ejecutivosDatos.getIdCuentaCorreo().length() > 0)
		{
			l.add(getComposeEmailContainer());

			hayCorreo = true;
		}

		this.frame.add(l);

		this.frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "").addEvent("onclick", "window.parent.dialog.hide()");

		if (hayCorreo)
		{
			this.frame.addButton(getSystemImage("actions/send.png"), "Enviar", "Enviar correo a todos los prospectos en la lista").submit("onclick", getURL("call/center/email/send.html"));
		}

		super.add(this.frame);
	}
}
