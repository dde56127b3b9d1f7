/*
 * Serves, captures, saves and deletes a brand or distributor logo stored as a JPEG file, picking
 * the action from the "operacion" request parameter and the target from "tipo" ("1" brand, "2"
 * distributor). The constructor does all the work. Operation 2 builds a gallery form whose gallery
 * URLs and buttons call back into this same page with operations 1, 3, 4 and 5. Operation 5 asks
 * for confirmation and links to 6 (delete) or 7 (dismiss). Operation 3 moves a staged upload into
 * the published pictures folder through guardaLogo. File names come from the session values
 * IdMarca and IdDistribuidor.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.form.ImagesGallery;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditLogoPage extends FormPage {

	public EditLogoPage(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		super(request, response);
		// A missing tipo becomes the empty string, so none of the "1"/"2" branches below match it.
		String tipo = isValidParameter("tipo") ? getParameter("tipo") : ""; 
		// A missing operacion gives 0, which matches no case, so only the base page is built; a
		// non-numeric value makes parseInt throw NumberFormatException.
		int operacion = isValidParameter("operacion") ? Integer.parseInt(getParameter("operacion")) : 0; // 0 - N/A, 1 - Muestra Logo, 3 - Guardar Cambios
		
		File photo = null;
		
		switch(operacion){
		
		case 1:
			// Headers are set before any image bytes are written, since they cannot change once
			// the response is committed.
			initPNG();
			String idDistribuidor = getSessionValue("IdDistribuidor");
			
			String IdMarca = getSessionValue("IdMarca");
			
			String path = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\";
			
			if (tipo.equals("1")) {
				photo = new File(path  + "\\" + IdMarca + ".jpg");
				
			} else if (tipo.equals("2")) {
				// Distributor logos live in a DISTRIBUIDORES subfolder of the brand pictures
				// folder.
				photo = new File(path  + "DISTRIBUIDORES\\" + idDistribuidor + ".jpg");
				
			}
			BufferedImage photo2;
			// The file is decoded into a BufferedImage and then re-encoded as JPEG to the
			// response; try-with-resources closes the file handle first.
			try (FileImageInputStream fis = new FileImageInputStream(photo)) {
				photo2 = ImageIO.read(fis);
			}
			OutputStream  outputStream = response.getOutputStream();
			ImageIO.write(photo2, "jpg", outputStream);
			//Cierro el outputStream
			outputStream.close();
			break;
			
		case 2: //Captura el Logo
			initFormGallery(CommonConstants.TransactionType.Update,tipo);
			break;
			
		case 3: { //Guarda el Logo
			// logo stays false both when guardaLogo finds no staged file and when it throws, and
			// both cases show the "add an image" error.
			boolean logo = false;
			// With no valid session nothing is written to the response script.
			if (isValidSession()) {
				
				try {
					logo = guardaLogo(tipo);
				} catch (Exception e) {}
				
				if (logo) {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Exito!");
					getResponseScript().addMessage("<h2 style='text-align:center;'>Logo actualizado correctamente.</h2>");
					getResponseScript().showMessage();
					getResponseScript().hideModalDialog();
					getResponseScript().redirect("datos/distribuidor/index.html");
				} else {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Error!");
					getResponseScript().addMessage("<h2 style='text-align:center;'>Debes agregar una imagen</h2>");
					getResponseScript().showMessage();					
				}
			}
			break;
		}
		case 4: //Borra el logo de la galería 
			// Operation 4 deletes the staged copy under temp, not the published logo, and runs
			// only when tipo was sent.
			if (isValidParameter("tipo")) {
				String message = "";
				String path1 = "";
				if (tipo.equals("1")) { //MARCA
					path1 = getRutaArchivos() + "temp\\MARCAS\\" + getSessionValue("IdMarca") +".jpg";
					message = "Logo de la marca eliminado correctamente!";
				} else if (tipo.equals("2")) { // DISTRIBUIDOR
					path1 = getRutaArchivos() + "temp\\MARCAS\\" + "DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") +".jpg";
					message = "Logo del distribuidor eliminado correctamente!";
				}
				File temp1 = new File(path1);
				if(temp1.exists()){
					temp1.delete();
				}			
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Distribuidor");
				getResponseScript().addMessage("<h2 style='text-align:center;'>" + message + "</h2>");
				getResponseScript().showMessage();
				getResponseScript().hideModalDialog();
				
				// Removes the gallery table in the top window so the deleted image disappears
				// without reloading.
				getResponseScript().executeJavaScript("top.removeGalleryTable(cn);");
			}			
			break;
		case 5: //Confirma la eliminacion del logo
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Cuidado!");
			getResponseScript().addMessage("<h2 style='text-align:center;'>Estas seguro que deceas eliminar el logo?</h2>");
			// Both buttons carry tipo so the follow-up request targets the same logo: Cancel goes
			// to 7, Confirm to 6.
			getResponseScript().addMessageButton(getSystemImage("actions/close.png"), "Cancelar", "datosdistribuidor/cargalogo.html?operacion=7&tipo=" + tipo + "", false);
			getResponseScript().addMessageButton(getSystemImage("actions/ok.png"), "Confirmar", "datosdistribuidor/cargalogo.html?operacion=6&tipo=" + tipo + "", false);
			getResponseScript().showMessage();
			break;
		// Operation 6 deletes the published file under WebFiles\Pictures, the same file that
		// operation 1 serves.
		case 6:
			String path2 = "";
			String message = "";
			
			if (tipo.equals("1")){ //MARCA
				path2 = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + getSessionValue("IdMarca") +".jpg";
				message = "Logo de la marca eliminado correctamente!";
				
			} else if (tipo.equals("2")) { // DISTRIBUIDOR
				path2 = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + "DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") +".jpg";
				message = "Logo del distribuidor eliminado correctamente!";
			}
			File logo = new File(path2);
			if(logo.exists()){
				logo.delete();
			}			
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Exito!");
			getResponseScript().addMessage("<h2 style='text-align:center;'>" + message + "</h2>");
			getResponseScript().showMessage();
			getResponseScript().hideModalDialog();
			getResponseScript().redirect("datos/distribuidor/index.html");
			break;
		case 7:
			getResponseScript().hideModalDialog();
			break;
		}

	}

	/**
	 * Maps type to the form title ("Marca" or "Distribuidor"; any other value gives an empty
	 * title), then adds the gallery and the Delete and Save buttons before adding the frame to the
	 * page.
	 */
	public void initFormGallery(CommonConstants.TransactionType transaction, String type) {
		String mensaje="";

		if (type.equals("1")) {
			mensaje = "Marca";
		}else if (type.equals("2")) {
			mensaje = "Distribuidor";
		}
	
		initForm(transaction, "cargarLogo", ""+ mensaje, false, false);
		
		addForm();
		frame.add(getImagesGallery("logos", "Maximo 1 imagen, Arrastrar imagen al recuadro en blanco para insertar", transaction, getSessionValue("IdDistribuidor"), "1", type));
		
		frame.addButton(getSystemImage("/actions/delete.png"), "Borrar", "Permite eliminar logo").submit("onclick", getURL("datosdistribuidor/cargalogo.html?tipo=" + type + "&operacion=5"));
		// Save submits to operation 3 with TemporalId=1, which triggers guardaLogo.
		frame.addButton(getSystemImage("/actions/save.png"), "Guardar", "Permite guardar logo").addParameter("TemporalId", "1").submit("onclick", getURL("datosdistribuidor/cargalogo.html?tipo=" + type + "&operacion=3"));
		
		// Agregamos el frame a la pagina
		super.add(frame);
	}
	
	/**
	 * The gallery uploads through photos.html, deletes through operation 4 and displays through
	 * operation 1, and each URL carries type.
	 */
	protected ImagesGallery getImagesGallery(String id, String title, CommonConstants.TransactionType transaction, String NoSerie, String temporalId, String type) {
		
		return new ImagesGallery(id, title, getSystemImage("actions/star.png"), getSystemImage("actions/add.png"), getSystemImage("actions/delete.png"), getURL("catalogs/inventario/photos.html?" + "tipo=" + type + ""), getURL("datosdistribuidor/cargalogo.html?tipo=" + type + "&operacion=4"), getURL("datosdistribuidor/cargalogo.html?tipo=" + type + "&operacion=1"));
	}

	/**
	 * Marks the response as a JPEG image and adds headers that tell browsers and proxies not to
	 * cache it, so a replaced logo shows on the next request.
	 */
	@Override
	protected void initPNG() {
		response.setContentType("image/jpg;content-language=es");
		response.setHeader("Cache-Control","no-cache"); //HTTP 1.1 
		response.setHeader("Cache-Control","no-store");
		response.setHeader("Cache-Control","must-revalidate, post-check=0, pre-check=0");
		response.setHeader("Pragma","no-cache"); //HTTP 1.0
		response.setDateHeader ("Expires", 0); //prevents caching at the proxy server
	}

	/**
	 * Returns true only when a staged file existed under c:\temp and was moved into the published
	 * folder. The published file is deleted first because Files.move without REPLACE_EXISTING
	 * throws FileAlreadyExistsException. Move failures propagate as IOException.
	 */
	public boolean guardaLogo(String type) throws IOException {
		
		String rutaDestino = "";
		String rutaOrigen = "";
		File destino;
		File origen;
		boolean hasTempLogo = false;
		
		if (type.equals("1")) { 
			rutaDestino = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + getSessionValue("IdMarca") + ".jpg";					
			rutaOrigen = ("c:\\temp\\MARCAS\\" + getSessionValue("IdMarca")+ ".jpg");
			destino = new File(rutaDestino);
			origen = new File(rutaOrigen);
			// With no staged file, the published logo is left untouched and false is returned.
			if (!origen.exists()) {
				hasTempLogo = false;
			}else {
				if (destino.exists()) {
					destino.delete();					
				}
				hasTempLogo = true;
				Files.move(Paths.get(rutaOrigen), Paths.get(rutaDestino));
			}
		} else if (type.equals("2")) {
			rutaDestino = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + "DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") + ".jpg";
			rutaOrigen = "c:\\temp\\MARCAS\\DISTRIBUIDORES\\" + getSessionValue("IdDistribuidor") + ".jpg";	
			destino = new File(rutaDestino);
			origen = new File(rutaOrigen);
			if (!origen.exists()) {
				hasTempLogo = false;
			}else {
				if (destino.exists()) {
					destino.delete();					
				}
				hasTempLogo = true;
				Files.move(Paths.get(rutaOrigen), Paths.get(rutaDestino));
			}				
		}

		return hasTempLogo;
	}
}
