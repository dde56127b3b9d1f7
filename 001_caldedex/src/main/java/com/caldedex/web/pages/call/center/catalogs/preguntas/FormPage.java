/*
 * Builds the question form that the add and edit pages share. initForm looks up the question named
 * by the request's IdPregunta. It then lays out the title, a set of yes/no flags, a catalogue
 * selector, a variable list, the question text and a two-sided picker of fields to request, each
 * filled from the row it found. The transaction is stored through setTransaction and also decides
 * whether the save button posts to update.html or insert.html. The finished frame becomes the page
 * element.
 */
package com.caldedex.web.pages.call.center.catalogs.preguntas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage {

    /**
     * Builds the page from the request and response alone; unlike the four-argument constructor,
     * it adds no script reference.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
    }

    /**
     * Passes the image and title to the base page and adds a reference to the Variables.js script.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response, String image, String title) {
        super(request, response, image, title);
        addScriptReference(getScript("Variables.js"));
    }

    /**
     * Doubles backslashes and then single quotes so the request value stays inside the quoted
     * IdPregunta condition; for example a'b becomes a''b, and null is returned unchanged.
     */
    private static String escapeSqlLiteral(String value){
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    protected void initForm (CommonConstants.TransactionType transaction) {
        /* Buscar una pregunta por su Id(clave)*/
        setAplicacion("EncuestasPreguntas");
        // Runs while the application name is still EncuestasPreguntas; it changes to Preguntas
        // only after the lookup.
        setTransaction(transaction);
        EncuestasPreguntas preguntas = getEncuestasPreguntas();
        // Finds the question by the request's IdPregunta; when that parameter is absent, the
        // helper returns null and the condition compares against the text null.
        preguntas.search("IdPregunta = '" + escapeSqlLiteral(getParameter("IdPregunta")) + "'");
        /* Se configura el titulo e icono que se desplegaran */
        setAplicacion("Preguntas");
        initApplicationFrame("Información de la pregunta", false, false);
        // One variable serves every yes/no group: each new InputOptions is added to the form
        // before the next one replaces the reference.
        InputOptions options = null;
        addForm();
            form.addFrame("Datos principales de la pregunta");
            form.addRow();
            form.addCol("160px");
            form.add(new Viewer("IdPregunta", "Clave", preguntas.getValue("IdPregunta")));
            form.addCol();
            form.add(getInputText("Titulo", "Título", 50, preguntas));
            form.addRow();
            form.addCol("15%");
            // Each flag offers 1 for Si and 0 for No and is filled from the row's column of the
            // same name; only the No option gets the true argument.
            options = new InputOptions("PreguntaAbierta", "Respuesta abierta", preguntas.getValue("PreguntaAbierta"), 2);
               options.addOption("1", "Si");
               options.addOption("0", "No", true);
            form.add(options);
            form.addCol("15%");
            options = new InputOptions("PreguntaDatosPrincipales", "Pedir datos principales", preguntas.getValue("PreguntaDatosPrincipales"), 2);
                options.addOption("1", "Si");
                options.addOption("0", "No", true);
            form.add(options);
            form.addCol("15%");
            options = new InputOptions("PreguntaCatalogo", "Mostrar catálogo", preguntas.getValue("PreguntaCatalogo"), 2);
                options.addOption("1", "Si");
                options.addOption("0", "No", true);
            form.add(options);
            form.addCol("20%");
            // The catalogue list holds only CatalogosPreguntas rows with Activo = 1 from the
            // source pool, adds the label (Seleccionar), and starts on the row's IdCatalogo.
            InputSelect select = new InputSelect("IdCatalogo", "Catálogos", preguntas.getValue("IdCatalogo"), false);
                select.addOptions(getPoolNameSource(), "Select IdCatalogo, Nombre From " + getDataBaseNameSource() + ".CatalogosPreguntas Where Activo = 1", "(Seleccionar)");
            form.add(select);
            form.addCol("35%");
            form.addRow();
            form.addCol("15%");
            options = new InputOptions("PreguntaTelefono", "Solicitar teléfono", preguntas.getValue("PreguntaTelefono"), 2);
                options.addOption("1", "Si");
                options.addOption("0", "No", true);
            form.add(options);
            form.addCol("15%");
            options = new InputOptions("PreguntaCorreo", "Solicitar correo", preguntas.getValue("PreguntaCorreo"), 2);
                options.addOption("1", "Si");
                options.addOption("0", "No", true);
            form.add(options);
            form.addCol("15%");
            options = new InputOptions("PreguntaAutosInteres", "Solicitar autos de interes", preguntas.getValue("PreguntaAutosInteres"), 2);
                options.addOption("1", "Si");
                options.addOption("0", "No", true);
            form.add(options);
            form.addCol("50%");
            form.addRow();
            form.addCol("15%");
            options = new InputOptions("PreguntaContactos", "Solicitar contactos", preguntas.getValue("PreguntaContactos"), 2);
                options.addOption("1", "Si");
                options.addOption("0", "No", true);
            form.add(options);
            form.addCol("15%");
            options = new InputOptions("PreguntaEnvioEmail", "Envio de email", preguntas.getValue("PreguntaEnvioEmail"), 2);
                options.addOption("1", "Si");
                options.addOption("0", "No", true);
            form.add(options);
            form.addCol("15%");
            options = new InputOptions("PreguntaProgramarCita", "Programar cita", preguntas.getValue("PreguntaProgramarCita"), 2);
                options.addOption("1", "Si");
                options.addOption("0", "No", true);
            form.add(options);
            form.addCol("50%");
            options = new InputOptions("ConfirmaCita", "Confirmar Cita", preguntas.getValue("ConfirmaCita"), 2);
                    options.addOption("1", "Si");
                    options.addOption("0", "No", true);
            form.add(options);
            form.addCol("50%");
            // The Enviar SMS flag is drawn only when getParametroDeSistema for monitorBDC and
            // enviarSMS returns 1, ignoring case; otherwise that column stays empty.
            if(getParametroDeSistema("monitorBDC","enviarSMS").equalsIgnoreCase("1")){
                options = new InputOptions("EnviarSMS", "Enviar SMS", preguntas.getValue("EnviarSMS"), 2);
                    options.addOption("1", "Si");
                    options.addOption("0", "No", true);
                form.add(options);
            }
            form.addCol("50%");

        form.addRow("100%");
        form.addCol("20%");
            // getVariables fills the 20% column of this row, and the Pregunta text area gets its
            // own row after it.
            form.add(getVariables());
        form.addCol("80%");
        form.addRow();
        form.addCol();
            form.add(getInputTextArea("Pregunta", "Pregunta", 1000, preguntas));
        form.addFrame("Campos a solicitar");
        form.addRow();
        form.addCol();
        // The IdCampo picker fills its source and destiny sides from two sentences built for this
        // question's IdPregunta with the matching RelationSentenceType; InsertPage reads the
        // submitted IdCampo values through getRequestParameters to build the related campos rows.
        InputRelation relation = getInputRelation("IdCampo");
            relation.addSourceOptions(getPoolNameSource(), getEncuestasPreguntasCamposSentence(preguntas.getValue("IdPregunta"), CommonConstants.RelationSentenceType.Source));
            relation.addDestinyOptions(getPoolNameSource(), getEncuestasPreguntasCamposSentence(preguntas.getValue("IdPregunta"), CommonConstants.RelationSentenceType.Destiny));
        form.add(relation);
        //Boton Guardar
        frame.add(form);
        // Update posts the form to update.html; every other transaction, Insert included, posts to
        // insert.html. Both submit into the container named by the request's ResponseContainerId.
        switch(transaction) {
            case Update:
            frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro").submit("onclick", getURL("call/center/catalogs/preguntas/update.html"), true, getParameter("ResponseContainerId"));
                break;
            default:
            frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro").submit("onclick", getURL("call/center/catalogs/preguntas/insert.html"), true, getParameter("ResponseContainerId"));
                break;
        }
        // The frame, holding the form and its save button, becomes the page element.
        setElement(frame);
    }
}
