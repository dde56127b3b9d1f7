/*
 * Builds the PDF export of one Nissan Peru quotation for the current request. The quotation id
 * parameter is normalised by obtenerIdCotizacion while fields are initialised. The constructor
 * then loads the matching CotizacionesPeruNissan record and hands it to llenadoParaPDF, or shows
 * an error message when there is no usable id. llenadoParaPDF gathers the quotation row, the
 * prospect, the car and product names and the shared message texts into a DatosCotizacion. It
 * passes that object, with image and template paths, to the ReportsCotizacion in reporte and opens
 * the report viewer page. obtenerMes turns the two-digit month of the stored date into its Spanish
 * name.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.nissan;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionesDescripcionNissanPeru;
import com.caldedex.web.common.database.caldedex.distribuidor.CotizacionesPeruNissan;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsultarExportarPage extends FormPage{
    /**
     * Folder name under WebFiles\ImagenesCotizacionNissanPeru that holds Logo.jpg; it is static,
     * so one value is shared by every instance and by any code that assigns it.
     */
    public static String rutaImagen= "";
	public static String rutaAuto="";
	/**
	 * Report builder that receives the assembled DatosCotizacion, the output file name and the
	 * folder and image paths in llenadoParaPDF.
	 */
	ReportsCotizacion reporte = new ReportsCotizacion();
	/**
	 * Instance initialisers run after super(request, response) returns and before the constructor
	 * body, so the parameter can already be read here; holds the normalised id or null.
	 */
	private String idcoticacion = obtenerIdCotizacion();
	
    public ConsultarExportarPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
                //////////////////////validacion de exportar a pdf//////////////////////////
        if (isValidParameter("IdCotizacioNissanPeru") && idcoticacion != null){
              	CotizacionesPeruNissan cotnissanperu= new CotizacionesPeruNissan(getDatasource(getServerPoolName()), getDealerDatabase());
                // The filter uses the normalised id rather than the raw parameter, so the value
                // matched is the parsed number's decimal text.
                cotnissanperu.search("IdCotizacioNissanPeru = '"+idcoticacion+"'");
                
                // The error message about the missing quotation is shown only when llenadoParaPDF
                // returns false.
                if(!llenadoParaPDF(cotnissanperu) ){
                	getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Cotización Nissan Peru");
                    getResponseScript().addError("No se puede Generar el PDF");
                    getResponseScript().addError("No hay ninguna cotización dada de alta para esta version de auto.");
                    getResponseScript().showMessage();
                }
            } else {
              getResponseScript().cleanMessage();
              getResponseScript().setMessageTitle("Cotización Nissan Peru");
              getResponseScript().addError("Se debe seleccionar una Cotización.");
              getResponseScript().showMessage();
            }
	}
    
	/**
	 * Returns the parameter as a normalised decimal string, or null when it is missing or is not a
	 * whole number in long range: ' 0042 ' becomes '42', while '12a' and '' become null.
	 */
	private String obtenerIdCotizacion() {
		String valor = getParameter("IdCotizacioNissanPeru");
		if (valor == null) {
			return null;
		}
		try {
			// trim removes surrounding spaces before parsing, and formatting the parsed long again
			// drops leading zeros, so equal numbers always give the same text.
			return String.valueOf(Long.parseLong(valor.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Fills a DatosCotizacion for the quotation in idcoticacion and starts the report.
	 * cotizacionesnissanperu supplies the date and the prospect id, and the other fields come from
	 * the reportecotizacion query. Returns true after the viewer page has been opened.
	 */
	public Boolean llenadoParaPDF(CotizacionesPeruNissan cotizacionesnissanperu) {
		 ////////////     DATOS   COTIZACION     //////////////
                DatosCotizacion datos=new DatosCotizacion();
                
		CotizacionesDescripcionNissanPeru cotizacionesdescripcionnissan=new CotizacionesDescripcionNissanPeru(getDatasource(getServerPoolName()), getDealerDatabase());
                // The exchange rate, note, delivery, warranty and validity texts all come from
                // this single row with idMensajes 1, which every quotation shares.
                cotizacionesdescripcionnissan.search("idMensajes = 1");
		
                ////////////   Variables de Cotizacion    //////////////
                String IdAuto="";
                // These locals keep their empty-string or 0.0 defaults when the query below finds
                // no row for the id.
                String IdProducto="";
                String IdCotizacioNissanPeru="";
                String Modelo="";
                String IdColor="";
                String FechaActual="";
                String IdProspecto="";
                String Observaciones="";
                String EspecificacionesTecnicas="";
                String EspecificacionesTecnicas2="";
                String Equipamiento="";
                String NombreAsesor="";
                String NombreDealer="";
                String DireciconDealer="";
                
                String TelefonoFijo="";
                String TelefonoCelular="";
                String Email="";
                String cuidad="";
                String idAutoParameter = "";
                
                double PrecioLista=0.0;
                double Precio=0.0;
                
				ConnectionManager obtnerId=new ConnectionManager(getServerPoolName());
				// Reads every quotation field from the reportecotizacion table of the dealer
				// database, filtered by the normalised id; the imgAuto column gives the file name
				// of the car picture.
				String sql=" SELECT IdCotizacioNissanPeru, IdAuto, Modelo, IdProducto, IdColor, FechaActual, IdProspecto, Precio, PrecioLista, Observaciones, EspecificacionesTecnicas, EspecificacionesTecnicas2, Equipamiento, NombreAsesor, NombreDealer, DireciconDealer, TelefonoFijo, TelefonoCelular, Email, cuidad, imgAuto FROM  "+getDealerDatabase()+".reportecotizacion WHERE IdCotizacioNissanPeru="+idcoticacion+"";
				obtnerId.executeQuery(sql);
				// When several rows match, each one overwrites the locals, so the last row read
				// wins; when none match, the loop body never runs.
				while(obtnerId.next()){
                                        IdCotizacioNissanPeru=obtnerId.getString("IdCotizacioNissanPeru");
                                        IdAuto=obtnerId.getString("IdAuto");
                                        Modelo=obtnerId.getString("Modelo");
                                        IdProducto=obtnerId.getString("IdProducto");
                                        IdColor=obtnerId.getString("IdColor");
                                        FechaActual= obtnerId.getString("FechaActual");
                                        IdProspecto=obtnerId.getString("IdProspecto");
                                        Precio=obtnerId.getDouble("Precio");
                                        PrecioLista=obtnerId.getDouble("PrecioLista");
                                        Observaciones=obtnerId.getString("Observaciones");
                                        EspecificacionesTecnicas=obtnerId.getString("EspecificacionesTecnicas");
                                        EspecificacionesTecnicas2=obtnerId.getString("EspecificacionesTecnicas2");
                                        Equipamiento=obtnerId.getString("Equipamiento");
                                        NombreAsesor=obtnerId.getString("NombreAsesor");
                                        NombreDealer=obtnerId.getString("NombreDealer");
                                        DireciconDealer=obtnerId.getString("DireciconDealer");
                                        TelefonoFijo=obtnerId.getString("TelefonoFijo");
                                        TelefonoCelular=obtnerId.getString("TelefonoCelular");
                                        Email=obtnerId.getString("Email");
                                        cuidad=obtnerId.getString("cuidad");
                                        idAutoParameter = obtnerId.getString("imgAuto");
				}
				// Closed before the next lookups, each of which opens and closes its own
				// ConnectionManager.
				obtnerId.close();
			   Prospectos prospectos=new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
		  	   // The prospect is found through the IdProspecto of the record passed in, not
		  	   // through the IdProspecto column read by the query.
		  	   prospectos.search("IdProspecto = '"+cotizacionesnissanperu.getValue("IdProspecto")+"'");
                   
                // Paths use backslash separators and take the brand from the Marca session value;
                // mkdirs creates the lines folder when it is absent and leaves an existing one as
                // it is.
                String path = getRutaArchivos()+"WebFiles\\Pictures\\"+getSessionValue("Marca")+"\\lineas\\";
                String pathTeamplates=getRutaArchivos()+"WebFiles\\Templates\\";  
                File  file=new File(path);
                file.mkdirs();
                /*ImagenAuto y Logo*/
                String pathImagenAuto=getRutaArchivos()+"WebFiles\\Pictures\\"+getSessionValue("Marca")+"\\lineas\\"+idAutoParameter+".jpg";
                String pathImagenLogo=getRutaArchivos()+"WebFiles\\ImagenesCotizacionNissanPeru\\"+rutaImagen+"\\Logo.jpg";
                // This logo folder comes from the static InsertPage.rutaImagenSolo, so it depends
                // on whatever value that field holds when the export runs.
                String pathImagenLogoSolo=getRutaArchivos()+"WebFiles\\ImagenesCotizacionNissanPeru\\"+InsertPage.rutaImagenSolo+"\\LogoSolo.jpg";
                
                //////////       FECHA      ///////////
                String fechaActual=cotizacionesnissanperu.getValue("FechaActual");
                // Fixed positions expect year-month-day text with one-character separators:
                // characters 0 to 3 give the year, 5 to 6 the month and 8 to 9 the day; a value
                // shorter than ten characters throws StringIndexOutOfBoundsException.
                String dia=fechaActual.substring(8,10);
                String mes=fechaActual.substring(5,7);
                String annio=fechaActual.substring(0,4);
                // The result reads month name, day, 'de', year; a month code that obtenerMes does
                // not know puts the text null at the front, because obtenerMes returns null for
                // it.
                datos.setpFecha(obtenerMes(mes)+" "+dia+" de "+annio);
				// Joins the four name parts of the prospect with single spaces and keeps a
				// trailing space after the last one.
				datos.setpCliente(prospectos.getValue("Nombre")+" "+prospectos.getValue("SegundoNombre")+" "+prospectos.getValue("Paterno")+" "+prospectos.getValue("Materno")+" ");
                datos.setpConsecionario(NombreDealer);
				datos.setpCuidad(cuidad);
                                
                                /////NombreAuto////////
                                String idauto=IdAuto;
                                ConnectionManager idaut=new ConnectionManager(getServerPoolName());
                                // The car name is looked up in the autos table of the corporate
                                // database; the id must match a row, since the result of next is
                                // not tested before getString(1).
                                idaut.executeQuery("SELECT Nombre FROM "+getCorporateDatabase()+".autos  WHERE IdAuto='"+idauto+"'");
                                idaut.next();
                                String nombreAuto=idaut.getString(1);
                                // The car name goes into the pImagenModelo slot of the report
                                // data.
                                datos.setpImagenModelo(nombreAuto);
                                idaut.close();
                                /////Nombre Producto////////
                                String idProducto=IdProducto;
                                ConnectionManager idProd=new ConnectionManager(getServerPoolName());
                                // The product name comes from the productos table of the brand
                                // database, with the same need for a matching row.
                                idProd.executeQuery("select Nombre from "+getBrandDatabase()+".productos  WHERE IdProducto='"+idProducto+"'");
                                idProd.next();
                                String nombreProdcuto=idProd.getString(1);
                                datos.setpVersion(nombreProdcuto);
                                idProd.close();
                                /*Llamada a los datos sobre de la cotizacion*/
                                datos.setpNumeroProforma(IdCotizacioNissanPeru);
                                datos.setpDescripcion(Modelo);
                                // Both prices are passed to getDecimalFormat with two decimals and
                                // then prefixed with a dollar sign.
                                datos.setpPrecioLista("$"+String.valueOf(getDecimalFormat(PrecioLista,2)));
                                datos.setpPrecioEspecial("$"+String.valueOf(getDecimalFormat(Precio,2)));                              
                                /*Tabla externa*/
                                datos.setpTipoCambio(cotizacionesdescripcionnissan.getValue("TipoCambio"));
                                datos.setpNota(cotizacionesdescripcionnissan.getValue("Nota"));
                                datos.setpNota2(cotizacionesdescripcionnissan.getValue("Nota2"));
                                datos.setpSobreEntrega(cotizacionesdescripcionnissan.getValue("SobreEntrega"));
                                datos.setpSobreEntrega2(cotizacionesdescripcionnissan.getValue("SobreEntrega2"));
                                datos.setpSobreEntrega3(cotizacionesdescripcionnissan.getValue("SobreEntrega3"));
                                datos.setpSobreEntrega4(cotizacionesdescripcionnissan.getValue("SobreEntrega4"));
                                datos.setpGarantia(cotizacionesdescripcionnissan.getValue("Garantia"));
                                datos.setpVigenciaCotizacion(cotizacionesdescripcionnissan.getValue("VigenciaCotizacion"));
				datos.setpObservaciones(Observaciones);
				datos.setpEspecificacionesTecnicas(EspecificacionesTecnicas);
                                datos.setpEspecificacionesTecnicas2(EspecificacionesTecnicas2);
                                // A null or empty equipment text is replaced by eight lines of
                                // asterisks, so the section prints filler lines instead of
                                // nothing.
                                if (Equipamiento == null || Equipamiento.equals(""))
                                   datos.setpEquipamiento("************************************************************\n************************************************************\n************************************************************\n************************************************************\n************************************************************\n************************************************************\n************************************************************\n************************************************************\n");       
				else
                                	datos.setpEquipamiento(Equipamiento);
				
				// The advisor name is the Usuario session value of the user doing the export, not
				// the NombreAsesor column.
				datos.setpNombreAsesor(getSessionValue("Usuario"));
                datos.setpNombreDealer(NombreDealer);
                datos.setpDireccion(DireciconDealer);                                
                datos.setpTelefonoFijo(TelefonoFijo);
                datos.setpTelefonoCelular(TelefonoCelular);
                datos.setpEmail(Email);				
                datos.setpImagenLogo(pathImagenLogo);
                datos.setPImagenLogo2(pathImagenLogoSolo);
                datos.setpImagenAuto(pathImagenAuto);
				// The output name ends with the IdUsuario session value, which gives each user a
				// separate report file name.
				reporte.setNombreArchivo("ReporteCotizacionNissanPeru"+getSessionValue("IdUsuario"));
				// Receives the raw IdCotizacioNissanPeru parameter rather than the normalised id,
				// along with the two folders and the three image paths that are also stored in
				// datos.
				reporte.clasificarArchivo(path, pathTeamplates, getParameter("IdCotizacioNissanPeru"),datos,pathImagenLogo,pathImagenLogoSolo,pathImagenAuto);
				// The viewer page is opened only after clasificarArchivo has returned.
				getResponseScript().openDesktopPage("Cotizacion PDF:", getURL("/prospectos/cotizacion/peru/nissan/viewreport.html"));
                               
			return true;
		}
	
    /**
     * Maps a two-digit month code from '01' to '12' to its Spanish name; for example '03' gives
     * Marzo. Any other text, such as '3', gives null, and a null argument makes the string switch
     * throw NullPointerException.
     */
    public String obtenerMes(String month){
            String result="";
            switch (month) {
                case "01":                    
                    result="Enero";
                    break;
                case "02":
                    result="Febrero";
                    break;
                case "03":
                    result="Marzo";
                    break;
                case "04":
                    result="Abril";
                    break;
                case "05":
                    result="Mayo";
                    break;
                case "06":
                    result="Junio";
                    break;
                case "07":
                    result="Julio";
                    break;
                case "08":
                    result="Agosto";
                    break;
                case "09":
                    result="Septiembre";
                    break;
                case "10":
                    result="Octubre";
                    break;
                case "11":
                    result="Noviembre";
                    break;
                case "12":
                    result="Diciembre";
                    break;
                default:
                    result=null;
                    break;
            }
            
            return result;
    }

}
