/*
 * Builds the distributor catalog screens for the brand held in the session. One is a grid fed by
 * getSummarySentence; the other is an edit form filled from one distribuidores row, found by the
 * IdDistribuidor request parameter. Each subclass picks its screen in its constructor: IndexPage
 * builds the grid index and EditPage calls initForm in Update mode. The shared constants give
 * those subclasses and UpdatePage their title and base URL.
 */
package com.caldedex.web.pages.catalogs.corporativo.distribuidor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface{ 
    
    protected static final String appImage = "actions/app.png";
    protected static final String appTitle = "Lista de Distribuidores";
    protected static final String appName = "Lista de Distribuidores";
    protected static final String appURL = "catalogs/corporativo/distribuidor/";
    protected static final String appListTitle = "Lista de Distribuidores";
    protected static final String appFocusControl = "Titulo";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response,
                appImage, appTitle, appFocusControl);
    }
    
    /**
     * Reads the corporate database's distribuidores table, limited to the session's IdMarca; for
     * IdMarca 3 the text ends in WHERE IdMarca = '3'. The eight selected names are the keys
     * initGrid binds.
     */
    public String getSummarySentence(boolean applyFilters){
        String s = ""; 
        s += "SELECT ";
        s += "    IdDistribuidor, ";
        s += "    Nombre, ";
        s += "    Calle, ";
        s += "    Colonia, ";
        s += "    CodigoPostal, ";
        s += "    Delegacion, ";
        s += "    Longitud, ";
        s += "    Latitud ";
        s += "FROM ";
        s += "    "+getCorporateDatabase()+".distribuidores ";
        s += "WHERE ";
        s += "    IdMarca = '" + getSessionValue("IdMarca") + "'";
        return s;
    }

    public void initForm(CommonConstants.TransactionType transaction){
        String spoolName = getServerPoolName();
        // The record is searched before the form is built, because each getViewer and getInputText
        // call below takes it as its value source.
        Distribuidores distribuidores = new Distribuidores(getDatasource(spoolName), getCorporateDatabase());
        distribuidores.search("IdDistribuidor = '"+escapeSqlLiteral(getParameter("IdDistribuidor"))+"'");
        initForm(transaction, appTitle, appListTitle, false, false);
        addForm();
            
        form.addRow(); {
            form.addCol("50%");
            // Id and name use getViewer, not inputs. UpdatePage writes back only the six fields of
            // the next row.
            form.add(getViewer("IdDistribuidor","IdDistribuidor",distribuidores));
            
            form.addCol("50%");
            form.add(getViewer("Nombre","Distribuidor",distribuidores));
        }
        
        form.addRow(); {
            // The widths 25+25+10+20+10+10 add up to 100%. The number after each label is passed
            // as the size argument, for example 5 for CodigoPostal.
            form.addCol("25%");
            form.add(getInputText("Calle","Calle",100,distribuidores));
            form.addCol("25%");
            form.add(getInputText("Colonia","Colonia",100,distribuidores));
            form.addCol("10%");
            form.add(getInputText("CodigoPostal","Codigo Postal",5,distribuidores));
            form.addCol("20%");
            form.add(getInputText("Delegacion","Delegacion",100,distribuidores));
            form.addCol("10%");
            form.add(getInputText("Longitud","Longitud",50,distribuidores));
            form.addCol("10%");
            form.add(getInputText("Latitud","Latitud",50,distribuidores));
            
        }

        frame.add(form);
        this.initDefaultButtons(appURL);
        add(frame);
    }

    public Grid initGrid(){
        // The grid offers edit only, and its column keys match the SELECT names of
        // getSummarySentence.
        Grid grid = initGrid(appTitle, appURL, CommonConstants.GridButtonsType.EditOnly, false);
        grid.addColumn("IdDistribuidor", "IdDistribuidor", 100);
        grid.addColumn("Nombre", "Nombre", 320);       
        grid.addColumn("Calle", "Calle", 320);
        grid.addColumn("Colonia", "Colonia", 250);
        grid.addColumn("CodigoPostal", "C.P.", 80);
        grid.addColumn("Delegacion", "Delegacion", 150);
        grid.addColumn("Longitud", "Longitud", 80);
        grid.addColumn("Latitud", "Latitud", 80);
        grid.loadData(getServerPoolName(), getSummarySentence(false));
        return grid;
    }


    public void initSummary(){

    }

    /**
     * Doubles backslashes and single quotes so the value can sit inside a quoted SQL literal:
     * a'b\c becomes a''b\\c. A null value stays null.
     */
    private static String escapeSqlLiteral(String value){
        if(value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
