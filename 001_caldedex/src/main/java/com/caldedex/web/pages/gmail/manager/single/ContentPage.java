/*
 * Shows one mail's content inside an application frame. It loads styles and a character cleanup
 * script, fetches the mail folder view, fills its content pane with the message HTML, and places
 * the view in a non-scrollable frame.
 */
package com.caldedex.web.pages.gmail.manager.single;

import com.caldedex.web.common.ui.views.eMailFolder;
import com.caldedex.web.pages.gmail.manager.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ContentPage extends FormPage {

	public ContentPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		this.initApplicationFrame("eMail", false, false);
		
		addLink(this.getStyle("editor.css"));
		addLink(this.getStyle("email.css"));
		addLink(this.getStyle("grid.css"));
		addLink(this.getStyle("toolbar.css"));

		addScriptReference( this.getScript("cleanCharacters.js") );
		
		// The content is set on the view before the view goes into the frame, and the frame is
		// added to the page last.
		eMailFolder emailFolder = geteMailFolder(false);
		emailFolder.geteMailContent().setContent( geteMailHTMLContent() );
		
		this.frame.setScrollable(false);
		this.frame.add(emailFolder);

		super.add(frame);
	}

	

}
