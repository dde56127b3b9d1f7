/*
 * Builds SQL text for the pool-consumption charts, reading prospect data from the dealer database
 * and rejection types from the brand database; both names are given at construction.
 * getSentenceIntentos counts distinct prospects per attempt number, filtered by pool, executive
 * and the chosen indicator. getSentenceDescartados counts discarded prospects per rejection type.
 * Both insert pool and executive ids as quoted literals through escape, while the database names
 * are concatenated as given.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

public class ConsumoPoolsSentences {

    private final String dealerDataBase;
    private final String brandDataBase;

    public ConsumoPoolsSentences(String dealerDataBase, String brandDataBase) {
        this.dealerDataBase = dealerDataBase;
        this.brandDataBase = brandDataBase;
    }

    // Escapa un valor para usarlo dentro de una literal SQL entre comillas simples
    private static String escape(String value) {
        // Backslashes and single quotes are both doubled, so O'Neil becomes O''Neil; null passes
        // through and shows up as the text null once concatenated.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * totalOperadores set to true drops the pool filter, so all pools are counted.
     */
    protected String getSentenceIntentos(String idPool,
           ConsumoPoolsCommonComponent.IndicadorConsumoPool indicador, String idEjecutivo, boolean totalOperadores) {
        
        String s = "";
        s += "SELECT ";
        s += "    a.Intento AS Id,CONCAT('Intento ', a.Intento) AS Concepto, COUNT(DISTINCT a.IdProspecto) AS Indicador ";
        s += "FROM ";
        s += "    " + this.dealerDataBase + ".AnalisisDiarioBDCConsumoPoolsProspectos a ";
        s += "WHERE ";
        
        // Each optional filter ends in AND, so the indicator condition that follows closes the
        // WHERE clause.
        if (totalOperadores == false) s += "    a.IdPool = '" + escape(idPool) + "' AND ";
        
        // Only an empty string skips the executive filter.
        if (!"".equals(idEjecutivo)) s += " a.IdEjecutivo = '" + escape(idEjecutivo) + "' AND ";
        
        // Indicators without a case here, such as Prospectos, add no condition of their own.
        switch (indicador) {
            
            case EnProceso:
                s += " a.Status <> 'CL' AND a.Calidad NOT IN ('SP','II','IC','ID') ";
                break;
                
            case Contactados:
                s += " a.Contactado = 1 ";
                break;
                
            case NoContactados:
                s += " a.NoContactado = 1 ";
                break;
                
            case Descartados:
                s += " a.Descartado = 1 ";
                break;
                
            case SinPosibilidad:
                s += " a.Status = 'CL' AND a.Calidad = 'SP' ";
                break;
                
            case Asignados:
                s += " a.Asignado = 1 ";
                break;
                
            case AsignadosCita:
                s += " a.AsignadoConCita = 1 ";
                break;
                
            case AsignadosCotizacion:
                s += " a.AsignadoConCotizacion = 1 ";
                break;

            case AsignadosSC:
                // Assigned prospects with neither an appointment nor a quote.
                s += " a.Asignado = 1 And a.AsignadoConCita = 0 And a.AsignadoConCotizacion = 0 ";
                break;
              
            default:
                break;
                
        }
        
        // Yields one row per attempt, e.g. Id 2 with Concepto "Intento 2".
        s += "GROUP BY a.Intento ";

        return s;
    }

    protected String getSentenceDescartados(String idPool, String idEjecutivo, boolean totalOperadores) {
        String s = "";
        s += "SELECT ";
        s += "    c.IdTipoDeRechazo, c.Nombre, COUNT(DISTINCT a.IdProspecto) AS Descartados ";
        s += "FROM ";
        s += "    " + this.dealerDataBase + ".AnalisisDiarioBDCconsumoPoolsProspectos a, ";
        s += "    " + this.dealerDataBase + ".AnalisisDiarioBDCRechazos b, ";
        s += "    " + this.brandDataBase + ".TiposDeRechazo c ";
        s += "WHERE ";
        // Joins each discarded prospect to its rejections and to their type names.
        s += "    a.IdProspecto = b.IdProspecto And ";
        s += "    b.IdTipoDeRechazo = c.IdTipoDeRechazo And ";
        s += "    a.Descartado = 1 ";
        
        // These filters follow the fixed Descartado condition, so each starts with AND.
        if (totalOperadores == false) s += "      AND a.IdPool = '" + escape(idPool) + "' ";
        
        if (!"".equals(idEjecutivo)) s += "      AND a.IdEjecutivo = '" + escape(idEjecutivo) + "' ";
        
        // Groups by type name and lists the most frequent rejection type first.
        s += "GROUP BY c.Nombre ";
        s += "ORDER BY COUNT(DISTINCT a.IdProspecto) DESC ";

        return s;
    }

}
