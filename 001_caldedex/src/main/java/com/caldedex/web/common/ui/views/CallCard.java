package com.caldedex.web.common.ui.views;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLAnchor;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.form.Button;

/**
 * La clase especializada para ejecutar llamadas telefónicas desde el sistema
 */
public class CallCard extends CardItem {

    /**
     * la varible tabla donde se van acumular los números de telefonos
     */
    protected HTMLTable telephones;
    /**
     * La variable de tabla en donde se agregan las opciones
     */
    protected HTMLTable actions;
    /**
     * Las notas que se muestran como título de cada teléfono
     */
    private String telephoneNotes;
    /**
     * La variable que sirve para el contador
     */
    private int count;
    /**
     * Indica si la tarjeta se despliega en formato móvil
     */
    private final boolean isMobile;

    /**
     * Método para Contruir el objeto del tipo CallCard
     *
     * @param id El ID con el que se contruye al objeto
     * @param image La imagen que se encuentra asociada al objeto
     * @param title El titulo de la tarea
     * @param titleComplement El texto complementario
     * @param description La descripcion del objeto
     */
    public CallCard(String id, String image, String title, String titleComplement, String description) {
        this(id, image, title, titleComplement, description, null, false);
    }

    /**
     * Método para Contruir el objeto del tipo CallCard
     *
     * @param id El ID con el que se contruye al objeto
     * @param image La imagen que se encuentra asociada al objeto
     * @param title El titulo de la tarea
     * @param titleComplement  El texto complementario
     * @param element  El elemento a agregar al objeto
     */
    public CallCard(String id, String image, String title, String titleComplement, HTMLElement element) {
        this(id, image, title, titleComplement, element.getContent(), null, false);
    }

    /**
     * Método para Contruir el objeto del tipo CallCard
     *
     * @param id El ID con el que se contruye al objeto
     * @param image La imagen que se encuentra asociada al objeto
     * @param title El titulo de la tarea
     * @param titleComplement El texto complementario
     * @param description  La descripcion del objeto
     * @param telephoneNotes Las Notas del telefono
     */
    public CallCard(String id, String image, String title, String titleComplement, String description, String telephoneNotes) {
        this(id, image, title, titleComplement, description, telephoneNotes, false);
    }

    /**
     * Método para Contruir el objeto del tipo CallCard
     *
     * @param id El ID con el que se contruye al objeto
     * @param image La imagen que se encuentra asociada al objeto
     * @param title El titulo de la tarea
     * @param titleComplement  El texto complementario
     * @param description La descripcion del objeto
     * @param telephoneNotes Las Notas del telefono
     * @param isMobile Indica si la tarjeta se despliega en formato móvil
     */
    public CallCard(String id, String image, String title, String titleComplement, String description, String telephoneNotes, boolean isMobile) {
        super(id, CommonConstants.CardType.None, image, new HTMLImg(id + "StateImage", "cardimage"), title, titleComplement, description);
        int span = table.columnCount();
        this.isMobile = isMobile;
        setType(CommonConstants.JavaScriptType.ScriptObject);
        this.telephoneNotes = telephoneNotes;

        if (isMobile) {
            table.addRow();
        }

        table.addCol(null, className + "telephones", (isMobile ? "colspan='" + span + "'" : null));
        table.add(new HTMLInput(id + "Telephone", null, "type='hidden'"));

        telephones = new HTMLTable(null, className + "telephones", "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");
        table.add(telephones);

        if (isMobile) {
            table.addRow();
        }

        actions = new HTMLTable(null, className + "actions", "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");
        table.addCol(null, className + "actions", (isMobile ? "colspan='" + span + "'" : null)).add(actions);

        addVariable("cn");
        addVariable("img");
        addVariable("cdTt");
        addVariable("cdCm");
        addVariable("cdDs");
        addVariable("img");
        addVariable("tpCl");
        addVariable("callURL");
        addVariable("request");
        addAfterCreation("cn = document.getElementById('" + id + "');");
        addAfterCreation("tpCl = document.getElementById('" + id + "Telephone');");
        addAfterCreation("img = document.getElementById('" + id + "StateImage');");
        addAfterCreation("cdTt = document.getElementById('" + id + "Title');");
        addAfterCreation("cdTt.setAttribute('CallTitle', '" + escapeQuotes(title) + "');");
        addAfterCreation("cdCm = document.getElementById('" + id + "TitleComplement');");
        addAfterCreation("if(cdCm) {");
        addAfterCreation("cdCm.setAttribute('CallTitleComplement', '" + escapeQuotes(titleComplement) + "');");
        addAfterCreation("}");
        addAfterCreation("cdDs = document.getElementById('" + id + "Description');");
        addAfterCreation("cdDs.setAttribute('CallDescription', '" + escapeQuotes(description) + "');");
        
        addAfterCreation("");
        openFunction("callToURL", "URL");
        addFunction("callURL = URL;");
        addFunction("img.src = top.spinnerImage;");
        addFunction("if(cdCm) {");
        addFunction("cdCm.innerHTML = cdCm.getAttribute('CallTitleComplement') + tpCl.value;");
        addFunction("}");
        addFunction("cdDs.innerHTML = cdDs.getAttribute('CallDescription');");
        addFunction("request = top.createRequest(window, cn, false);");
        addFunction("request.submit(callURL);");
        closeFunction();
        openMethod("processCallResponse", "response");
        addMethod("if(window.DOMParser) {");
        addMethod("var parser = new DOMParser();");
        addMethod("var xmlDoc = parser.parseFromString(response,'text/xml');");
        addMethod("var resultado = top.getNode(xmlDoc, 'resultado');");
        addMethod("if(top.getNodeNumber(resultado, 'error')==0) {");
        addMethod("img.src = top.okImage;");
        addMethod("} else {");
        addMethod("img.src = top.errorImage;");
        addMethod("}");
        addMethod("cdDs.innerHTML = top.getNodeValue(resultado, 'descripcion');");
        addMethod("} else {");
        addMethod("");
        addMethod("}");
        closeMethod();
        openMethod("call", "telephone");
        addMethod("if(telephone) {");
        addMethod("tpCl.value = telephone;");
        addMethod("}");
        addMethod("callToURL(callURL);");
        closeMethod();
        openMethod("retry");
        addMethod("callToURL(callURL);");
        closeMethod();
        openMethod("setTelephoneToCall", "telephone");
        addMethod("tpCl.value = telephone;");
        closeMethod();
        openMethod("setCallURL", "URL");
        addMethod("callURL = URL;");
        closeMethod();
        addAfterInitialization("window." + id + " = new " + id + "Object();");
    }

