/*
 * Holds one row of the list that EliminarDatosPinturaFisicaPage redraws: five String values copied
 * straight from numbered request parameters and passed in a list to getCargaDatosEjecutivo. The
 * class does no parsing or checking, so NumFoto and Estimado stay as posted text, while the delete
 * step reads the same parameters as an integer and a double.
 */
package com.caldedex.web.valuacion.camionesusados;

//*************************************************************************************************
public class DatosPinturaFisica 
{
   /**
    * Filled from the row's own IdProspecto<i> parameter, not from the page-level IdProspecto.
    */
   private String  IdProspecto;
   /**
    * Filled from IdCondicion<i> of the posted row; it is an empty string in the placeholder entry.
    */
   private String  IdCondicion;
   private String  Condicion;
   /**
    * Photo number kept as text, with no check that it is numeric.
    */
   private String  NumFoto;
   /**
    * Estimate kept as posted text; the page lowers the total from its own Estimado<i> parameter,
    * not from this field.
    */
   private String  Estimado;
   
//-------------------------------------------------------------------------------------------------
public
   DatosPinturaFisica    ()                             { this ("","","","","");     }
//-------------------------------------------------------------------------------------------------
public
   DatosPinturaFisica    (String tIdProspecto, String tIdCondicion, String tCondicion, String tNumFoto, String tEstimado) 
   {
     // Stores each argument as given, so a missing request parameter leaves null here. The
     // no-argument constructor passes five empty strings, and that entry is the placeholder added
     // when every row has been removed.
     IdProspecto = tIdProspecto;
     IdCondicion = tIdCondicion;
     Condicion = tCondicion;
     NumFoto = tNumFoto;
     Estimado = tEstimado; 
   }
//-------------------------------------------------------------------------------------------------
public void setIdProspecto        (String IdProspecto)    { this.IdProspecto = IdProspecto;                     }
//-------------------------------------------------------------------------------------------------
public String getIdProspecto      ()                      { return IdProspecto;                                 }
//*************************************************************************************************
public void setIdCondicion        (String IdCondicion)    { this.IdCondicion = IdCondicion;                     }
//-------------------------------------------------------------------------------------------------
public String getIdCondicion      ()                      { return IdCondicion;                                 }
//*************************************************************************************************
public void setCondicion          (String Condicion)      { this.Condicion = Condicion;                         }
//-------------------------------------------------------------------------------------------------
public String getCondicion        ()                      { return Condicion;                                   }
//*************************************************************************************************
public void setNumFoto            (String NumFoto)        { this.NumFoto = NumFoto;                             }
//-------------------------------------------------------------------------------------------------
public String getNumFoto          ()                      { return NumFoto;                                     }
//*************************************************************************************************
public void setEstimado              (String Estimado)    { this.Estimado = Estimado;                            }
//-------------------------------------------------------------------------------------------------
public String getEstimado            ()                   { return Estimado;                                     }
//*************************************************************************************************
}
