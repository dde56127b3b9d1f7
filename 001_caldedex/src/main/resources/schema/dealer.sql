-- Dealer database (one per distributor; the start applies this file to the settings' database.dealer).

CREATE TABLE IF NOT EXISTS `accesoconsumocotizadorfc` (
  `user` VARCHAR(255) NULL,
  `password` VARCHAR(255) NULL,
  `UrlServicio` TEXT NULL,
  `id` VARCHAR(64) NULL,
  `UrlCALDEDEX` TEXT NULL,
  `UrlLogin` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `accesocotizadorcf` (
  `user` VARCHAR(255) NULL,
  `password` VARCHAR(255) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `guid` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AfueraVehiculoTable` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdCondicion` VARCHAR(64) NULL,
  `IdReporteCondicion` VARCHAR(64) NULL,
  `Descripcion` TEXT NULL,
  `NumFoto` TEXT NULL,
  `Estimado` VARCHAR(255) NULL,
  `FechaRegistro` DATETIME NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdCondicion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AlertamientoEjecutivosBDC` (
  `IdEncuesta` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `alertasbdc` (
  `u00f3n` VARCHAR(255) NULL,
  `Inicio` VARCHAR(255) NULL,
  `iDpROSPECTO` VARCHAR(255) NULL,
  `calldate` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `analisisbdcevolucionscore` (
  `Fecha` DATETIME NULL,
  `TiempoDePrimerIntentoPuntos` VARCHAR(255) NULL,
  `TiempoDePrimerContactoPuntos` VARCHAR(255) NULL,
  `IntentadosPuntos` VARCHAR(255) NULL,
  `ContactoPuntos` VARCHAR(255) NULL,
  `CitasPuntos` VARCHAR(255) NULL,
  `InactivosPuntos` VARCHAR(255) NULL,
  `CierrePuntos` VARCHAR(255) NULL,
  `VentasPuntos` VARCHAR(255) NULL,
  `PuntosTotal` VARCHAR(255) NULL,
  `TiempoDePrimerIntentoPuntosObtenidos` VARCHAR(255) NULL,
  `TiempoDePrimerContactoPuntosObtenidos` VARCHAR(255) NULL,
  `IntentadosPuntosObtenidos` VARCHAR(255) NULL,
  `ContactoPuntosObtenidos` VARCHAR(255) NULL,
  `CitasPuntosObtenidos` VARCHAR(255) NULL,
  `InactivosPuntosObtenidos` VARCHAR(255) NULL,
  `CierrePuntosObtenidos` VARCHAR(255) NULL,
  `VentasPuntosObtenidos` VARCHAR(255) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `InactivosCumplido` VARCHAR(255) NULL,
  `TiempoDePrimerIntentoCumplido` VARCHAR(255) NULL,
  `TiempoDePrimerContactoCumplido` VARCHAR(255) NULL,
  `TiempoDePrimerIntentoACumplir` VARCHAR(255) NULL,
  `TiempoDePrimerContactoACumplir` VARCHAR(255) NULL,
  `IntentadosACumplir` VARCHAR(255) NULL,
  `ContactoACumplir` VARCHAR(255) NULL,
  `CitasACumplir` VARCHAR(255) NULL,
  `InactivosACumplir` VARCHAR(255) NULL,
  `CierreACumplir` VARCHAR(255) NULL,
  `VentasACumplir` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AnalisisCorreo` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `Revisados` VARCHAR(255) NULL,
  `Respondidos` VARCHAR(255) NULL,
  `Enviados` VARCHAR(255) NULL,
  `EnviadosLeidos` VARCHAR(255) NULL,
  `Fecha` DATETIME NULL,
  `Recibidos` VARCHAR(255) NULL,
  `RevisadosTiempoPromedio` VARCHAR(255) NULL,
  `RespondidosTiempoPromedio` VARCHAR(255) NULL,
  `EnviadosTiempoPromedioLeidos` VARCHAR(255) NULL,
  `Identificados` VARCHAR(64) NULL,
  `NoIdentificados` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AnalisisDiariobdc` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `Intentados` VARCHAR(255) NULL,
  `Contactados` VARCHAR(255) NULL,
  `IntentadosMinutos` VARCHAR(255) NULL,
  `ContactadosMinutos` VARCHAR(255) NULL,
  `Fecha` DATETIME NULL,
  `Prospectos` INT NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdTipoDeCompra` VARCHAR(64) NULL,
  `IdTipoDeCierre` VARCHAR(64) NULL,
  `Efectivos` INT NULL,
  `IdFuente` VARCHAR(64) NULL,
  `IdTipoPrimerContacto` VARCHAR(64) NULL,
  `IdPauta` VARCHAR(64) NULL,
  `IdOfertaComercial` VARCHAR(64) NULL,
  `IdTipoDeVenta` VARCHAR(64) NULL,
  `Lead` INT NULL,
  `OrigenCaida` VARCHAR(8) NULL,
  `HintCard` INT NULL,
  `ConsultaHintCard` INT NULL,
  `OrigenCAC` INT NULL,
  `Reactivados` INT NOT NULL DEFAULT 0,
  `Descartados` INT NOT NULL DEFAULT 0,
  `Cumplidos` INT NOT NULL DEFAULT 0,
  `CumplidosMinutos` INT NOT NULL DEFAULT 0,
  `NoContactados` INT NOT NULL DEFAULT 0,
  `Inactivos` INT NOT NULL DEFAULT 0,
  `Citas` INT NOT NULL DEFAULT 0,
  `CitasMinutos` INT NOT NULL DEFAULT 0,
  `CitasRegistradas` INT NOT NULL DEFAULT 0,
  `PresentacionesConfirmadas` INT NOT NULL DEFAULT 0,
  `CitasConfirmadas` INT NOT NULL DEFAULT 0,
  `CitasNoShow` INT NOT NULL DEFAULT 0,
  `CitasShow` INT NOT NULL DEFAULT 0,
  `CitasShowCitas` INT NOT NULL DEFAULT 0,
  `CitasShowDemos` INT NOT NULL DEFAULT 0,
  `CitasShowConCita` INT NOT NULL DEFAULT 0,
  `CitasShowSinCita` INT NOT NULL DEFAULT 0,
  `CitasShowPorValidar` INT NOT NULL DEFAULT 0,
  `CitasShowValidadasIncorrectas` INT NOT NULL DEFAULT 0,
  `CitasShowValidadasEnDuda` INT NOT NULL DEFAULT 0,
  `CitasShowInactivos` INT NOT NULL DEFAULT 0,
  `Cierres` INT NOT NULL DEFAULT 0,
  `CierresPorValidar` INT NOT NULL DEFAULT 0,
  `CierresValidadosIncorrectos` INT NOT NULL DEFAULT 0,
  `CierresValidadosEnDuda` INT NOT NULL DEFAULT 0,
  `Ventas` INT NOT NULL DEFAULT 0,
  `VentasPorValidar` INT NOT NULL DEFAULT 0,
  `VentasValidadasIncorrectas` INT NOT NULL DEFAULT 0,
  `VentasValidadasEnDuda` INT NOT NULL DEFAULT 0,
  `VentasFacturadas` INT NOT NULL DEFAULT 0,
  `EntregasFisicas` INT NOT NULL DEFAULT 0,
  `Rechazados` INT NOT NULL DEFAULT 0,
  `RechazadosPeriodo` INT NOT NULL DEFAULT 0,
  `Quejas` INT NOT NULL DEFAULT 0,
  `QuejasPorValidar` INT NOT NULL DEFAULT 0,
  `QuejasValidadasIncorrectas` INT NOT NULL DEFAULT 0,
  `QuejasValidadasEnDuda` INT NOT NULL DEFAULT 0,
  `RechazadosDistribuidor` INT NOT NULL DEFAULT 0,
  `RechazadosBDC` INT NOT NULL DEFAULT 0,
  `Asignados` INT NOT NULL DEFAULT 0,
  `AsignadosConCita` INT NOT NULL DEFAULT 0,
  `AsignadosConCitaBDC` INT NOT NULL DEFAULT 0,
  `AsignadosSinCita` INT NOT NULL DEFAULT 0,
  `AsignadosConCotizacion` INT NOT NULL DEFAULT 0,
  `AsignadosSinCitaSinCotizacion` INT NOT NULL DEFAULT 0,
  `SolicitudesCredito` INT NOT NULL DEFAULT 0,
  `FirmasContrato` INT NOT NULL DEFAULT 0,
  `Cotizaciones` INT NOT NULL DEFAULT 0,
  `Demostraciones` INT NOT NULL DEFAULT 0,
  `Pedidos` INT NOT NULL DEFAULT 0,
  `AsignadosSinContacto` INT NOT NULL DEFAULT 0,
  `CitasPorAsignacion` INT NOT NULL DEFAULT 0,
  `EnProcesoAsignacion` INT NOT NULL DEFAULT 0,
  `AsignadosCaida` INT NOT NULL DEFAULT 0,
  `AsignadosCaidaConCita` INT NOT NULL DEFAULT 0,
  `AsignadosCaidaSinCita` INT NOT NULL DEFAULT 0,
  `AsignadosMinutos` INT NOT NULL DEFAULT 0,
  `CierresMinutos` INT NOT NULL DEFAULT 0,
  `CitasRegistradasMinutos` INT NOT NULL DEFAULT 0,
  `CitasSeguimientos` INT NOT NULL DEFAULT 0,
  `CitasShowMinutos` INT NOT NULL DEFAULT 0,
  `PresentacionesConfirmadasMinutos` INT NOT NULL DEFAULT 0,
  `RechazadosMinutos` INT NOT NULL DEFAULT 0,
  `VentasFacturadasMinutos` INT NOT NULL DEFAULT 0,
  `VentasMinutos` INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AnalisisDiarioBDCconsumoPoolsEjecutivos` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `Prospecto` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `InicioIntento` VARCHAR(255) NULL,
  `FinIntento` VARCHAR(255) NULL,
  `IdEjecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AnalisisDiarioBDCconsumoPoolsProspectos` (
  `Asignado` VARCHAR(255) NULL,
  `AsignadoConCita` VARCHAR(255) NULL,
  `AsignadoConCotizacion` VARCHAR(255) NULL,
  `TiempoPrimerIntentoMinutos` VARCHAR(255) NULL,
  `TiempoCumplimientoMinutos` VARCHAR(255) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Contactado` VARCHAR(255) NULL,
  `Descartado` VARCHAR(255) NULL,
  `NombreCompleto` VARCHAR(255) NULL,
  `PrimerContacto` VARCHAR(255) NULL,
  `RegistroProspecto` VARCHAR(255) NULL,
  `RegistroEncuesta` VARCHAR(255) NULL,
  `NoContactado` VARCHAR(255) NULL,
  `IdPool` VARCHAR(64) NULL,
  `PorIntentar` VARCHAR(255) NULL,
  `PorCumplir` VARCHAR(255) NULL,
  `InicioEncuesta` VARCHAR(255) NULL,
  `OrigenCAC` VARCHAR(255) NULL,
  `IdCalificado` VARCHAR(64) NULL,
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL,
  `Intento` INT NULL,
  `Status` VARCHAR(64) NULL,
  `Calidad` VARCHAR(64) NULL,
  `InicioPrimerIntento` DATETIME NULL,
  `CumplimientoFecha` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `analisismetas` (
  `IdProspecto` VARCHAR(64) NULL,
  `NombreCompleto` VARCHAR(255) NULL,
  `PrimerContacto` VARCHAR(255) NULL,
  `Programada` DATETIME NULL,
  `Cumplida` DATETIME NULL,
  `Auto` VARCHAR(255) NULL,
  `Inactivo` VARCHAR(255) NULL,
  `Producto` VARCHAR(255) NULL,
  `Fuente` VARCHAR(255) NULL,
  `Posibilidad` VARCHAR(255) NULL,
  `IdSubcampana` VARCHAR(64) NULL,
  `IdTipoPrimerContacto` VARCHAR(64) NULL,
  `tipo` VARCHAR(255) NULL,
  `IdSeguimientoCitas` VARCHAR(64) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `CitasAgendadasLE` VARCHAR(255) NULL,
  `CitasAgendadasIL` VARCHAR(255) NULL,
  `CitasAgendadasBD` VARCHAR(255) NULL,
  `CitasAgendadasSNV` VARCHAR(255) NULL,
  `IdSeguimientoContacto` VARCHAR(64) NULL,
  `ContactosLE` VARCHAR(255) NULL,
  `ContactosIL` VARCHAR(255) NULL,
  `ContactosBD` VARCHAR(255) NULL,
  `ContactosSNV` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AnalisisOperativoDiario` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `Demostracion` INT NULL,
  `Inactivo` INT NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `Activo` TINYINT(1) NULL,
  `Empresa` VARCHAR(255) NULL,
  `IdFuente` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL,
  `IdStatus` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AnalisisOperativoDiarioFilters` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdFiltro` VARCHAR(64) NULL,
  `Valor` VARCHAR(255) NULL,
  KEY `IdEjecutivo` (`IdEjecutivo`, `IdFiltro`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `analisissesionesdiario` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `fecha` DATE NULL,
  `Ejecutivo` VARCHAR(255) NULL,
  `IdSesion` VARCHAR(64) NULL,
  `MetaTiempo` INT NOT NULL DEFAULT 0,
  `SumaTiempoIvertido` INT NOT NULL DEFAULT 0,
  `TInvertido` INT NOT NULL DEFAULT 0,
  `ContactosLE` INT NOT NULL DEFAULT 0,
  `ContactosIL` INT NOT NULL DEFAULT 0,
  `ContactosBD` INT NOT NULL DEFAULT 0,
  `ContactosSNV` INT NOT NULL DEFAULT 0,
  `CitasAgendadasLE` INT NOT NULL DEFAULT 0,
  `CitasAgendadasIL` INT NOT NULL DEFAULT 0,
  `CitasAgendadasBD` INT NOT NULL DEFAULT 0,
  `CitasAgendadasSNV` INT NOT NULL DEFAULT 0,
  `CitasConfirmadasLE` INT NOT NULL DEFAULT 0,
  `CitasConfirmadasIL` INT NOT NULL DEFAULT 0,
  `CitasConfirmadasBD` INT NOT NULL DEFAULT 0,
  `CitasConfirmadasSNV` INT NOT NULL DEFAULT 0,
  `CitasCumplidasLE` INT NOT NULL DEFAULT 0,
  `CitasCumplidasIL` INT NOT NULL DEFAULT 0,
  `CitasCumplidasBD` INT NOT NULL DEFAULT 0,
  `CitasCumplidasSNV` INT NOT NULL DEFAULT 0,
  `EntregadasLE` INT NOT NULL DEFAULT 0,
  `EntregadasIL` INT NOT NULL DEFAULT 0,
  `EntregadasBD` INT NOT NULL DEFAULT 0,
  `EntregadasSNV` INT NOT NULL DEFAULT 0,
  `GuiasLLamadaLE` INT NOT NULL DEFAULT 0,
  `GuiasLLamadaIL` INT NOT NULL DEFAULT 0,
  `GuiasLLamadaBD` INT NOT NULL DEFAULT 0,
  `GuiasLLamadaSNV` INT NOT NULL DEFAULT 0,
  `FreshUp` INT NOT NULL DEFAULT 0,
  `BeBack` INT NOT NULL DEFAULT 0,
  `PisoReagendado` INT NOT NULL DEFAULT 0,
  `Demo` INT NOT NULL DEFAULT 0,
  `TarjetaClientes` INT NOT NULL DEFAULT 0,
  `EntregadasDia` INT NOT NULL DEFAULT 0,
  `SolicitudC` INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `analisistelefonia` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `salientes` INT NULL,
  `entrantes` INT NULL,
  `fecha` DATETIME NULL,
  `entrantesContestadas` INT NULL,
  `entrantesDuracionPromedio` INT NULL,
  `salientesDuracionPromedio` INT NULL,
  `SalientesIntentosExitosos` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AsignacionLead` (
  `IdAsignacionLead` INT NOT NULL AUTO_INCREMENT,
  `IdAuto` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdTipoAsignacion` VARCHAR(64) NULL,
  `TipoAsignacion` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Paterno` VARCHAR(255) NULL,
  `Materno` VARCHAR(255) NULL,
  `Movil` VARCHAR(32) NULL,
  `Telefono` VARCHAR(32) NULL,
  `Email` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `Registro` DATETIME NULL,
  PRIMARY KEY (`IdAsignacionLead`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Autos` (
  `IdAuto` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Clave` VARCHAR(255) NULL,
  `Activo` TINYINT(1) NULL,
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL,
  `IdTipoDeAuto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  `Iddistribuidor` VARCHAR(64) NULL,
  PRIMARY KEY (`IdAuto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `autosdelcliente` (
  `IdAutoCliente` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `Modelo` VARCHAR(255) NULL,
  `Vin` VARCHAR(255) NULL,
  `Marca` VARCHAR(255) NULL,
  `Auto` VARCHAR(255) NULL,
  `Kilometraje` VARCHAR(255) NULL,
  `Placas` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Version` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `autovisitado` (
  `IdProspecto` VARCHAR(64) NULL,
  `Id` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `bitacoraAnalisisDiario` (
  `IdUsuario` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraAccesosEjecutivos` (
  `IdLogin` INT NOT NULL AUTO_INCREMENT,
  `IdEjecutivo` VARCHAR(10) NOT NULL DEFAULT '',
  `Inicio` DATETIME NOT NULL DEFAULT '1900-01-01 00:00:00',
  `Fin` DATETIME NOT NULL DEFAULT '1900-01-01 00:00:00',
  `SessionId` VARCHAR(500) NOT NULL DEFAULT '',
  `URLrequest` VARCHAR(500) NOT NULL DEFAULT '',
  `Tipo` INT NOT NULL DEFAULT 0,
  PRIMARY KEY (`IdLogin`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraAsignaciones` (
  `IdProspecto` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `FechaAsignacion` DATETIME NULL,
  `TipoAsignacion` VARCHAR(64) NULL,
  `Uso` VARCHAR(255) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdEjecutivoAsignado` VARCHAR(64) NULL,
  `IdDistribuidorAsignado` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraCDR` (
  `uniqueid` VARCHAR(255) NULL,
  `did` VARCHAR(255) NULL,
  `ignorado` VARCHAR(255) NULL,
  `calldate` VARCHAR(255) NULL,
  `src` VARCHAR(255) NULL,
  `idprospecto` VARCHAR(64) NULL,
  `asociado` VARCHAR(255) NULL,
  `registrado` VARCHAR(255) NULL,
  `registro` DATETIME NULL,
  `idregistro` VARCHAR(64) NULL,
  `modificado` DATETIME NULL,
  `idmodificado` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraConsolaDeContacto` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdSeguimiento` VARCHAR(64) NULL,
  `Fin` VARCHAR(255) NULL,
  `Inicio` VARCHAR(255) NULL,
  `TipoSeguimiento` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraDeControl` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `Status` VARCHAR(255) NULL,
  `IdEncuesta` VARCHAR(64) NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraDeModificacion` (
  `DatoAnterior` VARCHAR(255) NULL,
  `DatoNuevo` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `ExtAnterior` VARCHAR(64) NULL,
  `ExtActual` VARCHAR(64) NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraDesbloqueo` (
  `IdUsuario` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Observaciones` TEXT NULL,
  `Fecha` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraDeTelefonia` (
  `IdBitacora` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `Inicio` DATETIME NULL,
  `Tipo` INT NULL,
  `Fin` DATETIME NULL,
  `Origen` VARCHAR(255) NULL,
  `Telefono` VARCHAR(255) NULL,
  `Ext` VARCHAR(255) NULL,
  `IdOperacion` VARCHAR(64) NULL,
  `exitosa` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  KEY `IdBitacora` (`IdBitacora`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraDetonacionMS` (
  `IdDetonacion` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `Respuesta` TEXT NULL,
  `IdSeguimiento` VARCHAR(64) NULL,
  `Revisar` VARCHAR(255) NULL,
  `Fecha` DATETIME NULL,
  `URL` TEXT NULL,
  `Origen` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `bitacoraenviosms` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdSeguimiento` VARCHAR(64) NULL,
  `MensajeEnvio` TEXT NULL,
  `Registro` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraFiltrosAvanzadosQuery` (
  `IdUsuario` VARCHAR(64) NULL,
  `query` TEXT NULL,
  `fecha` DATETIME NULL,
  `IdBusqueda` VARCHAR(64) NULL,
  `Status` VARCHAR(255) NULL,
  `idBitacora` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `bitacoraimportacionencuestasprospectos` (
  `Fecha` DATETIME NULL,
  `Archivo` TEXT NULL,
  `Insertados` VARCHAR(255) NULL,
  `Errores` TEXT NULL,
  `Duplicados` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraMailMomentos` (
  `eMail` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdSeguimiento` VARCHAR(64) NULL,
  `IdCorreo` VARCHAR(64) NULL,
  `Momento` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraPrioridadConsumoPool` (
  `Fecha` DATETIME NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `IdEncuesta` VARCHAR(64) NULL,
  `IdOperador` VARCHAR(64) NULL,
  `IdDetalleEncuesta` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `bitacoraprospectosprivacidad` (
  `IdProspecto` VARCHAR(64) NULL,
  `Privacidad` INT NULL,
  `IdStatus` VARCHAR(64) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraReprogramaciones` (
  `IdSeguimiento` VARCHAR(64) NULL,
  `Observaciones` TEXT NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `bitacorasms` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `Telefono` VARCHAR(32) NULL,
  `Mensaje` TEXT NULL,
  `IdEnvio` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraSubstatus` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdSubstatus` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `bitacorawhats` (
  `IdProspecto` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `Envio` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Busquedas` (
  `IdBusqueda` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL,
  `Condiciones` INT NULL,
  `Tipo` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BusquedasCampos` (
  `IdBusqueda` VARCHAR(64) NULL,
  `IdCampo` VARCHAR(64) NULL,
  `Orden` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BusquedasCondiciones` (
  `IdBusqueda` VARCHAR(64) NULL,
  `Condicion` INT NULL,
  `IdCampo` VARCHAR(64) NULL,
  `Operador` INT NULL,
  `TipoValor` INT NULL,
  `Inicio` VARCHAR(255) NULL,
  `Fin` VARCHAR(255) NULL,
  `CondicionYO` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BusquedasOrden` (
  `IdBusqueda` VARCHAR(64) NULL,
  `IdCampoOrder` VARCHAR(64) NULL,
  `DireccionOrder` INT NULL,
  `IdCampo` VARCHAR(64) NULL,
  `Orden` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BusquedasTablas` (
  `IdBusqueda` VARCHAR(64) NULL,
  `IdTabla` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Campanas` (
  `IdCampana` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Contenido` TEXT NULL,
  `IdFiltro` VARCHAR(64) NULL,
  `URL` TEXT NULL,
  `Inicio` DATETIME NULL,
  `Fin` DATETIME NULL,
  `Activo` VARCHAR(255) NULL,
  `Enviado` VARCHAR(255) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `IdMarca` VARCHAR(64) NULL,
  `ArchivosAdjuntos` TEXT NULL,
  `Tipo` VARCHAR(255) NULL,
  `idCampaña` VARCHAR(64) NULL,
  PRIMARY KEY (`IdCampana`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CampanaseMail` (
  `IdCampana` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Contenido` TEXT NULL,
  `IdCreado` VARCHAR(64) NULL,
  `Inicio` DATETIME NULL,
  `Fin` DATETIME NULL,
  `Tipo` INT NULL,
  `IdFuente` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `Seleccionar` VARCHAR(255) NULL,
  `Campaña` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `campos` (
  `IdCampo` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `IdTabla` VARCHAR(64) NULL,
  `Seleccionable` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Grupo` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL,
  `prioridad` VARCHAR(255) NULL,
  `Orden` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Alias` VARCHAR(255) NULL,
  `IdTipoDeDato` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `camposcatalogos` (
  `IdTabla` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `camposdeconsultajson` (
  `Orden` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `camposrequeridos` (
  `requerido` VARCHAR(255) NULL,
  `modulo` VARCHAR(255) NULL,
  `campo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `checklist` (
  `IdCheckList` VARCHAR(64) NULL,
  `Folio` VARCHAR(255) NULL,
  `Fecha` DATETIME NULL,
  `Observaciones` TEXT NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `checklistadjuntos` (
  `Ruta` VARCHAR(255) NULL,
  `Folio` VARCHAR(255) NULL,
  `IdCampo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CheckListDetalle` (
  `Valor` VARCHAR(255) NULL,
  `folio` VARCHAR(255) NULL,
  `IdCampo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CheckListLegal` (
  `IdChecklistLegal` VARCHAR(64) NULL,
  `IdValuacion` VARCHAR(64) NULL,
  `IdChecklist` VARCHAR(64) NULL,
  `IdCita` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdSolicitado` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CheckListLegalCategorias` (
  `IdCategoria` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdValuacion` VARCHAR(64) NULL,
  KEY `IdCategoria` (`IdCategoria`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CheckListLegalDetalle` (
  `IdChecklist` VARCHAR(64) NULL,
  `IdCategoria` VARCHAR(64) NULL,
  `Observaciones` TEXT NULL,
  `Status` VARCHAR(255) NULL,
  `Penalizacion` VARCHAR(255) NULL,
  KEY `IdChecklist` (`IdChecklist`, `IdCategoria`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `checklistvaloresmulticheck` (
  `IdcampoOpcion` VARCHAR(64) NULL,
  `folio` VARCHAR(255) NULL,
  `IdCampo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CitasDeServicio` (
  `IdCita` VARCHAR(64) NULL,
  `IdRampa` VARCHAR(64) NULL,
  `Programada` DATETIME NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdSeguimiento` VARCHAR(64) NULL,
  `Status` INT NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdValuacion` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `IdEjecutivoServicio` VARCHAR(64) NULL,
  `IdAutoCliente` VARCHAR(64) NULL,
  `Observaciones` TEXT NULL,
  `Origen` VARCHAR(255) NULL,
  `Kilometraje` VARCHAR(255) NULL,
  `IdTipoDeServicioDetalle` VARCHAR(64) NULL,
  `Registro` VARCHAR(255) NULL,
  KEY `IdCita` (`IdCita`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CitasDeServicioMiddleware` (
  `IdCita` VARCHAR(64) NULL,
  `IdCitaMiddleware` VARCHAR(64) NULL,
  `Status` VARCHAR(255) NULL,
  `IdProceso` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdCategoria` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `Placas` VARCHAR(255) NULL,
  `Vin` VARCHAR(255) NULL,
  KEY `IdCita` (`IdCita`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Coaching` (
  `IdCoaching` VARCHAR(64) NOT NULL,
  `inicio` DATETIME NULL,
  `UltimaRevision` DATETIME NULL,
  `CompromisoProspectosDestacados` VARCHAR(255) NULL,
  `CompromisoProspectos` VARCHAR(255) NULL,
  `CompromisoActividadesNoCumplidas` VARCHAR(255) NULL,
  `CompromisoActividadesDelDia` VARCHAR(255) NULL,
  `CompromisoObjetivosDeVentas` VARCHAR(255) NULL,
  `CompromisoDemostraciones` VARCHAR(255) NULL,
  `CompromisoEmail` VARCHAR(255) NULL,
  `CompromisoTelefonia` VARCHAR(255) NULL,
  `SegundosInvertidos` VARCHAR(255) NULL,
  `Status` INT NULL,
  `Fin` DATETIME NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdRevisado` VARCHAR(64) NULL,
  `CumplidoCompromisoProspectosDestacados` INT NULL,
  `CumplidoCompromisoProspectos` INT NULL,
  `CumplidoCompromisoActividadesNoCumplidas` INT NULL,
  `CumplidoCompromisoActividadesDelDia` INT NULL,
  `CumplidoCompromisoObjetivosDeVentas` INT NULL,
  `CumplidoCompromisoDemostraciones` INT NULL,
  `CumplidoCompromisoEmail` INT NULL,
  `CumplidoCompromisoTelefonia` INT NULL,
  PRIMARY KEY (`IdCoaching`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CoachingSessiones` (
  `Inicio` VARCHAR(255) NULL,
  `Fin` VARCHAR(255) NULL,
  `IdCoaching` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdSessionesCoaching` VARCHAR(64) NULL,
  `CaldedexDB` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Configuracion` (
  `Proceso` VARCHAR(100) NOT NULL,
  `Variable` VARCHAR(100) NOT NULL,
  `Valor` TEXT NULL,
  `Editable` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  PRIMARY KEY (`Proceso`, `Variable`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ConfiguracionAplicacion` (
  `Aplicacion` VARCHAR(255) NULL,
  `Campo` VARCHAR(255) NULL,
  `Etiqueta` VARCHAR(255) NULL,
  `Requerido` VARCHAR(255) NULL,
  `Visible` VARCHAR(255) NULL,
  `ValorPorDefecto` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ConfiguracionDatosDefectosMecanicos` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdCondicion` VARCHAR(64) NULL,
  `IdDatoCondicion` VARCHAR(64) NULL,
  `IdConfiguracionInterfazWeb` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  `Registro` VARCHAR(255) NULL,
  `Horario` VARCHAR(255) NULL,
  `Condicion` TEXT NULL,
  `NumFoto` TEXT NULL,
  `Estimado` VARCHAR(255) NULL,
  `FechaRegistro` DATETIME NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdCondicion`, `IdDatoCondicion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ConfiguracionDatosMiselaneousNotas` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdCondicion` VARCHAR(64) NULL,
  `IdDatoCondicion` VARCHAR(64) NULL,
  `IdConfiguracionInterfazWeb` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  `Registro` VARCHAR(255) NULL,
  `Horario` VARCHAR(255) NULL,
  `Condicion` TEXT NULL,
  `NumFoto` TEXT NULL,
  `Estimado` VARCHAR(255) NULL,
  `FechaRegistro` DATETIME NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdCondicion`, `IdDatoCondicion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ConfiguracionDatosPinturaFisica` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdCondicion` VARCHAR(64) NULL,
  `IdDatoCondicion` VARCHAR(64) NULL,
  `IdConfiguracionInterfazWeb` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  `Registro` VARCHAR(255) NULL,
  `Horario` VARCHAR(255) NULL,
  `Condicion` TEXT NULL,
  `NumFoto` TEXT NULL,
  `Estimado` VARCHAR(255) NULL,
  `FechaRegistro` DATETIME NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdCondicion`, `IdDatoCondicion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `configuracionejecutivosml` (
  `libre` VARCHAR(255) NULL,
  `modificado` DATETIME NULL,
  `idejecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ConfiguracionImportacion` (
  `IdTabla` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `configuracionimportacionmotivosderechazo` (
  `IdMotivoDeRechazo` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdTabla` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `configuracionimportaciontipoderechazo` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdMotivoDeRechazo` VARCHAR(64) NULL,
  `IdTipoDeRechazo` VARCHAR(64) NULL,
  `IdTabla` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ConfiguracionInterfazWeb` (
  `IdConfiguracionInterfazWeb` VARCHAR(64) NOT NULL,
  `HorarioInicioMatutino` TIME NULL,
  `HorarioFinMatutino` TIME NULL,
  `HorarioInicioVespertino` TIME NULL,
  `HorarioFinVespertino` TIME NULL,
  `Reasignacion` INT NULL,
  `mailResponsable` VARCHAR(255) NULL,
  `mailResponsablePIPER` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  `IdRegistro` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL INVISIBLE,
  `Horario` VARCHAR(255) NULL INVISIBLE,
  KEY `IdConfiguracionInterfazWeb` (`IdConfiguracionInterfazWeb`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ConfiguracionInterfazWebBitacora` (
  `IdConfiguracionInterfazWeb` VARCHAR(64) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  `HorarioInicioMatutino` VARCHAR(255) NULL,
  `HorarioFinMatutino` VARCHAR(255) NULL,
  `HorarioInicioVespertino` VARCHAR(255) NULL,
  `HorarioFinVespertino` VARCHAR(255) NULL,
  `Modificado` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Horario` VARCHAR(255) NULL,
  `Reasignacion` VARCHAR(255) NULL,
  `mailResponsable` VARCHAR(255) NULL,
  `mailResponsablePIPER` VARCHAR(255) NULL,
  `Registro` VARCHAR(255) NULL,
  `IdRegistro` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ConfiguracionInterfazWebEjecutivos` (
  `IdConfiguracionInterfazWeb` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `Lunes` INT NULL,
  `Martes` INT NULL,
  `Miercoles` INT NULL,
  `Jueves` INT NULL,
  `Viernes` INT NULL,
  `Sabado` INT NULL,
  `Domingo` INT NULL,
  `IdReemplazo` VARCHAR(64) NULL,
  `Asignacion` DATETIME NULL,
  `Registro` DATETIME NULL,
  `IdRegistro` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  `Horario` VARCHAR(255) NULL INVISIBLE
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ConfiguracionInterfazWebEjecutivosBitacora` (
  `IdConfiguracionInterfazWeb` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `Lunes` VARCHAR(255) NULL,
  `Martes` VARCHAR(255) NULL,
  `Miercoles` VARCHAR(255) NULL,
  `Jueves` VARCHAR(255) NULL,
  `Viernes` VARCHAR(255) NULL,
  `Sabado` VARCHAR(255) NULL,
  `Domingo` VARCHAR(255) NULL,
  `IdReemplazo` VARCHAR(64) NULL,
  `IdModificado` VARCHAR(64) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  `Horario` VARCHAR(255) NULL,
  `Asignacion` VARCHAR(255) NULL,
  `IdRegistro` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL,
  `Registro` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ConfiguracionMDM` (
  `Activo` VARCHAR(255) NULL,
  `TipoUsuario` VARCHAR(255) NULL,
  `eMail` VARCHAR(255) NULL,
  `Password` VARCHAR(255) NULL,
  `IdCliente` VARCHAR(64) NULL,
  `SecretKey` VARCHAR(255) NULL,
  `IdMDM` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Usuario` VARCHAR(255) NULL,
  `Modificado` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `configuracionnotificacionesusuarios` (
  `IdConfiguracion` VARCHAR(64) NULL,
  `IdPerfil` VARCHAR(64) NULL,
  `Seleccionado` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `configuracionplantillas` (
  `IdPlantilla` VARCHAR(64) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Id` VARCHAR(64) NULL,
  `Cita` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `configurationcode` (
  `configureCode` VARCHAR(255) NULL,
  `configuracionName` VARCHAR(255) NULL,
  `appearanceColor` VARCHAR(255) NULL,
  `interiorColor` VARCHAR(255) NULL,
  `idColor` VARCHAR(64) NULL,
  `idColorInterior` VARCHAR(64) NULL,
  `idProducto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ConsumoPoolsEjecutivos` (
  `IdUsuario` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `GrupoTrabajo` VARCHAR(255) NULL,
  `Asignados` VARCHAR(255) NULL,
  `AsignadosConCita` VARCHAR(255) NULL,
  `AsignadosConCotizacion` VARCHAR(255) NULL,
  `IdPool` VARCHAR(64) NULL,
  `Prospectos` VARCHAR(255) NULL,
  `TiempoPrimerIntento` VARCHAR(255) NULL,
  `TiempoCumplimiento` VARCHAR(255) NULL,
  `Contactados` VARCHAR(255) NULL,
  `NoContactados` VARCHAR(255) NULL,
  `Descartados` VARCHAR(255) NULL,
  `EjecutivoActivo` VARCHAR(255) NULL,
  `SegundosActivo` VARCHAR(255) NULL,
  `InicioPrimerIntento` VARCHAR(255) NULL,
  `FinUltimoIntento` VARCHAR(255) NULL,
  `AsignadosSC` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ConsumoPoolsEjecutivosTemporal` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `InicioPrimerIntento` VARCHAR(255) NULL,
  `FinUltimoIntento` VARCHAR(255) NULL,
  `SegundosActivo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `contactowhatsapp` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdOperacion` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `Origen` VARCHAR(255) NULL,
  `Modulo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Conversacioneswhatsapp` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL,
  `idprospecto` VARCHAR(64) NULL,
  `MessageSid` VARCHAR(255) NULL,
  `SmsMessageSid` VARCHAR(255) NULL,
  `NumMedia` INT NULL,
  `SmsSid` VARCHAR(255) NULL,
  `SmsStatus` VARCHAR(255) NULL,
  `Body` TEXT NULL,
  `TelefonoProspecto` VARCHAR(255) NULL,
  `TelefonoDistribuidor` VARCHAR(255) NULL,
  `NumSegments` INT NULL,
  `AccountSid` VARCHAR(255) NULL,
  `ApiVersion` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  `Leido` INT NULL,
  `FechaLeido` DATETIME NULL,
  `Tipo` VARCHAR(255) NULL,
  `isAttach` INT NULL,
  `MediaType` VARCHAR(255) NULL,
  `MediaURL` TEXT NULL,
  `Latitude` VARCHAR(255) NULL,
  `Longitude` VARCHAR(255) NULL,
  `Address` TEXT NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Correos` (
  `IdCorreo` VARCHAR(64) CHARACTER SET latin1 NOT NULL,
  `Contenido` TEXT NULL,
  `Asunto` TEXT NULL,
  `Referencia` VARCHAR(255) NULL,
  `Leido` INT NULL,
  `ArchivosAdjuntos` TEXT NULL,
  `Imagenes` TEXT NULL,
  `Bandeja` INT NULL,
  `IdCuentaCorreo` VARCHAR(64) NULL,
  `Enviado` VARCHAR(255) NULL,
  `EnviadoLeido` DATETIME NULL,
  `Recibido` VARCHAR(255) NULL,
  `Email` VARCHAR(255) NULL,
  `Revisado` DATETIME NULL,
  `Respondido` DATETIME NULL,
  `Registro` DATETIME NULL,
  PRIMARY KEY (`IdCorreo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CorreosArchivosAdjuntos` (
  `IdCorreo` VARCHAR(64) NULL,
  `ArchivoAdjunto` TEXT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Contenido` TEXT NULL,
  `URL` TEXT NULL,
  `Descargado` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CorreosCampaign` (
  `IdCorreo` VARCHAR(64) NULL,
  `IdCampana` VARCHAR(64) NULL,
  `Asunto` TEXT NULL,
  `Contenido` TEXT NULL,
  `Leido` INT NULL,
  `ArchivosAdjuntos` TEXT NULL,
  `Imagenes` TEXT NULL,
  `Bandeja` VARCHAR(255) NULL,
  `IdCuentaCorreo` VARCHAR(64) NULL,
  `Enviado` VARCHAR(255) NULL,
  KEY `IdCorreo` (`IdCorreo`, `IdCampana`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CorreosClasificacionAutomatica` (
  `email` VARCHAR(255) NULL,
  `IdEtiqueta` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CorreosDirecciones` (
  `IdCorreo` VARCHAR(64) NULL,
  `eMail` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Contacto` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CorreosEtiquetas` (
  `IdCorreo` VARCHAR(64) NULL,
  `IdEtiqueta` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CorreosImagenes` (
  `IdCorreo` VARCHAR(64) NULL,
  `Imagen` TEXT NULL,
  `Contenido` TEXT NULL,
  `Nombre` VARCHAR(255) NULL,
  KEY `IdCorreo` (`IdCorreo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CorreosMailing` (
  `IdCorreo` VARCHAR(64) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `IdCampaña` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `Enviados` VARCHAR(255) NULL,
  `NoValidos` VARCHAR(255) NULL,
  `Privados` VARCHAR(255) NULL,
  `Omitidos` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CorreosPaginacion` (
  `IdCorreo` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Orden` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CorreosProspectos` (
  `IdCorreo` VARCHAR(64) CHARACTER SET latin1 NULL,
  `IdProspecto` VARCHAR(64) CHARACTER SET latin1 NULL,
  `IdSeguimiento` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CorreosProspectosMailing` (
  `IdCorreo` VARCHAR(64) NULL,
  `IdCampaña` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `Enviado` INT NULL,
  `NoValido` INT NULL,
  `Privado` VARCHAR(255) NULL,
  `Omitido` INT NULL,
  `Url` TEXT NULL,
  `ClickURL` INT NULL,
  `Leido` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CotizacionAccesorios` (
  `IdCotizacion` VARCHAR(64) NULL,
  `IdAccesorio` VARCHAR(64) NULL,
  `Precio` VARCHAR(255) NULL,
  `Cantidad` VARCHAR(255) NULL,
  `IdColor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Cotizaciones` (
  `IdCotizacion` VARCHAR(64) NOT NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `Facturacion` VARCHAR(255) NULL,
  `Factura` VARCHAR(255) NULL,
  `Entrega` VARCHAR(255) NULL,
  `EntregaPlanta` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `RFC` VARCHAR(255) NULL,
  `IdTipoDeCompra` VARCHAR(64) NULL,
  `Seguro` VARCHAR(255) NULL,
  `Placas` VARCHAR(255) NULL,
  `Plazo` VARCHAR(255) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `Sincronizado` TINYINT(1) NULL,
  `Flete` VARCHAR(255) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `Registro` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  `IdProducto` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `IdColor` VARCHAR(64) NULL,
  `Direccion` TEXT NULL,
  `Referencia` VARCHAR(255) NULL,
  PRIMARY KEY (`IdCotizacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `cotizaciones_descripcion` (
  `IdCotizacion` VARCHAR(64) NULL,
  `DescripcionAuto` TEXT NULL,
  `FTAsunto` TEXT NULL,
  `FTCuerpo` TEXT NULL,
  `FTPesosDimensiones` VARCHAR(255) NULL,
  `OEAsunto` TEXT NULL,
  `OEOferta` VARCHAR(255) NULL,
  `OELeyenda` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `cotizaciones_descripcion_temporal` (
  `IdCotizacion` VARCHAR(64) NULL,
  `DescripcionAuto` TEXT NULL,
  `FTAsunto` TEXT NULL,
  `FTCuerpo` TEXT NULL,
  `FTPesosDimensiones` VARCHAR(255) NULL,
  `OEAsunto` TEXT NULL,
  `OEOferta` VARCHAR(255) NULL,
  `OELeyenda` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `cotizacionescolombia` (
  `IdProspecto` VARCHAR(64) NULL,
  `Registro` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CotizacionesColombiaPorsche` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `FechaActual` DATETIME NULL,
  `Precio` VARCHAR(255) NULL,
  `FechaVencimiento` DATETIME NULL,
  `IdCotizacion` VARCHAR(64) NULL,
  `Registro` VARCHAR(255) NULL,
  KEY `IdProspecto` (`IdProspecto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CotizacionesDescripcion` (
  `IdCotizacion` VARCHAR(64) NULL,
  `DescripcionAuto` TEXT NULL,
  `ImgDescripcion` TEXT NULL,
  `FTAsunto` TEXT NULL,
  `FTCuerpo` TEXT NULL,
  `ImgFT` VARCHAR(255) NULL,
  `FTPesosDimensiones` VARCHAR(255) NULL,
  `OEAsunto` TEXT NULL,
  `OEOferta` VARCHAR(255) NULL,
  `OELeyenda` VARCHAR(255) NULL,
  KEY `IdCotizacion` (`IdCotizacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CotizacionesDescripcionNissanPeru` (
  `idMensajes` VARCHAR(64) NULL,
  `TipoCambio` VARCHAR(255) NULL,
  `Nota` TEXT NULL,
  `Nota2` TEXT NULL,
  `SobreEntrega` VARCHAR(255) NULL,
  `SobreEntrega2` VARCHAR(255) NULL,
  `SobreEntrega3` VARCHAR(255) NULL,
  `SobreEntrega4` VARCHAR(255) NULL,
  `Garantia` VARCHAR(255) NULL,
  `VigenciaCotizacion` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CotizacionesDetalle` (
  `IdCotizacion` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `TipoCambio` DECIMAL(18,4) NULL,
  `ImpuestoPlacas` DECIMAL(18,4) NULL,
  `PrecioFleteUS` DECIMAL(18,4) NULL,
  `PrecioFleteS` DECIMAL(18,4) NULL,
  `PrecioFlete2US` DECIMAL(18,4) NULL,
  `PrecioFlete2S` DECIMAL(18,4) NULL,
  `PrecioFlete3US` DECIMAL(18,4) NULL,
  `PrecioFlete3S` DECIMAL(18,4) NULL,
  `PrecioFlete4US` DECIMAL(18,4) NULL,
  `PrecioFlete4S` DECIMAL(18,4) NULL,
  `DestinoFlete1` TEXT NULL,
  `DestinoFlete2` TEXT NULL,
  `DestinoFlete3` TEXT NULL,
  `DestinoFlete4` TEXT NULL,
  `PlazoDeEntrega` TEXT NULL,
  `ServicioPostVenta` TEXT NULL,
  `DireccionDistribuidor` TEXT NULL,
  `DescuentoCorporativo` DECIMAL(18,4) NULL,
  `DescuentoAgencia` DECIMAL(18,4) NULL,
  `PrecioFinal` DECIMAL(18,4) NULL,
  `SeguroDegravamen` DECIMAL(18,4) NULL,
  `GastosAdministrativos` DECIMAL(18,4) NULL,
  `GastosFinancieros` DECIMAL(18,4) NULL,
  `ClienteFinal` TEXT NULL,
  `NombreAval` TEXT NULL,
  `DireccionAval` TEXT NULL,
  `DepertamentoAval` TEXT NULL,
  `ProvinciaAval` TEXT NULL,
  `DistritoAval` TEXT NULL,
  `cpAval` TEXT NULL,
  `TipoDocumento` TEXT NULL,
  `NumeroDocumento` TEXT NULL,
  `IdColor` VARCHAR(64) NULL,
  `Modelo` TEXT NULL,
  `PrecioFlete` DECIMAL(18,4) NULL,
  `PrecioServicio` DECIMAL(18,4) NULL,
  `PrecioCapacitacion` DECIMAL(18,4) NULL,
  `CuotaInicial` DECIMAL(18,4) NULL,
  `PrecioEquipamiento` DECIMAL(18,4) NULL,
  `ValorAuto` DECIMAL(18,4) NULL,
  `ValorDescuento` DECIMAL(18,4) NULL,
  `Horas` TEXT NULL,
  `ValorFinanciar` DECIMAL(18,4) NULL,
  `AccesoriosA` TEXT NULL,
  `PrecioAccesoriosA` TEXT NULL,
  `Total` TEXT NULL,
  `PrecioEspecial` TEXT NULL,
  `Matricula` TEXT NULL,
  `ValorUsado` TEXT NULL,
  `Gastos` TEXT NULL,
  `Vencimiento` DATETIME NULL,
  `IdPartida` VARCHAR(64) NULL,
  `Cantidad` TEXT NULL,
  `IdColorInterior` VARCHAR(64) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `UsadoPartePago` TEXT NULL,
  `SeguroRiesgo` TEXT NULL,
  `Accesorios` TEXT NULL,
  `IdFinanciera` VARCHAR(64) NULL,
  `IdPlazo` VARCHAR(64) NULL,
  `Tasa` TEXT NULL,
  `FactorFinanciamiento` TEXT NULL,
  `Registro` DATETIME NULL,
  `Sincronizado` TEXT NULL,
  `Plazo` TEXT NULL,
  `Financiera` TEXT NULL,
  `TipoPlan` TEXT NULL,
  `ValorCuotaMensual` TEXT NULL,
  `ValorSeguroMensual` TEXT NULL,
  `ValorSeguroAnual` TEXT NULL,
  `SOAT` TEXT NULL,
  `AccesoriosB` TEXT NULL,
  `AccesoriosC` TEXT NULL,
  `KmAutoActual` TEXT NULL,
  `PrecioAccesoriosB` TEXT NULL,
  `PrecioAccesoriosC` TEXT NULL,
  KEY `IdCotizacion` (`IdCotizacion`, `IdProducto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CotizacionesPeruNissan` (
  `IdCotizacioNissanPeru` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `FechaActual` DATETIME NULL,
  `IdAuto` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `IdColor` VARCHAR(64) NULL,
  `Precio` VARCHAR(255) NULL,
  `PrecioLista` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `EspecificacionesTecnicas` VARCHAR(255) NULL,
  `EspecificacionesTecnicas2` VARCHAR(255) NULL,
  `Equipamiento` VARCHAR(255) NULL,
  `NombreAsesor` VARCHAR(255) NULL,
  `NombreDealer` VARCHAR(255) NULL,
  `DireciconDealer` VARCHAR(255) NULL,
  `TelefonoFijo` VARCHAR(255) NULL,
  `TelefonoCelular` VARCHAR(255) NULL,
  `Email` VARCHAR(255) NULL,
  `cuidad` VARCHAR(255) NULL,
  `imgAuto` VARCHAR(255) NULL,
  KEY `IdCotizacioNissanPeru` (`IdCotizacioNissanPeru`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CotizacionesPrecios` (
  `IdCotizacion` VARCHAR(64) NULL,
  `PrecioListaD` DECIMAL(18,4) NULL,
  `PrecioListaS` DECIMAL(18,4) NULL,
  `PrecioEspecialD` DECIMAL(18,4) NULL,
  `PrecioEspecialS` DECIMAL(18,4) NULL,
  `PrecioListaTotalD` DECIMAL(18,4) NULL,
  `PrecioListaTotalS` DECIMAL(18,4) NULL,
  `PrecioEspecialTotalD` DECIMAL(18,4) NULL,
  `PrecioEspecialTotalS` DECIMAL(18,4) NULL,
  `PrecioLiquidacion` DECIMAL(18,4) NULL,
  KEY `IdCotizacion` (`IdCotizacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CumplimientoSeguimientoTelefonico` (
  `IdSeguimiento` VARCHAR(64) NULL,
  `IdOperacion` VARCHAR(64) NULL,
  `Exitosa` TINYINT(1) NULL,
  `Inicio` DATETIME NULL,
  `Fin` DATETIME NULL,
  `Telefono` VARCHAR(255) NULL,
  KEY `IdSeguimiento` (`IdSeguimiento`, `IdOperacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DatosDeEncuestaMultiSeguimiento` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdSeguimiento` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DatosDelDirectorio` (
  `IdProspecto` VARCHAR(64) NULL,
  `NombreCompleto` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DatosDeSesion` (
  `IdEjecutivo` VARCHAR(64) NOT NULL,
  `IdGrupo` VARCHAR(64) NULL,
  `AplicarCoaching` TINYINT(1) NULL,
  `Digital` TINYINT(1) NULL,
  PRIMARY KEY (`IdEjecutivo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DatosPrincipalesTable` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdCondicion` VARCHAR(64) NULL,
  `Compania` VARCHAR(255) NULL,
  `Localidad` VARCHAR(255) NULL,
  `Direccion` TEXT NULL,
  `Ciudad` VARCHAR(255) NULL,
  `Estado` VARCHAR(255) NULL,
  `CP` VARCHAR(255) NULL,
  `Unidad` VARCHAR(255) NULL,
  `VIN` VARCHAR(255) NULL,
  `Contacto` VARCHAR(255) NULL,
  `Telefono` VARCHAR(255) NULL,
  `Telefono2` VARCHAR(255) NULL,
  `Telefono3` VARCHAR(255) NULL,
  `Telefono4` VARCHAR(255) NULL,
  `Telefono5` VARCHAR(255) NULL,
  `Email` VARCHAR(255) NULL,
  `EmailOficina` VARCHAR(255) NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdCondicion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DebajoVehiculoTable` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdCondicion` VARCHAR(64) NULL,
  `IdReporteCondicion` VARCHAR(64) NULL,
  `Descripcion` TEXT NULL,
  `NumFoto` TEXT NULL,
  `Estimado` VARCHAR(255) NULL,
  `FechaRegistro` DATETIME NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdCondicion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Demostraciones` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdSeguimiento` VARCHAR(64) NULL,
  `NoMotor` VARCHAR(255) NULL,
  `Fecha` DATETIME NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdTipoDeVenta` VARCHAR(64) NULL,
  `IdTipoDeCompra` VARCHAR(64) NULL,
  `IdTipoDeCierre` VARCHAR(64) NULL,
  `IdFuente` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL,
  `IdStatus` VARCHAR(64) NULL,
  `IdRuta` VARCHAR(64) NULL,
  `Placas` VARCHAR(255) NULL,
  `KmInicio` DECIMAL(18,4) NULL,
  `KmFin` DECIMAL(18,4) NULL,
  `Licencia` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `Status` VARCHAR(255) NULL,
  `Sincronizado` INT NULL,
  `IdCreado` VARCHAR(64) NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Folio` VARCHAR(255) NULL,
  `HrInicio` VARCHAR(255) NULL DEFAULT '00:00:00',
  `HrFin` VARCHAR(255) NULL DEFAULT '00:00:00',
  `Url_licencia` TEXT NULL,
  `Modificado` DATETIME NULL,
  `IdProducto` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Piso` VARCHAR(255) NULL,
  `Recibido` VARCHAR(255) NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdSeguimiento`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `demostracionesrecorrido` (
  `IdSeguimiento` VARCHAR(64) NULL,
  `NoMotor` VARCHAR(255) NULL,
  `Distancia` VARCHAR(255) NULL,
  `Tiempo` VARCHAR(255) NULL,
  `Polyline` VARCHAR(255) NULL,
  `SiguioRuta` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DentroCabinaTable` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdCondicion` VARCHAR(64) NULL,
  `IdReporteCondicion` VARCHAR(64) NULL,
  `Descripcion` TEXT NULL,
  `NumFoto` TEXT NULL,
  `Estimado` VARCHAR(255) NULL,
  `FechaRegistro` DATETIME NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdCondicion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Descartados` (
  `IdDescartado` VARCHAR(64) NOT NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `IdEvaluacion` VARCHAR(64) NULL,
  PRIMARY KEY (`IdDescartado`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `detalleapicotizacion` (
  `IdCotizacion` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `FechaRegistro` DATETIME NULL,
  `Activo` VARCHAR(255) NULL,
  `Vin` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Distribuidores` (
  `IdDistribuidor` VARCHAR(64) NOT NULL,
  `Nombre` TEXT NULL,
  `Referencia` TEXT NULL,
  `Activo` TINYINT(1) NULL,
  `IdBaseDeDatos` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdPais` VARCHAR(64) NULL,
  `Calle` TEXT NULL,
  `Colonia` TEXT NULL,
  `CP` TEXT NULL,
  `Delegacion` TEXT NULL,
  `Lada` TEXT NULL,
  `Telefonos` TEXT NULL,
  `PaginaWEB` TEXT NULL,
  `PaginaWEBCotizador` TEXT NULL,
  `IdLocalidad` VARCHAR(64) NULL,
  `WhatsApp` TEXT NULL,
  `CodigoSpinCar` TEXT NULL,
  `RazonComercial` TEXT NULL,
  `RazonSocial` TEXT NULL,
  `IdGrupoCorporativo` VARCHAR(64) NULL,
  `IdPlaza` VARCHAR(64) NULL,
  `IdEstado` VARCHAR(64) NULL,
  `ZonaHoraria` TEXT NULL,
  `HabilitarSeminuevos` TEXT NULL,
  `IdAdministrador` VARCHAR(64) NULL,
  `CodigoPostal` TEXT NULL,
  `ServicioCallCenter` TEXT NULL,
  `Licencia` TEXT NULL,
  `TipoAsignacionLead` TEXT NULL,
  `habilitarmultimarca` TEXT NULL,
  `inter` TEXT NULL,
  `InicioAtencion` TEXT NULL,
  `FinAtencion` TEXT NULL,
  `Longitud` TEXT NULL,
  `Latitud` TEXT NULL,
  `MetaCaptacionMaxima` TEXT NULL,
  `Paterno` TEXT NULL,
  `Materno` TEXT NULL,
  `UsuarioTelefonia` TEXT NULL,
  `PasswordTelefonia` TEXT NULL,
  `Agente` TEXT NULL,
  `ServidorPOP` TEXT NULL,
  `PuertoPOP` TEXT NULL,
  `ServidorSMTP` TEXT NULL,
  `PuertoSMTP` TEXT NULL,
  `IdAdministradorAutoriza` VARCHAR(64) NULL,
  `ProspectosSinAtender` TEXT NULL,
  `EmailEjecutivoResponsable` TEXT NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL,
  `IdAdministradorActividades` VARCHAR(64) NULL,
  `IdEjecutivoPozo` VARCHAR(64) NULL,
  `DiasPozo` TEXT NULL,
  `DiasPozoGracia` TEXT NULL,
  `PozoActivo` TEXT NULL,
  `eMailRemitente` TEXT NULL,
  `eMailUser` TEXT NULL,
  `eMailPassword` TEXT NULL,
  `IdEjecutivoPaquetes` VARCHAR(64) NULL,
  `HorarioAtencion` TEXT NULL,
  `HabilitarCorreo` TINYINT(1) NULL,
  PRIMARY KEY (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresFiliales` (
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `distribuidoresnotificaciones` (
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidorMetas` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `Venta` VARCHAR(255) NULL,
  `Prospeccion` VARCHAR(255) NULL,
  `Visitas` VARCHAR(255) NULL,
  `Demostraciones` VARCHAR(255) NULL,
  `Cotizaciones` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `distribuidormetasbdc` (
  `idDistribuidor` VARCHAR(64) NULL,
  `tiempodeprimerintento` VARCHAR(255) NULL,
  `tdpipts` VARCHAR(255) NULL,
  `intentonumero` VARCHAR(255) NULL,
  `intps` VARCHAR(255) NULL,
  `tiempodeprimercontacto` VARCHAR(255) NULL,
  `tdpcpts` VARCHAR(255) NULL,
  `contacto` VARCHAR(255) NULL,
  `contactopts` VARCHAR(255) NULL,
  `citas` VARCHAR(255) NULL,
  `citaspts` VARCHAR(255) NULL,
  `inactivos` VARCHAR(255) NULL,
  `inactivospts` VARCHAR(255) NULL,
  `cierre` VARCHAR(255) NULL,
  `cierrepts` VARCHAR(255) NULL,
  `ventas` VARCHAR(255) NULL,
  `ventaspts` VARCHAR(255) NULL,
  `idmetabdc` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidorServicio` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `Periodo` VARCHAR(255) NULL,
  `HoraInicio` VARCHAR(255) NULL,
  `HoraFin` VARCHAR(255) NULL,
  `IdAutorizacionTomaAuto` VARCHAR(64) NULL,
  `IdCheckListMecanico` VARCHAR(64) NULL,
  `IdCheckListLegal` VARCHAR(64) NULL,
  `tipoAsignacionMecanico` VARCHAR(255) NULL,
  `tipoAsignacionLegal` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `documentacion` (
  `RutaJasper` VARCHAR(255) NULL,
  `idDocumentacion` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Orden` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DocumentacionCaseParametros` (
  `IdProducto` VARCHAR(64) NULL,
  `Parametro` TEXT NULL,
  `Valor` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `documentosparametros` (
  `TipoDocumento` VARCHAR(255) NULL,
  `ValueJasper` VARCHAR(255) NULL,
  `Value` VARCHAR(255) NULL,
  `IdDocumento` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DocumentosPendientesDeDigitalizar` (
  `NombreProspecto` VARCHAR(255) NULL,
  `Documento` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Descripcion` TEXT NULL,
  `IdSeguimiento` VARCHAR(64) NULL,
  `IdDocumento` VARCHAR(64) NULL,
  `Ejecutivo` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `Cumplida` DATETIME NULL,
  `Registro` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `documentosrestringidos` (
  `idDocumentacion` VARCHAR(64) NULL,
  `IdPerfil` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Ejecutivos` (
  `IdEjecutivo` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Paterno` VARCHAR(255) NULL,
  `Materno` VARCHAR(255) NULL,
  `Celular` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `MostrarTodasVisitas` VARCHAR(255) NULL,
  `Digital` TINYINT(1) NULL,
  `IdGrupo` VARCHAR(64) NULL,
  `SegundoNombre` VARCHAR(255) NULL,
  `Genero` VARCHAR(255) NULL,
  `Telefono` VARCHAR(255) NULL,
  `Radio` VARCHAR(255) NULL,
  `ClaveRadio` VARCHAR(255) NULL,
  `RepresentarReporteVentas` VARCHAR(255) NULL,
  `RepresentarReporteROP` TINYINT(1) NULL,
  `MetaCaptacion` DECIMAL(18,4) NULL,
  `PozoActivo` VARCHAR(255) NULL,
  `IdUnidad` VARCHAR(64) NULL,
  `AplicarCoaching` VARCHAR(255) NULL,
  `NumeroRCN` VARCHAR(255) NULL,
  `Modificado` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL,
  `MarcaDistribuidor` VARCHAR(255) NULL,
  `IdHorario` VARCHAR(64) NULL,
  `Activo` TINYINT(1) NULL DEFAULT 1,
  `Registro` DATETIME NULL,
  `Referencia` VARCHAR(255) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `MetaVenta` VARCHAR(255) NULL,
  `Foto` TEXT NULL,
  `RCN` VARCHAR(255) NULL,
  `Ingreso` VARCHAR(255) NULL,
  `IdNivelDeAcceso` VARCHAR(64) NULL,
  `Curp` VARCHAR(255) NULL,
  `IdPuesto` VARCHAR(64) NULL,
  `Sesion` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  `Indicador` VARCHAR(255) NULL,
  PRIMARY KEY (`IdEjecutivo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ejecutivosalertamientobdc` (
  `IdEncuesta` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosAreas` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdArea` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosAsistencia` (
  `Asistio` VARCHAR(255) NULL,
  `Fecha` DATETIME NULL,
  `IdEjecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosAutos` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosCallCenter` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `Quejas` INT NULL,
  `Urgentes` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosCompartirCartera` (
  `IdEjecutivoCompartir` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosConCarteraCompartida` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `IdEjecutivoCompartir` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosDiasInhabiles` (
  `Fecha` DATETIME NULL,
  `IdEjecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosDigitales` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Asignado` INT NULL,
  `Registro` DATETIME NULL,
  `UltimoProspectoAsignado` VARCHAR(255) NULL,
  KEY `IdEjecutivo` (`IdEjecutivo`, `IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ejecutivosdistribuidores` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ejecutivosevaluaciones` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `FechaHora` DATETIME NULL,
  `Observaciones` TEXT NULL,
  `IdEvaluacion` VARCHAR(64) NULL,
  `IdLlamada` VARCHAR(64) NULL,
  `Calificacion` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ejecutivosevaluacionesdetalle` (
  `IdEvaluacion` VARCHAR(64) NULL,
  `IdPunto` VARCHAR(64) NULL,
  `Calificacion` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ejecutivosgrupodetrabajo` (
  `Idejecutivo` VARCHAR(64) NULL,
  `IdGrupo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ejecutivoshospitalidad` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosMarcas` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosMiddleware` (
  `IdEjecutivosMiddleware` VARCHAR(64) NOT NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  PRIMARY KEY (`IdEjecutivosMiddleware`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosPaquetesMkt` (
  `IdEjecutivoPaquete` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Telefono` VARCHAR(255) NULL,
  `Email` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Modificado` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL,
  KEY `IdEjecutivoPaquete` (`IdEjecutivoPaquete`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosSubcampanas` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ejecutivostipodeprimercontacto` (
  `idEjecutivo` VARCHAR(64) NULL,
  `IdTipoPrimerContacto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosTiposDeVenta` (
  `Idejecutivo` VARCHAR(64) NULL,
  `IdTipoDeVenta` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ejecutivostiposnegocio` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `empresastemporal` (
  `Nombre` VARCHAR(255) NULL,
  `IdEmpresa` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Encuestas` (
  `IdEncuesta` VARCHAR(64) NOT NULL,
  `IdFiltro` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Titulo` VARCHAR(255) NULL,
  `IdTipoEncuesta` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `TipoDeAlertamiento` VARCHAR(255) NULL,
  `AlertamientoMinutos` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  `TipoServicio` VARCHAR(255) NULL,
  `IdCanal` VARCHAR(64) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  PRIMARY KEY (`IdEncuesta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasEvaluaciones` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdEvaluacion` VARCHAR(64) NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`, `IdEvaluacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasGrabaciones` (
  `Archivo` TEXT NULL,
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `inicio` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasIntentos` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `Intento` VARCHAR(255) NULL,
  `Status` VARCHAR(255) NULL,
  `Consulta` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `Inicio` DATETIME NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `Fin` DATETIME NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`, `IdPregunta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `encuestasintentoshistorial` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdEncuesta` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `NombreCompleto` VARCHAR(255) NULL,
  `PrimerContacto` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  `Intento` VARCHAR(255) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `Inicio` VARCHAR(255) NULL,
  `consulta` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `Ejecutivo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasLlamadas` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `Inicio` DATETIME NULL,
  `Telefono` VARCHAR(255) NULL,
  `Extension` VARCHAR(255) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `Cierre` VARCHAR(255) NULL,
  `Venta` VARCHAR(255) NULL,
  `NoShow` VARCHAR(255) NULL,
  `SiShow` VARCHAR(255) NULL,
  `Queja` VARCHAR(255) NULL,
  `Incorrecto` VARCHAR(255) NULL,
  `Urgente` VARCHAR(255) NULL,
  `Clid` VARCHAR(255) NULL,
  `Exitosa` TINYINT(1) NULL,
  `Fin` DATETIME NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasMobile` (
  `IdEncuestas` VARCHAR(64) NULL,
  `IdModulo` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL,
  `Registro` DATETIME NULL,
  `Modificado` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdCreado` VARCHAR(64) NULL,
  KEY `IdEncuestas` (`IdEncuestas`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPreguntas` (
  `IdEncuesta` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `Pregunta` VARCHAR(255) NULL,
  `Calificacion` VARCHAR(255) NULL,
  KEY `IdEncuesta` (`IdEncuesta`, `IdPregunta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPreguntasAbiertas` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `Respuesta` TEXT NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`, `IdPregunta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPreguntasCampos` (
  `IdCampo` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPreguntasCorreos` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `Correo` VARCHAR(255) NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`, `IdPregunta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPreguntasMobile` (
  `IdPregunta` VARCHAR(64) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `IdEncuestas` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL,
  `IdStatus` VARCHAR(64) NULL,
  `IdTipoActividadDetalle` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `Modificado` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPreguntasMotivosNoShow` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `Valor` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPreguntasNombre` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `SegundoNombre` VARCHAR(255) NULL,
  `Paterno` VARCHAR(255) NULL,
  `Materno` VARCHAR(255) NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`, `IdPregunta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPreguntasProgramarCita` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `Programada` DATETIME NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`, `IdPregunta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPreguntasRespuestas` (
  `IdEncuesta` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `IdRespuesta` VARCHAR(64) NULL,
  `Respuesta` TEXT NULL,
  `Calificacion` VARCHAR(255) NULL,
  KEY `IdEncuesta` (`IdEncuesta`, `IdPregunta`, `IdRespuesta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPreguntasTelefonos` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `Telefono` VARCHAR(255) NULL,
  `Ext` VARCHAR(255) NULL,
  `TelefonoTipo` VARCHAR(255) NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`, `IdPregunta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPrioridad` (
  `IdEncuesta` VARCHAR(64) NULL,
  `IdPrioridad` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasProspectos` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdEncuesta` VARCHAR(64) NULL,
  `Consulta` DATETIME NULL,
  `Intentos` TEXT NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `NombreCompleto` TEXT NULL,
  `Empresa` TEXT NULL,
  `PrimerContacto` DATETIME NULL,
  `Observaciones` TEXT NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Telefono1` TEXT NULL,
  `Telefono2` TEXT NULL,
  `Oficina1` TEXT NULL,
  `Ext1` TEXT NULL,
  `Oficina2` TEXT NULL,
  `Ext2` TEXT NULL,
  `Celular` TEXT NULL,
  `eMail` TEXT NULL,
  `eMailOficina` TEXT NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `StatusEnvio` TEXT NULL,
  `IdCalificado` VARCHAR(64) NULL,
  `Asignado` TEXT NULL,
  `Status` TEXT NULL,
  `Calidad` TEXT NULL,
  `IdImportado` VARCHAR(64) NULL,
  `Queja` TINYINT(1) NULL,
  `Urgente` TINYINT(1) NULL,
  `Identificado` VARCHAR(64) NULL,
  `Cierre` TEXT NULL,
  `Venta` TEXT NULL,
  `NoShow` TEXT NULL,
  `SiShow` TEXT NULL,
  `Incorrecto` TEXT NULL,
  `IdProspietario` VARCHAR(64) NULL,
  `ObservacionesCallCenter` TEXT NULL,
  `Inicio` DATETIME NULL,
  `Intento` INT NULL,
  `Fin` DATETIME NULL,
  `IdSubStatusCliente` VARCHAR(64) NULL,
  `StatusAuto` TINYINT(1) NULL,
  `IdSubStatusAuto` VARCHAR(64) NULL,
  `PoolAsignado` TEXT NULL,
  `Modificado` DATETIME NULL,
  `Privacidad` TEXT NULL,
  `Registro` DATETIME NULL,
  `Vin` TEXT NULL,
  `encuestasprospectos` TEXT NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasProspectosBitacora` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `Intento` INT NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Registro` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasProspectosCampos` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdCampo` VARCHAR(64) NULL,
  `Valor` VARCHAR(255) NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`, `IdCampo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `encuestasprospectoslistas` (
  `IdLista` VARCHAR(64) NULL,
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdImportado` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasProspectosPool` (
  `IdDetalleEncuesta` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `encuestasprospectosqb` (
  `IdDetalleEncuesta` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasRechazos` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdRechazo` VARCHAR(64) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Referencia` VARCHAR(255) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `IdMarcaRechazo` VARCHAR(64) NULL,
  `IdAutoRechazo` VARCHAR(64) NULL,
  `IdMotivoDeRechazo` VARCHAR(64) NULL,
  `IdTipoDeRechazo` VARCHAR(64) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `Registro` VARCHAR(255) NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `encuestasrespuestasmobile` (
  `IdEncuesta` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `Idejecutivo` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `Respuesta` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasResultados` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdRespuesta` VARCHAR(64) NULL,
  `Puntos` VARCHAR(255) NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`, `IdRespuesta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasVentas` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdModelo` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `IdColor` VARCHAR(64) NULL,
  `Observaciones` TEXT NULL,
  `Registro` DATETIME NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EspecificacionInteriorExteriorTable` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdCondicion` VARCHAR(64) NULL,
  `NivelEquipamiento` VARCHAR(255) NULL,
  `Tapiceria` VARCHAR(255) NULL,
  `AsientoSuspension` VARCHAR(255) NULL,
  `TanquesCombustible` VARCHAR(255) NULL,
  `CapacidadEIE` VARCHAR(255) NULL,
  `DefensaEIE` VARCHAR(255) NULL,
  `ColorInteriorEIE` VARCHAR(255) NULL,
  `ColorPinturaEIE` VARCHAR(255) NULL,
  `EscapeEIE` VARCHAR(255) NULL,
  `RinesDelanterosEIE` VARCHAR(255) NULL,
  `RadioEIE` VARCHAR(255) NULL,
  `TomaFuerzaEIE` VARCHAR(255) NULL,
  `EspejosLaterales` VARCHAR(255) NULL,
  `ConexionManguerasHN` VARCHAR(255) NULL,
  `RinesTraserosEIE` VARCHAR(255) NULL,
  `FrenosABSEIE` VARCHAR(255) NULL,
  `PinturaNuevaEIE` VARCHAR(255) NULL,
  `CamaDobleLitera` VARCHAR(255) NULL,
  `FrenosEjeDelIzq` VARCHAR(255) NULL,
  `FrenosEjeDelDer` VARCHAR(255) NULL,
  `FrenosEjeTraIzqCen` VARCHAR(255) NULL,
  `FrenosEjeTraDerCen` VARCHAR(255) NULL,
  `FrenosEjeTraIzq` VARCHAR(255) NULL,
  `FrenosEjeTraDer` VARCHAR(255) NULL,
  `FrenosTercerEjeTraIzq` VARCHAR(255) NULL,
  `FrenosTercerEjeTraDer` VARCHAR(255) NULL,
  `PlacasProteccionCubrePolvos` VARCHAR(255) NULL,
  `SerieMotor` VARCHAR(255) NULL,
  `MotorCPLArranque` VARCHAR(255) NULL,
  `HorasMotor` VARCHAR(255) NULL,
  `MontajeRuedas` VARCHAR(255) NULL,
  `FechaRegistro` DATETIME NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdCondicion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EspecificacionMotorTable` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdCondicion` VARCHAR(64) NULL,
  `AnoEM` VARCHAR(255) NULL,
  `Modelo` VARCHAR(255) NULL,
  `Marca` VARCHAR(255) NULL,
  `FechaFabricacion` DATETIME NULL,
  `NumeroIdentificacionVIN` VARCHAR(255) NULL,
  `MarcaMotor` VARCHAR(255) NULL,
  `ModeloMotor` VARCHAR(255) NULL,
  `CaballosFuerzaHP` VARCHAR(255) NULL,
  `HPECU` VARCHAR(255) NULL,
  `Dormitorio` VARCHAR(255) NULL,
  `TamanoDormitorio` VARCHAR(255) NULL,
  `DistanciaEntreEjes` VARCHAR(255) NULL,
  `Kilometraje` VARCHAR(255) NULL,
  `Odometro` VARCHAR(255) NULL,
  `ECU` VARCHAR(255) NULL,
  `FechaRegistro` DATETIME NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdCondicion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EspecificacionTransmisionTable` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdCondicion` VARCHAR(64) NULL,
  `MarcaTransmision` VARCHAR(255) NULL,
  `ModeloTransmision` VARCHAR(255) NULL,
  `VelocidadesET` VARCHAR(255) NULL,
  `TipoET` VARCHAR(255) NULL,
  `SuspensionET` VARCHAR(255) NULL,
  `MarcaEjeDelanteroET` VARCHAR(255) NULL,
  `CapacidadET` VARCHAR(255) NULL,
  `PosicionEjeDelanteroET` VARCHAR(255) NULL,
  `MarcaEjeTraseroET` VARCHAR(255) NULL,
  `CapacidadET2` VARCHAR(255) NULL,
  `TipoET2` VARCHAR(255) NULL,
  `TercerEjeTraseroET` VARCHAR(255) NULL,
  `PasoRelacionET` VARCHAR(255) NULL,
  `DireccionHidraulica` TEXT NULL,
  `FrenoMotorET` VARCHAR(255) NULL,
  `AireAcondicionadoET` TEXT NULL,
  `TipoCombustibleET` VARCHAR(255) NULL,
  `FaldonesET` VARCHAR(255) NULL,
  `DeflectorET` VARCHAR(255) NULL,
  `ExtencionesLateralesET` VARCHAR(255) NULL,
  `TipoCabinaET` VARCHAR(255) NULL,
  `TipoVehiculoET` VARCHAR(255) NULL,
  `ViseraExteriorET` VARCHAR(255) NULL,
  `MedidaLlantasDelanterasET` VARCHAR(255) NULL,
  `MedidaLlantasTraserasET` VARCHAR(255) NULL,
  `ChasisET` VARCHAR(255) NULL,
  `TipoInteriorNombre` VARCHAR(255) NULL,
  `FechaRegistro` DATETIME NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdCondicion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FichaFlotillas` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdFichaFlotilla` VARCHAR(64) NULL,
  `Fax` TEXT NULL,
  `Web` TEXT NULL,
  `NoEmpleado` TEXT NULL,
  `Canal` TEXT NULL,
  `DescripcionEmpresa` TEXT NULL,
  `Actualmente1` TEXT NULL,
  `Importancia1` TEXT NULL,
  `Actualmente2` TEXT NULL,
  `Importancia2` TEXT NULL,
  `Actualmente3` TEXT NULL,
  `Importancia3` TEXT NULL,
  `Fortaleza1` TEXT NULL,
  `Debilidad1` TEXT NULL,
  `Fortaleza2` TEXT NULL,
  `Debilidad2` TEXT NULL,
  `Fortaleza3` TEXT NULL,
  `Debilidad3` TEXT NULL,
  `Fortaleza4` TEXT NULL,
  `Debilidad4` TEXT NULL,
  `Fortaleza5` TEXT NULL,
  `Debilidad5` TEXT NULL,
  `IdTituloPersonaFlotilla` VARCHAR(64) NULL,
  `IdPapelNegociacionFlotilla` VARCHAR(64) NULL,
  `TelefonoContacto` TEXT NULL,
  `FaxContacto` TEXT NULL,
  `CelularContacto` TEXT NULL,
  `EmailContacto` TEXT NULL,
  `Email2Contacto` TEXT NULL,
  `ProveedorRS` TEXT NULL,
  `NumeroTecnico` TEXT NULL,
  `TotalGastosReparacion` TEXT NULL,
  `TotalGastosRecambios` TEXT NULL,
  `TamanioFlota` TEXT NULL,
  `IdRenovacionAniosFlotilla` VARCHAR(64) NULL,
  `IdRenovacionKmsFlotilla` VARCHAR(64) NULL,
  `IdCombustibleFlotilla` VARCHAR(64) NULL,
  `IdModalidadCompraFlotilla` VARCHAR(64) NULL,
  `IdAcuerdoFabricanteFlotilla` VARCHAR(64) NULL,
  `IdExpiracionMesFlotilla` VARCHAR(64) NULL,
  `IdExpiracionAnioFlotilla` VARCHAR(64) NULL,
  `PoliticaExclusion` TEXT NULL,
  `IdRazonCompraFlotilla` VARCHAR(64) NULL,
  `IdVehiculosUsadosFlotilla` VARCHAR(64) NULL,
  `InformacionAdicional` TEXT NULL,
  `GrupoEconomico` TEXT NULL,
  `NombreDecisoria` TEXT NULL,
  `ApellidoDecisoria` TEXT NULL,
  `PuestoDecisoria` TEXT NULL,
  `TamanioFlotaPasajeros` TEXT NULL,
  `IdRenovacionAniosFlotillaPasajeros` VARCHAR(64) NULL,
  `IdRenovacionKmsFlotillaPasajeros` VARCHAR(64) NULL,
  `IdCombustibleFlotillaPasajeros` VARCHAR(64) NULL,
  `IdModalidadCompraFlotillaPasajeros` VARCHAR(64) NULL,
  `IdAcuerdoFabricanteFlotillaPasajeros` VARCHAR(64) NULL,
  `IdExpiracionMesFlotillaPasajeros` VARCHAR(64) NULL,
  `IdExpiracionAnioFlotillaPasajeros` VARCHAR(64) NULL,
  `PoliticaExclusionPasajeros` TEXT NULL,
  `IdRazonCompraFlotillaPasajeros` VARCHAR(64) NULL,
  `IdVehiculosUsadosFlotillaPasajeros` VARCHAR(64) NULL,
  `TamanioFlotaComerciales` TEXT NULL,
  `IdRenovacionAniosFlotillaComerciales` VARCHAR(64) NULL,
  `IdRenovacionKmsFlotillaComerciales` VARCHAR(64) NULL,
  `IdCombustibleFlotillaComerciales` VARCHAR(64) NULL,
  `IdModalidadCompraFlotillaComerciales` VARCHAR(64) NULL,
  `IdAcuerdoFabricanteFlotillaComerciales` VARCHAR(64) NULL,
  `IdExpiracionMesFlotillaComerciales` VARCHAR(64) NULL,
  `IdExpiracionAnioFlotillaComerciales` VARCHAR(64) NULL,
  `PoliticaExclusionComerciales` TEXT NULL,
  `IdRazonCompraFlotillaComerciales` VARCHAR(64) NULL,
  `IdVehiculosUsadosFlotillaComerciales` VARCHAR(64) NULL,
  KEY `IdProspecto` (`IdProspecto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `filtrosavanzadosresultados` (
  `Procesado` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FiltrosAvanzadosResultadosProspectos` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `eMail` VARCHAR(255) NULL,
  `eMailOficina` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FiltrosDirectorio` (
  `IdUsuario` VARCHAR(64) NULL,
  `IdControl` VARCHAR(64) NULL,
  `Filtro` VARCHAR(255) NULL,
  KEY `IdUsuario` (`IdUsuario`, `IdControl`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `financiera` (
  `Nombre` VARCHAR(255) NULL,
  `IdFinanciera` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `financieraplazos` (
  `IdPlazo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Flotillas` (
  `IdFlotilla` VARCHAR(64) NOT NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdProceso` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `IdColor` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Renovacion` VARCHAR(255) NULL,
  `PeriodoRenovacion` VARCHAR(255) NULL,
  `MesesRenovacion` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  `IdCombustible` VARCHAR(64) NULL,
  `KilometrajeRenovacion` VARCHAR(255) NULL,
  `IdContactoPrincipal` VARCHAR(64) NULL,
  `IdStatus` VARCHAR(64) NULL,
  PRIMARY KEY (`IdFlotilla`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Folios` (
  `TABLA` VARCHAR(255) NULL,
  `CAMPO` VARCHAR(255) NULL,
  `FILTRO` VARCHAR(255) NULL,
  `PREFIJO` VARCHAR(255) NULL,
  `FOLIO` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FuentesSubcampanas` (
  `IdFuente` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `fuentessubcampanasReportes` (
  `IdSubcampana` VARCHAR(64) NULL,
  `IdFuente` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `grabacionesbdc` (
  `IdOperacion` VARCHAR(64) NULL,
  `calldate` VARCHAR(255) NULL,
  `Grabacion` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `GruposDeTrabajo` (
  `IdGrupo` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Activo` INT NULL,
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL,
  KEY `IdGrupo` (`IdGrupo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Info` (
  `Proceso` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Texto` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `InterfazErrores` (
  `Tipo` VARCHAR(255) NULL,
  `Filtro` VARCHAR(255) NULL,
  `Valor` VARCHAR(255) NULL,
  `Mensaje` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Inventario` (
  `IdInventario` VARCHAR(64) NOT NULL,
  `NoSerie` VARCHAR(255) NULL,
  `Modelo` VARCHAR(255) NULL,
  `Kilometraje` VARCHAR(255) NULL,
  `NoMotor` VARCHAR(255) NULL,
  `NoInventario` VARCHAR(255) NULL,
  `IdOrigen` VARCHAR(64) NULL,
  `Ubicacion` VARCHAR(255) NULL,
  `Demo` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `Llaves` VARCHAR(255) NULL,
  `Entrega` VARCHAR(255) NULL,
  `Factura` VARCHAR(255) NULL,
  `Placas` VARCHAR(255) NULL,
  `UltimaVerificacion` VARCHAR(255) NULL,
  `CostoFinanciero` VARCHAR(255) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Ingreso` VARCHAR(255) NULL,
  `PrecioPublicacion` VARCHAR(255) NULL,
  `Activo` INT NULL DEFAULT 1,
  `IdProspecto` VARCHAR(64) NULL,
  `Vendido` INT NULL DEFAULT 0,
  `Intercambiar` TINYINT(1) NULL,
  `IdColor` VARCHAR(64) NULL,
  `Registro` VARCHAR(255) NULL,
  `IdCalificacion` VARCHAR(64) NULL,
  `Certificado` VARCHAR(255) NULL,
  `Nuevo` TINYINT(1) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdColorInterior` VARCHAR(64) NULL,
  `claveorigen` VARCHAR(255) NULL,
  `PrecioVenta` VARCHAR(255) NULL,
  `Equipo` VARCHAR(255) NULL,
  `Status` VARCHAR(255) NULL,
  `Apartado` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `PrecioCompra` VARCHAR(255) NULL,
  `CompraGuia` VARCHAR(255) NULL,
  `VentaGuia` VARCHAR(255) NULL,
  `PrecioVentaActualGuia` VARCHAR(255) NULL,
  `autoSugerido` VARCHAR(255) NULL,
  `versionSugerida` VARCHAR(255) NULL,
  `PrecioOfrecido` VARCHAR(255) NULL,
  `Autorizado` INT NULL DEFAULT 0,
  `DemoPagado` INT NULL DEFAULT 0,
  PRIMARY KEY (`IdInventario`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `InventarioCalificaciones` (
  `IdInventario` VARCHAR(64) NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `IdCalificacion` VARCHAR(64) NULL,
  `Vin` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `InventarioFoto` (
  `IdInventario` VARCHAR(64) NULL,
  `IdFoto` VARCHAR(64) NULL,
  `Principal` TINYINT(1) NULL,
  `Nombre` VARCHAR(255) NULL,
  `VIN` VARCHAR(255) NULL,
  `URL` TEXT NULL,
  `Tipo` VARCHAR(255) NULL,
  KEY `IdInventario` (`IdInventario`, `IdFoto`)
) DEFAULT CHARSET=utf8mb4;

-- Column order of the given SQL's insert by position: VIN, IdInterfaz, IdFoto, Accion, Status, IdInventario.
CREATE TABLE IF NOT EXISTS `InventarioInterfaces` (
  `VIN` VARCHAR(255) NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `IdFoto` VARCHAR(64) NULL,
  `Accion` INT NULL,
  `Status` INT NULL,
  `IdInventario` VARCHAR(64) NULL,
  KEY `IdInventario` (`IdInventario`)
) DEFAULT CHARSET=utf8mb4;

-- The given SQL inserts vin, IdInterfaz, url and Accion by position; the other columns are invisible to that insert.
CREATE TABLE IF NOT EXISTS `inventariointerfacesreferencia` (
  `vin` VARCHAR(255) NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `url` TEXT NULL,
  `Accion` INT NULL,
  `Referencia` VARCHAR(255) NULL INVISIBLE,
  `idinventario` VARCHAR(64) NULL INVISIBLE,
  `IdDistribuidor` VARCHAR(64) NULL INVISIBLE,
  `clasificacion` VARCHAR(255) NULL INVISIBLE,
  `mensaje` TEXT NULL INVISIBLE
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `InventariosAutosDemo` (
  `VIN` VARCHAR(255) NULL,
  `Intervalo` VARCHAR(255) NULL,
  `Inicio` INT NULL,
  `Fin` INT NULL,
  `EsAutoDemo` VARCHAR(255) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `Placas` VARCHAR(255) NULL,
  `Alta` DATETIME NULL,
  `Baja` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL,
  KEY `VIN` (`VIN`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `LeyendasCamUsaTable` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdCondicion` VARCHAR(64) NULL,
  `LeyendaFrenos` VARCHAR(255) NULL,
  `LeyendaLlantas` VARCHAR(255) NULL,
  `LeyendaAplicacion` VARCHAR(255) NULL,
  `Inspector` VARCHAR(255) NULL,
  `FechaLeyendas` DATETIME NULL,
  `FechaRegistro` DATETIME NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdCondicion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ListaDe` (
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ListaDeFuentesDirectorio` (
  `IdFuente` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ListaDeMensajesLeidos` (
  `Referencia` VARCHAR(255) NULL,
  `Fecha` DATETIME NULL,
  `IdParticipante` VARCHAR(64) NULL,
  `Tipo` VARCHAR(255) NULL,
  `IdMensaje` VARCHAR(64) NULL,
  `Leido` INT NULL,
  `Titulo` VARCHAR(255) NULL,
  `Mensaje` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ListaDeTiposDeVenta` (
  `IdTipoDeVenta` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Marca` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  PRIMARY KEY (`IdTipoDeVenta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `listadeventas` (
  `IdAuto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `IdColor` VARCHAR(64) NULL,
  `VIN` VARCHAR(255) NULL,
  `Factura` VARCHAR(255) NULL,
  `Entrega` VARCHAR(255) NULL,
  `IdVenta` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `listaprospectoscorrectos` (
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `listatipoactividaddetallecitasmigradas` (
  `IdPropietario` VARCHAR(64) NULL,
  `programada` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `LOGGM` (
  `FECHA` DATETIME NULL,
  `IDPROSPECTO` VARCHAR(255) NULL,
  `SERVICIO` VARCHAR(255) NULL,
  `RESPONSE` VARCHAR(255) NULL,
  `XMLREQUEST` TEXT NULL,
  `XMLRESPONSE` TEXT NULL,
  `IdREquest` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `LOGLEADS` (
  `IDREQUEST` VARCHAR(64) NULL,
  `IDLEAD` VARCHAR(64) NULL,
  `XML` TEXT NULL,
  `registro` DATETIME NULL,
  `STATUS` VARCHAR(255) NULL,
  `MENSAJE` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Marcas` (
  `IdMarca` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdMarcaSegmentacion` VARCHAR(64) NULL,
  `Alias` VARCHAR(255) NULL,
  `IdPais` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `version` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Seleccionable` VARCHAR(255) NULL,
  `Horario` VARCHAR(255) NULL,
  PRIMARY KEY (`IdMarca`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mediodecontacto` (
  `eMail` VARCHAR(255) NULL,
  `Modificado` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MensajePromocional` (
  `IdMensaje` VARCHAR(64) NULL,
  `tipo` VARCHAR(255) NULL,
  `titulo` VARCHAR(255) NULL,
  `contenido_mensaje` TEXT NULL,
  `idauto` VARCHAR(64) NULL,
  `dia` VARCHAR(255) NULL,
  `orden` VARCHAR(255) NULL,
  `activo` INT NULL,
  KEY `IdMensaje` (`IdMensaje`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MensajePromocionalActividades` (
  `IdMensaje` VARCHAR(64) NULL,
  `IdStatus` VARCHAR(64) NULL,
  `IdTipoActividadDetalle` VARCHAR(64) NULL,
  `IdTipoActividad` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Mensajes` (
  `IdMensaje` VARCHAR(64) NOT NULL,
  `Titulo` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Referencia` VARCHAR(255) NULL,
  `IdGenerado` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  PRIMARY KEY (`IdMensaje`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MensajesArchivosAdjuntos` (
  `IdMensaje` VARCHAR(64) NULL,
  `NombreArchivo` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MensajesDetalle` (
  `IdDetalle` VARCHAR(64) NULL,
  `IdMensaje` VARCHAR(64) NULL,
  `Mensaje` TEXT NULL,
  `Fecha` DATETIME NULL,
  `IdEnviado` VARCHAR(64) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Titulo` VARCHAR(255) NULL,
  KEY `IdDetalle` (`IdDetalle`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MensajesLeidos` (
  `IdMensaje` VARCHAR(64) NULL,
  `IdParticipante` VARCHAR(64) NULL,
  `IdDetalle` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `Leido` TINYINT(1) NULL,
  KEY `IdMensaje` (`IdMensaje`, `IdParticipante`, `IdDetalle`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mensajeSMS` (
  `MensajeSaludo` TEXT NULL,
  `MensajeDireccion` TEXT NULL,
  `MensajeCompleto` TEXT NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdSeguimiento` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MensajesParticipantes` (
  `IdMensaje` VARCHAR(64) NULL,
  `IdParticipante` VARCHAR(64) NULL,
  KEY `IdMensaje` (`IdMensaje`, `IdParticipante`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MensajesPromocionales` (
  `idmensaje` VARCHAR(64) NULL,
  `activo` VARCHAR(255) NULL,
  `tipo` VARCHAR(255) NULL,
  `titulo` VARCHAR(255) NULL,
  `contenido_mensaje` TEXT NULL,
  `orden` VARCHAR(255) NULL,
  `dia` VARCHAR(255) NULL,
  `idauto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mensajespublicacion` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdPublicacion` VARCHAR(64) NULL,
  `Contestada` VARCHAR(255) NULL,
  `Respuesta` TEXT NULL,
  `Mensaje` TEXT NULL,
  `FechaRespuesta` DATETIME NULL,
  `FechaCreacion` DATETIME NULL,
  `IdRegistro` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mesadecontrol` (
  `Tipo` VARCHAR(255) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `idProspecto` VARCHAR(64) NULL,
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `Inicio` DATETIME NULL,
  `Distribuidor` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MetasMultiSeg` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `ConversionMS` VARCHAR(255) NULL,
  `DemostracionMS` VARCHAR(255) NULL,
  `CotizacionMS` VARCHAR(255) NULL,
  `ValuacionMS` VARCHAR(255) NULL,
  `InactivosMS` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MetaVenta` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `Periodo` VARCHAR(255) NULL DEFAULT (Year(CurDate())),
  `IdAuto` VARCHAR(64) NULL,
  `IdTipoDeVenta` VARCHAR(64) NULL,
  `Mes` VARCHAR(255) NULL DEFAULT (Month(CurDate())),
  `Meta` VARCHAR(255) NULL,
  `Registro` VARCHAR(255) NULL,
  `IdCreado` VARCHAR(64) NULL,
  KEY `IdEjecutivo` (`IdEjecutivo`, `Periodo`, `IdAuto`, `IdTipoDeVenta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MKTSendProcess` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL,
  `IdEsfuerzo` VARCHAR(64) NULL,
  `Telefono` VARCHAR(255) NULL,
  `Proveedor` VARCHAR(255) NULL,
  `Mensaje` TEXT NULL,
  `Programado` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `multiplercn` (
  `NumeroRCN` VARCHAR(255) NULL,
  `principal` VARCHAR(255) NULL,
  `IdEjecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `NotificacionesMobile` (
  `IdNotificacion` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `Notificacion` VARCHAR(255) NULL,
  `tipo` VARCHAR(255) NULL,
  `Referencia` VARCHAR(255) NULL,
  `Visto` INT NULL,
  KEY `IdNotificacion` (`IdNotificacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `OperadoresPausa` (
  `IdOperador` VARCHAR(64) NOT NULL,
  `Inicio` DATETIME NULL,
  `Fin` DATETIME NULL,
  `Accion` TINYINT NOT NULL,
  KEY `IdOperador` (`IdOperador`, `Accion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `OrdenesDeSoporte` (
  `IdSoporte` VARCHAR(64) NULL,
  `Descripcion` TEXT NULL,
  `Inicio` DATETIME NULL,
  `Fin` DATETIME NULL,
  `IdReportado` VARCHAR(64) NULL,
  `IdStatus` VARCHAR(64) NULL,
  `Registro` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  `IdSistema` VARCHAR(64) NULL,
  `IdModulo` VARCHAR(64) NULL,
  `IdTipoDeIncidente` VARCHAR(64) NULL DEFAULT '0', -- the dealer's ticket form offers no incident type: the brand's type 0 (seed)
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdAplicacion` VARCHAR(64) NULL,
  `Observaciones` TEXT NULL,
  `Acciones` INT NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdMedioDeContacto` VARCHAR(64) NULL,
  `IdAtendido` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `IdAplicacionCategoria` VARCHAR(64) NULL,
  `IdSubtipoDeIncidente` VARCHAR(64) NULL DEFAULT '0',
  `IdProspecto` VARCHAR(64) NULL,
  KEY `IdSoporte` (`IdSoporte`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `OrdenesSoporteArchivosAdjuntos` (
  `IdSoporte` VARCHAR(64) NULL,
  `ArchivoAdjunto` TEXT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Contenido` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `p` (
  `IdSeguimiento` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PAQUETESPUBLICACIONES` (
  `IDINTERFAZ` VARCHAR(255) NULL,
  `Total` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Pedidos` (
  `IdPedido` VARCHAR(64) NOT NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Status` INT NULL,
  `FechaBoleto` DATETIME NULL,
  `Contacto` TEXT NULL,
  `TipoDeCompra` TEXT NULL,
  `ActividadPrincipal` TEXT NULL,
  `UsoCFDI` TEXT NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `TipoAuto` TEXT NULL,
  `Serie` TEXT NULL,
  `NoMotor` TEXT NULL,
  `VIN` TEXT NULL,
  `IdColor` VARCHAR(64) NULL,
  `IdColorInterior` VARCHAR(64) NULL,
  `Modelo` TEXT NULL,
  `Seminuevo` DECIMAL(18,4) NULL,
  `Tipo` TEXT NULL,
  `MarcaToma` TEXT NULL,
  `TipoToma` TEXT NULL,
  `SerieToma` TEXT NULL,
  `ModeloToma` TEXT NULL,
  `Venta` DECIMAL(18,4) NULL,
  `Compra` DECIMAL(18,4) NULL,
  `PrecioDeToma` DECIMAL(18,4) NULL,
  `Complemento` TEXT NULL,
  `PrecioLista` DECIMAL(18,4) NULL,
  `FSO` DECIMAL(18,4) NULL,
  `Descuento` DECIMAL(18,4) NULL,
  `Bono` DECIMAL(18,4) NULL,
  `TotalAFacturar` DECIMAL(18,4) NULL,
  `MetodoDePago` TEXT NULL,
  `GteGral` TEXT NULL,
  `GteAdmin` TEXT NULL,
  `GteVentas` TEXT NULL,
  `FyI` TEXT NULL,
  `EmbajadorMarca` TEXT NULL,
  `GteSeminuevos` TEXT NULL,
  `IdDms` VARCHAR(64) NULL,
  `Escolaridad` TEXT NULL,
  `LugarNacimiento` TEXT NULL,
  `Importado` TEXT NULL,
  `PrecioFactura` DECIMAL(18,4) NULL,
  `Enganche` DECIMAL(18,4) NULL,
  `Excedente` DECIMAL(18,4) NULL,
  `Subcidio` DECIMAL(18,4) NULL,
  `Gasolina` DECIMAL(18,4) NULL,
  `Accesorios` DECIMAL(18,4) NULL,
  `Traslado` DECIMAL(18,4) NULL,
  `LavadoPrevia` DECIMAL(18,4) NULL,
  `PortPlacas` DECIMAL(18,4) NULL,
  `Rebate` DECIMAL(18,4) NULL,
  `MetodoPago` TEXT NULL,
  `FormaPago` TEXT NULL,
  `NombreBanco` TEXT NULL,
  `DigitosCuenta` TEXT NULL,
  `GarantiaExtendida` TEXT NULL,
  `AccesoriosVendidos` TEXT NULL,
  `TipoDeCredito` TEXT NULL,
  `Enganche1` DECIMAL(18,4) NULL,
  `SeguroCC` DECIMAL(18,4) NULL,
  `PagoInicial` DECIMAL(18,4) NULL,
  `FechaPago1` DATETIME NULL,
  `FechaPago2` DATETIME NULL,
  `FechaPago3` DATETIME NULL,
  `MontoPago1` DECIMAL(18,4) NULL,
  `MontoPago2` DECIMAL(18,4) NULL,
  `MontoPago3` DECIMAL(18,4) NULL,
  `ReferenciaDeCredito` TEXT NULL,
  `Cliente` TEXT NULL,
  `Ejecutivo` TEXT NULL,
  `CoordVF` TEXT NULL,
  `GteComercial` TEXT NULL,
  `Otras` TEXT NULL,
  `IdCaldedex` VARCHAR(64) NULL,
  `PrecioNeto` DECIMAL(18,4) NULL,
  `IVA` DECIMAL(18,4) NULL,
  `TipoFinanciacion` TEXT NULL,
  `MontoFinanciamiento` TEXT NULL,
  `Referencia` TEXT NULL,
  `Ventanilla` TEXT NULL,
  `Clabe` TEXT NULL,
  `Depositoreferencia` TEXT NULL,
  `Nombre` TEXT NULL,
  `SegundoNombre` TEXT NULL,
  `Paterno` TEXT NULL,
  `Materno` TEXT NULL,
  `Calle` TEXT NULL,
  `Colonia` TEXT NULL,
  `Estado` TEXT NULL,
  `CalleNo` TEXT NULL,
  `CalleNoInt` TEXT NULL,
  `Ciudad` TEXT NULL,
  `CP` TEXT NULL,
  `Inventario` TEXT NULL,
  `EquipamientoExtra` TEXT NULL,
  `AutorizacionIntercambio` TEXT NULL,
  `IdPais` VARCHAR(64) NULL,
  `ValorUnidad` DECIMAL(18,4) NULL,
  `ValorAccesorios` DECIMAL(18,4) NULL,
  `ImporteAFacturar` DECIMAL(18,4) NULL,
  `PlanDeCredito` TEXT NULL,
  `Mensualidad` TEXT NULL,
  `Plazo` TEXT NULL,
  `Documentos` TEXT NULL,
  `VoBoDeCredito` TEXT NULL,
  `Consignacion` TEXT NULL,
  `Contado` TEXT NULL,
  `VoBoSeminuevos` TEXT NULL,
  `Monto` TEXT NULL,
  `IdAutoActual` VARCHAR(64) NULL,
  `IdProductoActual` VARCHAR(64) NULL,
  `IdMarcaActual` VARCHAR(64) NULL,
  `ModeloActual` TEXT NULL,
  `NoExp` TEXT NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdTipoDeCompra` VARCHAR(64) NULL,
  `RFC` TEXT NULL,
  `CURP` TEXT NULL,
  `eMail` TEXT NULL,
  `Telefono1` TEXT NULL,
  `FechaPromesa` DATETIME NULL,
  `Origen` TEXT NULL,
  `IdTipoPersona` VARCHAR(64) NULL,
  `Empresa` TEXT NULL,
  `Pedido` TEXT NULL,
  `NoFactura` TEXT NULL,
  `NoContrato` TEXT NULL,
  `IdTipoDeVenta` VARCHAR(64) NULL,
  `OrigenPedido` TEXT NULL,
  `TipoPedido` TEXT NULL,
  `NoDePedidos` TEXT NULL,
  `TipoRFC` TEXT NULL,
  `Placas` TEXT NULL,
  `IdVenta` VARCHAR(64) NULL,
  `IdConcesionario` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  `IdProceso` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Credito` TEXT NULL,
  `Folio` TEXT NULL,
  `Municipio` TEXT NULL,
  `idsicop` VARCHAR(64) NULL,
  PRIMARY KEY (`IdPedido`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Perfiles` (
  `IdPerfil` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  PRIMARY KEY (`IdPerfil`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `perfilesejecutivos` (
  `IdPerfil` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PlantillasDeNoContacto` (
  `IdPlantilla` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Dias` VARCHAR(255) NULL,
  KEY `IdPlantilla` (`IdPlantilla`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PlantillaseMail` (
  `IdPlantilla` VARCHAR(64) NULL,
  `Contenido` TEXT NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Activo` INT NULL,
  `IdCreado` VARCHAR(64) NULL,
  `Tipo` INT NULL,
  `Registro` VARCHAR(255) NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Seleccionar` VARCHAR(255) NULL,
  `plantilla` TEXT NULL,
  `BDC` VARCHAR(255) NULL,
  KEY `IdPlantilla` (`IdPlantilla`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PlantillasSms` (
  `IdPlantilla` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Contenido` TEXT NULL,
  `Registro` VARCHAR(255) NULL,
  `Activo` INT NULL,
  `Seleccionar` VARCHAR(255) NULL,
  KEY `IdPlantilla` (`IdPlantilla`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PlantillasWhatsApp` (
  `IdPlantilla` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Contenido` TEXT NULL,
  `FechaEnvio` DATETIME NULL,
  `Activo` INT NULL,
  KEY `IdPlantilla` (`IdPlantilla`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `preciosmantenimientoautos` (
  `Modelo` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `InicioVigencia` DATETIME NULL,
  `FinVigencia` DATETIME NULL,
  `Nombre` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Precio` DECIMAL(14,2) NULL,
  `Promocion` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PreguntasCatalogos` (
  `IdPregunta` VARCHAR(64) NULL,
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdCatalogo` VARCHAR(64) NULL,
  `Valor` VARCHAR(255) NULL,
  KEY `IdPregunta` (`IdPregunta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Presupuesto` (
  `IdPresupuesto` VARCHAR(64) NOT NULL,
  `NombrePresupuesto` VARCHAR(255) NULL,
  `FechaInicioPresupuesto` DATETIME NULL,
  `FechaFinPresupuesto` DATETIME NULL,
  `MontoPresupuesto` VARCHAR(255) NULL,
  `FechaRegistroPresupuesto` DATETIME NULL,
  `GastoPresupuesto` VARCHAR(255) NULL,
  PRIMARY KEY (`IdPresupuesto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PresupuestoDetalle` (
  `IdPresupuesto` VARCHAR(64) NULL,
  `IdMedio` VARCHAR(64) NULL,
  `MontoMedio` VARCHAR(255) NULL,
  `NombreMedio` VARCHAR(255) NULL,
  `FechaRegistroMedioPresupuesto` DATETIME NULL,
  `GastoMedio` VARCHAR(255) NULL,
  KEY `IdPresupuesto` (`IdPresupuesto`, `IdMedio`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PresupuestoDetalleGastos` (
  `IdPresupuesto` VARCHAR(64) NULL,
  `IdMedio` VARCHAR(64) NULL,
  `IdSubmedio` VARCHAR(64) NULL,
  `NombreSubmedio` VARCHAR(255) NULL,
  `GastoSubmedio` VARCHAR(255) NULL DEFAULT '0',
  KEY `IdPresupuesto` (`IdPresupuesto`, `IdMedio`, `IdSubmedio`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `presupuestodetallesgastos` (
  `IdSubmedio` VARCHAR(64) NULL,
  `Idpresupuesto` VARCHAR(64) NULL,
  `IdMedio` VARCHAR(64) NULL,
  `NombreSubmedio` VARCHAR(255) NULL,
  `GastoSubmedio` VARCHAR(255) NULL DEFAULT '0'
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Productos` (
  `IdProducto` VARCHAR(64) NOT NULL,
  `IdAuto` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Clave` VARCHAR(255) NULL,
  `Activo` TINYINT(1) NULL,
  `Precio` VARCHAR(255) NULL,
  `Capacidad` VARCHAR(255) NULL,
  `Cilindros` VARCHAR(255) NULL,
  `Puertas` VARCHAR(255) NULL,
  `idmodelo` VARCHAR(64) NULL,
  `Tipo` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  PRIMARY KEY (`IdProducto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Promociones` (
  `IdPromocion` VARCHAR(64) NOT NULL,
  `Iniciovigencia` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Finvigencia` VARCHAR(255) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Imagen` TEXT NULL,
  `Detalle` TEXT NULL,
  PRIMARY KEY (`IdPromocion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PROSPECTOPERFIL` (
  `SCORE` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Prospectos` (
  `IdProspecto` VARCHAR(64) CHARACTER SET latin1 NOT NULL,
  `IdStatus` VARCHAR(64) NULL,
  `IdSubStatus` VARCHAR(64) NULL,
  `IdEtapa` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Nombre` TEXT NULL,
  `SegundoNombre` TEXT NULL DEFAULT '',
  `Paterno` TEXT NULL,
  `Materno` TEXT NULL DEFAULT '',
  `eMail` TEXT NULL,
  `Celular` TEXT NULL,
  `Calle` TEXT NULL,
  `CalleNo` TEXT NULL,
  `Colonia` TEXT NULL,
  `Municipio` TEXT NULL,
  `Modelo` TEXT NULL,
  `eMailOficina` TEXT NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdOrigen` VARCHAR(64) NULL,
  `IdPropietario` VARCHAR(64) NULL,
  `PrimerContacto` TEXT NULL,
  `Duplicado` INT NULL,
  `Oficina1` TEXT NULL,
  `Ext1` TEXT NULL,
  `TelefonoTipo` TEXT NULL,
  `Oficina2` TEXT NULL,
  `Ext2` TEXT NULL,
  `Telefono1` TEXT NULL,
  `Ext3` TEXT NULL,
  `Telefono2` TEXT NULL,
  `Ext4` TEXT NULL,
  `Ext5` TEXT NULL,
  `IdTipoDeVenta` VARCHAR(64) NULL,
  `IdTipoDeCompra` VARCHAR(64) NULL,
  `IdTipoDeCierre` VARCHAR(64) NULL,
  `IdFuente` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `IdColor` VARCHAR(64) NULL,
  `FechaNacimiento` DATETIME NULL DEFAULT '1900-01-01 00:00:00',
  `Lead` TEXT NULL,
  `RFC` TEXT NULL,
  `IdEstadoCivil` VARCHAR(64) NULL,
  `CalleNoInt` TEXT NULL,
  `Cuidad` TEXT NULL,
  `Estado` TEXT NULL,
  `CP` TEXT NULL,
  `IdProductoActual` VARCHAR(64) NULL,
  `Placas` TEXT NULL,
  `IdPaisTel2` VARCHAR(64) NULL,
  `IdPaisTel3` VARCHAR(64) NULL,
  `IdPaisTel4` VARCHAR(64) NULL,
  `IdPaisTel0` VARCHAR(64) NULL,
  `IdPaisTel1` VARCHAR(64) NULL,
  `RFCFacturacion` TEXT NULL,
  `IdCompartido` VARCHAR(64) NULL,
  `Inactivo` INT NULL,
  `TituloProspecto` TEXT NULL,
  `IdTipoPersona` VARCHAR(64) NULL,
  `Genero` TEXT NULL,
  `TelefonoTipo0` TEXT NULL,
  `Oficina1Valido` TEXT NULL,
  `FavouriteTelefhone0` TINYINT(1) NULL,
  `TelephoneCafilicado0` TEXT NULL,
  `TelefonoTipo1` TEXT NULL,
  `Oficina2Valido` TEXT NULL,
  `FavouriteTelefhone1` TINYINT(1) NULL,
  `TelephoneCafilicado1` TEXT NULL,
  `TelefonoTipo2` TEXT NULL,
  `Telefono1Valido` TEXT NULL,
  `FavouriteTelefhone2` TINYINT(1) NULL,
  `TelephoneCafilicado2` TEXT NULL,
  `TelefonoTipo3` TEXT NULL,
  `Telefono2Valido` TEXT NULL,
  `FavouriteTelefhone3` TINYINT(1) NULL,
  `TelephoneCafilicado3` TEXT NULL,
  `TelefonoTipo4` TEXT NULL,
  `CelularValido` TEXT NULL,
  `FavouriteTelefhone4` TINYINT(1) NULL,
  `TelephoneCafilicado4` TEXT NULL,
  `IdTipoPrimerContacto` VARCHAR(64) NULL,
  `Activo` TEXT NULL,
  `NombreFactura` TEXT NULL,
  `RepresentanteLegal` TEXT NULL,
  `SegundoNombreRepresentanteLegal` TEXT NULL,
  `PaternoRepresentanteLegal` TEXT NULL,
  `MaternoRepresentanteLegal` TEXT NULL,
  `TelefonoRepresentanteLegal` TEXT NULL,
  `eMailRepresentanteLegal` TEXT NULL,
  `SegundoNombreFactura` TEXT NULL,
  `PaternoFactura` TEXT NULL,
  `MaternoFactura` TEXT NULL,
  `Recepcion` TINYINT(1) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `Sincronizado` TINYINT(1) NULL,
  `IdReasignado` VARCHAR(64) NULL,
  `IdReasignadoDe` VARCHAR(64) NULL,
  `FechaReasignacion` DATETIME NULL,
  `CURP` TEXT NULL,
  `Empresa` TEXT NULL,
  `Registro` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL,
  `Privacidad` TEXT NULL,
  `Referencia` TEXT NULL,
  `Ciudad` TEXT NULL,
  `IdMarcaAnterior` VARCHAR(64) NULL,
  `IdAutoActual` VARCHAR(64) NULL,
  `ModeloActual` TEXT NULL,
  `CPOficina` TEXT NULL,
  `Bloqueado` INT NULL DEFAULT 0,
  `UrlReturn` TEXT NULL,
  `IdPtoducto` VARCHAR(64) NULL,
  `IdPlan` VARCHAR(64) NULL,
  `Contrato` TEXT NULL,
  `TipoDocumento` TEXT NULL,
  `TipoDocumentoFacturacion` TEXT NULL,
  `CalleFacturacion` TEXT NULL,
  `CalleNoFacturacion` TEXT NULL,
  `CalleNoIntFacturacion` TEXT NULL,
  `ColoniaFacturacion` TEXT NULL,
  `MunicipioFacturacion` TEXT NULL,
  `CPFacturacion` TEXT NULL,
  `Fax` TEXT NULL,
  `CalleOficina` TEXT NULL,
  `ColoniaOficina` TEXT NULL,
  `MunicipioOficina` TEXT NULL,
  `CiudadFacturacion` TEXT NULL,
  `CalleNoOficina` TEXT NULL,
  `CalleNoIntOficina` TEXT NULL,
  `CiudadOficina` TEXT NULL,
  `NivelDecision` TEXT NULL,
  `Puesto` TEXT NULL,
  `Anexo` TEXT NULL,
  `Observaciones` TEXT NULL,
  `IdSector` VARCHAR(64) NULL,
  `EstadoOficina` TEXT NULL,
  `EstadoFacturacion` TEXT NULL,
  `DuplicadoBDC` INT NULL,
  `FechaCompartido` DATETIME NULL,
  `IdTipoPersonaFacturacion` VARCHAR(64) NULL,
  `CURPFacturacion` TEXT NULL,
  `FaxOficina` TEXT NULL,
  `IdVerifyEmailStatus` VARCHAR(64) NULL,
  `IdVerifyEmailOficinaStatus` VARCHAR(64) NULL,
  `IdRangoEdad` VARCHAR(64) NULL,
  `IdPais` VARCHAR(64) NULL,
  `eMailEnvio` TEXT NULL,
  `IdPaisOficina` VARCHAR(64) NULL,
  `eMailOficinaEnvio` TEXT NULL,
  `IdPaisFacturacion` VARCHAR(64) NULL,
  `IdClaseFlota` VARCHAR(64) NULL,
  `IdTipoDeServicio` VARCHAR(64) NULL,
  `FlotaUnidades` TEXT NULL,
  `FlotaManeja` TEXT NULL,
  `Conoce` TEXT NULL,
  `Manejado` TEXT NULL,
  `IdEvento` VARCHAR(64) NULL,
  `IdNivelDeInfluencia` VARCHAR(64) NULL,
  `IdPuesto` VARCHAR(64) NULL,
  `IdTitulo` VARCHAR(64) NULL,
  `IdTratamiento` VARCHAR(64) NULL,
  `IdShift` VARCHAR(64) NULL,
  `Valuacion` TEXT NULL,
  `Toma` TEXT NULL,
  `Folio` TEXT NULL,
  `IdCompartir` VARCHAR(64) NULL,
  `Piso` TINYINT(1) NULL,
  `IdTipoDeQueja` VARCHAR(64) NULL,
  `Recibido` TEXT NULL,
  `Demostracion` TEXT NULL,
  `FechaInactivo` DATETIME NULL,
  `Pozo` TEXT NULL,
  `FechaPozo` DATETIME NULL,
  `AtendidoPor` TEXT NULL,
  `UltimoSeguimientoCumplido` TEXT NULL DEFAULT (`Registro`),
  `Venta` TEXT NULL,
  `FechaFirmaContrato` DATETIME NULL,
  `FechaAdjudicacion` DATETIME NULL,
  `Mobile` TEXT NULL,
  `idStatusCredito` VARCHAR(64) NULL,
  `Importante` TEXT NULL,
  `LeadEnviado` TEXT NULL,
  `Valuado` TINYINT(1) NULL,
  `IdStatusPedido` VARCHAR(64) NULL,
  `CheckFinalizado` TEXT NULL,
  `Digital` INT NULL,
  `IdOcupacion` VARCHAR(64) NULL,
  `IdNivelSocioEconomico` VARCHAR(64) NULL,
  `telefonoPrincipal` TEXT NULL,
  `emailPrincipal` TEXT NULL,
  `PrecioOfrecido` TEXT NULL,
  `EmailValido` TEXT NULL,
  `EmailOficinaValido` TEXT NULL,
  `Asignado` TEXT NULL,
  `IdPauta` VARCHAR(64) NULL,
  `IdOfertaComercial` VARCHAR(64) NULL,
  `TipoCalleParticular` TEXT NULL,
  `TipoCalleOficina` TEXT NULL,
  `TipoCalleFacturacion` TEXT NULL,
  `IdTipoActividadGiro` VARCHAR(64) NULL,
  `Reactivacion` TEXT NULL,
  `Creacion` TEXT NULL,
  `IdCompartidoCAC` VARCHAR(64) NULL,
  `IdClaseDeFlota` VARCHAR(64) NULL,
  `Calidad` TEXT NULL,
  `FechaCompartidoCAC` DATETIME NULL,
  `IdGrupoDeTrabajo` VARCHAR(64) NULL,
  `IdPropietarioOriginal` VARCHAR(64) NULL,
  `idcampaign` VARCHAR(64) NULL,
  `IdColorInterior` VARCHAR(64) NULL,
  `IdSesion` VARCHAR(64) NULL,
  `IdPosibilidad` VARCHAR(64) NULL,
  `IdCompra` VARCHAR(64) NULL,
  PRIMARY KEY (`IdProspecto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosAccesorios` (
  `IdProceso` VARCHAR(64) NULL,
  `IdAccesorio` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `prospectosadicionales` (
  `Observaciones` TEXT NULL,
  `ObservacionesCliente` TEXT NULL,
  `Autoriza` VARCHAR(255) NULL,
  `IdAdicional` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Folio` VARCHAR(255) NULL,
  `IdProspectoAdicional` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosArchivosAdjuntos` (
  `IdProspecto` VARCHAR(64) NULL,
  `NombreArchivo` TEXT NULL,
  `Tamano` VARCHAR(255) NULL,
  `Envio` VARCHAR(255) NULL,
  `IdArchivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosAutofinanciamiento` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdVenta` VARCHAR(64) NULL,
  `IdContrato` VARCHAR(64) NULL,
  `Grupo` VARCHAR(255) NULL,
  `Cuota` VARCHAR(255) NULL,
  `Folio` VARCHAR(255) NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdVenta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosBDC` (
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosBorrados` (
  `IdProspectoBorrado` VARCHAR(64) NOT NULL,
  `IdBorrado` VARCHAR(64) NULL,
  `NombreCompleto` TEXT NULL,
  `Nombre` TEXT NULL,
  `SegundoNombre` TEXT NULL,
  `Paterno` TEXT NULL,
  `Materno` TEXT NULL,
  `Genero` TEXT NULL,
  `FechaNacimiento` DATETIME NULL,
  `IdRangoEdad` VARCHAR(64) NULL,
  `IdPais` VARCHAR(64) NULL,
  `Calle` TEXT NULL,
  `CalleNo` TEXT NULL,
  `CalleNoInt` TEXT NULL,
  `Colonia` TEXT NULL,
  `Municipio` TEXT NULL,
  `Ciudad` TEXT NULL,
  `CP` TEXT NULL,
  `Telefono1` TEXT NULL,
  `Telefono2` TEXT NULL,
  `Celular` TEXT NULL,
  `Fax` TEXT NULL,
  `eMail` TEXT NULL,
  `eMailEnvio` TEXT NULL,
  `IdVerifyEmailStatus` VARCHAR(64) NULL,
  `Empresa` TEXT NULL,
  `IdPaisOficina` VARCHAR(64) NULL,
  `CalleOficina` TEXT NULL,
  `CalleNoOficina` TEXT NULL,
  `CalleNoIntOficina` TEXT NULL,
  `ColoniaOficina` TEXT NULL,
  `MunicipioOficina` TEXT NULL,
  `CiudadOficina` TEXT NULL,
  `CPOficina` TEXT NULL,
  `Oficina1` TEXT NULL,
  `Ext1` TEXT NULL,
  `Oficina2` TEXT NULL,
  `Ext2` TEXT NULL,
  `FaxOficina` TEXT NULL,
  `eMailOficina` TEXT NULL,
  `eMailOficinaEnvio` TEXT NULL,
  `IdVerifyEmailOficinaStatus` VARCHAR(64) NULL,
  `CURP` TEXT NULL,
  `NombreFactura` TEXT NULL,
  `SegundoNombreFactura` TEXT NULL,
  `PaternoFactura` TEXT NULL,
  `MaternoFactura` TEXT NULL,
  `RFC` TEXT NULL,
  `IdTipoPersona` VARCHAR(64) NULL,
  `RFCFacturacion` TEXT NULL,
  `IdTipoPersonaFacturacion` VARCHAR(64) NULL,
  `IdPaisFacturacion` VARCHAR(64) NULL,
  `CalleFacturacion` TEXT NULL,
  `CalleNoFacturacion` TEXT NULL,
  `CalleNoIntFacturacion` TEXT NULL,
  `ColoniaFacturacion` TEXT NULL,
  `MunicipioFacturacion` TEXT NULL,
  `CiudadFacturacion` TEXT NULL,
  `CPFacturacion` TEXT NULL,
  `Observaciones` TEXT NULL,
  `PrimerContacto` TEXT NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Placas` TEXT NULL,
  `IdColor` VARCHAR(64) NULL,
  `Modelo` TEXT NULL,
  `IdClaseFlota` VARCHAR(64) NULL,
  `IdTipoDeServicio` VARCHAR(64) NULL,
  `FlotaUnidades` TEXT NULL,
  `FlotaManeja` TEXT NULL,
  `IdPlan` VARCHAR(64) NULL,
  `Contrato` TEXT NULL,
  `Conoce` TEXT NULL,
  `Manejado` TEXT NULL,
  `IdFuente` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL,
  `IdEvento` VARCHAR(64) NULL,
  `IdStatus` VARCHAR(64) NULL,
  `IdTipoPrimerContacto` VARCHAR(64) NULL,
  `IdNivelDeInfluencia` VARCHAR(64) NULL,
  `IdTipoDeCierre` VARCHAR(64) NULL,
  `IdTipoDeCompra` VARCHAR(64) NULL,
  `IdTipoDeVenta` VARCHAR(64) NULL,
  `IdSector` VARCHAR(64) NULL,
  `IdPuesto` VARCHAR(64) NULL,
  `IdEstadoCivil` VARCHAR(64) NULL,
  `IdTitulo` VARCHAR(64) NULL,
  `IdTratamiento` VARCHAR(64) NULL,
  `IdPropietario` VARCHAR(64) NULL,
  `IdReasignado` VARCHAR(64) NULL,
  `IdReasignadoDe` VARCHAR(64) NULL,
  `FechaReasignacion` DATETIME NULL,
  `Referencia` TEXT NULL,
  `IdShift` VARCHAR(64) NULL,
  `IdMarcaAnterior` VARCHAR(64) NULL,
  `IdAutoActual` VARCHAR(64) NULL,
  `ModeloActual` TEXT NULL,
  `IdProductoActual` VARCHAR(64) NULL,
  `Valuacion` TEXT NULL,
  `Toma` TEXT NULL,
  `Folio` TEXT NULL,
  `IdCompartir` VARCHAR(64) NULL,
  `Piso` TEXT NULL,
  `IdTipoDeQueja` VARCHAR(64) NULL,
  `Recepcion` TEXT NULL,
  `Recibido` TEXT NULL,
  `Demostracion` TEXT NULL,
  `Inactivo` TEXT NULL,
  `FechaInactivo` DATETIME NULL,
  `Pozo` TEXT NULL,
  `Activo` TEXT NULL,
  `FechaPozo` DATETIME NULL,
  `Registro` TEXT NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `AtendidoPor` TEXT NULL,
  `IdCreado` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL,
  `UltimoSeguimientoCumplido` TEXT NULL,
  `Venta` TEXT NULL,
  `Sincronizado` TEXT NULL,
  `IdSubStatus` VARCHAR(64) NULL,
  `FechaFirmaContrato` DATETIME NULL,
  `FechaAdjudicacion` DATETIME NULL,
  `Privacidad` TEXT NULL,
  `Duplicado` TEXT NULL,
  `Lead` TEXT NULL,
  `Mobile` TEXT NULL,
  `idStatusCredito` VARCHAR(64) NULL,
  `Importante` TEXT NULL,
  `LeadEnviado` TEXT NULL,
  `Valuado` TEXT NULL,
  `IdStatusPedido` VARCHAR(64) NULL,
  `CheckFinalizado` TEXT NULL,
  `Digital` TEXT NULL,
  `IdCompartido` VARCHAR(64) NULL,
  `FechaCompartido` DATETIME NULL,
  `IdOcupacion` VARCHAR(64) NULL,
  `IdNivelSocioEconomico` VARCHAR(64) NULL,
  `telefonoPrincipal` TEXT NULL,
  `emailPrincipal` TEXT NULL,
  `Ext3` TEXT NULL,
  `Ext4` TEXT NULL,
  `Ext5` TEXT NULL,
  `TelefonoTipo0` TEXT NULL,
  `TelefonoTipo1` TEXT NULL,
  `TelefonoTipo2` TEXT NULL,
  `TelefonoTipo3` TEXT NULL,
  `TelefonoTipo4` TEXT NULL,
  `TipoDocumento` TEXT NULL,
  `Estado` TEXT NULL,
  `EstadoOficina` TEXT NULL,
  `EstadoFacturacion` TEXT NULL,
  `TituloProspecto` TEXT NULL,
  `TipoDocumentoFacturacion` TEXT NULL,
  `Bloqueado` TEXT NULL,
  `PrecioOfrecido` TEXT NULL,
  `Telefono1Valido` TEXT NULL,
  `Telefono2Valido` TEXT NULL,
  `Oficina1Valido` TEXT NULL,
  `Oficina2Valido` TEXT NULL,
  `CelularValido` TEXT NULL,
  `EmailValido` TEXT NULL,
  `EmailOficinaValido` TEXT NULL,
  `Asignado` TEXT NULL,
  `FavouriteTelefhone0` TEXT NULL,
  `FavouriteTelefhone1` TEXT NULL,
  `FavouriteTelefhone2` TEXT NULL,
  `FavouriteTelefhone3` TEXT NULL,
  `FavouriteTelefhone4` TEXT NULL,
  `TelephoneCafilicado0` TEXT NULL,
  `TelephoneCafilicado1` TEXT NULL,
  `TelephoneCafilicado2` TEXT NULL,
  `TelephoneCafilicado3` TEXT NULL,
  `TelephoneCafilicado4` TEXT NULL,
  `IdOrigen` VARCHAR(64) NULL,
  `IdPauta` VARCHAR(64) NULL,
  `IdOfertaComercial` VARCHAR(64) NULL,
  `DuplicadoBDC` TEXT NULL,
  `TipoCalleParticular` TEXT NULL,
  `TipoCalleOficina` TEXT NULL,
  `TipoCalleFacturacion` TEXT NULL,
  `CURPFacturacion` TEXT NULL,
  `IdTipoActividadGiro` VARCHAR(64) NULL,
  `Reactivacion` TEXT NULL,
  `Creacion` TEXT NULL,
  PRIMARY KEY (`IdProspectoBorrado`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosCategorias` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdCategoria` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  KEY `IdProspecto` (`IdProspecto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosChatsWhatsapp` (
  `UltimoMensaje` TEXT NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Telefono` VARCHAR(255) NULL,
  `mdmId` VARCHAR(255) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `isProspecto` VARCHAR(255) NULL,
  `Descartado` VARCHAR(255) NULL,
  `Modificado` DATETIME NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosCheckList` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdTipoActividadDetalle` VARCHAR(64) NULL,
  `ContadorActividadDetalle` INT NULL,
  `PrimerContacto` VARCHAR(255) NULL,
  `IdStatus` VARCHAR(64) NULL,
  `Calentura` VARCHAR(255) NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdTipoActividadDetalle`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosCompartidos` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdDistribuidorAnterior` VARCHAR(64) NULL,
  `IdDistribuidorNuevo` VARCHAR(64) NULL,
  `IdPropietarioAnterior` VARCHAR(64) NULL,
  `IdPropietarioNuevo` VARCHAR(64) NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosContactos` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdContacto` VARCHAR(64) NULL,
  `ContactoPrincipal` TINYINT(1) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Paterno` VARCHAR(255) NULL,
  `Materno` VARCHAR(255) NULL,
  `Puesto` VARCHAR(255) NULL,
  `Telefono1` VARCHAR(255) NULL,
  `Email` VARCHAR(255) NULL,
  `Celular` VARCHAR(255) NULL,
  `ManejaAuto` INT NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdContacto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PROSPECTOSCRM` (
  `IdShift` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosDatosAdicionales` (
  `IdProspecto` VARCHAR(64) NULL,
  `Apartado` VARCHAR(255) NULL,
  `Edad` VARCHAR(255) NULL,
  `ActaConstitutiva` VARCHAR(255) NULL,
  `PoderLegal` VARCHAR(255) NULL,
  `IdOficial` VARCHAR(64) NULL,
  `Autoridad` VARCHAR(255) NULL,
  `TipoId` VARCHAR(255) NULL,
  `CodigoCredito` VARCHAR(255) NULL,
  `Activo` INT NULL,
  `ContactoInicio` VARCHAR(255) NULL,
  `ContactoFin` VARCHAR(255) NULL,
  `IdTemperatura` VARCHAR(64) NULL,
  `MesDeCompra` VARCHAR(255) NULL,
  `ProcesoDeVenta` VARCHAR(255) NULL,
  `ConfirmacionDeRechazo` TEXT NULL,
  KEY `IdProspecto` (`IdProspecto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosDocumentacionCheck` (
  `IdProspecto` VARCHAR(64) NULL,
  `Registro` VARCHAR(255) NULL,
  `Folio` VARCHAR(255) NULL,
  `TipoDocumentacionEnviada` VARCHAR(255) NULL,
  `DocumentacionEnviada` VARCHAR(255) NULL,
  `TipoDocumentacionAval` VARCHAR(255) NULL,
  `DocumentacionAval` VARCHAR(255) NULL,
  `Comentarios` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosDocumentosPorDigitalizar` (
  `IdSeguimiento` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosDuplicados` (
  `IdProspectoDuplicado` VARCHAR(64) NULL,
  `nombre` VARCHAR(255) NULL,
  `segundonombre` VARCHAR(255) NULL,
  `Paterno` VARCHAR(255) NULL,
  `materno` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `prospectosduplicadosids` (
  `IdProspectoDuplicado` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosEncuestas` (
  `IdEncuesta` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `IdRespuesta` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `Calificacion` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosEncuestasAplicada` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdEncuesta` VARCHAR(64) NULL,
  `FechaAplicada` DATETIME NULL,
  `IdSeguimiento` VARCHAR(64) NULL,
  `IdProceso` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosEnPool` (
  `idprospecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosFinanciamiento` (
  `IdProspecto` VARCHAR(64) NULL,
  `FechaFinanciamiento` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosFlotillas` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdProceso` VARCHAR(64) NULL,
  `IdActividadEmpresa` VARCHAR(64) NULL,
  `IdTipoFlota` VARCHAR(64) NULL,
  `IdFlotilla` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `IdColor` VARCHAR(64) NULL,
  `IdAcuerdo` VARCHAR(64) NULL,
  `IdCosteAnual` VARCHAR(64) NULL,
  `IdDisposicion` VARCHAR(64) NULL,
  `IdPolitica` VARCHAR(64) NULL,
  `IdRazonCompra` VARCHAR(64) NULL,
  `IdTipoRepresentacion` VARCHAR(64) NULL,
  `IdClasificacion` VARCHAR(64) NULL,
  `IdGrupoEconomico` VARCHAR(64) NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdProceso`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `prospectosinfoadicional` (
  `idProspecto` VARCHAR(64) NULL,
  `LeadID` TEXT NULL,
  `CurrentCarInfo_VIN` TEXT NULL,
  `CurrentCarInfo_RegistrationNumber` TEXT NULL,
  `CurrentCarInfo_RegistrationDate` TEXT NULL,
  `CurrentCarInfo_RegistrationDateOwner` TEXT NULL,
  `CurrentCarInfo_CurrentlyFinanced` TEXT NULL,
  `CurrentCarInfo_Brand` TEXT NULL,
  `CurrentCarInfo_Model` TEXT NULL,
  `CurrentCarInfo_BrandModelCodeUpdated` TEXT NULL,
  `CurrentCarInfo_OwnerType` TEXT NULL,
  `CurrentCarInfo_OwnerTypeUpdated` TEXT NULL,
  `CurrentCarInfo_Trim` TEXT NULL,
  `CurrentCarInfo_BodyStyle` TEXT NULL,
  `CurrentCarInfo_EngineSize` TEXT NULL,
  `CurrentCarInfo_FuelType` TEXT NULL,
  `CurrentCarInfo_TransmissionType` TEXT NULL,
  `CurrentCarInfo_AnnualMileage` TEXT NULL,
  `CurrentCarInfo_CurrentMileage` TEXT NULL,
  `CurrentCarInfo_Colour` TEXT NULL,
  `CurrentCarInfo_LastServiceDate` TEXT NULL,
  `CurrentCarInfo_LastServiceMileage` TEXT NULL,
  `CurrentCarInfo_LastMOTDate` TEXT NULL,
  `CurrentCarInfo_WarrantyReferenceNumber` TEXT NULL,
  `CurrentCarInfo_WarrantyStartDate` TEXT NULL,
  `CurrentCarInfo_WarrantyExpiryDate` TEXT NULL,
  `CurrentCarInfo_WarrantyExpiryMileage` TEXT NULL,
  `CurrentCarInfo_CarBuildDate` TEXT NULL,
  `LeadSource` TEXT NULL,
  `EnquiryType` TEXT NULL,
  `LeadWarmth` TEXT NULL,
  `Model1` TEXT NULL,
  `Model2` TEXT NULL,
  `FuelCode` TEXT NULL,
  `ERD` TEXT NULL,
  `OwnerType_MOI` TEXT NULL,
  `BodyStyle_MOI` TEXT NULL,
  `MotorType` TEXT NULL,
  `Transmission` TEXT NULL,
  `MonthlyBudget` TEXT NULL,
  `TotalBudget` TEXT NULL,
  `CarConfigLink` TEXT NULL,
  `NewUsed_MOI` TEXT NULL,
  `FinanceRequired` TEXT NULL,
  `UID` TEXT NULL,
  `MPVDescription` TEXT NULL,
  `Version` TEXT NULL,
  `GMACInfo_AgreementNumber` TEXT NULL,
  `GMACInfo_MonthsRemaining` TEXT NULL,
  `GMACInfo_OriginalAgreementTerm` TEXT NULL,
  `GMACInfo_AgreementType` TEXT NULL,
  `GMACInfo_AgreementPurchaseDate` TEXT NULL,
  `GMACInfo_AgreementMaturityDate` TEXT NULL,
  `GMACInfo_MonthlyInstallmentValue` TEXT NULL,
  `GMACInfo_OutstandingBalance` TEXT NULL,
  `GMACInfo_RateOnAgreement` TEXT NULL,
  `GMACInfo_FinancingAmount` TEXT NULL,
  `GMACInfo_SpecialPayment` TEXT NULL,
  `GMACInfo_ResidualDebtInsurance` TEXT NULL,
  `GMACInfo_ContractMileage` TEXT NULL,
  `GMACInfo_RedemptionPrice` TEXT NULL,
  `GMACInfo_VehicleRating` TEXT NULL,
  `GMACInfo_VehicleRatingType` TEXT NULL,
  `ResponseType` TEXT NULL,
  `ResponseMedia` TEXT NULL,
  `Consultant` TEXT NULL,
  `CompetitorsConsidered` TEXT NULL,
  `ReasonForAllocation` TEXT NULL,
  `Notes_AdditionalInfo` TEXT NULL,
  `UsedMOI` TEXT NULL,
  `CurrentCarInfo_ModelYear` TEXT NULL,
  `CurrentCarInfo_PackageCode` TEXT NULL,
  `CurrentCarInfo_PurchaseDate` TEXT NULL,
  `CurrentCarInfo_NewUsed` TEXT NULL,
  `CurrentCarInfo_OwnerServiceVisitFlag` TEXT NULL,
  `GmacInfo_FinanceSource` TEXT NULL,
  `equitywarning` TEXT NULL,
  `GmacInfo_MarketValueEquity` TEXT NULL,
  `GmacInfo_EquityAmount` TEXT NULL,
  `GmacInfo_MarketValueReference` TEXT NULL,
  `GmacInfo_EquityAmountReference` TEXT NULL,
  `GmacInfo_NewMonthlyPayment` TEXT NULL,
  `GmacInfo_NewFinancingAmount` TEXT NULL,
  `GmacInfo_NewFinancingExpiration` TEXT NULL,
  `GmacInfo_HighValueCustomer` TEXT NULL,
  `AfterSaleServiceInfo_RepairOrderNumber` TEXT NULL,
  `AfterSaleServiceInfo_ServiceAppointmentNumber` TEXT NULL,
  `AfterSaleServiceInfo_ServicePromiseDate` TEXT NULL,
  `AfterSaleServiceInfo_ServiceAdvisorName` TEXT NULL,
  `AfterSaleServiceInfo_EstimatedRepairAmount` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosInteresados` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdProceso` VARCHAR(64) NULL,
  `VIN` VARCHAR(255) NULL,
  `IdPublicacion` VARCHAR(64) NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosMDMIds` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdMDM` VARCHAR(64) NULL,
  `Calificacion` VARCHAR(255) NULL,
  `creado` DATETIME NULL,
  `Tel1` TINYINT(1) NULL,
  `Tel2` TINYINT(1) NULL,
  `Tel3` TINYINT(1) NULL,
  `Tel4` TINYINT(1) NULL,
  `Tel5` TINYINT(1) NULL,
  `eMail1` TINYINT(1) NULL,
  `eMail2` TINYINT(1) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `prospectosnotasdirecciones` (
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosPerfilamiento` (
  `Folio` VARCHAR(64) NULL,
  `LlenadaProspecto` TEXT NULL,
  `FechaConsultaBC` DATETIME NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `OptionsNacionalidad` TEXT NULL,
  `OptionsVivienda` TEXT NULL,
  `OptionsTipoContrato` TEXT NULL,
  `OptionsNacionalidadEmpresa` TEXT NULL,
  `OptionsTipoEmpresa` TEXT NULL,
  `OptionsOcupacion` TEXT NULL,
  `OptionsAutorizacion` TEXT NULL,
  `RedesSociales` TEXT NULL,
  `Registro` TEXT NULL,
  `TipoDeSolicitud` TEXT NULL,
  `NombreConyuge` TEXT NULL,
  `SegundoNombreConyuge` TEXT NULL,
  `PaternoConyuge` TEXT NULL,
  `MaternoConyuge` TEXT NULL,
  `ValorAproximado` TEXT NULL,
  `ValorHopoteca` TEXT NULL,
  `Telefono1` TEXT NULL,
  `Telefono2` TEXT NULL,
  `Calle` TEXT NULL,
  `NoExterior` TEXT NULL,
  `NoInterior` TEXT NULL,
  `Colonia` TEXT NULL,
  `PaisResidencia` TEXT NULL,
  `EntreCalles` TEXT NULL,
  `Municipio` TEXT NULL,
  `Cuidad` TEXT NULL,
  `Estado` TEXT NULL,
  `CP` TEXT NULL,
  `Anos` TEXT NULL,
  `Meses` TEXT NULL,
  `Fijo` TEXT NULL,
  `Variable` TEXT NULL,
  `ChequesAhorro` TEXT NULL,
  `IngresosAcumulables` TEXT NULL,
  `NombreEmpresa` TEXT NULL,
  `FechaIngreso` DATETIME NULL,
  `ActividadEspecifica` TEXT NULL,
  `TelefonoEmpresa` TEXT NULL,
  `TelefonoAlterno` TEXT NULL,
  `DescripcionEmpleo` TEXT NULL,
  `NombreJefe` TEXT NULL,
  `DomicilioEmpleo` TEXT NULL,
  `NoExteriorEmpleo` TEXT NULL,
  `NoInteriorEmpleo` TEXT NULL,
  `ColoniaEmpleo` TEXT NULL,
  `MunicipioEmpleo` TEXT NULL,
  `EstadoEmpleo` TEXT NULL,
  `CPEmpleo` TEXT NULL,
  `FolioBC` TEXT NULL,
  `Status` INT NULL,
  `IdSeguimiento` VARCHAR(64) NULL,
  `Telefono1Sol` TEXT NULL,
  `Telefono2Sol` TEXT NULL,
  `IdAuto` VARCHAR(64) NULL,
  `Modelo` TEXT NULL,
  `IdProducto` VARCHAR(64) NULL,
  `IdColor` VARCHAR(64) NULL,
  `IdActividadEconomica` VARCHAR(64) NULL,
  `ObservacionesActividadEconomica` TEXT NULL,
  `IdUsoDelVehiculo` VARCHAR(64) NULL,
  `IdTipoDeCarga` VARCHAR(64) NULL,
  `ObservacionesUsoDelVehiculo` TEXT NULL,
  `IngresosMensuales` TEXT NULL,
  `PagoInicial` TEXT NULL,
  `IngresosMensualesNo` TEXT NULL,
  `PagoMensual` TEXT NULL,
  `CreditoVigente` TEXT NULL,
  `IdTipoCreditoUltimosMeses` VARCHAR(64) NULL,
  `DudasStatus` TEXT NULL,
  `UltimosMeses` TEXT NULL,
  `IdOcupacion` VARCHAR(64) NULL,
  `FechaEstimadaCompra` DATETIME NULL,
  `LlenadaProspectoPerfilamiento` TEXT NULL,
  KEY `Folio` (`Folio`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosPlantilla` (
  `idPros` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `prospectospoolllamadas` (
  `IdProspecto` VARCHAR(64) NULL,
  `indice` VARCHAR(255) NULL,
  `tipo` VARCHAR(255) NULL,
  `Fecha` DATETIME NULL,
  `Idejecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosPrioridad` (
  `IdPrioridad` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Prioridad` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdEncuesta` VARCHAR(64) NULL,
  `IdPerfil` VARCHAR(64) NULL,
  `NombreVista` VARCHAR(255) NULL,
  `Jerarquia` VARCHAR(255) NULL,
  `Sentencia` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  `fechaIH` DATETIME NULL,
  `fechaFH` DATETIME NULL,
  KEY `IdPrioridad` (`IdPrioridad`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosProcesosDeCompra` (
  `IdProceso` VARCHAR(64) NULL,
  `Deposito` DECIMAL(18,4) NULL,
  `Vin` VARCHAR(255) NULL,
  `NombreBeneficiario` VARCHAR(255) NULL,
  `TipoDeposito` VARCHAR(255) NULL,
  `FechaDeposito` DATETIME NULL,
  `FechaEstimadaEntrega` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosProductos` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdProceso` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `IdColor` VARCHAR(64) NULL,
  `Cantidad` VARCHAR(255) NULL,
  `Precio` VARCHAR(255) NULL,
  `Descuento` VARCHAR(255) NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdProceso`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosReferencias` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdReferencia` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Telefono` VARCHAR(255) NULL,
  `Email` VARCHAR(255) NULL,
  `Origen` VARCHAR(255) NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdReferencia`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosResultados` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdUsuario` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `prospectosresultadosMonitor` (
  `IdUsuario` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosResultadosServicio` (
  `IdUsuario` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `prospectosscoring` (
  `IdProceso` VARCHAR(64) NULL,
  `Scoring` VARCHAR(255) NULL,
  `Fecha` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosSeguros` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdAseguradora` VARCHAR(64) NULL,
  `IdSeguro` VARCHAR(64) NULL,
  `IdPlazo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `prospectossubastas` (
  `FechaFinSubasta` DATETIME NULL,
  `FechaInicioSubasta` DATETIME NULL,
  `FechaAsignacion` DATETIME NULL,
  `Status` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `FechaApertura` DATETIME NULL,
  `Observaciones` TEXT NULL,
  `IdEjecutivoAsignado` VARCHAR(64) NULL,
  `AsignadoManualmente` VARCHAR(255) NULL,
  `FechaConfirmacion` DATETIME NULL,
  `AsignadoPor` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `prospectossubastasrestringidos` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

-- Read through the XML services (getService): the seller's auctions; the filter IdUsuario applies.
CREATE TABLE IF NOT EXISTS `SubastasActivas` (
  `IdUsuario` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Prospecto` VARCHAR(255) NULL,
  `EjecutivoAsignado` VARCHAR(255) NULL,
  `FechaCaducidad` DATETIME NULL,
  `Observaciones` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `SubastasAsignadas` (
  `IdUsuario` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Prospecto` VARCHAR(255) NULL,
  `AutoInteres` VARCHAR(255) NULL,
  `EjecutivoAsignado` VARCHAR(255) NULL,
  `FechaCaducidad` DATETIME NULL,
  `Observaciones` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `prospectostemperatura` (
  `IdProspecto` VARCHAR(64) NULL,
  `Temperatura` INT NULL
) DEFAULT CHARSET=utf8mb4;

-- The given SQL inserts its first 20 columns by position; the others are invisible to "*" and to that insert
-- (the table class names them).
CREATE TABLE IF NOT EXISTS `ProspectosTipoNegocio` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  `PrimerContacto` DATETIME NULL,
  `Activo` INT NULL DEFAULT 1,
  `IdStatus` VARCHAR(64) NULL,
  `IdProceso` VARCHAR(64) NULL,
  `IdFuente` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL,
  `IdTipoPrimerContacto` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `IdColor` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `IdTipoDeCierre` VARCHAR(64) NULL,
  `Cierre` TINYINT(1) NULL,
  `Origen` VARCHAR(255) NULL DEFAULT '0',
  `Lead` VARCHAR(255) NULL,
  `Visitas` VARCHAR(255) NULL,
  `TipoLead` VARCHAR(255) NULL,
  `Registro` VARCHAR(255) NULL DEFAULT (Now()) INVISIBLE,
  `FechaEnCierre` DATETIME NULL INVISIBLE,
  `InteresMarca` TINYINT(1) NULL INVISIBLE,
  `IdDetalleEncuesta` VARCHAR(64) NULL INVISIBLE,
  `URLLand` TEXT NULL INVISIBLE,
  `MedioContacto` VARCHAR(255) NULL INVISIBLE,
  `FechaApertura` DATETIME NULL INVISIBLE,
  `FechaAperturaObjetivo` DATETIME NULL INVISIBLE,
  `FechaContacto` DATETIME NULL INVISIBLE,
  `FechaContactoObjetivo` DATETIME NULL INVISIBLE,
  `FechaCierre` DATETIME NULL INVISIBLE,
  `FechaCierreObjetivo` DATETIME NULL INVISIBLE,
  `IsCliente` TINYINT(1) NULL INVISIBLE,
  `Scoring` DECIMAL(18,4) NULL INVISIBLE,
  `IdSubstatus` VARCHAR(64) NULL INVISIBLE,
  `StatusProceso` VARCHAR(255) NULL INVISIBLE,
  `IdStatusProceso` VARCHAR(64) NULL INVISIBLE,
  `FolioContrato` VARCHAR(255) NULL INVISIBLE,
  `CAC` VARCHAR(255) NULL INVISIBLE,
  `IdDistribuidor` VARCHAR(64) NULL INVISIBLE,
  `ptni` VARCHAR(255) NULL INVISIBLE,
  `PeriodoCalculado` INT NULL INVISIBLE,
  `CitaShowFecha` DATETIME NULL INVISIBLE,
  `CitaShowTipo` INT NULL INVISIBLE,
  `CitaFecha` DATETIME NULL INVISIBLE,
  `CitasPeriodo` INT NULL INVISIBLE,
  KEY `IdProspecto` (`IdProspecto`, `PrimerContacto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosTipoProductoDeInteres` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdProceso` VARCHAR(64) NULL,
  `Partida` INT NULL,
  `Cantidad` INT NULL,
  `Fecha` DATETIME NULL,
  `Status` INT NULL,
  `IdAuto` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `IdColor` VARCHAR(64) NULL,
  `Precio` INT NULL,
  `Descuento` INT NULL,
  `Propuesta` INT NULL,
  `FolioApartado` VARCHAR(255) NULL,
  `Antiguedad` VARCHAR(255) NULL,
  `OrigenCatalogo` VARCHAR(255) NULL,
  `ClaveOrigen` VARCHAR(255) NULL,
  `IdLead` VARCHAR(64) NULL,
  `ClaveApartado` VARCHAR(255) NULL,
  `IdBeneficio` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdProceso`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosTipoProductosActuales` (
  `Cantidad` VARCHAR(255) NULL,
  `IdProceso` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `partida` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosTramitesDetalles` (
  `IdSeguimiento` VARCHAR(64) NULL,
  `Enganche` VARCHAR(255) NULL,
  `IdPlan` VARCHAR(64) NULL,
  `Plazo` VARCHAR(255) NULL,
  `TipoDeCredito` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosVisitas` (
  `Status` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `INGRESO` VARCHAR(255) NULL,
  `IdEjecutivoAtendio` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `Observaciones` TEXT NULL,
  `IdTipoActividadDetalle` VARCHAR(64) NULL,
  `FinAtencion` DATETIME NULL,
  `InicioAtencion` DATETIME NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `Reactivado` VARCHAR(255) NULL,
  `Reasignado` VARCHAR(255) NULL,
  `Recomendado` VARCHAR(255) NULL,
  `Sincronizado` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `prospectosvisitascronometro` (
  `Fecha` DATETIME NULL,
  `Tipo` VARCHAR(255) NULL,
  `Iniciada` VARCHAR(255) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosVisitasDelDia` (
  `IdSeguimiento` VARCHAR(64) NULL,
  `Programada` DATETIME NULL,
  `Status` VARCHAR(255) NULL,
  `FinVisita` VARCHAR(255) NULL,
  `FinPresentacion` VARCHAR(255) NULL,
  `InicioPresentacion` VARCHAR(255) NULL,
  `InicioVisita` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdEjecutivoPresentacion` VARCHAR(64) NULL,
  `Origen` VARCHAR(255) NULL,
  `NotificacionProspecto` VARCHAR(255) NULL,
  `NotificacionRecepcion` VARCHAR(255) NULL,
  `NotificacionEjecutivo` VARCHAR(255) NULL,
  `Recepcion` VARCHAR(255) NULL,
  KEY `IdSeguimiento` (`IdSeguimiento`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosVisitasDepartamentos` (
  `Visitas` VARCHAR(255) NULL,
  `IdDepartamento` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `puntosevaluaciones` (
  `IdPunto` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Orden` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Quejas` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdDepartamento` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Descripcion` TEXT NULL,
  `Observaciones` TEXT NULL,
  `IdCategoria` VARCHAR(64) NULL,
  `IdEtapa` VARCHAR(64) NULL,
  `IdStatus` VARCHAR(64) NULL,
  `IdSubstatus` VARCHAR(64) NULL,
  `IdEjecutivoAEscalar` VARCHAR(64) NULL,
  `Respuesta` TEXT NULL,
  `IdResponsable` VARCHAR(64) NULL,
  `Status` VARCHAR(255) NULL,
  `IdQueja` VARCHAR(64) NULL,
  `Inicio` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  `Fin` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `RampasDeServicio` (
  `Titulo` VARCHAR(255) NULL,
  `IdRampa` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Orden` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `IdResponsable` VARCHAR(64) NULL,
  `Editable` INT NULL DEFAULT 1,
  KEY `IdRampa` (`IdRampa`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Rechazos` (
  `IdRechazo` VARCHAR(64) NOT NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdMotivoDeRechazo` VARCHAR(64) NULL,
  `Registro` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  `IdTipoDeRechazo` VARCHAR(64) NULL,
  `IdAutoRechazo` VARCHAR(64) NULL,
  `IdMarcaRechazo` VARCHAR(64) NULL,
  `IdStatus` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `Sincronizado` INT NULL,
  `IdModificado` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `IdFuente` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL,
  `IdTipoDeCierre` VARCHAR(64) NULL,
  `IdTipoDeVenta` VARCHAR(64) NULL,
  `IdTipoDeCompra` VARCHAR(64) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL,
  PRIMARY KEY (`IdRechazo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `refreshaccestoken` (
  `code` VARCHAR(255) NULL,
  `IdEjecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `refreshtokentelefonia` (
  `code` VARCHAR(255) NULL,
  `IdEjecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ReporteCondicionTable` (
  `IdReporteCondicion` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdCondicion` VARCHAR(64) NULL,
  `Descripcion` TEXT NULL,
  `NumFoto` TEXT NULL,
  `Estimado` VARCHAR(255) NULL,
  `FechaRegistro` DATETIME NULL,
  KEY `IdReporteCondicion` (`IdReporteCondicion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ReporteProductividadEjecutivos` (
  `Periodo` VARCHAR(255) NULL,
  `ObjetivoVisitas` VARCHAR(255) NULL,
  `ObjetivoCotizaciones` VARCHAR(255) NULL,
  `ObjetivoDemostraciones` VARCHAR(255) NULL,
  `ObjetivoVentas` VARCHAR(255) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `Mes` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ReporteProductividadSemanal` (
  `Periodo` VARCHAR(255) NULL,
  `Mes` VARCHAR(255) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `Semana` VARCHAR(255) NULL,
  `Prospeccion` VARCHAR(255) NULL,
  `Visitas` VARCHAR(255) NULL,
  `Cotizaciones` VARCHAR(255) NULL,
  `Demostraciones` VARCHAR(255) NULL,
  `Ventas` VARCHAR(255) NULL,
  `IdUsuario` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ReporteROP` (
  `IdSubcampana` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `IdGrupo` VARCHAR(64) NULL,
  `IdFuente` VARCHAR(64) NULL,
  `IdPosibilidad` VARCHAR(64) NULL,
  `IdSector` VARCHAR(64) NULL,
  `IdStatus` VARCHAR(64) NULL,
  `IdCompra` VARCHAR(64) NULL,
  `IdVenta` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdTipoPrimerContacto` VARCHAR(64) NULL,
  `DiasHabiles` INT NULL,
  `Prospectos` INT NULL,
  `ProspectosPiso` INT NULL,
  `ProspectosRecibidos` INT NULL,
  `ProspectosRechazados` INT NULL,
  `ProspectosInactivos` INT NULL,
  `ProspectosInactivosPropios` INT NULL,
  `VentasEntregadas` INT NULL,
  `VentasEntregadasPiso` INT NULL,
  `VentasFacturadas` INT NULL,
  `VentasFacturadasPiso` INT NULL,
  `VentasMatriculadas` INT NULL,
  `VentasMatriculadasPiso` INT NULL,
  `VentasEntregaFisica` INT NULL,
  `VentasEntregaFisicaPiso` INT NULL,
  `Velocidad` DECIMAL(18,4) NULL,
  `Seguimientos` INT NULL,
  `SeguimientosNoCumplidos` INT NULL,
  `SeguimientosCumplidos` INT NULL,
  `SeguimientosExitosos` INT NULL,
  `SeguimientosNoExitosos` INT NULL,
  `SeguimientosReprogramados` INT NULL,
  `Tareas` INT NULL,
  `TareasNoCumplidas` INT NULL,
  `TareasCumplidas` INT NULL,
  `TareasExitosas` INT NULL,
  `TareasReprogramadas` INT NULL,
  `TareasNoExitosas` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `responsablescategorias` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdCategoria` VARCHAR(64) NULL,
  `Asignacion` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Restricciones` (
  `Aplicacion` VARCHAR(255) NULL,
  `Accion` VARCHAR(255) NULL,
  `IdRestriccion` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `restriccionessubcampanas` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `RestriccionesUsuarios` (
  `IdUsuario` VARCHAR(64) NULL,
  `Conceder` VARCHAR(255) NULL,
  `IdRestriccion` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `resultadospublicacion` (
  `Version` VARCHAR(255) NULL,
  `Marca` VARCHAR(255) NULL,
  `Auto` VARCHAR(255) NULL,
  `Modelo` VARCHAR(255) NULL,
  `Ubicacion` VARCHAR(255) NULL,
  `IdInventario` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `RetroalimentacionEjecutivos` (
  `Fecha` DATETIME NULL,
  `FechaUltimaRevision` DATETIME NULL,
  `Observaciones` TEXT NULL,
  `IdCreado` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `Fin` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `RolAsignacion` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `Asignado` VARCHAR(255) NULL,
  `IdAtendiendo` VARCHAR(64) NULL,
  `Status` VARCHAR(255) NULL,
  `EnEspera` VARCHAR(255) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `Orden` VARCHAR(255) NULL,
  KEY `IdEjecutivo` (`IdEjecutivo`, `Fecha`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Rutas` (
  `IdRuta` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Seleccionar` VARCHAR(255) NULL,
  `Polyline` VARCHAR(255) NULL,
  PRIMARY KEY (`IdRuta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `SeguimientoProximoTraficoSala` (
  `IdSeguimiento` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Seguimientos` (
  `IdSeguimiento` VARCHAR(64) NOT NULL,
  `IdPropietario` VARCHAR(64) NULL,
  `Cumplida` DATETIME NULL DEFAULT '1900-01-01 00:00:00',
  `Programada` DATETIME NULL,
  `MinutosAviso` TEXT NULL,
  `Aviso` INT NULL,
  `IdTipoActividadDetalle` VARCHAR(64) NULL,
  `IdProceso` VARCHAR(64) NULL,
  `IdModificado` VARCHAR(64) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdStatus` VARCHAR(64) NULL,
  `IdTipoActividad` VARCHAR(64) NULL,
  `IdTipoDeVenta` VARCHAR(64) NULL,
  `IdTipoDeCompra` VARCHAR(64) NULL,
  `IdTipoDeCierre` VARCHAR(64) NULL,
  `IdFuente` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL,
  `Observaciones` TEXT NULL,
  `IdAuto` VARCHAR(64) NULL,
  `Modelo` TEXT NULL,
  `IdProducto` VARCHAR(64) NULL,
  `IdColor` VARCHAR(64) NULL,
  `Exitosa` INT NULL,
  `ObservacionesCumplimiento` TEXT NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  `Cumplir` TINYINT(1) NULL,
  `Tipo` TEXT NULL,
  `Contacto` TEXT NULL,
  `IdCallCenter` VARCHAR(64) NULL,
  `Origen` TEXT NULL,
  `Sincronizado` INT NULL,
  `Referencia` TEXT NULL,
  `IdSubstatus` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `Modificado` DATETIME NULL,
  `Evaluacion` INT NULL,
  `Reprogramaciones` TEXT NULL,
  `IdContacto` VARCHAR(64) NULL,
  `CumplirSoloContacto` TINYINT(1) NULL,
  `IColor` TEXT NULL,
  `MomentoAviso` DATETIME NULL,
  `IdDetalle` VARCHAR(64) NULL,
  `Confirmada` TINYINT(1) NULL,
  `IdOrigen` VARCHAR(64) NULL,
  `TipoEvaluacion` TEXT NULL,
  `IdMotivoDeReprogramacion` VARCHAR(64) NULL,
  `OrigenCumplimiento` TEXT NULL,
  `IdEtapa` VARCHAR(64) NULL,
  `Flotilla` TINYINT(1) NULL,
  `Lead` TEXT NULL,
  `IdCompartir` VARCHAR(64) NULL,
  `IdColorInterior` VARCHAR(64) NULL,
  `IdCumplido` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdConfirmada` VARCHAR(64) NULL,
  PRIMARY KEY (`IdSeguimiento`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `SeguimientosAbiertos` (
  `IdPropietario` VARCHAR(64) NULL,
  `IdSeguimiento` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `SeguimientosBorrados` (
  `IdSeguimientoBorrado` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `seguimientospostventa` (
  `IdSeguimiento` VARCHAR(64) NULL,
  `IdVenta` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `SeguimientosTareas` (
  `IdSeguimiento` VARCHAR(64) NULL,
  `IdTarea` VARCHAR(64) NULL,
  `Cumplida` INT NULL,
  `Cumplimiento` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  KEY `IdSeguimiento` (`IdSeguimiento`, `IdTarea`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `SesionesBDCGM` (
  `IdSesion` VARCHAR(64) NULL,
  `Pausa` VARCHAR(255) NULL,
  `statusPausa` TINYINT(1) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `Inicio` DATETIME NULL,
  `Status` TINYINT(1) NULL,
  `statusPausaAdmin` VARCHAR(255) NULL DEFAULT '0',
  `inicioalpausar` INT NULL,
  `Fin` DATETIME NULL,
  `Citas` VARCHAR(255) NULL,
  `Contactos` VARCHAR(255) NULL,
  `MetaCitas` VARCHAR(255) NULL,
  `MetaContactos` VARCHAR(255) NULL,
  `MetaTiempo` VARCHAR(255) NULL,
  `IdPropietario` VARCHAR(64) NULL,
  `duracion` VARCHAR(255) NULL,
  `tiempoInvertido` VARCHAR(255) NULL,
  KEY `IdSesion` (`IdSesion`)
) DEFAULT CHARSET=utf8mb4;
-- The session's worked milliseconds up to its last pause (inicioalpausar): a running session that is paused or ended
-- adds the stretch since Pausa (its start, or its last continue) up to the new Pausa, or to Fin when it ends.
CREATE OR REPLACE TRIGGER SesionesBDCGMinicioalpausar BEFORE UPDATE ON SesionesBDCGM FOR EACH ROW
  SET NEW.inicioalpausar = IF(OLD.Status = 0 AND IFNULL(OLD.statusPausa, 0) = 0 AND (NEW.statusPausa = 1 OR NEW.Status <> 0),
    IFNULL(OLD.inicioalpausar, 0) + GREATEST(TIMESTAMPDIFF(SECOND, OLD.Pausa, IF(NEW.Status <> 0, NEW.Fin, NEW.Pausa)), 0) * 1000, NEW.inicioalpausar);

CREATE TABLE IF NOT EXISTS `SesionesBDCGMDetalle` (
  `IdSesion` VARCHAR(64) NULL,
  `IdSeguimiento` VARCHAR(64) NULL,
  `Confirmada` TINYINT(1) NULL,
  `IdPropietario` VARCHAR(64) NULL,
  `Correcta` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdFecha` VARCHAR(64) NULL,
  KEY `IdSesion` (`IdSesion`)
) DEFAULT CHARSET=utf8mb4;

-- Column order of the given SQL's insert by position: IdFecha (the activity's date), IdSeguimiento, Tipo, Confirmada,
-- Correcta, IdPropietario, IdDetalleEncuesta.
CREATE TABLE IF NOT EXISTS `SesionesBDCGMDetalleFueraDeSesion` (
  `IdFecha` VARCHAR(64) NULL,
  `IdSeguimiento` VARCHAR(64) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Confirmada` TINYINT(1) NULL,
  `Correcta` VARCHAR(255) NULL,
  `IdPropietario` VARCHAR(64) NULL,
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  KEY `IdSeguimiento` (`IdSeguimiento`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `SesionesBDCGMpausas` (
  `IdSesion` VARCHAR(64) NULL,
  `Inicio` DATETIME NULL,
  `Fin` DATETIME NULL,
  `milisegundos` INT NULL,
  KEY `IdSesion` (`IdSesion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `SliderArchivosSubidos` (
  `Id` VARCHAR(64) NULL,
  `NombreArchivo` TEXT NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `Tamano` VARCHAR(255) NULL,
  `ContentType` VARCHAR(255) NULL,
  `URL` TEXT NULL,
  `Tiempo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `SubCampana` (
  `IdSubcampana` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Subcampanas` (
  `IdSubcampana` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL,
  `Mensaje` TEXT NULL,
  `Inicio` DATETIME NULL,
  `Fin` DATETIME NULL,
  `Activo` INT NULL,
  `Editable` VARCHAR(255) NULL,
  `Campaña` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Clave` VARCHAR(255) NULL,
  `Seleccionable` INT NULL,
  PRIMARY KEY (`IdSubcampana`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Tablas` (
  `IdTabla` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL,
  `Titulo` VARCHAR(255) NULL,
  `Prioridad` VARCHAR(255) NULL,
  `Alias` VARCHAR(255) NULL,
  `db` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TelefonosBloqueadosWhatsapp` (
  `Telefono` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TipoActividad` (
  `IdTipoActividad` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  PRIMARY KEY (`IdTipoActividad`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TipoActividadDetalle` (
  `IdTipoActividadDetalle` VARCHAR(64) NOT NULL,
  `Clave` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `TipoDeEvaluacion` INT NULL,
  `Registro` VARCHAR(255) NULL,
  `Evaluaciones` INT NULL,
  `IdTipoActividad` VARCHAR(64) NULL,
  `IdEtapa` VARCHAR(64) NULL,
  `IdStatus` VARCHAR(64) NULL,
  `IdSubstatus` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Arranque` INT NULL,
  `Cita` TINYINT(1) NULL,
  `Rechazar` INT NULL,
  `Descartar` INT NULL,
  `IdUnidad` VARCHAR(64) NULL,
  `Activo` INT NULL,
  `Imagen` TEXT NULL,
  `IdSubstatusExistoso` VARCHAR(64) NULL,
  `IdSubstatusNoexistoso` VARCHAR(64) NULL,
  `IdSubstatusReprogramacion` VARCHAR(64) NULL,
  `IdSubstatusSeguimiento` VARCHAR(64) NULL,
  `CumplirNoExitoso` INT NULL,
  `RechazarAutomaticamente` INT NULL,
  `TramiteCompra` INT NULL,
  `StatusCredito` INT NULL,
  `ActividadSeguimiento` INT NULL,
  `Uso` VARCHAR(255) NULL,
  `Origen` INT NULL,
  `bpm` TINYINT(1) NULL,
  `Multiactividades` INT NULL,
  `telefonia` INT NULL,
  `EspecificarBotonCumplimiento` INT NULL,
  `TextoCumplimientoExitoso` TEXT NULL,
  `TextoCumplimientoNoExitoso` TEXT NULL,
  `NuevoSeguimiento` INT NULL,
  `CallCenter` INT NULL,
  `MicroCliclo` INT NULL,
  `Reprogramable` INT NULL,
  `CuandoReprogramar` INT NULL,
  `SeguimientoProgramar` INT NULL,
  `ValidarObjetivosNoExitoso` INT NULL,
  `Tipo` VARCHAR(255) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  `MostrarObjetivos` TINYINT(1) NULL,
  `URLComponente` TEXT NULL,
  `PorcentajeCalentura` VARCHAR(255) NULL,
  `Corporativa` VARCHAR(255) NULL,
  `TipoDeResponsable` VARCHAR(255) NULL,
  `TipoDeFecha` INT NULL,
  `Fecha` DATETIME NULL,
  `Dias` VARCHAR(255) NULL,
  `Repeticiones` VARCHAR(255) NULL,
  `NombreListaTipoActividadDetalleReportes` TEXT NULL,
  `Recepcion` VARCHAR(255) NULL,
  `TipoDeAccion` VARCHAR(255) NULL,
  `IdResponsable` VARCHAR(64) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Orden` INT NULL,
  PRIMARY KEY (`IdTipoActividadDetalle`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TipoActividadDetalleAutos` (
  `IdAuto` VARCHAR(64) NULL,
  `IdTipoActividadDetalle` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TipoActividadDetallePlantillas` (
  `IdTipoActividadDetalle` VARCHAR(64) NULL,
  `PlantillaEmail` TEXT NULL,
  `Momento` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TipoActividadDetalleResponsables` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdTipoActividadDetalle` VARCHAR(64) NULL,
  `Turno` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TipoActividadDetalleTipoDeCompra` (
  `IdTipoDeCompra` VARCHAR(64) NULL,
  `IdTipoActividadDetalle` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TipoDeCompraFormasDeCompra` (
  `IdTipoDeCompra` VARCHAR(64) NULL,
  `IdFormaDeCompra` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tiposmesadecontrol` (
  `IdProspecto` VARCHAR(64) NULL,
  `Tipo` VARCHAR(255) NULL,
  `IdOperacion` VARCHAR(64) NULL,
  `fechaoperacion` DATETIME NULL,
  `IdEjecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TotalEstimaCamUsaTable` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdCondicion` VARCHAR(64) NULL,
  `TotalEstimadoReacondicionamiento` TEXT NULL,
  `TotalEstimadoReacondicionamientoSiAplica` TEXT NULL,
  `FechaRegistro` DATETIME NULL,
  KEY `IdProspecto` (`IdProspecto`, `IdCondicion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `totalflotillas` (
  `IdProceso` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `totalprospectosactivosdashboard` (
  `colId` VARCHAR(255) NULL,
  `rowId` VARCHAR(255) NULL,
  `Renglon` VARCHAR(255) NULL,
  `Columna` VARCHAR(255) NULL,
  `Prospectos` INT NULL,
  `ProspectosInactivos` INT NULL,
  `ProspectosSinDemostracion` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Usuarios` (
  `IdUsuario` VARCHAR(64) NOT NULL,
  `IdPerfil` VARCHAR(64) NULL,
  `IdBaseDeDatos` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `eMail` VARCHAR(255) NULL,
  `Login` VARCHAR(255) NULL,
  `Password` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `HoraInicio` VARCHAR(255) NULL,
  `HoraFin` VARCHAR(255) NULL,
  `IdNivelDeAcceso` VARCHAR(64) NULL,
  `IdNivelDeAccesoReferencia` VARCHAR(64) NULL,
  `Activo` TINYINT(1) NULL DEFAULT 1,
  `AgendaVista` VARCHAR(255) NULL,
  `AgendaIntervalo` VARCHAR(255) NULL,
  `AgendaInicio` VARCHAR(255) NULL,
  `AgendaFin` VARCHAR(255) NULL,
  `Autorizado` VARCHAR(255) NULL,
  `TipoEnvio` VARCHAR(255) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `VersionProductiva` VARCHAR(255) NULL,
  PRIMARY KEY (`IdUsuario`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Valuacion` (
  `IdValuacion` VARCHAR(64) NOT NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Observaciones` TEXT NULL,
  `Solicitud` VARCHAR(255) NULL,
  `Respuesta` DATETIME NULL,
  `IdStatus` VARCHAR(64) NULL,
  `IdCondicion` VARCHAR(64) NULL,
  `ValorMercado` VARCHAR(255) NULL,
  `ValorPropuesto` VARCHAR(255) NULL,
  `IdDistribuidorValuacion` VARCHAR(64) NULL,
  `IdEjecutivoValuacion` VARCHAR(64) NULL,
  `PrecioCompra` VARCHAR(255) NULL,
  `PrecioVenta` VARCHAR(255) NULL,
  `PrecioPromedioToma` VARCHAR(255) NULL,
  `NumeroTomasPromedio` VARCHAR(255) NULL,
  `DiasPromedioInventario` VARCHAR(255) NULL,
  `PrecioPagar` VARCHAR(255) NULL,
  `PrecioPactado` DECIMAL(18,4) NULL,
  `IdMarcaAnterior` VARCHAR(64) NULL,
  `IdAutoActual` VARCHAR(64) NULL,
  `ModeloActual` VARCHAR(255) NULL,
  `IdProductoActual` VARCHAR(64) NULL,
  `Placas` VARCHAR(255) NULL,
  `IdCondicionMecanica` VARCHAR(64) NULL,
  `IdColor` VARCHAR(64) NULL,
  `Kilometraje` VARCHAR(255) NULL,
  `NoSerie` VARCHAR(255) NULL,
  `Autorizado` VARCHAR(255) NULL,
  `IdFormaDeToma` VARCHAR(64) NULL,
  `Cumple` VARCHAR(255) NULL,
  `Clasificacion` VARCHAR(255) NULL,
  `PrecioSolicitado` VARCHAR(255) NULL,
  `PrecioBase` VARCHAR(255) NULL,
  `Utilidad` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IsCheckNissan` TINYINT(1) NULL,
  `PoolNuevos` VARCHAR(255) NULL,
  `BaseNuevos` VARCHAR(255) NULL,
  `IdEjecutivoMecanico` VARCHAR(64) NULL,
  `IdSolicita` VARCHAR(64) NULL,
  `URL` TEXT NULL,
  `BonificacionKilometraje` DECIMAL(18,4) NULL,
  `IdDeclinarAuto` VARCHAR(64) NULL,
  PRIMARY KEY (`IdValuacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ValuacionCamionesUsados` (
  `IdValuacionCamionesUsados` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `FechaRegistro` DATETIME NULL,
  `Producto` VARCHAR(255) NULL,
  KEY `IdValuacionCamionesUsados` (`IdValuacionCamionesUsados`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ValuacionDeclinacion` (
  `IdValuacion` VARCHAR(64) NULL,
  `IdDeclinacion` VARCHAR(64) NULL,
  `IdMotivo` VARCHAR(64) NULL,
  `FechaRegistro` DATETIME NULL,
  `Observaciones` TEXT NULL,
  `Precio` VARCHAR(255) NULL,
  KEY `IdValuacion` (`IdValuacion`, `IdDeclinacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ValuacionDetalle` (
  `IdValuacion` VARCHAR(64) NULL,
  `IdSubcategoria` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Valor` VARCHAR(255) NULL,
  `ValorPenalizacion` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `ValorBonificacion` VARCHAR(255) NULL,
  `Titulo` VARCHAR(255) NULL,
  KEY `IdValuacion` (`IdValuacion`, `IdSubcategoria`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ValuacionExtras` (
  `idValuacion` VARCHAR(64) NULL,
  `Bonificacion` DECIMAL(18,4) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ValuacionFotos` (
  `IdValuacion` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdSubcategoria` VARCHAR(64) NULL,
  `Url` TEXT NULL,
  `IdCategoria` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `valuacionolx` (
  `IdProspecto` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `IdMarcaActual` VARCHAR(64) NULL,
  `IdAutoActual` VARCHAR(64) NULL,
  `ModeloActual` VARCHAR(64) NULL,
  `IdProductoActual` VARCHAR(64) NULL,
  `Kilometraje` VARCHAR(64) NULL,
  `Precio` VARCHAR(64) NULL,
  `IdUsuario` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ValuacionPrecios` (
  `IdValuacion` VARCHAR(64) NULL,
  `Propuesta` INT NULL,
  `PrecioMercado` VARCHAR(255) NULL,
  `PorcentajeNegociacion` VARCHAR(255) NULL,
  `PorcentajePenalizacion` VARCHAR(255) NULL,
  `Propuestalimite` VARCHAR(255) NULL,
  `Propuesta1` VARCHAR(255) NULL,
  `Propuesta5` VARCHAR(255) NULL,
  `PenalizacionTotal` VARCHAR(255) NULL,
  `ModalVisualizar` VARCHAR(255) NULL,
  `PropuestaAceptada` VARCHAR(255) NULL,
  `PrecioVenta` VARCHAR(255) NULL,
  `PenalizacionMecanica` VARCHAR(255) NULL,
  `PenalizacionLegal` VARCHAR(255) NULL,
  `PrecioBasePropuesta` VARCHAR(255) NULL,
  `PrecioNegociacion` VARCHAR(255) NULL,
  `Vigencia` VARCHAR(255) NULL,
  `Propuesta2` VARCHAR(255) NULL,
  `Propuesta3` VARCHAR(255) NULL,
  `Propuesta4` VARCHAR(255) NULL,
  `IdValuacionPrecio` VARCHAR(64) NULL,
  `PrecioMarca` VARCHAR(255) NULL,
  KEY `IdValuacion` (`IdValuacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Ventas` (
  `IdVenta` VARCHAR(64) NOT NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Entrega` DATETIME NULL,
  `Facturada` DATETIME NULL,
  `IdColor` VARCHAR(64) NULL,
  `IdColorInterior` VARCHAR(64) NULL,
  `NoInventario` TEXT NULL,
  `NoMotor` TEXT NULL,
  `Factura` TEXT NULL,
  `IdStatus` VARCHAR(64) NULL,
  `Referencia` TEXT NULL,
  `VIN` TEXT NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Modelo` TEXT NULL,
  `IdTipoDeVenta` VARCHAR(64) NULL,
  `IdTipoDeCompra` VARCHAR(64) NULL,
  `IdTipoDeCierre` VARCHAR(64) NULL,
  `IdFuente` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `Observaciones` TEXT NULL,
  `Placas` TEXT NULL,
  `Certificado` TEXT NULL,
  `IdAutorizo` VARCHAR(64) NULL,
  `Autorizada` INT NULL,
  `Usado` INT NULL,
  `Seguro` INT NULL,
  `Pedido` TEXT NULL,
  `Sustituye` INT NULL,
  `ManejaAuto` TEXT NULL,
  `IdCotizacion` VARCHAR(64) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL,
  `Sincronizado` INT NULL,
  `IdFlotilla` VARCHAR(64) NULL,
  `noOperacion` TEXT NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdCategoria` VARCHAR(64) NULL,
  `IdGarantia` VARCHAR(64) NULL,
  `Importe` DECIMAL(18,4) NULL,
  `Impuesto` DECIMAL(18,4) NULL,
  `ImportePlacas` DECIMAL(18,4) NULL,
  `ImporteAccesorios` DECIMAL(18,4) NULL,
  `FechaMatricula` DATETIME NULL,
  `ContactoNombre` TEXT NULL,
  `ContactoPaterno` TEXT NULL,
  `ContactoMaterno` TEXT NULL,
  `IdProceso` VARCHAR(64) NULL,
  `TerminacionGarantiaOriginal` TEXT NULL,
  `TerminacionGarantiaExtendida` TEXT NULL,
  `NoContrato` TEXT NULL,
  `IdTipoDeCompraInicial` VARCHAR(64) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  `IdContacto` VARCHAR(64) NULL,
  `FechaEntregaFisica` DATETIME NULL,
  PRIMARY KEY (`IdVenta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ventascanceladas` (
  `IdVenta` VARCHAR(64) NULL,
  `Referencia` TEXT NULL,
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `VentasDatosAdicionales` (
  `IdVenta` VARCHAR(64) NULL,
  `NombreFactura` VARCHAR(255) NULL,
  `SegundoNombreFactura` VARCHAR(255) NULL,
  `PaternoFactura` VARCHAR(255) NULL,
  `MaternoFactura` VARCHAR(255) NULL,
  `CalleFacturacion` VARCHAR(255) NULL,
  `CalleNoFacturacion` VARCHAR(255) NULL,
  `CalleNoIntFacturacion` VARCHAR(255) NULL,
  `ColoniaFacturacion` VARCHAR(255) NULL,
  `MunicipioFacturacion` VARCHAR(255) NULL,
  `CiudadFacturacion` VARCHAR(255) NULL,
  `CPFacturacion` VARCHAR(255) NULL,
  `RFCFacturacion` VARCHAR(255) NULL,
  `TipoDocumentoFacturacion` VARCHAR(255) NULL,
  `IdPaisFacturacion` VARCHAR(64) NULL,
  `EstadoFacturacion` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

-- Tables that the given SQL names in the database of a variable (the dealer's).
CREATE TABLE IF NOT EXISTS `AnalisisDiarioBDCProspectos` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Nombre` TEXT NULL,
  `SegundoNombre` TEXT NULL,
  `Paterno` TEXT NULL,
  `Materno` TEXT NULL,
  `Telefono1` TEXT NULL,
  `Telefono2` TEXT NULL,
  `Oficina1` TEXT NULL,
  `Oficina2` TEXT NULL,
  `Celular` TEXT NULL,
  `eMail` TEXT NULL,
  `eMailOficina` TEXT NULL,
  `Observaciones` TEXT NULL,
  `IdStatus` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `Intentado` INT NULL,
  `IntentadoFecha` DATETIME NULL,
  `IntentadoMinutos` INT NULL,
  `Cumplimiento` INT NULL,
  `CumplimientoFecha` DATETIME NULL,
  `CumplimientoMinutos` INT NULL,
  `Contactado` INT NULL,
  `ContactadoFecha` DATETIME NULL,
  `ContactadoMinutos` INT NULL,
  `Cita` INT NULL,
  `CitaFecha` DATETIME NULL,
  `CitaMinutos` INT NULL,
  `CitaRegistrada` INT NULL,
  `CitaRegistradaFecha` DATETIME NULL,
  `CitaRegistradaMinutos` INT NULL,
  `CitaShow` INT NULL,
  `CitaShowFecha` DATETIME NULL,
  `CitaShowMinutos` INT NULL,
  `CitaShowTipo` TEXT NULL,
  `CitaShowValidada` INT NULL,
  `Cierre` INT NULL,
  `CierreFecha` DATETIME NULL,
  `CierreMinutos` INT NULL,
  `CierreTipo` TEXT NULL,
  `CierreValidado` INT NULL,
  `Venta` INT NULL,
  `VentaFecha` DATETIME NULL,
  `VentaMinutos` INT NULL,
  `VentaTipo` TEXT NULL,
  `VentaValidada` INT NULL,
  `Rechazado` INT NULL,
  `RechazadoFecha` DATETIME NULL,
  `RechazadoMinutos` INT NULL,
  `QuejaValidada` INT NULL,
  `VentaValidadaTipo` TEXT NULL,
  `VentaValidadaFecha` DATETIME NULL,
  `CitaShowValidadaTipo` TEXT NULL,
  `CitaShowValidadaFecha` DATETIME NULL,
  `QuejaValidadaTipo` TEXT NULL,
  `QuejaValidadaFecha` DATETIME NULL,
  `CierreValidadoTipo` TEXT NULL,
  `CierreValidadoFecha` DATETIME NULL,
  `IdFuente` VARCHAR(64) NULL,
  `IdTipoPrimerContacto` VARCHAR(64) NULL,
  `IdPropietario` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL,
  `IdPauta` VARCHAR(64) NULL,
  `IdOfertaComercial` VARCHAR(64) NULL,
  `HintCard` TEXT NULL,
  `ConsultaHintCard` TEXT NULL,
  `OrigenCAC` TEXT NULL,
  `IdTipoDeVenta` VARCHAR(64) NULL,
  `IdCompartido` VARCHAR(64) NULL,
  `Scoring` TEXT NULL,
  `Inactivo` TEXT NULL,
  `Asignado` TEXT NULL,
  `AsignadoFecha` DATETIME NULL,
  `Cotizacion` TEXT NULL,
  `AsignadoBDCconCita` TEXT NULL,
  `AsignadoBDCSinCita` TEXT NULL,
  `AsignadoBDCconCotizacion` TEXT NULL,
  `AsignadoBDCsinContacto` TEXT NULL,
  `CitaTipo` TEXT NULL,
  `Ventas` TEXT NULL,
  `VentaFacturada` TEXT NULL,
  `VentasFacturadas` TEXT NULL,
  `VentaFacturadaFecha` DATETIME NULL,
  `EntregaFisica` TEXT NULL,
  `EntregasFisicas` TEXT NULL,
  `EntregaFisicaFecha` DATETIME NULL,
  `PresentacionConfirmadaFecha` DATETIME NULL,
  `CampaignId` TEXT NULL,
  `HeliosId` TEXT NULL,
  `IdPropietarioCalculo` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `PrimerContacto` TEXT NULL,
  `NoInteresadoRolling` TEXT NULL,
  `NoGestionable` TEXT NULL,
  `Efectivo` TEXT NULL,
  `NoInteresado` TEXT NULL,
  `NoCanalizadoRolling` TEXT NULL,
  `Interesado` TEXT NULL,
  `NoCanalizado` TEXT NULL,
  `NoCierreCacRolling` TEXT NULL,
  `Canalizado` TEXT NULL,
  `NoCierreCac` TEXT NULL,
  `OrigenCaida` TEXT NULL,
  `Tipo` TEXT NULL,
  `Demos` TEXT NULL,
  `Cotizaciones` TEXT NULL,
  `ActCumplidas` TEXT NULL,
  `ActPendientes` TEXT NULL,
  `CierreCacRolling` TEXT NULL,
  `EnProcesoCierreCacRolling` TEXT NULL,
  `EnProcesoCanalizarRolling` TEXT NULL,
  `CanalizadoRolling` TEXT NULL,
  `EfectivoRolling` TEXT NULL,
  `Descartado` TEXT NULL,
  `InteresadoRolling` TEXT NULL,
  `NoEfectivoRolling` TEXT NULL,
  `CierreCac` TEXT NULL,
  `EnProcesoCanalizar` TEXT NULL,
  `NoEfectivo` TEXT NULL,
  `IdTipoDeCompra` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `respuestasassurant` (
  `IdRespuesta` VARCHAR(64) NULL,
  `Respuesta` TEXT NULL,
  `Seleccionada` INT NULL,
  `Valor` VARCHAR(255) NULL,
  `IdCertificacion` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `datosAssurant` (
  `IdInventario` VARCHAR(64) NULL,
  `IdCertificacion` VARCHAR(64) NULL,
  `IdYear` VARCHAR(64) NULL,
  `Year` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdModel` VARCHAR(64) NULL,
  `Model` VARCHAR(255) NULL,
  `IdVersion` VARCHAR(64) NULL,
  `Version` VARCHAR(255) NULL,
  `Status` VARCHAR(255) NULL,
  `NoComentarios` VARCHAR(255) NULL,
  `Id` VARCHAR(64) NULL,
  `IdUser` VARCHAR(64) NULL,
  `Active` VARCHAR(255) NULL,
  `FolioCert` VARCHAR(255) NULL,
  `Vin` VARCHAR(255) NULL,
  `InvoiceDate` VARCHAR(255) NULL,
  `Agency` VARCHAR(255) NULL,
  `AgencyCode` VARCHAR(255) NULL,
  `IdType` VARCHAR(64) NULL,
  `Type` VARCHAR(255) NULL,
  `Odometer` VARCHAR(255) NULL,
  `Color` VARCHAR(255) NULL,
  `Action` VARCHAR(255) NULL,
  `TakenDate` VARCHAR(255) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `FactoryWarranty` VARCHAR(255) NULL,
  `Marca` VARCHAR(255) NULL,
  `Fecha` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `serviciosassurant` (
  `IdCertificacion` VARCHAR(64) NULL,
  `Km` INT NULL,
  `Fecha` VARCHAR(255) NULL,
  `Orden` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `fotosassurant` (
  `IdCertificacion` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `IdDocumento` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  KEY `IdCertificacion` (`IdCertificacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `documentosassurant` (
  `IdDocumento` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Requerido` INT NULL DEFAULT 1,
  PRIMARY KEY (`IdDocumento`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `bitacoraassurant` (
  `IdCertificacion` VARCHAR(64) NULL,
  `Servicio` VARCHAR(255) NULL,
  `Json` TEXT NULL,
  `Status` VARCHAR(64) NULL,
  `Mensaje` TEXT NULL,
  `Url` TEXT NULL,
  `Metodo` VARCHAR(16) NULL,
  `Fecha` DATETIME NULL,
  `IdUsuario` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

-- The dealers that a help desk user reaches (catalogs/help/desk/usuarios), as in sicopdb.
CREATE TABLE IF NOT EXISTS `usuariosnivelesacceso` (
  `idUsuario` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosDigitalizacionDocumentos` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdProceso` VARCHAR(64) NULL,
  `Tipo` VARCHAR(16) NULL,
  `Registro` DATETIME NULL,
  `IdUsuario` VARCHAR(64) NULL,
  KEY `IdProspecto` (`IdProspecto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `autometricaadicionalesvaluacion` (
  `IdValuacion` VARCHAR(64) NULL,
  `IdAdicional` VARCHAR(64) NULL,
  `Cantidad` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ADBDCEjecutivosContactos` (
  `Intento` INT NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IntentoFecha` DATETIME NULL,
  `Prospectos` INT NULL,
  `IntentoMinutos` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AnalisisDiarioBDCRechazos` (
  `Fecha` DATETIME NULL,
  `IdTipoDeRechazo` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AnalisisDiarioBDCBitacoraInactivos` (
  `FechaBitacoraInactivos` DATETIME NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdFuente` VARCHAR(64) NULL,
  `IdSubcampana` VARCHAR(64) NULL,
  `IdPauta` VARCHAR(64) NULL,
  `IdOfertaComercial` VARCHAR(64) NULL,
  `IdTipoPrimerContacto` VARCHAR(64) NULL,
  `HintCard` VARCHAR(255) NULL,
  `ConsultaHintCard` VARCHAR(255) NULL,
  `OrigenCAC` VARCHAR(255) NULL,
  `IdTipoDeVenta` VARCHAR(64) NULL,
  `OrigenCaida` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProspectosBDCHistorialContacto` (
  `IdProspecto` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `contactocorreo` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdCorreo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AnalisisDiarioBDCVentas` (
  `IdVenta` VARCHAR(64) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `Facturada` DATETIME NULL,
  `FechaEntregaFisica` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CalculosCitaShowProspectos` (
  `IdProspecto` VARCHAR(64) NOT NULL PRIMARY KEY,
  `Registro` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `correosdispositions` (
  `IdCorreo` VARCHAR(64) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `email` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CallCenterCalidad` (
  `IdProspecto` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TablasRelaciones` (
  `IdTabla` VARCHAR(64) NULL,
  `IdTablaForanea` VARCHAR(64) NULL,
  `IdCampo` VARCHAR(64) NULL,
  `IdCampoForaneo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDeDato` (
  `Tipo` VARCHAR(255) NULL,
  `IdTipoDeDato` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PlantillasWhatsappdefinidas` (
  `mensaje` TEXT NULL,
  `idPlantilla` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDeRespuestaRenovacionSMS` (
  `Titulo` VARCHAR(255) NULL,
  `IdRespuestaSMS` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ADBDCDatosAdicionales` (
  `FechaUltimoIntento` DATETIME NULL,
  `EncuestaUltimoIntento` VARCHAR(255) NULL,
  `Intento` INT NULL,
  `Intentos` INT NULL,
  `IntentosTotales` INT NULL,
  `IdProspecto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AnalisisDiarioBDCControlIndicadores` (
  `IdIndicador` VARCHAR(64) NULL,
  `Titulo_CAC` VARCHAR(255) NULL,
  `DescripcionCorta_CAC` TEXT NULL,
  `DescripcionLarga_CAC` TEXT NULL,
  `Visible_CAC` INT NULL,
  `DescripcionCorta` TEXT NULL,
  `DescripcionLarga` TEXT NULL,
  `Visible` INT NULL,
  `Titulo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AnalisisDiarioBDCbitacoraCalculos` (
  `InicioPreparacion` DATETIME NULL,
  `IdCalculo` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `PeriodoInicio` DATE NULL,
  `PeriodoFin` DATE NULL,
  `FinIdentificacion` DATETIME NULL,
  `FinCalculo` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ADBDCBitacoraTotales` (
  `Fecha` DATETIME NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `IdIndicador` VARCHAR(64) NULL,
  `General` INT NULL,
  `GeneralFecha` DATETIME NULL,
  `GraficasFecha` DATETIME NULL,
  `Prospectos` INT NULL,
  `ProspectosFecha` DATETIME NULL,
  `Tipo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `preguntasAssurant` (
  `IdPregunta` VARCHAR(64) NULL,
  `IdCertificacion` VARCHAR(64) NULL,
  `Pregunta` TEXT NULL,
  `ImgRequired` INT NULL,
  `ImgMax` INT NULL,
  `ImgMin` INT NULL,
  `ErrorMsg` TEXT NULL,
  `Categoria` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ADBDCContactosEjecutivos` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdEncuesta` VARCHAR(64) NULL,
  `Intento` INT NULL,
  `Inicio` DATETIME NULL,
  `Fin` DATETIME NULL,
  `Minutos` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `camposalias` (
  `Campo` VARCHAR(255) NULL,
  `Alias` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `foliosactividades` (
  `Actividad` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `historialcontactomedio` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdSeguimiento` VARCHAR(64) NULL,
  `IdCanal` VARCHAR(64) NULL,
  `Inicio` DATETIME NULL,
  `Fin` DATETIME NULL,
  KEY `IdProspecto` (`IdProspecto`)
) DEFAULT CHARSET=utf8mb4;

-- The daily BDC analysis (analisis/diario/bdc): its recalculation (Recalculo.Calculo: preparation, identification,
-- calculation, each called with the origin's brand and the period), the sales of its period and the pool consumption.
DELIMITER $$
CREATE OR REPLACE PROCEDURE AnalisisDiarioBDCPreparacion(IN pIdMarca VARCHAR(64), IN pInicio DATE, IN pFin DATE)
BEGIN
  -- logs the calculation and takes in the prospects registered in the period
  INSERT INTO AnalisisDiarioBDCbitacoraCalculos (IdCalculo, InicioPreparacion, IdMarca, PeriodoInicio, PeriodoFin)
    VALUES (Date_Format(Now(6), '%Y%m%d%H%i%s%f'), Now(), pIdMarca, pInicio, pFin);
  DELETE FROM AnalisisDiarioBDCProspectos WHERE Registro >= pInicio AND Registro < pFin + INTERVAL 1 DAY;
  INSERT INTO AnalisisDiarioBDCProspectos (IdDistribuidor, IdProspecto, Nombre, SegundoNombre, Paterno, Materno, Telefono1, Telefono2,
      Oficina1, Oficina2, Celular, eMail, eMailOficina, IdStatus, Registro, IdFuente, IdTipoPrimerContacto, IdPropietario, IdAuto,
      IdSubcampana, IdTipoDeVenta, IdCompartido, Inactivo,
      Intentado, Cumplimiento, Contactado, Cita, CitaRegistrada, CitaShow, Cierre, Venta, Rechazado, Cotizacion)
    SELECT p.IdDistribuidor, p.IdProspecto, p.Nombre, p.SegundoNombre, p.Paterno, p.Materno, p.Telefono1, p.Telefono2,
      p.Oficina1, p.Oficina2, p.Celular, p.eMail, p.eMailOficina, p.IdStatus, p.Registro, p.IdFuente, p.IdTipoPrimerContacto,
      p.IdPropietario, p.IdAuto, p.IdSubcampana, p.IdTipoDeVenta, p.IdCompartido, IfNull(p.Inactivo, 0),
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    FROM Prospectos p
    WHERE p.Registro >= pInicio AND p.Registro < pFin + INTERVAL 1 DAY;
END$$

CREATE OR REPLACE PROCEDURE AnalisisDiarioBDCIdentificacion(IN pIdMarca VARCHAR(64), IN pInicio DATE, IN pFin DATE)
BEGIN
  -- what became of each prospect of the period: its first follow-up fulfilled (attempt), fulfilled on time, successful
  -- (contact), appointment, appointment kept, quote, sale and rejection, with the minutes from its registration
  UPDATE AnalisisDiarioBDCProspectos a
    LEFT JOIN (SELECT s.IdProspecto, Min(s.Cumplida) AS Intento,
        Min(IF(s.Cumplida <= IfNull(s.Programada, s.Cumplida), s.Cumplida, NULL)) AS Cumplido,
        Min(IF(s.Exitosa = 1, s.Cumplida, NULL)) AS Contacto
      FROM Seguimientos s WHERE s.Cumplida IS NOT NULL AND Year(s.Cumplida) <> 1900 GROUP BY s.IdProspecto) f ON f.IdProspecto = a.IdProspecto
    LEFT JOIN (SELECT s.IdProspecto, Min(s.Programada) AS Cita, Min(s.Registro) AS Registrada,
        Min(IF(s.Exitosa = 1 AND s.Cumplida IS NOT NULL AND Year(s.Cumplida) <> 1900, s.Cumplida, NULL)) AS Show_
      FROM Seguimientos s JOIN TipoActividadDetalle d ON d.IdTipoActividadDetalle = s.IdTipoActividadDetalle
      WHERE d.Cita = 1 GROUP BY s.IdProspecto) c ON c.IdProspecto = a.IdProspecto
    LEFT JOIN (SELECT IdProspecto, Min(Fecha) AS Fecha FROM Ventas GROUP BY IdProspecto) v ON v.IdProspecto = a.IdProspecto
    LEFT JOIN (SELECT IdProspecto, Min(Fecha) AS Fecha FROM Rechazos GROUP BY IdProspecto) r ON r.IdProspecto = a.IdProspecto
    LEFT JOIN (SELECT IdProspecto, Min(Fecha) AS Fecha FROM Cotizaciones GROUP BY IdProspecto) q ON q.IdProspecto = a.IdProspecto
  SET a.Intentado = f.Intento IS NOT NULL, a.IntentadoFecha = f.Intento, a.IntentadoMinutos = TimestampDiff(MINUTE, a.Registro, f.Intento),
    a.Cumplimiento = f.Cumplido IS NOT NULL, a.CumplimientoFecha = f.Cumplido, a.CumplimientoMinutos = TimestampDiff(MINUTE, a.Registro, f.Cumplido),
    a.Contactado = f.Contacto IS NOT NULL, a.ContactadoFecha = f.Contacto, a.ContactadoMinutos = TimestampDiff(MINUTE, a.Registro, f.Contacto),
    a.Cita = c.Cita IS NOT NULL, a.CitaFecha = c.Cita, a.CitaMinutos = TimestampDiff(MINUTE, a.Registro, c.Registrada),
    a.CitaRegistrada = c.Registrada IS NOT NULL, a.CitaRegistradaFecha = c.Registrada,
    a.CitaRegistradaMinutos = TimestampDiff(MINUTE, a.Registro, c.Registrada),
    a.CitaShow = c.Show_ IS NOT NULL, a.CitaShowFecha = c.Show_, a.CitaShowMinutos = TimestampDiff(MINUTE, a.Registro, c.Show_),
    a.Venta = v.Fecha IS NOT NULL, a.VentaFecha = v.Fecha, a.VentaMinutos = TimestampDiff(MINUTE, a.Registro, v.Fecha),
    a.Rechazado = r.IdProspecto IS NOT NULL, a.RechazadoFecha = r.Fecha, a.RechazadoMinutos = TimestampDiff(MINUTE, a.Registro, r.Fecha),
    a.Cotizacion = q.IdProspecto IS NOT NULL
  WHERE a.Registro >= pInicio AND a.Registro < pFin + INTERVAL 1 DAY;
  UPDATE AnalisisDiarioBDCbitacoraCalculos SET FinIdentificacion = Now()
    WHERE PeriodoInicio = pInicio AND PeriodoFin = pFin AND FinIdentificacion IS NULL;
END$$

CREATE OR REPLACE PROCEDURE CalcularAnalisisDiarioBDC(IN pIdMarca VARCHAR(64), IN pInicio DATE, IN pFin DATE)
BEGIN
  -- the figures of each day, executive, dealer, source, campaign and car of the period
  DELETE FROM AnalisisDiarioBDC WHERE Fecha >= pInicio AND Fecha < pFin + INTERVAL 1 DAY;
  INSERT INTO AnalisisDiarioBDC (Fecha, IdEjecutivo, IdDistribuidor, IdFuente, IdSubcampana, IdAuto, IdTipoPrimerContacto, IdTipoDeVenta,
      OrigenCaida, Prospectos, Intentados, IntentadosMinutos, Cumplidos, CumplidosMinutos, Contactados, ContactadosMinutos, NoContactados,
      Descartados, Rechazados, RechazadosPeriodo, RechazadosMinutos, Inactivos, Citas, CitasMinutos, CitasRegistradas, CitasRegistradasMinutos,
      CitasShow, CitasShowCitas, CitasShowMinutos, CitasNoShow, Ventas, VentasMinutos, Cotizaciones, Efectivos)
    SELECT Date(a.Registro), a.IdPropietario, a.IdDistribuidor, a.IdFuente, a.IdSubcampana, a.IdAuto, a.IdTipoPrimerContacto,
      a.IdTipoDeVenta, '1', Count(*), Sum(a.Intentado), IfNull(Sum(a.IntentadoMinutos), 0), Sum(a.Cumplimiento),
      IfNull(Sum(a.CumplimientoMinutos), 0), Sum(a.Contactado), IfNull(Sum(a.ContactadoMinutos), 0), Sum(a.Intentado And Not a.Contactado),
      Sum(a.Rechazado), Sum(a.Rechazado), Sum(a.Rechazado And IfNull(a.RechazadoFecha < pFin + INTERVAL 1 DAY, 1)), IfNull(Sum(a.RechazadoMinutos), 0),
      Sum(a.Inactivo = '1'), Sum(a.Cita), IfNull(Sum(a.CitaMinutos), 0), Sum(a.CitaRegistrada), IfNull(Sum(a.CitaRegistradaMinutos), 0),
      Sum(a.CitaShow), Sum(a.CitaShow), IfNull(Sum(a.CitaShowMinutos), 0), Sum(a.Cita And Not a.CitaShow), Sum(a.Venta),
      IfNull(Sum(a.VentaMinutos), 0), Sum(a.Cotizacion = '1'), Sum(a.Contactado And Not a.Rechazado)
    FROM AnalisisDiarioBDCProspectos a
    WHERE a.Registro >= pInicio AND a.Registro < pFin + INTERVAL 1 DAY
    GROUP BY Date(a.Registro), a.IdPropietario, a.IdDistribuidor, a.IdFuente, a.IdSubcampana, a.IdAuto, a.IdTipoPrimerContacto, a.IdTipoDeVenta;
  UPDATE AnalisisDiarioBDCbitacoraCalculos SET FinCalculo = Now()
    WHERE PeriodoInicio = pInicio AND PeriodoFin = pFin AND FinCalculo IS NULL;
END$$

CREATE OR REPLACE PROCEDURE InsertarDatosAnalisisDiarioBDC()
BEGIN
  -- the figures again from every prospect taken in (ReporteDiarioBDC/ValidarInformacion, when none are left)
  DECLARE vInicio DATE;
  DECLARE vFin DATE;
  SELECT Date(Min(Registro)), Date(Max(Registro)) INTO vInicio, vFin FROM AnalisisDiarioBDCProspectos;
  IF vInicio IS NOT NULL THEN
    CALL CalcularAnalisisDiarioBDC(NULL, vInicio, vFin);
  END IF;
END$$

CREATE OR REPLACE PROCEDURE CalcularAnalisisDiarioBDCVentas(IN pInicio DATE, IN pFin DATE)
BEGIN
  -- the sales of the analysed prospects invoiced or delivered in the period
  DELETE FROM AnalisisDiarioBDCVentas;
  INSERT INTO AnalisisDiarioBDCVentas (IdVenta, IdProspecto, IdAuto, Facturada, FechaEntregaFisica)
    SELECT v.IdVenta, v.IdProspecto, v.IdAuto, v.Facturada, v.FechaEntregaFisica
    FROM Ventas v JOIN AnalisisDiarioBDCProspectos a ON a.IdProspecto = v.IdProspecto
    WHERE (v.Facturada >= pInicio AND v.Facturada < pFin + INTERVAL 1 DAY)
      OR (v.FechaEntregaFisica >= pInicio AND v.FechaEntregaFisica < pFin + INTERVAL 1 DAY);
END$$

-- How a show, closing or sale of the analysis was detected (its Tipo) and its validation (0 to validate, 1 Correcta,
-- 2 Incorrecta, 3 En Duda): the prospect's detail shows it and the sale that Correcta makes keeps it as Observaciones
CREATE OR REPLACE FUNCTION getBDCTipoDeteccion(pTipo TEXT, pValidada INT) RETURNS TEXT DETERMINISTIC
  RETURN Concat_Ws(' ', NullIf(pTipo, ''), CASE pValidada WHEN 0 THEN 'Por validar' WHEN 1 THEN 'Correcta' WHEN 2 THEN 'Incorrecta' WHEN 3 THEN 'En Duda' END)$$

CREATE OR REPLACE PROCEDURE CalcularConsumoPoolsPorPool(IN pFechaBusqueda INT, IN pIdGrupoTrabajo VARCHAR(64), IN pInicio DATE, IN pFin DATE,
  IN pCondiciones TEXT)
BEGIN
  -- the prospects of each pool (EncuestasProspectos) that arrived in the period (1: by first contact, else by
  -- registration), with what their operator made of them; pCondiciones are the page's filters on the prospect (b)
  DECLARE vMarca VARCHAR(255);
  SELECT m.Nombre INTO vMarca FROM sicopbdc.BasesDeDatos d JOIN sicopbdc.Distribuidores x ON x.IdDistribuidor = d.IdBaseDeDatos
    JOIN sicopbdc.Marcas m ON m.IdMarca = x.IdMarca WHERE d.Nombre = Database() LIMIT 1;
  DELETE FROM AnalisisDiarioBDCconsumoPoolsProspectos;
  DELETE FROM AnalisisDiarioBDCconsumoPoolsEjecutivos;
  SET @sql = Concat('INSERT INTO AnalisisDiarioBDCconsumoPoolsProspectos (IdPool, IdDetalleEncuesta, IdProspecto, IdEjecutivo, IdCalificado,',
    ' IdDistribuidor, IdSubcampana, NombreCompleto, PrimerContacto, RegistroProspecto, RegistroEncuesta, InicioEncuesta, Intento, Status,',
    ' Calidad, PorIntentar, PorCumplir, Contactado, NoContactado, Descartado, Asignado, AsignadoConCita, AsignadoConCotizacion,',
    ' TiempoPrimerIntentoMinutos, TiempoCumplimientoMinutos)',
    ' SELECT e.IdEncuesta, e.IdDetalleEncuesta, e.IdProspecto, e.IdCalificado, e.IdCalificado, b.IdDistribuidor, b.IdSubcampana,',
    ' Trim(Concat_Ws('' '', b.Nombre, b.Paterno, b.Materno)), e.PrimerContacto, b.Registro, e.Registro, e.Inicio, IfNull(e.Intento, 0),',
    ' e.Status, e.Calidad, IfNull(e.Intento, 0) = 0, IfNull(e.Status, '''') <> ''CL'',',
    ' Exists (Select 1 From Seguimientos s Where s.IdProspecto = e.IdProspecto And s.Exitosa = 1 And s.Cumplida Is Not Null),',
    ' IfNull(e.Intento, 0) > 0 And Not Exists (Select 1 From Seguimientos s Where s.IdProspecto = e.IdProspecto And s.Exitosa = 1 And s.Cumplida Is Not Null),',
    ' Exists (Select 1 From Rechazos r Where r.IdProspecto = e.IdProspecto),',
    ' IfNull(e.Asignado, 0) = 1,',
    ' IfNull(e.Asignado, 0) = 1 And Exists (Select 1 From Seguimientos s Join TipoActividadDetalle t On t.IdTipoActividadDetalle = s.IdTipoActividadDetalle',
    ' Where s.IdProspecto = e.IdProspecto And t.Cita = 1),',
    ' IfNull(e.Asignado, 0) = 1 And Exists (Select 1 From Cotizaciones c Where c.IdProspecto = e.IdProspecto),',
    ' TimestampDiff(MINUTE, b.Registro, e.Inicio), TimestampDiff(MINUTE, b.Registro, e.Fin)',
    ' FROM EncuestasProspectos e JOIN Prospectos b ON b.IdProspecto = e.IdProspecto',
    ' LEFT JOIN Ejecutivos g ON g.IdEjecutivo = e.IdCalificado',
    ' WHERE ', IF(pFechaBusqueda = 1, 'IfNull(e.PrimerContacto, b.Registro)', 'b.Registro'), ' >= ? AND ',
    IF(pFechaBusqueda = 1, 'IfNull(e.PrimerContacto, b.Registro)', 'b.Registro'), ' < ? + INTERVAL 1 DAY',
    ' AND (? = '''' OR g.IdGrupo = ?) ', IfNull(pCondiciones, ''));
  PREPARE stmt FROM @sql;
  SET @inicio = pInicio, @fin = pFin, @grupo = IfNull(pIdGrupoTrabajo, '');
  EXECUTE stmt USING @inicio, @fin, @grupo, @grupo;
  DEALLOCATE PREPARE stmt;
  -- the operators' attempts on them
  INSERT INTO AnalisisDiarioBDCconsumoPoolsEjecutivos (IdDetalleEncuesta, Prospecto, IdProspecto, InicioIntento, FinIntento, IdEjecutivo)
    SELECT a.IdDetalleEncuesta, a.NombreCompleto, a.IdProspecto, a.InicioEncuesta, e.Fin, a.IdEjecutivo
    FROM AnalisisDiarioBDCconsumoPoolsProspectos a JOIN EncuestasProspectos e ON e.IdDetalleEncuesta = a.IdDetalleEncuesta
    WHERE a.InicioEncuesta IS NOT NULL;
  -- one row a pool of the brand's pool consumption
  SET @sql = Concat('SELECT p.IdPool, p.Nombre AS NombrePool, Count(Distinct a.IdProspecto) AS Prospectos,',
    ' Count(Distinct a.IdEjecutivo) AS Ejecutivos, IfNull(Sum(a.PorIntentar), 0) AS PorIntentar, IfNull(Sum(a.PorCumplir), 0) AS PorCumplir,',
    ' IfNull(Avg(a.TiempoPrimerIntentoMinutos), 0) AS TiempoPrimerIntento,',
    ' IfNull(Avg(IF(a.PorIntentar = 1, TimestampDiff(MINUTE, a.RegistroProspecto, Now()), a.TiempoPrimerIntentoMinutos)), 0) AS TiempoEspera,',
    ' IfNull(Sum(a.Contactado), 0) AS Contactados, IfNull(Sum(a.NoContactado), 0) AS NoContactados,',
    ' IfNull(Sum(a.Asignado), 0) AS Asignados, IfNull(Sum(a.Descartado), 0) AS Descartados',
    ' FROM `', vMarca, '`.ConsumoPools p LEFT JOIN AnalisisDiarioBDCconsumoPoolsProspectos a ON a.IdPool = p.IdPool',
    ' GROUP BY p.IdPool, p.Nombre ORDER BY Min(p.Orden), p.Nombre');
  PREPARE stmt FROM @sql;
  EXECUTE stmt;
  DEALLOCATE PREPARE stmt;
END$$

CREATE OR REPLACE FUNCTION getCalcularIndicadorConsumoPoolsPorEjecutivo(pIdPool VARCHAR(64), pIndicador VARCHAR(32), pIdEjecutivo VARCHAR(64))
  RETURNS INT READS SQL DATA
BEGIN
  -- an operator's prospects of a pool (of every pool when none is given) that reached the indicator
  RETURN (SELECT Count(Distinct a.IdProspecto) FROM AnalisisDiarioBDCconsumoPoolsProspectos a
    WHERE (IfNull(pIdPool, '') = '' OR a.IdPool = pIdPool) AND a.IdEjecutivo = pIdEjecutivo
      AND CASE pIndicador WHEN 'Contactados' THEN a.Contactado WHEN 'NoContactados' THEN a.NoContactado
        WHEN 'Descartados' THEN a.Descartado WHEN 'Asignados' THEN a.Asignado WHEN 'AsgCita' THEN a.AsignadoConCita
        WHEN 'AsgCotizacion' THEN a.AsignadoConCotizacion END = 1);
END$$

-- The first version of the daily BDC analysis (analisis/diariobdc): its rows, one a concept (pAnalizar: 0 executive,
-- 1 work group, 2 dealer, 3 car, 4 first contact type, 5 business type, 6 source, 7 campaign, 8 purchase type) within
-- the prospect's dealer, over the prospects (a) and their executives (b) of the period that pFiltro keeps; within each dealer
-- ordered by the column that pOrden names (its sort arrows: the column, then Asc or Desc, Desc when it says neither).
CREATE OR REPLACE PROCEDURE CalcularReporteAnalisisDiarioBDCAgruparA(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT,
  IN pInicio DATE, IN pFin DATE, IN pFiltro TEXT, IN pOrden VARCHAR(64))
BEGIN
  DECLARE vMarca VARCHAR(255);
  SELECT m.Nombre INTO vMarca FROM sicopbdc.BasesDeDatos d JOIN sicopbdc.Distribuidores x ON x.IdDistribuidor = d.IdBaseDeDatos
    JOIN sicopbdc.Marcas m ON m.IdMarca = x.IdMarca WHERE d.Nombre = Database() LIMIT 1;
  SET @id = ELT(pAnalizar + 1, 'a.IdEjecutivo', 'b.IdGrupo', 'a.IdDistribuidor', 'a.IdAuto', 'a.IdTipoPrimerContacto', 'a.IdTipoDeNegocio',
    'a.IdFuente', 'a.IdSubcampana', 'a.IdTipoDeCompra');
  SET @nombre = ELT(pAnalizar + 1, 'Concat_Ws('' '', b.Nombre, b.Paterno, b.Materno)',
    '(Select g.Nombre From GruposDeTrabajo g Where g.IdGrupo = b.IdGrupo Limit 1)', 'd.Nombre',
    '(Select u.Nombre From sicopdb.Autos u Where u.IdAuto = a.IdAuto)',
    Concat('(Select t.Nombre From `', vMarca, '`.TiposDePrimerContacto t Where t.IdTipoPrimerContacto = a.IdTipoPrimerContacto Limit 1)'),
    'a.IdTipoDeNegocio', Concat('(Select t.Nombre From `', vMarca, '`.Fuentes t Where t.IdFuente = a.IdFuente)'),
    '(Select t.Nombre From Subcampanas t Where t.IdSubcampana = a.IdSubcampana)',
    Concat('(Select t.Nombre From `', vMarca, '`.TiposDeCompra t Where t.IdTipoDeCompra = a.IdTipoDeCompra)'));
  SET @sql = Concat('SELECT IfNull(d.Nombre, a.IdDistribuidor) AS NombreDistribuidor, a.IdDistribuidor, ', IfNull(@id, 'a.IdEjecutivo'), ' AS Id,',
    ' IfNull(', IfNull(@nombre, 'a.IdEjecutivo'), ', ', IfNull(@id, 'a.IdEjecutivo'), ') AS Concepto,',
    ' Count(*) AS Prospectos, Sum(IfNull(a.Lead, '''') = ''1'') AS Leads, Sum(IfNull(a.IdReasignadoDe, '''') <> '''') AS Reasignados,',
    ' IfNull(Avg(TimestampDiff(MINUTE, a.Registro, f.Llamada)), 0) AS TiempoDePrimerLlamada,',
    ' Sum(f.Intento Is Not Null) AS Intentados, Count(*) - Sum(f.Intento Is Not Null) AS PorIntentar,',
    ' IfNull(Avg(TimestampDiff(MINUTE, a.Registro, f.Intento)), 0) AS TiempoDePrimerIntento,',
    ' Sum(f.Contacto Is Not Null) AS Contactos, IfNull(Avg(TimestampDiff(MINUTE, a.Registro, f.Contacto)), 0) AS TiempoContacto,',
    ' Sum(IfNull(a.IdReasignado, '''') <> '''') AS Asignados, Sum(c.IdProspecto Is Not Null) AS Citas,',
    ' Sum(IfNull(c.Programada >= ? And c.Programada < ? + Interval 1 Day, 0)) AS CitasProgramadas, Sum(c.Cumplida Is Not Null) AS CitasShow,',
    ' Sum(IfNull(c.Programada < Now() And c.Cumplida Is Null, 0)) AS CitasNoShow,',
    ' Sum(Exists (Select 1 From Cotizaciones q Where q.IdProspecto = a.IdProspecto)) AS ProspectosEnCierre,',
    ' Sum(Exists (Select 1 From Ventas v Where v.IdProspecto = a.IdProspecto)) AS ProspectosEnVenta,',
    ' Sum(Exists (Select 1 From Rechazos r Where r.IdProspecto = a.IdProspecto)) AS Rechazos,',
    ' Sum(Exists (Select 1 From EncuestasProspectos e Where e.IdProspecto = a.IdProspecto And e.Incorrecto = ''1'')) AS Incorrectos,',
    ' Sum(Exists (Select 1 From Demostraciones m Where m.IdProspecto = a.IdProspecto)) AS Demostraciones, Sum(IfNull(a.Inactivo = 1, 0)) AS Inactivos',
    ' FROM (SELECT p.IdProspecto, p.IdPropietario AS IdEjecutivo, p.IdDistribuidor, p.IdAuto, p.IdTipoPrimerContacto, p.IdFuente,',
    ' p.IdSubcampana, p.IdTipoDeCompra, p.Lead, p.IdReasignado, p.IdReasignadoDe, p.Registro, p.Inactivo,',
    ' (Select s.IdTipoNegocio From Seguimientos s Where s.IdProspecto = p.IdProspecto Order By s.Registro Limit 1) AS IdTipoDeNegocio',
    ' FROM Prospectos p WHERE p.Registro >= ? And p.Registro < ? + Interval 1 Day) a',
    ' JOIN Ejecutivos b ON b.IdEjecutivo = a.IdEjecutivo LEFT JOIN sicopdb.Distribuidores d ON d.IdDistribuidor = a.IdDistribuidor',
    ' LEFT JOIN (Select s.IdProspecto, Min(s.Registro) AS Llamada, Min(s.Cumplida) AS Intento, Min(IF(s.Exitosa = 1, s.Cumplida, Null)) AS Contacto',
    ' From Seguimientos s Where s.Cumplida Is Not Null And Year(s.Cumplida) <> 1900 Group By s.IdProspecto) f ON f.IdProspecto = a.IdProspecto',
    ' LEFT JOIN (Select s.IdProspecto, Min(s.Programada) AS Programada, Min(IF(s.Exitosa = 1, s.Cumplida, Null)) AS Cumplida',
    ' From Seguimientos s Join TipoActividadDetalle t On t.IdTipoActividadDetalle = s.IdTipoActividadDetalle Where t.Cita = 1',
    ' Group By s.IdProspecto) c ON c.IdProspecto = a.IdProspecto',
    IF(IfNull(pFiltro, '') = '', '', Concat(' WHERE ', pFiltro)),
    ' GROUP BY NombreDistribuidor, a.IdDistribuidor, Id, Concepto ORDER BY NombreDistribuidor, ',
    IF(Substring_Index(pOrden, ' ', 1) In ('Concepto', 'Prospectos', 'Leads', 'Reasignados', 'TiempoDePrimerLlamada', 'Intentados', 'PorIntentar',
      'TiempoDePrimerIntento', 'Contactos', 'TiempoContacto', 'Asignados', 'Citas', 'CitasProgramadas', 'CitasShow', 'CitasNoShow', 'Inactivos',
      'ProspectosEnCierre', 'ProspectosEnVenta', 'Rechazos', 'Incorrectos', 'Demostraciones'),
      Concat(Substring_Index(pOrden, ' ', 1), IF(pOrden Like '% Asc', ' Asc, ', ' Desc, ')), ''), 'Concepto');
  PREPARE stmt FROM @sql;
  SET @inicio = pInicio, @fin = pFin;
  EXECUTE stmt USING @inicio, @fin, @inicio, @fin;
  DEALLOCATE PREPARE stmt;
END$$

CREATE OR REPLACE PROCEDURE CalcularReporteAnalisisDiarioBDCInactivosXID(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT,
  IN pInicio DATE, IN pFin DATE, IN pFiltro TEXT, IN pOrden VARCHAR(64), IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  -- the inactive prospects of one row (concept pId within dealer pIdAgrupar) of CalcularReporteAnalisisDiarioBDCAgruparA;
  -- pFiltro names the prospect's dealer as x
  SET @sql = Concat('SELECT Count(*) AS Inactivos FROM (SELECT p.IdProspecto, p.IdPropietario AS IdEjecutivo, p.IdDistribuidor, p.IdAuto,',
    ' p.IdTipoPrimerContacto, p.IdFuente, p.IdSubcampana, p.IdTipoDeCompra, p.Inactivo,',
    ' (Select s.IdTipoNegocio From Seguimientos s Where s.IdProspecto = p.IdProspecto Order By s.Registro Limit 1) AS IdTipoDeNegocio',
    ' FROM Prospectos p WHERE p.Registro >= ? And p.Registro < ? + Interval 1 Day) a',
    ' JOIN Ejecutivos b ON b.IdEjecutivo = a.IdEjecutivo LEFT JOIN sicopdb.Distribuidores x ON x.IdDistribuidor = a.IdDistribuidor',
    ' WHERE a.Inactivo = 1 And ', IfNull(ELT(pAnalizar + 1, 'a.IdEjecutivo', 'b.IdGrupo', 'a.IdDistribuidor', 'a.IdAuto', 'a.IdTipoPrimerContacto',
    'a.IdTipoDeNegocio', 'a.IdFuente', 'a.IdSubcampana', 'a.IdTipoDeCompra'), 'a.IdEjecutivo'), ' <=> ? And a.IdDistribuidor <=> ?',
    IF(IfNull(pFiltro, '') = '', '', Concat(' And ', pFiltro)));
  PREPARE stmt FROM @sql;
  SET @inicio = pInicio, @fin = pFin, @id = NullIf(pId, ''), @agrupar = NullIf(pIdAgrupar, '');
  EXECUTE stmt USING @inicio, @fin, @id, @agrupar;
  DEALLOCATE PREPARE stmt;
END$$
-- The prospects behind one figure (pFigura) of one row (concept pId within the prospect's dealer pIdAgrupar) of
-- CalcularReporteAnalisisDiarioBDCAgruparA, registered from pInicio to pFin, each figure as that procedure counts it;
-- pFiltro (the detail page's filters) names the prospect b, its executive d and its dealer a. The charts of the
-- quotes, sales and rejections read each prospect's IdProspecto and IdAuto.
CREATE OR REPLACE PROCEDURE CalcularDetalleAnalisisDiarioBDC(IN pFigura VARCHAR(32), IN pIdSesionToken VARCHAR(64), IN pAnalizar INT,
  IN pAgrupar INT, IN pInicio DATETIME, IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  SET @condicion = CASE pFigura
    WHEN 'Leads' THEN 'IfNull(b.Lead, '''') = ''1'''
    WHEN 'Reasignados' THEN 'IfNull(b.IdReasignadoDe, '''') <> '''''
    WHEN 'Intentados' THEN 'f.Intento Is Not Null'
    WHEN 'NoIntentados' THEN 'f.Intento Is Null'
    WHEN 'TiempoIntento' THEN 'f.Intento Is Not Null'
    WHEN 'TiempoLlamada' THEN 'f.Llamada Is Not Null'
    WHEN 'Contactados' THEN 'f.Contacto Is Not Null'
    WHEN 'PorContactar' THEN 'f.Contacto Is Null'
    WHEN 'TiempoContacto' THEN 'f.Contacto Is Not Null'
    WHEN 'Asignados' THEN 'IfNull(b.IdReasignado, '''') <> '''''
    WHEN 'CitasRegistradas' THEN 'c.IdProspecto Is Not Null'
    WHEN 'CitasProgramadas' THEN 'c.Programada >= ? And c.Programada <= ?'
    WHEN 'CitasShow' THEN 'c.Cumplida Is Not Null'
    WHEN 'CitasNoShow' THEN 'c.Programada < Now() And c.Cumplida Is Null'
    WHEN 'Demos' THEN 'Exists (Select 1 From Demostraciones m Where m.IdProspecto = b.IdProspecto)'
    WHEN 'Inactivos' THEN 'b.Inactivo = 1'
    WHEN 'Cierre' THEN 'Exists (Select 1 From Cotizaciones q Where q.IdProspecto = b.IdProspecto)'
    WHEN 'Ventas' THEN 'Exists (Select 1 From Ventas v Where v.IdProspecto = b.IdProspecto)'
    WHEN 'Rechazados' THEN 'Exists (Select 1 From Rechazos r Where r.IdProspecto = b.IdProspecto)'
    WHEN 'Incorrectos' THEN 'Exists (Select 1 From EncuestasProspectos e Where e.IdProspecto = b.IdProspecto And e.Incorrecto = ''1'')'
    ELSE '1 = 1' END;
  SET @sql = Concat('SELECT b.IdProspecto, Trim(Concat_Ws('' '', b.Nombre, b.SegundoNombre, b.Paterno, b.Materno)) AS Prospecto,',
    ' Trim(Concat_Ws('' '', d.Nombre, d.Paterno, d.Materno)) AS Ejecutivo, IfNull(a.Nombre, b.IdDistribuidor) AS Distribuidor,',
    ' b.IdAuto, b.Registro, f.Llamada AS PrimeraLlamada, f.Intento AS PrimerIntento, f.Contacto AS PrimerContacto, c.Programada AS Cita,',
    ' c.Cumplida AS CitaShow',
    CASE pFigura WHEN 'TiempoLlamada' THEN ', TimestampDiff(MINUTE, b.Registro, f.Llamada) AS Minutos'
      WHEN 'TiempoIntento' THEN ', TimestampDiff(MINUTE, b.Registro, f.Intento) AS Minutos'
      WHEN 'TiempoContacto' THEN ', TimestampDiff(MINUTE, b.Registro, f.Contacto) AS Minutos' ELSE '' END,
    ' FROM (SELECT p.IdProspecto, p.Nombre, p.SegundoNombre, p.Paterno, p.Materno, p.IdPropietario, p.IdDistribuidor, p.IdAuto,',
    ' p.IdTipoPrimerContacto, p.IdFuente, p.IdSubcampana, p.IdTipoDeCompra, p.Lead, p.IdReasignado, p.IdReasignadoDe, p.Registro, p.Inactivo,',
    ' (Select s.IdTipoNegocio From Seguimientos s Where s.IdProspecto = p.IdProspecto Order By s.Registro Limit 1) AS IdTipoNegocio',
    ' FROM Prospectos p WHERE p.Registro >= ? And p.Registro <= ?) b',
    ' JOIN Ejecutivos d ON d.IdEjecutivo = b.IdPropietario LEFT JOIN sicopdb.Distribuidores a ON a.IdDistribuidor = b.IdDistribuidor',
    ' LEFT JOIN (Select s.IdProspecto, Min(s.Registro) AS Llamada, Min(s.Cumplida) AS Intento, Min(IF(s.Exitosa = 1, s.Cumplida, Null)) AS Contacto',
    ' From Seguimientos s Where s.Cumplida Is Not Null And Year(s.Cumplida) <> 1900 Group By s.IdProspecto) f ON f.IdProspecto = b.IdProspecto',
    ' LEFT JOIN (Select s.IdProspecto, Min(s.Programada) AS Programada, Min(IF(s.Exitosa = 1, s.Cumplida, Null)) AS Cumplida',
    ' From Seguimientos s Join TipoActividadDetalle t On t.IdTipoActividadDetalle = s.IdTipoActividadDetalle Where t.Cita = 1',
    ' Group By s.IdProspecto) c ON c.IdProspecto = b.IdProspecto',
    ' WHERE ', IfNull(ELT(pAnalizar + 1, 'b.IdPropietario', 'd.IdGrupo', 'b.IdDistribuidor', 'b.IdAuto', 'b.IdTipoPrimerContacto',
    'b.IdTipoNegocio', 'b.IdFuente', 'b.IdSubcampana', 'b.IdTipoDeCompra'), 'b.IdPropietario'), ' <=> ? And b.IdDistribuidor <=> ?',
    ' And ', @condicion, IF(IfNull(pFiltro, '') = '', '', Concat(' And ', pFiltro)), ' ORDER BY b.Registro, b.IdProspecto');
  PREPARE stmt FROM @sql;
  SET @inicio = pInicio, @fin = pFin, @id = NullIf(pId, ''), @agrupar = NullIf(pIdAgrupar, '');
  IF pFigura = 'CitasProgramadas' THEN
    EXECUTE stmt USING @inicio, @fin, @id, @agrupar, @inicio, @fin;
  ELSE
    EXECUTE stmt USING @inicio, @fin, @id, @agrupar;
  END IF;
  DEALLOCATE PREPARE stmt;
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleProspectosAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('Prospectos', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleLeadsAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('Leads', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleReasignadosAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('Reasignados', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleIntentadosAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('Intentados', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleNoIntentadosAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('NoIntentados', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleTiempoIntentoAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('TiempoIntento', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleTiempoLlamadaAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('TiempoLlamada', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleContactadosAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('Contactados', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetallePorContactarAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('PorContactar', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleTiempoContactoAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('TiempoContacto', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleCitasRegistradasAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('CitasRegistradas', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleCitasProgramadasAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('CitasProgramadas', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleCitasShowAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('CitasShow', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleCitasNoShowAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('CitasNoShow', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleDemosAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('Demos', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleInactivosAnalisisDiarioBDCXID(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('Inactivos', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleCierreAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('Cierre', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleVentasAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('Ventas', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleRechazadosAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('Rechazados', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleAsignadosAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('Asignados', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleIncorrectosAnalisisDiarioBDC(IN pIdSesionToken VARCHAR(64), IN pAnalizar INT, IN pAgrupar INT, IN pInicio DATETIME,
  IN pFin DATETIME, IN pFiltro TEXT, IN pId VARCHAR(64), IN pIdAgrupar VARCHAR(64))
BEGIN
  CALL CalcularDetalleAnalisisDiarioBDC('Incorrectos', pIdSesionToken, pAnalizar, pAgrupar, pInicio, pFin, pFiltro, pId, pIdAgrupar);
END$$
DELIMITER ;


-- Views that the given SQL reads as lists (ListaDe...): the base tables plus the names and
-- date parts that the lists show.
CREATE OR REPLACE VIEW ListaDeEjecutivos AS
  SELECT a.*, TRIM(CONCAT_WS(' ', a.Nombre, a.SegundoNombre, a.Paterno, a.Materno)) AS NombreCompleto FROM Ejecutivos a;

CREATE OR REPLACE VIEW ListaDeProspectos AS
  SELECT a.*, TRIM(CONCAT_WS(' ', a.Nombre, a.SegundoNombre, a.Paterno, a.Materno)) AS NombreCompleto,
    TRIM(CONCAT_WS(' ', e.Nombre, e.Paterno, e.Materno)) AS Ejecutivo
  FROM Prospectos a LEFT JOIN Ejecutivos e ON e.IdEjecutivo = a.IdPropietario;

CREATE OR REPLACE VIEW ListaDeSeguimientos AS
  SELECT a.*, TRIM(CONCAT_WS(' ', p.Nombre, NULLIF(p.SegundoNombre, ''), p.Paterno, p.Materno)) AS Prospecto, p.Nombre AS Nombre,
    TRIM(CONCAT_WS(' ', e.Nombre, e.Paterno, e.Materno)) AS Ejecutivo, a.IdPropietario AS IdEjecutivo,
    t.Nombre AS TipoActividad, t.Tipo AS TipoSeguimiento, d.Nombre AS TipoActividadDetalle, u.Nombre AS Auto,
    DATE(a.Programada) AS Fecha, DAY(a.Programada) AS Dia, MONTH(a.Programada) AS Mes, HOUR(a.Programada) AS Hora,
    MINUTE(a.Programada) AS Minuto, SECOND(a.Programada) AS Segundo, DATE_FORMAT(a.Programada, '%Y%m') AS Periodo,
    CASE WHEN a.Cumplida IS NOT NULL AND YEAR(a.Cumplida) <> 1900 THEN IF(a.Exitosa = 1, 'Exitoso', 'No exitoso')
      WHEN a.Programada < NOW() THEN 'Vencido' ELSE 'Pendiente' END AS Status
  FROM Seguimientos a
    LEFT JOIN Prospectos p ON p.IdProspecto = a.IdProspecto
    LEFT JOIN Ejecutivos e ON e.IdEjecutivo = a.IdPropietario
    LEFT JOIN TipoActividad t ON t.IdTipoActividad = a.IdTipoActividad
    LEFT JOIN TipoActividadDetalle d ON d.IdTipoActividadDetalle = a.IdTipoActividadDetalle
    LEFT JOIN sicopdb.Autos u ON u.IdAuto = a.IdAuto;

-- The data of a pool's contact that the BDC console shows and keeps in the session (DatosDeEncuesta): the contact
-- (EncuestasProspectos) with its prospect's name and mails and the names of its distributor, executive, brand, car and product.
DROP TABLE IF EXISTS DatosDeEncuesta;
CREATE OR REPLACE VIEW DatosDeEncuesta AS
  SELECT a.IdDetalleEncuesta, a.IdEncuesta, e.Titulo AS Encuesta, e.IdTipoEncuesta, a.IdProspecto,
    COALESCE(NULLIF(TRIM(CONCAT_WS(' ', p.Nombre, p.SegundoNombre, p.Paterno, p.Materno)), ''), a.NombreCompleto) AS NombreCompleto,
    COALESCE(p.Empresa, a.Empresa) AS Empresa, a.IdDistribuidor, d.Nombre AS Distribuidor, a.IdEjecutivo,
    TRIM(CONCAT_WS(' ', j.Nombre, j.Paterno, j.Materno)) AS Ejecutivo, COALESCE(p.eMail, a.eMail) AS eMail,
    COALESCE(p.eMailOficina, a.eMailOficina) AS eMailOficina, a.IdMarca, m.Nombre AS Marca, a.IdAuto, u.Nombre AS Auto,
    a.IdProducto, r.Nombre AS Producto, a.Observaciones, a.PrimerContacto, a.Registro, a.Queja, a.Urgente, a.Intento
  FROM EncuestasProspectos a
    LEFT JOIN Prospectos p ON p.IdProspecto = a.IdProspecto
    LEFT JOIN Encuestas e ON e.IdEncuesta = a.IdEncuesta
    LEFT JOIN sicopdb.Distribuidores d ON d.IdDistribuidor = a.IdDistribuidor
    LEFT JOIN Ejecutivos j ON j.IdEjecutivo = a.IdEjecutivo
    LEFT JOIN sicopdb.Marcas m ON m.IdMarca = a.IdMarca
    LEFT JOIN sicopdb.Autos u ON u.IdAuto = a.IdAuto
    LEFT JOIN sicopdb.Productos r ON r.IdProducto = a.IdProducto;

-- The Nissan Peru quote as its PDF reads it (reportecotizacion): the quote's own row (CotizacionesPeruNissan).
DROP TABLE IF EXISTS reportecotizacion;
CREATE OR REPLACE VIEW reportecotizacion AS
  SELECT IdCotizacioNissanPeru, IdAuto, Modelo, IdProducto, IdColor, FechaActual, IdProspecto, Precio, PrecioLista, Observaciones,
    EspecificacionesTecnicas, EspecificacionesTecnicas2, Equipamiento, NombreAsesor, NombreDealer, DireciconDealer, TelefonoFijo,
    TelefonoCelular, Email, cuidad, imgAuto
  FROM CotizacionesPeruNissan;

CREATE OR REPLACE VIEW ListaTipoActividadDetalleCitas AS
  SELECT * FROM ListaDeSeguimientos WHERE IdTipoActividadDetalle IN (SELECT IdTipoActividadDetalle FROM TipoActividadDetalle WHERE Cita = 1);

CREATE OR REPLACE VIEW ListaDeActividadesPendientes AS
  SELECT a.*, a.Prospecto AS NombreCompleto FROM ListaDeSeguimientos a WHERE a.Cumplida IS NULL OR YEAR(a.Cumplida) = 1900;

CREATE OR REPLACE VIEW ListaDeSubcampanas AS SELECT a.* FROM Subcampanas a;
CREATE OR REPLACE VIEW ListaDeSubcampanasFiltros AS SELECT a.* FROM Subcampanas a WHERE a.Activo = 1;
CREATE OR REPLACE VIEW ListaDeSubcampanasReporte AS SELECT a.* FROM Subcampanas a;

CREATE OR REPLACE VIEW ListaDeTipoActividad AS SELECT a.* FROM TipoActividad a;
CREATE OR REPLACE VIEW ListaDeTipoActividadDetalle AS SELECT a.* FROM TipoActividadDetalle a;

CREATE OR REPLACE VIEW ListaDeInventariosAutosDemo AS
  SELECT a.*, r.IdAuto AS IdAuto, r.Nombre AS Producto, u.Nombre AS Auto FROM InventariosAutosDemo a
    LEFT JOIN sicopdb.Productos r ON r.IdProducto = a.IdProducto LEFT JOIN sicopdb.Autos u ON u.IdAuto = r.IdAuto;

CREATE OR REPLACE VIEW ListaDeDemostraciones AS SELECT a.* FROM Demostraciones a;
CREATE OR REPLACE VIEW ListaDeRechazos AS SELECT a.* FROM Rechazos a;
-- The reception's waiting list: the visits (ProspectosVisitas; Status 1 waiting, 0 attended) with the prospect's and the
-- executive's names and the minutes since the visit came in.
CREATE OR REPLACE VIEW ListaDeEspera AS
  SELECT a.*, TRIM(CONCAT_WS(' ', p.Nombre, p.SegundoNombre, p.Paterno, p.Materno)) AS Prospecto,
    TRIM(CONCAT_WS(' ', e.Nombre, e.Paterno, e.Materno)) AS Ejecutivo, TIMESTAMPDIFF(MINUTE, a.Ingreso, NOW()) AS Minutos
  FROM ProspectosVisitas a LEFT JOIN Prospectos p ON p.IdProspecto = a.IdProspecto LEFT JOIN Ejecutivos e ON e.IdEjecutivo = a.IdEjecutivo;

-- The reception's guard list (DisponibilidadDeEjecutivos): the roster's executives of each day (RolAsignacion) with the
-- executive's name, Status 0 available or 1 attending IdAtendiendo, and the minutes since that visitor came in (ListaDeEspera).
DROP TABLE IF EXISTS DisponibilidadDeEjecutivos;
CREATE OR REPLACE VIEW DisponibilidadDeEjecutivos AS
  SELECT r.IdEjecutivo, TRIM(CONCAT_WS(' ', e.Nombre, e.Paterno, e.Materno)) AS Ejecutivo, COALESCE(r.Status, '0') AS Status,
    COALESCE((SELECT MIN(l.Minutos) FROM ListaDeEspera l WHERE l.IdProspecto = r.IdAtendiendo AND l.Status IN ('0', '1')), 0) AS Minutos,
    r.IdAtendiendo, r.Asignado, r.Orden, r.IdCreado, r.Fecha
  FROM RolAsignacion r JOIN Ejecutivos e ON e.IdEjecutivo = r.IdEjecutivo;

CREATE OR REPLACE VIEW ListaDeMensajesParticipantes AS
  SELECT a.IdMensaje, a.IdParticipante, m.Tipo, m.Titulo, d.Fecha,
    COALESCE((SELECT MIN(l.Leido) FROM MensajesLeidos l WHERE l.IdMensaje = a.IdMensaje AND l.IdParticipante = a.IdParticipante), 0) AS Leido
  FROM MensajesParticipantes a
    JOIN Mensajes m ON m.IdMensaje = a.IdMensaje
    LEFT JOIN (SELECT IdMensaje, MAX(Fecha) AS Fecha FROM MensajesDetalle GROUP BY IdMensaje) d ON d.IdMensaje = a.IdMensaje;

-- The prospects' messages (the duplicates' merge deletes the merged-away prospect's latest): a message names its follow-up in Referencia.
CREATE OR REPLACE VIEW ListaDeProspectosConMensaje AS
  SELECT m.IdMensaje, s.IdProspecto, s.Programada AS FechaProgramada FROM Mensajes m JOIN Seguimientos s ON s.IdSeguimiento = m.Referencia;

CREATE OR REPLACE VIEW ListaDeProspectosCompartidos AS
  SELECT a.IdProspecto, a.IdDistribuidorNuevo AS Distribuidor, a.IdPropietarioNuevo AS Ejecutivo, a.IdModificado AS EjecutivoModificado,
    a.Modificado FROM ProspectosCompartidos a;

DELIMITER $$
-- Fresh-up visits in the period: visits (ProspectosVisitas, by InicioAtencion) that are the
-- prospect's first one; of the executive when pTipo is '1', of the group pIdGrupo unless it is
-- blank. One row: total.
CREATE OR REPLACE PROCEDURE isFreshUp(IN pIdEjecutivo VARCHAR(64), IN pIdGrupo VARCHAR(64), IN pTipo VARCHAR(8), IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  SELECT COUNT(*) AS total FROM ProspectosVisitas v
  WHERE (pTipo <> '1' OR v.IdEjecutivo = pIdEjecutivo)
    AND (TRIM(pIdGrupo) = '' OR v.IdEjecutivo IN (SELECT e.IdEjecutivo FROM Ejecutivos e WHERE e.IdGrupo = TRIM(pIdGrupo)))
    AND v.InicioAtencion BETWEEN pInicio AND pFin
    AND NOT EXISTS (SELECT 1 FROM ProspectosVisitas w WHERE w.IdProspecto = v.IdProspecto AND w.InicioAtencion < v.InicioAtencion);
END$$

-- Be-back visits in the period: visits of prospects that had visited before (same filters).
CREATE OR REPLACE PROCEDURE isBeBack(IN pIdEjecutivo VARCHAR(64), IN pIdGrupo VARCHAR(64), IN pTipo VARCHAR(8), IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  SELECT COUNT(*) AS total FROM ProspectosVisitas v
  WHERE (pTipo <> '1' OR v.IdEjecutivo = pIdEjecutivo)
    AND (TRIM(pIdGrupo) = '' OR v.IdEjecutivo IN (SELECT e.IdEjecutivo FROM Ejecutivos e WHERE e.IdGrupo = TRIM(pIdGrupo)))
    AND v.InicioAtencion BETWEEN pInicio AND pFin
    AND EXISTS (SELECT 1 FROM ProspectosVisitas w WHERE w.IdProspecto = v.IdProspecto AND w.InicioAtencion < v.InicioAtencion);
END$$

-- The active, unsold units (Inventario) marked for the listing interface, by the state of their
-- listing reference: pTipo 1 published, 2 pending (no reference yet), 3 with an error, any other
-- all. One row per VIN, each with TOTAL, the number of rows.
CREATE OR REPLACE PROCEDURE getInventariointerfaces(IN pIdInterfaz VARCHAR(64), IN pTipo INT)
BEGIN
  SELECT x.Vin, COUNT(*) OVER () AS TOTAL FROM (
    SELECT DISTINCT b.VIN AS Vin FROM InventarioInterfaces b
      LEFT JOIN inventariointerfacesreferencia a ON a.vin = b.VIN AND a.IdInterfaz = b.IdInterfaz
    WHERE b.IdInterfaz = pIdInterfaz
      AND b.VIN IN (SELECT NoSerie FROM Inventario WHERE Activo = 1 AND Vendido = 0)
      AND ((pTipo = 1 AND a.Referencia <> '' AND a.Referencia NOT LIKE '%Error%')
        OR (pTipo = 2 AND COALESCE(a.Referencia, '') = '')
        OR (pTipo = 3 AND a.Referencia LIKE '%Error%')
        OR pTipo NOT IN (1, 2, 3))) x
  ORDER BY x.Vin;
END$$

-- Used-car valuations requested (Valuacion.Solicitud) in the period, counted by state: Todos all,
-- Solicitadas pending (status 0), Valuacion in process (3), TomaAuto taken (4), NoTomaAuto refused
-- by the customer (5), Cancelaciones cancelled (6), Declinadas declined by the dealer (8),
-- Negociacion in negotiation (10), and '1' to '5' in negotiation at that proposal
-- (ValuacionPrecios.Propuesta). One row: IdValuacion, the count.
CREATE OR REPLACE PROCEDURE ResumenSeminuevosLegalMecanico(IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pTipo VARCHAR(32))
BEGIN
  SELECT COUNT(DISTINCT v.IdValuacion) AS IdValuacion FROM Valuacion v
    LEFT JOIN ValuacionPrecios p ON p.IdValuacion = v.IdValuacion
  WHERE v.Solicitud BETWEEN pInicio AND pFin
    AND CASE pTipo
      WHEN 'Todos' THEN TRUE
      WHEN 'Solicitadas' THEN v.IdStatus = '0'
      WHEN 'Valuacion' THEN v.IdStatus = '3'
      WHEN 'TomaAuto' THEN v.IdStatus = '4'
      WHEN 'NoTomaAuto' THEN v.IdStatus = '5'
      WHEN 'Cancelaciones' THEN v.IdStatus = '6'
      WHEN 'Declinadas' THEN v.IdStatus = '8'
      WHEN 'Negociacion' THEN v.IdStatus = '10'
      ELSE v.IdStatus = '10' AND p.Propuesta = pTipo END;
END$$

-- Refreshes the executive's rows of AnalisisOperativoDiario, which the dashboard counts: one per
-- prospect that the executive owns, active unless it was rejected (Rechazos) or sold (Ventas), with
-- its number of test drives (Demostraciones).
CREATE OR REPLACE PROCEDURE CalcularDashBoard(IN pIdEjecutivo VARCHAR(64))
BEGIN
  DELETE FROM AnalisisOperativoDiario WHERE IdEjecutivo = pIdEjecutivo;
  INSERT INTO AnalisisOperativoDiario (IdProspecto, IdEjecutivo, Registro, Activo, Empresa, IdFuente, IdSubcampana, IdStatus, IdAuto, Demostracion, Inactivo)
    SELECT a.IdProspecto, a.IdPropietario, a.Registro,
      CASE WHEN EXISTS (SELECT 1 FROM Rechazos r WHERE r.IdProspecto = a.IdProspecto)
        OR EXISTS (SELECT 1 FROM Ventas v WHERE v.IdProspecto = a.IdProspecto) THEN 0 ELSE 1 END,
      COALESCE(a.Empresa, ''), a.IdFuente, a.IdSubcampana, a.IdStatus, a.IdAuto,
      (SELECT COUNT(*) FROM Demostraciones d WHERE d.IdProspecto = a.IdProspecto), COALESCE(a.Inactivo, 0)
    FROM Prospectos a WHERE a.IdPropietario = pIdEjecutivo;
END$$

-- The same for the fleet dashboard: only the prospects of a company (Empresa).
CREATE OR REPLACE PROCEDURE CalcularDashBoardFlotillasEmpresa(IN pIdEjecutivo VARCHAR(64))
BEGIN
  CALL CalcularDashBoard(pIdEjecutivo);
  DELETE FROM AnalisisOperativoDiario WHERE IdEjecutivo = pIdEjecutivo AND Empresa = '';
END$$

-- Closes the BDC sessions (SesionesBDCGM) left open on an earlier day: status 1, ended at the
-- end of the day they started.
CREATE OR REPLACE PROCEDURE FinalizarSesionesBDC()
BEGIN
  UPDATE SesionesBDCGM SET Status = 1, Fin = COALESCE(Fin, TIMESTAMP(DATE(Inicio), '23:59:59'))
  WHERE COALESCE(Status, 0) = 0 AND DATE(Inicio) < CURDATE();
END$$

-- The executives with appointments (detail Tipo C) generated inside their BDC sessions and
-- scheduled in the period: IdPropietario, IdEjecutivo.
CREATE OR REPLACE PROCEDURE CitasGeneradasSesionesBDCGM(IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  SELECT a.IdEjecutivo AS IdPropietario, a.IdEjecutivo AS IdEjecutivo
  FROM SesionesBDCGM a, SesionesBDCGMDetalle b, Seguimientos c, Ejecutivos e, Prospectos f
  WHERE a.IdSesion = b.IdSesion AND b.IdSeguimiento = c.IdSeguimiento AND a.IdEjecutivo = e.IdEjecutivo
    AND c.IdProspecto = f.IdProspecto AND b.Tipo = 'C' AND c.Programada BETWEEN pInicio AND pFin
  GROUP BY a.IdEjecutivo;
END$$

-- The same for the appointments generated outside a BDC session (SesionesBDCGMDetalleFueraDeSesion).
CREATE OR REPLACE PROCEDURE CitasGeneradasFueraSesionesBDCGM(IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  SELECT c.IdPropietario AS IdPropietario, c.IdPropietario AS IdEjecutivo
  FROM SesionesBDCGMDetalleFueraDeSesion b, Seguimientos c, Prospectos f
  WHERE b.IdSeguimiento = c.IdSeguimiento AND c.IdProspecto = f.IdProspecto AND b.Tipo = 'C'
    AND c.Programada BETWEEN pInicio AND pFin
  GROUP BY c.IdPropietario;
END$$
-- BDC appointment analysis (reporte/analisis/citasbdc), one row per active executive (pIdEjecutivo
-- and pIdGrupo narrow them when given) over the activity recorded between pInicio and pFin: pModo 1
-- the BDC session details (SesionesBDCGMDetalle), 2 those outside a session
-- (SesionesBDCGMDetalleFueraDeSesion), 0 both; pIdTipoPrimerContacto and pMarca narrow the prospects
-- when given. Contactos: follow-ups recorded; Citas: those of type C; of them CitasCumplidas
-- (fulfilled), CitasVendidas (the prospect bought), CitasConfirmadas (confirmed in the detail),
-- CitasConfAut (the follow-up confirmed itself), CitasNoRealizadas (due and not fulfilled); the x
-- columns are their share of Citas, CitasRealizadas the share of Citas in Contactos.
CREATE OR REPLACE PROCEDURE ReporteAnalisisDeCitasBDCModo(IN pModo INT, IN pIdEjecutivo VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pIdGrupo VARCHAR(64), IN pIdTipoPrimerContacto VARCHAR(64), IN pMarca VARCHAR(64))
BEGIN
  DROP TEMPORARY TABLE IF EXISTS tmpDetalleCitasBDC;
  CREATE TEMPORARY TABLE tmpDetalleCitasBDC AS
    SELECT d.IdEjecutivo, d.IdSeguimiento, MAX(d.Tipo = 'C') AS Cita, MAX(COALESCE(d.Confirmada, 0) <> 0) AS Confirmada
    FROM (SELECT s.IdEjecutivo, b.IdSeguimiento, b.Tipo, b.Confirmada FROM SesionesBDCGMDetalle b, SesionesBDCGM s WHERE b.IdSesion = s.IdSesion AND pModo IN (0, 1)
          UNION ALL
          SELECT b.IdPropietario, b.IdSeguimiento, b.Tipo, b.Confirmada FROM SesionesBDCGMDetalleFueraDeSesion b WHERE pModo IN (0, 2)) d,
         Seguimientos g, Prospectos p
    WHERE d.IdSeguimiento = g.IdSeguimiento AND g.IdProspecto = p.IdProspecto AND g.Registro BETWEEN pInicio AND pFin
      AND (COALESCE(pIdTipoPrimerContacto, '') = '' OR p.IdTipoPrimerContacto = pIdTipoPrimerContacto)
      AND (COALESCE(pMarca, '') = '' OR p.IdMarca = pMarca)
    GROUP BY d.IdEjecutivo, d.IdSeguimiento;
  SELECT r.*,
    IFNULL(r.Citas / r.Contactos, 0) AS CitasRealizadas, IFNULL(r.CitasCumplidas / r.Citas, 0) AS CitasCumplidasx,
    IFNULL(r.CitasVendidas / r.Citas, 0) AS CitasVendidasx, IFNULL(r.CitasConfirmadas / r.Citas, 0) AS CitasConfirmadasx,
    IFNULL(r.CitasConfAut / r.Citas, 0) AS CitasConfAutx, IFNULL(r.CitasNoRealizadas / r.Citas, 0) AS CitasNoRealizadasx,
    IFNULL(r.Citas / r.Prospectos, 0) AS relacionCitas
  FROM (
    SELECT e.IdEjecutivo, CONCAT_WS(' ', e.Nombre, e.Paterno, e.Materno) AS Ejecutivo,
      (SELECT COUNT(DISTINCT DATE(s.Inicio)) FROM SesionesBDCGM s WHERE s.IdEjecutivo = e.IdEjecutivo AND s.Inicio BETWEEN pInicio AND pFin) AS Diasreportados,
      (SELECT COUNT(*) FROM Prospectos p WHERE p.IdPropietario = e.IdEjecutivo AND p.Registro BETWEEN pInicio AND pFin
         AND (COALESCE(pIdTipoPrimerContacto, '') = '' OR p.IdTipoPrimerContacto = pIdTipoPrimerContacto)
         AND (COALESCE(pMarca, '') = '' OR p.IdMarca = pMarca)) AS Prospectos,
      COALESCE(c.Contactos, 0) AS Contactos, COALESCE(c.Citas, 0) AS Citas, COALESCE(c.CitasCumplidas, 0) AS CitasCumplidas,
      COALESCE(c.CitasVendidas, 0) AS CitasVendidas, COALESCE(c.CitasConfirmadas, 0) AS CitasConfirmadas,
      COALESCE(c.CitasConfAut, 0) AS CitasConfAut, COALESCE(c.CitasNoRealizadas, 0) AS CitasNoRealizadas
    FROM Ejecutivos e LEFT JOIN (
      SELECT t.IdEjecutivo, COUNT(*) AS Contactos, SUM(t.Cita) AS Citas,
        SUM(t.Cita AND YEAR(g.Cumplida) <> 1900) AS CitasCumplidas,
        SUM(t.Cita AND EXISTS (SELECT 1 FROM Ventas v WHERE v.IdProspecto = g.IdProspecto)) AS CitasVendidas,
        SUM(t.Cita AND t.Confirmada) AS CitasConfirmadas, SUM(t.Cita AND COALESCE(g.Confirmada, 0) <> 0) AS CitasConfAut,
        SUM(t.Cita AND YEAR(g.Cumplida) = 1900 AND g.Programada < NOW()) AS CitasNoRealizadas
      FROM tmpDetalleCitasBDC t, Seguimientos g WHERE t.IdSeguimiento = g.IdSeguimiento GROUP BY t.IdEjecutivo) c ON c.IdEjecutivo = e.IdEjecutivo
    WHERE COALESCE(e.Activo, 0) <> 0 AND (COALESCE(pIdEjecutivo, '') = '' OR e.IdEjecutivo = pIdEjecutivo)
      AND (COALESCE(pIdGrupo, '') = '' OR e.IdGrupo = pIdGrupo)
  ) r
  ORDER BY r.Ejecutivo;
  DROP TEMPORARY TABLE IF EXISTS tmpDetalleCitasBDC;
END$$

-- The report's calls: in the BDC session, outside it, or both (pAgrupar is applied by the page,
-- which calls once per type of first contact); the Marca variants narrow the prospects to a brand.
CREATE OR REPLACE PROCEDURE ReporteAnalisisDeCitasBDC(IN pIdUsuario VARCHAR(64), IN pIdEjecutivo VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pIdGrupo VARCHAR(64), IN pAgrupar VARCHAR(8), IN pIdTipoPrimerContacto VARCHAR(64))
BEGIN
  CALL ReporteAnalisisDeCitasBDCModo(1, pIdEjecutivo, pInicio, pFin, pIdGrupo, pIdTipoPrimerContacto, '');
END$$

CREATE OR REPLACE PROCEDURE ReporteAnalisisDeCitasBDCfueraSesion(IN pIdUsuario VARCHAR(64), IN pIdEjecutivo VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pIdGrupo VARCHAR(64), IN pAgrupar VARCHAR(8), IN pIdTipoPrimerContacto VARCHAR(64))
BEGIN
  CALL ReporteAnalisisDeCitasBDCModo(2, pIdEjecutivo, pInicio, pFin, pIdGrupo, pIdTipoPrimerContacto, '');
END$$

CREATE OR REPLACE PROCEDURE ReporteAnalisisDeCitasBDCTotal(IN pIdUsuario VARCHAR(64), IN pIdEjecutivo VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pIdGrupo VARCHAR(64), IN pAgrupar VARCHAR(8), IN pIdTipoPrimerContacto VARCHAR(64))
BEGIN
  CALL ReporteAnalisisDeCitasBDCModo(0, pIdEjecutivo, pInicio, pFin, pIdGrupo, pIdTipoPrimerContacto, '');
END$$

CREATE OR REPLACE PROCEDURE ReporteAnalisisDeCitasBDCMarca(IN pIdUsuario VARCHAR(64), IN pIdEjecutivo VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pIdGrupo VARCHAR(64), IN pAgrupar VARCHAR(8), IN pIdTipoPrimerContacto VARCHAR(64), IN pMarca VARCHAR(64))
BEGIN
  CALL ReporteAnalisisDeCitasBDCModo(1, pIdEjecutivo, pInicio, pFin, pIdGrupo, pIdTipoPrimerContacto, pMarca);
END$$

CREATE OR REPLACE PROCEDURE ReporteAnalisisDeCitasBDCfueraSesionMarca(IN pIdUsuario VARCHAR(64), IN pIdEjecutivo VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pIdGrupo VARCHAR(64), IN pAgrupar VARCHAR(8), IN pIdTipoPrimerContacto VARCHAR(64), IN pMarca VARCHAR(64))
BEGIN
  CALL ReporteAnalisisDeCitasBDCModo(2, pIdEjecutivo, pInicio, pFin, pIdGrupo, pIdTipoPrimerContacto, pMarca);
END$$

CREATE OR REPLACE PROCEDURE ReporteAnalisisDeCitasBDCTotalMarca(IN pIdUsuario VARCHAR(64), IN pIdEjecutivo VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pIdGrupo VARCHAR(64), IN pAgrupar VARCHAR(8), IN pIdTipoPrimerContacto VARCHAR(64), IN pMarca VARCHAR(64))
BEGIN
  CALL ReporteAnalisisDeCitasBDCModo(0, pIdEjecutivo, pInicio, pFin, pIdGrupo, pIdTipoPrimerContacto, pMarca);
END$$
-- ROP (reportes/rop): fills ReporteROP for the user (pIdUsuario) with one row per prospect fact of the
-- period pInicio..pFin (dates), each row carrying its executive, the executive's group and the
-- prospect's fuente, posibilidad (tipo de cierre), sector, status, subcampaña, tipo de compra, tipo
-- de venta, distribuidor and tipo de primer contacto, so that the page's sentence sums them by any
-- of those. Facts: prospects whose first contact falls in the period (inactive ones, and inactive
-- ones with a pending follow-up: propios), rejections, sales invoiced, delivered, registered and
-- physically delivered in the period (Velocidad: days from first contact to the sale's date that
-- pConversion names: 1 delivered, 2 invoiced, 3 registered, 4 physical delivery), and the
-- follow-ups and tasks (activity type of parameter IdTipoActividad/Tarea) scheduled in the period.
-- ProspectosPiso / ProspectosRecibidos mark the rows of floor / received prospects. DiasHabiles:
-- the weekdays of the period.
CREATE OR REPLACE PROCEDURE CalcularROP(IN pIdUsuario VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pMostrarProspectos INT, IN pConversion INT, IN pMarcas INT, IN pMultiSeguimiento INT)
BEGIN
  DECLARE vInicio DATETIME DEFAULT TIMESTAMP(DATE(pInicio), '00:00:00');
  DECLARE vFin DATETIME DEFAULT TIMESTAMP(DATE(pFin), '23:59:59');
  DECLARE vDia DATE DEFAULT DATE(pInicio);
  DECLARE vDias INT DEFAULT 0;
  DECLARE vTarea VARCHAR(64) DEFAULT NULL;
  WHILE vDia <= DATE(pFin) DO
    IF WEEKDAY(vDia) < 5 THEN
      SET vDias = vDias + 1;
    END IF;
    SET vDia = vDia + INTERVAL 1 DAY;
  END WHILE;
  SET vTarea = (SELECT Valor FROM Configuracion WHERE Proceso = 'IdTipoActividad' AND Variable = 'Tarea' LIMIT 1);
  IF vTarea IS NULL THEN
    SET vTarea = COALESCE((SELECT Valor FROM sicopbdc.Configuracion WHERE Proceso = 'IdTipoActividad' AND Variable = 'Tarea' LIMIT 1), '');
  END IF;
  DELETE FROM ReporteROP WHERE IdUsuario = pIdUsuario;
  INSERT INTO ReporteROP (IdUsuario, IdEjecutivo, IdGrupo, IdFuente, IdPosibilidad, IdSector, IdStatus, IdSubcampana, IdCompra, IdVenta, IdDistribuidor, IdTipoPrimerContacto, DiasHabiles,
      Prospectos, ProspectosPiso, ProspectosRecibidos, ProspectosRechazados, ProspectosInactivos, ProspectosInactivosPropios,
      VentasEntregadas, VentasEntregadasPiso, VentasFacturadas, VentasFacturadasPiso, VentasMatriculadas, VentasMatriculadasPiso, VentasEntregaFisica, VentasEntregaFisicaPiso, Velocidad,
      Seguimientos, SeguimientosNoCumplidos, SeguimientosCumplidos, SeguimientosExitosos, SeguimientosNoExitosos, SeguimientosReprogramados,
      Tareas, TareasNoCumplidas, TareasCumplidas, TareasExitosas, TareasReprogramadas, TareasNoExitosas)
  SELECT pIdUsuario, f.IdEjecutivo, b.IdGrupo, a.IdFuente, a.IdTipoDeCierre, a.IdSector, a.IdStatus, a.IdSubcampana, a.IdTipoDeCompra, a.IdTipoDeVenta, a.IdDistribuidor, a.IdTipoPrimerContacto, vDias,
      f.Prospectos, COALESCE(a.Piso, 0) <> 0, COALESCE(a.Recibido, '0') NOT IN ('', '0'), f.Rechazados, f.Inactivos, f.InactivosPropios,
      f.Entregadas, f.Entregadas AND COALESCE(a.Piso, 0) <> 0, f.Facturadas, f.Facturadas AND COALESCE(a.Piso, 0) <> 0,
      f.Matriculadas, f.Matriculadas AND COALESCE(a.Piso, 0) <> 0, f.EntregaFisica, f.EntregaFisica AND COALESCE(a.Piso, 0) <> 0, f.Velocidad,
      f.Seguimientos, f.SeguimientosNoCumplidos, f.SeguimientosCumplidos, f.SeguimientosExitosos, f.SeguimientosNoExitosos, f.SeguimientosReprogramados,
      f.Tareas, f.TareasNoCumplidas, f.TareasCumplidas, f.TareasExitosas, f.TareasReprogramadas, f.TareasNoExitosas
  FROM (
    SELECT p.IdProspecto, p.IdPropietario AS IdEjecutivo, 1 AS Prospectos, 0 AS Rechazados, COALESCE(p.Inactivo, 0) <> 0 AS Inactivos,
        COALESCE(p.Inactivo, 0) <> 0 AND EXISTS (SELECT 1 FROM Seguimientos s WHERE s.IdProspecto = p.IdProspecto AND YEAR(s.Cumplida) = 1900) AS InactivosPropios,
        0 AS Entregadas, 0 AS Facturadas, 0 AS Matriculadas, 0 AS EntregaFisica, 0 AS Velocidad,
        0 AS Seguimientos, 0 AS SeguimientosNoCumplidos, 0 AS SeguimientosCumplidos, 0 AS SeguimientosExitosos, 0 AS SeguimientosNoExitosos, 0 AS SeguimientosReprogramados,
        0 AS Tareas, 0 AS TareasNoCumplidas, 0 AS TareasCumplidas, 0 AS TareasExitosas, 0 AS TareasReprogramadas, 0 AS TareasNoExitosas
    FROM Prospectos p WHERE p.PrimerContacto BETWEEN vInicio AND vFin
    UNION ALL
    SELECT p.IdProspecto, p.IdPropietario, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    FROM Rechazos r, Prospectos p WHERE r.IdProspecto = p.IdProspecto AND r.Fecha BETWEEN vInicio AND vFin
    UNION ALL
    SELECT v.IdProspecto, v.IdEjecutivo, 0, 0, 0, 0,
        v.Entrega BETWEEN vInicio AND vFin, v.Facturada BETWEEN vInicio AND vFin, v.FechaMatricula BETWEEN vInicio AND vFin, v.FechaEntregaFisica BETWEEN vInicio AND vFin,
        CASE pConversion WHEN 1 THEN IF(v.Entrega BETWEEN vInicio AND vFin, DATEDIFF(v.Entrega, p.PrimerContacto), 0)
                         WHEN 2 THEN IF(v.Facturada BETWEEN vInicio AND vFin, DATEDIFF(v.Facturada, p.PrimerContacto), 0)
                         WHEN 3 THEN IF(v.FechaMatricula BETWEEN vInicio AND vFin, DATEDIFF(v.FechaMatricula, p.PrimerContacto), 0)
                         WHEN 4 THEN IF(v.FechaEntregaFisica BETWEEN vInicio AND vFin, DATEDIFF(v.FechaEntregaFisica, p.PrimerContacto), 0)
                         ELSE 0 END,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    FROM Ventas v, Prospectos p WHERE v.IdProspecto = p.IdProspecto
      AND (v.Entrega BETWEEN vInicio AND vFin OR v.Facturada BETWEEN vInicio AND vFin OR v.FechaMatricula BETWEEN vInicio AND vFin OR v.FechaEntregaFisica BETWEEN vInicio AND vFin)
    UNION ALL
    SELECT s.IdProspecto, s.IdPropietario, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        t.Seguimiento, t.Seguimiento AND t.Pendiente, t.Seguimiento AND NOT t.Pendiente, t.Seguimiento AND NOT t.Pendiente AND t.Exitosa,
        t.Seguimiento AND NOT t.Pendiente AND NOT t.Exitosa, t.Seguimiento AND t.Reprogramada,
        NOT t.Seguimiento, NOT t.Seguimiento AND t.Pendiente, NOT t.Seguimiento AND NOT t.Pendiente, NOT t.Seguimiento AND NOT t.Pendiente AND t.Exitosa,
        NOT t.Seguimiento AND t.Reprogramada, NOT t.Seguimiento AND NOT t.Pendiente AND NOT t.Exitosa
    FROM Seguimientos s, (SELECT x.IdSeguimiento, COALESCE(x.IdTipoActividad, '') <> vTarea AS Seguimiento, YEAR(x.Cumplida) = 1900 AS Pendiente,
        COALESCE(x.Exitosa, 0) = 1 AS Exitosa, COALESCE(x.Reprogramaciones, '0') > 0 AS Reprogramada FROM Seguimientos x WHERE x.Programada BETWEEN vInicio AND vFin) t
    WHERE s.IdSeguimiento = t.IdSeguimiento
  ) f, Prospectos a, Ejecutivos b
  WHERE f.IdProspecto = a.IdProspecto AND f.IdEjecutivo = b.IdEjecutivo
    AND (pMostrarProspectos <> 1 OR COALESCE(a.Piso, 0) <> 0)
    AND (pMostrarProspectos <> 2 OR COALESCE(a.Recibido, '0') NOT IN ('', '0'));
END$$
-- Leads report (reportes/leads, reporte/leads): per executive, the leads whose first contact falls in the range;
-- contacted = with a fulfilled follow-up, pending = with only follow-ups still to do; AsignacionPromedio = average
-- minutes from the first contact to the first fulfilled follow-up. pIdUsuario is the user who asks.
CREATE OR REPLACE PROCEDURE ReporteLeadsEjecutivos(IN pIdUsuario VARCHAR(64), IN pInicio DATETIME, IN pFin DATETIME)
BEGIN
  SELECT b.IdEjecutivo, CONCAT_WS(' ', b.Nombre, b.Paterno, b.Materno) AS Ejecutivo,
    COUNT(*) AS Leads, SUM(l.Contactado) AS Contactados, SUM(l.Contactado) / COUNT(*) AS ContactadosPorciento,
    IFNULL(AVG(l.Minutos), 0) AS AsignacionPromedio,
    SUM(l.Pendiente) AS PendientesLeads, SUM(l.Pendiente) / COUNT(*) AS PendientesPorciento
  FROM (
    SELECT a.IdPropietario, c.Primera IS NOT NULL AS Contactado,
      c.Primera IS NULL AND EXISTS (SELECT 1 FROM Seguimientos s WHERE s.IdProspecto = a.IdProspecto AND YEAR(s.Cumplida) = 1900) AS Pendiente,
      TIMESTAMPDIFF(MINUTE, a.PrimerContacto, c.Primera) AS Minutos
    FROM Prospectos a LEFT JOIN (SELECT s.IdProspecto, MIN(s.Cumplida) AS Primera FROM Seguimientos s WHERE YEAR(s.Cumplida) <> 1900 GROUP BY s.IdProspecto) c
      ON c.IdProspecto = a.IdProspecto
    WHERE a.Lead <> 0 AND a.PrimerContacto BETWEEN pInicio AND pFin
  ) l, Ejecutivos b
  WHERE l.IdPropietario = b.IdEjecutivo
  GROUP BY b.IdEjecutivo, b.Nombre, b.Paterno, b.Materno
  ORDER BY Ejecutivo;
END$$
-- BDC session analysis (reportes/analisissesionesbdc), one row per active executive (pIdGrupo narrows them when
-- given) with a session or activity between pInicio and pFin: SesionesRealizadas and TiempoInvertido (minutes) of
-- the sessions (SesionesBDCGM) begun in the range; ContactosLogrados the follow-ups recorded in the range and
-- CitasLogradas those of type C, from the session details (pModo 1), those outside a session (pModo 2) or both (0).
CREATE OR REPLACE PROCEDURE ReporteAnalisisDeSesionesBDCModo(IN pModo INT, IN pInicio DATETIME, IN pFin DATETIME, IN pIdGrupo VARCHAR(64))
BEGIN
  SELECT r.* FROM (
    SELECT e.IdEjecutivo, CONCAT_WS(' ', e.Nombre, e.Paterno, e.Materno) AS Ejecutivo,
      (SELECT COUNT(*) FROM SesionesBDCGM s WHERE s.IdEjecutivo = e.IdEjecutivo AND s.Inicio BETWEEN pInicio AND pFin) AS SesionesRealizadas,
      (SELECT IFNULL(SUM(TIMESTAMPDIFF(MINUTE, s.Inicio, s.Fin)), 0) FROM SesionesBDCGM s
        WHERE s.IdEjecutivo = e.IdEjecutivo AND s.Inicio BETWEEN pInicio AND pFin AND s.Fin >= s.Inicio) AS TiempoInvertido,
      COALESCE(c.Contactos, 0) AS ContactosLogrados, COALESCE(c.Citas, 0) AS CitasLogradas
    FROM Ejecutivos e LEFT JOIN (
      SELECT d.IdEjecutivo, COUNT(*) AS Contactos, SUM(d.Tipo = 'C') AS Citas
      FROM (SELECT s.IdEjecutivo, b.IdSeguimiento, b.Tipo FROM SesionesBDCGMDetalle b, SesionesBDCGM s WHERE b.IdSesion = s.IdSesion AND pModo IN (0, 1)
            UNION ALL
            SELECT b.IdPropietario, b.IdSeguimiento, b.Tipo FROM SesionesBDCGMDetalleFueraDeSesion b WHERE pModo IN (0, 2)) d, Seguimientos g
      WHERE d.IdSeguimiento = g.IdSeguimiento AND g.Registro BETWEEN pInicio AND pFin
      GROUP BY d.IdEjecutivo) c ON c.IdEjecutivo = e.IdEjecutivo
    WHERE COALESCE(e.Activo, 0) <> 0 AND (COALESCE(pIdGrupo, '') = '' OR e.IdGrupo = pIdGrupo)
  ) r
  WHERE r.SesionesRealizadas > 0 OR r.ContactosLogrados > 0
  ORDER BY r.Ejecutivo;
END$$

-- The BDC session analysis of all the activity, of the session details only, and of the activity outside a session.
CREATE OR REPLACE PROCEDURE ReporteAnalisisDeSesionesBDC(IN pIdUsuario VARCHAR(64), IN pInicio DATETIME, IN pFin DATETIME, IN pIdGrupo VARCHAR(64))
BEGIN
  CALL ReporteAnalisisDeSesionesBDCModo(0, pInicio, pFin, pIdGrupo);
END$$

CREATE OR REPLACE PROCEDURE ReporteAnalisisDeSesionesDentroBDC(IN pIdUsuario VARCHAR(64), IN pInicio DATETIME, IN pFin DATETIME, IN pIdGrupo VARCHAR(64))
BEGIN
  CALL ReporteAnalisisDeSesionesBDCModo(1, pInicio, pFin, pIdGrupo);
END$$

CREATE OR REPLACE PROCEDURE ReporteAnalisisDeSesionesFueraBDC(IN pIdUsuario VARCHAR(64), IN pInicio DATETIME, IN pFin DATETIME, IN pIdGrupo VARCHAR(64))
BEGIN
  CALL ReporteAnalisisDeSesionesBDCModo(2, pInicio, pFin, pIdGrupo);
END$$

-- BDC sessions history (reporte/analisis/historial/sesionesbdc, its new mode): for the day pDia days after pInicio, one
-- row of analisissesionesdiario for the user pIdUsuario per executive with BDC sessions (SesionesBDCGM) begun that day:
-- the last session, its time goal (MetaTiempo), the minutes of the day's sessions (SumaTiempoIvertido) and the minutes
-- of all the sessions from pInicio to that day (TInvertido). The ReporteSesiones*/ReporteAnalisisSesiones* procedures
-- fill the figures of each source.
CREATE OR REPLACE PROCEDURE ReporteHistorialSesiones(IN pIdUsuario VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pDia INT)
BEGIN
  DECLARE vDia DATE DEFAULT DATE(pInicio) + INTERVAL pDia DAY;
  INSERT INTO analisissesionesdiario (IdUsuario, IdEjecutivo, Ejecutivo, fecha, IdSesion, MetaTiempo, SumaTiempoIvertido, TInvertido)
  SELECT pIdUsuario, s.IdEjecutivo, CONCAT_WS(' ', e.Nombre, e.Paterno, e.Materno), vDia, MAX(s.IdSesion),
    COALESCE(MAX(CAST(s.MetaTiempo AS INT)), 0),
    SUM(TIMESTAMPDIFF(MINUTE, s.Inicio, GREATEST(s.Inicio, COALESCE(s.Fin, s.Inicio)))),
    (SELECT COALESCE(SUM(TIMESTAMPDIFF(MINUTE, t.Inicio, GREATEST(t.Inicio, COALESCE(t.Fin, t.Inicio)))), 0) FROM SesionesBDCGM t
      WHERE t.Inicio >= DATE(pInicio) AND t.Inicio < vDia + INTERVAL 1 DAY)
  FROM SesionesBDCGM s, Ejecutivos e
  WHERE s.IdEjecutivo = e.IdEjecutivo AND s.Inicio >= vDia AND s.Inicio < vDia + INTERVAL 1 DAY AND vDia <= DATE(pFin)
  GROUP BY s.IdEjecutivo, e.Nombre, e.Paterno, e.Materno;
END$$

-- The prospect's source for the BDC: LE incoming calls (a follow-up of an activity of use 12), IL an internet lead,
-- BD the customer database (registered 36 days ago or more), SNV the follow-up of the unsold (newer, neither
-- rejected nor sold); NULL when none.
CREATE OR REPLACE FUNCTION FuenteProspectoBDC(pIdProspecto VARCHAR(64)) RETURNS VARCHAR(8) READS SQL DATA
BEGIN
  RETURN (SELECT CASE
      WHEN EXISTS (SELECT 1 FROM Seguimientos s, TipoActividadDetalle t
        WHERE s.IdProspecto = p.IdProspecto AND s.IdTipoActividadDetalle = t.IdTipoActividadDetalle AND t.Uso = '12') THEN 'LE'
      WHEN IFNULL(p.Lead, '0') NOT IN ('', '0') THEN 'IL'
      WHEN DATEDIFF(NOW(), p.Registro) >= 36 THEN 'BD'
      WHEN NOT EXISTS (SELECT 1 FROM Rechazos r WHERE r.IdProspecto = p.IdProspecto)
        AND NOT EXISTS (SELECT 1 FROM Ventas v WHERE v.IdProspecto = p.IdProspecto) THEN 'SNV'
    END FROM Prospectos p WHERE p.IdProspecto = pIdProspecto);
END$$

-- One row: Fuente, the name of the prospect's source (FuenteProspectoBDC), 'Sin fuente' when it has none.
CREATE OR REPLACE PROCEDURE tipofuenteprospecto(IN pIdProspecto VARCHAR(64))
BEGIN
  SELECT CASE FuenteProspectoBDC(pIdProspecto) WHEN 'LE' THEN 'Llamadas de Entrada' WHEN 'IL' THEN 'Contactos Internet/Lead IT'
    WHEN 'BD' THEN 'Base de datos' WHEN 'SNV' THEN 'Seguimiento a no Vendidos' ELSE 'Sin fuente' END AS Fuente;
END$$

-- The figures of one source (pFuente LE, IL, BD or SNV) in the user's rows of analisissesionesdiario from pInicio to
-- pFin: the executive's follow-ups recorded that day of prospects of that source (Contactos), those of an appointment
-- activity (CitasAgendadas), of them the confirmed (CitasConfirmadas) and fulfilled ones (CitasCumplidas), the
-- prospects delivered a sale that day (Entregadas), and the prospects the executive surveyed that day with the
-- source's call guide pIdEncuesta, with answers (GuiasLLamada).
CREATE OR REPLACE PROCEDURE ReporteSesionesFuente(IN pFuente VARCHAR(8), IN pIdUsuario VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pIdEncuesta VARCHAR(64))
BEGIN
  DROP TEMPORARY TABLE IF EXISTS tmpSesionesFuente;
  CREATE TEMPORARY TABLE tmpSesionesFuente AS
    SELECT a.IdEjecutivo, a.fecha, COUNT(DISTINCT s.IdSeguimiento) AS Contactos,
      COUNT(DISTINCT IF(s.Cita = 1, s.IdSeguimiento, NULL)) AS CitasAgendadas,
      COUNT(DISTINCT IF(s.Cita = 1 AND s.Confirmada = 1, s.IdSeguimiento, NULL)) AS CitasConfirmadas,
      COUNT(DISTINCT IF(s.Cita = 1 AND YEAR(s.Cumplida) NOT IN (1900), s.IdSeguimiento, NULL)) AS CitasCumplidas,
      COUNT(DISTINCT IF(EXISTS (SELECT 1 FROM Ventas v WHERE v.IdProspecto = s.IdProspecto AND DATE(v.Entrega) = a.fecha), s.IdProspecto, NULL)) AS Entregadas,
      (SELECT COUNT(DISTINCT g.IdProspecto) FROM EncuestasProspectos g WHERE g.IdEjecutivo = a.IdEjecutivo AND DATE(g.Inicio) = a.fecha
        AND g.IdEncuesta = pIdEncuesta AND g.IdDetalleEncuesta IN (SELECT r.IdDetalleEncuesta FROM EncuestasResultados r)) AS GuiasLLamada
    FROM analisissesionesdiario a LEFT JOIN (
      SELECT s.IdSeguimiento, s.IdPropietario, DATE(s.Registro) AS Dia, s.IdProspecto, s.Confirmada, s.Cumplida, t.Cita
      FROM Seguimientos s LEFT JOIN TipoActividadDetalle t ON t.IdTipoActividadDetalle = s.IdTipoActividadDetalle
      WHERE s.Registro >= DATE(pInicio) AND s.Registro < DATE(pFin) + INTERVAL 1 DAY AND FuenteProspectoBDC(s.IdProspecto) = pFuente
    ) s ON s.IdPropietario = a.IdEjecutivo AND s.Dia = a.fecha
    WHERE a.IdUsuario = pIdUsuario AND a.fecha BETWEEN DATE(pInicio) AND DATE(pFin)
    GROUP BY a.IdEjecutivo, a.fecha;
  IF pFuente IN ('LE', 'IL', 'BD', 'SNV') THEN
    SET @sesionesFuente = CONCAT('UPDATE analisissesionesdiario a, tmpSesionesFuente f SET a.Contactos', pFuente, ' = f.Contactos, a.CitasAgendadas', pFuente,
      ' = f.CitasAgendadas, a.CitasConfirmadas', pFuente, ' = f.CitasConfirmadas, a.CitasCumplidas', pFuente, ' = f.CitasCumplidas, a.Entregadas', pFuente,
      ' = f.Entregadas, a.GuiasLLamada', pFuente, ' = f.GuiasLLamada WHERE a.IdUsuario = ? AND a.IdEjecutivo = f.IdEjecutivo AND a.fecha = f.fecha');
    PREPARE sesionesFuente FROM @sesionesFuente;
    EXECUTE sesionesFuente USING pIdUsuario;
    DEALLOCATE PREPARE sesionesFuente;
  END IF;
END$$

-- The figures of incoming calls (pIdEncuesta: the call guide MonitorBDC/TomarLlamada), internet leads
-- (EncuestaLead), the customer database (EncuestaClientes) and the follow-up of the unsold (EncuestaSeguimientoNoVendidos).
CREATE OR REPLACE PROCEDURE ReporteSesionesLET(IN pIdUsuario VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pIdEncuesta VARCHAR(64))
BEGIN
  CALL ReporteSesionesFuente('LE', pIdUsuario, pInicio, pFin, pIdEncuesta);
END$$

CREATE OR REPLACE PROCEDURE ReporteAnalisisSesionesILT(IN pIdUsuario VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pIdEncuesta VARCHAR(64))
BEGIN
  CALL ReporteSesionesFuente('IL', pIdUsuario, pInicio, pFin, pIdEncuesta);
END$$

CREATE OR REPLACE PROCEDURE ReporteAnalisisSesionesBDT(IN pIdUsuario VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pIdEncuesta VARCHAR(64))
BEGIN
  CALL ReporteSesionesFuente('BD', pIdUsuario, pInicio, pFin, pIdEncuesta);
END$$

CREATE OR REPLACE PROCEDURE ReporteSesionesSNVT(IN pIdUsuario VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pIdEncuesta VARCHAR(64))
BEGIN
  CALL ReporteSesionesFuente('SNV', pIdUsuario, pInicio, pFin, pIdEncuesta);
END$$

-- The floor activity in the user's rows of analisissesionesdiario from pInicio to pFin, per executive and day: the
-- prospects registered that day with the floor's first contact pIdTipoPrimerContacto (FreshUp); the visits of
-- prospects that had visited before (BeBack); the appointments recorded that day for prospects with an earlier one
-- (PisoReagendado); the test drives done (Demo); the prospects first contacted that day on the floor or received
-- (TarjetaClientes); the sales delivered (EntregadasDia); the follow-ups of a purchase procedure (SolicitudC).
CREATE OR REPLACE PROCEDURE ReporteSesionesPT(IN pIdUsuario VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pIdTipoPrimerContacto VARCHAR(64))
BEGIN
  UPDATE analisissesionesdiario a SET
    a.FreshUp = (SELECT COUNT(DISTINCT p.IdProspecto) FROM Prospectos p WHERE p.IdPropietario = a.IdEjecutivo
      AND DATE(p.Registro) = a.fecha AND p.IdTipoPrimerContacto = pIdTipoPrimerContacto),
    a.BeBack = (SELECT COUNT(*) FROM ProspectosVisitas v WHERE v.IdEjecutivo = a.IdEjecutivo AND DATE(v.InicioAtencion) = a.fecha
      AND EXISTS (SELECT 1 FROM ProspectosVisitas w WHERE w.IdProspecto = v.IdProspecto AND w.InicioAtencion < v.InicioAtencion)),
    a.PisoReagendado = (SELECT COUNT(DISTINCT s.IdSeguimiento) FROM Seguimientos s, TipoActividadDetalle t
      WHERE s.IdTipoActividadDetalle = t.IdTipoActividadDetalle AND t.Cita = 1 AND s.IdPropietario = a.IdEjecutivo AND DATE(s.Registro) = a.fecha
        AND EXISTS (SELECT 1 FROM Seguimientos x, TipoActividadDetalle y WHERE x.IdTipoActividadDetalle = y.IdTipoActividadDetalle AND y.Cita = 1
          AND x.IdProspecto = s.IdProspecto AND x.Registro < s.Registro)),
    a.Demo = (SELECT COUNT(*) FROM Demostraciones d WHERE d.IdEjecutivo = a.IdEjecutivo AND DATE(d.Fecha) = a.fecha AND d.Status = '1'),
    a.TarjetaClientes = (SELECT COUNT(DISTINCT p.IdProspecto) FROM Prospectos p WHERE p.IdPropietario = a.IdEjecutivo
      AND (p.IdTipoPrimerContacto = pIdTipoPrimerContacto OR p.Recibido = '1') AND LEFT(p.PrimerContacto, 10) = a.fecha),
    a.EntregadasDia = (SELECT COUNT(*) FROM Ventas v WHERE v.IdEjecutivo = a.IdEjecutivo AND DATE(v.Entrega) = a.fecha),
    a.SolicitudC = (SELECT COUNT(DISTINCT s.IdSeguimiento) FROM Seguimientos s, TipoActividadDetalle t
      WHERE s.IdTipoActividadDetalle = t.IdTipoActividadDetalle AND t.TramiteCompra = 1 AND s.IdPropietario = a.IdEjecutivo AND DATE(s.Registro) = a.fecha)
  WHERE a.IdUsuario = pIdUsuario AND a.fecha BETWEEN DATE(pInicio) AND DATE(pFin);
END$$

-- The mail accounts of a dealer database (email/accounts, before listing them): each user of pIdBaseDeDatos
-- (sicopdb.Usuarios) without an account in sicopbdc.CuentasDeCorreo gets one, keyed by the next folio, named after
-- the user's executive (or the user), with the user's mail and active as the user is, on the mail server entry
-- (sicopbdc.servidorescorreo) of the dealer's server pool, which the senders join the account with.
CREATE OR REPLACE PROCEDURE CuentasCorreo(IN pIdBaseDeDatos VARCHAR(64))
BEGIN
  INSERT INTO sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, Registro, FirmaCorreo, UltimaSincronizacionCorreo, LoginCorrecto, Activo, IdServidorCorreo)
  SELECT LPAD(f.Ultimo + ROW_NUMBER() OVER (ORDER BY u.IdUsuario), 10, '0'), u.IdUsuario,
    COALESCE(NULLIF(TRIM(CONCAT_WS(' ', e.Nombre, e.Paterno, e.Materno)), ''), u.Nombre), u.email, NOW(), '0', '1900-01-01 00:00:00', 0, COALESCE(u.Activo, 0),
    (SELECT MIN(s.IdServidorCorreo) FROM sicopbdc.servidorescorreo s, sicopbdc.BasesDeDatos b, sicopbdc.Servidores v
      WHERE b.IdBaseDeDatos = pIdBaseDeDatos AND v.IdServidor = b.IdServidor AND s.Pool = v.PoolDeConexion)
  FROM sicopdb.Usuarios u LEFT JOIN Ejecutivos e ON e.IdEjecutivo = u.IdUsuario,
    (SELECT COALESCE(MAX(CAST(c.IdCuentaCorreo AS UNSIGNED)), 0) AS Ultimo FROM sicopbdc.CuentasDeCorreo c WHERE c.IdCuentaCorreo REGEXP '^[0-9]+$') f
  WHERE u.IdBaseDeDatos = pIdBaseDeDatos AND NOT EXISTS (SELECT 1 FROM sicopbdc.CuentasDeCorreo c WHERE c.IdUsuario = u.IdUsuario);
END$$

-- The prospects' temperature for coaching (coaching/index.html): each prospect of the user pIdUsuario with a
-- follow-up recorded since pUltimaRevision gets its row of prospectostemperatura anew, Temperatura the sum of the heat
-- (TipoActividadDetalle.PorcentajeCalentura) of the activities checked in its checklist (ProspectosCheckList), at most 100.
CREATE OR REPLACE PROCEDURE InsertProspectosTemperatura(IN pIdUsuario VARCHAR(64), IN pUltimaRevision VARCHAR(32))
BEGIN
  DROP TEMPORARY TABLE IF EXISTS tmpProspectosTemperatura;
  CREATE TEMPORARY TABLE tmpProspectosTemperatura AS
    SELECT p.IdProspecto, LEAST(100, COALESCE((SELECT SUM(CAST(t.PorcentajeCalentura AS DECIMAL(9,2))) FROM TipoActividadDetalle t
        WHERE t.IdTipoActividadDetalle IN (SELECT c.IdTipoActividadDetalle FROM ProspectosCheckList c WHERE c.IdProspecto = p.IdProspecto)), 0)) AS Temperatura
    FROM Prospectos p
    WHERE p.IdPropietario = pIdUsuario
      AND EXISTS (SELECT 1 FROM Seguimientos s WHERE s.IdProspecto = p.IdProspecto AND s.Registro >= CAST(pUltimaRevision AS DATE));
  DELETE FROM prospectostemperatura WHERE IdProspecto IN (SELECT IdProspecto FROM tmpProspectosTemperatura);
  INSERT INTO prospectostemperatura (IdProspecto, Temperatura) SELECT IdProspecto, Temperatura FROM tmpProspectosTemperatura;
END$$

-- One cycle of the face-to-face recalculation (directorio, RecalculoCaraCara): for each prospect, its earliest process
-- (ProspectosTipoNegocio) still to calculate (PeriodoCalculado 0) of the dealer pIdDistribuidor (or of none): CitasPeriodo
-- the appointment follow-ups of the process (activity detail with Cita 1), CitaFecha the first one programmed,
-- CitaShowFecha when the customer first came face to face, by a fulfilled appointment (CitaShowTipo 1) or else by a
-- visit (ProspectosVisitas, CitaShowTipo 2), 1900-01-01 and 0 when never; the process is then calculated.
CREATE OR REPLACE PROCEDURE CalculosCitasShow(IN pIdDistribuidor VARCHAR(64))
BEGIN
  DROP TEMPORARY TABLE IF EXISTS tmpCitasShow;
  CREATE TEMPORARY TABLE tmpCitasShow AS
    SELECT a.IdProspecto, a.IdProceso, a.Registro,
      (SELECT COUNT(*) FROM Seguimientos s, TipoActividadDetalle t WHERE s.IdProspecto = a.IdProspecto AND COALESCE(s.IdProceso, '') = COALESCE(a.IdProceso, '')
        AND s.IdTipoActividadDetalle = t.IdTipoActividadDetalle AND t.Cita = 1) AS CitasPeriodo,
      (SELECT MIN(s.Programada) FROM Seguimientos s, TipoActividadDetalle t WHERE s.IdProspecto = a.IdProspecto AND COALESCE(s.IdProceso, '') = COALESCE(a.IdProceso, '')
        AND s.IdTipoActividadDetalle = t.IdTipoActividadDetalle AND t.Cita = 1) AS CitaFecha,
      (SELECT MIN(s.Cumplida) FROM Seguimientos s, TipoActividadDetalle t WHERE s.IdProspecto = a.IdProspecto AND COALESCE(s.IdProceso, '') = COALESCE(a.IdProceso, '')
        AND s.IdTipoActividadDetalle = t.IdTipoActividadDetalle AND t.Cita = 1 AND YEAR(s.Cumplida) NOT IN (1900)) AS CitaCumplida,
      (SELECT MIN(v.InicioAtencion) FROM ProspectosVisitas v WHERE v.IdProspecto = a.IdProspecto) AS Visita
    FROM ProspectosTipoNegocio a
    WHERE a.PeriodoCalculado = 0 AND COALESCE(a.IdDistribuidor, '') IN ('', pIdDistribuidor)
      AND a.Registro = (SELECT MIN(b.Registro) FROM ProspectosTipoNegocio b WHERE b.IdProspecto = a.IdProspecto AND b.PeriodoCalculado = 0);
  UPDATE ProspectosTipoNegocio a, tmpCitasShow c
  SET a.CitasPeriodo = c.CitasPeriodo, a.CitaFecha = COALESCE(c.CitaFecha, '1900-01-01 00:00:00'),
    a.CitaShowFecha = COALESCE(c.CitaCumplida, c.Visita, '1900-01-01 00:00:00'),
    a.CitaShowTipo = CASE WHEN c.CitaCumplida IS NOT NULL THEN 1 WHEN c.Visita IS NOT NULL THEN 2 ELSE 0 END,
    a.PeriodoCalculado = 1
  WHERE a.IdProspecto = c.IdProspecto AND a.Registro = c.Registro AND a.PeriodoCalculado = 0;
END$$

-- Sending to the dealer's DMS (the quote pages of Peru and the prospect and sales order pages): pId is a quote, which
-- is marked as sent (Cotizaciones.Sincronizado), or a prospect, marked as sent with its sales orders (Pedidos) not
-- sent yet, which take their own id as their DMS reference (IdDms). One row: Codigo 0 and a Mensaje of what was
-- sent, or Codigo 1 and why nothing was.
CREATE OR REPLACE PROCEDURE EnviaraDMS(IN pId VARCHAR(64))
BEGIN
  DECLARE vPedidos INT DEFAULT 0;
  IF EXISTS (SELECT 1 FROM Cotizaciones WHERE IdCotizacion = pId) THEN
    UPDATE Cotizaciones SET Sincronizado = 1 WHERE IdCotizacion = pId;
    SELECT 0 AS Codigo, CONCAT('Cotización ', pId, ' enviada al DMS') AS Mensaje;
  ELSEIF EXISTS (SELECT 1 FROM Prospectos WHERE IdProspecto = pId) THEN
    UPDATE Pedidos SET IdDms = IdPedido WHERE IdProspecto = pId AND COALESCE(IdDms, '') = '';
    SET vPedidos = ROW_COUNT();
    UPDATE Prospectos SET Sincronizado = 1 WHERE IdProspecto = pId;
    SELECT 0 AS Codigo, CONCAT('Prospecto ', TRIM(CONCAT_WS(' ', Nombre, Paterno, Materno)), ' enviado al DMS con ', vPedidos, ' pedido(s)') AS Mensaje
    FROM Prospectos WHERE IdProspecto = pId;
  ELSE
    SELECT 1 AS Codigo, CONCAT('No existe la cotización o el prospecto ', pId, ' para enviar al DMS') AS Mensaje;
  END IF;
END$$

-- The coaching sales goals of an executive per active car of the brand (of the user's brands when pMarcas is 1),
-- each figure as its coaching grid lists it: the executive's goal of the month of pFecha (MetaVenta), the dealer's
-- sales delivered in that month and the executive's with their share of the goal; the prospects first contacted since the first day of the
-- previous month, the inactive ones, those rejected and those at the closing chance pIdTipoDeCierre (both with a
-- follow-up of the business type pIdTipoNegocio); the prospects with an urgent message or complaint (Mensajes Q or G)
-- this month, and those of them whose follow-up was fulfilled (recontact). The cars are the corporate catalog's.
CREATE OR REPLACE PROCEDURE CalcularCoachingMetasDeVenta(IN pIdMarca VARCHAR(64), IN pIdDistribuidor VARCHAR(64), IN pIdUsuario VARCHAR(64), IN pIdEjecutivo VARCHAR(64),
  IN pIdTipoDeVenta VARCHAR(64), IN pIdTipoNegocio VARCHAR(64), IN pIdTipoDeCierre VARCHAR(64), IN pFecha VARCHAR(32), IN pMarcas INT)
BEGIN
  DECLARE vDesde VARCHAR(32) DEFAULT CONCAT(DATE_FORMAT(DATE_SUB(DATE(pFecha), INTERVAL 1 MONTH), '%Y-%m-01'), ' 00:00:00');
  DECLARE vMes VARCHAR(32) DEFAULT CONCAT(DATE_FORMAT(DATE(pFecha), '%Y-%m-01'), ' 00:00:00');
  DECLARE vHasta VARCHAR(32) DEFAULT CONCAT(DATE(pFecha), ' 23:59:59');
  SELECT t.*, IF(t.MetaEjecutivo > 0, t.VentasEjecutivo / t.MetaEjecutivo, 0) AS AbsorcionEjecutivo FROM (
    SELECT d.IdAuto, d.Nombre AS Auto,
      IFNULL((SELECT SUM(m.Meta) FROM MetaVenta m WHERE m.IdEjecutivo = pIdEjecutivo AND m.IdTipoDeVenta = pIdTipoDeVenta AND m.IdAuto = d.IdAuto
        AND m.Periodo = YEAR(pFecha) AND m.Mes = MONTH(pFecha)), 0) AS MetaEjecutivo,
      (SELECT COUNT(DISTINCT v.IdVenta) FROM Ventas v WHERE v.IdAuto = d.IdAuto AND v.Entrega BETWEEN vMes AND vHasta) AS VentasAgencia,
      (SELECT COUNT(DISTINCT v.IdVenta) FROM Ventas v WHERE v.IdEjecutivo = pIdEjecutivo AND v.IdAuto = d.IdAuto AND v.Entrega BETWEEN vMes AND vHasta) AS VentasEjecutivo,
      (SELECT COUNT(*) FROM Prospectos a WHERE a.IdPropietario = pIdEjecutivo AND a.IdAuto = d.IdAuto AND a.PrimerContacto BETWEEN vDesde AND vHasta) AS Prospectos,
      (SELECT COUNT(*) FROM Prospectos a WHERE a.IdPropietario = pIdEjecutivo AND a.IdAuto = d.IdAuto AND a.PrimerContacto BETWEEN vDesde AND vHasta AND a.Inactivo = 1) AS Inactivos,
      (SELECT COUNT(DISTINCT a.IdProspecto) FROM Prospectos a, Seguimientos b, Rechazos f WHERE a.IdProspecto = b.IdProspecto AND a.IdProspecto = f.IdProspecto
        AND b.IdTipoNegocio = pIdTipoNegocio AND a.IdPropietario = pIdEjecutivo AND a.IdAuto = d.IdAuto AND a.PrimerContacto BETWEEN vDesde AND vHasta) AS Rechazos,
      (SELECT COUNT(DISTINCT a.IdProspecto) FROM Prospectos a, Seguimientos b WHERE a.IdProspecto = b.IdProspecto AND b.IdTipoNegocio = pIdTipoNegocio
        AND a.IdTipoDeCierre = pIdTipoDeCierre AND a.IdPropietario = pIdEjecutivo AND a.IdAuto = d.IdAuto AND a.PrimerContacto BETWEEN vDesde AND vHasta) AS MismoMes,
      (SELECT COUNT(DISTINCT a.IdProspecto) FROM Prospectos a, Seguimientos b, Mensajes g WHERE b.IdSeguimiento = g.Referencia AND a.IdProspecto = b.IdProspecto
        AND g.Tipo IN ('Q', 'G') AND g.Fecha BETWEEN vMes AND vHasta AND a.IdPropietario = pIdEjecutivo AND a.IdAuto = d.IdAuto) AS UrgentesQuejas,
      (SELECT COUNT(DISTINCT a.IdProspecto) FROM Prospectos a, Seguimientos b, Mensajes g WHERE b.IdSeguimiento = g.Referencia AND a.IdProspecto = b.IdProspecto
        AND g.Tipo IN ('Q', 'G') AND g.Fecha BETWEEN vMes AND vHasta AND a.IdPropietario = pIdEjecutivo AND a.IdAuto = d.IdAuto AND YEAR(b.Cumplida) <> 1900) AS Recontacto
    FROM sicopdb.Autos d
    WHERE d.Activo = 1 AND d.IdMarca = pIdMarca
      AND (pMarcas = 0 OR d.IdMarca IN (SELECT e.IdMarca FROM EjecutivosMarcas e WHERE e.IdEjecutivo = pIdUsuario))
  ) t ORDER BY t.Auto;
END$$
DELIMITER ;

DELIMITER $$
-- The BDC console's pools (call/center/pool/PoolManagerBDC): the active surveys (Encuestas) of the brand database of
-- this dealer database's distributor (the brand's database is named as the brand, sicopbdc.Marcas.Nombre).
CREATE OR REPLACE PROCEDURE EncuestasHabilitadas()
BEGIN
  DECLARE vMarca VARCHAR(255);
  SELECT m.Nombre INTO vMarca FROM sicopbdc.BasesDeDatos b JOIN sicopbdc.Distribuidores d ON d.IdBaseDeDatos = b.IdBaseDeDatos
    JOIN sicopbdc.Marcas m ON m.IdMarca = d.IdMarca WHERE b.Nombre = DATABASE() LIMIT 1;
  SET @EncuestasHabilitadas = CONCAT('SELECT IdEncuesta FROM `', REPLACE(vMarca, '`', ''), '`.Encuestas WHERE Activo = 1 ORDER BY IdEncuesta');
  PREPARE vSentencia FROM @EncuestasHabilitadas;
  EXECUTE vSentencia;
  DEALLOCATE PREPARE vSentencia;
END$$

-- The BDC console's contact in turn for the operator (OpenConsolaBDCPage, the console's FormPage): of the active pools
-- (the brand's Encuestas) that the operator is assigned to (the brand's encuestasoperadores), the contact that the
-- operator already holds (Asignado = 1 by the operator, IdCalificado), else the next free one; a contact not yet
-- qualified (no quality, or SC: not contacted), due (Consulta reached) and with attempts left; oldest Consulta first.
CREATE OR REPLACE PROCEDURE getProspectoEnTurnoPool(IN pIdOperador VARCHAR(64))
BEGIN
  DECLARE vMarca VARCHAR(255);
  SELECT m.Nombre INTO vMarca FROM sicopbdc.BasesDeDatos b JOIN sicopbdc.Distribuidores d ON d.IdBaseDeDatos = b.IdBaseDeDatos
    JOIN sicopbdc.Marcas m ON m.IdMarca = d.IdMarca WHERE b.Nombre = DATABASE() LIMIT 1;
  SET vMarca = REPLACE(vMarca, '`', ''), @IdOperadorEnTurno = pIdOperador;
  SET @ProspectoEnTurnoPool = CONCAT('SELECT p.IdDetalleEncuesta, p.IdEncuesta, p.IdProspecto, COALESCE(p.Intento, 0) AS Intento',
    ' FROM EncuestasProspectos p JOIN `', vMarca, '`.Encuestas e ON e.IdEncuesta = p.IdEncuesta',
    ' WHERE e.Activo = 1 AND p.IdEncuesta IN (SELECT o.IdEncuesta FROM `', vMarca, '`.encuestasoperadores o WHERE o.IdOperador = ?)',
    ' AND COALESCE(p.Calidad, '''') IN ('''', ''SC'') AND COALESCE(p.Consulta, NOW()) <= NOW() AND COALESCE(p.Intento, 0) < COALESCE(p.Intentos, 0)',
    ' AND (COALESCE(p.Asignado, ''0'') IN ('''', ''0'') OR p.IdCalificado = ?)',
    ' ORDER BY COALESCE(p.Asignado, ''0'') = ''1'' DESC, p.Consulta, p.Registro, p.IdDetalleEncuesta LIMIT 1');
  PREPARE vSentencia FROM @ProspectoEnTurnoPool;
  EXECUTE vSentencia USING @IdOperadorEnTurno, @IdOperadorEnTurno;
  DEALLOCATE PREPARE vSentencia;
END$$

-- The first pending follow-up (not done: Cumplida in 1900 or empty) of the prospect that the BDC executive owns,
-- else of anyone; the earliest programmed first.
CREATE OR REPLACE PROCEDURE PrimerSeguimientoBDC(IN pIdProspecto VARCHAR(64), IN pIdEjecutivo VARCHAR(64))
BEGIN
  SELECT IdSeguimiento, IdPropietario, Programada FROM Seguimientos
  WHERE IdProspecto = pIdProspecto AND (Cumplida IS NULL OR YEAR(Cumplida) = 1900)
  ORDER BY IdPropietario = pIdEjecutivo DESC, Programada, IdSeguimiento LIMIT 1;
END$$
DELIMITER ;

DELIMITER $$
-- Priority leads report (leads/leads/results.html and its details): the leads (Prospectos.Lead other than 0) of the
-- dealer's executives first contacted from pInicio to the end of pFin, in the connection's temporary table
-- LeadsPrioridad: their follow-ups, the first one done (Contactado), the pending ones, the appointment follow-ups
-- (activity detail with Cita = 1) and whether they were rejected (Rechazos).
CREATE OR REPLACE PROCEDURE CalcularLeadsPrioridad(IN pIdDistribuidor VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  DROP TEMPORARY TABLE IF EXISTS LeadsPrioridad;
  CREATE TEMPORARY TABLE LeadsPrioridad AS
    SELECT p.IdProspecto, p.IdPropietario, CONCAT_WS(' ', p.Nombre, p.Paterno, p.Materno) AS Prospecto, p.PrimerContacto,
      (SELECT COUNT(*) FROM Seguimientos s WHERE s.IdProspecto = p.IdProspecto) AS Seguimientos,
      (SELECT MIN(s.Cumplida) FROM Seguimientos s WHERE s.IdProspecto = p.IdProspecto AND YEAR(s.Cumplida) <> 1900) AS Contactado,
      (SELECT COUNT(*) FROM Seguimientos s WHERE s.IdProspecto = p.IdProspecto AND YEAR(s.Cumplida) = 1900) AS Pendientes,
      (SELECT COUNT(*) FROM Seguimientos s, TipoActividadDetalle t WHERE s.IdProspecto = p.IdProspecto
        AND t.IdTipoActividadDetalle = s.IdTipoActividadDetalle AND t.Cita = 1) AS Citas,
      EXISTS (SELECT 1 FROM Rechazos r WHERE r.IdProspecto = p.IdProspecto) AS Rechazado
    FROM Prospectos p, Ejecutivos e
    WHERE p.IdPropietario = e.IdEjecutivo AND e.IdDistribuidor = pIdDistribuidor AND IFNULL(p.Lead, '0') NOT IN ('', '0')
      AND p.PrimerContacto >= CAST(pInicio AS DATE) AND p.PrimerContacto < CAST(pFin AS DATE) + INTERVAL 1 DAY;
END$$

-- One row an executive (Identificador): the leads (Prospectos); PorIntentar without follow-ups; NoContactados with
-- follow-ups none done; Contactados with one done, ContactadosMinutos the average minutes to it; Rechazados; ConCita and
-- SinCita the contacted ones with or without an appointment; Asignados the appointments; EnProceso the ones not
-- rejected with a pending follow-up.
CREATE OR REPLACE PROCEDURE CalcularResultadosPrioridadLeads(IN pIdDistribuidor VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  CALL CalcularLeadsPrioridad(pIdDistribuidor, pInicio, pFin);
  SELECT e.IdEjecutivo AS Identificador, CONCAT_WS(' ', e.Nombre, e.Paterno, e.Materno) AS Nombre, COUNT(*) AS Prospectos,
    SUM(l.Seguimientos = 0) AS PorIntentar, SUM(l.Seguimientos > 0 AND l.Contactado IS NULL) AS NoContactados,
    SUM(l.Contactado IS NOT NULL) AS Contactados, IFNULL(AVG(TIMESTAMPDIFF(MINUTE, l.PrimerContacto, l.Contactado)), 0) AS ContactadosMinutos,
    SUM(l.Rechazado) AS Rechazados, SUM(l.Contactado IS NOT NULL AND l.Citas > 0) AS ConCita,
    SUM(l.Contactado IS NOT NULL AND l.Citas = 0) AS SinCita, SUM(l.Citas) AS Asignados, SUM(l.Pendientes > 0 AND NOT l.Rechazado) AS EnProceso
  FROM LeadsPrioridad l, Ejecutivos e
  WHERE e.IdEjecutivo = l.IdPropietario
  GROUP BY e.IdEjecutivo, e.Nombre, e.Paterno, e.Materno
  ORDER BY Nombre;
END$$

-- The leads of one executive behind a figure of the report (pTipo: the figure's column).
CREATE OR REPLACE PROCEDURE CalcularDetallePrioridadLeads(IN pTipo VARCHAR(32), IN pIdentificador VARCHAR(64), IN pIdDistribuidor VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  CALL CalcularLeadsPrioridad(pIdDistribuidor, pInicio, pFin);
  SELECT l.IdProspecto AS Clave, l.Prospecto, l.PrimerContacto, l.Contactado AS PrimerContactoEfectivo, l.Citas
  FROM LeadsPrioridad l
  WHERE l.IdPropietario = pIdentificador AND CASE pTipo
    WHEN 'PorIntentar' THEN l.Seguimientos = 0
    WHEN 'NoContactados' THEN l.Seguimientos > 0 AND l.Contactado IS NULL
    WHEN 'Contactados' THEN l.Contactado IS NOT NULL
    WHEN 'Rechazados' THEN l.Rechazado
    WHEN 'ConCita' THEN l.Contactado IS NOT NULL AND l.Citas > 0
    WHEN 'SinCita' THEN l.Contactado IS NOT NULL AND l.Citas = 0
    WHEN 'Asignados' THEN l.Citas > 0
    WHEN 'EnProceso' THEN l.Pendientes > 0 AND NOT l.Rechazado
    ELSE 1 END
  ORDER BY l.PrimerContacto;
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleRegistrosTotales(IN pIdentificador VARCHAR(64), IN pIdDistribuidor VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  CALL CalcularDetallePrioridadLeads('Prospectos', pIdentificador, pIdDistribuidor, pInicio, pFin);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetallePorIntentar(IN pIdentificador VARCHAR(64), IN pIdDistribuidor VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  CALL CalcularDetallePrioridadLeads('PorIntentar', pIdentificador, pIdDistribuidor, pInicio, pFin);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleNoContactados(IN pIdentificador VARCHAR(64), IN pIdDistribuidor VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  CALL CalcularDetallePrioridadLeads('NoContactados', pIdentificador, pIdDistribuidor, pInicio, pFin);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleContactosEfectivos(IN pIdentificador VARCHAR(64), IN pIdDistribuidor VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  CALL CalcularDetallePrioridadLeads('Contactados', pIdentificador, pIdDistribuidor, pInicio, pFin);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleRechazados(IN pIdentificador VARCHAR(64), IN pIdDistribuidor VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  CALL CalcularDetallePrioridadLeads('Rechazados', pIdentificador, pIdDistribuidor, pInicio, pFin);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleConCita(IN pIdentificador VARCHAR(64), IN pIdDistribuidor VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  CALL CalcularDetallePrioridadLeads('ConCita', pIdentificador, pIdDistribuidor, pInicio, pFin);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleSinCita(IN pIdentificador VARCHAR(64), IN pIdDistribuidor VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  CALL CalcularDetallePrioridadLeads('SinCita', pIdentificador, pIdDistribuidor, pInicio, pFin);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleAsignados(IN pIdentificador VARCHAR(64), IN pIdDistribuidor VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  CALL CalcularDetallePrioridadLeads('Asignados', pIdentificador, pIdDistribuidor, pInicio, pFin);
END$$

CREATE OR REPLACE PROCEDURE CalcularDetalleEnProceso(IN pIdentificador VARCHAR(64), IN pIdDistribuidor VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  CALL CalcularDetallePrioridadLeads('EnProceso', pIdentificador, pIdDistribuidor, pInicio, pFin);
END$$

-- Quoted fleets report (reportes/flotillas/cotizadas): one row per business (ProspectosTipoNegocio) with cars of
-- interest, of a prospect of the fleet sale type pIdTipoDeVenta, begun between the days pInicio and pFin, of the
-- executive pIdEjecutivo when given: IdProceso, IdProspecto, IdPropietario, IdStatus, the first car of interest
-- (IdAuto), Fecha (dd/mm/yyyy) and Tipo: R for a replacement fleet (the business holds the cars in use,
-- ProspectosTipoProductosActuales), N for a new one.
CREATE OR REPLACE PROCEDURE CalcularFlotillasCotizadasNR(IN pIdUsuario VARCHAR(64), IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pIdEjecutivo VARCHAR(64), IN pIdTipoDeVenta VARCHAR(64))
BEGIN
  SELECT b.IdProceso, b.IdProspecto, c.IdPropietario, b.IdStatus,
    (SELECT a.IdAuto FROM ProspectosTipoProductoDeInteres a WHERE a.IdProceso = b.IdProceso ORDER BY a.Partida LIMIT 1) AS IdAuto,
    DATE_FORMAT(b.PrimerContacto, '%d/%m/%Y') AS Fecha,
    IF(EXISTS (SELECT 1 FROM ProspectosTipoProductosActuales e WHERE e.IdProceso = b.IdProceso), 'R', 'N') AS Tipo
  FROM ProspectosTipoNegocio b, Prospectos c
  WHERE b.IdProspecto = c.IdProspecto AND c.IdTipoDeVenta = pIdTipoDeVenta
    AND b.PrimerContacto >= DATE(pInicio) AND b.PrimerContacto < DATE(pFin) + INTERVAL 1 DAY
    AND (COALESCE(pIdEjecutivo, '') = '' OR c.IdPropietario = pIdEjecutivo)
    AND EXISTS (SELECT 1 FROM ProspectosTipoProductoDeInteres a WHERE a.IdProceso = b.IdProceso)
  ORDER BY b.PrimerContacto, b.IdProspecto;
END$$
-- BDC report (reportebdc): one row per executive (pTipo '0': the owner of a prospect or the executive it is assigned
-- to, IdCompartido) or per brand of the car of interest (other pTipo) of the prospects, narrowed to a source,
-- subcampaign and kind of first contact when given. Of the prospects whose first contact falls between pInicio and
-- pFin: Prospectos, Inactivos, ContactoNo (with a follow-up done), NoContactados (with follow-ups, none done),
-- ContactoPorciento, ContactoPromedio (minutes from the first contact to the first follow-up done), DiasBDC (minutes
-- from the first contact to the assignment, FechaCompartido), ActividadesProm (follow-ups done per contacted prospect),
-- CalidadLead (those in ListaProspectosCorrectos) and Calidad (their share), Digital (not assigned: IdCompartido
-- '0000000000', of their owner), Agencias (assigned: to the executive, or to anyone for a brand), InactivosCitas
-- (assigned and inactive), CitaExitosa and CitaNoExitosa (assigned, with a follow-up of their owner after the
-- assignment, of an activity set as ReporteBDC TRAFICO EN SALA or VISITA A CLIENTES, successful or not), AsignacionNo
-- (assigned and followed up by another than the assignee), AsignacionPorciento (of the assigned) and AsignacionPromedio
-- (minutes from the assignment to that follow-up). Of all the prospects: Rechazos (of the assigned ones) dated in the
-- range, VentasFacturadas and VentasEntregadas invoiced or delivered in the range.
CREATE OR REPLACE PROCEDURE CalcularReporteBDC(IN pIdUsuario VARCHAR(64), IN pInicio DATETIME, IN pFin DATETIME, IN pTipo VARCHAR(8),
  IN pIdFuente VARCHAR(64), IN pIdSubcampana VARCHAR(64), IN pIdTipoPrimerContacto VARCHAR(64))
BEGIN
  DROP TEMPORARY TABLE IF EXISTS ReporteBDCProspectos;
  CREATE TEMPORARY TABLE ReporteBDCProspectos AS
    SELECT r.IdRegistro, r.Concepto, r.Asignado, r.Digital, p.IdProspecto, p.IdPropietario, p.IdCompartido, p.FechaCompartido,
      p.PrimerContacto BETWEEN pInicio AND pFin AS EnRango, COALESCE(p.Inactivo, 0) <> 0 AS Inactivo, p.PrimerContacto
    FROM Prospectos p, (
      SELECT e.IdEjecutivo AS IdRegistro, CONCAT_WS(' ', e.Nombre, e.Paterno, e.Materno) AS Concepto, q.IdProspecto,
        COALESCE(q.IdCompartido = e.IdEjecutivo, 0) AS Asignado, COALESCE(q.IdPropietario = e.IdEjecutivo AND q.IdCompartido = '0000000000', 0) AS Digital
      FROM Prospectos q, Ejecutivos e WHERE pTipo = '0' AND e.IdEjecutivo IN (q.IdPropietario, q.IdCompartido)
      UNION ALL
      SELECT m.IdMarca, m.Nombre, q.IdProspecto, COALESCE(q.IdCompartido, '') NOT IN ('', '0000000000'), COALESCE(q.IdCompartido = '0000000000', 0)
      FROM Prospectos q, sicopdb.Autos c, sicopdb.Marcas m WHERE pTipo <> '0' AND c.IdAuto = q.IdAuto AND m.IdMarca = c.IdMarca) r
    WHERE p.IdProspecto = r.IdProspecto
      AND (COALESCE(pIdFuente, '') = '' OR p.IdFuente = pIdFuente)
      AND (COALESCE(pIdSubcampana, '') = '' OR p.IdSubcampana = pIdSubcampana)
      AND (COALESCE(pIdTipoPrimerContacto, '') = '' OR p.IdTipoPrimerContacto = pIdTipoPrimerContacto);

  SELECT t.IdRegistro, t.Concepto,
    SUM(t.EnRango) AS Prospectos, SUM(t.EnRango AND t.Inactivo) AS Inactivos,
    SUM(t.EnRango AND t.Hechos > 0) AS ContactoNo, SUM(t.EnRango AND t.Hechos = 0 AND t.Pendientes > 0) AS NoContactados,
    IFNULL(SUM(t.EnRango AND t.Hechos > 0) / SUM(t.EnRango), 0) AS ContactoPorciento,
    IFNULL(AVG(IF(t.EnRango, TIMESTAMPDIFF(MINUTE, t.PrimerContacto, t.PrimeraHecha), NULL)), 0) AS ContactoPromedio,
    IFNULL(AVG(IF(t.EnRango AND t.Asignado, TIMESTAMPDIFF(MINUTE, t.PrimerContacto, t.FechaCompartido), NULL)), 0) AS DiasBDC,
    ROUND(IFNULL(SUM(IF(t.EnRango, t.Hechos, 0)) / SUM(t.EnRango AND t.Hechos > 0), 0), 2) AS ActividadesProm,
    SUM(t.EnRango AND t.Correcto) AS CalidadLead, IFNULL(SUM(t.EnRango AND t.Correcto) / SUM(t.EnRango), 0) AS Calidad,
    SUM(t.EnRango AND t.Digital) AS Digital, SUM(t.EnRango AND t.Asignado) AS Agencias,
    SUM(t.EnRango AND t.Asignado AND t.Inactivo) AS InactivosCitas,
    SUM(t.EnRango AND t.Asignado AND t.Exitosa) AS CitaExitosa, SUM(t.EnRango AND t.Asignado AND t.NoExitosa) AS CitaNoExitosa,
    SUM(t.EnRango AND t.Asignado AND t.AsignadoHecha IS NOT NULL) AS AsignacionNo,
    IFNULL(SUM(t.EnRango AND t.Asignado AND t.AsignadoHecha IS NOT NULL) / SUM(t.EnRango AND t.Asignado), 0) AS AsignacionPorciento,
    IFNULL(AVG(IF(t.EnRango AND t.Asignado, TIMESTAMPDIFF(MINUTE, t.FechaCompartido, t.AsignadoHecha), NULL)), 0) AS AsignacionPromedio,
    SUM(t.Rechazos) AS Rechazos, SUM(t.Facturadas) AS VentasFacturadas, SUM(t.Entregadas) AS VentasEntregadas
  FROM (
    SELECT b.*,
      (SELECT COUNT(*) FROM Seguimientos s WHERE s.IdProspecto = b.IdProspecto AND YEAR(s.Cumplida) <> 1900) AS Hechos,
      (SELECT COUNT(*) FROM Seguimientos s WHERE s.IdProspecto = b.IdProspecto AND YEAR(s.Cumplida) = 1900) AS Pendientes,
      (SELECT MIN(s.Cumplida) FROM Seguimientos s WHERE s.IdProspecto = b.IdProspecto AND YEAR(s.Cumplida) <> 1900) AS PrimeraHecha,
      (SELECT MIN(s.Cumplida) FROM Seguimientos s WHERE s.IdProspecto = b.IdProspecto AND YEAR(s.Cumplida) <> 1900
        AND s.IdPropietario <> b.IdCompartido) AS AsignadoHecha,
      EXISTS (SELECT 1 FROM ListaProspectosCorrectos c WHERE c.IdProspecto = b.IdProspecto) AS Correcto,
      EXISTS (SELECT 1 FROM Seguimientos s WHERE s.IdProspecto = b.IdProspecto AND s.IdPropietario = b.IdPropietario AND s.Exitosa = 1
        AND s.Cumplida > b.FechaCompartido AND s.IdTipoActividad IN (SELECT Valor FROM Configuracion
          WHERE Proceso = 'ReporteBDC' AND Variable IN ('TRAFICO EN SALA', 'VISITA A CLIENTES'))) AS Exitosa,
      EXISTS (SELECT 1 FROM Seguimientos s WHERE s.IdProspecto = b.IdProspecto AND s.IdPropietario = b.IdPropietario AND s.Exitosa = 0
        AND s.Cumplida > b.FechaCompartido AND s.IdTipoActividad IN (SELECT Valor FROM Configuracion
          WHERE Proceso = 'ReporteBDC' AND Variable IN ('TRAFICO EN SALA', 'VISITA A CLIENTES'))) AS NoExitosa,
      IF(COALESCE(b.IdCompartido, '') IN ('', '0000000000'), 0,
        (SELECT COUNT(*) FROM Rechazos x WHERE x.IdProspecto = b.IdProspecto AND x.Fecha BETWEEN pInicio AND pFin)) AS Rechazos,
      (SELECT COUNT(DISTINCT v.IdVenta) FROM Ventas v WHERE v.IdProspecto = b.IdProspecto AND v.Facturada BETWEEN pInicio AND pFin) AS Facturadas,
      (SELECT COUNT(DISTINCT v.IdVenta) FROM Ventas v WHERE v.IdProspecto = b.IdProspecto AND v.Entrega BETWEEN pInicio AND pFin) AS Entregadas
    FROM ReporteBDCProspectos b) t
  GROUP BY t.IdRegistro, t.Concepto
  HAVING Prospectos > 0 OR Rechazos > 0 OR VentasFacturadas > 0 OR VentasEntregadas > 0
  ORDER BY t.Concepto;
  DROP TEMPORARY TABLE ReporteBDCProspectos;
END$$

-- Weekly productivity report (reportes/productividad/semanal) of user pIdUsuario for month pMes of pAnio: one row per
-- active executive and week of the month (days 1-7 week 1, 8-14 week 2, 15-21 week 3, the rest week 4) with the
-- prospects whose first contact falls in it (Prospeccion), the visits attended, the quotes of the executive's
-- prospects, the test drives and the sales delivered in it. The objectives stand in ReporteProductividadEjecutivos.
CREATE OR REPLACE PROCEDURE CalcularReporteProductividadSemanal(IN pIdUsuario VARCHAR(64), IN pAnio INT, IN pMes INT)
BEGIN
  DECLARE vInicio DATETIME DEFAULT MAKEDATE(pAnio, 1) + INTERVAL (pMes - 1) MONTH;
  DECLARE vFin DATETIME DEFAULT vInicio + INTERVAL 1 MONTH;
  DELETE FROM ReporteProductividadSemanal WHERE IdUsuario = pIdUsuario;
  INSERT INTO ReporteProductividadSemanal (IdUsuario, Periodo, Mes, IdEjecutivo, Semana, Prospeccion, Visitas, Cotizaciones, Demostraciones, Ventas)
  SELECT pIdUsuario, pAnio, pMes, e.IdEjecutivo, w.Semana,
      (SELECT COUNT(*) FROM Prospectos x WHERE x.IdPropietario = e.IdEjecutivo AND x.PrimerContacto >= vInicio AND x.PrimerContacto < vFin
        AND LEAST(4, (DAY(x.PrimerContacto) + 6) DIV 7) = w.Semana),
      (SELECT COUNT(*) FROM ProspectosVisitas x WHERE x.IdEjecutivoAtendio = e.IdEjecutivo AND x.InicioAtencion >= vInicio AND x.InicioAtencion < vFin
        AND LEAST(4, (DAY(x.InicioAtencion) + 6) DIV 7) = w.Semana),
      (SELECT COUNT(*) FROM Cotizaciones x, Prospectos p WHERE x.IdProspecto = p.IdProspecto AND p.IdPropietario = e.IdEjecutivo
        AND x.Fecha >= vInicio AND x.Fecha < vFin AND LEAST(4, (DAY(x.Fecha) + 6) DIV 7) = w.Semana),
      (SELECT COUNT(*) FROM Demostraciones x WHERE x.IdEjecutivo = e.IdEjecutivo AND x.Fecha >= vInicio AND x.Fecha < vFin
        AND LEAST(4, (DAY(x.Fecha) + 6) DIV 7) = w.Semana),
      (SELECT COUNT(*) FROM Ventas x WHERE x.IdEjecutivo = e.IdEjecutivo AND x.Entrega >= vInicio AND x.Entrega < vFin
        AND LEAST(4, (DAY(x.Entrega) + 6) DIV 7) = w.Semana)
  FROM Ejecutivos e, (SELECT 1 AS Semana UNION SELECT 2 UNION SELECT 3 UNION SELECT 4) w
  WHERE e.Activo = 1;
END$$
-- BDC control desk (mesadecontrolbdc) of user pIdUsuario: the prospects whose BDC survey of the range pInicio-pFin
-- (dates) found a show (Tipo SS), a sale (V), a complaint (Q) or wrong data (I), one row each, with the survey and
-- the dealer's name. The page counts them and, through tiposmesadecontrol, the confirmed ones.
CREATE OR REPLACE PROCEDURE calculamesadecontrol(IN pInicio VARCHAR(32), IN pFin VARCHAR(32), IN pIdUsuario VARCHAR(64))
BEGIN
  DELETE FROM mesadecontrol WHERE IdUsuario = pIdUsuario;
  INSERT INTO mesadecontrol (Tipo, IdUsuario, idProspecto, IdDetalleEncuesta, Inicio, Distribuidor)
  SELECT t.Tipo, pIdUsuario, e.IdProspecto, e.IdDetalleEncuesta, e.Consulta, COALESCE(d.Nombre, e.IdDistribuidor)
  FROM EncuestasProspectos e
    JOIN (SELECT 'SS' AS Tipo UNION SELECT 'V' UNION SELECT 'Q' UNION SELECT 'I') t
      ON COALESCE(CASE t.Tipo WHEN 'SS' THEN e.SiShow WHEN 'V' THEN e.Venta WHEN 'Q' THEN e.Queja ELSE e.Incorrecto END, '0') NOT IN ('', '0')
    LEFT JOIN sicopdb.Distribuidores d ON d.IdDistribuidor = e.IdDistribuidor
  WHERE e.Consulta BETWEEN TIMESTAMP(DATE(pInicio), '00:00:00') AND TIMESTAMP(DATE(pFin), '23:59:59');
END$$
DELIMITER ;

-- The mail templates of datos/distribuidor (the "Me interesa" template of each method: dealer, brand or group)
CREATE TABLE IF NOT EXISTS `plantillas` (
  `id_plantilla` VARCHAR(64) NULL,
  `nombre_plantilla` VARCHAR(255) NULL,
  `plantillaMeInteresa` TINYINT(1) NULL,
  `categoria` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

-- What the variables of the message templates ([Tabla.Campo], ConvertirVariable) read: the view ListaDe<Tabla>Plantillas,
-- the rows of the prospect (IdProspecto; the follow-up's also by IdSeguimiento), a column each field. The prospect with
-- its full name, executive and car; its executive (the e-mail of its user); its distributor; its follow-ups with their
-- date (d/M/yyyy) and time (H:m); its sales; its rejections with their reason; its BDC appointments (the follow-ups that
-- a BDC session or its log outside a session recorded as an appointment, Tipo C), pending or fulfilled (Cumplida...).
CREATE OR REPLACE VIEW ListaDeProspectosPlantillas AS
  SELECT a.*, u.Nombre AS Auto FROM ListaDeProspectos a LEFT JOIN sicopdb.Autos u ON u.IdAuto = a.IdAuto;

CREATE OR REPLACE VIEW ListaDeEjecutivoPlantillas AS
  SELECT p.IdProspecto, e.*, u.email AS eMail
  FROM Prospectos p JOIN ListaDeEjecutivos e ON e.IdEjecutivo = p.IdPropietario LEFT JOIN sicopdb.Usuarios u ON u.IdUsuario = p.IdPropietario;

CREATE OR REPLACE VIEW ListaDeDistribuidorPlantillas AS
  SELECT p.IdProspecto, d.* FROM Prospectos p JOIN sicopdb.Distribuidores d ON d.IdDistribuidor = p.IdDistribuidor;

CREATE OR REPLACE VIEW ListaDeSeguimientoPlantillas AS
  SELECT a.*, DATE_FORMAT(a.Programada, '%e/%c/%Y') AS ProgramadaFecha, CONCAT(HOUR(a.Programada), ':', MINUTE(a.Programada)) AS ProgramadaHora
  FROM ListaDeSeguimientos a;

CREATE OR REPLACE VIEW ListaDeVentasPlantillas AS SELECT a.* FROM Ventas a;

CREATE OR REPLACE VIEW ListaDeRechazosPlantillas AS
  SELECT a.*, m.Nombre AS Motivo FROM Rechazos a LEFT JOIN sicopbdc.MotivosDeRechazo m ON m.IdMotivoDeRechazo = a.IdMotivoDeRechazo;

CREATE OR REPLACE VIEW ListaDeCitaBDCPlantillas AS
  SELECT a.* FROM ListaDeSeguimientoPlantillas a
  WHERE (a.Cumplida IS NULL OR YEAR(a.Cumplida) = 1900) AND a.IdSeguimiento IN (SELECT b.IdSeguimiento FROM SesionesBDCGMDetalle b WHERE b.Tipo = 'C'
    UNION SELECT b.IdSeguimiento FROM SesionesBDCGMDetalleFueraDeSesion b WHERE b.Tipo = 'C');

CREATE OR REPLACE VIEW ListaDeCitaBDCCumplidaPlantillas AS
  SELECT a.* FROM ListaDeSeguimientoPlantillas a
  WHERE YEAR(a.Cumplida) <> 1900 AND a.IdSeguimiento IN (SELECT b.IdSeguimiento FROM SesionesBDCGMDetalle b WHERE b.Tipo = 'C'
    UNION SELECT b.IdSeguimiento FROM SesionesBDCGMDetalleFueraDeSesion b WHERE b.Tipo = 'C');
