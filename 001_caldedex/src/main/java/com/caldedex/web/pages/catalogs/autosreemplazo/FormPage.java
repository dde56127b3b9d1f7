/*
 * Supplies the shared building blocks of the replacement-autos catalog: the listing SQL and grid,
 * the edit form, and a two-list relation control that splits autos into those not yet linked and
 * those already linked as replacements for one IdAuto. Subclasses call into it from their
 * constructors: the index builds the grid, the edit page builds the form, and the brand-filter and
 * relation pages re-render only the relation control into a container. SQL is assembled as strings
 * whose brand restriction depends on the session flags HabilitarMultimarca and
 * HabilitarSeminuevos. Request parameters placed inside quotes go through escapeSqlLiteral, and
 * the hidden IdAuto field goes through escapeHtmlAttribute.
 */
package com.caldedex.web.pages.catalogs.autosreemplazo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * AutosdeReemplazo Form Page Class
 * 
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    /**
     * Constant values
     */
    protected static final String appImage = "actions/app.png";
    protected static final String appTitle = "Catalogo de Autos de Reemplazo";
    protected static final String appName = "CatalogoAutosReemplazo";
    protected static final String appURL = "catalogs/autosreemplazo/";
    protected static final String appListTitle = "Listado de Autos de Reemplazo";
    /**
     * Handed to the base page constructor as the control that takes focus.
     */
    protected static final String appFocusControl = "Titulo";

    /**
     * Creates new FormPage Object.
     * 
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Get Summary Sentence Method.
     * 
     * @return String Object indicating the sql sentence.
     */
    public String getSummarySentence(boolean applyFilters) {
        // The query returns IdAuto, the brand name as Mark, the auto name, and Activo mapped from
        // '1' to 'Si' and from anything else to 'No', ordered by auto name.
        String sentence;

        sentence = "SELECT ";
        sentence += " a.IdAuto,m.Nombre as Mark, a.Nombre, CASE WHEN a.Activo = '1' THEN 'Si' ELSE 'No' END AS Activo ";
        sentence += "FROM ";
        sentence += "    " + getCorporateDatabase() + ".Autos a, ";
        sentence += "    " + getCorporateDatabase() + ".Marcas m ";
        if (getSessionBoolean("HabilitarMultimarca")
                || getSessionBoolean("HabilitarSeminuevos")) {
            sentence += ",  " + getCorporateDatabase() + ".DistribuidoresMarcas b ";
        }
        sentence += "WHERE ";
        sentence += "    a.IdMarca = m.IdMarca ";
        sentence += "    and m.idpais = 'MX' ";
        if (!(getSessionBoolean("HabilitarMultimarca")) && !(getSessionBoolean("HabilitarSeminuevos"))) {
            sentence += "   and  m.idmarca in ('" + getParametroDeSistema("Marca", "SemiNuevos") + "') ";
        } else {
          sentence += " and m.IdMarca = b.IdMarca And ";
          sentence += " b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' ";
        }
        // Estatus absent gives active autos only; "-1" adds no status filter; any other value is
        // compared to a.Activo, so Estatus=0 adds And a.Activo= '0'.
        if (isValidParameter("Estatus")) {
            if (!getParameter("Estatus").equalsIgnoreCase("-1")) {
                sentence += " And a.Activo= '" + escapeSqlLiteral(getParameter("Estatus")) + "' ";
            }
        } else {
            sentence += " And a.Activo= '1' ";
        }
        sentence += "ORDER BY a.Nombre";

        return sentence;
    }

    /**
     * Init Form Method.
     * 
     * @param transaction
     *            Object indicating the transaction type for this form.
     * @return void
     */
    public void initForm(CommonConstants.TransactionType transaction) {
        // The form has one row with two 50% columns: the relation frame goes in the first and the
        // hidden IdAuto in the second, so the submit carries IdAuto back to UpdatePage.
        initForm(transaction, appName, appTitle, false, false);

        addForm();

        this.form.addRow();
        this.form.addCol("50%");
        this.form.add(getAutoRelacionDataFrame(getParameter("IdAuto")));
        this.form.addCol("50%");

        // Escaping keeps a quote inside IdAuto from closing the value attribute early.
        this.form.add(new HTMLInput("IdAuto", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdAuto")) + "'"));

        initDefaultButtons(appURL);

        super.frame.add(form);
        super.add(frame);
    }

    /** Init Grid Method.
     * 
     * @return Grid Object indicating the generated grid.
     */
    public Grid initGrid() {
        Grid grid;
        InputSelect cboStatus;

        // The grid is created with no standard buttons, so the toolbar holds only the status combo
        // and the filter and edit buttons added below.
        grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None, false);

        grid.setRequired(false);

        /** Combo box for Status */
        cboStatus = new InputSelect("Estatus", "Estatus", getParameter("Estatus"), false);
        // "1" is preselected, matching the summary query's active-only default when Estatus is
        // absent.
        cboStatus.addOption("1", "Sólo Activo", true);
        cboStatus.addOption("0", "Sólo Inactivo");
        cboStatus.addOption("-1", "Mostrar Todos");
        grid.addToToolbar(cboStatus, "200");

        /** Button For filters */
        grid.addButton(getSystemImage("actions/filters.png"), "Permite filtrar los resultados")
                .submit("onclick", getURL(appURL + "ValidaBusqueda.html"));

        /** Button for edit */
        grid.addButton(getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado")
                .submit("onclick", getURL(appURL + "ValidaGrid.html?tipo=edit"));

        /** Columns */
        grid.addColumn("IdAuto", "Clave", 100);
        // The query always selects Mark, but the column appears only under the same flags that
        // join distributor brands.
        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
          grid.addColumn("Mark", "Marcas", 300);
        }
        grid.addColumn("Nombre", "Nombre", 320);
        grid.addColumn("Activo", "Activo", 80);

        // Uses the getServerSeminuevo connection, the same one ValidaBusquedaPage uses to check
        // for results.
        grid.loadData(getServerSeminuevo(), getSummarySentence(false));

        return grid;
    }

    public void initSummary() {
    }

    /**
     * Generates the frame with the replacement autos related to the given auto.
     * 
     * @param IdAuto
     *            the auto whose replacement autos are shown.
     * 
     * @return Frame Object indicating the generated frame
     */
    protected Frame getAutoRelacionDataFrame(String IdAuto) {

        // The frame holds an optional brand selector and the relation control inside
        // DivRelationAutos. Changing the brand submits to filtromarcas.html, and FiltroMarcasPage
        // then replaces only that div's content.
        Frame frameR;
        Layout layout;

        InputSelect selectMarca;
        HTMLDiv div;

        frameR = new Frame("MainDataFrame", "frame", "Auto Relacion");
        frameR.setScrollable(false);

        layout = new Layout("100%");

        if (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
          // Options are the brands of the session distributor, with the session IdMarca
          // preselected.
          selectMarca = getInputSelect("IdMarca", "Nombre", getSessionValue("IdMarca"), getServerPoolName(),
                  "Select a.IdMarca, d.Nombre from " + getCorporateDatabase() + ".distribuidoresmarcas a, "
                  + getCorporateDatabase() + ".marcas d where  a.IdMarca = d.IdMarca "
                  + "and a.idDistribuidor='" + getSessionValue("IdDistribuidor") + "'");
          selectMarca.submit("onchange", getURL(appURL + "filtromarcas.html"), false);
          layout.addRow();
          layout.addCol();
          layout.add(selectMarca);
        }

        div = new HTMLDiv("DivRelationAutos");

        // The control's field name ColumnsAutoRelacionQuery is the parameter UpdatePage reads.
        // Source options are autos not yet linked to IdAuto, and destiny options are the linked
        // ones.
        InputRelation relation = getInputRelation("ColumnsAutoRelacionQuery", "Auto Relacion", "Autos de Reemplazo");
        relation.addSourceOptions(getServerPoolName(), getSentenceAutoRelacion(IdAuto, false));
        relation.addDestinyOptions(getServerPoolName(), getSentenceAutoRelacion(IdAuto, true));

        layout.addRow();
        layout.addCol();
        div.add(relation);
        layout.add(div);

        frameR.add(layout);

        return (frameR);
    }

    /**
     * Returns only the relation control, without a frame or selector, because it is dropped into
     * the existing DivRelationAutos.
     */
    protected InputRelation getFiltroMarcasDataFrame(String IdAuto,String IdMarca) {

        InputRelation relation = getInputRelation("ColumnsAutoRelacionQuery", "Autos de Reemplazo", "Autos de Reemplazo");
        relation.addSourceOptions(getServerPoolName(), getSentenceFiltroMarca(IdAuto, IdMarca, false));
        relation.addDestinyOptions(getServerPoolName(), getSentenceFiltroMarca(IdAuto, IdMarca, true));

        return (relation);
    }

    /**
     * Backslashes are doubled before quotes are doubled, so O'Brien becomes O''Brien. Null comes
     * back as null, which in string concatenation becomes the text null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * & is replaced first so that the entities added afterwards are not escaped a second time; for
     * example a<b becomes a&lt;b.
     */
    private static String escapeHtmlAttribute(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * destiny=false uses Not In (candidate autos) and true uses In (current replacements). Without
     * either flag, both lists are limited to the session brand and to active autos; with a flag,
     * neither limit applies.
     */
    private String getSentenceAutoRelacion(String IdAuto, boolean destiny) {
        String operator;
        String marca = "";
        String estatus = "";

        operator = " Not In ";
        if (!(getSessionBoolean("HabilitarMultimarca"))
                && !(getSessionBoolean("HabilitarSeminuevos"))) {
            marca = " and idMarca ='" + getSessionValue("IdMarca") + "'";
            estatus = " And Activo= '1' ";
        }
        if (destiny) {
            operator = " In ";
        }

        return "Select  IdAuto, Nombre From " + getCorporateDatabase() + ".Autos "
                + "Where IdAuto " + operator + " (Select IdAutoReemplazo From " + getBrandDatabase()
                + ".autosdereemplazo Where IdAuto = '" + escapeSqlLiteral(IdAuto) + "')" + marca + estatus
                + " order by Nombre ASC";
    }


/**
 * Builds the same two lists as getSentenceAutoRelacion, but with a flag set and a non-null IdMarca
 * it restricts them to that brand. It adds no active-status filter and no ordering.
 */
private String getSentenceFiltroMarca(String IdAuto, String IdMarca, boolean destiny) {
	  String operator;
	  String marcaSession = "";
	  String marcaFilter = "";

      operator = " Not In ";
      if (!(getSessionBoolean("HabilitarMultimarca"))
              && !(getSessionBoolean("HabilitarSeminuevos"))) {
          // With both flags off, the IdMarca argument is ignored and the session brand applies
          // instead.
          marcaSession = " and idMarca ='" + getSessionValue("IdMarca") + "'";
      } else if (IdMarca != null) {
      	marcaFilter = " and idMarca ='" + escapeSqlLiteral(IdMarca) + "' ";
      }
      
      if (destiny) {
          operator = " In ";
      }

      return "Select  IdAuto, Nombre From " + getCorporateDatabase() + ".Autos "
              + "Where IdAuto " + operator + " (Select IdAutoReemplazo From " + getBrandDatabase()
              + ".autosdereemplazo Where IdAuto = '" + escapeSqlLiteral(IdAuto) + "')" + marcaSession +  " " + marcaFilter;

	
}
    
}
