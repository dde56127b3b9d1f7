/*
 * Builds the navigation tree for a single Encuestas record named by the IdEncuesta parameter. The
 * constructor adds the root item with edit and delete actions, then a Distribuidores node filled
 * by loadMarcas, an Operadores node only when isCallCenter is true, and a Preguntas node filled by
 * loadPreguntas. loadPreguntas in turn calls loadRespuestas for every question. Children are
 * linked to parents only by id strings: marcas hang under idEncuesta plus DSTS, questions under
 * idEncuesta plus PRGS, and answers under their IdPregunta. Each item's parameters, actions and
 * information URL are set right after its addItem call, and every loader opens and closes its own
 * ConnectionManager.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Tree;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Title: TreePage.java</p>
 * <p>Description: Presenta las acciones que la página de Encuestas puede realizar
 *                <br/>
 *                <br/>
 * </p>
 */
public class TreePage extends FormPage
{
    /**
     * Adds one child of the Distribuidores node per Marcas row with Activo not 0, excluding
     * IdMarca 000 and sorted by Nombre. Each child carries the IdMarca parameter and an Asociar
     * action that opens the distribuidores edit page for that marca.
     */
    protected final void loadMarcas(Tree tree, String idEncuesta) {
    	try {
			ConnectionManager database = getConnectionManager(getPoolNameSource());
			try {
                if (database.executeQuery("Select IdMarca, Nombre " +
                						  "  From " + getDataBaseNameSource() + ".Marcas " +
                						  " Where Activo <> 0 " +
                						  "   And Not IdMarca In ('000') " +
                						  " Order BY " +
                						  "  Nombre")) {
            	    while (database.next()) {
            	    	String idMarca = database.getString("IdMarca");
            	    	// Item ids get an MR prefix, e.g. IdMarca 015 becomes MR015, while the
            	    	// parent id idEncuesta plus DSTS must equal the node id the constructor
            	    	// creates.
            	    	tree.addItem("MR" + idMarca, getSystemImage("actions/brand.png"), 
    						         database.getString("Nombre"), 
    						         database.getString("Nombre"), 
    						         idEncuesta + "DSTS"
            	    	); 
    				    tree.addParameter("IdMarca", idMarca);		
    				    tree.addAction(getSystemImage("actions/edit.png"), 
	    				               "Asociar", 
	    				               "Permite asociar distribuidores a la encuesta", 
	    				               getURL("call/center/catalogs/encuestas/distribuidores/edit.html")
	    				);
	    				tree.setInformationURL(getURL("call/center/catalogs/encuestas/distribuidores/summary.html"));
            	    }
                }
			}
			catch(Exception exception) { registerError("EditPage.ConnectionManager", exception); }
			// Reached after a caught query error too; items added before the failure remain in the
			// tree.
			database.close();
		}
		catch(Exception exception) { registerError("EditPage", exception); }   	
    }
    
