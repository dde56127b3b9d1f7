package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.Correos;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosClasificacionAutomatica;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosClasificacionDominioAutomatica;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosDirecciones;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosEtiquetas;
import com.caldedex.web.common.database.caldedex.distribuidor.Folios;

public class FormPage extends CALDEDEXCommonCodeUnified {

	public InputSelect inputSelectEmailBandeja() {
	    String vMuestra = "";
	    ConnectionManager vRst = new ConnectionManager(getBDCReadOnlyPoolName());
	    InputSelect control = new InputSelect("eMailBandeja", "Bandeja", getParameter("eMailBandeja"), false);
	    control.addOption(0,"Entrada (" + getCorreosNoLeidos(getSessionValue("IdUsuario"), 0, "") + ")");
	    control.addOption(5,"No Leidos (" + getCorreosNoLeidos(getSessionValue("IdUsuario"), 5, "") + ")");
	    control.addOption(1,"Salida");
	    control.addOption(2,"Borradores");
	    control.addOption(6,"Identificado (" + getCorreosNoLeidos(getSessionValue("IdUsuario"), 6, "") + ")");
	    control.addOption(3,"No Identificado (" + getCorreosNoLeidos(getSessionValue("IdUsuario"), 3, "") + ")");
	    control.closeGroup();
	    control.openGroup("Clasificación");
	    if (vRst.executeQuery("Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".Etiquetas Where Activo <> 0 Union All " + "Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".etiquetasejecutivos Where IdEjecutivo = '" + getSessionValue("IdUsuario") + "' And Activo <> 0")) {
	      while (vRst.next()) {
	        if (vRst.getString("IdEtiqueta").equalsIgnoreCase("TAG0000006")) {
	          vMuestra = "";
	        } else {
	          vMuestra = " (" + getCorreosNoLeidos(getSessionValue("IdUsuario"), 4, vRst.getString("IdEtiqueta")) + ")";
	        }
	        control.addOption(vRst.getString("IdEtiqueta"),vRst.getString("Nombre") + vMuestra);
	      }
	    }
	    control.closeGroup();
	    vRst.close();
	    control.submitDependency("onchange", "email/manager/email/list.html");
	    return control;
	  }
	  
	  public HTMLDiv divInputSelectEmailBandeja() {
	    HTMLDiv control = new HTMLDiv("diveMailBandeja");
	    control.add(inputSelectEmailBandeja());
	    return control;
	  }

	private String getSentenceEtiquetas(boolean pDisponibles) {
	    String vSQL = "";
	    String mTagsUsados = getIdEtiquetasCorreos(getParameter("IdCorreo"));
	    if (pDisponibles) {
	      if (mTagsUsados.length() > 0) {
	        vSQL = " Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".etiquetas Where Activo <> 0 And Mostrar = 1 And IdEtiqueta Not In  (" + mTagsUsados + ") union all ";
	        vSQL = vSQL + " Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".etiquetasejecutivos Where IdEjecutivo = '" + getSessionValue("IdUsuario") + "' And Activo <> 0 And Mostrar = 1 And IdEtiqueta Not In  (" + mTagsUsados + ") ";
	      } else {
	        vSQL = " Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".etiquetas Where Activo <> 0 And Mostrar = 1   Union all ";
	        vSQL = vSQL + " Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".etiquetasejecutivos Where  IdEjecutivo = '" + getSessionValue("IdUsuario") + "' And  Activo <> 0 And Mostrar = 1   ";
	      }   
	    } else {
	      if (mTagsUsados.length() > 0) {
	        vSQL = " Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".etiquetas Where Activo <> 0 And Mostrar = 1 And IdEtiqueta  In  (" + mTagsUsados + ") union all ";
	        vSQL = vSQL + " Select IdEtiqueta, Nombre From " + getBDCDatabaseName() + ".etiquetasejecutivos Where  IdEjecutivo = '" + getSessionValue("IdUsuario") + "' And  Activo <> 0 And Mostrar = 1 And IdEtiqueta  In  (" + mTagsUsados + ") ";
	      } else {
	        vSQL = "";
	      }
	    }
	    return vSQL;
	  }
		


