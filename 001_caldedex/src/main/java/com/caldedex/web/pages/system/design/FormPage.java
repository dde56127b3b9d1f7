package com.caldedex.web.pages.system.design;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.components.Tree;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Sistemas;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.common.interfaces.CALDEDEXTreePageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina de formulario base para la edición de los datos generales de un sistema
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface, CALDEDEXTreePageInterface {
    protected static final String appImage = "actions/system.png";
    protected static final String appTitle = "Sistemas";
    protected static final String appName = "Sistemas";
    protected static final String appURL = "system/design/";
    protected static final String appListTitle = "Listado de Sistemas";
    protected static final String appFocusControl = "Titulo";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appName, appFocusControl);
    }

    /**
     * Permite obtener los datos de un sistema
     *
     * @param filter Indica si se debe filtrar por el ID del sistema
     * @return Instrucción SQL para obtener los datos del sistema
     */
    @Override
    public String getSummarySentence(boolean filter) {
        String Sentence;

        Sentence = "Select ";
        Sentence += "  a.IdSistema, a.Nombre, a.Descripcion,  ";
        Sentence += "  Case When a.Activo = 0 Then 'No' Else 'Si' End As Activo ";
        Sentence += "From ";
        Sentence += "  " + getBDCDatabaseName() + ".Sistemas a ";

        if (filter && isValidParameter("IdSistema")) {
            Sentence += "Where ";
            // Se escapan las comillas y diagonales del parametro antes de incluirlo en la sentencia
            Sentence += "  a.IdSistema = '" + String.valueOf(getParameter("IdSistema")).replace("\\", "\\\\").replace("'", "''") + "' ";
        }

        Sentence += "Order By ";
        Sentence += "  a.Nombre";

        return (Sentence);
    }

    /**
     * Permite inicializar los componentes del formulario del sistema
     *
     * @param Transaction Tipo de transacción que se realizara
     */
    @Override
    public void initForm(CommonConstants.TransactionType Transaction) {
        Sistemas System = new Sistemas(getDatasource(getBDCPoolName()), getBDCDatabaseName());

        switch (Transaction) {
            case Delete:
            case Update:
                initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{System});

                break;
        }

        initTree();
    }

    /**
     * Permite inicializar la rejilla con los registros de los sistemas
     *
     * @return Objeto con la rejilla inicializada
     */
    @Override
    public Grid initGrid() {
        Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.EditOnly);

        grid.addColumn("IdSistema", "Clave", 80);
        grid.addColumn("Nombre", "Sistema", 320);
        grid.addColumn("Activo", "Activo", 120);

        grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));

        return (grid);
    }

    /**
     * Permite inicializar el resumen con los datos del registro del sistema
     */
    @Override
    public void initSummary() {
        SummaryView summary = null;

        try {
            ConnectionManager connectionManager = getConnectionManager(getBDCReadOnlyPoolName());

            try {
                if (connectionManager.executeQuery(getSummarySentence(true)) && connectionManager.next()) {
                    summary = new SummaryView("SummaryView", "Sistema: " + connectionManager.getString("Nombre"));
                    summary.addComment("Descripción", connectionManager.getString("Descripcion"));
                    summary.addPropertyValue("Activo:", connectionManager.getString("Activo"));
                } else
                    summary = new SummaryView("SummaryView", "Sistemas: No existe un registro asociado.");
            }
            catch (Exception error) {
                registerError("SummaryPage", error);
            }

            connectionManager.close();
        }
        catch (Exception error) {
            registerError("SummaryPage", error);
        }

        setElement(summary);
    }

    /**
     * Permite agregar a la estructura del árbol los registros de los Sistemas
     *
     * @param tree Objeto con el árbol como referencia
     * @param appURL Ruta de la aplicación de Sistemas
     * @param addURL Ruta de la aplicación para agregar los objetos al panel
     * @param idSistema ID del sistema
     */
    private void addSistemas(Tree tree, String appURL, String addURL, String idSistema) {
        try {
            ConnectionManager connectionManager;
            String Sentence;

            connectionManager = getConnectionManager(getBDCReadOnlyPoolName());

            try {
                // Se escapan las comillas y diagonales del parametro antes de incluirlo en la sentencia
                Sentence = "Select a.IdSistema, a.Nombre, a.Descripcion From " + getBDCDatabaseName() + ".Sistemas a Where a.IdSistema = '" + String.valueOf(idSistema).replace("\\", "\\\\").replace("'", "''") + "'";

                if (connectionManager.executeQuery(Sentence)) {
                    while (connectionManager.next()) {
                        // Agrega el sistema al árbol
                        tree.addItem(connectionManager.getString(1), getSystemImage("actions/system.png"), connectionManager.getString(2), connectionManager.getString(3), true);
                        tree.addParameter("IdSistema", idSistema);
                        tree.addAction(getSystemImage("actions/edit.png"), "Editar", "Permite editar los datos del sistema", getURL(appURL + "edit.html"));
                        tree.addAction(getSystemImage("actions/delete.png"), "Eliminar", "Permite marcar como inactivo el sistema", getURL(appURL + "delete.html"));
                        tree.setInformationURL(getURL(appURL + "summary.html"));
                        // Agrega el menu para los Módulos del sistema al árbol
                        tree.addItem(idSistema + "MDLS", getSystemImage("actions/module.png"), "Módulos", "Contiene los módulos disponibles en el sistema", true, idSistema);
                        tree.addAction(getSystemImage("actions/add.png"), "Agregar", "Permite agregar un nuevo módulo", getURL(addURL + "add.html"));
                        // Agrega los Módulos del sistema al árbol
                        addModulos(tree, addURL, "catalogs/aplicaciones/", idSistema, idSistema + "MDLS");
                    }
                }

            }
            catch(Exception error) {
                registerError("addSistemas.ConnectionManager", error);
            }

            connectionManager.close();
        }
        catch(Exception error) {
            registerError("addSistemas", error);
        }
    }

    /**
     * Permite agregar a la estructura del árbol los registros de los Modulos
     *
     * @param tree Objeto con el árbol como referencia
     * @param appURL Ruta de la aplicación de los Módulos
     * @param addURL Ruta de la aplicación para agregar los objetos al módulo
     * @param idSistema ID del sistema
     * @param parentId ID del nodo padre del árbol donde se agregan los módulos
     */
    private void addModulos(Tree tree, String appURL, String addURL, String idSistema, String parentId) {
        String Sentence;

        Sentence = "Select a.IdModulo, a.Nombre, a.Descripcion From " + getBDCDatabaseName() + ".Modulos a Where a.IdSistema = '" + String.valueOf(idSistema).replace("\\", "\\\\").replace("'", "''") + "' Order By a.Nombre";

        try {
            ConnectionManager connectionManager;
            String idModulo;

            connectionManager = getConnectionManager(getBDCReadOnlyPoolName());

            try {
                if (connectionManager.executeQuery(Sentence)) {
                    while (connectionManager.next()) {
                        // Agrega el Modulo al árbol
                        idModulo = connectionManager.getString(1);
                        tree.addItem(idModulo, getSystemImage("actions/app.png"), connectionManager.getString(2), connectionManager.getString(3), parentId);
                        tree.addParameter("IdModulo", idModulo);
                        tree.addAction(getSystemImage("actions/edit.png"), "Editar", "Permite editar el registro", getURL(appURL + "edit.html"));
                        tree.addAction(getSystemImage("actions/delete.png"), "Eliminar", "Permite eliminar el registro", getURL(appURL + "delete.html"));
                        tree.setInformationURL(getURL(appURL + "summary.html"));
                        // Agrega el menu para las Aplicaciones del modulo del árbol
                        tree.addItem(idModulo + "APLS", getSystemImage("actions/app.png"), "Aplicaciones", "Contiene las aplicaciones asociadas al módulo", true, idModulo);
                        tree.addAction(getSystemImage("actions/add.png"), "Agregar", "Permite agregar una aplicación", getURL(addURL + "add.html"));
                        // Agrega las aplicaciones del módulo al árbol
                        addAplicaciones(tree, addURL, "catalogs/accionables/", idModulo, idModulo + "APLS");
                    }
                }
            }
            catch(Exception error) {
                registerError("initTree.ConnectionManager", error);
            }

            connectionManager.close();

        }
        catch(Exception error) {
            registerError("initTree", error);
        }
    }

    /**
     * Permite agregar a la estructura del árbol los registros de las Aplicaciones
     *
     * @param tree Objeto con el árbol como referencia
     * @param appURL Ruta de la aplicación de las Aplicaciones
     * @param addURL Ruta de la aplicación para agregar los objetos a la aplicación
     * @param idModulo ID del módulo
     * @param parentId ID del nodo del árbol correspondiente al módulo
     */
    private void addAplicaciones(Tree tree, String appURL, String addURL, String idModulo, String parentId) {
        String Sentence;

        Sentence = "Select a.IdAplicacion, a.Titulo, a.Descripcion From " + getBDCDatabaseName() + ".Aplicaciones a Where a.IdModulo = '" + idModulo + "' Order By a.Titulo";

        try {
            ConnectionManager connectionManager;
            String idAplicacion;

            connectionManager = getConnectionManager(getBDCReadOnlyPoolName());

            try {
                if (connectionManager.executeQuery(Sentence)) {
                    while (connectionManager.next()) {
                        // Agrega la aplicación al árbol
                        idAplicacion = connectionManager.getString(1);
                        tree.addItem(idAplicacion, getSystemImage("actions/module.png"), connectionManager.getString(2), connectionManager.getString(3), parentId);
                        tree.addParameter("IdAplicacion", idAplicacion);
                        tree.addAction(getSystemImage("actions/edit.png"), "Editar", "Permite editar el registro", getURL(appURL + "edit.html"));
                        tree.addAction(getSystemImage("actions/delete.png"), "Eliminar", "Permite eliminar el registro", getURL(appURL + "delete.html"));
                        tree.setInformationURL(getURL(appURL + "summary.html"));
                        // Agrega el menu para los accionables del árbol
                        tree.addItem(idAplicacion + "ACNS", getSystemImage("actions/app.png"), "Accionables", "Contiene las aplicaciones asociadas a la aplicación", true, idAplicacion);
                        tree.addAction(getSystemImage("actions/add.png"), "Agregar", "Permite agregar un accionable", getURL(addURL + "add.html"));
                        // Agrega los accionables al árbol
                        addAccionables(tree, addURL, null, idAplicacion, idAplicacion + "ACNS");
                        // Agrega el menu para las preguntas frecuentes al árbol
                        tree.addItem(idAplicacion + "PRGS", getSystemImage("actions/help.png"), "Preguntas Frecuentes", "Contiene las preguntas frecuentes asociadas a la aplicación", true, idAplicacion);
                        tree.addAction(getSystemImage("actions/add.png"), "Agregar", "Permite agregar una pregunta", getURL("catalogs/preguntasfrecuentes/add.html"));
                        // Agrega las preguntas frecuentes al árbol
                        addPreguntasFrecuentes(tree, "catalogs/preguntasfrecuentes/", null, idAplicacion, idAplicacion + "PRGS");
                    }
                }
            }
            catch(Exception error) {
                registerError("initTree.ConnectionManager", error);
            }

            connectionManager.close();

        }
        catch(Exception error) {
            registerError("initTree", error);
        }
    }

    /**
     * Permite agregar a la estructura del árbol los registros de los Accionables
     *
     * @param tree Objeto con el árbol como referencia
     * @param appURL Ruta de la aplicación de los Accionables
     * @param addURL Ruta de la aplicación para agregar los objetos al accionable
     * @param idAplicacion ID de la aplicación
     * @param parentId ID del nodo del árbol correspondiente a la aplicación
     */
    private void addAccionables(Tree tree, String appURL, String addURL, String idAplicacion, String parentId) {
        String Sentence;

        Sentence = "Select a.IdAccionable, a.Titulo, a.Descripcion From " + getBDCDatabaseName() + ".accionables a Where a.IdAplicacion = '" + idAplicacion + "' Order By a.Titulo";
        try {
            ConnectionManager connectionManager;
            String IdAccionable;

            connectionManager = getConnectionManager(getBDCReadOnlyPoolName());

            try {
                if (connectionManager.executeQuery(Sentence)) {
                    while (connectionManager.next()) {
                        IdAccionable = connectionManager.getString(1);
                        tree.addItem(IdAccionable, getSystemImage("actions/module.png"), connectionManager.getString(2), connectionManager.getString(3), parentId);
                        tree.addParameter("IdAccionable", IdAccionable);
                        tree.addAction(getSystemImage("actions/edit.png"), "Editar", "Permite editar el registro", getURL(appURL + "edit.html"));
                        tree.addAction(getSystemImage("actions/delete.png"), "Eliminar", "Permite eliminar el registro", getURL(appURL + "delete.html"));
                        tree.setInformationURL(getURL(appURL + "summary.html"));
                    }
                }
            }
            catch(Exception error) {
                registerError("initTree.ConnectionManager", error);
            }

            connectionManager.close();
        }
        catch(Exception error) {
            registerError("initTree", error);
        }
    }

    /**
     * Permite agregar a la estructura del árbol los registros de las Preguntas Frecuentes
     *
     * @param tree Objeto con el árbol como referencia
     * @param appURL Ruta de la aplicación de las Preguntas Frecuentes
     * @param addURL Ruta de la aplicación para agregar los objetos a la pregunta
     * @param idAplicacion ID de la aplicación
     * @param parentId ID del nodo del árbol correspondiente a la aplicación
     */
    private void addPreguntasFrecuentes(Tree tree, String appURL, String addURL, String idAplicacion, String parentId) {
        String Sentence;

        Sentence = "Select a.IdPreguntaFrecuente, a.Pregunta, a.Respuesta From " + getBDCDatabaseName() + ".preguntasfrecuentes a Where a.IdAplicacion = '" + idAplicacion + "' Order By a.Pregunta";

        try {
            ConnectionManager connectionManager;
            String idPreguntaFrecuente;

            connectionManager = getConnectionManager(getBDCReadOnlyPoolName());

            try {
                if (connectionManager.executeQuery(Sentence)) {
                    while (connectionManager.next()) {
                        idPreguntaFrecuente = connectionManager.getString(1);
                        tree.addItem(idPreguntaFrecuente, getSystemImage("actions/help.png"), connectionManager.getString(2), connectionManager.getString(3), parentId);
                        tree.addParameter("IdPreguntaFrecuente", idPreguntaFrecuente);
                        tree.addAction(getSystemImage("actions/edit.png"), "Editar", "Permite editar el registro", getURL(appURL + "edit.html"));
                        tree.addAction(getSystemImage("actions/delete.png"), "Eliminar", "Permite eliminar el registro", getURL(appURL + "delete.html"));
                        tree.setInformationURL(getURL(appURL + "summary.html"));
                    }
                }
            }
            catch(Exception error) {
                registerError("initTree.ConnectionManager", error);
            }

            connectionManager.close();

        }
        catch(Exception error) {
            registerError("initTree", error);
        }
    }

    /**
     * Permite inicializar el panel con la estructura del árbol
     */
    @Override
    public void initTree() {
        Tree tree = getTree(appName, appURL + "index.html");
        String idSistema;

        addLink(getStyle("grid.css"));
        idSistema = getParameter("IdSistema");

        addSistemas(tree, "catalogs/sistemas/", "catalogs/modulos/", idSistema);
    }
}
