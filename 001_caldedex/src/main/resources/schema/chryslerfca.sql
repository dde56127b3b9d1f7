-- Catalogs of the FCA (Chrysler) quotation of Mexico (prospectos/cotizacion/mexico/chrysler): the selects of its form read them.

CREATE TABLE IF NOT EXISTS `marcas` (
  `IdMarca` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `marcasdistribuidores` (
  `IdMarca` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `submarcas` (
  `IdSubmarca` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `unidades` (
  `IdUnidad` VARCHAR(64) NULL,
  `IdSubmarca` VARCHAR(64) NULL,
  `Unidad` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `productos` (
  `IdProducto` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `aseguradoras` (
  `IdAseguradora` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `monedas` (
  `IdMoneda` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tiposdepersona` (
  `IdTipoDePersona` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tiposdepagare` (
  `IdTipoDePagare` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tiposderiesgo` (
  `IdTipoDeRiesgo` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tiposderenta` (
  `IdTipoDeRenta` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tiposdeperiodicidad` (
  `IdTipoDePeriodicidad` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tiposdesegurodevida` (
  `IdTipoDeSeguroDeVida` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `estados` (
  `IdEstado` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `estadosciviles` (
  `IdEstadoCivil` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;
