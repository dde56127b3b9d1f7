package com.caldedex.web.pages.call.center.catalogs.usuarios;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputPassword;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.Empleados;
import com.caldedex.web.common.database.sicopbdc.Operadores;
import com.caldedex.web.common.database.sicopbdc.Usuarios;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface
{
  protected static final String appImage = "actions/operator.png";
  protected static final String appTitle = "Usuarios";
  protected static final String appName = "Usuarios";
  protected static final String appURL = "call/center/catalogs/usuarios/";
  protected static final String appListTitle = "Listado de Usuarios";
  protected static final String appFocusControl = "Nombre";

  /**
   * Constructor de la p&aacute;gina de usuarios.
   * @param theRequest la solicitud HTTP recibida por el servlet. 
   * @param theResponse la respuesta HTTP que se le enviar&aacute; al cliente.
   */
  public FormPage(
    HttpServletRequest theRequest,
    HttpServletResponse theResponse)
  {
    super(
      theRequest,
      theResponse,
      appImage,
      appTitle,
      appFocusControl);
  }

  /**
   * Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples.
   * @param theValue el valor a escapar.
   * @return el valor escapado, o null si el valor es null.
   */
  private static String escapeSql(
    String theValue)
  {
    return theValue == null ? null : theValue.replace("\\", "\\\\").replace("'", "''");
  }

  /**
    * Regresa el SQL con la lista de usuarios / informaci&oacute;n b&aacute;sica.
    * @param theUseForSearch solo se tomar&aacute;n en cuenta las opciones
    * de b&uacute;squeda.
    * @return el query para el resumen
    */
  @Override
  public String getSummarySentence(
    boolean theUseForSearch)
  {
    String sentence = "Select ";
    sentence += "  a.IdEmpleado, ";
    sentence += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
    sentence += "  eMail, ";
    sentence += "  Case When b.Activo = 0 Then 'No' Else 'Si' End As Activo, ";
    sentence += "  a.IdPuesto, d.Nombre As Puesto, ";
    sentence += "  a.IdDepartamento, e.Nombre As Departamento, ";
    sentence += "  a.IdTurno, f.Nombre As Turno, ";
    sentence += "  b.Vencimiento ";
    sentence += "From ";
    sentence += "  " + getBDCDatabaseName() + ".Empleados a, ";
    sentence += "  " + getBDCDatabaseName() + ".Usuarios b, ";
    sentence += "  " + getBDCDatabaseName() + ".PuestosDependientes c, ";
    sentence += "  " + getBDCDatabaseName() + ".Puestos d, ";
    sentence += "  " + getBDCDatabaseName() + ".Departamentos e, ";
    sentence += "  " + getBDCDatabaseName() + ".Turnos f ";
    sentence += "Where ";
    sentence += "  a.IdEmpleado = b.IdUsuario And ";
    sentence += "  a.IdPuesto = c.IdPuestoDependiente And ";
    sentence += "  a.IdPuesto = d.IdPuesto And ";
    sentence += "  a.IdDepartamento = e.IdDepartamento And ";
    sentence += "  a.IdTurno = f.IdTurno And ";
    // Si se trata de una opci&oacute;n de b&uacute;squeda.
    if (theUseForSearch && isValidParameter("IdEmpleado")) {
      sentence += "  a.IdEmpleado = '" + escapeSql(getParameter("IdEmpleado")) + "' And ";
    }
    // Filtramos por los puestos dependientes del puesto del usuario.
    sentence += "  c.IdPuesto = '" + getSessionValue("IdPuesto") + "' " ;
    sentence += "Order By ";
    sentence += "  Case When b.Activo = 0 Then 'No' Else 'Si' End desc ,  "; 
    sentence += "  a.Nombre, a.SegundoNombre, a.Paterno, a.Materno";
    return sentence;
  }

  /**
   * Inicializa la forma de usuarios
   * @param theTransaction la transacci&oacute;n que se har&aacute; en el formulario. 
   */
  @Override
  public void initForm(
    CommonConstants.TransactionType theTransaction)
  {
    initForm(
      theTransaction,
      appTitle,
      appName);
    // Creamos los objetos de la base de datos.
    Empleados tblEmpleados =
        new Empleados(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    Usuarios tblUsuarios = 
        new Usuarios(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    Operadores tblOperadores =
        new Operadores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        
    // Realizamos la acción que se trate.
    switch(theTransaction) {
      case Delete:
      case Update:
        tblEmpleados.search("IdEmpleado = '" + escapeSql(getParameter("IdEmpleado")) + "'");
        tblUsuarios.search("IdUsuario = '" + escapeSql(getParameter("IdEmpleado")) + "'");
        tblOperadores.search("IdOperador = '" + escapeSql(getParameter("IdEmpleado")) + "'");
        break;
    }
    
    // Añadimos el formulario.
    addForm();
    
    // Añadimos el marco de los datos principales.
    this.form.addFrame("Datos Principales");
        
    this.form.addRow();
    this.form.addCol("160px");
    this.form.add(new Viewer(
        "IdEmpleado",
        "Clave",
        tblEmpleados.getValue("IdEmpleado")));
    this.form.addCol("30%");
    this.form.add(getInputText(
        "Nombre",
        "Nombre",
        30,
        tblEmpleados.getValue("Nombre")));
    this.form.addCol("30%");
    this.form.add(getInputText(
        "SegundoNombre",
        "Segundo Nombre",
        30,
        tblEmpleados.getValue("SegundoNombre")));
    this.form.addCol("20%");
    this.form.add(getInputText(
        "Paterno",
        "Apellido Paterno",
        30,
        tblEmpleados.getValue("Paterno")));
    this.form.addCol("20%");
    this.form.add(getInputText(
        "Materno",
        "Apellido Materno",
        30,
        tblEmpleados.getValue("Materno")));
                
    this.form.addRow();
    this.form.addCol("35%");
    InputOptions inputOptions =
        new InputOptions(
            "Genero",
            "Genero", 2,
            tblEmpleados.getValue("Genero"));
    inputOptions.addOption(
        "M",
        "Masculino");
    inputOptions.addOption(
        "F",
        "Femenino");
    this.form.add(inputOptions);
    this.form.addCol("65%");
    this.form.add(getInputDate(
        "Nacimiento",
        "Cumpleaños",
        tblEmpleados.getValue("Nacimiento") != null ? tblEmpleados.getValue("Nacimiento") : (getCurrentYear()-18) + "-01-01"));
                                
    this.form.addFrame("Empresa");
        
    this.form.addRow();
    this.form.addCol("50%");
    com.aire.common.web.elements.html.ui.form.InputSelect
    inputSelect = getInputSelect(
        "IdDepartamento",
        "Departamento",
        tblEmpleados.getValue("IdDepartamento"));
    inputSelect.addOptions(
        getBDCReadOnlyPoolName(),
        "Select IdDepartamento, Nombre From " + getBDCDatabaseName() + ".Departamentos " +
        "Where Activo <> 0 Order By Nombre",
        "(SELECCIONAR)");
    this.form.add(inputSelect);
    this.form.addCol("50%");
    inputSelect = getInputSelect(
        "IdPuesto",
        "Puesto",
        tblEmpleados.getValue("IdPuesto"));
    inputSelect.addOptions(
        getBDCReadOnlyPoolName(),
        "Select IdPuesto, Nombre From " + getBDCDatabaseName() + ".Puestos Where Activo <> 0 Order By Nombre",
        "(SELECCIONAR)");
    this.form.add(inputSelect);

    this.form.addRow();
    this.form.addCol("50%");
    inputSelect = getInputSelect(
        "IdTurno",
        "Turno",
        tblEmpleados.getValue("IdTurno"));
    inputSelect.addOptions(
        getBDCReadOnlyPoolName(),
        "Select IdTurno, Nombre From " + getBDCDatabaseName() + ".Turnos Where Activo <> 0 Order By Nombre",
        "(SELECCIONAR)");
    this.form.add(inputSelect);
    this.form.addCol("30%");
    this.form.add(getInputText(
        "Calidad",
        "Calidad",
        3,
        tblOperadores.getValue("Calidad")));
    this.form.addCol("20%");

    this.form.addFrame("Acceso al Sistema");
    this.form.addRow();
    this.form.addCol("40%");
    this.form.add(getInputText(
        "eMail",
        "Correo electrónico",
        100,
        tblUsuarios.getValue("eMail")));
    this.form.addCol("25%");
    this.form.add(getInputText(
        "Login",
        "Login",
        20,
        tblUsuarios.getValue("Login")));
    this.form.addCol("15%");
    String password;
    if (tblUsuarios.getValue("Password") == null) {
        password = "";
    } else {
        password = tblUsuarios.getValue("Password");
    }
    // The stored password is not sent to the page: left blank, the update keeps it.
    this.form.add(new InputPassword(
        "Password",
        "Password",
        20,
        "",
        password.isEmpty()));
    this.form.addCol("20%");
    this.form.add(new Viewer(
        "Vencimiento",
        "Vencimiento",
        tblUsuarios.getDate("Vencimiento")));
    
    this.form.addRow();
    this.form.addCol("40%");
    inputOptions =
        new InputOptions(
            "Activo",
            "Activo", 2,
            tblUsuarios.getValue("Activo"));
    inputOptions.addOption(
        "1",
        "Si");
    inputOptions.addOption(
        "0",
        "No");
    this.form.add(inputOptions);
    this.form.addCol("60%");

    // Añadimos el formulario al marco.
    this.frame.add(this.form);
    
    // Agregamos los botones por default
    initDefaultButtons(appURL);

    super.add(this.frame);
  }


  /**
   * Coloca los valores del marco principal para que sea usado como página de navegación.
   * @return la instancia del marco inicializado de la p&aacute;gina.
   */
  @Override
  public Grid initGrid()
  {
    // Inicializamos el grid.
    Grid grid = initGrid(appListTitle, appURL);
    
    grid.addColumn("IdEmpleado", "Clave", 160);
    grid.addColumn("NombreCompleto", "Nombre", 320);
    grid.addColumn("Puesto", "Puesto", 240);
    grid.addColumn("eMail", "eMail", 240);
    grid.addColumn("Activo", "Activo", 120);

    // Proporcionamos el contenido de la tabla, usando la conexión de solo lectura a la BD.
    grid.loadData(
      getBDCReadOnlyPoolName(),
      getSummarySentence(false));

    return grid;
  }

  /**
   * Inicializa el resumen de la información para la vista de impresión.
   */
  @Override
  public void initSummary()
  {
    ConnectionManager conn = null;
    SummaryView summary = null;

    try {
      // Inicializamos la conexion a la base de datos.
      conn =
          getConnectionManager(getBDCReadOnlyPoolName());

      try {
        // Obtenemos todos los datos para la impresi&oacute;n.
        if (conn.executeQuery(getSummarySentence(true)) && conn.next()) {
          // Agregamos los parametros de lectura.
          summary =
              new SummaryView("SummaryView", "Usuario: " + conn.getString("NombreCompleto"));

          summary.addPropertyValue("Departamento:", conn.getString("Departamento"));
          summary.addPropertyValue("Puesto:", conn.getString("Puesto"));
          summary.addPropertyValue("Turno:", conn.getString("Turno"));
          summary.addPropertyValue("eMail:",  conn.getString("eMail"));
          summary.addPropertyValue("Vencimiento:",  conn.getDateLabel("Vencimiento"));
          summary.addPropertyValue("Activo:",  conn.getString("Activo"));
        } else{
          summary =
              new SummaryView("SummaryView", "Usuarios: No existe un registro asociado.");
        }
      } catch (Exception e) {
        // En caso de error, se desplegara el error.
        registerError(
            "SummaryPage",
            e);
      }

      // Cerramos la conexion.
      conn.close();

    }
    catch (Exception e) {
      // En caso de error, se desplegara el error.
      registerError(
          "SummaryPage",
          e);
    }

    // Colocamos los valores en la hoja.
    setElement(summary);
  }
}
