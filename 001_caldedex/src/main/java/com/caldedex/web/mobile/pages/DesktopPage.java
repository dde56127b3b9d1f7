/*
 * Builds the outer mobile shell page by loading the desktop stylesheet and the client-side scripts
 * and dialogs, then wrapping an inner frame whose iframe shows either the mobile workspace or the
 * mobile login page. All construction happens in the constructor, so the page is complete when it
 * returns.
 */
package com.caldedex.web.mobile.pages;

import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLScript;
import com.aire.common.web.elements.html.pages.Page;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.dialogs.MessageDialog;
import com.aire.common.web.elements.html.ui.dialogs.ModalDialog;
import com.aire.common.web.elements.scripts.AJAXRequest;
import com.aire.common.web.elements.scripts.Application;
import com.aire.common.web.elements.scripts.ButtonScript;
import com.aire.common.web.elements.scripts.CommonScripts;
import com.aire.common.web.elements.scripts.ControlScript;
import com.aire.common.web.elements.scripts.EditorScript;
import com.aire.common.web.elements.scripts.FileRequest;
import com.aire.common.web.elements.scripts.ImageReaderScript;
import com.aire.common.web.elements.scripts.PopUp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* Object: DesktopPage
* This class manage the first page of the application (container)
*/
public class DesktopPage extends Page {
	
	/**
	 * constructor
	 * @param request
	 * @param response
	 */
	public DesktopPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, "logos/caldedex.png", "Archivos por digitalizar");
		addLink(getStyle("desktop.css"));
		setIsMobile(true);		
		// The session is not enforced for this page; instead, the isValidSession branch below
		// decides what the inner frame shows.
		setValidateSession(false);
		add(new AJAXRequest(false));
		add(new Application());
		add(new ButtonScript());
		add(new CommonScripts(getSystemImage("")));
		add(new ControlScript());
		add(new EditorScript());
		add(new FileRequest());
		add(new ImageReaderScript());
		add(new MessageDialog("MessageDialog"));
		add(new ModalDialog("ModalDialog"));
		add(new PopUp());
		
		HTMLScript script = new HTMLScript();
		// This Grid is never added to the document; it exists only so that its client script can
		// be placed in the page head.
		Grid grid = new Grid("Grid", "Lista");
		script.setContent(grid.getScript());
		document.getHead().add(script);
		
		HTMLIFrame iframe;
		Frame frame = new Frame("DesktopFrame", "desktopmobileframe", getSystemImage("logos/sicopmobile.png"), "", "100%", "100%");
		// With a valid session the frame gets Menu Principal and Logout actions and the iframe
		// opens mobile/workspace.html. Without one, no actions are added and the iframe opens
		// mobile/login.html. Both iframes are named desktopmobileframe.
		if(isValidSession()) {
			frame.addAction(getSystemImage("actions/menumobile.png"), "Menu Principal", "top.navigateTo(window, this, \"" + getURL("mobile/index.html") + "\", top.TargetTypeTop, false);");
			frame.addAction(getSystemImage("actions/logout.png"), "Logout", "top.submitRequest(window, this, \"" + getURL("logout.html") + "\", false)");
			iframe = new HTMLIFrame(null, "desktopmobileframe", "src='" + getURL("mobile/workspace.html") + "'", "height: 100%; overflow: auto; width: 100%;");
		}
		else
			iframe = new HTMLIFrame(null, "desktopmobileframe", "src='" + getURL("mobile/login.html") + "'", "height: 100%; overflow: auto; width: 100%;");
		frame.add(iframe);
		document.add(frame);
	}
}