    /**
     * Adds every EncuestasPreguntas row of the encuesta, with no Activo filter, under idEncuesta
     * plus PRGS. The raw IdPregunta is used as the item id and the question text as the second
     * label.
     */
    protected final void loadPreguntas(Tree tree, String idEncuesta) {
    	try {
			ConnectionManager database = getConnectionManager(getPoolNameSource());
			try {
                if (database.executeQuery("Select IdPregunta, Titulo, Pregunta " +
                						  "  From " + getDataBaseNameSource() + ".EncuestasPreguntas " +
                						  " Where IdEncuesta = '" + idEncuesta + "'")) {
            	    while (database.next()) {
            	    	String idPregunta = database.getString("IdPregunta");
            	    	tree.addItem(idPregunta, getSystemImage("actions/bulletlist.png"), 
    						         database.getString("Titulo"), 
    						         database.getString("Pregunta"), 
    						         idEncuesta + "PRGS"
            	    	); 
    				    tree.addParameter("IdPregunta", idPregunta);		
    				    tree.addAction(getSystemImage("actions/add.png"), 
	    				               "Agregar", 
	    				               "Permite agregar una respuesta", 
	    				               getURL("call/center/catalogs/respuestas/add.html")
	    				);
	    				tree.addAction(getSystemImage("actions/edit.png"), 
	    						       "Editar", 
	    						       "Permite editar la pregunta", 
	    						       getURL("call/center/catalogs/preguntas/edit.html")
	    				);
	    				tree.addAction(getSystemImage("actions/delete.png"), 
			    		               "Eliminar", 
			    		               "Permite eliminar la pregunta", 
			    		               getURL("call/center/catalogs/preguntas/delete.html")
			    		);
	    				// Points this question's children at respuestas/items.html; the answers
	    				// are also added immediately by the loadRespuestas call below.
	    				tree.setChildrenURL(getURL("call/center/catalogs/respuestas/items.html"));
	    				tree.setInformationURL(getURL("call/center/catalogs/preguntas/summary.html"));
	    				// Called while this method's result set is still being iterated;
	    				// loadRespuestas opens its own ConnectionManager, so the answer query runs
	    				// apart from the question rows.
	    				loadRespuestas(tree, idPregunta);
            	    }
                }
			}
			catch(Exception exception) { registerError("EditPage.ConnectionManager", exception); }
			database.close();
		}
		catch(Exception exception) { registerError("EditPage", exception); }   	
    }

    /**
     * Adds only the EncuestasRespuestas rows of one question whose Activo is not 0, parented
     * directly by the IdPregunta, each with edit and delete actions and the answer summary page as
     * information URL.
     */
    protected final void loadRespuestas(Tree tree, String idPregunta) {
    	try {
			ConnectionManager database = getConnectionManager(getPoolNameSource());
			try {
                if (database.executeQuery("Select IdRespuesta, Titulo " +
						  				  "  From " + getDataBaseNameSource() + ".EncuestasRespuestas " + 
						  				  " Where IdPregunta = '" + idPregunta + "'" +
						  				  "   And Activo <> 0")) {
	                while (database.next()) {
		    	    	String idRespuesta = database.getString("IdRespuesta");
		    	    	tree.addItem(idRespuesta, getSystemImage("actions/numberlist.png"), 
				    		         database.getString("Titulo"), 
				    		         database.getString("Titulo"), 
				    		         idPregunta
		    	    	); 
					    tree.addParameter("IdRespuesta", idRespuesta);		
					    tree.addAction(getSystemImage("actions/edit.png"), 
						               "Editar", 
						               "Permite editar la respuesta", 
						               getURL("call/center/catalogs/respuestas/edit.html")
					    );
					    tree.addAction(getSystemImage("actions/delete.png"), 
			    		               "Eliminar", 
			    		               "Permite eliminar la respuesta", 
			    		               getURL("call/center/catalogs/respuestas/delete.html")
			    		);
			    		tree.setInformationURL(getURL("call/center/catalogs/respuestas/summary.html"));
	                }
                }
			}
			catch(Exception exception) { registerError("EditPage.ConnectionManager", exception); }
			database.close();
		}
		catch(Exception exception) { registerError("EditPage", exception); }   	
    }

