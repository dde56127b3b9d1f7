/*
 * Builds the administrator's lead-monitoring dashboard. It has a filterable grid of prospects, a
 * detail view of one prospect's additional lead data, and a form that sends the current filter by
 * email. Request parameters are the shared state: the same names (FechaInicio, FechaFin, IdFuente,
 * IdStatus, TipoNegocio, origenFiltro, NombreFiltro, mostrarTiposProspectos, Cumplir, IdProspecto,
 * IdLead) both preselect the toolbar widgets and shape the SQL. initGrid runs the query from
 * getSummarySentence, clears the user's results table, then inserts each listed prospect id while
 * filling grid cells in the exact column order declared by getMonitorLeadGrid. initForm reads the
 * prospectosinfoadicional row into a DatosAdicionalesObject, closes the connection, and spreads
 * the values over several Frame sections before adding the buttons.
 */
package com.caldedex.web.pages.dashboard.administrador;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosResultados;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Supplies the list view through initGrid, the detail view through initForm and the SQL through
 * getSummarySentence, all on top of the helpers inherited from CALDEDEXCommonPage (parameters,
 * database names, connections, frame and form fields).
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {
    
    /**
     * Icon path, application name and focus-control name are passed straight to the superclass
     * constructor; appTitle is not read anywhere on this page.
     */
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Monitor Leads";
    protected static final String appName = "Monitor Leads";
    /**
     * Base URL and title handed to initGrid when getMonitorLeadGrid creates the grid.
     */
    protected static final String appURL = "dashboard/administrador/";
    protected static final String appListTitle = "Lista de resultados";
    protected static final String appFocusControl = "IdMarca";
    
    /**
     * Registers the page under the fixed image, name and focus control, then sets the application
     * label used by the framework.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appName, appFocusControl);
        setAplicacion("Monitor Leads");
    }
    
    /*+
     * Sentence methods
     */
    @Override
    public String getSummarySentence(boolean applyFilters){
    	// Collects optional WHERE clauses, each starting with " AND", so they can be appended in
    	// any order after the fixed join conditions of the main query.
    	String filtros = "";
    	
    	// Año y mes actual
		String fechaInicio = getCurrentYear() + "-" + getCurrentMonth() + "-01 00:00:00";
		String fechaFin = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + " 23:59:59";
		
    	// The custom range is used only when both dates pass validation; if only one of them is
    	// valid, both ends fall back to the current-month window.
    	if (isValidDateParameter("FechaInicio") && isValidDateParameter("FechaFin")) {
			// The start date is widened to 00:00:00 and the end date to 23:59:59, so BETWEEN
			// includes the whole last day.
			filtros += " AND p.Registro BETWEEN '" + getParameterDate("FechaInicio") + " 00:00:00' AND '" + getParameterDate("FechaFin") + " 23:59:59'";
		} else {
			filtros += " AND p.Registro BETWEEN '" + fechaInicio + "' AND '" + fechaFin + "'";
		}
    	
    	if (isValidParameter("IdFuente") && (getParameter("IdFuente") != null) && (!getParameter("IdFuente").equals(""))) {
            filtros += " AND p.IdFuente = '" + escapeSql(getParameter("IdFuente")) + "'";
        }
    	
    	if (isValidParameter("IdStatus") && (getParameter("IdStatus") != null) && (!getParameter("IdStatus").equals(""))) {
            filtros += " AND p.IdStatus = '" + escapeSql(getParameter("IdStatus")) + "'";
        }
    	
    	// Business type is matched on ptn, the newest prospectostiponegocio row kept by the join
    	// below, not on the prospect itself.
    	if (isValidParameter("TipoNegocio") && (getParameter("TipoNegocio") != null) && (!getParameter("TipoNegocio").equals(""))) {
            filtros += " AND ptn.IdTipoNegocio = '" + escapeSql(getParameter("TipoNegocio")) + "'";
        }
    	
    	// The origin filter also compares against ptn, so it applies to the prospect's latest
    	// business-type record.
    	if (isValidParameter("origenFiltro") && (getParameter("origenFiltro") != null) && (!getParameter("origenFiltro").equals(""))) {
            filtros += " AND ptn.origen = '" + escapeSql(getParameter("origenFiltro")) + "'";
        }
    	
        // The search text is matched as a substring of the space-joined full name or of IdShift.
        // The parentheses keep the OR from breaking the chain of ANDs around it.
        if (isValidParameter("NombreFiltro") && (getParameter("NombreFiltro") != null) && (!getParameter("NombreFiltro").equals(""))) {
            filtros += " AND (CONCAT(p.Nombre,' ',p.SegundoNombre,' ',p.Paterno,' ',p.Materno) like '%" + escapeSql(getParameter("NombreFiltro")) + "%' OR p.IdShift like '%" + escapeSql(getParameter("NombreFiltro")) + "%'" + ")";
        }
        
        // mostrarTiposProspectos selects one of three exclusive groups. "nuevo" or an empty value
        // keeps prospects whose last completed follow-up timestamp equals their registration
        // timestamp to the second, meaning no follow-up has been recorded after creation.
        if(getParameter("mostrarTiposProspectos").equals("nuevo") || getParameter("mostrarTiposProspectos").equals("")){
            filtros += " AND DATE_FORMAT(p.ultimoSeguimientoCumplido, '%Y-%m-%d %T') = DATE_FORMAT(p.registro, '%Y-%m-%d %T')";
        }
        else{
        	// "proceso" keeps prospects with a later follow-up that have no row in the dealer's
        	// ventas table.
        	if (getParameter("mostrarTiposProspectos").equals("proceso")) {
            	filtros += " AND DATE_FORMAT(p.ultimoSeguimientoCumplido, '%Y-%m-%d %T') <> DATE_FORMAT(p.registro, '%Y-%m-%d %T') "
                        + " AND p.IdProspecto NOT IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".ventas)";        		
            } else {
            	// Any other value, including "cerrados" from getTipoProspecto, keeps prospects
            	// that appear in ventas or in rechazos.
            	filtros += " AND (p.IdProspecto IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".ventas) "
            			+ "    OR p.IdProspecto IN (SELECT IdProspecto FROM " + getDealerDatabase() + ".rechazos))";            	
            }
        }

        // Joins prospects, sources, executives, business-type history, subcampaigns, business
        // types and origins with comma joins. A prospect missing a match in any of these tables is
        // dropped from the list.
        String s = "";
        s += "SELECT ";
        s += "    p.IdProspecto, ";
        s += "    p.IdShift, ";
        s += "    f.Nombre AS Fuente, ";
        s += "    ls.nombre AS Subcampana, ";
        // The full name uses the same CONCAT expression as the NombreFiltro clause, so what the
        // user sees is what the search matches.
        s += "    CONCAT(p.Nombre,' ',p.SegundoNombre,' ',p.Paterno,' ',p.Materno) AS nombre, ";
        s += "    p.cp, ";
        s += "    p.ciudad, ";
        s += "    p.Telefono1, ";
        s += "    p.Telefono2, ";
        s += "    p.celular, ";
        s += "    p.eMail, ";
        s += "    CONCAT(e.Nombre, ' ', e.Paterno, ' ', e.Materno) AS Ejecutivo, ";
        s += "    DATE_FORMAT(ptn.FechaApertura, '%Y-%m-%d %T') AS FechaApertura, ";
        s += "    DATE_FORMAT(ptn.FechaAperturaObjetivo, '%Y-%m-%d %T') AS FechaAperturaObjetivo, ";
        s += "    DATE_FORMAT(ptn.FechaContacto, '%Y-%m-%d %T') AS FechaContacto, ";
        s += "    DATE_FORMAT(ptn.FechaContactoObjetivo, '%Y-%m-%d %T') AS FechaContactoObjetivo, ";
        s += "    DATE_FORMAT(ptn.FechaCierre, '%Y-%m-%d %T') AS FechaCierre, ";
        s += "    DATE_FORMAT(ptn.FechaCierreObjetivo, '%Y-%m-%d %T') AS FechaCierreObjetivo, ";
        // Oficina1 and Oficina2 feed the phone choice in initGrid, and p.IdAuto feeds the car and
        // brand lookup done for every row.
        s += "    tn.Nombre AS NombreTipoNegocio, Oficina1, Oficina2, p.IdAuto, ";
        s += "    o.Nombre AS NombreOrigen ";
        s += "FROM ";
        // The database names come from three separate getters (dealer, brand, corporate), so the
        // tables can live in different schemas on the same connection.
        s += "    " + getDealerDatabase() + ".prospectos p, ";
        s += "    " + getBrandDatabase() + ".fuentes f, ";
        s += "    " + getDealerDatabase() + ".Ejecutivos e, ";
        s += "    " + getDealerDatabase() + ".prospectostiponegocio ptn, ";
        s += "    " + getDealerDatabase() + ".listadesubcampanas ls, ";
        s += "    " + getCorporateDatabase() + ".tiposnegocio tn, ";
        s += "    " + getCorporateDatabase() + ".origen o ";
        s += "WHERE ";
        s += "    p.idfuente = f.idfuente ";
        s += "    AND p.IdPropietario = e.IdEjecutivo ";
        s += "    AND p.IdProspecto = ptn.IdProspecto ";
        // The correlated subquery keeps only the prospectostiponegocio row with the largest
        // Registro for each prospect. A prospect therefore yields one row, unless two of its rows
        // share that maximum.
        s += "    AND ptn.Registro = (SELECT Max(ptni.Registro) FROM " + getDealerDatabase() + ".ProspectosTipoNegocio ptni WHERE ptni.IdProspecto = p.IdProspecto) ";
        // Only prospects whose lead column is not '0' are listed.
        s += "    AND p.lead <> '0' ";
        s += "    AND p.IdSubcampana = ls.IdSubcampana ";
        s += "    AND ptn.IdTipoNegocio = tn.IdTipoNegocio ";
        s += "    AND ptn.origen = o.origen ";        
        s += filtros;             
        // The row cap comes from the system parameter MonitorLead/Limit and is inserted as read.
        // An empty value falls back to 100, for example " Limit 100".
        String limit = getParametroDeSistema("MonitorLead", "Limit");
        s += " Limit " + ((limit.isEmpty()) ? 100 : limit);
        return s;
    }
    
    /**
     * Selects every additional-info column for the prospect in IdProspecto. Each column alias must
     * match a getString name in initForm, or that read fails.
     */
    private String getSentenceDatosAdicionales(){
        String s = "SELECT "
                + "idProspecto, "
                + "    LeadID, "
                + "    CurrentCarInfo_VIN, "
                + "    CurrentCarInfo_RegistrationNumber, "
                + "    CurrentCarInfo_RegistrationDate, "
                + "    CurrentCarInfo_RegistrationDateOwner, "
                + "    CurrentCarInfo_CurrentlyFinanced, "
                + "    CurrentCarInfo_Brand, "
                + "    CurrentCarInfo_Model, "
                + "    CurrentCarInfo_BrandModelCodeUpdated, "
                + "    CurrentCarInfo_OwnerType, "
                + "    CurrentCarInfo_OwnerTypeUpdated, "
                + "    CurrentCarInfo_Trim, "
                + "    CurrentCarInfo_BodyStyle, "
                + "    CurrentCarInfo_EngineSize, "
                + "    CurrentCarInfo_FuelType, "
                + "    CurrentCarInfo_TransmissionType, "
                + "    CurrentCarInfo_AnnualMileage, "
                + "    CurrentCarInfo_CurrentMileage, "
                + "    CurrentCarInfo_Colour, "
                + "    CurrentCarInfo_LastServiceDate, "
                + "    CurrentCarInfo_LastServiceMileage, "
                + "    CurrentCarInfo_LastMOTDate, "
                + "    CurrentCarInfo_WarrantyReferenceNumber, "
                + "    CurrentCarInfo_WarrantyStartDate, "
                + "    CurrentCarInfo_WarrantyExpiryDate, "
                + "    CurrentCarInfo_WarrantyExpiryMileage, "
                + "    CurrentCarInfo_CarBuildDate, "
                + "    LeadSource, "
                + "    EnquiryType, "
                + "    LeadWarmth, "
                + "    Model1, "
                + "    Model2, "
                + "    FuelCode, "
                + "    ERD, "
                + "    OwnerType_MOI, "
                + "    BodyStyle_MOI, "
                + "    MotorType, "
                + "    Transmission, "
                + "    MonthlyBudget, "
                + "    TotalBudget, "
                + "    CarConfigLink, "
                + "    NewUsed_MOI, "
                + "    FinanceRequired, "
                + "    UID, "
                + "    MPVDescription, "
                + "    Version, "
                + "    GMACInfo_AgreementNumber, "
                + "    GMACInfo_MonthsRemaining, "
                + "    GMACInfo_OriginalAgreementTerm, "
                + "    GMACInfo_AgreementType, "
                + "    GMACInfo_AgreementPurchaseDate, "
                + "    GMACInfo_AgreementMaturityDate, "
                + "    GMACInfo_MonthlyInstallmentValue, "
                + "    GMACInfo_OutstandingBalance, "
                + "    GMACInfo_RateOnAgreement, "
                + "    GMACInfo_FinancingAmount, "
                + "    GMACInfo_SpecialPayment, "
                + "    GMACInfo_ResidualDebtInsurance, "
                + "    GMACInfo_ContractMileage, "
                + "    GMACInfo_RedemptionPrice, "
                + "    GMACInfo_VehicleRating, "
                + "    GMACInfo_VehicleRatingType, "
                + "    ResponseType, "
                + "    ResponseMedia, "
                + "    Consultant, "
                + "    CompetitorsConsidered, "
                + "    ReasonForAllocation, "
                + "    Notes_AdditionalInfo, "
                + "    UsedMOI, "
                + "    CurrentCarInfo_ModelYear, "
                + "    CurrentCarInfo_PackageCode, "
                + "    CurrentCarInfo_PurchaseDate, "
                + "    CurrentCarInfo_NewUsed, "
                + "    CurrentCarInfo_OwnerServiceVisitFlag, "
                + "    GmacInfo_FinanceSource, "
                + "    equitywarning, "
                + "    GmacInfo_MarketValueEquity, "
                + "    GmacInfo_EquityAmount, "
                + "    GmacInfo_MarketValueReference, "
                + "    GmacInfo_EquityAmountReference, "
                + "    GmacInfo_NewMonthlyPayment, "
                + "    GmacInfo_NewFinancingAmount, "
                + "    GmacInfo_NewFinancingExpiration, "
                + "    GmacInfo_HighValueCustomer, "
                + "    AfterSaleServiceInfo_RepairOrderNumber, "
                + "    AfterSaleServiceInfo_ServiceAppointmentNumber, "
                + "    AfterSaleServiceInfo_ServicePromiseDate, "
                + "    AfterSaleServiceInfo_ServiceAdvisorName, "
                + "    AfterSaleServiceInfo_EstimatedRepairAmount "
                + "FROM "
                + getDealerDatabase()
                + ".prospectosinfoadicional "
                + "WHERE IdProspecto = '" + escapeSql(getParameter("IdProspecto")) + "' ";
        // Without Cumplir the query is narrowed to the opportunity in IdLead. With Cumplir it
        // filters by prospect only, so several lead rows may come back.
        if (!(isValidParameter("Cumplir")))
            s += "AND LeadID = '" + escapeSql(getParameter("IdLead")) + "';";
        
        return s;
    }
    
    /* 
     * Formato para el reporte.
     */
    protected String getSentenceDatosAdicionalesExcel(){
        // Builds the row for the Excel sheet by joining the prospect to its additional info. Empty
        // literal columns such as Entrega, NombreEjecutivoSeminuevos and VigenciaHasta produce
        // blank cells for fields the sheet leaves to be filled in.
        String s = "SELECT p.idprospecto,  "
                + "p.idprospecto, "
                + " CONCAT(nombre, ' ', segundonombre, ' ', paterno, ' ', materno) NombreCompleto, email,p.Telefono1, p.Telefono2, p.Celular, pi.GmacInfo_HighValueCustomer Cliente, pi.AfterSaleServiceInfo_ServiceAdvisorName,'' Entrega,"
                + "AfterSaleServiceInfo_ServiceAppointmentNumber Orden,"
                + "GMACInfo_AgreementNumber NoDeContrato,"
                + "GMACInfo_AgreementType TipoDeContrato,"
                + "GMACInfo_SpecialPayment Enganche,"
                + "DATE_FORMAT(pi.GMACInfo_AgreementPurchaseDate, '%Y-%m-%d') FechaDeCompra,"
                + "CurrentCarInfo_NewUsed Vehiculo,"
                + "GMACInfo_OutstandingBalance SaldoPendiente,"
                + "GMACInfo_OriginalAgreementTerm PlazoaMeses,"
                + "DATE_FORMAT(pi.GMACInfo_AgreementMaturityDate, '%Y-%m-%d') FechaDeTermino,"
                + "GMACInfo_MonthsRemaining PagosPendientes,"
                + "GMACInfo_MonthlyInstallmentValue PagoMensual,"
                + "CurrentCarInfo_VIN Vin,"
                + "CurrentCarInfo_Brand MarcaDelVehiculo,"
                + "CurrentCarInfo_Model Modelo,"
                + "CurrentCarInfo_ModelYear Anio,"
                + "CurrentCarInfo_PackageCode CodigoDelPaquete, '' ValorDeToma,'' NombreEjecutivoSeminuevos, '' VigenciaHasta, replace(SUBSTRING_INDEX(GmacInfo_MarketValueEquity, ']',1),'[','') Fuente1,"
                + "SUBSTRING_INDEX(GmacInfo_MarketValueEquity, ']', - 1) ValorDeMercadoMonedaNacional,"
                + "replace(SUBSTRING_INDEX(GmacInfo_MarketValueReference, ']',1),'[','')Fuente2, "
                + "SUBSTRING_INDEX(GmacInfo_MarketValueReference, ']', - 1) ValorDeMercadoMonedaNacional2,"
                + " '' ValorDeToma,"
                + "GMACInfo_OutstandingBalance SaldoPendiente "
                + "FROM "
                + getDealerDatabase() + ".prospectos p "
                + "join " + getDealerDatabase() + ".prospectosinfoadicional pi on (p.idprospecto=pi.idprospecto) "
                + "WHERE pi.idprospecto = '" + escapeSql(getParameter("IdProspecto")) + "' ";
        // Same rule as the detail query: the LeadID condition is added only when Cumplir is
        // absent.
        if (!(isValidParameter("Cumplir")))
            s+=" and LeadID = '" + escapeSql(getParameter("IdLead")) + "'; ";
        
        return s;
    }
    
    /*+
     * On record selection 
     * Se despliegan los datos.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        // datos starts unfilled. If the query fails or finds nothing, the sections are still built
        // from its initial state.
        DatosAdicionalesObject datos = new DatosAdicionalesObject();
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        
        // The query text depends on IdProspecto, IdLead and Cumplir from the request, so those
        // parameters must reach this page when a record is selected.
        if (connection.executeQuery(getSentenceDatosAdicionales())) {
            // Each row overwrites every field, so when Cumplir returns several lead rows, the
            // detail shows the last row read.
            while (connection.next()) {
                datos.setIdProspecto(connection.getString("idProspecto"));
                datos.setLeadID(connection.getString("LeadID"));
                datos.setCurrentCarInfo_VIN(connection.getString("CurrentCarInfo_VIN"));
                datos.setCurrentCarInfo_RegistrationNumber(connection.getString("CurrentCarInfo_RegistrationNumber"));
                datos.setCurrentCarInfo_RegistrationDate(connection.getString("CurrentCarInfo_RegistrationDate"));
                datos.setCurrentCarInfo_RegistrationDateOwner(connection.getString("CurrentCarInfo_RegistrationDateOwner"));
                datos.setCurrentCarInfo_CurrentlyFinanced(connection.getString("CurrentCarInfo_CurrentlyFinanced"));
                datos.setCurrentCarInfo_Brand(connection.getString("CurrentCarInfo_Brand"));
                datos.setCurrentCarInfo_Model(connection.getString("CurrentCarInfo_Model"));
                datos.setCurrentCarInfo_BrandModelCodeUpdated(connection.getString("CurrentCarInfo_BrandModelCodeUpdated"));
                datos.setCurrentCarInfo_OwnerType(connection.getString("CurrentCarInfo_OwnerType"));
                datos.setCurrentCarInfo_OwnerTypeUpdated(connection.getString("CurrentCarInfo_OwnerTypeUpdated"));
                datos.setCurrentCarInfo_Trim(connection.getString("CurrentCarInfo_Trim"));
                datos.setCurrentCarInfo_BodyStyle(connection.getString("CurrentCarInfo_BodyStyle"));
                datos.setCurrentCarInfo_EngineSize(connection.getString("CurrentCarInfo_EngineSize"));
                datos.setCurrentCarInfo_FuelType(connection.getString("CurrentCarInfo_FuelType"));
                datos.setCurrentCarInfo_TransmissionType(connection.getString("CurrentCarInfo_TransmissionType"));
                datos.setCurrentCarInfo_AnnualMileage(connection.getString("CurrentCarInfo_AnnualMileage"));
                datos.setCurrentCarInfo_CurrentMileage(connection.getString("CurrentCarInfo_CurrentMileage"));
                datos.setCurrentCarInfo_Colour(connection.getString("CurrentCarInfo_Colour"));
                datos.setCurrentCarInfo_LastServiceDate(connection.getString("CurrentCarInfo_LastServiceDate"));
                datos.setCurrentCarInfo_LastServiceMileage(connection.getString("CurrentCarInfo_LastServiceMileage"));
                datos.setCurrentCarInfo_LastMOTDate(connection.getString("CurrentCarInfo_LastMOTDate"));
                datos.setCurrentCarInfo_WarrantyReferenceNumber(connection.getString("CurrentCarInfo_WarrantyReferenceNumber"));
                datos.setCurrentCarInfo_WarrantyStartDate(connection.getString("CurrentCarInfo_WarrantyStartDate"));
                datos.setCurrentCarInfo_WarrantyExpiryDate(connection.getString("CurrentCarInfo_WarrantyExpiryDate"));
                datos.setCurrentCarInfo_WarrantyExpiryMileage(connection.getString("CurrentCarInfo_WarrantyExpiryMileage"));
                datos.setCurrentCarInfo_CarBuildDate(connection.getString("CurrentCarInfo_CarBuildDate"));
                datos.setLeadSource(connection.getString("LeadSource"));
                datos.setEnquiryType(connection.getString("EnquiryType"));
                datos.setLeadWarmth(connection.getString("LeadWarmth"));
                datos.setModel1(connection.getString("Model1"));
                datos.setModel2(connection.getString("Model2"));
                datos.setFuelCode(connection.getString("FuelCode"));
                datos.setERD(connection.getString("ERD"));
                datos.setOwnerType_MOI(connection.getString("OwnerType_MOI"));
                datos.setBodyStyle_MOI(connection.getString("BodyStyle_MOI"));
                datos.setMotorType(connection.getString("MotorType"));
                datos.setTransmission(connection.getString("Transmission"));
                datos.setMonthlyBudget(connection.getString("MonthlyBudget"));
                datos.setTotalBudget(connection.getString("TotalBudget"));
                datos.setCarConfigLink(connection.getString("CarConfigLink"));
                datos.setNewUsed_MOI(connection.getString("NewUsed_MOI"));
                datos.setFinanceRequired(connection.getString("FinanceRequired"));
                datos.setUID(connection.getString("UID"));
                datos.setMPVDescription(connection.getString("MPVDescription"));
                datos.setVersion(connection.getString("Version"));
                datos.setGMACInfo_AgreementNumber(connection.getString("GMACInfo_AgreementNumber"));
                datos.setGMACInfo_MonthsRemaining(connection.getString("GMACInfo_MonthsRemaining"));
                datos.setGMACInfo_OriginalAgreementTerm(connection.getString("GMACInfo_OriginalAgreementTerm"));
                datos.setGMACInfo_AgreementType(connection.getString("GMACInfo_AgreementType"));
                datos.setGMACInfo_AgreementPurchaseDate(connection.getString("GMACInfo_AgreementPurchaseDate"));
                datos.setGMACInfo_AgreementMaturityDate(connection.getString("GMACInfo_AgreementMaturityDate"));
                datos.setGMACInfo_MonthlyInstallmentValue(connection.getString("GMACInfo_MonthlyInstallmentValue"));
                datos.setGMACInfo_OutstandingBalance(connection.getString("GMACInfo_OutstandingBalance"));
                datos.setGMACInfo_RateOnAgreement(connection.getString("GMACInfo_RateOnAgreement"));
                datos.setGMACInfo_FinancingAmount(connection.getString("GMACInfo_FinancingAmount"));
                datos.setGMACInfo_SpecialPayment(connection.getString("GMACInfo_SpecialPayment"));
                datos.setGMACInfo_ResidualDebtInsurance(connection.getString("GMACInfo_ResidualDebtInsurance"));
                datos.setGMACInfo_ContractMileage(connection.getString("GMACInfo_ContractMileage"));
                datos.setGMACInfo_RedemptionPrice(connection.getString("GMACInfo_RedemptionPrice"));
                datos.setGMACInfo_VehicleRating(connection.getString("GMACInfo_VehicleRating"));
                datos.setGMACInfo_VehicleRatingType(connection.getString("GMACInfo_VehicleRatingType"));
                datos.setResponseType(connection.getString("ResponseType"));
                datos.setResponseMedia(connection.getString("ResponseMedia"));
                datos.setConsultant(connection.getString("Consultant"));
                datos.setCompetitorsConsidered(connection.getString("CompetitorsConsidered"));
                datos.setReasonForAllocation(connection.getString("ReasonForAllocation"));
                datos.setNotes_AdditionalInfo(connection.getString("Notes_AdditionalInfo"));
                datos.setUsedMOI(connection.getString("UsedMOI"));
                datos.setCurrentCarInfo_ModelYear(connection.getString("CurrentCarInfo_ModelYear"));
                datos.setCurrentCarInfo_PackageCode(connection.getString("CurrentCarInfo_PackageCode"));
                datos.setCurrentCarInfo_PurchaseDate(connection.getString("CurrentCarInfo_PurchaseDate"));
                datos.setCurrentCarInfo_NewUsed(connection.getString("CurrentCarInfo_NewUsed"));
                datos.setCurrentCarInfo_OwnerServiceVisitFlag(connection.getString("CurrentCarInfo_OwnerServiceVisitFlag"));
                datos.setGmacInfo_FinanceSource(connection.getString("GmacInfo_FinanceSource"));
                datos.setEquitywarning(connection.getString("equitywarning"));
                datos.setGmacInfo_MarketValueEquity(connection.getString("GmacInfo_MarketValueEquity"));
                datos.setGmacInfo_EquityAmount(connection.getString("GmacInfo_EquityAmount"));
                datos.setGmacInfo_MarketValueReference(connection.getString("GmacInfo_MarketValueReference"));
                datos.setGmacInfo_EquityAmountReference(connection.getString("GmacInfo_EquityAmountReference"));
                datos.setGmacInfo_NewMonthlyPayment(connection.getString("GmacInfo_NewMonthlyPayment"));
                datos.setGmacInfo_NewFinancingAmount(connection.getString("GmacInfo_NewFinancingAmount"));                
                datos.setGmacInfo_NewFinancingExpiration(connection.getString("GmacInfo_NewFinancingExpiration"));
                datos.setGmacInfo_HighValueCustomer(connection.getString("GmacInfo_HighValueCustomer"));
                datos.setAfterSaleServiceInfo_RepairOrderNumber(connection.getString("AfterSaleServiceInfo_RepairOrderNumber"));
                datos.setAfterSaleServiceInfo_ServiceAppointmentNumber(connection.getString("AfterSaleServiceInfo_ServiceAppointmentNumber"));
                datos.setAfterSaleServiceInfo_ServicePromiseDate(connection.getString("AfterSaleServiceInfo_ServicePromiseDate"));
                datos.setAfterSaleServiceInfo_ServiceAdvisorName(connection.getString("AfterSaleServiceInfo_ServiceAdvisorName"));
                datos.setAfterSaleServiceInfo_EstimatedRepairAmount(connection.getString("AfterSaleServiceInfo_EstimatedRepairAmount"));                
            }  
        }

        
        // The connection is closed before any layout work; everything needed afterwards is already
        // copied into datos.
        connection.close();
        // Creates the inherited frame that later receives the layout and buttons. It must run
        // before frame is used below.
        initApplicationFrame("EQUITY MINING", false, false);
        
        // Two nested layouts: layoutAux stacks the service and equity frames into a single column,
        // and the outer layout puts the prospect frame on top with a second row of up to three
        // 33.3% columns underneath.
        Layout layout = new Layout();
        Layout layoutAux = new Layout();
        
        layoutAux.addRow();
        layoutAux.addCol();
        layoutAux.add(getDatosServicio(datos));
        layoutAux.addRow();
        layoutAux.addCol();
        layoutAux.add(getDatosEquality(datos));
        
        layout.addRow();
        layout.addCol();
        layout.add(getDatosProspecto(datos));
        layout.addRow();        
        
        // The vehicle column appears only when Cumplir is absent. With Cumplir the second row
        // holds just the stacked column and the additional-data column.
        if (! (isValidParameter("Cumplir"))) {
            layout.addCol("33.3%");
            layout.add(getDatosVeiculo(datos));
        }
            
        layout.addCol("33.3%");
        layout.add(layoutAux);
        layout.addCol("33.3%");
        layout.add(getDatosAdicionales(datos));
        
        frame.add(layout);
        
        // With no braces, only the back button depends on Cumplir; the spreadsheet button below is
        // added in both cases. The back action hides a dialog in the parent window, so this view
        // is expected to open inside one.
        if(!(isValidParameter("Cumplir")))
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a los productos de interes")
                    .addEvent("onclick", "window.parent.dialog.hide()");
                
                // Submits to export.html with the same IdProspecto and IdLead that chose the
                // record, which is what getSentenceDatosAdicionalesExcel reads.
                frame.addButton(getSystemImage("actions/excel.png"), "Generar Ficha", "Permite generar la ficha en formato Excel")
                            .submit("onclick", getURL("dashboard/administrador/export.html"))
                            .addParameter("IdProspecto", getParameter("IdProspecto"))
                            .addParameter("IdLead", getParameter("IdLead"));              
        // The frame is attached to the page only after its contents and buttons are complete.
        super.add(frame);
    }
    //Datos del cliente
    private Frame getDatosProspecto(DatosAdicionalesObject datos){
        Frame container = new Frame("FrameDatosProspecto", "Prospecto");
        Layout layout = new Layout();
        
        layout.addRow();
        layout.addCol("33.3%");
        layout.add(getViewer("idProspecto", "IdProspecto", datos.getIdProspecto()));
        layout.addCol("33.3%");
        layout.add(getViewer("LeadID", "ID de Oportunidad", datos.getLeadID()));
        layout.addCol("33.3%");
        layout.add(getViewer("CurrentCarInfo_VIN", "VIN actual", datos.getCurrentCarInfo_VIN()));
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("LeadSource", "Fuente de Oportunidad", datos.getLeadSource()));
        layout.addCol();
        layout.add(getViewer("EnquiryType", "Tipo de encuesta", datos.getEnquiryType()));
        layout.addCol();
        layout.add(getViewer("LeadWarmth", "Temperatura del prospecto", datos.getLeadWarmth()));
        
        container.add(layout);
        
        return container;
    }
    
    /**
     * Vehicle section: most rows hold a single viewer, and the width given only affects how much
     * of that row it fills. Brand and model, and the two mileage figures, share rows at 50% each.
     */
    private Frame getDatosVeiculo(DatosAdicionalesObject datos){
        Frame container = new Frame("FrameDatosProspecto", "Datos del Vehículo");
        Layout layout = new Layout();
        
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("CurrentCarInfo_RegistrationNumber", "Placas", datos.getCurrentCarInfo_RegistrationNumber()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("CurrentCarInfo_RegistrationDate", "Fecha de registro", datos.getCurrentCarInfo_RegistrationDate()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("CurrentCarInfo_RegistrationDateOwner", "Fecha de registro del propietario", datos.getCurrentCarInfo_RegistrationDateOwner()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("CurrentCarInfo_CurrentlyFinanced", "Financiamiento actual", datos.getCurrentCarInfo_CurrentlyFinanced()));
        layout.addRow();
        layout.addCol("50%");
        layout.add(getViewer("CurrentCarInfo_Brand", "Marca", datos.getCurrentCarInfo_Brand()));
        layout.addCol("50%");
        layout.add(getViewer("CurrentCarInfo_Model", "Modelo", datos.getCurrentCarInfo_Model()));
        layout.addRow();
        layout.addCol("33.3%");
        layout.add(getViewer("CurrentCarInfo_BrandModelCodeUpdated", "Código de modelo", datos.getCurrentCarInfo_BrandModelCodeUpdated()));
        layout.addRow();
        layout.addCol("33.3%");
        layout.add(getViewer("CurrentCarInfo_OwnerType", "Tipo de dueño", datos.getCurrentCarInfo_OwnerType()));
        layout.addRow();
        layout.addCol("33.3%");
        layout.add(getViewer("CurrentCarInfo_OwnerTypeUpdated", "Tipo de dueño actualizado", datos.getCurrentCarInfo_OwnerTypeUpdated()));
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("CurrentCarInfo_Trim", "Versión", datos.getCurrentCarInfo_Trim()));
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("CurrentCarInfo_BodyStyle", "Tipo de carrocería", datos.getCurrentCarInfo_BodyStyle()));
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("CurrentCarInfo_EngineSize", "Cilindraje", datos.getCurrentCarInfo_EngineSize()));
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("CurrentCarInfo_FuelType", "Tipo de combustible", datos.getCurrentCarInfo_FuelType()));
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("CurrentCarInfo_TransmissionType", "Tipo de transmisión", datos.getCurrentCarInfo_TransmissionType()));
        layout.addRow();
        layout.addCol("50%");
        layout.add(getViewer("CurrentCarInfo_AnnualMileage", "Kilometraje por año", datos.getCurrentCarInfo_AnnualMileage()));
        layout.addCol("50%");
        layout.add(getViewer("CurrentCarInfo_CurrentMileage", "Kilometraje Actual", datos.getCurrentCarInfo_CurrentMileage()));
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("CurrentCarInfo_Colour", "Color", datos.getCurrentCarInfo_Colour()));
        
        
        
        


        container.add(layout);
            return container;                    
    }
    
    /**
     * Service section: last service and inspection data followed by warranty dates and mileage,
     * one viewer per row.
     */
    private Frame getDatosServicio(DatosAdicionalesObject datos) {
        Frame container = new Frame("FrameDatosProspecto", "Datos de Servicio");
        Layout layout = new Layout();

        layout.addRow();
        layout.addCol("33.3%");
        layout.add(getViewer("CurrentCarInfo_LastServiceDate", "Fecha de último servicio", datos.getCurrentCarInfo_LastServiceDate()));
        layout.addRow();
        layout.addCol("33.3%");
        layout.add(getViewer("CurrentCarInfo_LastServiceMileage", "Kilometraje de último servicio", datos.getCurrentCarInfo_LastServiceMileage()));
        layout.addRow();
        layout.addCol("33.3%");
        layout.add(getViewer("CurrentCarInfo_LastMOTDate", "Fecha del última revisión técnica", datos.getCurrentCarInfo_LastMOTDate()));
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("CurrentCarInfo_WarrantyReferenceNumber", "Número de referencia de garantía", datos.getCurrentCarInfo_WarrantyReferenceNumber()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("CurrentCarInfo_WarrantyStartDate", "Fecha de inicio de garantía", datos.getCurrentCarInfo_WarrantyStartDate()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("CurrentCarInfo_WarrantyExpiryDate", "Fecha de expiración de garantía", datos.getCurrentCarInfo_WarrantyExpiryDate()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("CurrentCarInfo_WarrantyExpiryMileage", "Expiración de garantía por kilometraje", datos.getCurrentCarInfo_WarrantyExpiryMileage()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("CurrentCarInfo_CarBuildDate", "Fecha de ensamblaje", datos.getCurrentCarInfo_CarBuildDate()));
        

        container.add(layout);
        return container;
    }
    
    /**
     * Equity section, stacked under the service section in initForm. It holds the owner flag,
     * finance source, market and equity values, the proposed financing and the after-sale service
     * fields.
     */
    private Frame getDatosEquality(DatosAdicionalesObject datos){
        Frame container = new Frame("FrameDatosProspecto", "Equity");
        Layout layout = new Layout();

        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("CurrentCarInfo_OwnerServiceVisitFlag", "Propietario", datos.getCurrentCarInfo_OwnerServiceVisitFlag()));
        layout.addRow();
        layout.addCol("25%");
        // The second row is the only one here with two viewers side by side, at 25% each.
        layout.add(getViewer("equitywarning ", "RFC Vendedor", datos.getEquitywarning()));
        layout.addCol("25%");
        layout.add(getViewer("GmacInfo_FinanceSource", "Institucion Financiera", datos.getGmacInfo_FinanceSource()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GmacInfo_MarketValueEquity", "Valor Mercado Equity", datos.getGmacInfo_MarketValueEquity()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GmacInfo_EquityAmount", "Posicion De Equity", datos.getGmacInfo_EquityAmount()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GmacInfo_MarketValueReference", "Referencia Valor Mercado", datos.getGmacInfo_MarketValueReference()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GmacInfo_EquityAmountReference", "Equity Valor Referencia", datos.getGmacInfo_EquityAmountReference()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GmacInfo_NewMonthlyPayment", "Pago Mensual Propuesto", datos.getGmacInfo_NewMonthlyPayment()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GmacInfo_NewFinancingAmount", "Monto De Financiado Propuesto", datos.getGmacInfo_NewFinancingAmount()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GmacInfo_NewFinancingExpiration", "Vigencia Oferta Financiamiento", datos.getGmacInfo_NewFinancingExpiration()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GmacInfo_HighValueCustomer", "Cliente Especial", datos.getGmacInfo_HighValueCustomer()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("AfterSaleServiceInfo_RepairOrderNumber", "Orden Servicio", datos.getAfterSaleServiceInfo_RepairOrderNumber()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("AfterSaleServiceInfo_ServiceAppointmentNumber", "Cita Servicio", datos.getAfterSaleServiceInfo_ServiceAppointmentNumber()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("AfterSaleServiceInfo_ServicePromiseDate", "Fecha Promesa Entrega", datos.getAfterSaleServiceInfo_ServicePromiseDate()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("AfterSaleServiceInfo_ServiceAdvisorName", "Nombre Asesor Servicio", datos.getAfterSaleServiceInfo_ServiceAdvisorName()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("AfterSaleServiceInfo_EstimatedRepairAmount", "Monto Reparacion Mayor", datos.getAfterSaleServiceInfo_EstimatedRepairAmount()));
        container.add(layout);
        return container;
    }
    
    /**
     * Additional-data section, the third column of initForm's second row: vehicle preferences,
     * budget, the GMAC contract fields, response data and the current car's year, package and
     * condition.
     */
    private Frame getDatosAdicionales(DatosAdicionalesObject datos){
    Frame container = new Frame("FrameDatosProspecto", "Datos Adicionales");
        Layout layout = new Layout();

        layout.addRow();
        layout.addCol("20%");
        layout.add(getViewer("Model1", "Modelo 1", datos.getModel1()));
        layout.addRow();
        layout.addCol("20%");
        layout.add(getViewer("Model2", "Modelo 2", datos.getModel2()));
        layout.addRow();
        layout.addCol("20%");
        layout.add(getViewer("FuelCode", "Código de combustible", datos.getFuelCode()));
        layout.addRow();
        layout.addCol("20%");
        layout.add(getViewer("ERD", "Fecha estimada de compra", datos.getERD()));
        layout.addRow();
        layout.addCol("20%");
        layout.add(getViewer("OwnerType_MOI", "Tipo de propietario MOI", datos.getOwnerType_MOI()));
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("BodyStyle_MOI", "Tipo de carrocería MOI", datos.getBodyStyle_MOI()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("MotorType", "Tipo de motor", datos.getMotorType()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("Transmission", "Transmisión", datos.getTransmission()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("MonthlyBudget", "Presupuesto mensual", datos.getMonthlyBudget()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("TotalBudget", "Presupuesto total", datos.getTotalBudget()));
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("CarConfigLink", "Enlace de configuración", datos.getCarConfigLink()));
        layout.addRow();
        layout.addCol("50%");
        layout.add(getViewer("NewUsed_MOI", "MOI Seminuevo", datos.getNewUsed_MOI()));
        layout.addRow();
        layout.addCol("50%");
        layout.add(getViewer("FinanceRequired", "Financiamiento requerido", datos.getFinanceRequired()));
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("UID", "UID", datos.getUID()));
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("MPVDescription", "Descripción del MPV", datos.getMPVDescription()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("Version", "Versión", datos.getVersion()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_AgreementNumber", "Número de contrato GMF", datos.getGMACInfo_AgreementNumber()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_MonthsRemaining", "Meses restantes", datos.getGMACInfo_MonthsRemaining()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_OriginalAgreementTerm", "Plazo de financiamiento", datos.getGMACInfo_OriginalAgreementTerm()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_AgreementType", "Tipo de contrato", datos.getGMACInfo_AgreementType()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_AgreementPurchaseDate", "Fecha de compra contrato GMF", datos.getGMACInfo_AgreementPurchaseDate()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_AgreementMaturityDate", "Fecha vencimiento contrato GMF", datos.getGMACInfo_AgreementMaturityDate()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_MonthlyInstallmentValue", "Valor de las entregas mensuales", datos.getGMACInfo_MonthlyInstallmentValue()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_OutstandingBalance", "Saldo pendiente", datos.getGMACInfo_OutstandingBalance()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_RateOnAgreement", "Interés financiamiento", datos.getGMACInfo_RateOnAgreement()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_FinancingAmount", "Monto de financiamiento", datos.getGMACInfo_FinancingAmount()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_SpecialPayment", "Pagos especiales", datos.getGMACInfo_SpecialPayment()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_ResidualDebtInsurance", "Monto residual asegurado", datos.getGMACInfo_ResidualDebtInsurance()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_ContractMileage", "Kilometraje del contrato", datos.getGMACInfo_ContractMileage()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_RedemptionPrice", "Precio de Reembolso", datos.getGMACInfo_RedemptionPrice()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_VehicleRating", "Clasificación del vehículo", datos.getGMACInfo_VehicleRating()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("GMACInfo_VehicleRatingType", "Tipo de Clasificación del Vehículo", datos.getGMACInfo_VehicleRatingType()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("ResponseType", "Tipo de respuesta", datos.getResponseType()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("ResponseMedia", "Medio de respuesta", datos.getResponseMedia()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("Consultant", "Asesor", datos.getConsultant()));
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("CompetitorsConsidered", "Competidores considerados", datos.getCompetitorsConsidered()));
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("ReasonForAllocation", "Razón de la asignación", datos.getReasonForAllocation()));
        layout.addCol();
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("Notes_AdditionalInfo", "Notas", datos.getNotes_AdditionalInfo()));
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("UsedMOI", "MOI usado", datos.getUsedMOI()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("CurrentCarInfo_ModelYear", "Año Modelo", datos.getCurrentCarInfo_ModelYear()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("CurrentCarInfo_PackageCode", "Paquete", datos.getCurrentCarInfo_PackageCode()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("CurrentCarInfo_PurchaseDate", "Fecha De Compra", datos.getCurrentCarInfo_PurchaseDate()));
        layout.addRow();
        layout.addCol("25%");
        layout.add(getViewer("CurrentCarInfo_NewUsed", "Nuevo/Usado", datos.getCurrentCarInfo_NewUsed()));
        
        

        
        container.add(layout);
        return container;
    }
    
    
    /**
     * Not implemented for this page: any call to it throws UnsupportedOperationException.
     */
    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /*+
     * On show records for explorer datagrid
     */
    protected Grid getMonitorLeadGrid() {
        // Declares the columns in the same order in which initGrid calls setValue. Adding,
        // removing or moving a column here without the same change in initGrid shifts every later
        // cell.
        Grid grid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None, false);
        String tipo = getParameter("mostrarTiposProspectos");
        // Filled in initGrid with the first six characters of IdProspecto rather than with a
        // separate query column.
        grid.addColumn("IdDistribuidor", "IdDistribuidor", 140.0); 
        grid.addColumn("IdProspecto", "IdProspecto", 140.0); 
        grid.addColumn("IdShift", "Lead ID", 140.0); 
        grid.addColumn("IdTipoNegocio", "Tipo Negocio", 120.0);
        grid.addColumn("Fuente", "Fuente", 150.0);
        grid.addColumn("SubCampaña", "Campaña", 240.0);
        grid.addColumn("Nombre", "Nombre", 240.0);
        // Must match the branch in initGrid. Leads outside "nuevo" get four middle columns (19 in
        // all). "nuevo" or an empty value adds postal code, city and the third phone, giving seven
        // middle columns (22 in all).
        if(!(tipo.equalsIgnoreCase("nuevo")) && !(tipo.equalsIgnoreCase(""))){
            grid.addColumn("Auto", "Auto de interes", 140.0);
            grid.addColumn("Telefono1", "Telefono 1", 140.0);
            grid.addColumn("Telefono2", "Telefono 2", 140.0);   
            grid.addColumn("eMail", "eMail", 300.0);
        }else{
            grid.addColumn("CP", "Codigo Postal", 80.0);
            grid.addColumn("Ciudad", "Ciudad", 120.0);
            grid.addColumn("Auto", "Auto de interes", 140.0);
            grid.addColumn("Telefono1", "Telefono 1", 140.0);
            grid.addColumn("Telefono2", "Telefono 2", 140.0);
            grid.addColumn("celular", "Telefono 3", 140.0);
            grid.addColumn("eMail", "eMail", 300.0);
        } 

        // The trailing columns are shared by both branches: executive, six dates and the origin
        // name.
        grid.addColumn("Ejecutivo", "Ejecutivo", 240.0);
        grid.addColumn("FechaApertura", "Fecha Apertura", 140.0);
        grid.addColumn("FechaAperturaObjetivo", "Fecha Apertura Objetivo", 140.0);
        grid.addColumn("FechaContacto", "Fecha Contacto", 140.0);
        grid.addColumn("FechaContactoObjetivo", "Fecha Contacto Objetivo", 140.0);
        grid.addColumn("FechaCierre", "Fecha Cierre", 140.0);
        grid.addColumn("FechaCierreObjetivo", "Fecha Cierre Objetivo", 140.0);
        grid.addColumn("OrigenLead", "Origen Lead", 140.0);
        
        return grid;
    }
    
    /**
     * Defaults to the first day of the current month as year-month-01 with a two-digit month.
     * Month 3 has length 1, so "0" is prepended to give "03"; month 11 is used as is.
     */
    protected InputDate getFechaInicio() {
		String F_inicio;

		if (isValidDateParameter("FechaInicio"))
			F_inicio = getParameterDate("FechaInicio");
		else
			F_inicio = getCurrentYear() + "-"
	                + ((String.valueOf(getCurrentMonth()).length() == 1) ? "0" : "") + getCurrentMonth() + "-01";
		
		// Not required, so an empty date can be submitted. It then fails isValidDateParameter and
		// the query falls back to the current month.
		InputDate date = new InputDate("FechaInicio", "Fecha inicio", F_inicio);
		date.setRequired(false);
		return date;        
	}
    
    /**
     * Defaults to today, padding month and day the same way; day 7 becomes "07". A valid FechaFin
     * parameter takes precedence.
     */
    protected InputDate getFechaFin() {
		String F_fin;

		if (isValidDateParameter("FechaFin"))
			F_fin = getParameterDate("FechaFin");
		else
			F_fin = getCurrentYear() + "-"
					+ ((String.valueOf(getCurrentMonth()).length() == 1) ? "0" : "") + getCurrentMonth() + "-"
					+ ((String.valueOf(getCurrentDay()).length() == 1) ? "0" : "") + getCurrentDay();

		InputDate date = new InputDate("FechaFin", "Fecha fin", F_fin);
		date.setRequired(false);
		return date;
              
	}
    
    protected InputSelect getFuente() {
        InputSelect select = getInputSelect("IdFuente", "Fuente", getParameter("IdFuente"));
        select.addOption("", "(TODOS)");
        select.addOptions(getServerPoolName(), "SELECT IdFuente, Nombre "
                + "FROM " + getBrandDatabase() + ".fuentes where lead = 1");
        select.setRequired(false);
        return select;
    }
    
    /**
     * Same pattern for status: an empty option for all, then only statuses whose activo is not 0.
     */
    protected InputSelect getStatus() {
        InputSelect select = getInputSelect("IdStatus", "Estatus", getParameter("IdStatus"));
        select.addOption("", "(TODOS)");
        select.addOptions(getServerPoolName(), "SELECT IdStatus, Nombre "
                + "FROM " + getBrandDatabase() + ".status where activo <> 0");
        select.setRequired(false);
        return select;
    }
    
    /**
     * The three values match the branches in getSummarySentence: "nuevo", "proceso", and
     * "cerrados", which falls into the final else branch.
     */
    protected InputSelect getTipoProspecto() {
        InputSelect select = getInputSelect("mostrarTiposProspectos", "Prospectos", getParameter("mostrarTiposProspectos"));
        select.addOption("nuevo", "NUEVOS");
        select.addOption("proceso", "EN PROCESO");
        select.addOption("cerrados", "CERRADOS");
        select.setRequired(false);
        return select;
    }
    
    /**
     * Free-text search whose value getSummarySentence matches against both the full name and
     * IdShift.
     */
    protected InputText getNombre(){
        InputText text = getInputText("NombreFiltro", "Buscar(Nombre,Lead ID)", 50, getParameter("NombreFiltro"));
        text.setRequired(false);
        return text;
    }
    
    /**
     * Business types whose Activo is not 0, keyed by IdTipoNegocio, which is compared against
     * ptn.IdTipoNegocio in the summary query.
     */
    protected InputSelect getTipoNegocio(){
    	InputSelect select = getInputSelect("TipoNegocio", "Tipo Negocio", getParameter("TipoNegocio"));
        select.addOption("", "(TODOS)");
        select.addOptions(getServerPoolName(), "SELECT IdTipoNegocio, Nombre "
                + "FROM " + getCorporateDatabase() + ".tiposnegocio WHERE Activo <> 0;");
        select.setRequired(false);
        return select;
    }
    
    /**
     * Lists origins from the corporate database with origen of at least 100 that are active. The
     * chosen value is compared against ptn.origen.
     */
    protected InputSelect getOrigenLead(){
    	InputSelect select = getInputSelect("origenFiltro", "Origen Lead", getParameter("origenFiltro"));
        select.addOption("", "(TODOS)");
        select.addOptions(getServerPoolName(), "SELECT origen, Nombre "
                + "FROM " + getCorporateDatabase() + ".origen where origen >= 100 AND activo <> 0");
        select.setRequired(false);
        return select;
    }

    /*+
     * Explorer basic actions
     */
    @Override
    public Grid initGrid() {
        // tipo is read once and reused for every row to choose the same column branch that
        // getMonitorLeadGrid used.
        String tipo = getParameter("mostrarTiposProspectos");
        Grid grid = getMonitorLeadGrid();
        grid.setRequired(false);
        grid.setShowPreview(true);
        
        // The first toolbar row holds the date inputs and the action buttons. addRowToToolbar then
        // starts the second row for the quick filters.
        grid.addToToolbar(getFechaInicio());
        grid.addToToolbar(getFechaFin());
        
        //Barra de herramientas
        grid.addButton(getSystemImage("actions/search.png"), "Aplica los filtros de busqueda rapida")
                .submit("onclick", getURL("dashboard/administrador/ValidaBusqueda.html"), false);
        
        // Clear reloads the index with every filter emptied and mostrarTiposProspectos set to
        // "nuevo", which returns the view to new leads in the current-month window.
        grid.addButton(getSystemImage("actions/clear.png"), "Elimina los filtros aplicados")
                .submit("onclick", getURL("dashboard/administrador/index.html?FechaInicioYear=&FechaFinYear=&IdFuente=&IdStatus=&mostrarTiposProspectos=nuevo&origenFiltro=&TipoNegocio=&NombreFiltro=&NombreLeadIdFiltro="), false);
        
        // These three buttons open reports in separate desktop pages instead of submitting the
        // grid.
        grid.addButton(getSystemImage("actions/dayview.png"), "Bitácora de Errores de Descarga de Leads")
                .openDesktopPage("onclick", "Bitácora de Errores de Descarga de Leads", getURL("reportes/bitacoraerroresdescargaleads/index.html"));
	
        grid.addButton(getSystemImage("actions/attachment.png"), "Análisis de descarga de Leads")
                .openDesktopPage("onclick", "Análisis de descarga de Leads", getURL("reportes/analisisdescargaleads/index.html"));
	
        grid.addButton(getSystemImage("actions/logPeticiones.png"), "Log Peticiones GM")
        	.openDesktopPage("onclick", "Log Peticiones GM", getURL("reportes/feedbacklog/index.html"));
	
        // Submits to descargaLeads.html.
        grid.addButton(getSystemImage("actions/refresh.png"), "Descarga de Leads")
                .submit("onclick", getURL("dashboard/administrador/descargaLeads.html"));
        
        // The export button appears only for profile 1 and when getRestriccion allows Exportar on
        // Prospectos. It opens exportar.html in a modal dialog, whose form comes from
        // initFormExport.
        if (getSessionInteger("IdPerfil") == 1 && getRestriccion("Prospectos", "Exportar")) {
            grid.addButton(getSystemImage("actions/excel.png"), "Permite exportar el fitro actual")
                    .openModalDialog("onclick", "Exportar filtro", getURL("dashboard/administrador/exportar.html"));
        }
        
        grid.addRowToToolbar();
        
        //Barra de busqueda rapida
        grid.addToToolbar(getNombre(), "290");
        // The second argument sets each quick filter's width on the toolbar.
        grid.addToToolbar(getTipoNegocio(), "130");
        grid.addToToolbar(getFuente(), "130");
        grid.addToToolbar(getStatus(), "160");
        grid.addToToolbar(getTipoProspecto(), "130");
        grid.addToToolbar(getOrigenLead(), "130");

        
        // Selecting a row opens Summary.html with UrlReturn=D.
        grid.setSelectionURL(getURL("dashboard/administrador/Summary.html?UrlReturn=D"));
        
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        
        // The results table is cleared only after the query succeeds, so a failed query leaves the
        // previous contents of that table unchanged.
        if (connection.executeQuery(getSummarySentence(false))) {
            
        	// Clearing before the loop and inserting one row per prospect read makes the user's
        	// table mirror the ids listed in this grid.
        	getDeleteProspectosResultados();
        	String telefonoPrincipal;
            
            while (connection.next()) {                
                
                // Each insert opens and closes its own connection, so a listing of n rows costs n
                // extra round trips on top of the car and brand lookups.
                getInsertProspectosResultados(connection.getString("IdProspecto"));
                
                grid.addRow();
                // Fills IdDistribuidor with the first six characters of the id. An id shorter than
                // six characters would throw StringIndexOutOfBoundsException.
                grid.setValue(connection.getString("IdProspecto").substring(0, 6));
                grid.setValue(connection.getString("IdProspecto"));
                grid.setValue(connection.getString("IdShift"));
                grid.setValue(connection.getString("NombreTipoNegocio"));
                grid.setValue(connection.getString("Fuente"));
                grid.setValue(connection.getString("Subcampana"));
                grid.setValue(connection.getString("nombre"));
                
                // Main phone is the first non-empty value among Oficina1, Oficina2, Telefono1 and
                // Telefono2, otherwise "". For example, with Oficina1 empty and Oficina2 "555" the
                // result is "555".
                telefonoPrincipal = (!connection.getString("Oficina1").isEmpty()) ? connection.getString("Oficina1") : 
                	(!connection.getString("Oficina2").isEmpty()) ? connection.getString("Oficina2") :
                	(!connection.getString("Telefono1").isEmpty()) ? connection.getString("Telefono1") :	
                	(!connection.getString("Telefono2").isEmpty()) ? connection.getString("Telefono2") : "";
                
                if(!(tipo.equalsIgnoreCase("nuevo")) && !(tipo.equalsIgnoreCase(""))){
                	
                		// Each row looks up the car by IdAuto in the used-car catalog and then the
                		// brand by that car's IdMarca on the BDC pool, showing "brand - model".
                		// Both branches do the same two lookups.
                		Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                		autos.search("IdAuto='" + connection.getString("IdAuto") + "'");
                		
                		Marcas marcas = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                		marcas.search("IdMarca='" + autos.getValue("IdMarca") + "'");
                		
                		grid.setValue(marcas.getValue("Nombre") + " - " + autos.getValue("Nombre"));
                	
                	grid.setValue(telefonoPrincipal);
                	
                	// The second phone is the first non-empty number, in the same order, that
                	// differs from the main phone. For example, with Oficina1 "111", Oficina2
                	// empty, Telefono1 "111" and Telefono2 "222", the main phone is "111" and this
                	// cell gets "222".
                	grid.setValue((!connection.getString("Oficina1").isEmpty()) && !(telefonoPrincipal.equals(connection.getString("Oficina1"))) ? connection.getString("Oficina1") : 
                		(!connection.getString("Oficina2").isEmpty()) && !(telefonoPrincipal.equals(connection.getString("Oficina2"))) ? connection.getString("Oficina2") :
                		(!connection.getString("Telefono1").isEmpty()) && !(telefonoPrincipal.equals(connection.getString("Telefono1"))) ? connection.getString("Telefono1") :	
                		(!connection.getString("Telefono2").isEmpty()) && !(telefonoPrincipal.equals(connection.getString("Telefono2"))) ? connection.getString("Telefono2") : "");
                	
                	grid.setValue(connection.getString("eMail"));
                }else{
                	// Postal code and city come first in this branch, matching the CP and Ciudad
                	// columns declared only for new leads.
                	grid.setValue(connection.getString("cp"));
                    grid.setValue(connection.getString("ciudad"));
                    
                    Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
                    autos.search("IdAuto='" + connection.getString("IdAuto") + "'");
                    
                    Marcas marcas = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    marcas.search("IdMarca='" + autos.getValue("IdMarca") + "'");
                    
                    grid.setValue(marcas.getValue("Nombre") + " - " + autos.getValue("Nombre"));
                    
                    grid.setValue(telefonoPrincipal);
                    grid.setValue((!connection.getString("Oficina1").isEmpty()) && !(telefonoPrincipal.equals(connection.getString("Oficina1"))) ? connection.getString("Oficina1") : 
                		(!connection.getString("Oficina2").isEmpty()) && !(telefonoPrincipal.equals(connection.getString("Oficina2"))) ? connection.getString("Oficina2") :
                		(!connection.getString("Telefono1").isEmpty()) && !(telefonoPrincipal.equals(connection.getString("Telefono1"))) ? connection.getString("Telefono1") :	
                		(!connection.getString("Telefono2").isEmpty()) && !(telefonoPrincipal.equals(connection.getString("Telefono2"))) ? connection.getString("Telefono2") : "");
                	
                    // The mobile number fills the "Telefono 3" column that exists only in this
                    // branch.
                    grid.setValue(connection.getString("celular"));
                    grid.setValue(connection.getString("eMail"));
                }
                
                grid.setValue(connection.getString("Ejecutivo"));
                // A date equal to the sentinel timestamp compared here is treated as unset and
                // shown as an empty cell.
                grid.setValue(!connection.getString("FechaApertura").equals("1900-01-01 00:00:00") ? connection.getString("FechaApertura") : "");
                grid.setValue(!connection.getString("FechaAperturaObjetivo").equals("1900-01-01 00:00:00") ? connection.getString("FechaAperturaObjetivo") : "");
                grid.setValue(!connection.getString("FechaContacto").equals("1900-01-01 00:00:00") ? connection.getString("FechaContacto") : "");
                grid.setValue(!connection.getString("FechaContactoObjetivo").equals("1900-01-01 00:00:00") ? connection.getString("FechaContactoObjetivo") : "");
                grid.setValue(!connection.getString("FechaCierre").equals("1900-01-01 00:00:00") ? connection.getString("FechaCierre") : "");
                grid.setValue(!connection.getString("FechaCierreObjetivo").equals("1900-01-01 00:00:00") ? connection.getString("FechaCierreObjetivo") : "");
                grid.setValue(connection.getString("NombreOrigen"));
            }
        }
        // If the query failed, the grid is still returned with its columns and toolbar but without
        // rows.
        connection.close();
        return grid;
    }
    
    /**
     * Uses a table whose name ends in "Monitor" plus the user id, creating it through
     * ProspectosResultados if it does not exist yet. Then it deletes that user's rows. It returns
     * true regardless of the outcome, and initGrid ignores the result.
     */
    private boolean getDeleteProspectosResultados(){
        ProspectosResultados resultados = new ProspectosResultados(getDatasource(getServerPoolName()), getDealerDatabase());
        resultados.setNameSuffix("Monitor" + getSessionValue("IdUsuario"));
        if (!resultados.tableExists())
            resultados.createTable();
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        // The table name built here must match the suffix set above and the name used by
        // getInsertProspectosResultados.
        String query = "Delete From " + getDealerDatabase() + ".prospectosresultadosMonitor" +getSessionValue("IdUsuario")+" Where IdUsuario = '" + getSessionValue("IdUsuario") + "'";
        connection.execute(query);    
        connection.close();

        return true;
    }
    
    /**
     * Adds one (user, prospect) pair. The table must already exist, which initGrid ensures by
     * calling getDeleteProspectosResultados before the loop. MySQL accepts "Value" as a synonym
     * for VALUES.
     */
    private boolean getInsertProspectosResultados(String idProspecto){
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        String query = "Insert Into " + getDealerDatabase() + ".prospectosresultadosMonitor" +getSessionValue("IdUsuario")+" (IdUsuario, IdProspecto)"
                + " Value ('" + getSessionValue("IdUsuario") + "','" + idProspecto +"')";
        connection.execute(query);    
        connection.close();

        return true;
    }
    
    /*+
     * Exportar filtro por correo
     */
    public void initFormExport(CommonConstants.TransactionType transaction) {
        // Loads the current executive's data so the email field can be prefilled with their
        // address.
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        
        // Sets up the inherited frame through the superclass overload, then addForm assigns the
        // inherited form field that the rows below fill.
        initForm(transaction, "Exportar Filtros", "Exportar Filtros", false, false);
        form = addForm("FormExportarFiltro");
        
        form.addRow();
        form.addCol();
        SummaryView view = new SummaryView("Exportar", "El filtro actual se exportará al siguiente correo: ");
        form.add(view);
        
        form.addRow();
        form.addCol();
        // The address the user edits here is posted as IdEmailExportar.
        form.add(getInputText("IdEmailExportar", "Correo", 230, ejecutivosDatos.geteMail()));
        
        frame.add(form);

        // Hides the parent dialog, matching the modal opened by the export button in initGrid.
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior")
                .addParameter("back", "return")
                .addEvent("onclick", "window.parent.dialog.hide()");

        // Posts isExportar=true, boton=filter and an empty back value to exportaremail.html along
        // with the form fields.
        frame.addButton(getSystemImage("actions/save.png"), "Exportar", "Permite exportar y enviar por email los filtros.", CommonConstants.ButtonsType.Default)
                .addParameter("isExportar",true)
                .addParameter("boton", "filter")
                .addParameter("back", "")
                .submit("onclick", getURL("dashboard/administrador/exportaremail.html"), false);

        super.add(frame);
    }
    
    // Escapa comillas y diagonales invertidas para usar el valor dentro de un literal SQL
    private static String escapeSql(String value) {
        // Null passes through, and string concatenation then writes the word null inside the
        // quotes, for example IdProspecto = 'null'.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled, then each single quote is doubled, so O'Brien becomes O''Brien
        // and a\b becomes a\\b, both staying inside one SQL string literal.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
