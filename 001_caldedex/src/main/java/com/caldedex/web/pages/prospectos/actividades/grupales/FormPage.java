/*
 * Builds the confirmation form for creating group activities. It loads the prospect and follow-up
 * named by the request ids and forwards the navigation parameters. It adds the activity frame and
 * an observations field, then a confirm button. The confirm button posts to the group-activities
 * insert page and afterwards returns to the chosen URL.
 */
package com.caldedex.web.pages.prospectos.actividades.grupales;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents
{
    //application properties

    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Actividades Grupales";
    protected static final String appName = "ActividadesGrupales";
    protected static final String appURL = "prospectos/actividades/grupales/";
    protected static final String appListTitle = "Actividades Grupales";
    protected static final String appFocusControl = "Nombre";

    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    //添加页面组件

    public void initForm(CommonConstants.TransactionType transaction)
    {
        this.initForm(transaction, appName, appListTitle, false, false);
        Prospectos prospecto= new Prospectos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
        Seguimientos seguimiento= new Seguimientos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
        // Both ids are escaped before being placed inside quoted SQL literals.
        prospecto.search(" IdProspecto='"+escapeSqlLiteral(this.getParameter("IdProspecto"))+"' ");
        seguimiento.search(" IdSeguimiento='"+escapeSqlLiteral(this.getParameter("IdSeguimiento"))+"' ");
        
           
        // These request values are carried forward so the insert page receives the same ids and
        // return targets.
        this.addParameter("IdProspecto", getParameter("IdProspecto"));
        this.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        this.addParameter("UrlReturn", getParameter("UrlReturn"));
        this.addParameter("UrlReturnS", getParameter("UrlReturnS"));
        this.addParameter("openDesktopPage", getParameter("openDesktopPage"));
        this.form =
                this.addForm("ProspectosActividadesGrupalesForm");
        this.form.addRow();
        this.form.addCol("100%");
        // The activity frame receives the loaded prospect record.
        this.addFrameActividadesGrupales(prospecto);
        this.form.addRow();
        this.form.addCol("100%");
        this.form.add(this.getInputTextAreaObservaciones("Observaciones","Observaciones"));
        this.frame.add(this.form);
        // UrlReturnS takes priority over UrlReturn here. InsertPage checks them in the opposite
        // order.
        String urlReturn= "";
        if(this.isValidParameter("UrlReturnS"))
            urlReturn= this.getParameter("UrlReturnS");
        else
            urlReturn= this.getParameter("UrlReturn");
      
        // Because appURL already ends in a slash, the target is
        // prospectos/actividades/grupales//insert.html.
        this.initDefaultButtonsConfirm(appURL+"/insert.html",urlReturn,"Confirmar","ok","Permite generar acrividades grupales","Se van a crear actividades grupales ¿Esta seguro que desea confirmar?");
        super.add(this.frame);
    }

    /**
     * Returns null for null. Otherwise it doubles backslashes, then single quotes.
     */
    private static String escapeSqlLiteral(String value)
    {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
