/*
 * Serves survey guide PDFs in the response. It sends either one file for a single prospect or,
 * when GuiasMultiples is present, one merged PDF for every prospect whose survey started in a date
 * range. The constructor picks the branch. The multiple branch runs getQueryGuias, calls
 * clasificarArchivo for each row and collects the file names, then getImpresionTodo merges those
 * files with iText and passes the result to the four-argument processRequestArchivo. Both branches
 * stream a file with the PDF content type and then delete the files they sent through getRuntime.
 */
package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.database.ConnectionManager;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfCopyFields;
import com.lowagie.text.pdf.PdfReader;
import com.caldedex.web.pages.ImprimirDocumentacionPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GuiasBDCPage extends CreateGuiasBDCPage 
{    
    public GuiasBDCPage(HttpServletRequest oRequest, HttpServletResponse oResponse)
    {    
        super(oRequest, oResponse);
        
        // Any value for GuiasMultiples selects the batch path; otherwise IdProspecto and fecha
        // from the request describe a single guide.
        if(isValidParameter("GuiasMultiples"))
        {    
            ConnectionManager oConnectionManager    =   new ConnectionManager(getServerPoolName());
            String archivos ="";
            if (oConnectionManager.executeQuery(getQueryGuias())) 
            {
                while(oConnectionManager.next()) 
                {         
                    // File names follow Encuesta-<IdUsuario>-<IdProspecto>, so user 7 and prospect
                    // 120 give Encuesta-7-120; setNombreArchivo runs before clasificarArchivo on
                    // every row, keeping the two calls paired per prospect.
                    String NombreArchivo = "Encuesta-" + getSessionValue("IdUsuario") +  "-"   + oConnectionManager.getString("IdProspecto");
                    setNombreArchivo(NombreArchivo);
                    clasificarArchivo(oConnectionManager.getString("IdProspecto"), getParameter("IdEncuesta"), oConnectionManager.getString("inicio"));
                    // Each name gets a trailing comma, so two rows give
                    // "Encuesta-7-120,Encuesta-7-121,"; StringTokenizer later skips the empty
                    // token after the last comma.
                    archivos  += NombreArchivo + ",";
                }   
            }
            // Closed before merging; if the query fails or returns no rows, archivos stays empty
            // and getImpresionTodo adds no documents and sends nothing.
            oConnectionManager.close();
            getImpresionTodo(archivos);
        }
        else
        {
            setNombreArchivo("Encuesta-" + getSessionValue("IdUsuario") +  "-"   + getParameter("IdProspecto"));
            clasificarArchivo(getParameter("IdProspecto"), getParameter("IdEncuesta"), getParameter("fecha"));
            try {
                // An IOException from streaming is logged and not rethrown, so the constructor
                // still completes.
                processRequestArchivo();
            } catch (IOException ex) {
                Logger.getLogger(com.caldedex.web.pages.prospectos.ficha.prospecto.IndexPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }  
    
    // Escapes a value for use inside a quoted SQL literal
    private static String escapeSql(String value)
    {
        // Null passes through unchanged; each backslash is doubled and each single quote becomes
        // two, so O'Brien becomes O''Brien.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    private String getQueryGuias()
    {
        String Query    =   "";
        
        // The date bounds cover whole days, since 00:00:00 is appended to inicio and 23:59:59 to
        // fin inside the literals. Only surveys whose IdDetalleEncuesta appears in
        // encuestasresultados are returned, joined to prospectos on IdProspecto, and all three
        // tables are read from the dealer database.
        Query   =   "SELECT \n" +
                    "    d.IdProspecto, date(inicio) as inicio\n" +
                    "FROM\n" +
                    "    " + getDealerDatabase() + ".encuestasprospectos c,\n" +
                    "    " + getDealerDatabase() + ".prospectos d\n" +
                    "WHERE\n" +
                    "    c.inicio BETWEEN '" + escapeSql(getParameter("inicio")) + " 00:00:00' AND '" + escapeSql(getParameter("fin")) + " 23:59:59'\n" +
                    "        AND c.IdDetalleEncuesta IN (SELECT \n" +
                    "            IdDetalleEncuesta\n" +
                    "        FROM\n" +
                    "            " + getDealerDatabase() + ".encuestasresultados)\n" +
                    "        AND c.IdProspecto = d.IdProspecto\n";
        // The IdEjecutivo clause ends without a newline; the leading spaces of the next fragment
        // keep the two conditions apart in the SQL text.
        if(isValidParameter("IdEjecutivo"))
            Query   +=  "        AND c.IdEjecutivo = '" + escapeSql(getParameter("IdEjecutivo")) + "'";
        
            // Appended on every call, whether or not IdEjecutivo was given, so the result is
            // always limited to one IdEncuesta.
            Query   +=  "        AND c.IdEncuesta = '" + escapeSql(getParameter("IdEncuesta")) + "'";
        
        return Query;
    }
    
    private void processRequestArchivo() throws FileNotFoundException, IOException 
    {        
        // Reads the whole file named by getReportDest into one buffer sized from File.length,
        // writes it to the response and closes both streams before the file is deleted.
        String fileName   =   getReportDest();
        
        File oFile  =   new File(fileName);
		
	String contentType	= "application/pdf"; 

	response.setContentType(contentType);
	
	int inSize = (int) oFile.length(); 

	byte[] inBuf = new byte[inSize]; 

	FileInputStream in = new FileInputStream (oFile); 

	in.read(inBuf);
	
	ServletOutputStream outStream = response.getOutputStream(); 

	outStream.write(inBuf);

	outStream.flush(); 

	in.close();

	outStream.close();
        // The single-guide file is removed once it has been sent.
        getRuntime(fileName);
    }
    public void getRuntime(String ArchivoCV) throws IOException 
    {
        File oFile  =   new File(ArchivoCV);
        // Deletes only a regular file; a missing path or a directory is left as is, without error.
        if (oFile.isFile())
        {
            oFile.delete();
        }
    } 
    private void getImpresionTodo(String DocIds) 
    {
        try 
        {
            // Source PDFs and the merged output share one folder, built from getRutaArchivos,
            // Marca and IdDistribuidor with backslash separators.
            String path =   getRutaArchivos() + "WebFiles\\Encuestas\\" + getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") +"\\";
            int i = 0;
            int TotalDocumentos = 0;

            // The output stream is opened before any source is read, so concatenatedPDFGuias.pdf
            // is created even when no source is added.
            PdfCopyFields copy = new PdfCopyFields(new FileOutputStream(path + "concatenatedPDFGuias.pdf"));

	    try {
                try 
                {
                    StringTokenizer TodosDocId = new StringTokenizer(DocIds, ",");
                    while (TodosDocId.hasMoreTokens()) 
                    {
                        i++;
                        // Each token names a PDF in the folder. i counts attempts, but
                        // TotalDocumentos is set only after addDocument succeeds, so if the second
                        // file fails, i is 2 and TotalDocumentos is 1. An exception ends the loop
                        // and is recorded through registerError.
                        PdfReader reader = new PdfReader(path + TodosDocId.nextToken() + ".pdf");
                        copy.addDocument(reader);
                        TotalDocumentos = i;
                    }	
		} 
                catch (Exception e) 
                {
                    registerError("initForm.ConnectionManager", e);
		}
            } 
	    catch (Exception e) 
            {
                registerError("initForm", e);
            }
            // With no document added, the copier is not closed and nothing is sent; otherwise
            // closing finishes the merged file before it is streamed.
            if(TotalDocumentos != 0)
            {
                copy.close();
                // idDocumento 0 selects the cleanup branch that deletes every source PDF and the
                // merged file after sending.
                processRequestArchivo(path + "concatenatedPDFGuias.pdf", 0, path, DocIds);
            }
	} 
        catch (IOException ex)
        {
            Logger.getLogger(ImprimirDocumentacionPage.class.getName()).log(Level.SEVERE, null, ex);
	} 
        catch (DocumentException ex) 
        {
            Logger.getLogger(ImprimirDocumentacionPage.class.getName()).log(Level.SEVERE, null, ex);
	}
    }
private void processRequestArchivo(String fileName, int idDocumento, String pathDestino, String DocIds) throws FileNotFoundException, IOException {

    File oFile = new File(fileName);

    String contentType = "application/pdf";

    response.setContentType(contentType);

    int inSize = (int) oFile.length();

    byte[] inBuf = new byte[inSize];

    FileInputStream in = new FileInputStream(oFile);

    in.read(inBuf);

    ServletOutputStream outStream = response.getOutputStream();

    outStream.write(inBuf);

    outStream.flush();

    in.close();

    outStream.close();
    // A positive idDocumento deletes only the sent file; zero or less deletes each listed source,
    // found as pathDestino plus name plus .pdf, and then the merged file.
    if (idDocumento > 0) 
    {
        getRuntime(fileName);
    } 
    else 
    {
        StringTokenizer TodosDocId = new StringTokenizer(DocIds, ",");
        while (TodosDocId.hasMoreTokens()) 
        {
            getRuntime(pathDestino + TodosDocId.nextToken() + ".pdf");
        }
        getRuntime(pathDestino + "concatenatedPDFGuias.pdf");
    }
}
}
