package com.caldedex.web.common.ui.views;

import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLSelect;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Clase que representa el elemento HTML de calendario
 */
public class Calendar extends HTMLControl {

    /**
     * Permite establecer los días de la semana como primeros del calendario
     */
    public static enum FirstDayOfWeek {

        /**
         * Establece que el calendario iniciará con lunes
         */
        Monday,
        /**
         * Establece que el calendario iniciará con domingo
         */
        Sunday
    }
    /**
     * Permite aplicar un formato a las fechas dentro de un elemento
     */
    public static enum DateFormat {

        /**
         * Establece que el formato a desplegar sea Corto
         */
        Short,
        /**
         * Establece que el formato a desplegar sea Medio
         */
        Medium,
        /**
         * Establece que el formato a desplegar sea Largo
         */
        Large
    }
    /**
     * El valor del Año dentro del calendario
     */
    private int year;
    /**
     * El valor del Mes dentro del calendario
     */
    private int month;
    /**
     * El valor del Día dentro del calendario
     */
    private int day;
    /**
     * La celda del encabezado con la fecha
     */
    private HTMLTd titleCell;
    /**
     * La tabla de los días dentro del calendario
     */
    private HTMLTable days;
    /**
     * El valor del primer día dentro del calendario
     */
    private FirstDayOfWeek first = FirstDayOfWeek.Monday;
    /**
     * El valor del formato que tendrá el calendario
     */
    private DateFormat format = DateFormat.Large;
    /**
     * La fecha actual en la zona horaria del calendario
     */
    private GregorianCalendar current;
    /**
     * La fecha establecida en el Calendario
     */
    private GregorianCalendar calendar;

    /**
     * Este método instancia un elemento Calendario en el objeto
     *
     * @param id Identificador del elemento
     * @param year El valor del Año dentro del calendario
     * @param month El valor del Mes dentro del calendario
     * @param day El valor del Día dentro del calendario
     */
    public Calendar(String id, int year, int month, int day) {
        this(id, null, year, month, day);
    }

    /**
     * Este método instancia un elemento Calendario en el objeto
     *
     * @param id Identificador del elemento
     * @param timeZone El valor de la zona horaria
     * @param year El valor del Año dentro del calendario
     * @param month El valor del Mes dentro del calendario
     * @param day El valor del Día dentro del calendario
     */
    public Calendar(String id, String timeZone, int year, int month, int day) {
        super(id, "calendar");
        this.year = year;
        this.month = month;
        this.day = day;
        TimeZone tz = (timeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone));
        current = new GregorianCalendar();
        current.setTimeZone(tz);
        calendar = new GregorianCalendar(year, month, day);
        calendar.setTimeZone(tz);
        HTMLInput input;
        HTMLSelect select;
        HTMLTable table;
        HTMLTable container;
        HTMLTable header;
        input = new HTMLInput(id, null, "type='hidden'");
        table = new HTMLTable(null, className, null, "height: 100%; width: 100%;");
        container = new HTMLTable(null, className + "container", null, "height: 100%; width: 100%;");
        header = new HTMLTable(null, className + "header", null, "height: 100%; width: 100%;");
        header.addRow();
        header.addCol(id + "MoveFirst", className + "headerfirst");
        header.addCol(id + "MovePrevious", className + "headerprevious");
        titleCell = header.addCol(id + "Date", className + "headerdate");
        titleCell.add(input);
        select = new HTMLSelect(id + "Year", className);
        header.addCol(null, className + "headeryear").add(select);
        header.addCol(id + "MoveNext", className + "headernext");
        header.addCol(id + "MoveLast", className + "headerlast");
        days = new HTMLTable(id, className + "days", null, "height: 100%; width: 100%;");
        table.addRow();
        table.addCol(null, className + "header", "nowrap='true'").add(header);
        table.addRow();
        table.addCol(null, className + "days").add(days);
        container.addRow();
        container.addCol(null, className + "container").add(table);
        super.add(container);
        control = input;
    }

    /**
     * Este método obtiene el texto de la fecha según el formato del calendario
     * 
     * @return El texto con formato establecido
     */
    public final String getDateText() {
        String text = "";
        switch (format) {
            case Short:
                text = "";
                break;
            case Medium:
                text = "";
                break;
            case Large:
                text = "";
                break;
        }
        return text;
    }

    /**
     * Este método obtiene el primer día de la Semana de un calendario
     * 
     * @return El enum del primer día de la Semana de un calendario
     */
    public FirstDayOfWeek getFirstDayOfWeek() {
        return first;
    }

    /**
     * Este método establece el primer día de la Semana de un calendario
     * 
     * @param firstDayOfWeek El enum del primer día de la Semana de un calendario
     */
    public void setFirstDayOfWeek(FirstDayOfWeek firstDayOfWeek) {
        first = firstDayOfWeek;
    }

    /**
     * Este método obtiene el formato del calendario
     * 
     * @return El enum con el formato del calendario
     */
    public DateFormat getDateFormat() {
        return format;
    }

    /**
     * Este método establece en el formato especifico del calendario
     * 
     * @param format El enum con el formato especifico del calendario
     */
    public void setDateFormat(DateFormat format) {
        this.format = format;
    }

    /**
     * Este método obtiene el contenido del calendario
     * 
     * @return El valor del contenido del calendario en una cadena
     */
    @Override
    public String getContent() {
        titleCell.setContent(getDateText());
        control.addParameter(id + "Month", month);
        control.addParameter(id + "Day", day);
        return super.getContent();
    }
}
