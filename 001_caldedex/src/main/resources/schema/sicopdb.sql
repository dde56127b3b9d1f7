-- Corporate database sicopdb: corporate catalogs, distributors' settings and users.

CREATE TABLE IF NOT EXISTS `aplicacionescategorias` (
  `IdAplicacionCategoria` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `IdAplicacion` VARCHAR(64) NULL,
  PRIMARY KEY (`IdAplicacionCategoria`)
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
  `Modificado` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL,
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL,
  `IdTipoDeAuto` VARCHAR(64) NULL,
  PRIMARY KEY (`IdAuto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `basesdedatos` (
  `Nombre` VARCHAR(255) NULL,
  `IdBaseDeDatos` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Ciudades` (
  `IdCiudad` VARCHAR(64) NULL,
  `Municipio` VARCHAR(255) NULL,
  `Estado` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `clasificaciones` (
  `IdClasificacion` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `codigospostales` (
  `d_ciudad` VARCHAR(255) NULL,
  `d_estado` VARCHAR(255) NULL,
  `d_codigo` VARCHAR(255) NULL,
  `d_mnpio` VARCHAR(255) NULL,
  `d_asenta` VARCHAR(255) NULL,
  `latitud` VARCHAR(255) NULL,
  `longitud` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Colores` (
  `IdColor` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Interior` INT NULL,
  `Activo` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Clave` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL,
  PRIMARY KEY (`IdColor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ConfiguracionNotificaciones` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `llegoEjecutivo` VARCHAR(255) NULL,
  `llegoAdministrador` VARCHAR(255) NULL,
  `confirmacionCliente` TEXT NULL,
  `confirmacionEjecutivo` TEXT NULL,
  `confirmacionAdministrador` TEXT NULL,
  `asignacionCliente` VARCHAR(255) NULL,
  `asignacionVendedor` VARCHAR(255) NULL,
  `asignacionAdministrador` VARCHAR(255) NULL,
  `recordatorio` VARCHAR(255) NULL,
  `Ejecutiviocita` VARCHAR(255) NULL,
  `Opciones` VARCHAR(255) NULL,
  `clienteconf` VARCHAR(255) NULL,
  `Ejecutivo` VARCHAR(255) NULL,
  `Administrador` VARCHAR(255) NULL,
  `Clienteasig` VARCHAR(255) NULL,
  `Vendendorasig` VARCHAR(255) NULL,
  `asignacion` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `dispositivosmovilesdisponibles` (
  `email` VARCHAR(255) NULL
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
  `HabilitarDigital` TINYINT(1) NULL,
  `HabilitarCotizacion` TINYINT(1) NULL,
  `HabilitarFlotillas` TINYINT(1) NULL,
  `HabilitarValuacion` TINYINT(1) NULL,
  `HabilitarPedido` TINYINT(1) NULL,
  `VersionProductiva` VARCHAR(64) NULL,
  `DiasConsultaReporte` INT NULL,
  `HabilitarInterfazProspectos` TINYINT(1) NULL,
  `HabilitarCapturaSimple` TINYINT(1) NULL,
  PRIMARY KEY (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresAutoplaza` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `UrlActivacion` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `distribuidoresbdc` (
  `IdBaseDeDatos` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresBDCGM` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `LoginFirewall` VARCHAR(255) NULL,
  `PasswordFirewall` VARCHAR(255) NULL,
  `LoginLeadIt` VARCHAR(255) NULL,
  `PasswordLeadIt` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `distribuidoresdigitales` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdDistribuidorDigital` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresEquivalencias` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `idProveedor` VARCHAR(64) NULL,
  `IdEquivalencia` VARCHAR(64) NULL,
  `AdfAlterno` INT NULL,
  `SearchByName` INT NULL,
  `TipoBdc` INT NULL,
  `EnvioMail` INT NULL,
  `Sanitizacion` INT NULL,
  `Duplicados` INT NULL,
  `Origin` INT NULL,
  `BrandCampaign` INT NULL,
  `IdMarcaSegmentacion` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `distribuidoresestadosequivalencias` (
  `IdEstado` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresFiliales` (
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresInterfaces` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `IdEquivalencia` VARCHAR(64) NULL,
  `ActivoInterfaz` TINYINT(1) NULL,
  `FechaModificado` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL,
  `IdCreado` VARCHAR(64) NULL,
  `FechaRegistro` DATETIME NULL,
  `Status` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`, `IdInterfaz`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresInterfaces1` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdEquivalencia` VARCHAR(64) NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `ActivoInterfaz` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresInterfacesContactos` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `Login` VARCHAR(255) NULL,
  `Contacto` VARCHAR(255) NULL,
  `ContactoEmail` VARCHAR(255) NULL,
  `Region` VARCHAR(255) NULL,
  `Usuario` VARCHAR(255) NULL,
  `Contrasena` VARCHAR(255) NULL,
  `MercLibCodeAuth` VARCHAR(255) NULL,
  `MerclibStore` VARCHAR(255) NULL,
  `MercLibNeighborhood_Id` VARCHAR(255) NULL,
  `MercLibNeighborhood_Name` VARCHAR(255) NULL,
  `MercLibCity_Id` VARCHAR(255) NULL,
  `MercLibCity_Name` VARCHAR(255) NULL,
  `MercLibState_Id` VARCHAR(255) NULL,
  `MercLibState_Name` VARCHAR(255) NULL,
  `MercLibCountry_Id` VARCHAR(255) NULL,
  `MercLibCountry_Name` VARCHAR(255) NULL,
  `Signature` VARCHAR(255) NULL,
  `provinceID_Latam` VARCHAR(255) NULL,
  `cityID_Latam` VARCHAR(255) NULL,
  `MercLibExpDate` VARCHAR(255) NULL,
  `MercLibToken` TEXT NULL,
  `UserId_Latam` VARCHAR(255) NULL,
  `MercLibRefreshToken` TEXT NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresLegal` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdCheckListLegal` VARCHAR(64) NULL,
  `Domingo` INT NULL,
  `Lunes` INT NULL,
  `Martes` INT NULL,
  `Miercoles` INT NULL,
  `Jueves` INT NULL,
  `Viernes` INT NULL,
  `Sabado` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresMarcas` (
  `IdMarca` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresMecanico` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdCheckListMecanico` VARCHAR(64) NULL,
  `Domingo` INT NULL,
  `Lunes` INT NULL,
  `Martes` INT NULL,
  `Miercoles` INT NULL,
  `Jueves` INT NULL,
  `Viernes` INT NULL,
  `Sabado` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresConfirmacionEmail` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdConfirmacionEmail` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `distribuidoresmecanicodistribuidoreslegal` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdCheckListMecanicoIdCheckListLegal` VARCHAR(64) NULL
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

CREATE TABLE IF NOT EXISTS `DistribuidoresNuevoCatalogo` (
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresServicio` (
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

CREATE TABLE IF NOT EXISTS `EjecutivosNotificiones` (
  `Iddistribuidor` VARCHAR(64) NULL,
  `Idejecutivo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `emaildominios` (
  `Dominio` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `escolaridad` (
  `activo` VARCHAR(255) NULL,
  `IdNivel` VARCHAR(64) NULL,
  `nombre` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EstadosCiviles` (
  `Nombre` VARCHAR(255) NULL,
  `IdEstadoCivil` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdPais` VARCHAR(64) NULL,
  `SELECCIONAR` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `formadetoma` (
  `Nombre` VARCHAR(255) NULL,
  `IdFromaDeToma` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Horarios` (
  `IdHorario` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Interfaces` (
  `IdInterfaz` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Fragments` VARCHAR(255) NULL,
  `responsable` VARCHAR(255) NULL,
  `EmailResponsable` VARCHAR(255) NULL,
  `Telefono` VARCHAR(255) NULL,
  `SitioWeb` VARCHAR(255) NULL,
  `InfoContacto` VARCHAR(255) NULL,
  `Logotipo` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Aseguradora` INT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `InterfacesClasificaciones` (
  `IdClasificacion` VARCHAR(64) NULL,
  `IdInterfaz` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `InterfacesLeadsSm` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IDU` VARCHAR(255) NULL,
  `NOMBRE` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`, `IdInterfaz`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `InterfacesUsuarios` (
  `IdUsuario` VARCHAR(64) NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `Interfaz` VARCHAR(255) AS (`IdInterfaz`) VIRTUAL INVISIBLE
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `LogInterfaces` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `filtro` VARCHAR(255) NULL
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
  `HabilitarSeminuevos` INT NULL,
  PRIMARY KEY (`IdMarca`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `marcasegmentacion` (
  `IdMarcaSegmentacion` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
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

CREATE TABLE IF NOT EXISTS `ModelosProductos` (
  `IdAuto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `TELEMATICA` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  KEY `IdAuto` (`IdAuto`, `IdProducto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `motivosderechazo` (
  `IdMarca` VARCHAR(64) NULL,
  `activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `omitirmails` (
  `email` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `origen` (
  `Nombre` VARCHAR(255) NULL,
  `origen` VARCHAR(255) NULL,
  `activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Paises` (
  `IdPais` VARCHAR(64) NOT NULL,
  `LongitudTelefonos` INT NULL,
  `Nombre` VARCHAR(255) NULL,
  `ClaveInternacional` INT NULL,
  `LongitudTelefonosMoviles` INT NULL,
  `activo` VARCHAR(255) NULL,
  PRIMARY KEY (`IdPais`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PalabrasProhibidas` (
  `PalabraProhibida` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PeriodoModelos` (
  `Periodo` VARCHAR(64) NOT NULL,
  PRIMARY KEY (`Periodo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PaquetesPublicacion` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `NombrePaquete` VARCHAR(255) NULL,
  `cantidadTotal` VARCHAR(255) NULL,
  `cantidadRestante` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`, `IdInterfaz`, `NombrePaquete`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `perfiles` (
  `IdPerfil` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Plazas` (
  `IdPlaza` VARCHAR(64) NULL,
  `IdRegion` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PortalInterfazAutocosmos` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `PortalActivo` VARCHAR(255) NULL,
  `NombreContacto` VARCHAR(255) NULL,
  `IdContacto` VARCHAR(64) NULL,
  `ContactoEmail` VARCHAR(255) NULL,
  `TelefonoAsignado` VARCHAR(255) NULL,
  `TelefonoAsociado` VARCHAR(255) NULL,
  `Publicacion` VARCHAR(255) NULL,
  `TelefoniaAsignada` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PortalInterfazExagono` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `PortalActivo` VARCHAR(255) NULL,
  `NombreContacto` VARCHAR(255) NULL,
  `TelefonoAsignado` VARCHAR(255) NULL,
  `IdContacto` VARCHAR(64) NULL,
  `ContactoEmail` VARCHAR(255) NULL,
  `TelefonoAsociado` VARCHAR(255) NULL,
  `ClaveCorporativa` VARCHAR(255) NULL,
  `Dominiodelsitio` VARCHAR(255) NULL,
  `MarcaDistribuidorid` VARCHAR(255) NULL,
  `MarcaDistribuidornombre` VARCHAR(255) NULL,
  `TelefoniaAsignada` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PortalInterfazFacebook` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `PortalActivo` VARCHAR(255) NULL,
  `token` TEXT NULL,
  `TelefonoAsignado` VARCHAR(255) NULL,
  `IdContacto` VARCHAR(64) NULL,
  `NombreContacto` VARCHAR(255) NULL,
  `email` VARCHAR(255) NULL,
  `NombreDealer` VARCHAR(255) NULL,
  `TelefonoAsociado` VARCHAR(255) NULL,
  `pageId` VARCHAR(255) NULL,
  `ContactoEmail` VARCHAR(255) NULL,
  `Publicacion` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PortalInterfazGoVirtual` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `PortalActivo` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PortalInterfazMercadoLibre` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdContacto` VARCHAR(64) NULL,
  `NombreContacto` VARCHAR(255) NULL,
  `ContactoEmail` VARCHAR(255) NULL,
  `TelefonoAsignado` VARCHAR(255) NULL,
  `TelefonoAsociado` VARCHAR(255) NULL,
  `PortalActivo` VARCHAR(255) NULL,
  `Whatsapp` VARCHAR(255) NULL,
  `TelefoniaAsignada` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PortalInterfazMilestone` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `PortalActivo` VARCHAR(255) NULL,
  `NombreContacto` VARCHAR(255) NULL,
  `TelefonoAsignado` VARCHAR(255) NULL,
  `ContactoEmail` VARCHAR(255) NULL,
  `IdContacto` VARCHAR(64) NULL,
  `TelefonoAsociado` VARCHAR(255) NULL,
  `TelefoniaAsignada` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PortalInterfazNissan` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `PortalActivo` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PortalInterfazSegundaMano` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `PortalActivo` VARCHAR(255) NULL,
  `NombreContacto` VARCHAR(255) NULL,
  `TelefonoAsignado` VARCHAR(255) NULL,
  `ContactoEmail` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PortalInterfazSeminuevos` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `PortalActivo` VARCHAR(255) NULL,
  `NombreContacto` VARCHAR(255) NULL,
  `TelefonoAsignado` VARCHAR(255) NULL,
  `IdContacto` VARCHAR(64) NULL,
  `DealerSeminuevos` VARCHAR(255) NULL,
  `ContactoEmail` VARCHAR(255) NULL,
  `UserId_Latam` VARCHAR(255) NULL,
  `TelefonoAsociado` VARCHAR(255) NULL,
  `TelefoniaAsignada` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PortalInterfazSoloAutos` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `PortalActivo` VARCHAR(255) NULL,
  `clientId` VARCHAR(255) NULL,
  `NombreContacto` VARCHAR(255) NULL,
  `TelefonoAsignado` VARCHAR(255) NULL,
  `IdContacto` VARCHAR(64) NULL,
  `clientSecret` VARCHAR(255) NULL,
  `sellerIdentifier` VARCHAR(255) NULL,
  `NombreDealer` VARCHAR(255) NULL,
  `TelefonoAsociado` VARCHAR(255) NULL,
  `email` VARCHAR(255) NULL,
  `TelefoniaAsignada` VARCHAR(255) NULL,
  `ContactoEmail` VARCHAR(255) NULL,
  `Publicacion` VARCHAR(255) NULL,
  `Whatsapp` VARCHAR(255) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `PortalSegundaManoV2` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdContacto` VARCHAR(64) NULL,
  `NombreContacto` VARCHAR(255) NULL,
  `ContactoEmail` VARCHAR(255) NULL,
  `NombreDealer` VARCHAR(255) NULL,
  `TelefonoAsignado` VARCHAR(255) NULL,
  `TelefonoAsociado` VARCHAR(255) NULL,
  `segundamanoestadoid` VARCHAR(255) NULL,
  `segundamanoestadonombre` VARCHAR(255) NULL,
  `segundamanomunicipioid` VARCHAR(255) NULL,
  `segundamanomunicipionombre` VARCHAR(255) NULL,
  `segundamanocoloniaid` VARCHAR(255) NULL,
  `segundamanocolonianombre` VARCHAR(255) NULL,
  `TelefoniaAsignada` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `preciosautosseminevos` (
  `idAuto` VARCHAR(64) NULL,
  `kilometraje` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `productosprecios` (
  `IdProducto` VARCHAR(64) NULL,
  `Condicion` TEXT NULL,
  `Modelo` VARCHAR(255) NULL,
  `InicioVigencia` VARCHAR(255) NULL,
  `FinVigencia` VARCHAR(255) NULL,
  `Precio` VARCHAR(255) NULL,
  `Moneda` VARCHAR(255) NULL,
  `TipoPrecio` VARCHAR(255) NULL,
  KEY `IdProducto` (`IdProducto`)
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
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL,
  `Clave` VARCHAR(255) NULL,
  PRIMARY KEY (`IdProducto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProductosColores` (
  `IdProducto` VARCHAR(64) NULL,
  `IdColor` VARCHAR(64) NULL,
  `IdCreado` VARCHAR(64) NULL,
  KEY `IdProducto` (`IdProducto`, `IdColor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `prospectosbonosnissan` (
  `IdProspecto` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Status` VARCHAR(255) NULL,
  `FechaModificado` DATETIME NULL,
  `IdModificado` VARCHAR(64) NULL,
  `FechaBono` DATETIME NULL,
  `FechaRechazoDescarte` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `regiones` (
  `IdRegion` VARCHAR(64) NULL,
  `IdZona` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `StatusCredito` (
  `IdStatusCredito` VARCHAR(64) NOT NULL,
  `StatusDeCredito` VARCHAR(255) NULL,
  PRIMARY KEY (`IdStatusCredito`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `SubCampana` (
  `IdSubcampana` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TipoDePrimerContacto` (
  `IdTipoPrimerContacto` VARCHAR(64) NULL,
  `Dias` INT NULL,
  `Uso` VARCHAR(255) NULL,
  `Seleccionable` TINYINT(1) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Nomnbre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDeAuto` (
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDePersona` (
  `IdTipoPersona` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `Seleccionar` VARCHAR(255) NULL,
  `Orden` VARCHAR(255) NULL,
  `Clave` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposNegocio` (
  `IdTipoNegocio` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  PRIMARY KEY (`IdTipoNegocio`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `UsodelCFDI` (
  `IdUsoCFDI` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Seleccionar` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Usuarios` (
  `IdUsuario` VARCHAR(64) NOT NULL,
  `AgendaVista` VARCHAR(255) NULL,
  `AgendaIntervalo` VARCHAR(255) NULL,
  `AgendaInicio` VARCHAR(255) NULL,
  `AgendaFin` VARCHAR(255) NULL,
  `Escritorio` VARCHAR(255) NULL,
  `Vencimiento` DATE NULL,
  `OmitirQuejasUrgentes` VARCHAR(255) NULL,
  `Activo` TINYINT(1) NULL,
  `IdBaseDeDatos` VARCHAR(64) NULL,
  `IdPerfil` VARCHAR(64) NULL,
  `email` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Password` VARCHAR(255) NULL,
  `TipoEnvio` VARCHAR(255) NULL,
  `UltimoEnvioEmailQuejas` VARCHAR(255) NULL,
  `ActivoEnvio` VARCHAR(255) NULL,
  `IdNivelDeAcceso` VARCHAR(64) NULL,
  `Intentos` VARCHAR(255) NULL,
  `Login` VARCHAR(255) NULL,
  `Autorizado` VARCHAR(255) NULL,
  PRIMARY KEY (`IdUsuario`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `usuariosdistribuidores` (
  `IdUsuario` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdCreado` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `UsuariosHistorialClaves` (
  `IdUsuario` VARCHAR(64) NULL,
  `Password` VARCHAR(255) NULL,
  `Registro` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `usuariosnivelesacceso` (
  `idUsuario` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `valuacioncondicion` (
  `Titulo` VARCHAR(255) NULL,
  `IdCondicion` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `zapatasucursales` (
  `Centro` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `zonas` (
  `IdZona` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;


CREATE TABLE IF NOT EXISTS `FormasDeCompra` (
  `IdFormaDeCompra` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` INT NULL,
  PRIMARY KEY (`IdFormaDeCompra`)
) DEFAULT CHARSET=utf8mb4;

-- Mexican numbering plan: each series is a lada (NIR) and series making the first 6 of the 10 digits, the range of
-- its last 4 digits, the network type (M mobile, F fixed) and where it is assigned. Read by getSerialTelefonico*.
CREATE TABLE IF NOT EXISTS `SeriesTelefonicas` (
  `Lada` VARCHAR(3) NOT NULL,
  `Serie` VARCHAR(4) NOT NULL,
  `NumeracionInicial` INT NOT NULL,
  `NumeracionFinal` INT NOT NULL,
  `Tipo` CHAR(1) NULL,
  `Estado` VARCHAR(255) NULL,
  `Municipio` VARCHAR(255) NULL,
  `Poblacion` VARCHAR(255) NULL,
  KEY `Lada` (`Lada`, `Serie`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `distribuidoresnuevosseminuevos` (
  `IdDistribuidorNuevo` VARCHAR(64) NULL,
  `IdDistribuidorSemiNuevos` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

-- Views that the given SQL reads as lists.
CREATE OR REPLACE VIEW ListaDeAutos AS SELECT a.* FROM Autos a;

DELIMITER $$
-- Corporate part of the sign-in: the user's agenda settings and the distributor's enabled
-- modules, for the active, unexpired user with that mail and password; no row otherwise.
CREATE OR REPLACE PROCEDURE VerifyLoginDeAcceso(IN pEMail VARCHAR(255), IN pPassword VARCHAR(255))
BEGIN
  SELECT u.IdUsuario, COALESCE(u.AgendaVista, '') AS AgendaVista, COALESCE(u.AgendaIntervalo, '') AS AgendaIntervalo,
    COALESCE(u.AgendaInicio, '') AS AgendaInicio, COALESCE(u.AgendaFin, '') AS AgendaFin,
    COALESCE(u.Escritorio, '') AS Escritorio, COALESCE(u.OmitirQuejasUrgentes, '0') AS OmitirQuejasUrgentes,
    COALESCE(d.HabilitarSeminuevos, 0) AS HabilitarSeminuevos, COALESCE(d.HabilitarMultimarca, 0) AS HabilitarMultimarca,
    COALESCE(d.HabilitarDigital, 0) AS HabilitarDigital, COALESCE(d.HabilitarCorreo, 0) AS HabilitarCorreo,
    COALESCE(d.HabilitarCotizacion, 0) AS HabilitarCotizacion, COALESCE(d.HabilitarFlotillas, 0) AS HabilitarFlotillas,
    COALESCE(d.HabilitarValuacion, 0) AS HabilitarValuacion, COALESCE(d.HabilitarPedido, 0) AS HabilitarPedido,
    COALESCE(d.HabilitarInterfazProspectos, 0) AS HabilitarInterfazProspectos, COALESCE(d.HabilitarCapturaSimple, 0) AS HabilitarCapturaSimple,
    COALESCE(d.Licencia, '') AS Licencia, COALESCE(d.VersionProductiva, '') AS VersionProductiva,
    COALESCE(d.DiasConsultaReporte, 0) AS DiasConsultaReporte
  FROM Usuarios u
    JOIN Distribuidores d ON d.IdDistribuidor = u.IdBaseDeDatos
  WHERE u.eMail = pEMail AND u.Password = pPassword AND u.Activo = 1 AND u.Vencimiento >= CURDATE()
  LIMIT 1;
END$$

-- Business days (Monday to Friday) from pInicio to pFin, both included. One row: DiasHabiles.
CREATE OR REPLACE PROCEDURE DiasLaboralesDelPeriodoParaAnalisis(IN pInicio VARCHAR(32), IN pFin VARCHAR(32))
BEGIN
  DECLARE dia DATE DEFAULT DATE(pInicio);
  DECLARE dias INT DEFAULT 0;
  WHILE dia <= DATE(pFin) DO
    IF WEEKDAY(dia) < 5 THEN
      SET dias = dias + 1;
    END IF;
    SET dia = dia + INTERVAL 1 DAY;
  END WHILE;
  SELECT dias AS DiasHabiles;
END$$

-- The series of a telephone number: its digits (the dealer's lada pLada first when there are fewer than 10), the last
-- 10 looked up in SeriesTelefonicas. One row (Lada, Telefono, Tipo, Correcto) when the number is in a series, none else.
CREATE OR REPLACE PROCEDURE getSerialTelefonico(IN pLada VARCHAR(8), IN pTelefono VARCHAR(32))
BEGIN
  DECLARE numero VARCHAR(40) DEFAULT REGEXP_REPLACE(COALESCE(pTelefono, ''), '[^0-9]', '');
  IF LENGTH(numero) < 10 THEN
    SET numero = CONCAT(REGEXP_REPLACE(COALESCE(pLada, ''), '[^0-9]', ''), numero);
  END IF;
  SET numero = RIGHT(numero, 10);
  SELECT s.Lada, numero AS Telefono, s.Tipo, 1 AS Correcto
  FROM SeriesTelefonicas s
  WHERE LENGTH(numero) = 10 AND CONCAT(s.Lada, s.Serie) = LEFT(numero, 6)
    AND CAST(RIGHT(numero, 4) AS UNSIGNED) BETWEEN s.NumeracionInicial AND s.NumeracionFinal
  LIMIT 1;
END$$

-- The same for the BDC consoles, with where the series is assigned (Estado, Municipio, Poblacion).
CREATE OR REPLACE PROCEDURE getSerialTelefonicoBDC(IN pLada VARCHAR(8), IN pTelefono VARCHAR(32))
BEGIN
  DECLARE numero VARCHAR(40) DEFAULT REGEXP_REPLACE(COALESCE(pTelefono, ''), '[^0-9]', '');
  IF LENGTH(numero) < 10 THEN
    SET numero = CONCAT(REGEXP_REPLACE(COALESCE(pLada, ''), '[^0-9]', ''), numero);
  END IF;
  SET numero = RIGHT(numero, 10);
  SELECT s.Lada, numero AS Telefono, s.Tipo, 1 AS Correcto, s.Estado, s.Municipio, s.Poblacion
  FROM SeriesTelefonicas s
  WHERE LENGTH(numero) = 10 AND CONCAT(s.Lada, s.Serie) = LEFT(numero, 6)
    AND CAST(RIGHT(numero, 4) AS UNSIGNED) BETWEEN s.NumeracionInicial AND s.NumeracionFinal
  LIMIT 1;
END$$

-- A number of seconds as hh:mm:ss (NULL stays NULL).
CREATE OR REPLACE FUNCTION getFormatoTiempo(pSegundos DOUBLE) RETURNS VARCHAR(16) DETERMINISTIC
BEGIN
  RETURN TIME_FORMAT(SEC_TO_TIME(ROUND(pSegundos)), '%H:%i:%s');
END$$

-- Whether an Argentine CUIT is valid (1) or not (0): 11 digits (hyphens and spaces aside) whose last is the check digit
-- of the first ten by the mod-11 rule with the weights 5,4,3,2,7,6,5,4,3,2 (11 - the sum's remainder, 11 giving 0; 10 none).
CREATE OR REPLACE FUNCTION fValidaCUIT(pCuit VARCHAR(32)) RETURNS INT DETERMINISTIC
BEGIN
  DECLARE vCuit VARCHAR(32) DEFAULT REPLACE(REPLACE(TRIM(COALESCE(pCuit, '')), '-', ''), ' ', '');
  DECLARE vPesos CHAR(10) DEFAULT '5432765432';
  DECLARE vSuma INT DEFAULT 0;
  DECLARE i INT DEFAULT 1;
  DECLARE vDigito INT;
  IF vCuit NOT REGEXP '^[0-9]{11}$' THEN
    RETURN 0;
  END IF;
  WHILE i <= 10 DO
    SET vSuma = vSuma + CAST(SUBSTRING(vCuit, i, 1) AS UNSIGNED) * CAST(SUBSTRING(vPesos, i, 1) AS UNSIGNED);
    SET i = i + 1;
  END WHILE;
  SET vDigito = 11 - vSuma MOD 11;
  IF vDigito = 11 THEN
    SET vDigito = 0;
  END IF;
  RETURN IF(vDigito < 10 AND vDigito = CAST(SUBSTRING(vCuit, 11, 1) AS UNSIGNED), 1, 0);
END$$

-- The access token of the brand's lead services for an interface, brand and dealer on a day (year, month and day as
-- the caller writes them): one row, Md5, the MD5 of those values joined.
CREATE OR REPLACE PROCEDURE GetMd5Api(IN pIdInterfaz VARCHAR(64), IN pIdMarca VARCHAR(64), IN pIdDistribuidor VARCHAR(64),
  IN pAnio VARCHAR(8), IN pMes VARCHAR(8), IN pDia VARCHAR(8))
BEGIN
  SELECT MD5(CONCAT_WS('|', pIdInterfaz, pIdMarca, pIdDistribuidor, pAnio, pMes, pDia)) AS Md5;
END$$
DELIMITER ;
