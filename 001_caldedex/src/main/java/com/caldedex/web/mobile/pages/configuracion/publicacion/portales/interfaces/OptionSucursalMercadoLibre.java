/*
 * Answers a request for a distributor's store list as HTML option tags. The constructor escapes
 * the idDistribuidor parameter and loads that distributor's contact settings. Only when
 * MerclibStore is non-blank does it call consultar with the stored MercLibToken. consultar fetches
 * a stores JSON document from a fixed endpoint and turns each store's id and name into an escaped
 * option. The constructor writes that text to the response unless it is "none".
 */
package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionSucursalMercadoLibre extends CALDEDEXCommonComponents {

    public OptionSucursalMercadoLibre(HttpServletRequest request, HttpServletResponse response) throws IOException{
        super(request, response);
             
             // The content type with its UTF-8 charset is set before getWriter, since a writer
             // picks up the charset only when it is obtained.
             response.setContentType("text/html;charset=UTF-8");
             PrintWriter out = response.getWriter();

             // A missing parameter stays null and ends up in the condition as IdDistribuidor =
             // 'null'.
             String idDis = request.getParameter("idDistribuidor");
             // Escape the request value before it goes into the SQL condition
             String idDisEscapado = idDis == null ? null : idDis.replace("\\", "\\\\").replace("'", "''");
             DistribuidoresInterfacesContactos distribuidoresInterfacesContactos= new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
             distribuidoresInterfacesContactos.search("IdDistribuidor = '" + idDisEscapado + "'");
            // When MerclibStore is null, empty or only whitespace, nothing is written and the
            // response body stays empty.
            if( distribuidoresInterfacesContactos.getValue("MerclibStore")!=null &&  distribuidoresInterfacesContactos.getValue("MerclibStore").trim().length()!=0){
                String resConsulta= consultar(distribuidoresInterfacesContactos.getValue("MercLibToken"));
                // "none" means no option was built, and in that case nothing is printed.
                if(!resConsulta.equals("none"))
                    out.println(resConsulta);
            }
             
             
       }

     // Returns the stores as <option> tags, or "none" when there are none
     public static String consultar(String access_token){
            // resf keeps "none" unless at least one option was built.
            String resf="none";
            String res1="";

            Client client=ClientBuilder.newClient();
            String host = "http://leads.example/interface/sicoppublication/ml/";
            String datos="stores?access_token="+access_token;
            WebTarget target=client.target(host+datos);
            // Reads the GET body as a String; a non-success status makes get(String.class) throw a
            // WebApplicationException, which is not caught here.
            String res=target.request(MediaType.APPLICATION_JSON_TYPE).get(String.class);

            try{
            // A JSONException from bad JSON, a missing stores array or a store without id or name
            // ends the loop, and the options built before it are kept. For example,
            // {"stores":[{"id":"7","name":"A & B"}]} gives <option value='7'>A &amp; B</option>.
            JSONObject  object=new JSONObject(res);
            JSONArray  arreglo=object.getJSONArray("stores");
            for( int i=0; i< arreglo.length(); i++ ){
                res1= res1+"<option value='"+escaparHtml(arreglo.getJSONObject(i).getString("id"))+"'>"
                        +escaparHtml(arreglo.getJSONObject(i).getString("name"))+"</option>";
                }
            }catch(JSONException e){}
            if(!res1.equals("")){
                resf=res1;
            }
            return resf;
        }

     /**
      * Replaces the five HTML-special characters with entities, so O'Neil becomes O&#39;Neil; the
      * single quote matters because the option value attribute is quoted with single quotes.
      */
     private static String escaparHtml(String s){
            StringBuilder sb=new StringBuilder(s.length());
            for(int i=0; i<s.length(); i++){
                char c=s.charAt(i);
                switch(c){
                    case '&': sb.append("&amp;"); break;
                    case '<': sb.append("&lt;"); break;
                    case '>': sb.append("&gt;"); break;
                    case '"': sb.append("&quot;"); break;
                    case '\'': sb.append("&#39;"); break;
                    default: sb.append(c);
                }
            }
            return sb.toString();
        }

    
}