    /**
     * Reemplaza las comillas simples por dobles y escapa el texto para poder usarlo dentro de una cadena de JavaScript
     * @param value El texto a escapar
     * @return El texto escapado
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : escapeScript(value.replace("'", "\""));
    }

    /**
     * Escapa el texto para poder usarlo dentro de una cadena de JavaScript delimitada por comillas
     * @param value El texto a escapar
     * @return El texto escapado
     */
    private static String escapeScript(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '<':
                case '>':
                case '&':
                case 0x2028:
                case 0x2029:
                    sb.append(String.format("\\u%04x", (int) c));
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Escapa el texto para poder usarlo como contenido o valor de atributo HTML
     * @param value El texto a escapar
     * @return El texto escapado
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * El método para agregar telefono
     * @param type El tipo de teléfono
     * @param telephone El telefono a llamar
     */
    public void addTelephone(String type, String telephone) {
        telephones.addRow();
        telephones.addCol(null, className + "telephonetype", "nowrap='true'", null, null, type);
        telephones.addCol(null, className + "telephone").add(new HTMLAnchor(null, className + "telephone", "href='javascript:void' title='" + escapeHtml(telephoneNotes) + "'", null, "onclick='window." + id + ".call(this.textContent);'", escapeHtml(telephone)));
    }

    /**
     * Método para agregar una acción en la tarea
     * @param image La imagen que identifica la acción a ejecutar
     * @param label El texto identificado la acción
     * @param tooltip El texto con la descripcion de la acción
     * @return El botón agregado
     */
    public Button addAction(String image, String label, String tooltip) {
        Button button = new Button(id + "Action" + count, image, label, tooltip);

        if (!isMobile) {
            actions.addRow();
        }

        actions.addCol(null, className + "action").add(button);
        count++;
        return button;
    }

    /**
     * Método para ejecutar la llamada al inicializar
     */
    public void call() {
        addAfterInitialization("window." + id + ".call();");
    }

    /**
     * El método para ejecutar la llamada al telefono indicado al inicializar
     * @param telephone El telefono a llamar
     */
    public void call(String telephone) {
        addAfterInitialization("window." + id + ".call('" + escapeScript(telephone) + "');");
    }

    /**
     * El método para establecer cual es la asignación de la URL para la llamada
     * @param URL La URL donde se debe ejecutar la llamada
     */
    public void setCallURL(String URL) {
        addAfterInitialization("window." + id + ".setCallURL('" + escapeScript(URL) + "');");
    }

    /**
     * Método para Establecer el teléfono a marcar de manera automática
     * @param telephone El telefono a llamar
     */
    public void setTelephoneToCall(String telephone) {
        addAfterInitialization("window." + id + ".setTelephoneToCall('" + escapeScript(telephone) + "');");
    }
}
