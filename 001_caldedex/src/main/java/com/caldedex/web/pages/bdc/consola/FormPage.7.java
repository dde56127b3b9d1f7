package com.caldedex.web.pages.bdc.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.CatalogosPreguntas;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasAbiertas;
import com.caldedex.web.common.database.sicopbdc.PreguntasCatalogos;
import com.caldedex.web.pages.prospectos.rechazos.RechazoProcessPage;

public class FormPage extends CALDEDEXCallCenterCommonPage 
{
    protected Layout getViewBoxs(String IdPregunta, String IdCatalogo)
    {
        boolean Excecute = true;
        Layout Vista = new Layout("100%","100%");
        InputCheckbox CheckBoxs = null;
        CatalogosPreguntas CT = new CatalogosPreguntas(this.getDatasource(this.getPoolNameSource()),this.getBrandDatabase());
                CT.addRow();
                CT.setValue("IdCatalogo", IdCatalogo);
                CT.searchById();

         int Tipo = CT.getInt("Tipo");
        try
        {
            // The catalog type selects the connection pool its view is run on
            ConnectionManager ConnectionsManager = null;
              if (Tipo == 0)
              {
                   ConnectionsManager = this.getConnectionManager(this.getBDCPoolName());
              }
              else if (Tipo ==1)
              {
                    ConnectionsManager = this.getConnectionManager(this.getPoolNameSource());
              }
              else if (Tipo ==2)
              {
                   ConnectionsManager = this.getConnectionManager(this.getPoolNameSource());
              }
              else if (Tipo ==3)
              {
                   ConnectionsManager = this.getConnectionManager(this.getPoolName(this.getDataBaseNameSource(true)));
              }
              else
              {
                   ConnectionsManager = this.getConnectionManager(this.getBDCPoolName());
              }

            try
            {
                Vista.addRow();
                Vista.addCol("60%");
                   CheckBoxs = new InputCheckbox(IdPregunta+"-"+IdCatalogo,CT.getValue("Nombre"),2);

                    if ( ConnectionsManager.executeQuery(CT.getValue("Vista")) )
                    {
                           while ( ConnectionsManager.next() )
                           {
                                CheckBoxs.addOption(ConnectionsManager.getString("Id"), ConnectionsManager.getString("Nombre"));
                           }
                    }
            }
            catch(Exception E)
            {
                this.registerError("getViewBox.connectionManager", E);
            }
            ConnectionsManager.close();
            Vista.add(CheckBoxs);
            Vista.addCol("40%");
        }
        catch(Exception E)
        {
            this.registerError("getViewBox", E);
        }
        Vista.addRow("100%");
        return Vista;
    }

    protected Layout getDatosPrincipales(String IdPregunta)
    {
        Layout Vista = new Layout("100%");
        Prospectos P = new Prospectos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
        if ( isCallCenter() )
        {
                  P.addRow();
                  P.setValue("IdProspecto", "");
                  P.searchById();
        }
        else
        {
               P.addRow();
               P.setValue("IdProspecto", getSessionVariable("IdProspecto"));
               P.searchById();
        }

        InputText NombreText;
        Vista.addRow();
        Vista.addCol("25%");
        NombreText = this.getInputText("Nombre"+IdPregunta,"Nombre",40,P.getValue("Nombre"),CommonConstants.InputCaptureType.Alphabetic);
        NombreText.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"),false);
        Vista.add(NombreText);
        Vista.addCol("25%");
        NombreText = this.getInputText("SegundoNombre"+IdPregunta,"Segundo Nombre",40,P.getValue("SegundoNombre"),CommonConstants.InputCaptureType.Alphabetic);
        NombreText.setRequired(false);
        NombreText.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"),false);
        Vista.add(NombreText);
        Vista.addCol("25%");
        NombreText = this.getInputText("Paterno"+IdPregunta,"Apellido Paterno",40,P.getValue("Paterno"),CommonConstants.InputCaptureType.Alphabetic);
        NombreText.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"),false);
        Vista.add(NombreText);
        Vista.addCol("25%");
        NombreText = this.getInputText("Materno"+IdPregunta,"Apellido Materno",40,P.getValue("Materno"),CommonConstants.InputCaptureType.Alphabetic);
        NombreText.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"),false);
        Vista.add(NombreText);

        return Vista;
    }

