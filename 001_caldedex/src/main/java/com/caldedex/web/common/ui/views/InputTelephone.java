/*
 * Builds an HTML table of telephone rows, one per addTelephone call, either as editable inputs or
 * as a read-only view depending on isEditable. The table is created once in the constructor, so
 * rows accumulate. Each row's index, the row count before it was added, suffixes its field names
 * and is sent as Index to the validate, delete, favourite and country handlers. Editable rows take
 * the number's maximum length from the country's LongitudTelefonos, read through a JNDI
 * datasource. Labels, images, URLs and flags are read while a row is built, so they must be set
 * before addTelephone.
 */
package com.caldedex.web.common.ui.views;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.SessionManager;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.commons.InputControl;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.database.sicopbdc.Paises;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

public class InputTelephone extends HTMLControl {

    /**
     * Created and attached once in the constructor; addTelephone, addEmptyRow and
     * getTelephoneCount all work on its rows.
     */
    private final HTMLTable container;
    private final boolean required;
    /**
     * Chooses editable inputs or read-only viewers for each row added later.
     */
    private boolean isEditable;
    /**
     * BDC mode changes the column widths and adds the quality select to editable rows.
     */
    private boolean isBDC;
    private String typeLabel = "Tipo";
    private String telephoneLabel = "Teléfono";
    private String onClickDeleteScript;
    private String onClickDeleteScriptFavourite;
    private String imageDelete;
    private String imageFavourite;
    private String imageUnFavourite;
    private String imageCall;
    private String URLValidate;
    /**
     * When set, editable rows get a country select, and changing it resubmits to
     * urlValidateLongitud.
     */
    private boolean moreCity;
    private String dealerDataBase;
    private String serverPool;
    private String idDistribuidor;
    private String IdPais;
    private String urlValidateLongitud;
    /**
     * Read in the constructor; it supplies IdPais when a row has no country argument.
     */
    protected SessionManager session;
    
    /**
     * Any value other than null, empty or "0" places hTMLImg in an extra column before the
     * favourite button of each editable row.
     */
    private String calidad = "";
    private HTMLImg hTMLImg = null;

    public String getCalidad() {
        return calidad;
    }

    public void setCalidad(String calidad) {
        this.calidad = calidad;
    }

    public HTMLImg gethTMLImg() {
        return hTMLImg;
    }

    public void sethTMLImg(HTMLImg hTMLImg) {
        this.hTMLImg = hTMLImg;
    }

    public String getUrlValidateLongitud() {
        return urlValidateLongitud;
    }

    public void setUrlValidateLongitud(String urlValidateLongitud) {
        this.urlValidateLongitud = urlValidateLongitud;
    }
   
    

    public String getImageCall() {
        return imageCall;
    }

    public void setImageCall(String imageCall) {
        this.imageCall = imageCall;
    }
    
    /**
     * Each constant holds a numeric code, and every label and layout choice below switches on that
     * code.
     */
    public enum TelephoneType {
        Movil(0),
        Casa(1),
        Oficina(2),
        WhatsApp(3);

        private final int type;

        private TelephoneType(int type) {
            this.type = type;
        }

        public String getLabel() {
            switch (this.type) {
                case 1:
                    return "Casa";
                case 2:
                    return "Oficina";
                case 3:
                    return "WhatsApp";
                default:
                    return "Móvil";
            }
        }

        /**
         * Movil and Casa return "&nbsp", which addTelephone reads as "no extension column";
         * Oficina and WhatsApp return "Ext".
         */
        public String getExtensionLabel() {
            switch (this.type) {
                case 0:
                case 1:
                    return "&nbsp";

                default:
                    return "Ext";
            }
        }

        /**
         * Only Casa hides the extension viewer.
         */
        public String getCSSDisplay() {
            switch (this.type) {
                case 1:
                    return "none";
                default:
                    return "inline";
            }
        }

        public int getType() {
            return this.type;
        }

        /**
         * This is an instance method, so it can be called on any constant: Oficina.getType(3)
         * returns WhatsApp, and an unknown code such as 7 returns Movil.
         */
        public TelephoneType getType(int type) {
            switch (type) {
                case 1:
                    return TelephoneType.Casa;
                case 2:
                    return TelephoneType.Oficina;
                case 3:
                    return TelephoneType.WhatsApp;
                default:
                    return TelephoneType.Movil;
            }
        }

        /**
         * Only Casa returns false.
         */
        public boolean useExtension() {
            switch (this.type) {

                case 1:
                    return false;
                default:
                    return true;
            }

        }
    };

