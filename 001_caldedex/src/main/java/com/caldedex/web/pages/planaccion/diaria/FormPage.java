/*
 * Base page shared by IndexPage and InsertPage. The constructor hands the fixed image, title and
 * focus control to the common page. initForm lays out a filter form with two date fields, five
 * select lists and a Buscar button, then places it in the page frame. IndexPage calls initForm,
 * and InsertPage uses appURL for its redirect.
 */
package com.caldedex.web.pages.planaccion.diaria;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.form.Button;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

  protected static final String appImage   = "actions/clients.png";
  protected static final String appTitle   = "Plan de Accion Diaria";
  protected static final String appName    = "PlanAccionDiaria";
  protected static final String appURL     = "planaccion/diaria/";
  protected static final String appListTitle = "PlanAccionDiaria";
  protected static final String appFocusControl      = "IdMarca";

  public FormPage( HttpServletRequest request, HttpServletResponse response ) {
    super( request, response, appImage, appTitle, appFocusControl );
  }

  /**
   * Returns the fixed text "Select " whatever value applyRestrictions holds.
   */
  public String getSummarySentence( boolean applyRestrictions ) {

    return "Select ";
  }

  public void initSummary(){ }

  public void initForm( CommonConstants.TransactionType transactionForm ) {

    // Names the form after appName with a fixed caption. In the rows below, each addRow opens a
    // row, each addCol opens a column with the given width, and each add fills the column opened
    // just before it.
    initForm( transactionForm, appName, "Plan de Acción Diaria", false, false );
    addForm( "FormPlanAccionDiaria" );
    //row 1
    form.addRow();
    form.addCol( "33.3%" );
    // Both dates start at the value of getCurrentSQLDate, so start and end begin equal.
    form.add( getInputDate( "Inicio", "Fecha Inicio", getCurrentSQLDate() ) );
    form.addCol( "33.3%" );
    form.add( getInputDate( "Fin", "Fecha Fin", getCurrentSQLDate() ));
    form.addCol( "33.3%" );
    // Every select list in this form, the ones below included, is filled from the same query:
    // active Modulos rows of the BDC database, ordered by Nombre and read through the read-only
    // pool.
    form.add( getInputSelect( "IdTipoActividad", "Actividad", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre" ) );
    //row 2
    form.addRow();
    form.addCol( "33.3%" );
    form.add( getInputSelect( "IdTipoActividadDetalle", "Actividad Detalle", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre" ) );
    form.addCol( "33.3%" );
    form.add( getInputSelect( "IdEjecutivo", "Ejecutivo", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre" ) );
    form.addCol( "33.3%" );
    form.add( getInputSelect( "Tipo", "Imprimir por", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre" ) );
    //row 3
    form.addRow();
    form.addCol( "33.3%" );
    form.add( getInputSelect( "IdTipoDeNegocio", "Tipo de Negocio", "", getBDCReadOnlyPoolName(), "Select IdModulo, Nombre From " + getBDCDatabaseName() + ".Modulos Where Activo <> 0  Order By Nombre" ) );
    // Two empty columns follow, so row 3 keeps the same three widths as the rows above it.
    form.addCol( "33.3%" );
    form.addCol( "33.3%" );
    //row 4
    form.addRow();
    // The last row gives 5% to the Buscar button and leaves the other 95% empty.
    form.addCol( "5%" );
      Button boton                     = new Button( "Buscar", getSystemImage( "actions/search.png" ), "Buscar", "Permite buscar con respecto a los filtros seleccionados" );
    form.add(boton);
    form.addCol( "95%" );

    // The finished form goes into the frame, and the frame is then added to the page through the
    // parent add.
    frame.add( form );
    super.add(frame);
  }
}
