package com.caldedex.web.pages.ventas.enviorechazos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface{
	protected static final String appImage="actions/clients.png";
	protected static final String appTitle="Restricciones Todos a la Venta";
	protected static final String appName="Restricciones Todos a la Venta";
	protected static final String appURL="Restricciones Todos a la Venta/";
	protected static final String appListTitle="Restricciones Todos a la Venta";
	protected static final String appFocusControl="IdMarca";
	
	//Constructor de la clase, basicamente se envian algunos parametros que aparecen constantes al inicio de la clase
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response, appImage,appTitle,appFocusControl);
		this.addScriptReference(this.getScript("estadoEncuesta.js"));
		
		
		Boolean todos = false;
		
		//Obtiene el valor de 1 cuando todos esta seleccionado.
		if(getParameter("envRechazos").equals("1")) {
			todos = true;
		}
		
		//Si se selecciono el INT de 0
		if(getParameter("envRechazos").equals("0")) {
			deleteConfiguracionTipoRechazo(getSessionValue("IdDistribuidor"));
			deleteConfiguracionMotivoRechazo(getSessionValue("IdDistribuidor"));
			deleteConfiguracionImportacion();
		}

		
		//Si fue oprimido el boton guardar
		if(isValidParameter("guardar")){

            //Verificamos que existe el parametro
			if(isValidParameter("IdMarca")){
			
				//Borra registros de configuracionimportaciontiposderechazo si vienen nuevos registros
				deleteConfiguracionTipoRechazo(getSessionValue("IdDistribuidor"));
				//Borra registros de configuracionimportacion si vienen nuevos registros
				deleteConfiguracionImportacion();
				
				//Si no se selecciono el 0 en no enviar y habia un seleccionado completara la tabla configuracion importacion
				if(!getParameter("envRechazos").equals("0")) {
					
					//Si los parametros son diferentes a 0 entonces realiza la insercion.
					if((!getParameter("096MR00001").equals("0")) || (!getParameter("096MR00002").equals("0")) || (!getParameter("096MR00003").equals("0"))){
						//Inserta encabezado en la tabla configuracion importacion
						insertConfiguracionImportacion();					
					}
				}

				//Borra los motivos de rechazo anteriores antes de volver a crearlos
				deleteConfiguracionMotivoRechazo(getSessionValue("IdDistribuidor"));
				
				
				//Obtiene el valor de la marca
				String marca = getParameter("IdMarca");
				
				//Realiza una cadena con el query string
				String q = getQuery(marca);
				
				//Recorre y valida cada unos de los motivos de rechazo para traer los tiposderechazos 
				ConnectionManager connection = new ConnectionManager(getBDCPoolName());
				if(connection.executeQuery(q)); 
					while(connection.next())
					validaSelecciones(connection.getString("IdMotivoDeRechazo"),marca,todos);
				connection.close();	
			
			}
			
			
			//Muestra el mensaje de exito
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Exito!");
			getResponseScript().addInfo("Guardado Correctamente");
			getResponseScript().showMessage();
		
		}
		
	}// Fin del constructor
	
	
	//Valida las selecciones creadas y si estan en modo "Enviar selección"
	public Boolean validaSelecciones(String IdMotivoDeRechazo,String IdMarca,Boolean todos) {
		
		//Variable booleana
		Boolean b = false;
		Boolean motivoSeleccionado = false;
					
		
		String q = "SELECT IdTipoDeRechazo,IdMotivoDeRechazo FROM "+getBDCDatabaseName()+".motivosderechazotiposderechazo \n"
		+" WHERE IdMotivoDeRechazo = '"+IdMotivoDeRechazo+"' \n"
		+" AND IdTipoDeRechazo <> '0000000000' ";
		
				
		//Realiza la comunicacion con la base
		ConnectionManager connection = new ConnectionManager(getBDCPoolName());
		
		if(connection.executeQuery(q)) //Realiza el query
			while(connection.next()){ //Realiza un ciclo para recorrer los tuplas
				
				
				//Valida que se haya seleccionado "Enviar selección"
				if(getParameter(connection.getString("IdMotivoDeRechazo")).equals("2")) {
					motivoSeleccionado = true;
					ValidaRechazos(connection.getString("IdTipoDeRechazo"),IdMarca,IdMotivoDeRechazo,false);
				}else if(getParameter(connection.getString("IdMotivoDeRechazo")).equals("1") || todos){
					ValidaRechazos(connection.getString("IdTipoDeRechazo"),IdMarca,IdMotivoDeRechazo,true);
					motivoSeleccionado = true;
				}
								
			}
		connection.close();
		
		//Guarda el motivo una sola vez, no una por cada tipo de rechazo
		if(motivoSeleccionado)
			insertConfiguracionMotivoRechazo(getSessionValue("IdDistribuidor"),IdMotivoDeRechazo);
		return b;
		
	}
	
		
	//Valida los tipos por los cuales fueron seleccionados checkbox y cuales no
	public Boolean ValidaRechazos(String IdTipoDeRechazo,String IdMarca,String IdMotivoDeRechazo,Boolean todos){
		
		//Define variable de rerorno para pruebas
		Boolean b = false;
		
		
		String q = "SELECT IdTipoDeRechazo FROM "+getBDCDatabaseName()+".tiposderechazo \n"
		+" WHERE IdTipoDeRechazo = '"+IdTipoDeRechazo+"'\n"
		+" AND IdMarca = '"+escapaSql(IdMarca)+"'";
		
		ConnectionManager connection = new ConnectionManager(getBDCPoolName());

		if(connection.executeQuery(q)){
			while(connection.next()){

				if(this.isValidParameter(IdMotivoDeRechazo+"-"+connection.getString("IdTipoDeRechazo"))){
					insertConfiguracionTipoRechazo(getSessionValue("IdDistribuidor"),IdMotivoDeRechazo,connection.getString("IdTipoDeRechazo"));	
				}else{
					if(todos)//true
						insertConfiguracionTipoRechazo(getSessionValue("IdDistribuidor"),IdMotivoDeRechazo,connection.getString("IdTipoDeRechazo"));						
				}
			
			}
		connection.close();
		}
		
		return b;
		
	}
	

	//Inserta los registros de los tiposderechazo
	public boolean insertConfiguracionTipoRechazo(String idDistribuidor,String idMotivoRechazo,String idTipoRechazo){
		
   		boolean b=false;
   		String s = "";
    	
        ConnectionManager command = new ConnectionManager(getServerPoolName());
    	try{
    		s+="INSERT INTO "+getDealerDatabase()+".ConfiguracionImportacionTipoDeRechazo (IdTabla,IdDistribuidor,IdMotivoDeRechazo, IdTipoDeRechazo)  VALUES('Tb000001','"+idDistribuidor+"','"+idMotivoRechazo+"','"+idTipoRechazo+"');";
    		
    		if(command.execute(s)) 
    	    	b=true;    	  		
    	}catch (Exception e){
    		System.out.println(e);
    		b=false;
    		return false;
    	}
    	command.close();  
        return b;
        
  	
	}
	


	//Borra los registros de los tiposderechazo
	public boolean deleteConfiguracionTipoRechazo(String idDistribuidor){
		
   		boolean b=false;
   		String s = "";
    	
        ConnectionManager command = new ConnectionManager(getServerPoolName());
    	try{
    		s+="DELETE FROM "+getDealerDatabase()+".ConfiguracionImportacionTipoDeRechazo \n"
    		+"WHERE IdTabla = 'TB000001' AND IdDistribuidor = '"+idDistribuidor+"'";
    		
    		if(command.execute(s)) 
    	    	b=true;
    	  		
    	}catch (Exception e){
    		System.out.println(e);
    		b=false;
    		return false;
    	}
    	command.close();  
        return b;
        
  	
	}
	
	
	//Query que busca los motivos de rechazo activos de la marca
	public String getQuery(String marca) {
		
		
		return " SELECT IdMotivoDeRechazo FROM "+getBDCDatabaseName()+".motivosderechazo \n"
		+" WHERE IdMarca = '"+escapaSql(marca)+"' AND activo <> 0;";

	}
	
	
	//Escapa comillas y diagonales inversas de un valor usado dentro de una cadena SQL
	private String escapaSql(String valor) {
		return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
	}
	
	
	//Crea el componente select que se utilizara en el Form
	public InputSelect select(){		
		InputSelect select = new InputSelect("Mostrar","Mostrar", getParameter("Mostrar") ,false);
		select.addOption("-1","Mostrar Todos");
		select.addOption("1","Sólo Activo");			
		select.addOption("0","Sólo Inactivo");
		return select;	
		
	}
	
	
	
	//Método que regresa el objeto radioButton
	private InputOptions getOpcRadio(){
		InputOptions tipoAsignacion = new InputOptions("envRechazos","Enviar todos los rechazos?:", 3);
			tipoAsignacion.addOption("0","No enviar").submit("onclick","Encuestas.html", false);
			tipoAsignacion.addOption("1","Enviar todos").submit("onclick","Encuestas.html", false);
			tipoAsignacion.addOption("2","Enviar selecci\u00f2n").submit("onclick","Encuestas.html", true);
						
		return tipoAsignacion;
	}
	
	
	
	//Método que regresa el objeto radioButton validado con encuesta aun
	private InputOptions getOpcNohaCompradoAun(){
		InputOptions tipoAsignacion = new InputOptions("envRechazos","Enviar todos los rechazo?: No ha comprado aun.", 3);
			tipoAsignacion.addOption("0","No enviar");
			tipoAsignacion.addOption("1","Enviar todos");			
			tipoAsignacion.addOption("2","Enviar selecci\u00f2n");
									
		return tipoAsignacion;
	}
	
	
	//Inicia el Grid dentro del SummaryPage, donde colocamos los parametros a mostrar de nuestro grid
	@Override
	public Grid initGrid() {
		Grid grid=initGrid(appListTitle,appURL,false);		
		grid.addColumn("IdEncuestas","Clave",160);
		grid.addColumn("Nombre","Título",320);
		grid.addColumn("DescripcionEncuesta","Descripción",120);
		grid.addColumn("Activo","Activo",120);
		
		
		//loadData para enviar la sentencia sql y tipo de Pool a utilizar
		grid.loadData(getServerPoolName(),getSummarySentence(false));
		
		
		return grid;
	}
	
	
	
	//Método que regresa el contenedor con el objeto radioButton
	public HTMLDiv contenedorEncuesta(){
		
		HTMLDiv contenedor = new HTMLDiv("contenedor");
	
		contenedor.add(getOpcNohaCompradoAun());
		return contenedor;
	}
	
	
	
	//Inicia campos adicionable dentro del summaryPage
	@Override
	public void initSummary() {	
		
	}
	
	
	
	//Iniciar los controles para mostrar dentro de la página form
	//Contenedor del form y los botones no cambian, solo se puede agregar nuevos componentes
	//dentro del contenedor del form.
	@Override
	public void initForm(CommonConstants.TransactionType transaction) {
		//Inicia el form con nuestros parametros seteados dentro de los atributos constantes, el metodo implementado por el padre
		
		this.initForm(transaction, appTitle, appListTitle, false, false);			    
		Form form = new Form("forEncuesta");
		form.addStyle("margin-left", "15px");
		
		
		InputOptions tipoAsignacion = new InputOptions("envRechazos","Enviar todos los rechazos?:", 3);
		tipoAsignacion.addOption("0","No enviar", validaPrimerEstado(0)).submit("onclick","ventas/Encuestas.html", true);			
		tipoAsignacion.addOption("1","Enviar todos",validaPrimerEstado(1)).submit("onclick","ventas/Encuestas.html", true);
		tipoAsignacion.addOption("2","Enviar selecci\u00f2n",validaPrimerEstado(2)).submit("onclick","ventas/Encuestas.html", true);
		
		document.addAfterInitialization("validaEstado(envRechazos);");
		
		form.addRow();
		form.addCol();
		form.add(tipoAsignacion);
				
		//Contenedor de despliegue
		DisplayContainer display = new DisplayContainer("EjecutivoDisplay");
		display.addStyle("margin-left", "15px");
		form.add(display);
		
		
		//Después insertamos las columnas vacias
		form.addRow();
		form.addCol("90%");
		form.addCol("10%");
		
		form.addRow();
		frame.add(form);
		
		//Incorpora los botones de acciones
		frame.addLeftButton(getSystemImage("actions/save.png"), "Guardar", "Permite gurdar los rechazos").submit("onclick",getURL("enviorechazos/index.html?guardar=1&IdMarca="+getSessionValue("IdMarca")+""), true);

		//Entonces solamente insertamos el frame dentro del conteiner padre
		super.add(frame);
	}
	
	
	//Muestra la sentencia sql a utilizar dentro del summaryPage
	@Override
	public String getSummarySentence(boolean applyFilters) {
		
		String idMarca = getSessionValue("IdMarca");
		
        return "Select * from "+getCorporateDatabase()+".motivosderechazo \n"
        +" WHERE IdMarca = '"+idMarca+"' AND activo <> 0 ";
	}
	
	
		
	//////////////Inserta registro con los rechazos que se seleccionaron.
	public boolean insertConfiguracionImportacion(){
		
   		boolean b=false;
   		String s = "";
    	
        ConnectionManager command = new ConnectionManager(getServerPoolName());
    	try{
    		s+="INSERT INTO "+getDealerDatabase()+".ConfiguracionImportacion (IdTabla,IdDistribuidor) VALUES('Tb000001','"+getSessionValue("IdDistribuidor")+"')";
    		
    		if(command.execute(s)) 
    	    	b=true;    	  		
    	}catch (Exception e){
    		b=false;
    		return false;
    	}
    	command.close();  
        return b;
        
		
	}
	


	//Elimina el registro de ConfiguracionImportacion del distribuidor.
	public boolean deleteConfiguracionImportacion(){
	
		boolean b=false;
   		String s = "";
    	
        ConnectionManager command = new ConnectionManager(getServerPoolName());
    	try{
    		s+="DELETE FROM "+getDealerDatabase()+".ConfiguracionImportacion "
    		+" WHERE IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"' AND IdTabla = 'TB000001'; ";
    		
    		
    		if(command.execute(s)) 
    	    	b=true;
    	  		
    	}catch (Exception e){
    		b=false;
    		return false;
    	}
    	command.close();  
        return b;
        
		
	}
	
	
	//Inserta los motivos de rechazo en ConfiguracionImportacioMotivosDeRechazo
	public boolean insertConfiguracionMotivoRechazo(String idDistribuidor,String idMotivoRechazo){
   		boolean b=false;
   		String s = "";
    	
        ConnectionManager command = new ConnectionManager(getServerPoolName());
    	try{
    		s+="INSERT INTO "+getDealerDatabase()+".ConfiguracionImportacionMotivosDeRechazo ( IdTabla,IdDistribuidor,IdMotivoDeRechazo)"
    		+" VALUES('Tb000001','"+idDistribuidor+"','"+idMotivoRechazo+"')";
    		
    		if(command.execute(s)) 
    	    	b=true;
    	  		
    	}catch (Exception e){
    		b=false;
    		return false;
    	}
    	command.close();  
        return b;
        
		
	}
	

	//Borra los motivos de rechazo de ConfiguracionImportacioMotivosDeRechazo
	public boolean deleteConfiguracionMotivoRechazo(String idDistribuidor){
		
   		boolean b=false;
   		String s = "";
    	
        ConnectionManager command = new ConnectionManager(getServerPoolName());
    	try{
    		s+="DELETE FROM "+getDealerDatabase()+".ConfiguracionImportacionMotivosDeRechazo "
    		+"  WHERE IdTabla = 'Tb000001' AND  IdDistribuidor = '"+idDistribuidor+"' ;";
    		
    		if(command.execute(s)) 
    	    	b=true;
    	  		
    	}catch (Exception e){
    		b=false;
    		return false;
    	}
    	command.close();  
        return b;
        
		
	}

	
	//Determina si la opcion indicada debe aparecer seleccionada segun la configuracion guardada
	public Boolean validaPrimerEstado(int pos) {
		Boolean sonTodos = false;
		Boolean b = false;
		int total = 0;
		int total1 = 0;
		
		ConnectionManager connection = new ConnectionManager(getBDCPoolName());
		ConnectionManager connection2 = new ConnectionManager(getServerPoolName());
		
		String s ="SELECT count(*) as total FROM "+getBDCDatabaseName()+".motivosderechazo \n"
		+" WHERE IdMarca = '"+getSessionValue("IdMarca")+"' AND activo <> 0; ";
	
		String s2 = "SELECT IdMotivoDeRechazo FROM "+getDealerDatabase()+".configuracionimportacionmotivosderechazo \n"
		+" WHERE IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"';";

		if(connection.executeQuery(s)){
			if(connection.next())
				total = connection.getInt("total");
		}
		if(connection2.executeQuery(s2)){
			while(connection2.next()){
				total1++;
				sonTodos = (total1 == 1 || sonTodos) && verificaTotales(connection2.getString("IdMotivoDeRechazo"));
			}
		}else{
			if(pos == 0)
				b = true;
		}
		
		if(total == total1){
			if(sonTodos == true){
				if(pos == 1)
					b = true;
			}else
			{
				if(pos == 2)
					b = true;
				
			}
				
		}
		if( (total1 != 0)  && (total1 < total) && (pos == 2)){
				b = true;
		}
		if(total1 == 0 && pos ==0)
			b = true;
		
		connection.close();
		connection2.close();
		
		return b;
	}
	
	
	public int totalesTiposDeRechazo(String id){
		
		int b = 0;
		
		ConnectionManager connection = new ConnectionManager(getBDCPoolName());
		
		
		String s = "SELECT "+getBDCDatabaseName()+".motivosderechazotiposderechazo.*,"+getBDCDatabaseName()+".tiposderechazo.Nombre \n"
		+" FROM "+getBDCDatabaseName()+".motivosderechazotiposderechazo,"+getBDCDatabaseName()+".tiposderechazo \n"
		+" WHERE "+getBDCDatabaseName()+".motivosderechazotiposderechazo.IdMotivoDeRechazo = '"+id+"' \n"
		+" AND "+getBDCDatabaseName()+".motivosderechazotiposderechazo.IdTipoDeRechazo = "+getBDCDatabaseName()+".tiposderechazo.IdTipoDeRechazo \n"
		+" AND "+getBDCDatabaseName()+".tiposderechazo.IdTipoDeRechazo <> '0000000000' " ;
		
		if(connection.executeQuery(s))
			while(connection.next())
				b++;
		
		connection.close();
		
		return b;
		
	}
	

	public int totalesTiposDerechazoSeleccion(String idMotivo){
		
		int b = 0;
		
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		
		String q = "SELECT count(*)as total FROM "+getDealerDatabase()+".configuracionimportaciontipoderechazo "
		+" where IdMotivoDeRechazo ='"+idMotivo+"' and idDistribuidor = '"+getSessionValue("IdDistribuidor")+"';";
		
		if(connection.executeQuery(q))
			if(connection.next())
				b = connection.getInt("total");
		
		connection.close();
		
		return b;
	}
	

	
	public Boolean verificaTotales(String IdMotivo){
		
		Boolean b = false;
		
		if((totalesTiposDerechazoSeleccion(IdMotivo)) == (totalesTiposDeRechazo(IdMotivo))){
			b = true;
		}
		
		return b;	
	}
	
	
	
}
