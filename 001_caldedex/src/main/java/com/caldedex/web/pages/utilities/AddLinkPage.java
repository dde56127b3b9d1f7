/*
 * Builds the form for adding a web link: two text inputs, one for the link's text and one for its
 * URL, each on its own row inside a titled frame. The frame sits in a full-size layout that is
 * added to the page document. The accept button sends nothing to the server; it runs a
 * browser-side call that reads both inputs.
 */
package com.caldedex.web.pages.utilities;

import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Genera la página para crear un enlace a un sitio WEB
 */

public class AddLinkPage extends CALDEDEXCommonPage {

	public AddLinkPage( HttpServletRequest request,
			            HttpServletResponse response 
			          ) {
		
		super( request,
			   response,
			   "actions/link.png",
			   "Vínculo WEB",
			   "Texto" 
		     );
		
		Frame mainFrame = new Frame( "MainFrame",
				                     null,
				                     "Datos del vínculo",
				                     "100%",
				                     "100%"
				                   );
		
		Layout controls = new Layout( "100%",
                                      "100%"
                                    );
		
		Layout layout   = new Layout();
		
		layout.addRow();
		layout.addCol();
		layout.add(
		           new InputText( "Texto",
				                  "Texto del vínculo",
				                  100,
				                  false
				                )
		          );
		
		layout.addRow();
		layout.addCol();
		layout.add(
		           new InputText( "Direccion",
				                  "Dirección del vínculo (URL)",
				                  250,
				                  false
				                )
		         );
		
		// The input layout and, below, the button both belong to mainFrame, and everything reaches
		// the document only through controls at the end.
		mainFrame.add( layout );
		
		// Controles
		
		controls.addRow();
		controls.addCol();
		controls.add( mainFrame );
		
		// The script finds the inputs by the ids 'Texto' and 'Direccion', the same strings given
		// to the two InputText constructors, so renaming either one breaks the button; it passes
		// the window and both values to window.application.addLink.
		mainFrame.addButton(
				            this.getSystemImage( "actions/ok.png" ),
				            "Aceptar",
				            "Agrega el vínculo"
				           )
				 .addEvent(
						   "onclick",
				           "window.application.addLink(window, document.getElementById('Texto').value, document.getElementById('Direccion').value);"
				          );
		
		document.add( controls );

	} // AddLinkPage
	
}