    protected Layout getDatosPrincipalesTelefono(String IdProspecto,String IdPregunta)
    {
        Layout Vista = new Layout("100%");
        Prospectos P = new Prospectos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
        if ( isCallCenter() )
        {
                  P.addRow();
                  P.setValue("IdProspecto", "");
                  P.searchById();
        }
        else
        {
               P.addRow();
               P.setValue("IdProspecto", IdProspecto);
               P.searchById();
        }
        Vista.addRow();
        Vista.addCol("25%");
        if (P.getValue("Telefono1").length() < 7)
        {
            P.setValue("Telefono1", "");
        }
        switch(this.getSessionInteger("ProveedorTelefonico") )
        {
            case 1:
                    Vista.add(this.getTelefonos(P, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, true, getURL("call/manager/call/alestra.html?IdEncuesta="+this.getParameter("IdEncuesta")+"&IdPregunta="+this.getParameter("IdPregunta")),""));
            break;
            case 2:
                     Vista.add(this.getTelefonos(P, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, true, getURL("call/manager/call/caldedex.html?IdEncuesta="+this.getParameter("IdEncuesta")+"&IdPregunta="+this.getParameter("IdPregunta")),""));
            break;
            default:
                     Vista.add(this.getTelefonos(P, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, true, getURL("call/manager/callcentrobdc.html?IdEncuesta="+this.getParameter("IdEncuesta")+"&IdPregunta="+this.getParameter("IdPregunta")),""));
            break;
        }

        return Vista;
    }

    protected Layout getDatosPrincipalesCorreo(String IdProspecto,String IdPregunta)
    {
        Layout Vista = new Layout("100%");
        Prospectos P = new Prospectos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
        if ( isCallCenter() )
        {
                  P.addRow();
                  P.setValue("IdProspecto", "");
                  P.searchById();
        }
        else
        {
               P.addRow();
               P.setValue("IdProspecto", IdProspecto);
               P.searchById();
        }
        Vista.addRow();
        Vista.addCol("25%");
        Vista.add( this.getCorreos(P) );
        return Vista;
    }

    protected Layout getProgramarCita(String IdProspecto, String IdPregunta)
    {
        Layout Vista = new Layout("100%");
        Prospectos P = new Prospectos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
        if ( isCallCenter() )
        {
                  P.addRow();
                  P.setValue("IdProspecto", "");
                  P.searchById();
        }
        else
        {
               P.addRow();
               P.setValue("IdProspecto", IdProspecto);
               P.searchById();
        }
        boolean newProspecto = false;
        if(getSessionValue("IdDistribuidor").equalsIgnoreCase(P.getValue("Iddistribuidor"))){
            newProspecto = true;
        }
        Button ButtonProductos = new Button("ButtonAddProducto",getSystemImage("actions/interes.png"),"Agregar Producto","Permite agregar producto de interes");
             ButtonProductos.addParameter("TipoProducto", "0");
             ButtonProductos.addParameter("IdProspecto", IdProspecto);
              ButtonProductos.openModalDialog("onclick", "Asignación Digital", getURL("prospectos/asignacion/digital/index.html?IdDistribuidorDigital="+this.getParameter("IdDistribuidorDigital")+"&UrlReturn="+getParameter("UrlReturn")+"&UrlReturnS=M&IdProspectox="+IdProspecto),1200, 250);

        Vista.addRow();
        Vista.addCol("25%");

        Vista.addRow();
            Vista.addCol("25%");
            InputSelect displayEncuestas = this.getInputSelect("IdDistribuidorDigital", "Distribuidor", P.getValue("IdDistribuidor"));
        String sentence  = "Select IdDistribuidorDigital, b.Nombre From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b "
                                    + "Where a.IdDistribuidorDigital = b.IdDistribuidor And a.IdDistribuidor = '"+this.getSessionValue("IdDistribuidor")+"';";
        displayEncuestas.addOption("", "(Seleccionar)");
        displayEncuestas.addOptions(this.getServerPoolName(),sentence);
        displayEncuestas.submitDependency("onchange",getURL("bdc/dependencies/ejecutivosdigitales.html"), "IdEjecutivoFilter");
            if(newProspecto){
                Vista.add(displayEncuestas);
            }

         Vista.addRow();
            Vista.addCol("25%");
            InputSelect displayEjecutivo = this.getInputSelect("IdEjecutivoFilter", "Ejecutivos", "");
            String sentenceIdEjecutivoDigital  = "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From "+getSessionValue("BaseDeDatos")+".Ejecutivos "
                                                                      + "Where Digital <> 0 And Activo <> 0 "
                                                                      + "And IdDistribuidor In ("+P.getValue("IdDistribuidor")+") "
                                                                      + ( ( this.getSessionValue("IdGrupo") != null && !"0000000000".equals(this.getSessionValue("IdGrupo")) ) ? "And IdGrupo = '"+this.getSessionValue("IdGrupo")+"' " : "" )
                                                                      + "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";    
            displayEjecutivo.addOptions(this.getServerPoolName(),sentenceIdEjecutivoDigital,"(SELECCIONAR)");
            Vista.add(displayEjecutivo);
            
        Vista.addRow();
            Vista.addCol("25%");
            Button displayAgenda = new Button("ButtonAddDemostracion", this.getSystemImage("actions/interes.png"), "agregar demostración", "Permite agregar una demostración");
                 displayAgenda.openModalDialog("onclick", "Generar demo", this.getURL("scheduler/index.html?IdDistribuidorDigital="+this.getParameter("IdDistribuidorDigital")+"&UrlReturn="+getParameter("UrlReturn")+"&UrlReturnS=M&IdProspectoDemo="+IdProspecto));
                displayAgenda.addParameter("URL", "scheduler/index.html");
                 displayAgenda.addParameter("isFirma", false);
                 displayAgenda.addParameter("editar", "1");
                 displayAgenda.addParameter("isEncuestaBDC", "1");
                 displayAgenda.addParameter("MainSchedulerView", "3");
                Vista.add(displayAgenda);

         Vista.addRow();
            Vista.addCol("25%");
            InputTextArea displayObservaciones = this.getInputTextArea("Observaciones", "Observaciones", 1000, "");
            Vista.add(displayObservaciones);
        
        return Vista;
    }

