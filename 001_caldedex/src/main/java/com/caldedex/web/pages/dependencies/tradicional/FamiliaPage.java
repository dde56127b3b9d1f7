/*
 * Rebuilds the product area of a multi-business form according to the Familia request parameter.
 * It first clears the container and, when a prospect id is given, loads that prospect so its
 * stored values can preselect the vehicle selects. Familia "0" lays out car, model and version
 * selects, plus color selects unless the form is for a new or out-of-role prospect. Familia "1"
 * and "2" show a single product select filtered by product type, with hidden IdAuto and Modelo
 * inputs. Any other value leaves the container empty.
 */
package com.caldedex.web.pages.dependencies.tradicional;

import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FamiliaPage extends SeekopCommonMultiNegocio {

    public FamiliaPage(HttpServletRequest request, HttpServletResponse response) {

        super(request, response);

        // Cleared up front so a Familia value outside 0, 1 and 2 leaves no stale content.
        getResponseScript().cleanContainer("ContinerProductoSev");

        Prospectos pros = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());

        if (isValidParameter("IdProspecto")) {
            // The id is escaped by doubling backslashes and then single quotes before it goes into
            // the search condition.
            pros.search("IdProspecto='" + getParameter("IdProspecto").replace("\\", "\\\\").replace("'", "''") + "'");
        }

        if ("0".equals(getParameter("Familia"))) {

            Layout tabla = new Layout();
            tabla.addRow();

            String cols;

            // Mobile gets unsized columns; otherwise each of the three selects takes 20% of the
            // row.
            if ("1".equals(getIsMobile())) {

                cols = "";

            } else {

                cols = "20%";

            }

            tabla.addCol(cols);
            tabla.add(getInputSelectAuto(getSessionValue("IdMarca"), pros));
            tabla.addCol(cols);
            // Both the model and version selects are seeded with the prospect's IdAuto, so they
            // match the preselected car.
            tabla.add(getInputSelectModelo(pros, pros.getValue("IdAuto")));
            tabla.addCol(cols);
            tabla.add(getInputSelectIdProducto(pros, pros.getValue("IdAuto")));

            if (!isValidParameter("NuevoProspecto") && !isValidParameter("fueraRol")) {

                tabla.addRow();

                tabla.addCol("50%");
                tabla.add(getInputSelectIdColor(pros, pros.getValue("IdProducto"), false));

                // The interior color select is added only when the prospect search found a record.
                if (!pros.isEmpty()) {
                    tabla.addCol("50%");
                    tabla.add(getInputSelectIdColorInterior(pros, pros.getValue("IdProducto"), true));
                }

            }

            getResponseScript().setContainerContent("ContinerProductoSev", tabla.getContent());

        } else if ("1".equals(getParameter("Familia"))) {

            InputSelect producto = new InputSelect("IdProducto", "Cargador", "", true);
            // Tipo=1 limits the list to chargers; the Familia "2" branch uses Tipo=2 for charging
            // solutions.
            producto.addOptions(getServerPoolName(), "Select IdProducto, Nombre From " + getBrandDatabase() + ".Productos where Activo=1 And Tipo=1 Order by Nombre", "(SELECCIONAR)");

            Layout tabla = new Layout();
            tabla.addRow();
            tabla.addCol("20%");
            tabla.add(producto);
            tabla.addCol("80%");
            // Hidden IdAuto and Modelo inputs with constant values keep these fields present in
            // the form when no vehicle select is shown.
            tabla.add(new HTMLInput("IdAuto", null, "type='hidden' value='0000000000'"));
            tabla.add(new HTMLInput("Modelo", null, "type='hidden' value='0000'"));

            getResponseScript().setContainerContent("ContinerProductoSev", tabla.getContent());

        } else if ("2".equals(getParameter("Familia"))) {

            InputSelect producto = new InputSelect("IdProducto", "Solucion de carga", "", true);
            producto.addOptions(getServerPoolName(), "Select IdProducto, Nombre From " + getBrandDatabase() + ".Productos where Activo=1 And Tipo=2 Order by Nombre", "(SELECCIONAR)");

            Layout tabla = new Layout();
            tabla.addRow();
            tabla.addCol("20%");
            tabla.add(producto);
            tabla.addCol("80%");
            tabla.add(new HTMLInput("IdAuto", null, "type='hidden' value='0000000000'"));
            tabla.add(new HTMLInput("Modelo", null, "type='hidden' value='0000'"));

            getResponseScript().setContainerContent("ContinerProductoSev", tabla.getContent());

        }

    }
}
