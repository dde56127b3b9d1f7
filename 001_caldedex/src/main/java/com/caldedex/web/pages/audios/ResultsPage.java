/*
 * Shows one car's details, a link to its demo audio and an upload area for a new audio, with a
 * save button that posts to update.html. The car comes from the IdAuto request parameter. The
 * hidden TemporalId field carries the upload's temporary id to UpdatePage, and the audio path
 * built here is the same destination that UpdatePage writes to.
 */
package com.caldedex.web.pages.audios;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLAnchor;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.ImagesGallery;
import com.aire.common.web.elements.html.ui.form.UploadFiles;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.database.sicopdb.Autos;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage {
	/**
	 * Set only by getImagesGallery on Insert, to the absolute path of the expected mp3.
	 */
	String url = "";
	public ResultsPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		initForm(CommonConstants.TransactionType.Insert);
	}

	public void initForm(CommonConstants.TransactionType transaction) {
		
		Autos datos = new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos()); 
        String transactionStr = ""; 
        String idUsuario = String.valueOf(this.hashCode()); 
        initForm(transaction, appName, appTitle, false, false);  
        addForm(); 
        String idAuto= "";
        // Without a valid IdAuto the id stays empty, so the summary query finds no row and the
        // audio path ends in "demo\.mp3".
        if (isValidParameter("IdAuto")) {
        	idAuto = getParameter("IdAuto");
        }
        
        HTMLTable table = new HTMLTable(null, className + "toolbarcontainer", null, " width: 100%;");
		table.addRow();
		table.addCol(null, null, null,"");
        table.add(getDatosAutoAudio(idAuto));
		
		frame.add(table);
		// The form is submitted to update.html, and the IdAuto value is added under the parameter
		// name held in appName, "AudiosAutos".
		frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar los audios de los autos").
        submit("onclick", getURL("audio/autos/update.html")).
        addParameter(appName, getParameter("IdAuto"));
		
        super.add(frame);      
	}
	
	private HTMLTable cargaArchivo() {
        // The page object's hash code serves as the temporary id. It goes to the upload control
        // and into the hidden TemporalId input, and UpdatePage reads it back to look in
        // c:\temp\<IdUsuario>\<TemporalId>\.
        int temporalId = this.hashCode(); 
        
        UploadFiles files = new UploadFiles("audiosAttachments",
                getSystemImage("actions/attachment.png"), "Adjuntar Audio",
                getURL("audio/autos/TempAdjuntos.html"),
                getSystemImage("actions/add.png")); 
        
        files.setTemporalId(temporalId); 
        files.addAction(getSystemImage("actions/delete.png"),
                "Permite eliminar archivos adjuntos",
                "top.activateRemoveFromList(window, \"audiosAttachments\");");
        files.addAttribute("title", "Arrastre aqu\u00ed para adjuntar"); 

        HTMLTable table = new HTMLTable(null, className + "toolbarcontainer", null, " height:100px; width: 100%;");
        table.addRow();
        table.addCol();
        table.add(files);
        table.addRow();
        table.addCol();
        table.add(new HTMLInput("TemporalId", null, "type='hidden' value='"
                + temporalId + "'"));
        return table;
    } 
	
	
	/**
	 * The path is built from the files route, the session's Marca and idMarca. For example, route
	 * "D:\files\", Marca "M1" and idMarca "7" give "D:\files\WebFiles\Pictures\M1\lineas\7.mp3".
	 * Insert only stores that path in url. Update adds the file when it exists, labelled with the
	 * Nombre of the car whose IdAuto equals idMarca. Other transaction types add nothing.
	 */
	protected ImagesGallery getImagesGallery(String id, String label,
            CommonConstants.TransactionType transaction, String idMarca, String temporalId) {
        ImagesGallery gallery = new ImagesGallery(id, label,
                getSystemImage("actions/add.png"),
                getSystemImage("actions/delete.png"),
                getURL("catalogs/autos/photos.html"),
                getURL("catalogs/autos/photo/remove.html"), null);
        gallery.setTemporalId(temporalId);
        
        java.io.File file = null;
        switch (transaction) {
        case Insert: {
        	file = new File( getRutaArchivos() + "WebFiles\\Pictures\\" +getSessionValue("Marca") + "\\lineas\\" + idMarca + ".mp3");
        	this.setUrl(file.getAbsolutePath());
        	break;
        }
        case Update: {
            file = new File(getRutaArchivos() + "WebFiles\\Pictures\\" +getSessionValue("Marca") + "\\lineas\\" + idMarca + ".mp3");
            if (file.exists()) {
            	Autos datos = new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos()); 
            	datos.search("IdAuto = '" + escapeSql(idMarca) + "'");
            	gallery.addImage(datos.getValue("Nombre"), getURL("catalogs/autos/image/"),idMarca + ".mp3"); 
            } 
        } 
        
        }
        return gallery;
    }
	
	/**
	 * Stacks three rows in order: the car summary, the audio link, then the upload area.
	 */
	private Layout getDatosAutoAudio(String idAuto) {
		Layout controls = new Layout();
		
		controls.addRow();
		controls.addCol().add(getDatosAuto(idAuto));
		
		controls.addRow();
		controls.addCol().add(getInputReproductorAudio(idAuto));
		
		controls.addRow();
		controls.addCol().add(cargaArchivo());
				
		return  controls;
	}

 
	private HTMLButton getBotonPlay(String idAuto) {
		// Same path as getInputReproductorAudio and as UpdatePage's destination; the button posts
		// it to audio.html as URLaudio.
		String path = getRutaArchivos() + "WebFiles\\audio\\" +getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\" + "demo\\" + idAuto + ".mp3";
		
		HTMLButton boton = new HTMLButton("play", null, null, null, null, "Reproducir Audio");

		boton.submit("onclick", getURL("audio/autos/audio.html"));
		boton.addParameter("URLaudio",path);
		return boton;
	}
	
	/**
	 * The anchor's href is the file URI of the car's computed audio path.
	 */
	private HTMLDiv getInputReproductorAudio(String idAuto) {
		String path = getRutaArchivos() + "WebFiles\\audio\\" +getSessionValue("Marca") + "\\" + getSessionValue("IdDistribuidor") + "\\" + "demo\\" + idAuto + ".mp3";
		HTMLDiv div = new HTMLDiv();
		// Single quotes become %27 because the href sits inside a single-quoted attribute, where a
		// raw quote would end it.
		String href = new File(path).toURI().toString().replace("'", "%27");
		HTMLAnchor anchor =	new HTMLAnchor("reproductorAudio", null, " href='" + href + "' target='_blank' ", null, null, "Audio");
		div.add(anchor);
		return div;
	}
	
	
	/**
	 * Only the first row fills the summary. With no row, the summary is returned empty; on an
	 * exception, the error is registered and the summary is still returned.
	 */
	private SummaryView getDatosAuto(String idAuto) {
		SummaryView datosSummary = new SummaryView("AudiosAutos", "Datos del Auto");
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				if (connection.executeQuery(getSummarySentenceSummary(idAuto)) && connection.next()) {
					datosSummary.addPropertyValue("IdAuto", connection.getString("IdAuto"));
					datosSummary.addPropertyValue("Marca", connection.getString("Marca"));
					datosSummary.addPropertyValue("Auto", connection.getString("Auto"));
					datosSummary.addPropertyValue("Activo", connection.getString("Activo"));
				}
				
			} catch (Exception e) {
				registerError("initGrid.ConnectionManager", e);
			}
			// Runs even when the query throws, since the inner catch handles the error; it is
			// skipped only when obtaining the connection fails.
			connection.close();
		} catch (Exception e) {
			registerError("initGrid", e);
		}
		return datosSummary;
	}
	
	/**
	 * Same query as FormPage.getSentence, narrowed to one IdAuto, so an inactive car or brand
	 * '000' yields no row.
	 */
	public String getSummarySentenceSummary(String idAuto) {
		return "SELECT \n"
						+ "a.IdAuto,b.Nombre as Marca, a.Nombre as Auto,  CASE a.Activo WHEN 1 THEN 'ACTIVO' WHEN 0 THEN 'INACTIVO'"
						+ "END AS Activo \n"
						+ "FROM\n"
						+ getCorporateDatabase() + ".autos a, \n"
						+ getCorporateDatabase() + ".marcas b\n"
						+ "WHERE\n"
						+ " a.IdAuto='"+ escapeSql(idAuto) + "'" 
						+ "and  a.Idmarca=b.Idmarca and b.idMarca<>'000' and a.Activo=1 order by Marca,Auto \n";
	}

	// Escapa un valor para usarlo dentro de un literal SQL entre comillas simples
	private static String escapeSql(String value) {
		// Null is returned as is. Otherwise backslashes are doubled and then quotes, so O'Neil
		// becomes O''Neil.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