    protected Layout getDatosPrincipalesAutosInteres(String IdProspecto, String IdPregunta)
    {
        Layout Vista = new Layout("100%","100%");
        Prospectos P = new Prospectos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
        if ( isCallCenter() )
        {
            P.addRow();
            P.setValue("IdProspecto", "");
            P.searchById();
        }
        else
        {
            P.addRow();
            P.setValue("IdProspecto", IdProspecto);
            P.searchById();
        }
        Button ButtonProductos = new Button("ButtonAddProducto",getSystemImage("actions/interes.png"),"Agregar Producto","Permite agregar producto de interes");
        ButtonProductos.addParameter("TipoProducto", "0");
        ButtonProductos.addParameter("IdProspecto", IdProspecto);
        ButtonProductos.openModalDialog("onclick", "Producto de Interes", getURL("prospectos/dependencies/openmodal/producto/interes.html"),1200, 250);
        Vista.addRow();
            Vista.addCol("10%");
            Vista.add(ButtonProductos);
            Vista.addCol("90%");

            Vista.addRow("240px");
            Vista.addCol();
                   DisplayContainer ProductosDeInteres = new DisplayContainer("ProductoInteresDiv",null,"height: 100%; width: 100%;",null);
                   ProductosDeInteres.add(this.getProductosDeInteresAccordion(P));
                   Vista.add(ProductosDeInteres);
        return Vista;
    }


    protected Layout getEncuestaRechazo(String IdProspecto, String IdPregunta)
    {
        Layout Vista = new Layout("100%","100%");
        Prospectos P = new Prospectos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
             Seguimientos S = null;
        if ( isCallCenter() )
        {
            P.addRow();
            P.setValue("IdProspecto", "");
            P.searchById();
            S = new Seguimientos(this.getDatasource(this.getServerPoolName()),this.getDealerDatabase());
        }
        else
        {
            P.addRow();
            P.setValue("IdProspecto", IdProspecto);
            P.searchById();

            S = new Seguimientos(this.getDatasource(this.getServerPoolName()),this.getDealerDatabase());
            S.search(" IdSeguimiento='"+this.getParameter("IdSeguimiento")+"' ");
        }

        Vista.addRow("240px");
        Vista.addCol();
        Vista.add(new HTMLInput("IdProspecto",null,"type='hidden'  value='"+this.getSessionVariable("IdProspecto")+"'"));
        Vista.add(new HTMLInput("UrlReturn",null,"type='hidden'  value='A'"));
            P.search(" IdProspecto='"+this.getParameter("IdProspecto")+"' ");
            FormPage.this.addFrameRechazos("Información del rechazo",P,true,false);
            this.setSessionVariable("saveRechazos", "1");
            Vista.add(this.getDatosPrincipales(IdPregunta));       
        Vista.addRow();
            Vista.add(form);
        return Vista;
    }