    /**
     * The session comes from the attribute named getAppName() + ".session", which is
     * "CALDEDEX.session" here. Editable rows that get no country argument need this attribute to
     * be present.
     */
    public InputTelephone(String id, boolean required, HttpServletRequest request) {
        super(id, "control");
        this.session = (SessionManager) request.getSession().getAttribute(this.getAppName() + ".session");
        this.required = required;
        this.container = new HTMLTable(null, null, null, "width: 100%;");
        super.add(this.container);
    }

    protected String getAppName() {
        return "CALDEDEX";
    }

    /**
     * The short overloads turn the dialer off, set verify, favourite and quality to "0", and leave
     * country and reception number empty, so the country comes from the session.
     */
    public InputControl addTelephone(TelephoneType type) {
        return addTelephone(type, null, null, false, "", "0", "0", "0", "", "");
    }

    public InputControl addTelephone(TelephoneType type, String telephone, String extension) {
        return addTelephone(type, telephone, extension, false, "", "0", "0", "0", "", "");
    }

    public InputControl addTelephone(TelephoneType type, String telephone) {
        return addTelephone(type, telephone, null, false, "", "0", "0", "0", "", "");
    }

    public InputControl addTelephone(TelephoneType type, String telephone, String extension, String TelefonoRecepcion) {
        return addTelephone(type, telephone, extension, false, "", "0", "0", "0", "", TelefonoRecepcion);
    }