    public TreePage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, "Encuestas - Edit", "Encuestas - Edit");
        addLink(getStyle("form.css"));
        addLink(getStyle("grid.css"));
        addScriptReference(getScript("Variables.js"));
        // getTreeCC receives the section title and the index page path; every item built below
        // goes into this tree.
        Tree tree = getTreeCC("Encuestas", "call/center/catalogs/encuestas/index.html");
		try {
			ConnectionManager database = getConnectionManager(getPoolNameSource());
			try {
				String idEncuesta = getParameter("IdEncuesta");
				// IdEncuesta becomes a page parameter before the lookup, so it is set even when no
				// Encuestas row matches.
				addParameter("IdEncuesta", idEncuesta);
	    		if (database.executeQuery("Select Titulo, Descripcion " + 
	    				                  "  From " + getDataBaseNameSource() + ".Encuestas " + 
	    				                  " Where IdEncuesta = '" + idEncuesta + "'") && database.next()) {
	    			// Only this call passes a boolean instead of a parent id in the last position,
	    			// making the bare IdEncuesta the one item with no parent id.
	    			tree.addItem(idEncuesta, getSystemImage("actions/script.png"), 
				    		     database.getString("Titulo"), 
				    		     database.getString("Descripcion"), 
				    		     true
	    			); 
				    tree.addParameter("IdEncuesta", idEncuesta);		
				    tree.addAction(getSystemImage("actions/edit.png"), 
				    		       "Editar", 
				    		       "Permite editar la encuesta", 
				    		       getURL("call/center/catalogs/encuestas/edit.html")
				    );
				    tree.addAction(getSystemImage("actions/delete.png"), 
		    		               "Eliminar", 
		    		               "Permite eliminar la encuesta", 
		    		               getURL("call/center/catalogs/encuestas/delete.html")
		    		);
    				tree.setInformationURL(getURL("call/center/catalogs/encuestas/summary.html"));
    				
    				//Agregar los distribuidores y sus marcas
    				tree.addItem(idEncuesta + "DSTS", 
  					             getSystemImage("actions/office.png"), 
  					             "Distribuidores", "Contiene los distribuidores que participan en la encuesta", 
  					             false,
  					             idEncuesta
    				);
				    tree.addParameter("IdEncuesta", idEncuesta);
    				
				    tree.setInformationURL(getURL("call/center/catalogs/encuestas/distribuidores/summary.html"));
				    // Marcas are added right after the DSTS node they name as parent, before the
				    // Operadores and Preguntas sections.
				    loadMarcas(tree, idEncuesta);
				    
    				// The Operadores node is built only for call center users and gets no children
    				// here; its Asociar action opens the operadores edit page.
    				if (isCallCenter()) {
    					//Agregar la sección de operadores
        				tree.setInformationURL(getURL("call/center/catalogs/encuestas/distribuidores/summary.html"));
        				tree.addItem(idEncuesta + "OPRS", 
      					             getSystemImage("actions/operator.png"), 
      					             "Operadores", "Contiene los operadores que pueden aplicar la encuesta", 
      					             false,
      					             idEncuesta
        				);
    				    tree.addAction(getSystemImage("actions/edit.png"), 
			    		               "Asociar", 
			    		               "Permite asociar distribuidores a la encuesta", 
			    		               getURL("call/center/catalogs/encuestas/operadores/edit.html")
			    		);
			    		tree.setInformationURL(getURL("call/center/catalogs/encuestas/operadores/summary.html"));
    				    tree.addParameter("IdEncuesta", idEncuesta);
    				}
    				//Agregar las preguntas
    				tree.addItem(idEncuesta + "PRGS", 
					             getSystemImage("actions/help.png"), 
					             "Preguntas", "Contiene las preguntas de la encuesta", 
					             false,
					             idEncuesta
    				);
				    tree.addParameter("IdEncuesta", idEncuesta);		
    				tree.addAction(getSystemImage("actions/add.png"), 
			    		           "Agregar", 
			    		           "Permite agregar una pregunta", 
			    		           getURL("call/center/catalogs/preguntas/add.html")
			    	);
    				tree.setInformationURL(getURL("call/center/catalogs/encuestas/summary.html"));
    				// Adds the questions and, through loadPreguntas, each question's answers with
    				// Activo not 0, giving three levels under the root: Preguntas, questions,
    				// answers.
    				loadPreguntas(tree, idEncuesta); 
	    		}
			}
			catch(Exception exception) { registerError("EditPage.ConnectionManager", exception); }
			database.close();
		}
		catch(Exception exception) { registerError("EditPage", exception); }
        // Runs whether or not the lookup succeeded, so an unknown IdEncuesta still yields a page
        // holding the tree from getTreeCC.
        super.add(tree);
    }    		
}