    protected Layout getDatosPrincipalesContactos(String IdProspecto, String IdPregunta)
    {
        Layout Vista = new Layout("100%","100%");
        Prospectos P = new Prospectos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
        if ( isCallCenter() )
        {
            P.addRow();
            P.setValue("IdProspecto", "");
            P.searchById();
        }
        else
        {
            P.addRow();
            P.setValue("IdProspecto", IdProspecto);
            P.searchById();
        }
        /*********************** CONTACTOS **********************************/
            Vista.addRow();
            Vista.addCol("40%");
            InputSelect displayContactos = this.getInputSelect("IdContacto","Contactos",P.getValue("IdProspecto"));
           displayContactos.addOptions( this.getServerPoolName(),  this.getProspectoSentence(P.getValue("IdProspecto") ) ,"(Seleccionar)");

        String sentence  = "Select IdContacto, concat(Nombre,' ',Paterno,' ',Materno) As Nombre From "+this.getDealerDatabase()+".ProspectosContactos Where IdProspecto='"+P.getValue("IdProspecto")+"'"
                                  + " And Nombre<>'' Order By Nombre";

           displayContactos.addOptions(this.getServerPoolName(), sentence);
            Vista.add(displayContactos);
            Button changeOpen = new Button("ButtonSearchProspecto", this.getSystemImage("actions/add.png"), "Agregar Contacto", "Permite agregar contactos");
             changeOpen.openModalDialog("onClick", "Agregar Contacto", this.getURL("prospectos/contacto/index.html?CotizacionPeru=1"), 350, 280);
            Vista.addCol("10%");
            Vista.add(changeOpen);
            Vista.addCol("40%");
        return Vista;
    }

    public String getSentenceViewBox(String IdCatalogo)
    {
        String SentenceVista = "";
             try
             {
                     ConnectionManager ConnectionsManager = this.getConnectionManager(this.getPoolNameSource());
                     try
                     {
                               if ( ConnectionsManager.executeQuery("Select Vista From "+this.getDataBaseNameSource()+".CatalogosPreguntas Where IdCatalogo = '"+IdCatalogo+"'") )
                               {
                                   while ( ConnectionsManager.next()  )
                                   {
                                         SentenceVista = ConnectionsManager.getString("Vista");
                                   }
                               }
                     }
                     catch(Exception E)
                     {
                       this.registerError("getSentenceViewBox.Connectionmanager", E);
                     }
                     ConnectionsManager.close();

             }
             catch(Exception E)
             {
                 this.registerError("getSentenceViewBox", E);
             }
        return SentenceVista;
    }

     public int getTipoViewBox(String IdCatalogo)
    {
        int Tipo = 0;
             try
             {
                     ConnectionManager ConnectionsManager = this.getConnectionManager(this.getPoolNameSource());
                     try
                     {
                               if ( ConnectionsManager.executeQuery("Select Tipo From "+this.getDataBaseNameSource()+".CatalogosPreguntas Where IdCatalogo = '"+IdCatalogo+"'") )
                               {
                                   while ( ConnectionsManager.next()  )
                                   {
                                        Tipo = ConnectionsManager.getInt("Tipo");
                                   }
                               }
                     }
                     catch(Exception E)
                     {
                       this.registerError("getSentenceViewBox.Connectionmanager", E);
                     }
                     ConnectionsManager.close();

             }
             catch(Exception E)
             {
                 this.registerError("getSentenceViewBox", E);
             }
        return Tipo;
    }