  public boolean insertClasificacionCorreo() {
    boolean mExito = false;
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    String[] vEtiquetasParameters = this.request.getParameterValues("ColumnsEtiquetaQuery");
    ConnectionManager vRst = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    ConnectionManager mRst = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    createTablesClasificacion();
    if (vEtiquetasParameters == null) {
      vRst.execute("Delete From " + getSessionValue("BaseDeDatos") + ".CorreosClasificacionAutomatica" + getSessionValue("IdUsuario") + " Where email = '" + getParameter("eMail") + "' ;");
      deleteCorreosEtiquetasProcess(getParameter("IdCorreo"));
    } else {
      vRst.execute("Delete From " + getSessionValue("BaseDeDatos") + ".CorreosClasificacionAutomatica" + getSessionValue("IdUsuario") + " Where email = '" + getParameter("eMail") + "' ;");
      if (mExito) {
        vRst.commit();
        mExito = true;
      } else {
        mExito = false;
      }
      for (int i = 0; i < vEtiquetasParameters.length; i++) {
        mRst.execute("Insert Into " + getSessionValue("BaseDeDatos") + ".CorreosClasificacionAutomatica" + getSessionValue("IdUsuario") + " (IdEtiqueta, email ) values ('" + vEtiquetasParameters[i] + "','" + getParameter("eMail") + "' )");
        correosEtiquetasProcess(vEtiquetasParameters[i], getParameter("eMail"));
      }
    }
    mRst.close();
    vRst.close();
    return mExito;
  }
  
