/*
 * Builds the survey screens: a filterable list of surveys, an edit form for one survey and its
 * questions, and an answers form for one question. initGrid runs the query from getSummarySentence
 * and turns the stored filter and car codes into labels. initForm loads the survey, fills the
 * brand and car selects according to the session's brand mode, and lists the questions.
 * initFormRespuestas does the same for one question's answers. Both forms copy the loaded rows
 * into session maps (Encuestas.Preguntas and Encuestas.Preguntas.Respuestas) that subclasses such
 * as InsertPage read back, and the rating column and selector appear only when the
 * EncuestaSatisfaccion system parameter is "1".
 */
package com.caldedex.web.pages.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.Encuestas;
import com.caldedex.web.common.database.caldedex.distribuidor.EncuestasPreguntas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * IndexPage, IndexRespuestaPage and InsertPage extend this class and choose in their constructors
 * which part to build; image, name and focus control are handed to the shared page code through
 * super.
 */
public class FormPage extends CALDEDEXCommonCodeUnified implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/clients.png";
    protected static final String appTitle = "Encuestas";
    protected static final String appName = "Encuestas";
    protected static final String appURL = "encuestas/";
    protected static final String appListTitle = "Encuestas";
    /**
     * Names the IdMarca brand select that initForm adds in multibrand or used-cars mode.
     */
    protected static final String appFocusControl = "IdMarca";
	/**
	 * Read once per page instance, after the superclass constructor has run. It decides whether
	 * the question grid shows rating columns and whether ratings are copied into the session cart.
	 */
	private final boolean habilitarEncuestaSatisfaccion = "1".equals(getParametroDeSistema("Habilitar","EncuestaSatisfaccion"));
	
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response,appImage,appName, appFocusControl);
    }

    /**
     * Builds the list query over the dealer database's encuestas table. The name filter is
     * appended only when applyFilters is false, which is how initGrid calls it. Backslashes are
     * doubled first, then single quotes, so NombreFilter O'Hara becomes Where Nombre Like
     * '%O''Hara%'. With no valid NombreFilter every survey is selected.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {

        String sentence = "";
        sentence = "Select * From " + getDealerDatabase() + ".encuestas ";

        if (isValidParameter("NombreFilter") && !applyFilters) {
            sentence += "Where Nombre Like '%" + getParameter("NombreFilter").replace("\\", "\\\\").replace("'", "''") + "%' ";
        }
        return sentence;
    }

    @Override
    public Grid initGrid() {
        String status = "";

        // Add sends BotonAdd=true, which makes initForm skip loading any selected IdEncuesta and
        // so open a blank form; Clear sends isBotonClear to the search page. The columns declared
        // below must stay in the order the per-row setValue calls fill them.
        Grid grid = new Grid("GridEncuestas", "Encuestas", true);
        grid.addLeftButton(getSystemImage("actions/add.png"), "Permite agregar un registro").navigateTo("onclick", getURL("encuestas/edit.html"), false).addParameter("BotonAdd", true);
        grid.addLeftButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado").navigateTo("onclick", getURL("encuestas/edit.html"));
        grid.addLeftButton(getSystemImage("actions/search.png"), "Permite buscar el registro seleccionado").submit("onclick", getURL("encuestas/search.html"), false);
        grid.addLeftButton(getSystemImage("actions/clear.png"), "Permite borrar la busqueda").submit("onclick", getURL("encuestas/search.html"), false).addParameter("isBotonClear", true);
        grid.addToToolbar(new InputText("NombreFilter", "Nombre", 200, false), "400");
        grid.addColumn("IdEncuesta", "Clave", 120.0);
        grid.addColumn("Nombre", "Nombre", 300.0);
        grid.addColumn("Filtro", "Filtro", 120.0);
        grid.addColumn("Autos", "Autos", 120.0);        

        // The outer catch covers failure to obtain the connection; the inner one absorbs query and
        // row errors so that execution still reaches connection.close().
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSummarySentence(false))) {
                    while (connection.next()) {

                        grid.addRow();
                        grid.setValue(connection.getString("IdEncuesta"));
                        grid.setValue(connection.getString("Nombre"));

                        // Codes 0 to 6 map to the same labels as the Filtros select in initForm; a
                        // null IdFiltro or any other code writes no Filtro cell.
                        if (null != connection.getString("IdFiltro")) {
                            switch (connection.getString("IdFiltro")) {
                                case "0":
                                    status = "Todos";
                                    grid.setValue(status);
                                    break;
                                case "1":
                                    status = "Activos";
                                    grid.setValue(status);
                                    break;
                                case "2":
                                    status = "Inactivos";
                                    grid.setValue(status);
                                    break;
                                case "3":
                                    status = "Rechazos";
                                    grid.setValue(status);
                                    break;
                                case "4":
                                    status = "Clientes";
                                    grid.setValue(status);
                                    break;
                                case "5":
                                    status = "Recepcion";
                                    grid.setValue(status);
                                    break;
                                case "6":
                                    status = "Demostracion";
                                    grid.setValue(status);
                                    break;
                            }
                        }
                    	if ("0".equals(connection.getString("IdAuto"))) {
                            status = "Todos";
                            grid.setValue(3, status);
                        } else {
                            Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                        	autos.search("IdAuto='"+ connection.getString("IdAuto") + "'");
                            grid.setValue(3, autos.getValue("Nombre"));
                        }
                    }
                }
            } catch (Exception e) {
                registerError("initGrid.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("initGrid", e);
        }
        return grid;
    }

    @Override
    public void initSummary() {

    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
    	// Stays empty when neither multibrand nor used-cars mode is on; the car query then takes
    	// the brand from the session's IdMarca instead.
    	String idMarca = "";
        initForm(transaction, "DatosDeEncuesta", "Datos de la Encuesta", false, false);
        
        Encuestas encuestas = new Encuestas(getDatasource(getServerPoolName()), getDealerDatabase());
        InputSelect inputSelect;

        // The stored survey is loaded only for an existing ID that was not opened through the
        // list's Add button; otherwise every field below renders from an unsearched record.
        if (isValidParameter("IdEncuesta") && !getParameterBoolean("BotonAdd")) {
            encuestas.search("IdEncuesta='" + getToken(getParameter("IdEncuesta")) + "'");
        }

        addForm("FormDatosDeEncuesta");

        form.addRow();

        form.addCol("33.3%");
        form.add(new HTMLInput("AgregarPregunta", null, "type='hidden' value='1'"));
        form.add(getViewer("IdEncuesta", "Clave", encuestas.getValue("IdEncuesta")));

        form.addCol("66.6%");
        form.add(getInputText("Nombre", "Nombre", 200, encuestas.getValue("Nombre")));

        form.addRow();

    	// Multibrand mode takes precedence over used-cars mode. Both look up the stored IdAuto in
    	// the used-cars catalog to preselect its brand, and fall back to the request's IdMarca
    	// when no car matches.
    	if(getSessionBoolean("HabilitarMultimarca")){
            form.addCol("33.3%");
            Autos autos = new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
        	autos.search("IdAuto='"+encuestas.getValue("IdAuto")+"'");
        	form.add(getInputSelectIdMultiMarca(encuestas,autos.isEmpty() ?  getParameter("IdMarca") : autos.getValue("IdMarca")));
        	idMarca = autos.isEmpty() ?  getParameter("IdMarca") : autos.getValue("IdMarca");
    	} else if(getSessionBoolean("HabilitarSeminuevos")) {
            form.addCol("33.3%");
            Autos autos = new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
        	autos.search("IdAuto='"+encuestas.getValue("IdAuto")+"'");
            form.add(getInputSelectMarcaSeminuevosEncuestas(autos.isEmpty() ? getParameter("IdMarca") : autos.getValue("IdMarca")));
            idMarca = autos.isEmpty() ?  getParameter("IdMarca") : autos.getValue("IdMarca");
        }

        form.addCol("33.3%");

        inputSelect = new InputSelect("IdAuto", "Autos", encuestas.getValue("IdAuto"), false);
        inputSelect.addOption("0", "(Todos)");

        // Lists the active cars of the chosen brand that also appear in ModelosProductos, grouped
        // by name so that each name appears once. Outside multibrand or used-cars mode,
        // ModelosProductos comes from the brand database and the brand from the session; otherwise
        // both come from the corporate used-cars catalog and idMarca above. The brand value passes
        // through escapeLiteral, and the "0" option added first stands for all cars.
        inputSelect.addOptions(getServerPoolName(), "Select a.IdAuto, a.Nombre From "+getCorporateCatalogsSeminuevos()+".Autos a, "
        		+ (!(getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".ModelosProductos b "
                + "Where a.IdAuto = b.IdAuto And a.IdMarca = '" + escapeLiteral(!(getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getSessionValue("IdMarca"): idMarca) + "' And a.Activo <> 0 GROUP BY a.nombre", "(Todos)");
        form.add(inputSelect);

        form.addCol("33.3%");

        // These codes must stay in step with the labels in initGrid's IdFiltro switch.
        inputSelect = new InputSelect("IdFiltro", "Filtros", encuestas.getValue("IdFiltro"), false);
        inputSelect.addOption("0", "(Todos)");
        inputSelect.addOption("1", "Sólo Activo");
        inputSelect.addOption("2", "Sólo Inactivo");
        inputSelect.addOption("3", "Sólo Rechazados");
        inputSelect.addOption("4", "Sólo Clientes");
        inputSelect.addOption("5", "Recepcion");
        inputSelect.addOption("6", "Demostracion");
        form.add(inputSelect);

        form.addRow();

        form.addCol();

        Layout layout = new Layout("100%", "100%");

        Grid grid = new Grid("MainGrid", "Preguntas", true);
        grid.addLeftButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado")
        	.submit("onclick", getURL("encuestas/add/edit/delete.html"), false).addParameter("BotonEdit", true);
        grid.addLeftButton(getSystemImage("actions/delete.png"), "Permite eliminar el registro seleccionado").submit("onclick", getURL("encuestas/add/edit/delete.html"), false).addParameter("BotonDelete", true);
        grid.setRequired(false);
        grid.addColumn("IdPregunta", "#", 50.0);
        grid.addColumn("PreguntaGrid", "Pregunta", 1000.0);
        // With ratings on, each row carries a readable label and, in a zero-width column beside
        // it, the raw code.
        if(habilitarEncuestaSatisfaccion) {
        	grid.addColumn("CalificacionGrid", "Calificación", 100.0);
        	grid.addColumn("CalificacionValueGrid", "IdCalificacion", 0.0);
        }

        // The session cart is keyed by IdPregunta; LinkedHashMap keeps the query's row order.
        // InsertPage reads the same attribute.
        LinkedHashMap<String, EncuestaPreguntas> cart;

        if (request.getSession().getAttribute("Encuestas.Preguntas") == null) {
            cart = new LinkedHashMap<>();
        } else {
            cart = (LinkedHashMap<String, EncuestaPreguntas>) request.getSession().getAttribute("Encuestas.Preguntas");
        }

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        // Questions are selected by the loaded survey's IdEncuesta. The cart is cleared and
        // refilled only when the query succeeds, so it then mirrors the stored questions; if the
        // query fails, the earlier session contents are stored back unchanged.
        if (connectionManager.executeQuery("SELECT IdPregunta, Pregunta, Calificacion FROM " + getDealerDatabase() + ".encuestaspreguntas Where IdEncuesta='" + encuestas.getValue("IdEncuesta") + "';")) {

            cart.clear();

            while (connectionManager.next()) {

                grid.addRow();
                grid.setValue(connectionManager.getString("IdPregunta"));
                grid.setValue(connectionManager.getString("Pregunta"));
    			if(habilitarEncuestaSatisfaccion) {
    				if (null != connectionManager.getString("Calificacion")) {
    					// Example: Calificacion "3" shows Bueno and then writes "3" into the
    					// hidden IdCalificacion column. Codes outside 1 to 5 show Sin
    					// Calificacion, and a null code skips the label.
    					switch (connectionManager.getString("Calificacion")) {
    						case "1":
    							grid.setValue("Malo");
                    			break;
    						case "2":
    							grid.setValue("Regular");
    							break;
    						case "3":
    							grid.setValue("Bueno");
    							break;
    						case "4":
    							grid.setValue("Muy Bueno");
    							break;
    						case "5":
    							grid.setValue("Excelente");
    							break;
    						default:
    							grid.setValue("Sin Calificacion");
    							break;
    					}
    				}
    				grid.setValue(connectionManager.getString("Calificacion"));
    			}

                EncuestaPreguntas encuesta = new EncuestaPreguntas();
                encuesta.setIdPregunta(connectionManager.getString("IdPregunta"));
                encuesta.setPregunta(connectionManager.getString("Pregunta"));
    			// The rating is copied only with the flag on; otherwise nothing here sets it on
    			// the cart entry.
    			if(habilitarEncuestaSatisfaccion) {
    				encuesta.setCalificacion(connectionManager.getString("Calificacion"));
    			}

                cart.put(connectionManager.getString("IdPregunta"), encuesta);

            }
        }

        connectionManager.close();
        // The cart is stored back in every case, including a new empty map, so later requests in
        // this session find it.
        request.getSession().setAttribute("Encuestas.Preguntas", cart);

        layout.addRow("400px");

        layout.addCol();
        layout.add(grid);

        form.add(layout);

        // The local form shadows the page's form field. The add-question inputs go into this
        // nested form inside formFrame, and this.form is used to attach the frame to the outer
        // survey form.
        Frame formFrame = new Frame("AgregarPregunta", "Agregar Pregunta");
        Form form = new Form("FormAgregarPregunta");

        form.addRow();
        InputSelect inputSelect1 = new InputSelect("Calificacion", "Tipo Calificación",false);
		inputSelect1.addOption("0", "(Seleccionar)");
        inputSelect1.addOption("1", "Malo");
        inputSelect1.addOption("2", "Regular");
        inputSelect1.addOption("3", "Bueno");
        inputSelect1.addOption("4", "Muy bueno");
        inputSelect1.addOption("5", "Excelente");
		// Same condition as habilitarEncuestaSatisfaccion, re-read from the system parameter. With
		// it off, only the Pregunta input is laid out and no rating is posted.
		if("1".equals(getParametroDeSistema("Habilitar","EncuestaSatisfaccion"))){
			form.addCol("20%");
			form.add(inputSelect1);
		}
        form.addCol("80%");
        form.add(new InputText("Pregunta", "Pregunta",1000 ,false));
        // Agregar posts to the same add/edit/delete endpoint as the grid buttons and tells them
        // apart with BotonAdd, BotonEdit or BotonDelete.
        formFrame.addLeftButton(getSystemImage("actions/add.png"), "Agregar", "Permite agregar pregunta").submit("onclick", getURL("encuestas/add/edit/delete.html"), false).addParameter("BotonAdd", true);
        formFrame.add(form);
        this.form.add(formFrame);

        frame.add(this.form);

        String url;
        // Uses the same condition as the load above. An existing survey saves through update.html
        // and gets the extra answer button; a new one saves through insert.html.
        if (isValidParameter("IdEncuesta") && !getParameterBoolean("BotonAdd")) {
            url = "update.html";
            frame.addButton(getSystemImage("actions/save.png"), "Asignar respuesta", "Permite continuar para finalizar la accion").submit("onclick", getURL("encuestas/validar/pregunta.html"));
        } else {
            url = "insert.html";
        }
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit("onclick", getURL("encuestas/" + url));

        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la ventana principal").navigateTo("onclick", getURL("encuestas/index.html"), false);

        super.add(frame);
    }
    
    /**
     * Loads one question by IdEncuesta and IdPregunta, unless BotonAdd was sent, and shows its
     * text read-only. It lists the question's answers and mirrors them into the session under
     * Encuestas.Preguntas.Respuestas, keyed by IdRespuesta.
     */
    public void initFormRespuestas(CommonConstants.TransactionType transaction) {
        initForm(transaction, "DatosDeEncuesta", "Datos de la Pregunta", false, false);

        EncuestasPreguntas encuestasPreguntas = new EncuestasPreguntas(getDatasource(getServerPoolName()), getDealerDatabase());

        if (isValidParameter("IdEncuesta") && isValidParameter("IdPregunta") && !getParameterBoolean("BotonAdd")) {
            encuestasPreguntas.search("IdEncuesta='" + getToken(getParameter("IdEncuesta")) + "' And IdPregunta='" +  getToken(getParameter("IdPregunta")) +"'");
        }

        // Both IDs come from the loaded record rather than from the request.
        this.addParameter("IdEncuesta", encuestasPreguntas.getValue("IdEncuesta"));
        this.addParameter("IdPregunta", encuestasPreguntas.getValue("IdPregunta"));

        addForm("FormDatosDeEncuestaRespuestas");

        form.addRow();

        form.addCol();
        form.add(getViewer("Pregunta", "Pregunta", encuestasPreguntas.getValue("Pregunta")));

        form.addRow();

        form.addCol();
        form.add(new HTMLInput("AgregarRespuesta", null, "type='hidden' value='1'"));

        Layout layout = new Layout("100%", "100%");

        Grid grid = new Grid("MainGrid", "Respuestas", true);
        grid.addLeftButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado").submit("onclick", getURL("encuestas/add/edit/delete/respuestas.html"), false).addParameter("BotonEdit", true);
        grid.addLeftButton(getSystemImage("actions/delete.png"), "Permite eliminar el registro seleccionado").submit("onclick", getURL("encuestas/add/edit/delete/respuestas.html"), false).addParameter("BotonDelete", true);
        grid.setRequired(false);
        grid.addColumn("IdRespuesta", "#", 50.0);
        grid.addColumn("RespuestaGrid", "Respuesta", 1000.0);

        // EncuestaPreguntas is reused here to hold answer fields instead of question fields.
        LinkedHashMap<String, EncuestaPreguntas> cart;

        if (request.getSession().getAttribute("Encuestas.Preguntas.Respuestas") == null) {
            cart = new LinkedHashMap<>();
        } else {
            cart = (LinkedHashMap<String, EncuestaPreguntas>) request.getSession().getAttribute("Encuestas.Preguntas.Respuestas");
        }

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        // The same rule as the question cart applies: it is cleared and refilled only when this
        // query succeeds.
        if (connectionManager.executeQuery("SELECT IdRespuesta, Respuesta FROM " + getDealerDatabase() + ".encuestaspreguntasrespuestas Where IdEncuesta='" + encuestasPreguntas.getValue("IdEncuesta") + "' And IdPregunta='"+encuestasPreguntas.getValue("IdPregunta")+"';")) {

            cart.clear();

            while (connectionManager.next()) {

                grid.addRow();
                grid.setValue(connectionManager.getString("IdRespuesta"));
                grid.setValue(connectionManager.getString("Respuesta"));

                EncuestaPreguntas encuesta = new EncuestaPreguntas();
                encuesta.setIdRespuesta(connectionManager.getString("IdRespuesta"));
                encuesta.setRespuesta(connectionManager.getString("Respuesta"));

                cart.put(connectionManager.getString("IdRespuesta"), encuesta);

            }
        }

        connectionManager.close();
        request.getSession().setAttribute("Encuestas.Preguntas.Respuestas", cart);

        layout.addRow("400px");

        layout.addCol();
        layout.add(grid);

        form.add(layout);

        Frame formFrame = new Frame("AgregarRespuesta", "Agregar Respuesta");
        Form form = new Form("FormAgregarRespuesta");

        form.addRow();

        form.addCol();
        form.add(new InputText("Respuesta", "Respuesta",1000 ,false));
        formFrame.addLeftButton(getSystemImage("actions/add.png"), "Agregar", "Permite agregar respuesta").submit("onclick", getURL("encuestas/add/edit/delete/respuestas.html"), false).addParameter("BotonAdd", true);
        formFrame.add(form);
        this.form.add(formFrame);

        frame.add(this.form);

        String url;
        // The choice rests only on an IdPregunta parameter being present, whatever BotonAdd says,
        // unlike the load condition above.
        if (isValidParameter("IdPregunta")) {
            url = "update/respuesta.html";
        } else {
            url = "insert/respuesta.html";
        }
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion").submit("onclick", getURL("encuestas/" + url));

        // The page is shown inside a dialog; Cerrar hides it through the parent window's dialog
        // object without calling the server.
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Permite cerrar a la ventana principal").addEvent("onclick", "window.parent.dialog.hide()");

        super.add(frame);
    }

    /**
     * Prepares a value for a single-quoted SQL literal by doubling backslashes and then single
     * quotes, so D'Angelo becomes D''Angelo; null stays null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    private String queryV(){
    	StringBuilder sb = new StringBuilder();
    	sb.append("Select a.IdMarca, a.Nombre  From  ")
    	.append(getCorporateCatalogsSeminuevos())
    	.append(".Marcas a, sicopdb.DistribuidoresMarcas b ")
    	.append("Where a.IdMarca = b.IdMarca And b.IdDistribuidor = '")
    	.append(getSessionValue("IdBaseDeDatos"))
    	.append("' ");
    	return sb.toString();
    }
    
    private String queryT(){
    	StringBuilder sb = new StringBuilder();
    	sb.append("Select a.IdMarca, a.Nombre, i.IdProducto From ")
    	.append(getCorporateCatalogsSeminuevos())
    	.append(".Marcas a, ")
    	.append(!(getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos())
    	.append(".Productos b, ")
    	.append(getSessionValue("BaseDeDatos"))
    	.append(".inventario i ")
    	.append("Where a.Activo <> 0 And IdPais = 'MX' And i.IdProducto = b.IdProducto And a.IdMarca = b.IdMarca group by idMarca Order by Nombre");
    	return sb.toString();
    }
    
    /**
     * Read-only summary that echoes the Clave, Nombre, IdAuto, Filtros and Pregunta request
     * parameters as given, under the inherited transaction. Finalizar submits to the relative path
     * directly rather than through getURL like the other buttons.
     */
    public void initFormDatos() {
        initForm(transaction, "DatosAuto", "Datos Auto", false, false);

        this.addForm("FormDatosAuto");

        form.addRow();
        form.addCol();
        form.add(getViewer("Clave", "Clave", getParameter("Clave")));
        form.addRow();
        form.addCol();
        form.add(getViewer("Nombre", "Nombre", getParameter("Nombre")));
        form.addRow();
        form.addCol();
        form.add(getViewer("IdAuto", "Autos", getParameter("IdAuto")));
        form.addRow();
        form.addCol();
        form.add(getViewer("Filtros", "Filtros", getParameter("Filtros")));
        form.addRow();
        form.addCol();
        form.add(getViewer("Pregunta", "Preguntas", getParameter("Pregunta")));

        frame.add(form);

        frame.addButton(getSystemImage("actions/save.png"), "Finalizar", "Permite finalizar la acci\u00f3n").submit("onclick", "encuestas/index.html", false);

        super.add(frame);
    }

	/**
	 * Exposes the rating flag that was read when the page was built.
	 */
	public boolean isHabilitarEncuestaSatisfaccion() {
		return habilitarEncuestaSatisfaccion;
	}

	/** The brands of the used-cars catalog for the survey, optional: none means every brand. */
	protected InputSelect getInputSelectMarcaSeminuevosEncuestas(String idMarca) {
		return getInputSelectMarcaSeminuevosNew("IdMarca", "Marca", idMarca, "(Todas)", false);
	}
}
