-- BDC database sicopbdc: users, distributors, brands, servers and the call-centre tables.

CREATE TABLE IF NOT EXISTS `Accionables` (
  `IdAccionable` VARCHAR(64) NOT NULL,
  `Titulo` VARCHAR(255) NULL,
  `IdAplicacion` VARCHAR(64) NULL,
  `Descripcion` TEXT NULL,
  `Imagen` TEXT NULL,
  PRIMARY KEY (`IdAccionable`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ADBDC20Idioma` (
  `Origen` VARCHAR(255) NULL,
  `Ingles` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Anexos` (
  `IdAnexo` VARCHAR(64) NOT NULL,
  `Activo` INT NULL,
  `Titulo` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL,
  PRIMARY KEY (`IdAnexo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AnexosDetalles` (
  `IdAnexo` VARCHAR(64) NULL,
  `Detalle` VARCHAR(64) NULL,
  `Activo` INT NULL,
  `Titulo` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  KEY `IdAnexo` (`IdAnexo`, `Detalle`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AnexosDisponibles` (
  `Anexo` VARCHAR(255) NULL,
  `IdAnexo` VARCHAR(64) NULL,
  `DescripcionAnexo` TEXT NULL,
  `Titulo` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `apellidos` (
  `Apellido` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Aplicaciones` (
  `IdAplicacion` VARCHAR(64) NOT NULL,
  `Titulo` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `IdModulo` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL,
  `Ubicacion` VARCHAR(255) NULL,
  `Imagen` TEXT NULL,
  PRIMARY KEY (`IdAplicacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Apps` (
  `IdMarca` VARCHAR(64) NULL,
  `IdAplicacion` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `aseguradoras` (
  `IdAseguradora` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  PRIMARY KEY (`IdAseguradora`)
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

CREATE TABLE IF NOT EXISTS `asignacionordenesdesoporte` (
  `HorarioInicioMatutino` VARCHAR(255) NULL,
  `HorarioFinMatutino` VARCHAR(255) NULL,
  `HorarioInicioVespertino` VARCHAR(255) NULL,
  `HorarioFinVespertino` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `AsignacionOrdenesDeSoporteUsuarios` (
  `IdAsignacion` VARCHAR(64) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `Lunes` TINYINT(1) NULL,
  `Martes` TINYINT(1) NULL,
  `Miercoles` TINYINT(1) NULL,
  `Jueves` TINYINT(1) NULL,
  `Viernes` TINYINT(1) NULL,
  `Sabado` TINYINT(1) NULL,
  `Domingo` TINYINT(1) NULL,
  `Registro` DATETIME NULL,
  `IdRegistro` VARCHAR(64) NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL,
  KEY `IdAsignacion` (`IdAsignacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `bitacorainbound` (
  `idBitacoraInbound` INT NOT NULL AUTO_INCREMENT,
  `innumber` VARCHAR(45) NULL,
  `dealernumber` VARCHAR(45) NULL,
  `idCall` VARCHAR(45) NULL,
  `Registro` DATETIME NOT NULL,
  PRIMARY KEY (`idBitacoraInbound`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Autos` (
  `IdAuto` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` TINYINT(1) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Clave` VARCHAR(255) NULL,
  `Pronunciacion` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  PRIMARY KEY (`IdAuto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BasesDeDatos` (
  `IdBaseDeDatos` VARCHAR(64) NOT NULL,
  `IdServidor` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  PRIMARY KEY (`IdBaseDeDatos`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraConfiguracionSMS` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `IdTipoDePaquete` VARCHAR(64) NULL,
  `IdPaquete` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `IdTipodeMovimiento` VARCHAR(64) NULL,
  `Saldo` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `bitacoracuentasdecorreo` (
  `IdCuentaCorreo` VARCHAR(64) NULL,
  `Detalle` TEXT NULL,
  `Registro` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraDeControl` (
  `IdEjecucionDetalle` VARCHAR(64) NULL,
  `IdEjecucion` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdEncuesta` VARCHAR(64) NULL,
  `RegistrosTotales` VARCHAR(255) NULL,
  `Fecha` DATETIME NULL,
  `Status` VARCHAR(255) NULL,
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `RegistrosProcesados` INT NULL,
  `RegistrosOmitidos` INT NULL,
  `RegistrosEnviados` INT NULL,
  `RegistrosConError` INT NULL,
  KEY `IdEjecucionDetalle` (`IdEjecucionDetalle`, `IdEjecucion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraDeControlDetalle` (
  `IdEjecucionDetalle` VARCHAR(64) NULL,
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `Observaciones` TEXT NULL,
  KEY `IdEjecucionDetalle` (`IdEjecucionDetalle`, `IdDetalleEncuesta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraMetodoDispositions` (
  `IdProspecto` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `Actividad` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraMonitorTelefonia` (
  `IdUsuario` VARCHAR(64) NULL,
  `Extension` VARCHAR(255) NULL,
  KEY `IdUsuario` (`IdUsuario`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `BitacoraRecalculoInternoADBDC` (
  `Fecha` DATETIME NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `PeriodoInicio` VARCHAR(255) NULL,
  `PeriodoFin` VARCHAR(255) NULL,
  `MesesCalculo` VARCHAR(255) NULL,
  `IntervaloCalculo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

-- The daily BDC analysis' origins (analisis/diario/bdc): the BDC databases (IdBaseDeDatos, name) whose figures the
-- dealer may read; the page's value is the origin that FormPage.nivelAccesoLoadData looks up in DistribuidoresBDC.
DELIMITER $$
CREATE OR REPLACE PROCEDURE getOrigenAnalisisDiarioBDC(IN pIdDistribuidor VARCHAR(64))
BEGIN
  -- the bases that serve the dealer as BDC
  SELECT DISTINCT a.IdBaseDeDatos, IfNull(b.Nombre, a.IdBaseDeDatos) AS Nombre
  FROM DistribuidoresBDC a LEFT JOIN Distribuidores b ON b.IdDistribuidor = a.IdBaseDeDatos
  WHERE a.IdDistribuidor = pIdDistribuidor
  ORDER BY Nombre;
END$$

CREATE OR REPLACE PROCEDURE getOrigenAnalisisDiarioBDCDemo(IN pIdDistribuidor VARCHAR(64))
BEGIN
  -- ReporteDiario/Origen = 1: every base that serves an active dealer (or this one) as BDC
  SELECT DISTINCT a.IdBaseDeDatos, IfNull(b.Nombre, a.IdBaseDeDatos) AS Nombre
  FROM DistribuidoresBDC a JOIN Distribuidores c ON c.IdDistribuidor = a.IdDistribuidor
    LEFT JOIN Distribuidores b ON b.IdDistribuidor = a.IdBaseDeDatos
  WHERE c.Activo <> 0 OR a.IdDistribuidor = pIdDistribuidor
  ORDER BY Nombre;
END$$

CREATE OR REPLACE PROCEDURE getOrigenADBDCDetallesCoorporativo(IN pIdDistribuidor VARCHAR(64))
BEGIN
  -- the brand's corporate (IdMarca + '000'): the bases that serve any of the brand's dealers as BDC
  SELECT DISTINCT a.IdBaseDeDatos, IfNull(b.Nombre, a.IdBaseDeDatos) AS Nombre
  FROM DistribuidoresBDC a LEFT JOIN Distribuidores b ON b.IdDistribuidor = a.IdBaseDeDatos
  WHERE a.IdMarca = Left(pIdDistribuidor, Char_Length(pIdDistribuidor) - 3) OR a.IdDistribuidor = pIdDistribuidor
  ORDER BY Nombre;
END$$
DELIMITER ;

CREATE TABLE IF NOT EXISTS `BitacoraRecalculoInternoCaraCara` (
  `Fecha` DATETIME NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdUsuario` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `bitacoratiposdecambio` (
  `IdTipoDeCambio` VARCHAR(64) NOT NULL,
  `IdMarca` VARCHAR(64) NULL,
  `TipoDeCambio` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `fecha` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`IdTipoDeCambio`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Calltracking` (
  `did` VARCHAR(255) NULL,
  `Iddistribuidor` VARCHAR(64) NULL,
  `activo` VARCHAR(255) NULL,
  `TelefonoDistribuidor` VARCHAR(255) NULL,
  `modificado` DATETIME NULL,
  `idmodificado` VARCHAR(64) NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdCallTraking` VARCHAR(64) NULL,
  KEY `did` (`did`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CatalogosPreguntas` (
  `IdCatalogo` VARCHAR(64) NULL,
  `Tipo` INT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Vista` VARCHAR(255) NULL,
  `Orden` VARCHAR(255) NULL,
  `activo` VARCHAR(255) NULL,
  KEY `IdCatalogo` (`IdCatalogo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `cobertura` (
  `IdCobertura` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  PRIMARY KEY (`IdCobertura`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ComponentesAplicaciones` (
  `IdComponente` VARCHAR(64) NULL,
  `LinkActivo` TINYINT(1) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Navegacion` INT NULL,
  `URL` TEXT NULL,
  `Cita` TINYINT(1) NULL,
  KEY `IdComponente` (`IdComponente`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Configuracion` (
  `Valor` TEXT NULL,
  `Proceso` VARCHAR(100) NOT NULL,
  `Variable` VARCHAR(100) NOT NULL,
  PRIMARY KEY (`Proceso`, `Variable`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ConfiguracionApps` (
  `IdMarca` VARCHAR(64) NULL,
  `IdMenu` VARCHAR(64) NULL,
  `IdAplicacion` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Imagen` TEXT NULL,
  `Descripcion` TEXT NULL,
  `Ayuda` VARCHAR(255) NULL,
  `Orden` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `OrdenClienteTramite` VARCHAR(255) NULL,
  `ActivoClienteTramite` VARCHAR(255) NULL,
  `OrdenProspecto` VARCHAR(255) NULL,
  `ActivoProspecto` VARCHAR(255) NULL,
  `OrdenInvitado` VARCHAR(255) NULL,
  `ActivoInvitado` VARCHAR(255) NULL,
  KEY `IdMarca` (`IdMarca`, `IdMenu`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CuentasDeCorreo` (
  `IdCuentaCorreo` VARCHAR(64) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Password` VARCHAR(255) NULL,
  `eMail` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  `FirmaCorreo` TEXT NULL,
  `UltimaSincronizacionCorreo` VARCHAR(255) NULL,
  `Grupo` VARCHAR(255) NULL,
  `LoginCorrecto` TINYINT(1) NULL,
  `IdServidorCorreo` VARCHAR(64) NULL,
  `ServidorPOP` VARCHAR(255) NULL,
  `PuertoPOP` VARCHAR(255) NULL,
  `ServidorSMTP` VARCHAR(255) NULL,
  `PuertoSMTP` VARCHAR(255) NULL,
  `STARTTLS` VARCHAR(255) NULL,
  `User` VARCHAR(255) NULL,
  `Activo` TINYINT(1) NULL,
  `MantenerCorreosServidor` VARCHAR(255) NULL,
  `SSO` VARCHAR(255) NULL,
  `SincronizarPassword` VARCHAR(255) NULL,
  `Servidor` VARCHAR(255) NULL,
  `PuertoPOP3` VARCHAR(255) NULL,
  `SSL` VARCHAR(255) NULL,
  KEY `IdCuentaCorreo` (`IdCuentaCorreo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CuentasDeCorreoFirma` (
  `IdCuentaCorreo` VARCHAR(64) NULL,
  `Contenido` TEXT NULL,
  `IdCreado` VARCHAR(64) NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Modificado` DATETIME NULL,
  `Nombre` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  `Activo` INT NULL,
  KEY `IdCuentaCorreo` (`IdCuentaCorreo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DatosProspectosHuerfanos` (
  `IdProspecto` VARCHAR(64) NULL,
  `Vin` VARCHAR(255) NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `IdVenta` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Departamentos` (
  `Nombre` VARCHAR(255) NULL,
  `IdDepartamento` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidorbdcGM` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `eMail` VARCHAR(255) NULL,
  `clave` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Distribuidores` (
  `IdDistribuidor` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Referencia` VARCHAR(255) NULL,
  `Activo` TINYINT(1) NULL,
  `IdBaseDeDatos` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdPais` VARCHAR(64) NULL,
  `Calle` VARCHAR(255) NULL,
  `Colonia` VARCHAR(255) NULL,
  `CP` VARCHAR(255) NULL,
  `Delegacion` VARCHAR(255) NULL,
  `Lada` VARCHAR(255) NULL,
  `Telefonos` VARCHAR(255) NULL,
  `PaginaWEB` VARCHAR(255) NULL,
  `PaginaWEBCotizador` VARCHAR(255) NULL,
  `IdLocalidad` VARCHAR(64) NULL,
  `WhatsApp` VARCHAR(255) NULL,
  `CodigoSpinCar` VARCHAR(255) NULL,
  `RazonComercial` VARCHAR(255) NULL,
  `RazonSocial` VARCHAR(255) NULL,
  `IdGrupoCorporativo` VARCHAR(64) NULL,
  `IdPlaza` VARCHAR(64) NULL,
  `IdEstado` VARCHAR(64) NULL,
  `ZonaHoraria` VARCHAR(64) NULL,
  `HabilitarSeminuevos` VARCHAR(255) NULL,
  `IdAdministrador` VARCHAR(64) NULL,
  `CodigoPostal` VARCHAR(255) NULL,
  `ServicioCallCenter` VARCHAR(255) NULL,
  `Licencia` VARCHAR(255) NULL,
  `TipoAsignacionLead` VARCHAR(255) NULL,
  `habilitarmultimarca` VARCHAR(255) NULL,
  `inter` VARCHAR(255) NULL,
  `InicioAtencion` VARCHAR(255) NULL,
  `FinAtencion` VARCHAR(255) NULL,
  `Longitud` VARCHAR(255) NULL,
  `Latitud` VARCHAR(255) NULL,
  `MetaCaptacionMaxima` VARCHAR(255) NULL,
  `Paterno` VARCHAR(255) NULL,
  `Materno` VARCHAR(255) NULL,
  `ProveedorTelefonico` VARCHAR(64) NULL,
  `Telefonia` VARCHAR(8) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  `EsCorporativo` TINYINT(1) NULL,
  PRIMARY KEY (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresBDC` (
  `IdBaseDeDatos` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Sincronizacion` VARCHAR(255) NULL,
  `BDCIntermedio` VARCHAR(255) NULL,
  `BDCCitasServicio` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `distribuidoreschat` (
  `Puerto` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresConfiguracionHuerfanos` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `EnvioAutomatico` TINYINT(1) NULL,
  `TipoDeMedioDeContacto` VARCHAR(255) NULL,
  `eMail` VARCHAR(255) NULL,
  `PlantillaeMail` TEXT NULL,
  `SMS` VARCHAR(255) NULL,
  `PlantillaSMS` TEXT NULL,
  `WhatsApp` VARCHAR(255) NULL,
  `PlantillaWhatsApp` TEXT NULL,
  `Messenger` VARCHAR(255) NULL,
  `PlantillaMessenger` TEXT NULL,
  `TipoDeMedioDeContactoAdj` TINYINT(1) NULL,
  `eMailAdj` TINYINT(1) NULL,
  `PlantillaeMailAdj` TEXT NULL,
  `SMSAdj` TINYINT(1) NULL,
  `PlantillaSMSAdj` TEXT NULL,
  `WhatsAppAdj` TINYINT(1) NULL,
  `PlantillaWhatsAppAdj` TEXT NULL,
  `MessengerAdj` TINYINT(1) NULL,
  `PlantillaMessengerAdj` TEXT NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

-- A dealer's SMS service; Activo is a bit, as the SMS configuration pages write it (b'1', b'0').
CREATE TABLE IF NOT EXISTS `DistribuidoresConfiguracionSMS` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `Activo` BIT(1) NULL,
  `IdTipoDePaquete` VARCHAR(64) NULL,
  `IdPaquete` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresGruposCorporativos` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdGrupoCorporativo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresMiddleware` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `ApiKey` VARCHAR(255) NULL,
  `ApiSecret` VARCHAR(255) NULL,
  `IdMiddleware` VARCHAR(64) NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `Tipo` VARCHAR(255) NULL,
  `ApiKeyClearMechanic` VARCHAR(255) NULL,
  `IdWorkClearMechanic` VARCHAR(64) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresMultiseguimiento` (
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `distribuidorespaises` (
  `IdPais` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresPaquetesSMS` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `Saldo` VARCHAR(255) NULL,
  `IdPaquete` VARCHAR(64) NULL,
  `SaldoExtra` VARCHAR(255) NULL,
  `Inicio` VARCHAR(255) NULL,
  `Fin` VARCHAR(255) NULL,
  `IdTipoDePaquete` VARCHAR(64) NULL,
  `Consumidos` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresPaquetesSMSPivote` (
  `IdTipoDePaquete` VARCHAR(64) NULL,
  `IdPaquete` VARCHAR(64) NULL,
  `Status` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Inicio` VARCHAR(255) NULL,
  `Saldo` VARCHAR(255) NULL,
  `Fin` VARCHAR(255) NULL,
  `SaldoExtra` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `distribuidoresservicios` (
  `ServicioCitasShowInicio` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `ServicioCitasShow` VARCHAR(255) NULL,
  `ServicioCitasShowFin` VARCHAR(255) NULL,
  `ServicioCitasShowInicioServicioCitasShowFin` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresWhatsappTelefonos` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `Telefono` VARCHAR(255) NULL,
  `vcfCard` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  `IdTipo` VARCHAR(64) NULL,
  `IdDistribuidorBDC` VARCHAR(64) NULL,
  `DataMaster` VARCHAR(255) NULL,
  `MDMDatabase` VARCHAR(255) NULL,
  `ApiMDM` VARCHAR(255) NULL,
  `TokenMDM` TEXT NULL,
  `Activo` VARCHAR(255) NULL,
  `ACCOUNT_SID` VARCHAR(255) NULL,
  `AUTH_TOKEN` TEXT NULL,
  `ZonaHoraria` VARCHAR(255) NULL,
  `urlWS` TEXT NULL,
  `DiasConversacion` VARCHAR(255) NULL,
  `DiasProspectoActivo` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  `isBDC` VARCHAR(255) NULL,
  `HorarioAtencionInicio` VARCHAR(255) NULL,
  `HorarioAtencionFin` VARCHAR(255) NULL,
  `IdPlantillaBienvenida` VARCHAR(64) NULL,
  `IdPlantillaFueraDeHorario` VARCHAR(64) NULL,
  `IdPlantillaInicioConversacion` VARCHAR(64) NULL,
  `IdPlantillaAsignacion` VARCHAR(64) NULL,
  `iddistribuidorMultilinea` VARCHAR(64) NULL,
  `IdMarcaMultilinea` VARCHAR(64) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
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
  `SegundoNombre` VARCHAR(255) NULL DEFAULT '',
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
  `Ejecutivo` VARCHAR(255) NULL,
  `IdPuesto` VARCHAR(64) NULL,
  `Sesion` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  `Indicador` VARCHAR(255) NULL,
  PRIMARY KEY (`IdEjecutivo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosCallCenter` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `Quejas` INT NULL,
  `Urgentes` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosDispositivosMoviles` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `FechaRegistro` DATETIME NULL,
  `Token` TEXT NULL,
  `IdDispositivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosTelefonia` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `Sigueme` INT NULL,
  `Extension` VARCHAR(255) NULL,
  `User` VARCHAR(255) NULL,
  `Password` VARCHAR(255) NULL,
  `Agente` VARCHAR(255) NULL,
  `Servidor` VARCHAR(255) NULL,
  `Actualizado` VARCHAR(255) NULL,
  KEY `IdEjecutivo` (`IdEjecutivo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosTelefoniacdr` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `User` VARCHAR(255) NULL,
  `Password` VARCHAR(255) NULL,
  `IP` VARCHAR(255) NULL,
  `Port` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EjecutivosTelefoniaExtension` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `Extension` INT NULL,
  `Movil` VARCHAR(255) NULL,
  KEY `IdEjecutivo` (`IdEjecutivo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Empleados` (
  `IdEmpleado` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `SegundoNombre` VARCHAR(255) NULL,
  `Paterno` VARCHAR(255) NULL,
  `Materno` VARCHAR(255) NULL,
  `Genero` VARCHAR(255) NULL,
  `Nacimiento` VARCHAR(255) NULL,
  `IdDepartamento` VARCHAR(64) NULL,
  `IdPuesto` VARCHAR(64) NULL,
  `IdTurno` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  PRIMARY KEY (`IdEmpleado`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Encuestas` (
  `IdEncuesta` VARCHAR(64) NOT NULL,
  `Titulo` VARCHAR(255) NULL,
  `Activo` INT NULL,
  `IdTipoEncuesta` VARCHAR(64) NULL,
  `HabilitarShow` VARCHAR(255) NULL,
  `HabilitarNoShow` VARCHAR(255) NULL,
  `HabilitarCierre` VARCHAR(255) NULL,
  `HabilitarVenta` VARCHAR(255) NULL,
  `HabilitarInstalacion` VARCHAR(255) NULL,
  `Intentos` VARCHAR(255) NULL,
  `HabilitarSeguimiento` VARCHAR(255) NULL,
  `Despedida` VARCHAR(255) NULL,
  `Bienvenida` VARCHAR(255) NULL,
  `TipoDeAlertamiento` VARCHAR(255) NULL,
  `AlertamientoMinutos` VARCHAR(255) NULL,
  `TipoServicio` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL,
  `IdCanal` VARCHAR(64) NULL,
  PRIMARY KEY (`IdEncuesta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasActivas` (
  `IdEncuesta` VARCHAR(64) NULL,
  `IdOperador` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasCampos` (
  `IdCampo` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Requerido` VARCHAR(255) NULL,
  `Orden` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasDistribuidores` (
  `IdRegistro` VARCHAR(64) NULL,
  `IdEncuesta` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `APartirDe` VARCHAR(255) NULL,
  KEY `IdRegistro` (`IdRegistro`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasEvaluaciones` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdEvaluacion` VARCHAR(64) NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`, `IdEvaluacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasGrabaciones` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `Inicio` DATETIME NULL,
  `Extension` VARCHAR(255) NULL,
  `IdCalificado` VARCHAR(64) NULL,
  `Telefono` VARCHAR(255) NULL,
  `Archivo` TEXT NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`)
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

CREATE TABLE IF NOT EXISTS `EncuestasOperadores` (
  `IdOperador` VARCHAR(64) NULL,
  `IdEncuesta` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPoolBitacora` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `Registro` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPrefijos` (
  `Nombre` VARCHAR(255) NULL,
  `IdPrefijo` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPreguntas` (
  `IdEncuesta` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `PreguntaAbierta` TINYINT(1) NULL,
  `PreguntaDatosPrincipales` TEXT NULL,
  `PreguntaCatalogo` TINYINT(1) NULL,
  `IdCatalogo` VARCHAR(64) NULL,
  `PreguntaTelefono` VARCHAR(255) NULL,
  `PreguntaCorreo` VARCHAR(255) NULL,
  `PreguntaAutosInteres` TINYINT(1) NULL,
  `PreguntaContactos` TINYINT(1) NULL,
  `PreguntaEnvioEmail` TINYINT(1) NULL,
  `PreguntaProgramarCita` TINYINT(1) NULL,
  `ConfirmaCita` TINYINT(1) NULL,
  `EnviarSMS` VARCHAR(255) NULL,
  `Activo` INT NULL,
  `Pregunta` VARCHAR(255) NULL,
  `EnviarSMSNuevoSeguimiento` VARCHAR(255) NULL,
  `EnviarMail` VARCHAR(255) NULL,
  `PreguntaMotivosNoShow` TINYINT(1) NULL,
  KEY `IdEncuesta` (`IdEncuesta`, `IdPregunta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPreguntasAbiertas` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `Respuesta` TEXT NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`, `IdPregunta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPreguntasCampos` (
  `IdPregunta` VARCHAR(64) NULL,
  `IdCampo` VARCHAR(64) NULL,
  KEY `IdPregunta` (`IdPregunta`, `IdCampo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasPreguntasCorreos` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `Correo` VARCHAR(255) NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`, `IdPregunta`)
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

CREATE TABLE IF NOT EXISTS `EncuestasPreguntasTelefonos` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `Telefono` VARCHAR(255) NULL,
  `Ext` VARCHAR(255) NULL,
  `TelefonoTipo` VARCHAR(255) NULL,
  KEY `IdDetalleEncuesta` (`IdDetalleEncuesta`, `IdPregunta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `encuestasproductividad` (
  `IdUsuario` VARCHAR(64) NULL,
  `Status` VARCHAR(255) NULL,
  `Calidad` VARCHAR(255) NULL,
  `Total` INT NULL,
  `Registro` DATETIME NULL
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
  `VentaRecuperada` INT NULL,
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

CREATE TABLE IF NOT EXISTS `EncuestasProspectosProductividad` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `Intento` INT NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Registro` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasProspectosPool` (
  `IdDetalleEncuesta` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasProspectosReprogramacionesBitacora` (
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `Intento` INT NULL,
  `IdUsuario` VARCHAR(64) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Status` VARCHAR(255) NULL,
  `Calidad` VARCHAR(255) NULL,
  `Consulta` DATETIME NULL,
  `Registro` DATETIME NULL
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

CREATE TABLE IF NOT EXISTS `EncuestasRespuestas` (
  `IdRespuesta` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Activo` INT NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `Puntos` VARCHAR(255) NULL,
  `IdPreguntaSiguiente` VARCHAR(64) NULL,
  KEY `IdRespuesta` (`IdRespuesta`)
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

CREATE TABLE IF NOT EXISTS `EtiquetasEjecutivos` (
  `IdEtiqueta` VARCHAR(64) NULL,
  `IdEjecutivo` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Color` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL,
  `IdCreado` VARCHAR(64) NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Activo` INT NULL,
  `Mostrar` INT NULL,
  KEY `IdEtiqueta` (`IdEtiqueta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Evaluaciones` (
  `IdEvaluacion` VARCHAR(64) NOT NULL,
  `Titulo` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `Activo` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  `IdTipoDeEvaluacion` VARCHAR(64) NULL,
  `Descripcion` TEXT NULL,
  PRIMARY KEY (`IdEvaluacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `GruposCorporativos` (
  `IdGrupoCorporativo` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Titulo` VARCHAR(255) NULL,
  `idMarca` VARCHAR(64) NULL,
  PRIMARY KEY (`IdGrupoCorporativo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Integraciones` (
  `tipo` VARCHAR(255) NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL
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
  `Activo` INT NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Vendido` INT NULL,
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
  PRIMARY KEY (`IdInventario`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `InventarioCalificaciones` (
  `IdInventario` VARCHAR(64) NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `IdCalificacion` VARCHAR(64) NULL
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

CREATE TABLE IF NOT EXISTS `InventarioInterfaces` (
  `IdInventario` VARCHAR(64) NULL,
  `VIN` VARCHAR(255) NULL,
  `Accion` INT NULL,
  `Status` INT NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `IdFoto` VARCHAR(64) NULL,
  KEY `IdInventario` (`IdInventario`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `InventariosAutosDemo` (
  `Vin` VARCHAR(255) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Inicio` INT NULL,
  `Fin` INT NULL,
  `Intervalo` INT NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `Alta` DATETIME NULL,
  `Baja` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `EsAutoDemo` VARCHAR(255) NULL,
  `Placas` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  KEY `Vin` (`Vin`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Localidades` (
  `IdLocalidad` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Lada` VARCHAR(255) NULL,
  `IdPais` VARCHAR(64) NULL,
  PRIMARY KEY (`IdLocalidad`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Marcas` (
  `IdMarca` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdMarcaSegmentacion` VARCHAR(64) NULL,
  `Alias` VARCHAR(255) NULL,
  `IdPais` VARCHAR(64) NULL,
  `version` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Seleccionable` VARCHAR(255) NULL,
  `Horario` VARCHAR(255) NULL,
  PRIMARY KEY (`IdMarca`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `medios` (
  `IdMedio` VARCHAR(64) NULL,
  `NombreMedio` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MensajePromocional` (
  `IdMensaje` VARCHAR(64) NULL,
  `tipo` VARCHAR(255) NULL,
  `titulo` VARCHAR(255) NULL,
  `contenido_mensaje` TINYINT(1) NULL,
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

CREATE TABLE IF NOT EXISTS `MetaVenta` (
  `IdEjecutivo` VARCHAR(64) NULL,
  `Periodo` VARCHAR(255) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdTipoDeVenta` VARCHAR(64) NULL,
  `Mes` VARCHAR(255) NULL,
  `Meta` VARCHAR(255) NULL,
  `Registro` VARCHAR(255) NULL,
  `IdCreado` VARCHAR(64) NULL,
  KEY `IdEjecutivo` (`IdEjecutivo`, `Periodo`, `IdAuto`, `IdTipoDeVenta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MetaVentaDistribuidor` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `Periodo` VARCHAR(255) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdTipoDeVenta` VARCHAR(64) NULL,
  `Mes` VARCHAR(255) NULL,
  `Meta` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`, `Periodo`, `IdAuto`, `IdTipoDeVenta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Modulos` (
  `IdModulo` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL DEFAULT '1', -- the modules' catalog (catalogs/modulos) may send none: a new module is active
  `Descripcion` TEXT NULL,
  `IdSistema` VARCHAR(64) NULL,
  PRIMARY KEY (`IdModulo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MotivosDeRechazo` (
  `IdMotivoDeRechazo` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  PRIMARY KEY (`IdMotivoDeRechazo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MotivosDeRechazoTiposDeRechazo` (
  `IdMotivoDeRechazo` VARCHAR(64) NULL,
  `IdTipoDeRechazo` VARCHAR(64) NULL,
  KEY `IdMotivoDeRechazo` (`IdMotivoDeRechazo`, `IdTipoDeRechazo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `nombres` (
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Noticias` (
  `IdNoticia` VARCHAR(64) NOT NULL,
  `Tipo` VARCHAR(255) NULL,
  `Url` TEXT NULL,
  `VigenciaInicio` VARCHAR(255) NULL,
  `VigenciaFin` VARCHAR(255) NULL,
  `Destino` INT NULL,
  `Nombre` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `Descripcion` TEXT NULL,
  PRIMARY KEY (`IdNoticia`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `NoticiasDistribuidores` (
  `IdNoticia` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Operadores` (
  `IdOperador` VARCHAR(64) NOT NULL,
  `Calidad` VARCHAR(255) NULL,
  PRIMARY KEY (`IdOperador`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `OrdenesDeSoporte` (
  `IdSoporte` VARCHAR(64) NULL,
  `Descripcion` TEXT NULL,
  `Inicio` VARCHAR(19) NULL, -- text: the update of an order writes 1900-00-00 00:00:00 (not started), a date that the driver does not read back
  `Fin` VARCHAR(19) NULL,
  `IdReportado` VARCHAR(64) NULL,
  `IdStatus` VARCHAR(64) NULL DEFAULT '1', -- the support summary's ticket form posts none: in process, as the dealer's form posts
  `Registro` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  `IdSistema` VARCHAR(64) NULL DEFAULT 'STMSW', -- the system whose modules that form offers (seed)
  `IdModulo` VARCHAR(64) NULL,
  `IdTipoDeIncidente` VARCHAR(64) NULL DEFAULT '0', -- that form offers no incident type: type 0 (seed)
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

CREATE TABLE IF NOT EXISTS `OrdenesDeSoporteAcciones` (
  `IdStatus` VARCHAR(64) NULL,
  `Observaciones` TEXT NULL,
  `idSoporte` VARCHAR(64) NULL,
  `Registro` DATETIME NULL DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `OrdenesDeSoportePuestos` (
  `IdPuesto` VARCHAR(64) NULL,
  `IdSoporte` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `OrdenesSoporteArchivosAdjuntos` (
  `IdSoporte` VARCHAR(64) NULL,
  `ArchivoAdjunto` TEXT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Contenido` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Paises` (
  `IdPais` VARCHAR(64) NOT NULL,
  `LongitudTelefonos` INT NULL,
  `Nombre` VARCHAR(255) NULL,
  `ClaveInternacional` INT NULL,
  `LongitudTelefonosMoviles` INT NULL,
  `activo` VARCHAR(255) NULL,
  `Moneda` VARCHAR(255) NULL,
  PRIMARY KEY (`IdPais`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PaquetesSMS` (
  `IdPaquete` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Cantidad` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Precio` DECIMAL(18,4) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PlantillasVariables` (
  `Nombre` VARCHAR(255) NULL,
  `Variable` VARCHAR(255) NULL,
  `IdGrupo` VARCHAR(64) NULL,
  `IdVariable` VARCHAR(64) NULL,
  `Orden` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PlantillasVariablesGrupo` (
  `Nombre` VARCHAR(255) NULL,
  `IdGrupo` VARCHAR(64) NULL,
  `Orden` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `plazas` (
  `IdPlazas` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdRegion` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Plazos` (
  `IdPlazos` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Dias` VARCHAR(255) NULL,
  PRIMARY KEY (`IdPlazos`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PreguntasCatalogos` (
  `IdPregunta` VARCHAR(64) NULL,
  `IdDetalleEncuesta` VARCHAR(64) NULL,
  `IdCatalogo` VARCHAR(64) NULL,
  `Valor` VARCHAR(255) NULL,
  KEY `IdPregunta` (`IdPregunta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PreguntasFrecuentes` (
  `IdPreguntaFrecuente` VARCHAR(64) NOT NULL,
  `Pregunta` VARCHAR(255) NULL,
  `IdAplicacion` VARCHAR(64) NULL,
  `Respuesta` TEXT NULL,
  PRIMARY KEY (`IdPreguntaFrecuente`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Productos` (
  `IdProducto` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `idmodelo` VARCHAR(64) NULL,
  `Tipo` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  `Precio` VARCHAR(255) NULL,
  `Capacidad` VARCHAR(255) NULL,
  `Puertas` VARCHAR(255) NULL,
  `Cilindros` VARCHAR(255) NULL,
  PRIMARY KEY (`IdProducto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Puestos` (
  `IdPuesto` VARCHAR(64) NOT NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL,
  `pue` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  `Rol` VARCHAR(255) NULL,
  PRIMARY KEY (`IdPuesto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PuestosAplicaciones` (
  `IdPuesto` VARCHAR(64) NULL,
  `IdAplicacion` VARCHAR(64) NULL,
  KEY `IdPuesto` (`IdPuesto`, `IdAplicacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PuestosDependientes` (
  `IdPuestoDependiente` VARCHAR(64) NULL,
  `IdPuesto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PuntosDeInteres` (
  `IdPuntoDeInteres` VARCHAR(64) NULL,
  `IdAplicacion` VARCHAR(64) NULL,
  `Imagen` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL,
  `Tipo` VARCHAR(255) NULL,
  `Longitud` VARCHAR(255) NULL,
  `Latitud` VARCHAR(255) NULL,
  KEY `IdPuntoDeInteres` (`IdPuntoDeInteres`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `regiones` (
  `Nombre` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdRegion` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdZona` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ReporteBitacoraCuentasCorreo` (
  `DetalleVista` TEXT NULL,
  `IdCuentaCorreo` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `eMail` VARCHAR(255) NULL,
  `ServidorSMTP` VARCHAR(255) NULL,
  `PuertoSMTP` VARCHAR(255) NULL,
  `ServidorPOP` VARCHAR(255) NULL,
  `PuertoPOP` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `User` VARCHAR(255) NULL,
  `idusuario` VARCHAR(64) NULL,
  `Registro` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Resoluciones` (
  `IdResolucion` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `seguros` (
  `IdSeguro` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  PRIMARY KEY (`IdSeguro`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Servicios` (
  `IdServicio` VARCHAR(64) NOT NULL,
  `Status` INT NULL,
  `Servidor` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Repetir` VARCHAR(255) NULL,
  `Minutos` VARCHAR(255) NULL,
  `HoraInicio` VARCHAR(255) NULL,
  `MinutoInicio` VARCHAR(255) NULL,
  `HoraFin` VARCHAR(255) NULL,
  `MinutoFin` VARCHAR(255) NULL,
  `CallCenterMarca` VARCHAR(255) NULL,
  `CallCenterDistribuidor` VARCHAR(255) NULL,
  `CallCenterReplicacion` VARCHAR(255) NULL,
  `CallCenterLlamadas` VARCHAR(255) NULL,
  `CallCenterBI` VARCHAR(255) NULL,
  PRIMARY KEY (`IdServicio`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ServiciosEjecuciones` (
  `IdEjecucion` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Fecha` DATETIME NULL,
  `IdServicio` VARCHAR(64) NULL,
  `Status` TINYINT(1) NULL,
  `IdBaseDeDatos` VARCHAR(64) NULL,
  KEY `IdEjecucion` (`IdEjecucion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ServiciosEjecucionesDetalle` (
  `IdEjecucionDetalle` VARCHAR(64) NULL,
  `IdTarea` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdBaseDeDatos` VARCHAR(64) NULL,
  `Fecha` DATETIME NULL,
  `IdPadre` VARCHAR(64) NULL,
  `IdEjecucion` VARCHAR(64) NULL,
  `Status` TINYINT(1) NULL,
  KEY `IdEjecucionDetalle` (`IdEjecucionDetalle`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ServiciosEjecucionesMensajes` (
  `IdEjecucionDetalle` VARCHAR(64) NULL,
  `Mensaje` TEXT NULL,
  `Observaciones` TEXT NULL,
  `Status` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ServiciosServidores` (
  `IdServicio` VARCHAR(64) NULL,
  `IdServidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Servidores` (
  `IdServidor` VARCHAR(64) NOT NULL,
  `PoolDeConexion` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Puerto` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `User` VARCHAR(255) NULL,
  `Password` VARCHAR(255) NULL,
  PRIMARY KEY (`IdServidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `servidorescalltracking` (
  `IdServidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `servidorescorreo` (
  `Pool` VARCHAR(255) NULL,
  `IdServidorCorreo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `sicopusuariosbdcgm` (
  `MetasContactos` VARCHAR(255) NULL,
  `IdEjecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Sistemas` (
  `IdSistema` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL,
  `Activo` VARCHAR(255) NULL,
  `VersionMayor` VARCHAR(255) NULL,
  `VersionMenor` VARCHAR(255) NULL,
  `Revision` VARCHAR(255) NULL,
  PRIMARY KEY (`IdSistema`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `StatusDeSoporte` (
  `IdStatus` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `SubtiposDeIncidente` (
  `IdSubtipoDeIncidente` VARCHAR(64) NOT NULL,
  `Activo` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `IdTipoDeIncidente` VARCHAR(64) NULL,
  PRIMARY KEY (`IdSubtipoDeIncidente`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Tareas` (
  `IdTarea` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  PRIMARY KEY (`IdTarea`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TipoActividadDetallePlantillas` (
  `IdTipoActividadDetalle` VARCHAR(64) NULL,
  `PlantillaEmail` TEXT NULL,
  `Momento` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tipodedocumento` (
  `Nombre` VARCHAR(255) NULL,
  `IdTipoDeDocumento` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdPais` VARCHAR(64) NULL,
  `Seleccionar` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tiporepresentante` (
  `IdRepresentante` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDeEncuesta` (
  `IdTipoEncuesta` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `NombreProcedimiento` VARCHAR(255) NULL,
  `Activo` INT NULL,
  `NombreVista` VARCHAR(255) NULL,
  `SentenciaVista` TEXT NULL,
  `SentenciaProcedimiento` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDeEncuestaTiposDeEvaluacion` (
  `IdTipoEncuesta` VARCHAR(64) NULL,
  `IdTipoDeEvaluacion` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDeEvaluacion` (
  `IdTipoDeEvaluacion` VARCHAR(64) NOT NULL,
  `Titulo` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `IdTipoEncuesta` VARCHAR(64) NULL,
  `Estilo` VARCHAR(255) NULL,
  PRIMARY KEY (`IdTipoDeEvaluacion`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDeIncidente` (
  `IdTipoDeIncidente` VARCHAR(64) NOT NULL,
  `Activo` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  PRIMARY KEY (`IdTipoDeIncidente`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDePaquetePaquetesSMS` (
  `IdPaquete` VARCHAR(64) NULL,
  `IdTipoDePaquete` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDePaqueteSMS` (
  `Titulo` VARCHAR(255) NULL,
  `IdTipoDePaquete` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDeRechazo` (
  `IdTipoDeRechazo` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  PRIMARY KEY (`IdTipoDeRechazo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tokens` (
  `IdUsuario` VARCHAR(64) NULL,
  `Id` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Token` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Turnos` (
  `Nombre` VARCHAR(255) NULL,
  `IdTurno` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `usoactividades` (
  `Nombre` VARCHAR(255) NULL,
  `IdUso` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `VerifyEmailStatus` (
  `IdVerifyEmailStatus` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Imagen` VARCHAR(255) NULL,
  PRIMARY KEY (`IdVerifyEmailStatus`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Usuarios` (
  `IdUsuario` VARCHAR(64) NOT NULL,
  `IdBaseDeDatos` VARCHAR(64) NULL,
  `eMail` VARCHAR(255) NULL,
  `Login` VARCHAR(255) NULL,
  `Password` VARCHAR(255) NULL,
  `Vencimiento` DATETIME NULL,
  `Activo` TINYINT(1) NULL DEFAULT 1,
  `UltimaFechaDeAcceso` DATETIME NULL,
  `Rol` VARCHAR(255) NULL,
  `IdNivelDeAcceso` VARCHAR(64) NULL,
  `IdPerfil` VARCHAR(64) NULL,
  `HoraInicio` VARCHAR(8) NULL,
  `HoraFin` VARCHAR(8) NULL,
  PRIMARY KEY (`IdUsuario`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `UsuariosBDCGM` (
  `IdUsuario` VARCHAR(64) NULL,
  `MetaCitas` VARCHAR(255) NULL,
  `MetaContactos` VARCHAR(255) NULL,
  `PasswordFirewall` VARCHAR(255) NULL,
  `PasswordLeadIt` VARCHAR(255) NULL,
  `LoginFirewall` VARCHAR(255) NULL,
  `LoginLeadIt` VARCHAR(255) NULL,
  KEY `IdUsuario` (`IdUsuario`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `UsuariosDatosAssurant` (
  `IdUsuario` VARCHAR(64) NULL,
  `Assurant` TINYINT(1) NULL,
  `PassAssurant` VARCHAR(255) NULL,
  `UserAssurant` VARCHAR(255) NULL,
  KEY `IdUsuario` (`IdUsuario`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `usuariosgruposcorporativos` (
  `IdUsuario` VARCHAR(64) NULL,
  `IdDistribuidorAcceso` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `usuariospuestos` (
  `IdUsuario` VARCHAR(64) NULL,
  `IdPuesto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `VariablesGadgets` (
  `Tipo` VARCHAR(255) NULL,
  `Variable` VARCHAR(255) NULL,
  `IdVariable` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `versionweb` (
  `Version` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `zonas` (
  `Nombre` VARCHAR(255) NULL,
  `IdZona` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `idMarca` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresMarcas` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Etiquetas` (
  `IdEtiqueta` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` INT NULL,
  `Mostrar` INT NULL,
  PRIMARY KEY (`IdEtiqueta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ListaNegraColombia` (
  `Documento` VARCHAR(64) NOT NULL,
  `Lista` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  PRIMARY KEY (`Documento`)
) DEFAULT CHARSET=utf8mb4;

-- The data of a survey's contact that the call centre's console shows and keeps in the session (DatosDeEncuesta): the
-- contact (EncuestasProspectos) with the names of its survey, distributor, executive, brand, car and product.
DROP TABLE IF EXISTS DatosDeEncuesta;
CREATE OR REPLACE VIEW DatosDeEncuesta AS
  SELECT p.IdDetalleEncuesta, p.IdEncuesta, e.Titulo AS Encuesta, e.IdTipoEncuesta, p.IdProspecto, p.NombreCompleto, p.Empresa,
    p.IdDistribuidor, d.Nombre AS Distribuidor, p.IdEjecutivo, TRIM(CONCAT_WS(' ', j.Nombre, j.Paterno, j.Materno)) AS Ejecutivo,
    p.eMail, p.eMailOficina, p.IdMarca, m.Nombre AS Marca, p.IdAuto, a.Nombre AS Auto, p.IdProducto, r.Nombre AS Producto,
    p.Observaciones, p.PrimerContacto, p.Registro, p.Queja, p.Urgente, p.Intento
  FROM EncuestasProspectos p
    LEFT JOIN Encuestas e ON e.IdEncuesta = p.IdEncuesta
    LEFT JOIN Distribuidores d ON d.IdDistribuidor = p.IdDistribuidor
    LEFT JOIN Ejecutivos j ON j.IdEjecutivo = p.IdEjecutivo
    LEFT JOIN Marcas m ON m.IdMarca = p.IdMarca
    LEFT JOIN Autos a ON a.IdAuto = p.IdAuto
    LEFT JOIN Productos r ON r.IdProducto = p.IdProducto;

DELIMITER $$
-- The call centre's console (call/center/pool/PoolManager): the surveys whose contacts it hands out, the active ones.
CREATE OR REPLACE PROCEDURE EncuestasHabilitadas()
BEGIN
  SELECT IdEncuesta FROM Encuestas WHERE Activo = 1 ORDER BY IdEncuesta;
END$$

-- The next pItems contacts of the survey in turn (EncuestasPool): not yet qualified (no quality, or SC: not contacted),
-- due (Consulta reached), with attempts left, neither taken by an operator nor already in the pool; oldest Consulta
-- first. They go into the pool (EncuestasProspectosPool, PoolAsignado = 1) until the console takes them out.
CREATE OR REPLACE PROCEDURE ProspectosEnTurno(IN pIdEncuesta VARCHAR(64), IN pItems INT)
BEGIN
  DROP TEMPORARY TABLE IF EXISTS ProspectosEnTurnoPool;
  CREATE TEMPORARY TABLE ProspectosEnTurnoPool (Orden INT AUTO_INCREMENT PRIMARY KEY, IdDetalleEncuesta VARCHAR(64));
  INSERT INTO ProspectosEnTurnoPool (IdDetalleEncuesta)
    SELECT IdDetalleEncuesta FROM EncuestasProspectos
    WHERE IdEncuesta = pIdEncuesta AND COALESCE(Calidad, '') IN ('', 'SC') AND COALESCE(Consulta, NOW()) <= NOW()
      AND COALESCE(Intento, 0) < COALESCE(Intentos, 0) AND COALESCE(Asignado, '0') IN ('', '0') AND COALESCE(PoolAsignado, '0') IN ('', '0')
    ORDER BY Consulta, Registro, IdDetalleEncuesta
    LIMIT pItems;
  UPDATE EncuestasProspectos SET PoolAsignado = 1 WHERE IdDetalleEncuesta IN (SELECT IdDetalleEncuesta FROM ProspectosEnTurnoPool);
  INSERT INTO EncuestasProspectosPool (IdDetalleEncuesta) SELECT IdDetalleEncuesta FROM ProspectosEnTurnoPool ORDER BY Orden;
  SELECT IdDetalleEncuesta FROM ProspectosEnTurnoPool ORDER BY Orden;
  DROP TEMPORARY TABLE ProspectosEnTurnoPool;
END$$

-- The contact that the operator holds (taken, Asignado = 1, and not yet qualified), with its attempt.
CREATE OR REPLACE PROCEDURE ProspectoEnTurno(IN pIdOperador VARCHAR(64))
BEGIN
  SELECT IdDetalleEncuesta, COALESCE(Intento, 0) AS Intento FROM EncuestasProspectos
  WHERE IdCalificado = pIdOperador AND Asignado = '1' AND COALESCE(Calidad, '') IN ('', 'SC')
  ORDER BY Consulta, IdDetalleEncuesta LIMIT 1;
END$$

-- The next free contact of the operator's active surveys (EncuestasActivas) whose call is due now or before
-- (Consulta less than or equal to now), with attempts left; the oldest first.
CREATE OR REPLACE PROCEDURE ProspectoEnTurnoMenorOIgual(IN pIdOperador VARCHAR(64))
BEGIN
  SELECT p.IdDetalleEncuesta, COALESCE(p.Intento, 0) AS Intento FROM EncuestasProspectos p
  WHERE p.IdEncuesta IN (SELECT a.IdEncuesta FROM EncuestasActivas a WHERE a.IdOperador = pIdOperador)
    AND COALESCE(p.Calidad, '') IN ('', 'SC') AND COALESCE(p.Asignado, '0') IN ('', '0')
    AND COALESCE(p.Intento, 0) < COALESCE(p.Intentos, 0) AND COALESCE(p.Consulta, NOW()) <= NOW()
  ORDER BY p.Consulta, p.Registro, p.IdDetalleEncuesta LIMIT 1;
END$$

-- The same for the calls due from now on (Consulta greater than or equal to now): the nearest first.
CREATE OR REPLACE PROCEDURE ProspectoEnTurnoMayorOIgual(IN pIdOperador VARCHAR(64))
BEGIN
  SELECT p.IdDetalleEncuesta, COALESCE(p.Intento, 0) AS Intento FROM EncuestasProspectos p
  WHERE p.IdEncuesta IN (SELECT a.IdEncuesta FROM EncuestasActivas a WHERE a.IdOperador = pIdOperador)
    AND COALESCE(p.Calidad, '') IN ('', 'SC') AND COALESCE(p.Asignado, '0') IN ('', '0')
    AND COALESCE(p.Intento, 0) < COALESCE(p.Intentos, 0) AND p.Consulta >= NOW()
  ORDER BY p.Consulta, p.Registro, p.IdDetalleEncuesta LIMIT 1;
END$$

-- Sign-in: one row of session values for the active, unexpired user with that mail and password
-- (hex SHA-256), of an active distributor; no row otherwise.
CREATE OR REPLACE PROCEDURE VerifyLoginDeAcceso(IN pEMail VARCHAR(255), IN pPassword VARCHAR(255))
BEGIN
  SELECT u.IdUsuario, u.IdUsuario AS IdEjecutivo, COALESCE(u.Login, '') AS Usuario, u.eMail,
    TRIM(CONCAT_WS(' ', e.Nombre, e.Paterno, e.Materno)) AS Nombre,
    d.IdDistribuidor, d.Nombre AS Distribuidor, u.IdBaseDeDatos, b.Nombre AS BaseDeDatos, s.PoolDeConexion,
    d.IdMarca, m.Nombre AS Marca, COALESCE(d.IdPais, '') AS IdPais, COALESCE(p.Nombre, '') AS Pais,
    COALESCE(d.ZonaHoraria, '') AS ZonaHoraria, COALESCE(d.IdGrupoCorporativo, '') AS IdGrupoCorporativo,
    COALESCE(d.EsCorporativo, 0) AS EsCorporativo, COALESCE(d.IdTipoNegocio, '') AS IdTipoNegocio,
    COALESCE(d.IdTipoNegocio, '') AS IdTipoDeNegocio, COALESCE(d.ProveedorTelefonico, '') AS ProveedorTelefonico,
    COALESCE(d.Telefonia, '0') AS Telefonia, COALESCE(u.IdPerfil, '') AS IdPerfil,
    COALESCE(u.IdNivelDeAcceso, '') AS IdNivelDeAcceso, COALESCE(e.IdPuesto, '') AS IdPuesto,
    COALESCE(e.IdGrupo, '') AS IdGrupo, COALESCE(u.HoraInicio, '00:00:00') AS HoraInicio,
    COALESCE(u.HoraFin, '23:59:59') AS HoraFin
  FROM Usuarios u
    JOIN Distribuidores d ON d.IdDistribuidor = u.IdBaseDeDatos
    JOIN BasesDeDatos b ON b.IdBaseDeDatos = d.IdBaseDeDatos
    JOIN Servidores s ON s.IdServidor = b.IdServidor
    JOIN Marcas m ON m.IdMarca = d.IdMarca
    LEFT JOIN Paises p ON p.IdPais = d.IdPais
    LEFT JOIN Ejecutivos e ON e.IdEjecutivo = u.IdUsuario
  WHERE u.eMail = pEMail AND u.Password = pPassword AND u.Activo = 1 AND d.Activo = 1
    AND u.Vencimiento >= NOW()
  LIMIT 1;
END$$

-- The same sign-in for the pages that sign in with stored credentials from outside (the address
-- and firewall header they pass are not part of the check).
CREATE OR REPLACE PROCEDURE VerifyLoginDeAccesoWeb(IN pEMail VARCHAR(255), IN pPassword VARCHAR(255), IN pIP VARCHAR(64), IN pFirewall VARCHAR(255))
BEGIN
  CALL VerifyLoginDeAcceso(pEMail, pPassword);
END$$

-- SMS sending for a dealer (srt): one row, Conceder 1 when its SMS service is active (DistribuidoresConfiguracionSMS)
-- and its package (DistribuidoresPaquetesSMS) has balance left, else 0.
CREATE OR REPLACE PROCEDURE getRestriccionSMS(IN pIdDistribuidor VARCHAR(64))
BEGIN
  SELECT EXISTS (SELECT 1 FROM DistribuidoresConfiguracionSMS c, DistribuidoresPaquetesSMS p
    WHERE c.IdDistribuidor = pIdDistribuidor AND p.IdDistribuidor = c.IdDistribuidor AND c.Activo = '1'
      AND CAST(COALESCE(p.Saldo, '0') AS DECIMAL(18,2)) > 0) AS Conceder;
END$$
DELIMITER ;

-- The strings (telephones, e-mails) that are not valid for a prospect: the capture, update, merge and order pages refuse
-- them (getSearchTelefono, getSearchEmail); empty until the installation lists some.
CREATE TABLE IF NOT EXISTS `CadenasNoValidas` (
  `Cadena` VARCHAR(255) NOT NULL,
  PRIMARY KEY (`Cadena`)
) DEFAULT CHARSET=utf8mb4;