  public boolean correosEtiquetasProcess(String pIdEtiqueta, String pEMail) {
    boolean mExito = true;
    try {
      EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
      pEjecutivoDatoseMail.search();
      CorreosEtiquetas object = new CorreosEtiquetas(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
      Folios FoliosTables = new Folios(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
      object.setBIDataSource(getDatasource(getServerPoolName()));
      object.setBIDatabase(getSessionValue("BaseDeDatos"));
      object.setNameSuffix(getSessionValue("IdUsuario"));
      if (!object.databaseExists()) {
        object.createDatabase();
      }
      if (!FoliosTables.tableExists()) {
        FoliosTables.createTable();
        createIndexTable(pEjecutivoDatoseMail.getServidorCorreo(), getSessionValue("BaseDeDatos"), getSessionValue("IdUsuario"), 5);
      }
      if (!object.tableExists()) {
        object.createTable();
      }
      object.setReferenceDataSource(getDatasource(getBDCPoolName()));
      object.setReferenceDatabase(getBDCDatabaseName());
      String vSQL = "Select distinct a.IdCorreo, '" + pIdEtiqueta + "' As IdEtiqueta  From " + getSessionValue("BaseDeDatos") + ".correos" + getSessionValue("IdUsuario") + " a, " + getSessionValue("BaseDeDatos") + ".correosdirecciones" + getSessionValue("IdUsuario") + " b where a.IDCORREO = b.IDCORREO And a.BANDEJA in (0,3) And b.EMAIL = '" + pEMail + "' and b.Tipo IN (0) And Concat(a.IdCorreo,'" + pIdEtiqueta + "') Not In (Select Concat(IdCorreo, Idetiqueta) From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + ") ;";
      ConnectionManager mStatement = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
      mStatement.execute("Insert Into " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " " + vSQL + " ");
      mStatement.close();
    } catch (Exception pException) {
      registerError("correosEtiquetasProcess", pException);
    }
    return mExito;
  }
  
  public boolean deleteCorreosEtiquetasProcess(String pIdCorreo) {
    boolean mExito = true;
    try {
      EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
      pEjecutivoDatoseMail.search();
      ConnectionManager mStatement = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
      mStatement.execute("Delete From  " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + pIdCorreo + "' ");
      mStatement.close();
    } catch (Exception pException) {
      registerError("correosEtiquetasProcess", pException);
    }
    return mExito;
  }
  
  private void createTablesClasificacion() {
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    CorreosClasificacionAutomatica object = new CorreosClasificacionAutomatica(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    Folios FoliosTables = new Folios(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    object.setBIDataSource(getDatasource(getServerPoolName()));
    object.setBIDatabase(getSessionValue("BaseDeDatos"));
    object.setNameSuffix(getSessionValue("IdUsuario"));
    if (!object.databaseExists()) {
      object.createDatabase();
    }
    if (!FoliosTables.tableExists()) {
      FoliosTables.createTable();
    }
    if (!object.tableExists()) {
      object.createTable();
    }
    object.setReferenceDataSource(getDatasource(getBDCPoolName()));
    object.setReferenceDatabase(getBDCDatabaseName());
    CorreosClasificacionDominioAutomatica object2 = new CorreosClasificacionDominioAutomatica(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    object2.setBIDataSource(getDatasource(getServerPoolName()));
    object2.setBIDatabase(getSessionValue("BaseDeDatos"));
    object2.setNameSuffix(getSessionValue("IdUsuario"));
    if (!object2.databaseExists()) {
      object2.createDatabase();
    }
    if (!object2.tableExists()) {
      object2.createTable();
    }
    object2.setReferenceDataSource(getDatasource(getBDCPoolName()));
    object2.setReferenceDatabase(getBDCDatabaseName());
  }
  
  // Builds the unread-count query; the type selects the mailbox filter (same codes as the Bandeja select options)
  private String getCorreosNoLeidosSentence(String pIdEjecutivo, int pCorreosLeidos, String pIdEtiqueta) {
    String vSQL = " ";
    String vFiltro = "";
    switch (pCorreosLeidos) {
      case 0: 
        vFiltro = vFiltro + "  WHERE LEIDO = 0 And  BANDEJA IN (0, 3) ";
        break;
      case 3: 
        vFiltro = vFiltro + " WHERE BANDEJA IN (3) AND LEIDO = 0 ";
        break;
      case 4: 
        vFiltro = vFiltro + "  WHERE LEIDO = 0 ";
        vFiltro = vFiltro + " And a.IdCorreo In (Select IdCorreo From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdEtiqueta = '" + pIdEtiqueta + "')   ";
        break;
      case 5: 
        vFiltro = vFiltro + " WHERE BANDEJA IN (0, 3) AND LEIDO = 0 ";
        vFiltro = vFiltro + "\tAnd a.IdCorreo Not In (Select a.IdCorreo From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + "  )  ";
        break;
      case 6: 
        vFiltro = vFiltro + " WHERE BANDEJA IN (0) AND LEIDO = 0 ";
        vFiltro = vFiltro + "\tAnd a.IdCorreo Not In (Select a.IdCorreo From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + "  )  ";
    }
    vSQL = vSQL + " SELECT ";
    vSQL = vSQL + " count(distinct a.IDCORREO) AS Total ";
    vSQL = vSQL + " FROM  ";
    vSQL = vSQL + " " + getSessionValue("BaseDeDatos") + ".correos" + pIdEjecutivo + " a, ";
    vSQL = vSQL + " " + getSessionValue("BaseDeDatos") + ".correosdirecciones" + pIdEjecutivo + " b ";
    vSQL = vSQL + vFiltro + " AND   a.IDCORREO = b.IDCORREO and b.TIPO = 0 ";
    return vSQL;
  }
  
  public int getCorreosNoLeidos(String pIdEjecutivo, int pCorreosLeidos, String pIdEtiqueta) {
    int vValue = 0;
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    if (pEjecutivoDatoseMail.getServidorCorreo().length() > 0) {
      ConnectionManager vRst = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
      if (vRst.executeQuery(getCorreosNoLeidosSentence(pIdEjecutivo, pCorreosLeidos, pIdEtiqueta))) {
        while (vRst.next()) {
          vValue = vRst.getInt("Total");
        }
      }
      vRst.close();
    }
    return vValue;
  }
  
  public boolean spamProcess(String pIdCorreo) {
    boolean mExito = false;
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    createTablesClasificacion();
    ConnectionManager vSt = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    vSt.execute("Insert Into " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Values ('" + pIdCorreo + "','TAG0000005') ");
    vSt.close();
    ConnectionManager mSt = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    mSt.execute("Delete From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + pIdCorreo + "' And IdEtiqueta Not In ('TAG0000005') ");
    mSt.close();
    Correos pCorreo = new Correos(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    pCorreo.setNameSuffix(getSessionValue("IdUsuario"));
    pCorreo.search("IdCorreo = '" + pIdCorreo + "' ", "IdCorreo");
    CorreosDirecciones pCorreosDirecciones = new CorreosDirecciones(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    pCorreosDirecciones.setNameSuffix(getSessionValue("IdUsuario"));
    pCorreosDirecciones.search(" Tipo = 0 And IdCorreo = '" + getParameter("IdCorreo") + "' ", " IdCorreo ");
    pCorreosDirecciones.getValue("eMail");
    ConnectionManager mRst = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    mRst.execute("Insert Into " + getSessionValue("BaseDeDatos") + ".CorreosClasificacionAutomatica" + getSessionValue("IdUsuario") + " (IdEtiqueta, email ) values ('TAG0000005','" + pCorreosDirecciones.getValue("eMail") + "' )");
    mRst.close();
    return mExito;
  }
  
  public boolean noSpamProcess(String pIdCorreo) {
    boolean mExito = false;
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    ConnectionManager mSt = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    mSt.execute("Delete From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + pIdCorreo + "' And IdEtiqueta  In ('TAG0000005') ");
    mSt.close();
    CorreosDirecciones pCorreosDirecciones = new CorreosDirecciones(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    pCorreosDirecciones.setNameSuffix(getSessionValue("IdUsuario"));
    pCorreosDirecciones.search(" Tipo = 0 And IdCorreo = '" + pIdCorreo + "' ", " IdCorreo ");
    String pEMail = pCorreosDirecciones.getValue("eMail");
    ConnectionManager pRst = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    pRst.execute("Delete From " + getSessionValue("BaseDeDatos") + ".CorreosClasificacionAutomatica" + getSessionValue("IdUsuario") + "  Where IdEtiqueta  In ('TAG0000005') And email = '" + pEMail + "' ");
    pRst.close();
    return mExito;
  }
  
  public boolean junkProcess(String pIdCorreo) {
    boolean mExito = false;
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    ConnectionManager vSt = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    vSt.execute("Insert Into " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Values ('" + pIdCorreo + "','TAG0000006') ");
    vSt.close();
    ConnectionManager mSt = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    mSt.execute("Delete From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + pIdCorreo + "' And IdEtiqueta Not In ('TAG0000006') ");
    mSt.close();
    Correos pCorreo = new Correos(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    Folios FoliosTables = new Folios(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()), getSessionValue("BaseDeDatos"));
    pCorreo.setBIDataSource(getDatasource(getServerPoolName()));
    pCorreo.setBIDatabase(getSessionValue("BaseDeDatos"));
    pCorreo.setNameSuffix(getSessionValue("IdUsuario"));
    if (!pCorreo.databaseExists()) {
      pCorreo.createDatabase();
    }
    if (!FoliosTables.tableExists()) {
      FoliosTables.createTable();
    }
    if (!pCorreo.tableExists()) {
      pCorreo.createTable();
    }
    pCorreo.setReferenceDataSource(getDatasource(getBDCPoolName()));
    pCorreo.setReferenceDatabase(getBDCDatabaseName());
    if ("1".equals(getParametroDeSistema("eMail", "Testing"))) {
      pCorreo.setIsTesting(true);
    } else {
      pCorreo.setIsTesting(false);
    }
    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{pCorreo});
    if (pCorreo.search("IdCorreo = '" + pIdCorreo + "' ")) {
      pCorreo.setValue("Bandeja", 13);
      pCorreo.update(false);
    }
    return mExito;
  }
  
  public boolean noJunkProcess(String pIdCorreo) {
    boolean mExito = false;
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    ConnectionManager mSt = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    mSt.execute("Delete From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + pIdCorreo + "' And IdEtiqueta In ('TAG0000006') ");
    mSt.close();
    return mExito;
  }
  
  private String getClasificadoEn(String pIdCorreo) {
    String vSQL = "";
    String vEtiquetas = "";
    String vNombres = "";
    EjecutivoDatoseMail pEjecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
    pEjecutivoDatoseMail.search();
    ConnectionManager mRst = getConnectionManager(getDatasource(pEjecutivoDatoseMail.getServidorCorreo()));
    if (mRst.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".correosetiquetas" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + pIdCorreo + "'")) {
      while (mRst.next()) {
        if (mRst.getString("IdEtiqueta").length() > 0) {
          vEtiquetas = vEtiquetas + "'" + mRst.getString("IdEtiqueta") + "',";
        }
      }
    }
    mRst.close();
    if (vEtiquetas.length() > 0) {
      ConnectionManager vRst = getConnectionManager(getBDCReadOnlyPoolName());
      vSQL = "Select IdEtiqueta, Nombre, color From " + getBDCDatabaseName() + ".etiquetas Where IdEtiqueta In ( " + vEtiquetas.substring(0, vEtiquetas.length() - 1) + ")";
      vSQL = vSQL + " union all Select IdEtiqueta, Nombre, color From " + getBDCDatabaseName() + ".etiquetasejecutivos Where  IdEjecutivo = '" + getSessionValue("IdUsuario") + "' And  IdEtiqueta In ( " + vEtiquetas.substring(0, vEtiquetas.length() - 1) + ")";
      if (vRst.executeQuery(vSQL)) {
        while (vRst.next()) {
          if (vRst.getString("Nombre").length() > 0) {
            vNombres = vNombres + "<b> <font color='#" + vRst.getString("Color") + "'>" + vRst.getString("Nombre") + "</font></b> | ";
          }
        }
      }
      vRst.close();
    }
    return vNombres;
  }
}