    protected boolean saveEncuestasPreguntasAbiertas()
    {
        boolean Resultados = false;
        boolean Existe = false;
        EncuestasPreguntasAbiertas EPA = null;
              if ( isCallCenter() )
              {
                    EPA = new EncuestasPreguntasAbiertas(this.getDatasource(this.getBDCPoolName()),this.getBDCDatabaseName());
              }
              else
              {
                    EPA = new EncuestasPreguntasAbiertas(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
              }


        if ( isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta") && isValidParameter("PreguntaAbierta"+this.getParameter("IdPregunta")) )
        {

            EPA.addRow();
            EPA.setValue("IdDetalleEncuesta", this.getParameter("IdDetalleEncuesta"));
            EPA.setValue("IdPregunta", this.getParameter("IdPregunta"));
            Existe = EPA.searchById();
            EPA.setValue("Respuesta", this.getParameter("PreguntaAbierta"+this.getParameter("IdPregunta")));
            if (!Existe)
            {
                EPA.insert();
            }
        }
        return Resultados;
    }

    protected boolean saveEncuestasPreguntasRechazos()
    {
        boolean Resultados = false;
        RechazoProcessPage RPP = new RechazoProcessPage(this.request,this.response);
             RPP.process();
        return Resultados;
    }

    protected boolean saveEncuestasPreguntasCatalogos()
    {
        boolean Resultados = false;
        String IdCatalogo = "";
        String Vista = "";
             try
             {
                     ConnectionManager ConnectionsManager = this.getConnectionManager(this.getPoolNameSource());
                     try
                             {
                                 if ( isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta") && ConnectionsManager.executeQuery("Select IdCatalogo From "+this.getDataBaseNameSource()+".EncuestasPreguntas Where IdPregunta = '"+this.getParameter("IdPregunta")+"';") )
                                    {
                                         while ( ConnectionsManager.next() )
                                         {
                                             IdCatalogo = ConnectionsManager.getString("IdCatalogo");
                                         }
                                    }

                                    if(IdCatalogo.length() > 0)
                                    {
                                           try
                                           {
                                                 System.out.println("CATALOGOA"+IdCatalogo);
                                                 String[] Elementos = request.getParameterValues("CATALOGOA"+IdCatalogo);
                                                 boolean Ejecuciones = false;
                                                 if (Elementos != null)
                                                 {
                                                    for (int i = 0; i <= Elementos.length-1; i++)
                                                    {
                                                           PreguntasCatalogos PC = null;
                                                                           if ( isCallCenter() )
                                                                           {
                                                                                PC = new PreguntasCatalogos(this.getDatasource(this.getBDCPoolName()),this.getBDCDatabaseName());
                                                                           }
                                                                           else
                                                                           {
                                                                                PC = new PreguntasCatalogos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
                                                                           }

                                                           PC.addRow();
                                                           PC.setValue("IdDetalleEncuesta", this.getParameter("IdDetalleEncuesta"));
                                                           PC.setValue("IdPregunta", this.getParameter("IdPregunta"));
                                                           PC.setValue("IdCatalogo", IdCatalogo);
                                                           PC.setValue("Valor", Elementos[i]);
                                                           PC.insert();
                                                    }
                                                 }
                                           }
                                           catch(Exception E)
                                           {
                                                this.registerError("saveEncuestasPreguntasCatalogos.connectionManager", E);
                                           }
                                     }
                                     else
                                     {
                                           // No catalog tied to the question: look for submitted values of every catalog
                                           try
                                           {
                                               if ( ConnectionsManager.executeQuery("Select IdCatalogo From "+this.getDataBaseNameSource()+".catalogospreguntas;") )
                                                 {
                                                      while ( ConnectionsManager.next() )
                                                      {
                                                                IdCatalogo = ConnectionsManager.getString("IdCatalogo");
                                                                String[] Elementos = request.getParameterValues("CATALOGOA"+IdCatalogo);
                                                                 boolean Ejecuciones = false;
                                                                 if (Elementos != null)
                                                                 {
                                                                    for (int i = 0; i <= Elementos.length-1; i++)
                                                                    {
                                                                           PreguntasCatalogos PC = null;
                                                                                           if ( isCallCenter() )
                                                                                           {
                                                                                                PC = new PreguntasCatalogos(this.getDatasource(this.getBDCPoolName()),this.getBDCDatabaseName());
                                                                                           }
                                                                                           else
                                                                                           {
                                                                                                PC = new PreguntasCatalogos(this.getDatasource(this.getPoolNameSource()),this.getDealerDatabase());
                                                                                           }

                                                                           PC.addRow();
                                                                           PC.setValue("IdDetalleEncuesta", this.getParameter("IdDetalleEncuesta"));
                                                                           PC.setValue("IdPregunta", this.getParameter("IdPregunta"));
                                                                           PC.setValue("IdCatalogo", IdCatalogo);
                                                                           PC.setValue("Valor", Elementos[i]);
                                                                           PC.insert();
                                                                    }
                                                                 }
                                                      }
                                                 }
                                           }
                                           catch(Exception E)
                                           {
                                                this.registerError("saveEncuestasPreguntasCatalogos.connectionManager", E);
                                           }
                                     }
                             }
                             catch(Exception E)
                             {
                                        this.registerError("saveEncuestasPreguntasCatalogos.ConnectionManager", E);
                             }
                     ConnectionsManager.close();
             }
             catch(Exception E)
             {
                    this.registerError("saveEncuestasPreguntasCatalogos", E);
             }
        return Resultados;
    }
}
