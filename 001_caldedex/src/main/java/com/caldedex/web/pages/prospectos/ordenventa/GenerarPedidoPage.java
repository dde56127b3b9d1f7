/*
 * Builds an order sheet for a sale. It loads the order named by the IdPedido request parameter,
 * the most recent sale of that order's prospect, an inventory unit and a prospect. It then copies
 * a per-brand, per-database Excel template over a per-user working file. If a prospect was found,
 * the working file is filled either by ExportExcelPage or by this class's own writeExcel,
 * depending on the NuevaExpExcel system parameter, and the mostrarpedido.xls page opens in a new
 * window unless writing failed. With no prospect, the template is still copied but only an error
 * message is produced. Write failures go through reportExcelError, whose excelFallido flag the
 * constructor reads only after the writer has returned.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.TiposDePrimerContacto;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Pedidos;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * All work happens in the constructor, and the failure flag below is the only instance state it
 * shares with the helper methods.
 */
public class GenerarPedidoPage extends FormPage {	
	
	// Set when writeExcel could not produce the workbook, so the download page is not opened.
	private boolean excelFallido;
	
	public GenerarPedidoPage( HttpServletRequest request, HttpServletResponse response ) {
		
		super(request, response);
			// The order lookup must come first, because the sale lookup and, without NoSerie, the
			// inventory and prospect lookups all key on the order's IdProspecto.
			String IdPedido = this.getParameter("IdPedido");
			Pedidos pedido = new Pedidos(getDatasource(getServerPoolName()),this.getDealerDatabase());
			
			Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()),this.getDealerDatabase());
			Inventario inventario = new Inventario(getDatasource(getServerPoolName()),getDataBaseInventario());
			Ventas ventas = new Ventas(getDatasource(getServerPoolName()),this.getDealerDatabase());
			
			pedido.search("IdPedido='" + escapeSql(IdPedido) +"'");
			// getSearchId runs its own query for the newest sale of the order's prospect. Its
			// IdVenta, or the empty string when there is none, becomes the key for this search.
			ventas.search("IdVenta='" + escapeSql(getSearchId(pedido.getValue("IdProspecto"))) + "'");
			
			// With a NoSerie parameter, the unit is chosen by serial number and the prospect is
			// the one recorded on that unit, which need not be the order's prospect. Otherwise
			// both the unit and the prospect are found through the order's IdProspecto.
			if(isValidParameter("NoSerie")){
				inventario.search("NoSerie='"+escapeSql(getParameter("NoSerie"))+"'");
				prospecto.search("IdProspecto='" +escapeSql(inventario.getValue("IdProspecto")) + "'");
			}else{
				inventario.search("IdProspecto='"+escapeSql(pedido.getValue("IdProspecto"))+"'");
				prospecto.search("IdProspecto='" +escapeSql(pedido.getValue("IdProspecto")) + "'");
			}
			
		// ban decides the whole flow. An empty prospect result means no prospect is linked to the
		// unit or order, so only the error message in the else branch is produced.
		boolean ban =!prospecto.isEmpty();
		
		// path is the untouched template and path1 is the user's working copy that gets overwritten
		// on each of the user's requests. Both use Windows separators and depend on the Marca and
		// BaseDeDatos session values; path1 also on IdUsuario, so users of one database do not share it.
		String path  = getRutaArchivos() + "WebFiles\\Formato\\" + getSessionValue("Marca") + "\\" + getSessionValue("BaseDeDatos") + "\\" + getSessionValue("BaseDeDatos") + ".xls";
		String path1 = getRutaArchivos() + "WebFiles\\Formato\\" + getSessionValue("Marca") + "\\" + getSessionValue("BaseDeDatos") + "\\" + getSessionValue("BaseDeDatos") + getSessionValue("IdUsuario") + "Temp.xls";
		
		// The copy runs before the prospect check, so it happens even when nothing is written
		// afterwards. Both writers receive path1 and modify that copy in place, while path is only
		// read by the copy command.
		getRuntime(path, path1);
		
		if(ban) {
			
			// Only a parameter value of exactly "1" selects ExportExcelPage. Any other value,
			// including null, falls through to the local writeExcel.
			if ("1".equals(getParametroDeSistema("Habilitar", "NuevaExpExcel")))
			{
				ExportExcelPage eep = new ExportExcelPage(request, response);
				// ExportExcelPage signals failure through its boolean result, so the flag is
				// raised here. The local writeExcel raises it itself from its catch blocks.
				if (!eep.writeExcel( path1, "Hoja_Datos", prospecto, pedido, inventario, ventas ))
					reportExcelError();
			}
			else
			{
				writeExcel( path1, "Hoja_Datos", prospecto, pedido, inventario, ventas );
			}
			
			// The download page is opened only when the writer reported no error.
			if (!excelFallido)
				getResponseScript().navigateTo( getURL("prospectos/ordenventa/mostrarpedido.xls"), CommonConstants.TargetType.Blank );
						
		}else{
			
			// Follows the same clean, title, error, show sequence and the same "Inventario" title
			// as reportExcelError, but it does not touch excelFallido.
			this.getResponseScript().cleanMessage();			
			this.getResponseScript().setMessageTitle("Inventario");
			this.getResponseScript().addError( "Falta asignar prospecto al auto." );
			this.getResponseScript().showMessage();
			
		}
	}
	
	
	/**
	 * Doubling backslashes and single quotes keeps the value inside the quotes. For example,
	 * O'Neil becomes O''Neil and a\b becomes a\\b. A null value comes back as null, and the
	 * callers' string concatenation turns it into the text null between the quotes.
	 */
	private static String escapeSql(String value)
	{
		// keeps the value inside the quoted SQL literal
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Trims the value, returning an empty string when it is null.
	 */
	private static String trimValue(String value)
	{
		// Used only for the order's four name parts in row 110, so spaces stored around those
		// parts do not reach the sheet.
		return value == null ? "" : value.trim();
	}
	
	/**
	 * Marks the workbook as not generated and shows an error message.
	 */
	private void reportExcelError()
	{
		// Setting the flag is what stops the constructor from opening the download page; the
		// message on its own would not.
		excelFallido = true;
		this.getResponseScript().cleanMessage();
		this.getResponseScript().setMessageTitle("Inventario");
		this.getResponseScript().addError( "No fue posible generar el archivo." );
		this.getResponseScript().showMessage();
	}
	
	
	/**
	 * Copies path to path1 by running the Windows copy command through cmd.exe, so it depends on
	 * cmd.exe being present on the server.
	 */
	private void getRuntime(String path,String path1) {
		try {
			Runtime rt = Runtime.getRuntime();
			String[] commands = {"cmd.exe", "/C", "copy " + path + " "+ path1 };
			Process proc = rt.exec(commands);
			
            // Reading standard output until it ends makes this method block until the copy process
            // closes that stream. This normally means the copy is finished before a writer opens
            // path1.
            InputStream stdIn = proc.getInputStream();
         // Create the input stream reader and read any information.
			InputStreamReader isr = new InputStreamReader(stdIn);
			BufferedReader br = new BufferedReader(isr);
			// read any information to prevent any hang during execution 
			@SuppressWarnings("unused")
			String line;
			while ((line = br.readLine()) != null);
		}
		catch (IOException ex){
			// A failure is only printed. The caller carries on and writes into whatever path1
			// already holds, or fails later in writeExcel, which reports it.
			ex.printStackTrace();
		}
	}

	/**
	 * Queries the ventas table in the schema named by the BaseDeDatos session value. It orders by
	 * Registro descending and keeps one row, so with several sales for the prospect only the
	 * latest IdVenta is returned. With no rows, or when executeQuery reports failure, the result
	 * stays the empty string.
	 */
	private String getSearchId(String IdProspecto)
	{
		StringBuilder s = new StringBuilder("Select IdVenta From ");
		s.append(getSessionValue("BaseDeDatos"));
		s.append(".ventas Where IdProspecto = '");
		s.append(escapeSql(IdProspecto));
		s.append("' Order By Registro Desc limit 1");
		
		String IdVenta = "";
		ConnectionManager command = new ConnectionManager(getServerPoolName());
		
		if( command.executeQuery(s.toString()))
		{
			if(command.next())
			{
				IdVenta = command.getString("IdVenta");
			}
			
		}
		// Both the found and the not-found paths fall through to this close before the value is
		// returned.
		command.close();
		return IdVenta;
	}
	
	
	  /**
	   * Opens excel_file as a template and writes it back to the same file. A new sheet named
	   * sheet_name is inserted at index 0, with a label in column 0 and a value in column 1. Every
	   * caught exception is shown to the user and marks the write as failed for the caller.
	   */
	  private void writeExcel(String excel_file, String sheet_name, Prospectos prospecto , Pedidos pedido, Inventario inventario, Ventas ventas ) {
		
		try {
			
			// IdPais AR, compared case-insensitively, calls the order a Boleto. The label heads
			// row 109 and prefixes the Registro caption in row 123.
			String label="Pedido";
			if (getSessionValue("IdPais").equalsIgnoreCase("AR"))
				label="Boleto";
					
			
			// jxl cannot edit a workbook in place. The template is read into target_workbook,
			// createWorkbook copies its contents into a writable workbook bound to the same file,
			// and the read-only copy can then be closed.
			Workbook target_workbook = Workbook.getWorkbook(new File(excel_file));
			
			WritableWorkbook workbook = Workbook.createWorkbook(new File(excel_file), target_workbook);			
			target_workbook.close();
			
			// Index 0 puts the new sheet ahead of every sheet from the template. Every value below
			// sits at a hard-coded row, so adding or removing a row means renumbering all rows
			// after it.
			WritableSheet sheet = workbook.createSheet(sheet_name, 0);
			
			// Despite the variable name, the font is 10-point Arial bold with no underline. The
			// format is applied only to the section headings and to the order label.
			WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
	        WritableCellFormat boldFormat = new WritableCellFormat(times10ptBoldUnderline);
	        
	        // Every Productos and Colores object here uses the corporate database when
	        // HabilitarSeminuevos or HabilitarMultimarca is set in the session, and the brand
	        // database otherwise.
	        Productos productos = new Productos(getDatasource(getServerPoolName()),(getSessionBoolean("HabilitarSeminuevos")|| getSessionBoolean("HabilitarMultimarca"))?getCorporateDatabase():getBrandDatabase());
	        productos.search("IdProducto='"+ escapeSql(inventario.getValue("IdProducto"))+"'");
	        
	        // This object holds the order's product for the Producto row at 114.
	        Productos pedidoProducto = new Productos(getDatasource(getServerPoolName()),(getSessionBoolean("HabilitarSeminuevos")|| getSessionBoolean("HabilitarMultimarca"))?getCorporateDatabase():getBrandDatabase());
	        // Keys on the order's IdProducto, unlike the unit rows from 37 on, which key on the
	        // inventory record's IdProducto.
	        pedidoProducto.search("IdProducto='"+ escapeSql(pedido.getValue("IdProducto"))+"'");
	        
			//llenamos los campos del Excel con los datos calculados
	        /*1*/sheet.addCell(new Label( 0,0,  "CampoClaveEjecutivo" ));
	        	sheet.addCell(new Label( 1,0,  prospecto.getValue("IdPropietario") ));
	        /*2*/sheet.addCell(new Label( 0,1,  "CampoNombreEjecutivo" ));
	        	Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()),getDealerDatabase());
			   	// The executive is found by the prospect's IdPropietario, the same key written to
			   	// row 0.
			   	ejecutivos.search("IdEjecutivo='" +escapeSql(prospecto.getValue("IdPropietario")) +"'" );
	        	sheet.addCell(new Label( 1,1,  ejecutivos.getNombreCompleto() ));
	        /*3*/sheet.addCell(new Label( 0,2,  "CampoProfesion" ));
			    sheet.addCell(new Label( 1,2,  ""));
			/*4*/sheet.addCell(new Label( 0,3,  "CampoClaveProspecto" ));
	        	sheet.addCell(new Label( 1,3,  prospecto.getValue("IdProspecto") ));
	        /*5*/sheet.addCell(new Label( 0,4,  "CampoNombreProspecto" ));
	        	sheet.addCell(new Label( 1,4,  prospecto.getNombreCompleto() ));
	        /*6*/sheet.addCell(new Label( 0,5,  "CampoRazonSocial" ));
	        	// The billing name parts are joined with single spaces and not trimmed. An empty
	        	// part leaves a double space, and a null part appears as the text null.
	        	sheet.addCell(new Label( 1,5, prospecto.getValue("NombreFactura")+" "+ prospecto.getValue("SegundoNombre")+" "+prospecto.getValue("PaternoFactura") + " " + prospecto.getValue("MaternoFactura") ));
	        /*7*/sheet.addCell(new Label( 0,6,  "CampoRFC" ));
	        	sheet.addCell(new Label( 1,6,  prospecto.getValue("RFCFacturacion") ));
	        /*8*/sheet.addCell(new Label( 0,7,  "CampoCURP" ));
	        	sheet.addCell(new Label( 1,7,  prospecto.getValue("CURP") ));
	        /*9*/sheet.addCell(new Label( 0,8,  "CampoCalle" ));
		    	sheet.addCell(new Label( 1,8,  prospecto.getValue("CalleFacturacion") ));
	        /*10*/sheet.addCell(new Label( 0,9,  "CampoNo." ));
	        	sheet.addCell(new Label( 1,9,  prospecto.getValue("CalleNoFacturacion") ));
		    /*11*/sheet.addCell(new Label( 0,10,  "CampoColonia" ));
		    	sheet.addCell(new Label( 1,10,  prospecto.getValue("ColoniaFacturacion") ));
	        /*12*/sheet.addCell(new Label( 0,11,  "CampoCP" ));
	        	sheet.addCell(new Label( 1,11,  prospecto.getValue("CPFacturacion") ));
	        /*13*/sheet.addCell(new Label( 0,12,  "CampoMunicipio" ));
	        	sheet.addCell(new Label( 1,12,  prospecto.getValue("MunicipioFacturacion") ));
	        /*14*/sheet.addCell(new Label( 0,13,  "CampoCiudad" ));
		        sheet.addCell(new Label( 1,13,  prospecto.getValue("CiudadFacturacion") ));
			/*15*/sheet.addCell(new Label( 0,14,  "CampoPais" ));
		        // The country comes from the session, not from the prospect record; rows 81 and 91
		        // do the same.
		        sheet.addCell(new Label( 1,14,  getSessionValue("Pais") ));
		    /*16*/sheet.addCell(new Label( 0,15,  "CampoTelefono" ));
		        sheet.addCell(new Label( 1,15,  prospecto.getValue("Telefono1") ));			    
		    /*17*/sheet.addCell(new Label( 0,16,  "CampoEmail" ));
		    	sheet.addCell(new Label( 1,16,  prospecto.getValue("eMail") ));
		    /*18*/sheet.addCell(new Label( 0,17,  "CampoFax" ));
		        sheet.addCell(new Label( 1,17,  prospecto.getValue("Fax") ));
		    
		    	
			/*19*/sheet.addCell(new Label( 0,18,  "CampoFechaEntrega" ));
			// The sale's delivery date is left blank when it is null or exactly "1900-01-01
			// 00:00:00.0". Any other text is copied as returned, and only that exact string form
			// is treated as blank.
			if(ventas.getValue("Entrega") == null) {
				sheet.addCell(new Label( 1,18,  "" ));
			}else{
				if(ventas.getValue("Entrega").equals("1900-01-01 00:00:00.0")){
					sheet.addCell(new Label( 1,18,  "" ));
				}
				else{
					sheet.addCell(new Label( 1,18,  ventas.getValue("Entrega") ));
				}
			}
			/*20*/sheet.addCell(new Label( 0,19,  "CampoPorcentajeTenencia" ));
		        // Rows 19 through 35 carry captions with blank values. Row 36 is the first section
		        // heading.
		        sheet.addCell(new Label( 1,19,  "" ));
			/*21*/sheet.addCell(new Label( 0,20,  "CampoTotalPlacas" ));
		        sheet.addCell(new Label( 1,20,  "" ));
			/*22*/sheet.addCell(new Label( 0,21,  "CampoOtrosGastos" ));
		        sheet.addCell(new Label( 1,21,  "" ));
			/*23*/sheet.addCell(new Label( 0,22,  "CampoFactorTenencia" ));
		    	sheet.addCell(new Label( 1,22,  "" ));
		    /*24*/sheet.addCell(new Label( 0,23,  "CampoGestoria"  ));
		        sheet.addCell(new Label( 1,23,  "" ));
			/*25*/sheet.addCell(new Label( 0,24,  "CampoValorVehiculoUsado" ));
		        sheet.addCell(new Label( 1,24,  "" ));		    
			/*26*/sheet.addCell(new Label( 0,25,  "CampoTotalSeguro" ));
		        sheet.addCell(new Label( 1,25,  "" ));
			/*27*/sheet.addCell(new Label( 0,26,  "CampoNoPedido" ));
		        sheet.addCell(new Label( 1,26,  "" ));
			/*28*/sheet.addCell(new Label( 0,27,  "CampoVerificacion" ));
		        sheet.addCell(new Label( 1,27,  "" ));
			/*29*/sheet.addCell(new Label( 0,28,  "CampoTipoPago" ));
		        sheet.addCell(new Label( 1,28,  "" ));
			/*30*/sheet.addCell(new Label( 0,29,  "CampoPlazo" ));
		        sheet.addCell(new Label( 1,29,  "" ));
			/*31*/sheet.addCell(new Label( 0,30,  "CampoAnticipo" ));
		        sheet.addCell(new Label( 1,30,  "" ));				   
			/*32*/sheet.addCell(new Label( 0,31,  "CampoNotas" ));
		        sheet.addCell(new Label( 1,31,  "" ));
			/*33*/sheet.addCell(new Label( 0,32,  "CampoTotalAccesorios" ));
		        sheet.addCell(new Label( 1,32,  "" ));
			/*34*/sheet.addCell(new Label( 0,33,  "CampoTasa_Interes" ));
		        sheet.addCell(new Label( 1,33,  "" ));
			/*35*/sheet.addCell(new Label( 0,34,  "CampoEnganche" ));
		    	sheet.addCell(new Label( 1,34,  "" ));
		    /*36*/sheet.addCell(new Label( 0,35,  "CampoInsitucion_Financiera"  ));
		        sheet.addCell(new Label( 1,35,  "" ));
		    /*37*/sheet.addCell(new Label( 0,36,  "DATOS DE LA UNIDAD", boldFormat ));
		        sheet.addCell(new Label( 1,36,  "" ));
			/*38*/sheet.addCell(new Label( 0,37,  "CampoClaveModelo" ));
		        // Unit rows 37 to 46 come from the inventory record. That record was chosen by
		        // NoSerie when the parameter was present, otherwise by the order's prospect.
		        sheet.addCell(new Label( 1,37,  inventario.getValue("IdProducto") ));
			/*39*/sheet.addCell(new Label( 0,38,  "CampoModelo" ));
				// A new Productos object is built and searched for each lookup instead of reusing
				// an earlier one; the Colores lookups below follow the same pattern.
				productos = new Productos(getDatasource(getServerPoolName()),(getSessionBoolean("HabilitarSeminuevos")|| getSessionBoolean("HabilitarMultimarca"))?getCorporateDatabase():getBrandDatabase());
		        productos.search("IdProducto='"+ escapeSql(inventario.getValue("IdProducto"))+"'");
		        sheet.addCell(new Label( 1,38,  productos.getValue("Nombre") ));
			/*40*/sheet.addCell(new Label( 0,39,  "CampoColorExt" ));
		        Colores colores = new Colores(getDatasource(getServerPoolName()),(getSessionBoolean("HabilitarSeminuevos")|| getSessionBoolean("HabilitarMultimarca"))?getCorporateDatabase():getBrandDatabase());
		        colores.search("IdColor='"+ escapeSql(inventario.getValue("IdColor"))+"'");
		        sheet.addCell(new Label( 1,39,  colores.getValue("Nombre") ));
			/*41*/sheet.addCell(new Label( 0,40,  "CampoColorInterior" ));
		        colores = new Colores(getDatasource(getServerPoolName()),(getSessionBoolean("HabilitarSeminuevos")|| getSessionBoolean("HabilitarMultimarca"))?getCorporateDatabase():getBrandDatabase());
		        colores.search("IdColor='"+ escapeSql(inventario.getValue("IdColorInterior"))+"'");
		        sheet.addCell(new Label( 1,40, colores.getValue("Nombre") ));
			/*42*/sheet.addCell(new Label( 0,41,  "CampoPrecio" ));
		        sheet.addCell(new Label( 1,41,  "" ));
			/*43*/sheet.addCell(new Label( 0,42,  "CampoNúmeroSerie" ));
		        sheet.addCell(new Label( 1,42,  inventario.getValue("NoSerie") ));				   
			/*44*/sheet.addCell(new Label( 0,43,  "CampoNúmeroMotor" ));
		        sheet.addCell(new Label( 1,43,  inventario.getValue("NoMotor") ));
			/*45*/sheet.addCell(new Label( 0,44,  "CampoCertificadoImportación" ));
		        sheet.addCell(new Label( 1,44,  inventario.getValue("Certificado") ));
			/*46*/sheet.addCell(new Label( 0,45,  "CampoNúmeroInventario" ));
		        sheet.addCell(new Label( 1,45,  inventario.getValue("NoInventario") ));
			/*47*/sheet.addCell(new Label( 0,46,  "CampoAñoUnidad" ));
		        sheet.addCell(new Label( 1,46,  inventario.getValue("Modelo") ));
			/*48*/sheet.addCell(new Label( 0,47,  "DATOS PARA CARTA FACTURA", boldFormat ));
		        sheet.addCell(new Label( 1,47,  "" ));
			/*49*/sheet.addCell(new Label( 0,48,  "CampoNombreMarcaCarta" ));
				// Rows 48 to 63 describe the vehicle from the sale record (IdAuto, IdProducto,
				// colors, NoMotor, VIN, Certificado), except row 52, which takes the prospect's
				// Modelo. This Autos lookup uses the main server pool.
				Autos autos= new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
		        autos.search("IdAuto='"+ escapeSql(ventas.getValue("IdAuto"))+"'");
		        sheet.addCell(new Label( 1,48,  autos.getValue("Nombre") ));
			/*50*/sheet.addCell(new Label( 0,49,  "CampoModeloCarta" ));
				productos = new Productos(getDatasource(getServerPoolName()),(getSessionBoolean("HabilitarSeminuevos")|| getSessionBoolean("HabilitarMultimarca"))?getCorporateDatabase():getBrandDatabase());
		        productos.search("IdProducto='"+ escapeSql(ventas.getValue("IdProducto"))+"'");
		        sheet.addCell(new Label( 1,49,  productos.getValue("Nombre") ));
			/*51*/sheet.addCell(new Label( 0,50,  "CampoColorExtCarta" ));
		        colores = new Colores(getDatasource(getServerPoolName()),(getSessionBoolean("HabilitarSeminuevos")|| getSessionBoolean("HabilitarMultimarca"))?getCorporateDatabase():getBrandDatabase());
		        colores.search("IdColor='"+ escapeSql(ventas.getValue("IdColor"))+"'");
		        sheet.addCell(new Label( 1,50, colores.getValue("Nombre") ));
			/*52*/sheet.addCell(new Label( 0,51,  "CampoColorInteriorCarta" ));
		        colores = new Colores(getDatasource(getServerPoolName()),(getSessionBoolean("HabilitarSeminuevos")|| getSessionBoolean("HabilitarMultimarca"))?getCorporateDatabase():getBrandDatabase());
		        colores.search("IdColor='"+ escapeSql(ventas.getValue("IdColorInterior"))+"'");
		        sheet.addCell(new Label( 1,51, colores.getValue("Nombre") ));
			/*53*/sheet.addCell(new Label( 0,52,  "CampoAñoUnidadCarta" ));
		        sheet.addCell(new Label( 1,52,  prospecto.getValue("Modelo") ));				   
			/*54*/sheet.addCell(new Label( 0,53,  "CampoNúmeroMotorCarta" ));
		        sheet.addCell(new Label( 1,53,  ventas.getValue("NoMotor") ));
			/*55*/sheet.addCell(new Label( 0,54,  "CampoNúmeroSerieCarta" ));
		    	sheet.addCell(new Label( 1,54,  ventas.getValue("VIN") ));
		    /*56*/sheet.addCell(new Label( 0,55,  "CampoCertificadoImportaciónCarta"  ));
		        sheet.addCell(new Label( 1,55,  ventas.getValue("Certificado") ));
		    /*57*/sheet.addCell(new Label( 0,56,  "CampoNúmeroCilindrosCarta" ));
		        sheet.addCell(new Label( 1,56,  "" ));				   
			/*58*/sheet.addCell(new Label( 0,57,  "CampoTransmisiónCarta" ));
		        sheet.addCell(new Label( 1,57,  "" ));
			/*59*/sheet.addCell(new Label( 0,58,  "CampoCapacidadCargaCarta" ));
			    sheet.addCell(new Label( 1,58,  "" ));
			/*60*/sheet.addCell(new Label( 0,59,  "CampoCombustibleCarta" ));
			    sheet.addCell(new Label( 1,59,  "" ));
			/*61*/sheet.addCell(new Label( 0,60,  "CampoClaveVehicularCarta" ));
			    sheet.addCell(new Label( 1,60,  "" ));
			/*62*/sheet.addCell(new Label( 0,61,  "CampoNoPedido" ));
			    // Three rows share the caption CampoNoPedido. Row 26 is blank, row 61 holds the
			    // sale's Pedido and row 69 holds the inventory's NoInventario, so readers must
			    // tell them apart by row, not by caption.
			    sheet.addCell(new Label( 1,61,   ventas.getValue("Pedido") ));
			/*63*/sheet.addCell(new Label( 0,62,  "CampoNombreConcesionarioCarta" ));
			    sheet.addCell(new Label( 1,62,  "" ));
			/*64*/sheet.addCell(new Label( 0,63,  "CampoFacturaCarta" ));
			    sheet.addCell(new Label( 1,63,   ventas.getValue("Factura") ));
			/*65*/sheet.addCell(new Label( 0,64,  "INVENTARIO", boldFormat ));
			    sheet.addCell(new Label( 1,64,  "" ));
			/*66*/sheet.addCell(new Label( 0,65,  "CampoNoCot" ));
			    sheet.addCell(new Label( 1,65,  "" ));
			/*67*/sheet.addCell(new Label( 0,66,  "CampoContacto" ));
			    sheet.addCell(new Label( 1,66,  "" ));
			/*68*/sheet.addCell(new Label( 0,67,  "CampoCotDolares" ));
			    sheet.addCell(new Label( 1,67,  "" ));
			/*69*/sheet.addCell(new Label( 0,68,  "CampoTipoCambio" ));
			    sheet.addCell(new Label( 1,68,  "" ));			    
			/*70*/sheet.addCell(new Label( 0,69,  "CampoNoPedido" ));
			    sheet.addCell(new Label( 1,69,  inventario.getValue("NoInventario") ));
			/*71*/sheet.addCell(new Label( 0,70,  "CampoTipoAuto" ));
			    sheet.addCell(new Label( 1,70,  "" ));
			/*72*/sheet.addCell(new Label( 0,71,  "DATOS PARTICULARES", boldFormat ));
			    sheet.addCell(new Label( 1,71,  "" ));
			/*73*/sheet.addCell(new Label( 0,72,  "CampoCalleParticular" ));
			    // Rows 72 to 81 use the prospect's home address fields, and rows 83 to 91 use its
			    // office fields.
			    sheet.addCell(new Label( 1,72,  prospecto.getValue("Calle") ));
			/*74*/sheet.addCell(new Label( 0,73,  "CampoColoniaParticular" ));
			    sheet.addCell(new Label( 1,73,  prospecto.getValue("Colonia") ));
			/*75*/sheet.addCell(new Label( 0,74,  "CampoCPParticular" ));
			    sheet.addCell(new Label( 1,74,  prospecto.getValue("CP") ));
			/*76*/sheet.addCell(new Label( 0,75,  "CampoTeléfonosParticular" ));
			    sheet.addCell(new Label( 1,75,  prospecto.getValue("Telefono1") ));
			/*77*/sheet.addCell(new Label( 0,76,  "CampoTeléfonosParticular2" ));
			    sheet.addCell(new Label( 1,76,  prospecto.getValue("Telefono2") ));
			/*78*/sheet.addCell(new Label( 0,77,  "CampoEMailParticular" ));
		    	sheet.addCell(new Label( 1,77,  prospecto.getValue("eMail") ));
			/*79*/sheet.addCell(new Label( 0,78,  "CampoFaxParticular" ));
			    sheet.addCell(new Label( 1,78,  prospecto.getValue("Fax") ));
			/*80*/sheet.addCell(new Label( 0,79,  "CampoDelegación_o_municipioParticular" ));
			    sheet.addCell(new Label( 1,79,  prospecto.getValue("Municipio") ));
			/*81*/sheet.addCell(new Label( 0,80,  "CampoCiudadParticular" ));
			    sheet.addCell(new Label( 1,80,  prospecto.getValue("Ciudad") ));
			/*82*/sheet.addCell(new Label( 0,81,  "CampoPaísParticular" ));
			    sheet.addCell(new Label( 1,81,  getSessionValue("Pais") ));
			/*83*/sheet.addCell(new Label( 0,82,  "DATOS DE TRABAJO", boldFormat ));
			    sheet.addCell(new Label( 1,82,  "" ));
			/*84*/sheet.addCell(new Label( 0,83,  "CampoCalleTrabajo" ));
			    sheet.addCell(new Label( 1,83,  prospecto.getValue("CalleOficina") ));
			/*85*/sheet.addCell(new Label( 0,84,  "CampoColoniaTrabajo" ));
			    sheet.addCell(new Label( 1,84,  prospecto.getValue("ColoniaOficina") ));
			/*86*/sheet.addCell(new Label( 0,85,  "CampoCPTrabajo" ));
			    sheet.addCell(new Label( 1,85,  prospecto.getValue("CPOficina") ));			    
			/*87*/sheet.addCell(new Label( 0,86,  "CampoTeléfonosTrabajo" ));
			    sheet.addCell(new Label( 1,86,  prospecto.getValue("Oficina1") ));
			/*88*/sheet.addCell(new Label( 0,87,  "CampoEMailTrabajo" ));
			    sheet.addCell(new Label( 1,87,  prospecto.getValue("eMailOficina") ));
			/*89*/sheet.addCell(new Label( 0,88,  "CampoFaxTrabajo" ));
			    sheet.addCell(new Label( 1,88,  prospecto.getValue("FaxOficina") ));
			/*90*/sheet.addCell(new Label( 0,89,  "CampoDelegación_o_municipioTrabajo" ));
			    sheet.addCell(new Label( 1,89,  prospecto.getValue("MunicipioOficina") ));
			/*91*/sheet.addCell(new Label( 0,90,  "CampoCiudadTrabajo" ));
			    sheet.addCell(new Label( 1,90,  prospecto.getValue("CiudadOficina") ));
			/*92*/sheet.addCell(new Label( 0,91,  "CampoPaísTrabajo" ));
			    sheet.addCell(new Label( 1,91,  getSessionValue("Pais") ));			    
			/*93*/sheet.addCell(new Label( 0,92,  "DATOS GENERALES", boldFormat ));
			    sheet.addCell(new Label( 1,92,  "" ));			    
			/*94*/sheet.addCell(new Label( 0,93,  "CampoCompañia" ));
			    sheet.addCell(new Label( 1,93,  prospecto.getValue("Empresa") ));
			/*95*/sheet.addCell(new Label( 0,94,  "CampoEquipoModelo" ));
			    sheet.addCell(new Label( 1,94,  inventario.getValue("Equipo") ));
			/*96*/sheet.addCell(new Label( 0,95,  "DATOS DE AUTO DE INTERES", boldFormat ));
			    sheet.addCell(new Label( 1,95,  "" ));
			/*97*/sheet.addCell(new Label( 0,96,  "CampoAutoInteres" ));
				autos= new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
		        // The interest rows use the prospect's own IdAuto, IdProducto and IdColor. Row 113
		        // instead names the car from the sale's IdAuto.
		        autos.search("IdAuto='"+ escapeSql(prospecto.getValue("IdAuto"))+"'");
		        sheet.addCell(new Label( 1,96,  autos.getValue("Nombre") ));			    
			/*98*/sheet.addCell(new Label( 0,97,  "CampoModeloInteres" ));
				productos = new Productos(getDatasource(getServerPoolName()),(getSessionBoolean("HabilitarSeminuevos")|| getSessionBoolean("HabilitarMultimarca"))?getCorporateDatabase():getBrandDatabase());
		        productos.search("IdProducto='"+ escapeSql(prospecto.getValue("IdProducto"))+"'");
		        sheet.addCell(new Label( 1,97,  productos.getValue("Nombre") ));			    			    
			/*99*/sheet.addCell(new Label( 0,98,  "CampoColorInteres" ));
				colores = new Colores(getDatasource(getServerPoolName()),(getSessionBoolean("HabilitarSeminuevos")|| getSessionBoolean("HabilitarMultimarca"))?getCorporateDatabase():getBrandDatabase());
				colores.search("IdColor='"+ escapeSql(prospecto.getValue("IdColor"))+"'");
		        sheet.addCell(new Label( 1,98,  colores.getValue("Nombre") ));				    		    			    
			/*100*/sheet.addCell(new Label( 0,99,  "CampoAñoUnidadInteres" ));
		    	sheet.addCell(new Label( 1,99,   prospecto.getValue("Modelo") ));				    		    

			/*101*/sheet.addCell(new Label( 0,100,  "DATOS ADICIONALES", boldFormat ));
		    	sheet.addCell(new Label( 1,100,   "" ));				    		    

			/*102*/sheet.addCell(new Label( 0,101,  "CampoCelular" ));
		    	sheet.addCell(new Label( 1,101,   prospecto.getValue("Celular") ));				    		    
		    /*103*/sheet.addCell(new Label( 0,102,  "CampoFechaFactura" ));
		    	sheet.addCell(new Label( 1,102,   ventas.getValue("Facturada") ));				    		    			    
			/*104*/sheet.addCell(new Label( 0,103,  "CampoPrimerContacto" ));
				TiposDePrimerContacto tiposDePrimerContacto = new TiposDePrimerContacto(getDatasource(getServerPoolName()),getBrandDatabase());
				tiposDePrimerContacto.search("IdTipoPrimerContacto='"+ escapeSql(prospecto.getValue("IdTipoPrimerContacto"))+"'");
				sheet.addCell(new Label( 1,103,  tiposDePrimerContacto.getValue("Nombre") ));				    		    			    
			/*105*/sheet.addCell(new Label( 0,104,  "CampoFuenteInformacion" ));
				Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()),getBrandDatabase());
				fuentes.search("IdFuente='"+ escapeSql(prospecto.getValue("IdFuente"))+"'");
				sheet.addCell(new Label( 1,104,  fuentes.getValue("Nombre") ));				    				    			    
			/*106*/sheet.addCell(new Label( 0,105,  "CampoAutoActual" ));
		    	// The current-car and previous-brand lookups go through the getServerSeminuevo
		    	// pool, unlike the Autos lookups at rows 48 and 96. All Autos and Marcas lookups
		    	// use the corporate seminuevos catalogs.
		    	autos= new Autos(getDatasource(getServerSeminuevo()),getCorporateCatalogsSeminuevos());
		    	autos.search("IdAuto='"+ escapeSql(prospecto.getValue("IdAutoActual"))+"'");
		    	sheet.addCell(new Label( 1,105,   autos.getValue("Nombre") ));				    		    			    
			/*107*/sheet.addCell(new Label( 0,106,  "CampoMarcaActual" ));
		    	Marcas marcas = new Marcas(getDatasource(getServerSeminuevo()),getCorporateCatalogsSeminuevos());
		    	marcas.search("IdMarca='"+ escapeSql(prospecto.getValue("IdMarcaAnterior"))+"'");
		    	sheet.addCell(new Label( 1,106,   marcas.getValue("Nombre") ));				    		    			    
			/*108*/sheet.addCell(new Label( 0,107,  "CampoModeloActual" ));
		    	sheet.addCell(new Label( 1,107,   prospecto.getValue("ModeloActual") ));				    		    			    
				
			
			
		    // Row 109, column 0 is written twice. The bold label goes in first and is then
		    // replaced by a plain "Id Pedido" outside AR or "Id Boleto" in AR, because jxl's
		    // addCell replaces a cell already at that position.
		    sheet.addCell(new Label( 0,109, label, boldFormat));
			sheet.addCell(new Label( 1,109, ""));
			if(!getSessionValue("IdPais").equalsIgnoreCase("AR")){  
		    	sheet.addCell(new Label( 0,109,  "Id Pedido" ));	
			}else{
				sheet.addCell(new Label( 0,109,  "Id "+label ));
			}	
			// From row 109 on, most values prefer the order record and fall back to the prospect,
			// or to a blank, when pedido.isEmpty() shows that IdPedido matched no order.
			sheet.addCell(new Label( 1,109, pedido.isEmpty()?"":pedido.getValue("IdPedido")));
			sheet.addCell(new Label( 0,110, "Nombre Prospecto"));
			// When an order exists, its own name fields are used and trimmed. Otherwise the
			// prospect's fields are used untrimmed. A null order field is written as empty text.
			sheet.addCell(new Label( 1,110, 
					(pedido.isEmpty()?prospecto.getValue("Nombre"):trimValue(pedido.getValue("Nombre")))+" "+
					(pedido.isEmpty()?prospecto.getValue("SegundoNombre"):trimValue(pedido.getValue("SegundoNombre")))+" "+
					(pedido.isEmpty()?prospecto.getValue("Paterno"):trimValue(pedido.getValue("Paterno")))+" "+
					(pedido.isEmpty()?prospecto.getValue("Materno"):trimValue(pedido.getValue("Materno")))));
			sheet.addCell(new Label( 0,111, "Telefono"));
			// The phone number follows the order-or-prospect rule without trimming, while the
			// e-mail in row 112 always comes from the prospect.
			sheet.addCell(new Label( 1,111, pedido.isEmpty()?prospecto.getValue("Telefono1"):pedido.getValue("Telefono1")));      
			sheet.addCell(new Label( 0,112, "E-mail"));
			sheet.addCell(new Label( 1,112, prospecto.getValue("eMail")));
			sheet.addCell(new Label( 0,113, "Auto de Interes"));
			autos= new Autos(getDatasource(getServerSeminuevo()),getCorporateCatalogsSeminuevos());
	        // The "Auto de Interes" row names the car from the sale's IdAuto through the
	        // getServerSeminuevo pool, not the prospect's IdAuto used in row 96.
	        autos.search("IdAuto='"+ escapeSql(ventas.getValue("IdAuto"))+"'");
	        sheet.addCell(new Label( 1,113,  autos.getValue("Nombre") ));
	        sheet.addCell(new Label( 0,114, "Producto"));
			sheet.addCell(new Label( 1,114, pedidoProducto.getValue("Nombre")));       					
			sheet.addCell(new Label( 0,115, "Color Auto"));
			colores = new Colores(getDatasource(getServerPoolName()),(getSessionBoolean("HabilitarSeminuevos")|| getSessionBoolean("HabilitarMultimarca"))?getCorporateDatabase():getBrandDatabase());
			// The color key is read from the order without an isEmpty fallback to the prospect.
			colores.search("IdColor='"+ escapeSql(pedido.getValue("IdColor"))+"'");
	        sheet.addCell(new Label( 1,115, colores.getValue("Nombre")));

			// AR sessions relabel rows 116 and 117 as CUIT/CUIL and DNI, but both branches fill
			// them from the same RFC and CURP fields.
			if(!getSessionValue("IdPais").equalsIgnoreCase("AR")){  
				sheet.addCell(new Label( 0,116, "RFC"));
				sheet.addCell(new Label( 1,116, pedido.isEmpty()?prospecto.getValue("RFC"):pedido.getValue("RFC")));         
				sheet.addCell(new Label( 0,117, "CURP"));
				sheet.addCell(new Label( 1,117, pedido.isEmpty()?prospecto.getValue("CURP"):pedido.getValue("CURP")));
			}else{
				sheet.addCell(new Label( 0,116, "CUIT/CUIL"));
				sheet.addCell(new Label( 1,116, pedido.isEmpty()?prospecto.getValue("RFC"):pedido.getValue("RFC")));         
				sheet.addCell(new Label( 0,117, "DNI"));
				sheet.addCell(new Label( 1,117, pedido.isEmpty()?prospecto.getValue("CURP"):pedido.getValue("CURP")));
			}
			sheet.addCell(new Label( 0,118, "Id Prospecto"));
			sheet.addCell(new Label( 1,118, pedido.isEmpty()?prospecto.getValue("IdProspecto"):pedido.getValue("IdProspecto")));
			sheet.addCell(new Label( 0,119, "Id Venta"));
			sheet.addCell(new Label( 1,119, pedido.isEmpty()?"":pedido.getValue("IdVenta")));
	             				
			sheet.addCell(new Label( 0,120, "Empresa"));
			sheet.addCell(new Label( 1,120, pedido.isEmpty()?prospecto.getValue("Empresa"):pedido.getValue("Empresa")));
			sheet.addCell(new Label( 0,121, "Ejecutivo"));
			ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()),getDealerDatabase());
	    	// The executive key switches with the order. It is the order's IdEjecutivo, or the
	    	// prospect's IdPropietario when no order was found.
	    	ejecutivos.search("IdEjecutivo='" +escapeSql(pedido.isEmpty()?prospecto.getValue("IdPropietario"):pedido.getValue("IdEjecutivo")) + "'");
	        sheet.addCell(new Label( 1,121,  ejecutivos.getNombreCompleto() ));
	        
			sheet.addCell(new Label( 0,122, "Id Concesionaria"));
			// Without an order, the session's IdBaseDeDatos stands in for the order's
			// IdConcesionario.
			sheet.addCell(new Label( 1,122, pedido.isEmpty()?getSessionValue("IdBaseDeDatos"):pedido.getValue("IdConcesionario")));
			sheet.addCell(new Label( 0,123, "Registro "+label));
			sheet.addCell(new Label( 1,123, pedido.isEmpty()?"":pedido.getValue("Registro")));
			
			sheet.addCell(new Label( 0,124, "Fecha Promesa de Entrega"));
			sheet.addCell(new Label( 1,124, pedido.isEmpty()?"":pedido.getValue("FechaPromesa")));
			sheet.addCell(new Label( 0,125, "Fecha de Entrega"));
			sheet.addCell(new Label( 0,126, "Status"));
			sheet.addCell(new Label( 1,126, String.valueOf(pedido.isEmpty()?"":pedido.getValue("Status"))));			
			sheet.addCell(new Label( 0,127, "Origen"));
			sheet.addCell(new Label( 1,127, String.valueOf(pedido.isEmpty()?"":pedido.getValue("Origen"))));
			
			sheet.addCell(new Label( 0,128, "CampoNúmeroFactura" ));
		    // Rows 128 and 129 read the order's NoFactura and NoMotor directly, with no fallback
		    // to the prospect when the order is empty.
		    sheet.addCell(new Label( 1,128,  pedido.getValue("NoFactura") ));
			sheet.addCell(new Label( 0,129,  "CampoNúmeroMotor" ));
		    sheet.addCell(new Label( 1,129,  pedido.getValue("NoMotor") ));

			
			workbook.getSheet("Pedido");
			// write saves every sheet, the template's and the new one, to excel_file and replaces
			// the working copy. It must run before close, which releases the workbook.
			workbook.write();
			workbook.close();
			
			
			
		} catch( IOException ex ) {
			// The unreadable-template, I/O and cell-writing exceptions all end the same way,
			// marking the write as failed so the constructor does not open the download page.
			reportExcelError();
		} catch( BiffException ex ) {
			reportExcelError();
		} catch( WriteException ex ) {
			reportExcelError();
		}
}

	   
}
