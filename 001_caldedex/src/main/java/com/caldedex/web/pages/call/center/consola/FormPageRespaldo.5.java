package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectosCampos;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class FormPageRespaldo  extends CALDEDEXCallCenterCommonPage {


  /**
   * Builds the operator productivity table, one group per Status, and saves each row it shows into
   * the productivity log as a side effect.
   */
  protected Layout getProductividad () {
    Layout layout = new Layout();
    TableView view;
    ConnectionManager connection;
    String valor = "";
    String _valor = "";
    int t = 0;
    int tc = 0;
    view = new TableView ( "ProductividadTable");
    view.addColumn ( "Status", "Status", 12.5, CommonConstants.AlignType.Center);
    view.addColumn ( "Calidad", "Calidad", 12.5, CommonConstants.AlignType.Center);
    view.addColumn ( "Total", "Total", 5.0, CommonConstants.AlignType.Right);
    try {
      connection = getConnectionManager( getBDCPoolName());
      try {
        // Group headers below assume the query returns rows ordered by Status; unordered rows
        // would repeat a group header.
        if ( connection.executeQuery( getSentenceProductividad ( true))) {
          if ( connection.next()) {
            valor = "";
            do {
              _valor = connection.getString( "Status");
              // Starts a new group only when Status changes, ignoring case; valor starts empty so
              // the first row always opens a group.
              if ( ! _valor.equalsIgnoreCase ( valor)) {
                view.addGroup ( _valor);
                valor = _valor;
              }//if
              view.addRow();
              view.setValue( connection.getString( "Status"));
              view.setValue( connection.getString( "Calidad"));
              view.setValue( connection.getInt( "Total") + "");
              // Every display of this table inserts one log row per result row, so showing it
              // twice logs the same totals twice.
              setEncuestasProductividad( connection.getString( "Status"), connection.getString( "Calidad"), connection.getInt( "Total"));
              // t sums every row, but only tc is shown in the footer.
              t += connection.getInt( "Total");
              // Only status CL with quality IC or II counts toward the operator total; for
              // example, CL/IC 4 plus CL/II 3 plus CL/XX 5 gives 7.
              if ( connection.getString( "IdStatus").equalsIgnoreCase( "CL") && connection.getString( "IdCalidad").equalsIgnoreCase( "IC") || connection.getString( "IdStatus").equalsIgnoreCase( "CL") && connection.getString( "IdCalidad").equalsIgnoreCase( "II"))
                tc += connection.getInt( "Total");
            } while ( connection.next());
            // A blank spacer row, then the operator total; both are added only when the query
            // returned at least one row.
            view.addRow();
            view.setValue( "");
            view.setValue( "");
            view.addRow();
            view.setValue( "Productividad del Operador");
            view.setValue( "");
            view.setValue( tc + "");
          }//if
        }//if
      }//try
      catch ( Exception e) {
        // A failed query still reaches the close below, and the table is returned with whatever
        // rows were added before the failure.
        registerError( "getProductividad", e);
      }//catch
      connection.close();
    }//try
    catch ( Exception e) {
      registerError( "getProductividad", e);
    }//catch
    layout.addRow();
    layout.addCol();
    layout.add( view);
    return layout;
  }//getProductividad
  
  
  /**
   * Prefix selector, not required, listing only active prefixes by name with "(Sin Prefijo)" as
   * the empty choice.
   */
  private InputSelect getInputSelectEncuestasPrefijos () {
    InputSelect inputSelect = getInputSelect( "IdPrefijo", "Prefijos", "PRF0000001");
    inputSelect.setRequired( false);
    inputSelect.addOptions( getPoolNameSource(), "Select IdPrefijo, Nombre From " + getDataBaseNameSource() + ".EncuestasPrefijos Where Activo <> 0 Order By Nombre;", "(Sin Prefijo)");
    return inputSelect;
  }//getInputSelectEncuestasPrefijos


  // Builds the observation text from the prefix, the recorded evaluations and the prospect's fields
  private String getObservacionesCallCenter ( EncuestasProspectos encuestasProspectos, String idDetalleEncuesta, String observaciones, String status, String calidad) {
    String motivos = "";
    String contenido = "";
    String t = "";
    boolean isRorI = true;
    boolean setPrefix = false;
    // Ordered by the type-of-evaluation kind, so evaluations of one kind come together and each
    // section title is written once.
    String sentenceEncuestasEvaluaciones = "select " +
                                           " b.IdEvaluacion, b.Titulo, b.Observaciones, b.Descripcion, c.Tipo, b.Tipo As TipoB " +
                                           "from " +
                                           " " + getDataBaseNameSource ( true)+ ".EncuestasEvaluaciones a, " +
                                           getDataBaseNameSource () + ".Evaluaciones b, " +
                                           getDataBaseNameSource () + ".tiposdeevaluacion c " +
                                           "Where  " +
                                           "a.IdEvaluacion = b.IdEvaluacion And  " +
                                           "b.IdTipoDeEvaluacion = c.IdTipoDeEvaluacion And  " +
                                           "a.IdDetalleEncuesta = '" + escapeSql ( idDetalleEncuesta) + "' " +
                                           "Order By c.Tipo " +
                                           ";";
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getPoolNameSource());
      try {
        // With no evaluations, the text is just the prefix, set in the else branch.
        if ( connectionManager.executeQuery ( sentenceEncuestasEvaluaciones) && connectionManager.next()) {
          do {
            if ( connectionManager.getString( "TipoB").equalsIgnoreCase ( "Q")) {
              setPrefix = true;
              // t holds the type of the previous row; a section title is written only when the
              // type changes.
              if ( ! connectionManager.getString( "TipoB").equalsIgnoreCase ( t))
                contenido += " Se queja de: ";
              contenido += ( connectionManager.getString ( "Descripcion") + ", ");
              t = connectionManager.getString( "TipoB");
            }//if
            else if ( connectionManager.getString( "TipoB").equalsIgnoreCase ( "U")) {
              setPrefix = true;
              if ( ! connectionManager.getString( "TipoB").equalsIgnoreCase ( t))
                contenido += "";
              contenido += ( connectionManager.getString ( "Descripcion") + ", ");
              t = connectionManager.getString( "TipoB");
            }//else if
            else if ( connectionManager.getString( "Tipo").equalsIgnoreCase ( "I") && isRorI) {
              if ( ! connectionManager.getString( "Tipo").equalsIgnoreCase ( t))
                contenido += " Prospecto Incorrecto: ";
              contenido += ( connectionManager.getString ( "Descripcion") + ", ");
              t = connectionManager.getString( "Tipo");
            }//else if
            else if ( connectionManager.getString( "Tipo").equalsIgnoreCase ( "R") && isRorI) {
              if ( ! connectionManager.getString( "Tipo").equalsIgnoreCase ( t))
                contenido += " Prospecto Reprogramado: ";
              contenido += ( connectionManager.getString ( "Descripcion") + ", ");
              t = connectionManager.getString( "Tipo");
            }//else if
            else {
              setPrefix = true;
              // isRorI is never changed here, so this append always runs.
              if ( isRorI)
                contenido = contenido + connectionManager.getString ( "Descripcion") + ", ";
              t = connectionManager.getString( "Tipo");
            }//else
            // An evaluation matching the NoContactar system parameter marks the prospect as
            // private, once for each matching row.
            if ( connectionManager.getString( "IdEvaluacion").equalsIgnoreCase ( getParametroDeSistema( "CallCenter", "NoContactar")))
              setEncuestasProspectosPrivacidad ( idDetalleEncuesta);
          } while ( connectionManager.next());
          // The prefix goes in front only after the loop, so it leads the text whatever the
          // evaluations were.
          contenido = getEncuestasPrefijos( encuestasProspectos, getParameter ( "IdPrefijo")) + contenido;
        }//if
        else
          contenido = getEncuestasPrefijos( encuestasProspectos, getParameter ( "IdPrefijo"));
        connectionManager.close();
      }//try
      catch ( Exception ex) {
        registerError ( "getObservacionesCallCenter.ConnectionManaager", ex);
      }//catch  
      // Both branches append the same prospect field text, so observaciones does not change the
      // result.
      if ( observaciones.length() > 0)
        contenido = contenido + getProspectosCampos(encuestasProspectos);
      else
        contenido = contenido + getProspectosCampos(encuestasProspectos);
    }//try
    catch ( Exception e) {
      registerError( "getObservacionesCallCenter", e);
    }//catch
    return contenido;
  }//getObservacionesCallCenter


  /**
   * Builds "Nombre: , " for the chosen prefix; prefix PRF0000001 also carries the product of
   * interest. Returns empty when the id matches nothing.
   */
  private String getEncuestasPrefijos ( EncuestasProspectos encuestasProspectos, String idPrefijo) {
    String contenido = "";
    String sentence = "select  * " +
                      "from  sicopbdc.EncuestasPrefijos " +
                      "Where  IdPrefijo = '" + escapeSql ( idPrefijo) + "';";
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        if ( connectionManager.executeQuery ( sentence)) {
          if ( connectionManager.next()) {
            do {
              // If several rows matched, the last one wins, because contenido is replaced and not
              // appended.
              if ( connectionManager.getString( "IdPrefijo").equalsIgnoreCase ( "PRF0000001"))
                contenido = connectionManager.getString( "Nombre") + ": " + getProductoInteres( encuestasProspectos) + " , ";
              else
                contenido = connectionManager.getString( "Nombre") + ": , ";
            } while ( connectionManager.next());            
          }//if
        }//if
      }//try
      catch ( Exception ex) {
        connectionManager.close();
        registerError( "getEncuestasPrefijos.ConnectionManaager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "getEncuestasPrefijos", e);
    }//catch
    return contenido;
  }//getEncuestasPrefijos


  /**
   * Upserts one value per field linked to the question, taken from the request parameter named
   * after the field. Fields with no valid parameter are skipped.
   */
  protected boolean saveEncuestasProspectosCampos( String idDetalleEncuesta, String idPregunta) {
    boolean isSaved = false;
    EncuestasProspectosCampos encuestasProspectosCampos;
    ConnectionManager connectionManager;
    String sentence;
    sentence  = "SELECT IdPregunta, a.IdCampo, Nombre ";
    sentence += "FROM " + getDataBaseNameSource( true) + ".encuestaspreguntascampos a, " + getDataBaseNameSource() + ".encuestascampos b ";
    sentence += "where a.IdCampo = b.IdCampo ";
    sentence += "And IdPregunta = '" + escapeSql ( idPregunta) + "';";
    try {
      connectionManager = getConnectionManager ( getPoolNameSource());
      try {
        if ( connectionManager.executeQuery ( sentence)) {
          while ( connectionManager.next()) {
            // A fresh record object for each field, so values from the previous field do not carry
            // over.
            encuestasProspectosCampos = new EncuestasProspectosCampos ( getDatasource ( getPoolNameSource()), getDataBaseNameSource( true));
            if ( isValidParameter( connectionManager.getString ( "Nombre"))) {              
              encuestasProspectosCampos.addRow();
              encuestasProspectosCampos.setValue ( "IdDetalleEncuesta", idDetalleEncuesta);
              encuestasProspectosCampos.setValue ( "IdCampo", connectionManager.getString ( "IdCampo"));
              encuestasProspectosCampos.setValue ( "Valor", getParameter( connectionManager.getString ( "Nombre")));
              // searchById decides between update and insert, keyed on IdDetalleEncuesta and
              // IdCampo.
              if ( encuestasProspectosCampos.searchById())
                encuestasProspectosCampos.update();
              else
                encuestasProspectosCampos.insert();
              // Runs once for each saved field, writing the same rejection or product value again
              // each time.
              setEncuestasProspectosCamposTiposDeRechazo( idDetalleEncuesta, idPregunta, connectionManager.getString ( "IdCampo"));
            }//if
          }//while
        }//if
      }//try
      catch ( Exception e) {
        registerError( "saveEncuestasProspectosCampos.ConnectionManager", e);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "saveEncuestasProspectosCampos", e);
    }//catch
    return isSaved;
  }//saveEncuestasProspectosCampos


  /**
   * Resolves the car name for the prospect, using field CMP02 only when it equals the prospect's
   * IdAuto, ignoring case.
   */
  private String getAutoInteres ( EncuestasProspectos encuestasProspectos) {
    String autoInteres = "";
    String sentence;
    String idAuto;
    ConnectionManager connectionManager;
    EncuestasProspectosCampos encuestasProspectosCampos;
    boolean isSaved = false;
    encuestasProspectosCampos = new EncuestasProspectosCampos ( getDatasource ( getBDCPoolName()), getBDCDatabaseName());
    encuestasProspectosCampos.addRow();
    encuestasProspectosCampos.setValue ( "IdDetalleEncuesta", encuestasProspectos.getValue ( "IdDetalleEncuesta"));
    encuestasProspectosCampos.setValue ( "IdCampo", "CMP02");
    isSaved = encuestasProspectosCampos.searchById();
    // Both branches yield the same id apart from letter case; a stored CMP02 value that differs is
    // ignored.
    if ( encuestasProspectosCampos.getValue( "Valor").equalsIgnoreCase ( encuestasProspectos.getValue ( "IdAuto")))
      idAuto = encuestasProspectosCampos.getValue( "Valor");
    else
      idAuto = encuestasProspectos.getValue ( "IdAuto");
    sentence = "Select Nombre From sicopbdc.Autos Where IdAuto = '" + escapeSql ( idAuto) + "'";
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        if ( connectionManager.executeQuery ( sentence)) {
          // Last row wins if the id matched several cars; empty string if none.
          while ( connectionManager.next()) {
            autoInteres = connectionManager.getString ( "Nombre");
          }//while
        }//if
      }//try
      catch ( Exception ex) {
        registerError( "getAutoInteres.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "getAutoInteres", e);
    }//catch
    return autoInteres;
  }//getAutoInteres


  /**
   * Builds "Auto: x -  Producto: y" for the prospect's product of interest.
   */
  private String getProductoInteres ( EncuestasProspectos encuestasProspectos) {
    String autoInteres = "";
    String sentence;
    String idProducto;
    ConnectionManager connectionManager;
    EncuestasProspectosCampos encuestasProspectosCampos;
    boolean isSaved = false;
    
    encuestasProspectosCampos = new EncuestasProspectosCampos ( getDatasource ( getPoolNameSource()), getDataBaseNameSource( true));
    encuestasProspectosCampos.addRow();
    encuestasProspectosCampos.setValue ( "IdDetalleEncuesta", encuestasProspectos.getValue ( "IdDetalleEncuesta"));
    encuestasProspectosCampos.setValue ( "IdCampo", "CMPPR");
    isSaved = encuestasProspectosCampos.searchById();

    // A non-empty stored CMPPR value overrides the prospect's IdProducto. For example, stored "P2"
    // with prospect "P1" gives P2; stored "" gives P1.
    if ( encuestasProspectosCampos.getValue( "Valor").equalsIgnoreCase ( encuestasProspectos.getValue ( "IdProducto")))
      idProducto = encuestasProspectos.getValue( "IdProducto");    
    else if ( encuestasProspectosCampos.getValue( "Valor").length() > 0)
      idProducto = encuestasProspectosCampos.getValue ( "Valor");
    else
      idProducto = encuestasProspectos.getValue( "IdProducto");      
    // The inner join means a product whose car is missing yields no row and an empty result.
    sentence = "select a.IdAuto, a.Nombre As Auto, b.IdProducto, b.Nombre As Producto from autos a, productos b where a.IdAuto =  b.IdAuto And b.IdProducto = '" + escapeSql ( idProducto) +"'";
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        if ( connectionManager.executeQuery ( sentence)) {
          while ( connectionManager.next()) {
            autoInteres = "Auto: " + connectionManager.getString ( "Auto") + " -  Producto: " + connectionManager.getString ( "Producto");
          }//while
        }//if
      }//try
      catch ( Exception ex) {
        registerError( "getAutoInteres.ConnectionManager", ex);
        connectionManager.close();
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "getAutoInteres", e);
    }//catch
    return autoInteres;
  }//getProductoInteres


  /**
   * Lists the prospect's recorded fields as "Descripcion: value, ". Car and product fields CMP02
   * and CMP03 are left out, since the prefix already covers them.
   */
  private String getProspectosCampos ( EncuestasProspectos encuestasProspectos) {
    String contenido = "";
    String sentence = "";
    sentence += "  Select ";
    sentence += "    IdDetalleEncuesta, a.IdCampo, Descripcion, Valor, concat(descripcion,': ', valor,' ') As Comentario";
    sentence += "  From ";
    sentence += "    " + getDataBaseNameSource ( true) + ".encuestasprospectoscampos a, " + getDataBaseNameSource () +".encuestascampos b ";
    sentence += "  Where ";
    sentence += "    a.IdCampo = b.idcampo and ";
    sentence += "    iddetalleencuesta = '" + escapeSql ( encuestasProspectos.getValue ( "IdDetalleEncuesta")) + "' And";
    sentence += "   a.IdCampo Not In ('CMP02','CMP03')";
    sentence += "";
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getPoolNameSource());
      try {
        if ( connectionManager.executeQuery ( sentence)) {
          while ( connectionManager.next()) {
            // Each field's raw value is resolved to a display name with a separate query, one
            // connection per field.
            contenido = contenido + connectionManager.getString( "Descripcion") + ": " + getValorCampo ( connectionManager.getString( "IdCampo"), connectionManager.getString( "Valor")) + ", ";
          }//while
        }//if
      }//try
      catch ( Exception ex) {
        registerError( "getProspectosCampos.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "getProspectosCampos", e);
    }//catch
    return contenido;
  }//getProspectosCampos


  /**
   * Sets Privacidad = 1 on the survey record; repeating it has no further effect.
   */
  private boolean setEncuestasProspectosPrivacidad ( String idDetalleEncuesta) {
    boolean isSaved = false;
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getPoolNameSource());
      try {
        connectionManager.execute ( "Update " + getDataBaseNameSource ( true) + ".encuestasprospectos Set Privacidad = 1 Where IdDetalleEncuesta = '" + escapeSql ( idDetalleEncuesta) + "'; ");
      }//try
      catch ( Exception ex) {
        registerError( "setEncuestasProspectosPrivacidad.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "setEncuestasProspectosPrivacidad", e);
    }//catch
    return isSaved;
  }//setEncuestasProspectosPrivacidad


  // Returns the requested consultation time moved 15 minutes later, as "y-m-d h:m"
  private String addConsultaMinutes ( ) {
    // The month parameter is 1-based and converted to the 0-based Calendar month, then back on
    // output.
    String consulta = "";
    GregorianCalendar cal = new GregorianCalendar( getParameterInteger ( "ConsultaYear"), getParameterInteger ( "ConsultaMonth") - 1, getParameterInteger ( "ConsultaDay"), getParameterInteger ( "ConsultaHour"), getParameterInteger ( "ConsultaMinute"));
    // The calendar rolls over day, month and year; for example, 23:50 plus 15 becomes 0:5 on the
    // next day.
    cal.add( Calendar.MINUTE, 15);
    consulta = cal.get ( Calendar.YEAR) + "-";
    consulta += ( cal.get ( Calendar.MONTH) + 1) + "-";
    consulta += cal.get ( Calendar.DATE) + " ";
    // Fields are not zero-padded, so 9:05 comes out as "9:5".
    consulta += cal.get( Calendar.HOUR_OF_DAY) + ":";
    consulta += cal.get( Calendar.MINUTE);
    return consulta;
  }//addConsultaMinutes


  /**
   * Stores either the rejection type (CMPTR) or the product (CMPPR), never both. A valid rejection
   * type takes precedence.
   */
  private boolean setEncuestasProspectosCamposTiposDeRechazo ( String idDetalleEncuesta, String idPregunta, String idCampo) {
    boolean isSaved = false;
    EncuestasProspectosCampos encuestasProspectosCampos;    
    encuestasProspectosCampos = new EncuestasProspectosCampos ( getDatasource ( getPoolNameSource()), getDataBaseNameSource ( true));    
    if ( isValidParameter( "IdTipoDeRechazo")) {
      encuestasProspectosCampos.addRow();
      encuestasProspectosCampos.setValue ( "IdDetalleEncuesta", idDetalleEncuesta);
      encuestasProspectosCampos.setValue ( "IdCampo", "CMPTR");
      encuestasProspectosCampos.setValue ( "Valor", getParameter( "IdTipoDeRechazo"));
      if ( encuestasProspectosCampos.searchById())
        encuestasProspectosCampos.update();
      else
        encuestasProspectosCampos.insert();         
    }//if
    else if ( isValidParameter ( "IdProducto")) {
      encuestasProspectosCampos.addRow();
      encuestasProspectosCampos.setValue ( "IdDetalleEncuesta", idDetalleEncuesta);
      encuestasProspectosCampos.setValue ( "IdCampo", "CMPPR");
      encuestasProspectosCampos.setValue ( "Valor", getParameter( "IdProducto"));
      if ( encuestasProspectosCampos.searchById())
        encuestasProspectosCampos.update();
      else
        encuestasProspectosCampos.insert();         
    }//else if
    return isSaved;
  }//setEncuestasProspectosCamposTiposDeRechazo


  private String getValorCampo(String idCampo, String val) {
    String valor = "";
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getPoolNameSource());
      try {
        if ( connectionManager.executeQuery ( getSentenceValorCampo( idCampo, val))) {
          while ( connectionManager.next()) {
            valor = connectionManager.getString( "Nombre");
          }//while
        }//if
      }//try
      catch ( Exception e) {
        registerError( "getValorCampo.ConnectionManager", e);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception ex) {      
      registerError( "getValorCampo", ex);
    }//catch
    return valor;
  }//getValorCampo


  /**
   * Maps a field id to a query that returns its display value in column Nombre.
   */
  private String getSentenceValorCampo(String idCampo, String val) {
    String sentence = "";
    if ( idCampo.equalsIgnoreCase( "CMP02"))
      sentence = " Select IdAuto, Nombre As Nombre From sicopbdc.autos where idauto = '" + escapeSql ( val) + "';";
    else if ( idCampo.equalsIgnoreCase ( "CMP03"))
      sentence = " Select IdProducto, Nombre As Nombre From sicopbdc.Productos where IdProducto = '" + escapeSql ( val) + "';";
    else if ( idCampo.equalsIgnoreCase ( "CMP12"))
      sentence = " select IdMotivoDeRechazo, Nombre from motivosderechazo where IdMotivoDeRechazo = '" + escapeSql ( val) + "';";
    else if ( idCampo.equalsIgnoreCase ( "CMPTR"))
      sentence = " select IdTipoDeRechazo, Nombre from tiposderechazo Where IdTipoDeRechazo = '" + escapeSql ( val) + "';";
    else if ( idCampo.equalsIgnoreCase( "CMPPR"))
      sentence = " Select IdProducto, Nombre As Nombre From sicopbdc.Productos where IdProducto = '" + escapeSql ( val) + "';";
    else
      sentence = "Select '" + escapeSql ( val) +"'  As Nombre ";
    return sentence;
  }//getSentenceValorCampo  
  

  /**
   * Marks the survey record as assigned to the operator. Errors are swallowed, so false covers
   * both a failed update and a connection failure.
   */
  private static boolean setAsignado( String idDetalleEncuesta, String idOperador) {
    boolean isSaved = false;
    try {
      ConnectionManager connectionManager = new ConnectionManager ( "sicopbdc");
      try {
        if ( connectionManager.execute ( "Update sicopbdc.EncuestasProspectos Set Asignado = 1, IdCalificado = '" + escapeSql ( idOperador) + "' Where IdDetalleEncuesta = '" + escapeSql ( idDetalleEncuesta) + "';"))
          isSaved = true;
      }//try
      catch ( Exception e) {
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
    }//catch
    return isSaved;
  }//setAsignado


  private boolean setEncuestasProductividad( String status, String Calidad, int total) {
    boolean isSaved = false;
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        // Positional VALUES: this depends on the table's column order (user, status, quality,
        // total, timestamp).
        connectionManager.execute ( "Insert Into sicopbdc.encuestasproductividad Values('" + getSessionValue ( "IdUsuario") + "','" + escapeSql ( status) +"','" + escapeSql ( Calidad) + "'," + total + ",Now()); ");
      }//try
      catch ( Exception ex) {
        registerError( "setEncuestasProductividad.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "setEncuestasProductividad", e);
    }//catch
    return isSaved;
  }//setEncuestasProductividad


  private boolean setEncuestasProspectosProductividad( String idDetalleEncuesta, int intento) {
    boolean isSaved = false;
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        // Positional VALUES with action code 'P'; this depends on the table's column order.
        connectionManager.execute ( "Insert Into sicopbdc.EncuestasProspectosProductividad Values('" + escapeSql ( idDetalleEncuesta) + "'," + intento + ",'" + getSessionValue ( "IdUsuario") + "','P',Now()); ");
      }//try
      catch ( Exception ex) {
        registerError( "setEncuestasProductividad.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "setEncuestasProspectosProductividad", e);
    }//catch
    return isSaved;
  }//setEncuestasProspectosProductividad


  private boolean setEncuestasProspectosBitacora( String idDetalleEncuesta, int intento) {
    boolean isSaved = false;
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        connectionManager.execute ( "Insert Into sicopbdc.EncuestasProspectosBitacora Values('" + escapeSql ( idDetalleEncuesta) + "'," + intento + ",'" + getSessionValue ( "IdUsuario") + "','P',Now()); ");
      }//try
      catch ( Exception ex) {
        registerError( "setEncuestasProductividad.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "setEncuestasProspectosProductividad", e);
    }//catch
    return isSaved;
  }//setEncuestasProspectosBitacora


  private boolean setEncuestasProspectosReprogramacionesBitacora ( String idDetalleEncuesta, int intento,  String status, String calidad,  String consulta) {
    boolean isSaved = false;
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        // Positional VALUES with action code 'R' and the new consultation time.
        connectionManager.execute ( "Insert Into sicopbdc.EncuestasProspectosReprogramacionesBitacora Values('" + escapeSql ( idDetalleEncuesta) + "'," + intento + ",'" + getSessionValue ( "IdUsuario") + "','R','" + escapeSql ( status) + "','" + escapeSql ( calidad) + "','" + escapeSql ( consulta) + "',Now()); ");
      }//try
      catch ( Exception ex) {
        registerError( "setEncuestasProductividad.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "setEncuestasProspectosProductividad", e);
    }//catch
    return isSaved;
  }//setEncuestasProspectosReprogramacionesBitacora


  /**
   * True only when the consultation time has already been reached by the database clock and
   * attempts remain; for example, intento 2 of 3 passes, 3 of 3 does not.
   */
  public boolean isValidHoraConsulta (String consulta, int intento, int intentos) {
    ConnectionManager connectionManager;
    boolean isValidHoraConsulta = false;
    boolean rtrn = false;
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        // Comparing in SQL uses the database server's now(), not the application clock.
        if ( connectionManager.executeQuery ( "Select case when  '" + escapeSql ( consulta) + "' <= now() then 1 Else 0 End As isValidHoraConsulta;")) {
          if ( connectionManager.next())
            isValidHoraConsulta = connectionManager.getString ( "isValidHoraConsulta").equalsIgnoreCase ( "1");            
        }//if
      }//try
      catch ( Exception ex) {
        registerError( "isHoraValidaConsulta.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "isHoraValidaConsulta", e);
    }//catch
    // If the query failed, isValidHoraConsulta stays false and the result is false.
    if ( ( intento < intentos) && isValidHoraConsulta)
      rtrn = true;
    else
      rtrn = false;      
    return rtrn;
  }//isValidHoraConsulta


  /**
   * True when the survey is of type TE002, or when the prospect already has a record in another
   * survey type with status PD or CN.
   */
  public boolean isValidEncuesta ( String idProspecto, String idEncuesta, String consulta) {
    ConnectionManager connectionManager;
    boolean isValidEncuesta = false;    
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        if ( connectionManager.executeQuery ( "Select IdTipoEncuesta From Encuestas Where IdEncuesta = '" + escapeSql ( idEncuesta) + "';")) {
          if ( connectionManager.next())
            isValidEncuesta = connectionManager.getString ( "IdTipoEncuesta").equalsIgnoreCase ( "TE002");            
        }//if
        // This query can only turn the result to true; it never clears a TE002 match.
        if ( connectionManager.executeQuery ( "SELECT a.IdDetalleEncuesta, IdProspecto, a.Status, a.Calidad, b.IdTipoEncuesta, (TO_DAYS(a.consulta) - TO_DAYS('" + escapeSql ( consulta) + "')) FROM sicopbdc.encuestasprospectos a, encuestas b Where a.IdEncuesta = b.Idencuesta And IdProspecto = '" + escapeSql ( idProspecto) + "' And IdTipoEncuesta Not In ('TE002') And Status in ('PD','CN');")) {
          if ( connectionManager.next())
            isValidEncuesta = true;
        }//if
      }//try
      catch ( Exception ex) {
        registerError( "isValidEncuesta.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "isValidEncuesta", e);
    }//catch
    return isValidEncuesta;
  }//isValidEncuesta


  // Escapes a value for use inside a single-quoted SQL string literal
  private static String escapeSql ( String value) {
    // Null is returned unchanged.
    if ( value == null)
      return value;
    // Backslashes are doubled as well as quotes, so the value stays inside its single-quoted
    // literal on a database that treats backslash as an escape.
    return value.replace ( "\\", "\\\\").replace ( "'", "''");
  }//escapeSql
  

}//FormPageRespaldo