    /**
     * For editable rows idPais and TelefonoRecepcion must be non-null, because both are
     * dereferenced; a favourite of "1" selects imageFavourite. The method returns the control it
     * created last, which in both modes is the extension field or viewer, not the number field.
     */
    public InputControl addTelephone(TelephoneType type, String telephone, String extension, boolean isMarcador, String urlMarcador, String verify, String favourite, String telephoneCafilicado, String idPais, String TelefonoRecepcion) {
        // Index of the new row: with two rows already present it is 2, which gives names such as
        // <id>2 and <id>Extension2.
        int count = this.container.rowCount();

        this.container.addRow();
        // Every row's delete button has the same id, so the row is identified by the <id>Index
        // parameter added below.
        Button button = new Button("ButtonDelete", this.imageDelete, "Permite eliminar el telefono");
        Button buttonFavourite = new Button("ButtonFavourite" + count, null != favourite && "1".equals(favourite) ? this.imageFavourite : this.imageUnFavourite, "Permite poner como favorito el telefono");
        InputControl text;
        if (this.isEditable) {
            button.addParameter(this.id + "Index", count);
            button.submit("onclick", this.onClickDeleteScript, false);
            buttonFavourite.submit("onclick", this.onClickDeleteScriptFavourite, false).addParameter("IndexBoton", count);
            // The quality image column has the same id as the favourite column that follows it.
            if(null != this.getCalidad() && !"0".equals(this.getCalidad()) && !"".equals(this.getCalidad()))
                this.container.addCol(this.id + "buttonFavourite" + count, this.className, null, (this.isIsBDC() ? "width: 10%;" : "width: 5%;")).add(this.hTMLImg);
            this.container.addCol(this.id + "buttonFavourite" + count, this.className, null, (this.isIsBDC() ? "width: 10%;" : "width: 5%;")).add(buttonFavourite);
            // Looks up the country row only to read LongitudTelefonos, the maximum length of the
            // number input; the country argument takes precedence over the session's IdPais.
            Paises paises = new Paises(getDatasource("sicopbdc"),"sicopbdc");
            paises.addRow();
            paises.setValue("IdPais", !idPais.isEmpty() ? idPais : this.session.getString("IdPais"));
            paises.searchById();
            int longitudTelefonos = paises.getInt("LongitudTelefonos");
            if (this.isMoreCity()) {
                InputSelect pais = new InputSelect(this.id + "Pais" + count, "Pais", !idPais.isEmpty() ? idPais : this.session.getString("IdPais"));
                // Only countries linked to the distributor appear. On change the select posts the
                // index, number, label, validate URL and required flag, so the handler can rebuild
                // the number field for the new country's length.
                pais.addOptions(this.getServerPool(), "SELECT a.IdPais, UPPER (a.Nombre) as Nombre FROM sicopbdc.paises a, sicopbdc.distribuidorespaises b where a.IdPais=b.IdPais And b.IdDistribuidor='" + this.getIdDistribuidor() + "'", "(Seleccione)");
                pais.submit("onchange", this.getUrlValidateLongitud(), false);
                pais.addParameter("Index", count);
                pais.addParameter("telephone", telephone);
                pais.addParameter("telephoneLabel", this.telephoneLabel);
                pais.addParameter("URLValidate", this.URLValidate);
                pais.addParameter("required", this.required);
                this.container.addCol(null, this.className, null, this.isIsBDC() ? "width: 15%;" : "width: 25%;").add(pais);
            }

            // Lists all four types with the current code preselected; choosing a type is optional.
            InputSelect select = new InputSelect(this.id + "Type" + count, this.typeLabel, "" + type.getType());
            select.setRequired(false);
            for (TelephoneType t : TelephoneType.values()) {
                select.addOption(t.getType(), t.getLabel());
            }
            this.container.addCol(null, this.className, null, this.isIsBDC() ? "width: 15%;" : "width: 25%;").add(select);

            text = new InputText(this.id + count, this.telephoneLabel, longitudTelefonos, telephone, CommonConstants.InputCaptureType.Integer);
            // A telephone equal to ten X's is shown disabled, and its row gets neither the delete
            // button nor the dialer.
            if ("XXXXXXXXXX".equals(telephone))
            {
                text.addAttribute("disabled", "disabled");
            }
            text.setRequired(this.required);
            // Leaving the field posts to URLValidate with the row index and validacion=telefono.
            text.submit("onblur", this.URLValidate, false);
            text.addParameter("Index", count);
            text.addParameter("validacion", "telefono");

            // A reception number that is still non-empty after its spaces are removed overrides
            // the displayed value through the value attribute; a value of " " leaves the telephone
            // shown.
            if (!TelefonoRecepcion.replaceAll(" ", "").equals("")) {
                text.addAttribute("value", TelefonoRecepcion);
            }
            
            // Hidden fields send verify and favourite back with the form; they are escaped because
            // they sit inside single-quoted attributes.
            this.container.addCol(null, this.className, null, "width: 0%;").add(new HTMLInput("verify" + count, null, "type='hidden' value='" + escapeAttribute(verify) + "'"));
            this.container.addCol(null, this.className, null, "width: 0%;").add(new HTMLInput("Favourite" + count, null, "type='hidden' value='" + escapeAttribute(favourite) + "'"));

            this.container.addCol("ContinerPhone" + count, this.className, null, (this.isIsBDC() ? "width: 50%;" : "width: 65%;")).add(text);
            
            // The extension is limited to 5 digits and takes its label from the type.
            text = new InputText(this.id + "Extension" + count, type.getExtensionLabel(), 5, extension, CommonConstants.InputCaptureType.Integer);
            text.setRequired(false);

            // The extension column is added only for Oficina and WhatsApp.
            if (!"&nbsp".equals(type.getExtensionLabel())) {
                this.container.addCol(this.id + "ExtensionContainer" + count, this.className, null, "width: 10%;").add(text);
            }
            InputSelect selectCalidad = new InputSelect(this.id + "TypeCalidad" + count, "Calidad", telephoneCafilicado);
            selectCalidad.setRequired(false);
            selectCalidad.addOption("0", "No Calificado");
            selectCalidad.addOption("1", "Correcto");
            selectCalidad.addOption("2", "Incorrecto");            
            // The quality select is built for every row but added only in BDC mode.
            if (this.isIsBDC()) {
                this.container.addCol(null, this.className, null, "width: 40%;").add(selectCalidad);
            }
            if (!"XXXXXXXXXX".equals(telephone)) {
                this.container.addCol(this.id + "button" + count, this.className, null, "width: 10%;").add(button);
            }
        }
        else
        {
            // Blank cells keep read-only rows aligned with the favourite, type and hidden columns
            // of editable rows.
            this.container.addCol(null, this.className, null, "width: 5%;");
            this.container.addCol(null, this.className, null, "width: 25%;");
            this.container.addCol(null, this.className, null, "width: 0%;");
            this.container.addCol(null, this.className, null, "width: 0%;");
            text = new Viewer(this.id + count, type.getLabel(), telephone);
            this.container.addCol(null, this.className, null, "width: 65%;").add(text);
            
            text = new Viewer(this.id + "Extension" + count, type.getExtensionLabel(), extension);
            // Hides the viewer for Casa, although the column below is added only for Oficina and
            // WhatsApp.
            text.addStyle("display", type.getCSSDisplay());
            
            if (!"&nbsp".equals(type.getExtensionLabel())) {
                this.container.addCol(this.id + "ExtensionContainer" + count, this.className, null, "width: 20%;").add(text);
            }
            this.container.addCol(this.id + "button" + count, this.className, null, "width: 10%;");
        }

        // Shown in either mode when isMarcador is set and the number is not ten X's. It posts
        // TipoTelefono=1 and a row-specific TipoTelefono<id><index> parameter to urlMarcador.
        if (!"XXXXXXXXXX".equals(telephone) && isMarcador) 
        {
            button = new Button("btnTelefono1", imageCall, "Permite eliminar el telefono");
            button.addContent("Marcar");
            button.addParameter("marcadoRapido", true);
            button.addParameter("TipoTelefono", 1);
            button.addParameter("TipoTelefono" + id + count, "1");
            button.submitDependency("onclick", urlMarcador);
            this.container.addCol(this.id + "button" + count, this.className, null, "width: 10%;").add(button);
        }

        return text;
    }

