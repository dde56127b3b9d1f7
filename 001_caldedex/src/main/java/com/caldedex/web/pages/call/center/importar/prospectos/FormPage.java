/*
 * Builds the prospect-import form. AttachURLPage, FormatoPage, ImportarDatosPage and IndexPage
 * extend it for its constants and helpers. The form has an upload widget, a template button, a
 * survey select and an import button, plus a "salidaDatos" viewer that ImportarDatosPage fills
 * with per-row results. A per-instance temporalId goes both to the upload widget and to a hidden
 * TemporalId field. ImportarDatosPage builds the uploaded file's folder from that posted value.
 */
package com.caldedex.web.pages.call.center.importar.prospectos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.UploadFiles;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents {

  protected static final String appImage = "actions/Importar.png";
  protected static final String appTitle = "Importar Prospectos";
  protected static final String appName = "ImportarProspectos";
  protected static final String appURL = "call/center/importar/prospectos/";
  protected static final String appListTitle = "ImportarProspectos";
  protected static final String appFocusControl = null;
  /**
   * Identity hash of this page instance. It links the uploaded files to the later import request,
   * which reads it back from the hidden field.
   */
  int temporalId = hashCode();

  public FormPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response, appImage, appTitle, appFocusControl);
  }

  /**
   * Wraps the import grid in one row of 5%, 90% and 5% columns, with the grid in the middle, then
   * adds that layout to the frame and the frame to the page.
   */
  protected void initForm() {
    initApplicationFrame("Importacion de Prospectos", false, false);

    Layout layout = new Layout("100%", "100%");
    layout.addRow();
    layout.addCol("5%");//Left Margin
    layout.addCol("90%");
    layout.add(getContenedorImportar());
    layout.addCol("5%");//Right Margin


    frame.add(layout);

    super.add(frame);
  }

  private HTMLTable getContenedorImportar() {
    // Five-column grid. Row 1 holds the upload widget at full width. Row 2 has the template button
    // in column 2 and the survey select in column 4. Row 3 has the import button in column 4. The
    // last row holds the results viewer at full width.
    HTMLTable table = new HTMLTable(null, null, "width=100%; height=100%;");

    table.addRow(null, null, " height=100px;");
    table.addCol(null, null, "colspan='5'", "width: 100%;");
    table.add(getCargarArchivo());
    table.add(new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'"));

    table.addRow(null, null, " height=50px;");
    table.addCol(null, null, "width=15%");
    table.addCol(null, null, "width=15%");
    table.add(getButtonFormato());

    table.addCol(null, null, "width=15%");
    table.addCol(null, null, "width=15%");
    table.add(getTipoEncuesta());
    table.addCol(null, null, "width=15%");

    table.addRow(null, null, " height=50px;");
    table.addCol(null, null, "width=15%");
    table.addCol(null, null, "width=15%");
    table.addCol(null, null, "width=15%");
    table.addCol(null, null, "width=15%");
    table.add(getButtonImportar());
    table.addCol(null, null, "width=15%");

    table.addRow(null, null, " height=100%;");
    table.addCol(null, null, "colspan='5'", "width=100%;");
    table.add(getViewerComment("salidaDatos", "Resultados", "").addStyle("height", "90%"));

    return table;
  }

  private UploadFiles getCargarArchivo() {
    UploadFiles files = new UploadFiles("importacionAttachments", getSystemImage("actions/attachment.png"), "Cargar Archivo",
            getURL("call/center/importar/prospectos/TempAdjuntos.html"), getSystemImage("actions/add.png"));
    
    // Gives the widget the same id that the hidden TemporalId field posts, so the uploads and the
    // import request agree on one id.
    files.setTemporalId(temporalId);
    files.addAction(getSystemImage("actions/delete.png"), "Permite eliminar el archivo cargado", "top.activateRemoveFromList(window, \"importacionAttachments\");");
    files.addAttribute("title", "Arrastre aqu\u00ed para adjuntar");
        
    return files;
  }
  
  private Button getButtonImportar(){
    Button boton = new Button("ImportarDatosButton", getSystemImage("actions/Importar.png"), "Importa Datos",
          "Importa los Datos del Documento", CommonConstants.ButtonsType.Normal);
    boton.submit("onclick", getURL("call/center/importar/prospectos/importardatos.html"));
    
    return boton;
  }
  
  private Button getButtonFormato(){
    Button boton = new Button("descargaFormato", getSystemImage("actions/excel.png"), "Descargar Formato",
          "Descarga el Formato para la Importacion de Prospectos", CommonConstants.ButtonsType.Normal);
    boton.submit("onclick", getURL("call/center/importar/prospectos/formato.html"));
    
    return boton;
  }
  
  /**
   * Lists only surveys whose Activo is not zero. The chosen IdEncuesta is stored by
   * ImportarDatosPage on each prospect.
   */
  private InputSelect getTipoEncuesta(){
      return getInputSelect("IdEncuesta", "Tipo Encuesta", "",
        getServerPoolName(), "SELECT IdEncuesta, Titulo FROM " + getBrandDatabase()  
                + ".encuestas where Activo <> 0;", "(SELECCIONAR)");
  }  

}
