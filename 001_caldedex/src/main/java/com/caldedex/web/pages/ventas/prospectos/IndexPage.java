/*
 * Serves the prospects list page. The constructor only hands the request to the parent FormPage.
 * It then asks initGridIndex to build the grid titled Prospectos with both flags false. backupForm
 * is a separate, hand-built version of the page. It lays out a grid with add, edit, delete and
 * paging buttons, page and record counters, three columns and one fixed row, next to an actions
 * frame.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    /**
     * Builds a two-cell Layout: the first cell holds the grid, the second, 300px wide, holds the
     * Accionables frame, and the whole layout is then added to the page.
     */
    private void backupForm()
    {
        this.setAplicacion("Prospectos");
        this.addLink(this.getStyle("grid.css"));
        this.frame.addPanel(this.getSystemImage("actions/folder.png"), "Filtros", "Filtros");
        Layout layout = new Layout("100%", "100%");
        layout.addRow();
        layout.addCol();
        Grid grid = new Grid("MainGrid", "Lista de prospectos", true);
        // Only the add button is given an action, navigating to prospectos/add.html; the other
        // buttons get just an image and a tooltip here.
        grid.addButton(this.getSystemImage("actions/add.png"), "Permite agregar un registro").navigateTo("onclick", this.getURL("prospectos/add.html"), false);
        grid.addButton(this.getSystemImage("actions/edit.png"), "Permite editar el registro seleccionado");
        grid.addButton(this.getSystemImage("actions/delete.png"), "Permite eliminar el registro seleccionado");
        grid.addButton(this.getSystemImage("actions/first.png"), "Se desplaza a la primer página");
        grid.addButton(this.getSystemImage("actions/previous.png"), "Se desplaza a la página anterior");
        // The page counter is a one-row table whose full-width empty first cell pushes the label
        // cells to the right; the cells after Página and de hold literal text.
        HTMLTable pages = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        pages.addRow();
        pages.addCol(null, null, null, "width: 100%;");
        pages.addCol(null, "gridlabel", "nowrap='true'", null, null, "Página");
        pages.addCol(null, "gridlabelpage", "nowrap='true'", null, null, "1000");
        pages.addCol(null, "gridlabel", "nowrap='true'", null, null, "de");
        pages.addCol(null, "gridlabelpage", "nowrap='true'", null, null, "1000");
        grid.addToToolbar(pages, "200px");
        grid.addButton(this.getSystemImage("actions/next.png"), "Se desplaza a la página siguiente");
        grid.addButton(this.getSystemImage("actions/last.png"), "Se desplaza a la última página");
        // A second counter table, built the same way, shows the record total in a 160px toolbar
        // slot.
        pages = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        pages.addRow();
        pages.addCol(null, null, null, "width: 100%;");
        pages.addCol(null, "gridlabel", "nowrap='true'", null, null, "Registros");
        pages.addCol(null, "gridlabelpage", "nowrap='true'", null, null, "1,000,000");
        grid.addToToolbar(pages, "160px");
        grid.addButton(this.getSystemImage("actions/refresh.png"), "Vuelve a cargar el contenido de la lista");
        grid.addColumn("No", "#", CommonConstants.AlignType.Center, 40.0);
        grid.addColumn("IdProspecto", "Clave", 160.0);
        grid.addColumn("Nombre", "Nombre", 360.0);
        // Row selection is tied to the InformationFrameDisplay container and the
        // prospectos/summary.html URL.
        grid.setSelecionContainer("InformationFrameDisplay");
        grid.setSelectionURL(this.getURL("prospectos/summary.html"));
        // The single row's values are set in column order: No, IdProspecto, Nombre.
        grid.addRow();
        grid.setValue(1);
        grid.setValue("0111010101010101");
        grid.setValue("CARLOS RUIZ MENDOZA");
        layout.add(grid);
        layout.addCol("300px");
        Frame panel = new Frame("ActionsFrame", this.getSystemImage("actions/gears.png"), "Accionables");
        layout.add(panel);
        super.add(layout);
    }

    /**
     * All setup comes from the parent: FormPage prepares the page and initGridIndex builds the
     * list; backupForm is not run here.
     */
    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        this.initGridIndex("Prospectos", "Prospectos", false, false);
    }

}
