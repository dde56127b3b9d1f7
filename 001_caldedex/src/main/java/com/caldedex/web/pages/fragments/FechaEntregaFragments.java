package com.caldedex.web.pages.fragments;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
*
* Fragmento para validar campo sobre la fecha entrega para diferentes proceso.<br>.<br><br>
* 
* *
* @rt.javagen simpleName='FechaEntregaFragments'
*/
public class FechaEntregaFragments extends CALDEDEXCommonComponents{

	
	public FechaEntregaFragments(HttpServletRequest request,HttpServletResponse response){
		super(request,response);
		/** Limpia el contenedor "DivNo" donde se encuentra la opcion de definir una fecha de entrega **/
		getResponseScript().cleanContainer("DivNo");
		
		if(getParameterInteger("addPost")!=0){
			/** Valida que se hayan capturado la fecha de matricula y la matricula **/
			if(getvalid()==true){
				/** Valida la fecha de matricula **/
				if(isValidFecha()==true){
					/**Si la fecha de matricula es valida se compara con la fecha facturada**/	
					if(getValidFechaFacturaMatricula()==true){
						InputDate validFecha = new InputDate("Entrega", "Fecha de Entrega", getCurrentSQLDate());
						getResponseScript().setContainerContent("DivNo",validFecha.getContent());
						if("1".equals(getParametroDeSistema("Habilitar","ServiciosTelematica"))){
							getResponseScript().cleanContainer("DivTelematica");
							/**Consulta si el modelo del vehiculo cuenta con servicios de telematica **/
							ConnectionManager con=new ConnectionManager(getServerPoolName());
							if(con.executeQuery("Select TELEMATICA from "+getBrandDatabase()+".ModelosProductos where IdAuto='"+escapeSql(getParameter("IdAuto"))+"' And IdProducto='"+escapeSql(getParameter("IdProducto"))+"' And Modelo='"+escapeSql(getParameter("Modelo"))+"';")){		
								if(con.next()){
										if(con.getBoolean("TELEMATICA")){
											String label= getParametroDeSistema("Label", "ButtonTelematica");
											label= ("".equals(label)) ? "Servicios Telematica"  : label;
											Button btnTel= new Button("ButtonTelematica", getSystemImage("actions/dms.png"),label,label);
											btnTel.submit("onclick", getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso", "TELEMATICA");
											getResponseScript().setContainerContent("DivTelematica",btnTel.getContent());
										}
								}
							}
							con.close();		
						}
					}else{
						getValidOptions();
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle("Ventas");
						getResponseScript().addError("La fecha de facturacion debe ser menor o igual a la fecha de Matriculacion.");
						getResponseScript().showMessage();
					}
				}else{
					getValidOptions();
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Ventas");
					getResponseScript().addError("Fecha de Matricula invalida.");
					getResponseScript().showMessage();
				}
				
			}else{
				getValidOptions();
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Ventas");
				getResponseScript().addError("Debe ingresar fecha de Matriculacion y Matricula.");
				getResponseScript().showMessage();
			}
			
		
		}
	}
	
	/**
	 * Valida la fecha de matricula cuando el pais de la sesion es Colombia.
	 * @return boolean
	 */
	private boolean isValidFecha(){
		boolean ban=false;
		if(getSessionValue("IdPais").equals("CO")){
			ban= isFechaValida(getFechaTipo("FechaMatricula"));
		}else{
			ban=true;
		}
		return ban;
	}
	
	/**
	 * Escapa un valor para usarlo dentro de una cadena literal SQL.
	 * @return String
	 */
	private String escapeSql(String value){
		return value==null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	private boolean getvalid(){
		boolean ban=true;
		if(getSessionValue("IdPais").equals("CO")){
			if("-- 00:00:00".equals(getFechaTipo("FechaMatricula"))){
				if(isValidParameter("Placas")){
					ban=false;
				}
			}
		}
		return ban;
	}
	
	/**
	 * Restaura las opciones para definir la fecha de entrega.
	 */
	private void getValidOptions(){
		Layout layout = new Layout();
		getResponseScript().cleanContainer("addPostDiv");
		InputOptions addPost= new InputOptions("addPost","\u00bfDefinir fecha de entrega?", 2);
		addPost.addOption("0", "No", true).submit("onclick", getURL("fragments/fechaentrega.html"),false);
		addPost.addOption("1","Si", false).submit("onclick",getURL("fragments/fechaentrega.html"),false);
		layout.addRow();
		layout.addCol("25%");
		layout.add(addPost);
		layout.addCol("55%");
		getResponseScript().setContainerContent("addPostDiv",layout.getContent());
	}
	
	/**
	 * Verifica que la fecha de facturacion no sea posterior a la fecha de matricula.
	 * @return boolean
	 */
	private boolean getValidFechaFacturaMatricula(){
		boolean ban=false;
		if(getSessionValue("IdPais").equals("CO")){
			try {
				DateFormat format= new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date= format.parse(getFechaTipo("Facturada"));
				Date fechaMatricula= format.parse(getFechaTipo("FechaMatricula"));
				if(date.equals(fechaMatricula) || date.before(fechaMatricula)){
					ban=true;
				}else{
					ban=false;	
				}
				
			} catch (ParseException ex) {
				ex.printStackTrace();
				ban=false;	
			}
			
		}else{
			ban=true;
		}
		
		return ban;
	}
}
