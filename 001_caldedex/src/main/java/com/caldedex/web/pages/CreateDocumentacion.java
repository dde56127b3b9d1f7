/*
 * Fills Jasper report templates into PDF files for one prospect. clasificarArchivo walks the
 * active rows of the dealer database's documentacion table in Orden order, and for the chosen row,
 * or for every row ticked in the session when document is 0, reads that document's
 * documentosparametros rows into a Jasper parameter map. Each value is taken literally, prefixed
 * with the base file path, or resolved by getProspectos from the prospect named by the IdProspecto
 * request parameter and from session data. generarPDF then fills the template with that map and
 * writes the PDF under a folder per brand and distributor, named from the nombreArchivo field.
 */
package com.caldedex.web.pages;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Colores;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.TiposDePersona;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopbdc.Paises;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.dashboard.FormPage;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class CreateDocumentacion extends FormPage
{   
  /**
   * Full path of the .jasper template to fill; overwritten for each document before generarPDF
   * reads it.
   */
  private String reportSource = "";
  /**
   * Output folder ending in a backslash; set by clasificarArchivo and put before the file name in
   * generarPDF.
   */
  private String reportDest = "";
  private Map<String, Object> params = null;
  /**
   * Base file name without extension; generarPDF appends the extension and stores the result in
   * nombreArchivoExtension.
   */
  private String nombreArchivo = "";
  private String nombreArchivoExtension = "";

  /**
   * Does nothing beyond the FormPage setup; files are produced only when clasificarArchivo is
   * called.
   */
  public CreateDocumentacion(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response, "");
  }

  /**
   * document is the 1-based position of one row in the ordered list of active documents to
   * generate on its own, or 0 to generate every row whose CheckBoxDocumento-<position> session
   * attribute is "on"; a value that matches no row generates nothing.
   */
  public void clasificarArchivo(int document)
  {      
    // Windows-style path WebFiles\Doumentacion\<Marca>\<IdDistribuidor>\ under the base file
    // directory; mkdirs creates any missing folders and just returns false when they already
    // exist.
    this.reportDest = getRutaArchivos() + "WebFiles\\Doumentacion\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\";                
    File file = new File(reportDest);
    file.mkdirs();     
    int i = 0;
    int TotalDocumentos = 0;    
    try
    {
      ConnectionManager connection = getConnectionManager(getServerPoolName());

      try
      {
        // i counts the rows from 1 in Orden order, so a document's position shifts when rows
        // before it are activated or deactivated.
        if (connection.executeQuery("Select RutaJasper, idDocumentacion From " + getDealerDatabase() + ".documentacion WHERE Activo=1 ORDER BY Orden ASC"))
        {                                 
          while (connection.next())
          { 
            i++;             
            // Single-document mode does not set nombreArchivo, so the output name is whatever that
            // field already holds; with its initial empty value the file is named just .pdf.
            if(i == document){
              Map<String, Object> params = new HashMap<>();
              // 100 is the number of filled pages the virtualizer keeps uncompressed in memory;
              // further pages are held gzip-compressed.
              JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100); //virtualizador con compresion para limitar la memoria
              reportSource = getRutaArchivos() + connection.getString("RutaJasper");
              //parametros jasper reportes 
              try
              {
                // A second connection runs the parameter query while the outer one is still
                // positioned on the current document row.
                ConnectionManager connection2 = getConnectionManager(getServerPoolName());

                try
                {
                  // ValueJasper names the report parameter and Value holds its source; rows are
                  // chosen by this document's idDocumentacion.
                  if (connection2.executeQuery("Select TipoDocumento, ValueJasper, Value  From " + getDealerDatabase() + ".documentosparametros WHERE IdDocumento='"+escapeSQL(connection.getString("idDocumentacion"))+"'"))
                  { 
                    // Each row adds one map entry; rows whose TipoDocumento is not Ruta, Parametro
                    // or Prospecto are skipped, and a repeated ValueJasper overwrites the earlier
                    // entry.
                    while (connection2.next())
                    {         
                      if("Ruta".equals(connection2.getString("TipoDocumento"))){ //si es una ruta lo concatena con la ruta base
                        params.put(connection2.getString("ValueJasper"), getRutaArchivos()+connection2.getString("Value"));
                      }else if("Parametro".equals(connection2.getString("TipoDocumento"))){ //si es un parametro usa el valor de la tabla tal cual
                        params.put(connection2.getString("ValueJasper"), connection2.getString("Value"));                     
                      }else                        
                      if("Prospecto".equals(connection2.getString("TipoDocumento"))){ //si es un prospecto contiene datos del prospecto
                        String result = getProspectos(connection2.getString("Value"));                       
                        params.put(connection2.getString("ValueJasper"), result);                                        
                      }                   
                    }
                  }
                }
                catch(Exception ex)
                {
                  registerError("initForm.ConnectionManager", ex);
                }
                connection2.close();
              }
              catch(Exception ex)
              {
                registerError("initForm", ex);
              }              
               
              //Agregamos el fileVirtualizer para limitar el uso de memoria
              params.put(JRParameter.REPORT_VIRTUALIZER, fileVirtualizer);              
              // Runs even when the parameter query failed, so the report is then filled with
              // whatever entries were collected.
              generarPDF(".pdf", params);            
            }

            //PARA OBTENER TODOS LOS DOCUMENTOS SELECCIONADOS
            if(document==0){
              if("on".equals( String.valueOf(request.getSession().getAttribute("CheckBoxDocumento-"+i)))){
                // Names each file by position, e.g. the third row gives Documentacion-3.pdf, so
                // files from one batch don't overwrite each other.
                setNombreArchivo("Documentacion-"+i); //Nombre del archivo
                Map<String, Object> params = new HashMap<>();
                JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100); //virtualizador con compresion para limitar la memoria
                reportSource = getRutaArchivos() + connection.getString("RutaJasper");
                //parametros jasper reportes 
                try
                {
                  ConnectionManager connection2 = getConnectionManager(getServerPoolName());
                                      
                  try
                  {
                    // Same parameter mapping as the single-document branch above; a change to one
                    // branch has to be repeated in the other.
                    if (connection2.executeQuery("Select TipoDocumento, ValueJasper, Value From " + getDealerDatabase() + ".documentosparametros WHERE IdDocumento='"+escapeSQL(connection.getString("idDocumentacion"))+"'"))
                    { 
                      while (connection2.next())
                      {           
                        if("Ruta".equals(connection2.getString("TipoDocumento"))){
                          params.put(connection2.getString("ValueJasper"), getRutaArchivos()+connection2.getString("Value"));
                        }else if("Parametro".equals(connection2.getString("TipoDocumento"))){
                          params.put(connection2.getString("ValueJasper"), connection2.getString("Value"));
                        }else                          
                        if("Prospecto".equals(connection2.getString("TipoDocumento"))){
                          String result = getProspectos(connection2.getString("Value"));   
                          params.put(connection2.getString("ValueJasper"), result);                         
                        }                                     
                      }
                    }
                  }
                  catch(Exception ex)
                  {
                    registerError("initForm.ConnectionManager", ex);
                  }
                  connection2.close();
                }
                catch(Exception ex)
                {
                  registerError("initForm", ex);
                }
                           
                //Agregamos el fileVirtualizer para limitar el uso de memoria
                params.put(JRParameter.REPORT_VIRTUALIZER, fileVirtualizer);    
                generarPDF(".pdf", params);  
              }
            }
            TotalDocumentos = i;
          }
        }
      }
      catch(Exception ex)
      {
        registerError("initForm.ConnectionManager", ex);
      }
      // Closed after the loop even when a query step threw, since the inner catch only logs; the
      // outer catch covers getConnectionManager itself failing.
      connection.close();
    }
    catch(Exception ex)
    {
      registerError("initForm", ex);
    }
  }

  /**
   * Turns one parameter name into report text: it reloads the prospect whose id comes from the
   * IdProspecto request parameter (not from value) on every call, then picks a case by value, and
   * names without a case return that prospect column as is. Several catalog ids equal to
   * 0000000000, and country 00, count as unset and give an empty string.
   */
  private String getProspectos(String value) throws ParseException
  {
    String result = "";
    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());

    prospectos.search("IdProspecto=\'" + String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("\'", "\'\'") + "\'");

    if(value.equals("NombreCompleto")) result = prospectos.getNombreCompleto();
    else if(value.equals("Genero")){           
      // Any value other than M, including an empty one, yields Femenino.
      if("M".equals(prospectos.getValue(value))) result ="Masculino";
      else result="Femenino";
    }
    else if(value.equals("IdPais") && prospectos.getValue(value)!= "00"){
			if (!prospectos.getValue(value).equals("00")) {
				Paises paises = new Paises(getDatasource(getBDCPoolName()), getBDCDatabaseName());
				paises.addRow();
				paises.setValue("IdPais", prospectos.getValue(value));
				paises.searchById();
				result = paises.getValue("Nombre");
			} else {
				result = "";
			}
    }
    else if(value.equals("EdadCliente")){
			// Any birth date text containing 1900 is taken as unknown and gives an empty age.
			if (!prospectos.getValue("FechaNacimiento").contains("1900")) {
				Date fechaNac = null;
				try {
					// Only the leading yyyy-MM-dd is read, because DateFormat.parse(String)
					// ignores trailing text such as a time part; a parse failure returns an empty
					// string at once.
					fechaNac = new SimpleDateFormat("yyyy-MM-dd").parse(prospectos.getValue("FechaNacimiento"));
				} catch (Exception ex) {
					System.out.println("Error:" + ex);
					return "";
				}
				Calendar fechaActual = Calendar.getInstance();
				Calendar fechaNacimiento = Calendar.getInstance();
				fechaNacimiento.setTime(fechaNac);
				// Year difference, minus one while this year's birthday hasn't come: a 34-year
				// difference with the current month before the birth month gives 33; in the birth
				// month the year counts once the current day is not earlier than the birth day.
				int ano = fechaActual.get(Calendar.YEAR) - fechaNacimiento.get(Calendar.YEAR);
				int mes = fechaActual.get(Calendar.MONTH) - fechaNacimiento.get(Calendar.MONTH);
				int dia = fechaActual.get(Calendar.DATE) - fechaNacimiento.get(Calendar.DATE);
				if ((mes < 0) || (mes == 0 && dia < 0)) {
					ano--;
				}
				result = String.valueOf(ano);
			} else {
				result = "";
			}
    }
    else if(value.equals("FechaNacimiento")) result =String.valueOf(prospectos.getValue(value)).replace("00:00:00.0", "");
    else if(value.equals("IdEstadoCivil")){
			if (!prospectos.getValue(value).equals("0000000000")) {
				ConnectionManager connection = getConnectionManager(getServerPoolName());
				// Uses the fixed sicopdb schema, unlike the lookups below that use
				// getBrandDatabase(); if several rows match, the last Nombre wins, and no match
				// leaves the empty string.
				String s = "SELECT Nombre FROM sicopdb.estadosciviles where  IdEstadoCivil = \'" + escapeSQL(prospectos.getValue(value)) + "\';";
				if (connection.executeQuery(s)) {
					while (connection.next()) {
						result = connection.getString("Nombre");
					}
				}
				connection.close();
			} else {
				result = "";
			}
    }
    else if(value.equals("IdOcupacion")){
			if (!prospectos.getValue(value).equals("0000000000")) {
				ConnectionManager connection = getConnectionManager(getServerPoolName());
				// Same lookup pattern as IdEstadoCivil, against the brand database's ocupacion
				// table; IdPuesto, IdTitulo and IdSector below repeat it with their own tables.
				String s = "SELECT Nombre FROM " + getBrandDatabase() + ".ocupacion where  IdOcupacion = \'" + escapeSQL(prospectos.getValue(value)) + "\';";
				if (connection.executeQuery(s)) {
					while (connection.next()) {
						result = connection.getString("Nombre");
					}
				}
				connection.close();
			} else {
				result = "";
			}
    }
    else if(value.equals("IdPuesto")){
			if (!prospectos.getValue(value).equals("0000000000")) {
				ConnectionManager connection = getConnectionManager(getServerPoolName());
				String s = "SELECT Nombre FROM " + getBrandDatabase() + ".puestos where  IdPuesto = \'" + escapeSQL(prospectos.getValue(value)) + "\';";
				if (connection.executeQuery(s)) {
					while (connection.next()) {
						result = connection.getString("Nombre");
					}
				}
				connection.close();
			} else {
				result = "";
			}
    }
    else if(value.equals("IdMarca")){
			if (!prospectos.getValue(value).equals("0000000000")) {
				// Brand names come from the seminuevos corporate catalogs, read through the main
				// server pool.
				Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
				marcas.search(" IdMarca=\'" + escapeSQL(prospectos.getValue(value)) + "\' ");
				result = marcas.getValue("Nombre");
			} else {
				result = "";
			}
    }
    else if(value.equals("IdProducto")){
			if (!prospectos.getValue(value).equals("0000000000")) {
				// Products are read through the seminuevos server's datasource rather than the
				// main pool.
				Productos producto = new Productos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
				producto.search("IdProducto = \'" + escapeSQL(prospectos.getValue(value)) + "\'");
				result = producto.getValue("Nombre");
			} else {
				result = "";
			}
    }
    else if(value.equals("IdAuto")||value.equals("IdAutoActual")){
      // Both the wanted and the current car id resolve through the same Autos catalog, and no
      // 0000000000 check is made here.
      Autos auto = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
      auto.search("IdAuto = \'" + escapeSQL(prospectos.getValue(value)) + "\'");
      result = auto.getValue("Nombre");
    }
    else if(value.equals("IdColor")){
      Colores color = new Colores(getDatasource(getServerPoolName()), getBrandDatabase());
      color.search("IdColor = \'" + escapeSQL(prospectos.getValue(value)) + "\'");
      // An unmatched color gives an empty string instead of reading a row that isn't there;
      // IdTipoPersona below does the same.
      if(!color.isEmpty()){
        result = color.getValue("Nombre");
      }else{
        result="";
      }        
    }
    else if(value.equals("IdTipoPersona")){
      TiposDePersona tiposDePersona = new TiposDePersona(getDatasource(getServerPoolName()), getCorporateDatabase());
      tiposDePersona.search("IdTipoPersona=\'" + escapeSQL(prospectos.getValue(value)) + "\'");
      if(!tiposDePersona.isEmpty()){
        result = tiposDePersona.getValue("Nombre");
      }else{
        result="";
      } 
    }
    else if(value.equals("IdTitulo")){
			if (!prospectos.getValue(value).equals("0000000000")) {
				ConnectionManager connection = getConnectionManager(getServerPoolName());
				String s = "SELECT Nombre FROM " + getBrandDatabase() + ".tituloprospecto where  IdTituloProspecto = \'" + escapeSQL(prospectos.getValue(value)) + "\';";
				if (connection.executeQuery(s)) {
					while (connection.next()) {
						result = connection.getString("Nombre");
					}
				}
				connection.close();
			} else {
				result = "";
			}
    }
    else if(value.equals("IdSector")){
			if (!prospectos.getValue(value).equals("0000000000")) {
				ConnectionManager connection = getConnectionManager(getServerPoolName());
				String s = "SELECT Nombre FROM " + getBrandDatabase() + ".Sectores where  IdSector = \'" + escapeSQL(prospectos.getValue(value)) + "\';";
				if (connection.executeQuery(s)) {
					while (connection.next()) {
						result = connection.getString("Nombre");
					}
				}
				connection.close();
			} else {
				result = "";
			}
    }
    else if(value.equals("IdDistribuidor")){
      // The distributor name comes from the session's IdDistribuidor, not from the prospect.
      if(!getSessionValue("IdDistribuidor").equals("")){
        Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        distribuidores.addRow();
        distribuidores.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
        distribuidores.searchById();
        result = distribuidores.getValue("Nombre");
      }else{
        result="";
      }        
    }else if(value.equals("Fechahoy")){
      // Today's date as dd-MM-yyyy, produced only when the session has a distributor.
      if(!getSessionValue("IdDistribuidor").equals("")){
        Date date = new Date();
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String dateNow=dateFormat.format(date);
        result = dateNow;
      }else{
        result="";
      }        
    }else if(value.equals("ImagenDistribuidor")){
      // Image paths are built from session ids and expect a .jpg named after the id; whether the
      // file exists is not checked here.
      String pathImagen=getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\"+getSessionValue("IdDistribuidor")+".jpg";
      result = pathImagen;
    }else if(value.equals("ImagenMarca")){
      String pathImagenMarca=getRutaArchivos()+"WebFiles\\Pictures\\MARCAS\\"+getSessionValue("IdMarca")+".jpg";
      result = pathImagenMarca;
    }
    else { result = prospectos.getValue(value); }
    return result;
  }

  /**
   * Same escaping as the password page: backslashes, then single quotes, are doubled so the value
   * can sit between single quotes in SQL; null becomes the text null.
   */
  private static String escapeSQL(Object value)
  {
    return String.valueOf(value).replace("\\", "\\\\").replace("\'", "\'\'");
  }

  /**
   * JREmptyDataSource supplies one record, so all report content comes from params; the PDF is
   * written to reportDest plus nombreArchivo plus the extension. Exceptions are printed and not
   * rethrown.
   */
  private void generarPDF(String extensionArchivo, Map params){
    setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);        
    try {
      JasperPrint jasperPrint = JasperFillManager.fillReport(reportSource, params, new JREmptyDataSource() );      
      JasperExportManager.exportReportToPdfFile(jasperPrint, (reportDest + getNombreArchivoExtension()));           
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  public String getNombreArchivo() {
    return nombreArchivo;
  }
  public void setNombreArchivo(String nombreArchivo) {
    this.nombreArchivo = nombreArchivo;
  }
  /**
   * Name of the most recently generated file, e.g. Documentacion-3.pdf after a batch run.
   */
  public String getNombreArchivoExtension() {
    return nombreArchivoExtension;
  }
  public void setNombreArchivoExtension(String nombreArchivoExtension) {
    this.nombreArchivoExtension = nombreArchivoExtension;
  }
  public String getReportDest() {
    return reportDest;
  }
  public void setReportDest(String reportDest) {
    this.reportDest = reportDest;
  }
}