    /**
     * Replaces quotes and angle brackets so the value can sit inside an attribute, for example
     * O'Neil becomes O&#39;Neil; String.valueOf turns null into "null".
     */
    private static String escapeAttribute(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '\'': sb.append("&#39;"); break;
                case '"': sb.append("&quot;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Resolves the "java:/jdbc/" context first and then poolName inside it. A NamingException is
     * logged at SEVERE and the method returns null.
     */
    public DataSource getDatasource(String poolName) {
        DataSource datasource = null;
        try { 
          Context jdbc = (Context) new InitialContext().lookup("java:/jdbc/"); 
          datasource =  (DataSource) jdbc.lookup(poolName); 
        } catch (NamingException ex) 
        {
            Logger.getLogger(InputTelephone.class.getName()).log(Level.SEVERE, null, ex);
        }
        return datasource;
    }

    /** An empty row for a column without telephone, so that each row keeps the number of its column. */
    public void addEmptyRow() {
        this.container.addRow();
    }

    /**
     * Counts every row, including those added by addEmptyRow.
     */
    public int getTelephoneCount() {
        return this.container.rowCount();
    }

    /**
     * Labels are read as each row is built, so they affect only rows added after this call.
     */
    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public void setTelephoneLabel(String telephoneLabel) {
        this.telephoneLabel = telephoneLabel;
    }

    /**
     * Script posted by the delete button of editable rows.
     */
    public void setOnClickDeleteScript(String onClickDeleteScript) {
        this.onClickDeleteScript = onClickDeleteScript;
    }

    public String getImageDelete() {
        return imageDelete;
    }

    public void setImageDelete(String imageDelete) {
        this.imageDelete = imageDelete;
    }

    public String getURLValidate() {
        return URLValidate;
    }

    /**
     * URL posted when a number field loses focus.
     */
    public void setURLValidate(String URLValidate) {
        this.URLValidate = URLValidate;
    }

    public boolean isIsEditable() {
        return isEditable;
    }

    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public String getOnClickDeleteScriptFavourite() {
        return onClickDeleteScriptFavourite;
    }

    public void setOnClickDeleteScriptFavourite(String onClickDeleteScriptFavourite) {
        this.onClickDeleteScriptFavourite = onClickDeleteScriptFavourite;
    }

    public String getImageFavourite() {
        return imageFavourite;
    }

    public void setImageFavourite(String imageFavourite) {
        this.imageFavourite = imageFavourite;
    }

    public String getImageUnFavourite() {
        return imageUnFavourite;
    }

    public void setImageUnFavourite(String imageUnFavourite) {
        this.imageUnFavourite = imageUnFavourite;
    }

    public boolean isIsBDC() {
        return isBDC;
    }

    public void setIsBDC(boolean isBDC) {
        this.isBDC = isBDC;
    }

    public boolean isMoreCity() {
        return moreCity;
    }

    public void setMoreCity(boolean moreCity) {
        this.moreCity = moreCity;
    }

    public String getDealerDataBase() {
        return dealerDataBase;
    }

    public void setDealerDataBase(String dealerDataBase) {
        this.dealerDataBase = dealerDataBase;
    }

    public String getServerPool() {
        return this.serverPool;
    }

    public void setServerPool(String serverPool) {
        this.serverPool = serverPool;
    }

    public String getIdDistribuidor() {
        return this.idDistribuidor;
    }

    public void setIdDistribuidor(String idDistribuidor) {
        this.idDistribuidor = idDistribuidor;
    }

    public String getIdPais() {
        return IdPais;
    }

    public void setIdPais(String IdPais) {
        this.IdPais = IdPais;
    }
    
    

}
