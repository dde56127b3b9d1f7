-- Used-cars database sicopdbseminuevos: used-car catalogs, inventory and listing portals.

CREATE TABLE IF NOT EXISTS `adicionales_autometrica` (
  `id` VARCHAR(64) NULL,
  `opcion` VARCHAR(255) NULL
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

CREATE TABLE IF NOT EXISTS `Colores` (
  `IdColor` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Interior` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Clave` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL,
  PRIMARY KEY (`IdColor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `configuracionportales` (
  `idinterfaz` VARCHAR(64) NULL,
  `Multipublicacion` VARCHAR(255) NULL,
  `idpais` VARCHAR(64) NULL,
  `verportal` VARCHAR(255) NULL,
  `Posicion` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `delegacionessegundamano` (
  `Delegacion` VARCHAR(255) NULL,
  `IdDelegacion` VARCHAR(64) NULL,
  `IdMunicipio` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresAutoplaza` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `UrlActivacion` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresInterfacesContactos` (
  `IdDistribuidor` VARCHAR(64) NULL,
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
  `Login` VARCHAR(255) NULL,
  `MercLibExpDate` VARCHAR(255) NULL,
  `MercLibToken` TEXT NULL,
  `UserId_Latam` VARCHAR(255) NULL,
  `MercLibRefreshToken` TEXT NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DISTRIBUIDORESSEGUNDAMANO` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `url` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `equivalenciaslibroazul` (
  `IdMarcaCaldedex` VARCHAR(64) NULL,
  `Anio` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `estadossegundamano` (
  `Estado` VARCHAR(255) NULL,
  `IdEstado` VARCHAR(64) NULL,
  `IdPais` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FoliosV9` (
  `Prefijo` VARCHAR(255) NULL,
  `Tabla` VARCHAR(255) NULL,
  `Campo` VARCHAR(255) NULL,
  `Filtro` TINYINT(1) NULL,
  `Folio` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Inventario` (
  `IdInventario` VARCHAR(64) NOT NULL,
  `NoSerie` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `NoMotor` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `IdColor` VARCHAR(64) NULL,
  `Kilometraje` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `ObservacionesPublicacion` TEXT NULL,
  `PrecioCompra` VARCHAR(255) NULL,
  `IdMonedaCompra` VARCHAR(64) NULL,
  `IdMonedaVenta` VARCHAR(64) NULL,
  `PrecioPublicacion` VARCHAR(255) NULL,
  `IdMonedaPublicacion` VARCHAR(64) NULL,
  `IdTipoToma` VARCHAR(64) NULL,
  `IdTipoDeVehiculo` VARCHAR(64) NULL,
  `IdValuacion` VARCHAR(64) NULL,
  `Registro` VARCHAR(255) NULL,
  `status` VARCHAR(255) NULL,
  `Vendido` VARCHAR(255) NULL,
  `IdProspecto` VARCHAR(64) NULL,
  `Certificado` VARCHAR(255) NULL,
  PRIMARY KEY (`IdInventario`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `latamcities` (
  `name` VARCHAR(255) NULL,
  `id` VARCHAR(64) NULL,
  `IdPais` VARCHAR(64) NULL,
  `idProvince` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `latamprovinces` (
  `Nombre` VARCHAR(255) NULL,
  `id` VARCHAR(64) NULL,
  `IdPais` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `LogPublicacionDalton` (
  `Id` VARCHAR(64) NULL,
  `VIN` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Status` VARCHAR(255) NULL,
  `Respuesta` TEXT NULL,
  `FechaRequest` DATETIME NULL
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

CREATE TABLE IF NOT EXISTS `marcasExagono` (
  `nombre` VARCHAR(255) NULL,
  `idmarca` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mercadolibreciudades` (
  `Nombre` VARCHAR(255) NULL,
  `IdCiudad` VARCHAR(64) NULL,
  `IdEstado` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mercadolibrecolonias` (
  `Nombre` VARCHAR(255) NULL,
  `IdColonia` VARCHAR(64) NULL,
  `IdCiudad` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mercadolibreestados` (
  `Nombre` VARCHAR(255) NULL,
  `IdEstado` VARCHAR(64) NULL,
  `IdPais` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `mercadolibrepaises` (
  `Nombre` VARCHAR(255) NULL,
  `idpais` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `modelos` (
  `Modelo` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ModelosProductos` (
  `IdAuto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `TELEMATICA` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  KEY `IdAuto` (`IdAuto`, `IdProducto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `monedas` (
  `IdMoneda` VARCHAR(64) NULL,
  `IdPais` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `multipublicaciondistribuidores` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `IdDistribuidorPrincipal` VARCHAR(64) NULL,
  `IdInterfaz` VARCHAR(64) NULL,
  `FechaRegistro` DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `municipiossegundamano` (
  `Municipio` VARCHAR(255) NULL,
  `IdMunicipio` VARCHAR(64) NULL,
  `IdEstado` VARCHAR(64) NULL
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

CREATE TABLE IF NOT EXISTS `urlpaisespublicacion` (
  `IdPais` VARCHAR(64) NULL,
  `URL` TEXT NULL,
  `URLImagen` TEXT NULL,
  `nombresitio` VARCHAR(255) NULL,
  `IdInterfaz` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;
