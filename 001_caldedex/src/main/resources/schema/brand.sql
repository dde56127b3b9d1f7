-- Brand database (one per brand; the start applies this file to the settings' database.brand).

CREATE TABLE IF NOT EXISTS `accesorios` (
  `IdAccesorio` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Precio` DECIMAL(18,4) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `actividadescanales` (
  `IdCanal` VARCHAR(64) NULL,
  `PlantillaContacto` TEXT NULL,
  `IdTipoActividadDetalle` VARCHAR(64) NULL,
  `IdSubcampanaContacto` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `PlantillaNoContacto` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ActividadesEconomicas` (
  `Nombre` VARCHAR(255) NULL,
  `IdActividadEconomica` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ActividadesTareas` (
  `IdTarea` VARCHAR(64) NULL,
  `Requerida` VARCHAR(255) NULL,
  `Orden` VARCHAR(255) NULL,
  `IdComponente` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `IdTipoActividadDetalle` VARCHAR(64) NULL,
  `Restringida` VARCHAR(255) NULL,
  `Cantidad` VARCHAR(255) NULL,
  `Cuando` VARCHAR(255) NULL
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

CREATE TABLE IF NOT EXISTS `acuerdofabricanteflotilla` (
  `IdAcuerdoFabricanteFlotilla` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Adicionales` (
  `Nombre` VARCHAR(255) NULL,
  `IdAdicional` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `areas` (
  `Activo` VARCHAR(255) NULL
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

CREATE TABLE IF NOT EXISTS `AutosBeneficios` (
  `IdBeneficio` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `autosdereemplazo` (
  `IdAuto` VARCHAR(64) NULL,
  `IdAutoReemplazo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `beneficios` (
  `Nombre` VARCHAR(255) NULL,
  `IdBeneficio` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `caracteristicasgenerales` (
  `Nombre` VARCHAR(255) NULL,
  `IdCaracteristicaGeneral` VARCHAR(64) NULL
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

CREATE TABLE IF NOT EXISTS `categorias` (
  `Activo` VARCHAR(255) NULL,
  `Idcategoria` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `CategoriasDeQuejas` (
  `IdCategoria` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdDepartamento` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `OrdenesDeSoporteAcciones` (
  `IdStatus` VARCHAR(64) NULL,
  `Observaciones` TEXT NULL,
  `idSoporte` VARCHAR(64) NULL,
  `Registro` DATETIME NULL DEFAULT CURRENT_TIMESTAMP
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

CREATE TABLE IF NOT EXISTS `TiposDeIncidente` (
  `IdTipoDeIncidente` VARCHAR(64) NOT NULL,
  `Activo` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  PRIMARY KEY (`IdTipoDeIncidente`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Valuacioncategoria` (
  `IdCategoria` VARCHAR(64) NOT NULL,
  `Titulo` VARCHAR(255) NULL,
  `Activo` INT NULL,
  `IconoCategoria` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `IdMarca` VARCHAR(64) NULL,
  PRIMARY KEY (`IdCategoria`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Subvaluacioncategoria` (
  `IdSubcategoria` VARCHAR(64) NOT NULL,
  `IdCategoria` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Tipo` VARCHAR(8) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Activo` INT NULL,
  `Observaciones` TEXT NULL,
  PRIMARY KEY (`IdSubcategoria`),
  KEY `IdCategoria` (`IdCategoria`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `checklistcampos` (
  `IdCampo` VARCHAR(64) NULL,
  `IdCheckList` VARCHAR(64) NULL,
  `IdGrupo` VARCHAR(64) NULL,
  `orden` VARCHAR(255) NULL,
  `Titulo` VARCHAR(255) NULL,
  `IdTipoDeCampo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `checklistcamposopciones` (
  `Titulo` VARCHAR(255) NULL,
  `IdCampo` VARCHAR(64) NULL,
  `IdCampoOpcion` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `checklistcampostipos` (
  `IdTipoDeCampo` VARCHAR(64) NULL,
  `tipo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `checklistgrupos` (
  `orden` VARCHAR(255) NULL,
  `IdGrupo` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `checklistplantilla` (
  `IdCheckList` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `IdCheckListTemplates` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `checklisttemplates` (
  `NombreTemplate` VARCHAR(255) NULL,
  `IdCheckListTemplates` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Colonias` (
  `IdMunicipio` VARCHAR(64) NULL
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

CREATE TABLE IF NOT EXISTS `ColoresAccesorios` (
  `IdColor` VARCHAR(64) NULL,
  `Descripcion` TEXT NULL,
  `Activo` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `combustibleflotilla` (
  `IdCombustibleFlotilla` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Configuracion` (
  `Proceso` VARCHAR(100) NOT NULL,
  `Variable` VARCHAR(100) NOT NULL,
  `Valor` TEXT NULL,
  PRIMARY KEY (`Proceso`, `Variable`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `configuracionaplicacion` (
  `Campo` VARCHAR(255) NULL,
  `Visible` VARCHAR(255) NULL,
  `Requerido` VARCHAR(255) NULL,
  `Etiqueta` VARCHAR(255) NULL,
  `Aplicacion` VARCHAR(255) NULL,
  `ValorPorDefecto` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `configuracionnotificaciones` (
  `IdConfiguracion` VARCHAR(64) NULL,
  `IdPerfil` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `MensajeNotificacion` TEXT NULL,
  `Descripcion` VARCHAR(255) NULL,
  `Editable` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ConsumoPools` (
  `Nombre` VARCHAR(255) NULL,
  `IdPool` VARCHAR(64) NULL,
  `Orden` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Departamentos` (
  `Nombre` VARCHAR(255) NULL,
  `IdDepartamento` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `distribuidoresdid` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `didcdr` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `documentacion` (
  `Activo` VARCHAR(255) NULL,
  `Orden` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DocumentacionCaseParametros` (
  `IdProducto` VARCHAR(64) NULL,
  `Parametro` TEXT NULL,
  `Valor` TEXT NULL,
  `Tipo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Encuestas` (
  `IdEncuesta` VARCHAR(64) NOT NULL,
  `IdFiltro` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Titulo` VARCHAR(255) NULL,
  `IdTipoEncuesta` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL DEFAULT '1',
  `TipoDeAlertamiento` VARCHAR(255) NULL,
  `AlertamientoMinutos` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  `TipoServicio` VARCHAR(255) NULL,
  `HabilitarShow` VARCHAR(255) NULL,
  `HabilitarNoShow` VARCHAR(255) NULL,
  `HabilitarCierre` VARCHAR(255) NULL,
  `HabilitarVenta` VARCHAR(255) NULL,
  `HabilitarInstalacion` VARCHAR(255) NULL,
  `Intentos` VARCHAR(255) NULL,
  `HabilitarSeguimiento` VARCHAR(255) NULL,
  `Despedida` VARCHAR(255) NULL,
  `Bienvenida` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL,
  PRIMARY KEY (`IdEncuesta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EncuestasCampos` (
  `IdCampo` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Requerido` VARCHAR(255) NULL,
  `Orden` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `encuestasoperadores` (
  `IdOperador` VARCHAR(64) NULL,
  `IdEncuesta` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `encuestasoperadoressubcampana` (
  `IdEncuesta` VARCHAR(64) NULL,
  `IdOperador` VARCHAR(64) NULL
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

CREATE TABLE IF NOT EXISTS `EncuestasPreguntasCampos` (
  `IdPregunta` VARCHAR(64) NULL,
  `IdCampo` VARCHAR(64) NULL,
  KEY `IdPregunta` (`IdPregunta`, `IdCampo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `encuestasrespuestas` (
  `IdRespuesta` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `IdPregunta` VARCHAR(64) NULL,
  `Activo` INT NULL,
  `Puntos` VARCHAR(255) NULL,
  `IdPreguntaSiguiente` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `equipamiento` (
  `Nombre` VARCHAR(255) NULL,
  `IdEquipamiento` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `equivalenciasstatusbmp` (
  `IdStatusNuevo` VARCHAR(64) NULL,
  `IdStatusAnterior` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `estados` (
  `nombre` VARCHAR(255) NULL,
  `IdEstado` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Etapas` (
  `IdEtapa` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Color` VARCHAR(255) NULL,
  `Orden` INT NULL,
  `Tipo` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `ASCTodas` VARCHAR(255) NULL,
  PRIMARY KEY (`IdEtapa`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `evaluaciones` (
  `IdEvaluacion` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Tipo` VARCHAR(8) NULL,
  `Activo` INT NULL,
  `Observaciones` TEXT NULL,
  `IdTipoDeEvaluacion` VARCHAR(64) NULL,
  `Descripcion` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Eventos` (
  `IdEvento` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  PRIMARY KEY (`IdEvento`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `expiracionanioflotilla` (
  `IdExpiracionAnioFlotilla` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `expiracionmesflotilla` (
  `IdExpiracionMesFlotilla` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FlotillasActividadEmpresa` (
  `Nombre` VARCHAR(255) NULL,
  `IdActividadEmpresa` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FlotillasAcuerdoMarca` (
  `Nombre` VARCHAR(255) NULL,
  `IdAcuerdo` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FlotillasCosteAnual` (
  `Titulo` VARCHAR(255) NULL,
  `IdCosteAnual` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FlotillasDisposicionFlotas` (
  `Nombre` VARCHAR(255) NULL,
  `IdDisposicion` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FlotillasPoliticaCompra` (
  `Nombre` VARCHAR(255) NULL,
  `IdPolitica` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FlotillasRazonesCompra` (
  `Nombre` VARCHAR(255) NULL,
  `IdRazonCompra` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FlotillasTipoFlota` (
  `Nombre` VARCHAR(255) NULL,
  `IdTipoFlota` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `FlotillasTiposDeRepresentacion` (
  `Nombre` VARCHAR(255) NULL,
  `IdTipoRepresentacion` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Fuentes` (
  `IdFuente` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `ActivoBDC` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Seleccionable` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  `Lead` INT NULL,
  `LeadManual` INT NULL,
  PRIMARY KEY (`IdFuente`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Garantia` (
  `IdGarantia` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `institucionesfinancieras` (
  `Nombre` VARCHAR(255) NULL,
  `IdTipoDeCompra` VARCHAR(64) NULL,
  `IdInstitucionFinanciera` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Liquidaciones` (
  `Precio` VARCHAR(255) NULL,
  `Condicion` TEXT NULL,
  `NoInventario` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `localidadesprovincia` (
  `Localidad` VARCHAR(255) NULL,
  `IdLocalidad` VARCHAR(64) NULL,
  `IdProvincia` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Marcas` (
  `IdMarca` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  PRIMARY KEY (`IdMarca`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MetaVentaDistribuidor` (
  `IdDistribuidor` VARCHAR(64) NULL,
  `Periodo` VARCHAR(255) NULL DEFAULT (Year(CurDate())),
  `IdAuto` VARCHAR(64) NULL,
  `IdTipoDeVenta` VARCHAR(64) NULL,
  `Mes` INT NULL DEFAULT (Month(CurDate())),
  `Meta` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  `IdCreado` VARCHAR(64) NULL,
  KEY `IdDistribuidor` (`IdDistribuidor`, `Periodo`, `IdAuto`, `IdTipoDeVenta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `modalidadcompraflotilla` (
  `IdModalidadCompraFlotilla` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ModelosProductos` (
  `IdAuto` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `TELEMATICA` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  KEY `IdAuto` (`IdAuto`, `IdProducto`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MotivosDeRechazo` (
  `Nombre` VARCHAR(255) NULL,
  `IdMotivoDeRechazo` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MotivosDeRechazoTiposDeRechazo` (
  `IdTipoDeRechazo` VARCHAR(64) NULL,
  `IdMotivoDeRechazo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `motivosnoshow` (
  `IdMotivo` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Motivo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Municipios` (
  `IdMunicipio` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `IDEstado` VARCHAR(255) NULL,
  `Referencia` VARCHAR(255) NULL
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

CREATE TABLE IF NOT EXISTS `ocupacion` (
  `Nombre` VARCHAR(255) NULL,
  `IdOcupacion` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Ocupaciones` (
  `Nombre` VARCHAR(255) NULL,
  `IdOcupacion` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `OfertaComercial` (
  `IdOfertaComercial` VARCHAR(64) NOT NULL,
  `orden` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `descripcion` TEXT NULL,
  `activo` INT NULL,
  PRIMARY KEY (`IdOfertaComercial`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `papelnegociacionflotilla` (
  `IdPapelNegociacionFlotilla` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Pauta` (
  `IdPauta` VARCHAR(64) NOT NULL,
  `orden` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `descripcion` TEXT NULL,
  `activo` INT NULL,
  PRIMARY KEY (`IdPauta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `perfilesquejas` (
  `IdPerfil` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `planes` (
  `IdPlan` VARCHAR(64) NULL,
  `Notas` TEXT NULL,
  `IdTipoPlan` VARCHAR(64) NULL,
  `Vigencia` DATETIME NULL,
  `IdMarca` VARCHAR(64) NULL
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

CREATE TABLE IF NOT EXISTS `ProductosAccesorios` (
  `IdAccesorio` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Precio` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `Clave` VARCHAR(255) NULL,
  `Moneda` VARCHAR(255) NULL,
  `MostrarColor` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  KEY `IdAccesorio` (`IdAccesorio`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProductosBeneficios` (
  `IdBeneficio` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ProductosColores` (
  `IdProducto` VARCHAR(64) NULL,
  `IdColor` VARCHAR(64) NULL,
  `IdCreado` VARCHAR(64) NULL,
  KEY `IdProducto` (`IdProducto`, `IdColor`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `productosespecificaciones` (
  `Descripcion` TEXT NULL,
  `Tipo` VARCHAR(255) NULL,
  `TipoEsp` VARCHAR(255) NULL,
  `IdProducto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `productosprecios` (
  `IdProducto` VARCHAR(64) NULL,
  `Modelo` VARCHAR(255) NULL,
  `Condicion` TEXT NULL,
  `Precio` VARCHAR(255) NULL,
  `TipoPrecio` VARCHAR(255) NULL,
  `InicioVigencia` DATE NULL,
  `FinVigencia` DATE NULL,
  `Moneda` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `puestos` (
  `Nombre` VARCHAR(255) NULL,
  `IdPuesto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `puestosactividades` (
  `IdPuesto` VARCHAR(64) NULL,
  `IdTipoActividadDetalle` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `rangosdeedad` (
  `IdRangoEdad` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `razoncompraflotilla` (
  `IdRazonCompraFlotilla` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `renovacionaniosflotilla` (
  `IdRenovacionAniosFlotilla` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `renovacionkmsflotilla` (
  `IdRenovacionKmsFlotilla` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Roles` (
  `IdRol` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  `Descripcion` VARCHAR(255) NULL,
  `bpm` INT NULL,
  `UsoEtapa` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Sectores` (
  `IdSector` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `IdPuesto` VARCHAR(64) NULL,
  PRIMARY KEY (`IdSector`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Status` (
  `IdStatus` VARCHAR(64) NOT NULL,
  `Tipo` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `BPM` VARCHAR(255) NULL,
  `Nombre` VARCHAR(255) NULL,
  `IdEtapa` VARCHAR(64) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL,
  `orden` VARCHAR(255) NULL,
  `IdUnidad` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `Editable` VARCHAR(255) NULL,
  `TODOS` VARCHAR(255) NULL,
  `Clave` VARCHAR(255) NULL,
  `Registro` DATETIME NULL,
  PRIMARY KEY (`IdStatus`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `StatusPedido` (
  `activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `statusprospectosvisitas` (
  `Status` VARCHAR(255) NULL,
  `ConfirmarSesion` TEXT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Mostrar` VARCHAR(255) NULL,
  `Descripcion` TEXT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `StatusTipoActividad` (
  `IdStatus` VARCHAR(64) NULL,
  `IdTipoActividad` VARCHAR(64) NULL,
  `Orden` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `StatusTipoActividadDetalle` (
  `IdStatus` VARCHAR(64) NULL,
  `IdTipoActividadDetalle` VARCHAR(64) NULL,
  `Orden` VARCHAR(255) NULL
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

CREATE TABLE IF NOT EXISTS `Substatus` (
  `IdSubstatus` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `IdStatus` VARCHAR(64) NULL,
  `orden` VARCHAR(255) NULL,
  PRIMARY KEY (`IdSubstatus`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TemperaturaProspectos` (
  `IdTemperatura` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Orden` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TipoActividad` (
  `IdTipoActividad` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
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
  `BDC` INT NULL,
  PRIMARY KEY (`IdTipoActividadDetalle`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TipoActividadGiro` (
  `IdTipoActividadGiro` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Seleccionar` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TipoDeCierre` (
  `IdTipoDeCierre` VARCHAR(64) NOT NULL,
  `Editable` TINYINT(1) NULL,
  `Seleccionable` TINYINT(1) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Dias` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  PRIMARY KEY (`IdTipoDeCierre`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TipoDeCompraFormasDeCompra` (
  `IdTipoDeCompra` VARCHAR(64) NULL,
  `IdFormaDeCompra` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TipoDeRechazo` (
  `IdTipoDeRechazo` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  PRIMARY KEY (`IdTipoDeRechazo`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDeCarga` (
  `Nombre` VARCHAR(255) NULL,
  `IdTipoCarga` VARCHAR(64) NULL,
  `SELECCIONAR` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDeCompra` (
  `IdTipoDeCompra` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `RequiereFinanciera` TINYINT(1) NULL,
  `Tipo` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Seleccionar` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `IdFormaDeCompra` VARCHAR(64) NULL,
  `TODOS` VARCHAR(255) NULL,
  PRIMARY KEY (`IdTipoDeCompra`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDeEncuesta` (
  `IdTipoEncuesta` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `NombreProcedimiento` VARCHAR(255) NULL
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

CREATE TABLE IF NOT EXISTS `TiposDeNegocio` (
  `Tipo` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDePrimerContacto` (
  `IdTipoPrimerContacto` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Clave` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `PrimerContacto` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Postventa` TINYINT(1) NULL,
  `Seleccionable` INT NULL,
  `Dias` INT NULL,
  `Uso` VARCHAR(255) NULL,
  `Nomnbre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tiposderechazo` (
  `Nombre` VARCHAR(255) NULL,
  `IdTipoDeRechazo` VARCHAR(64) NULL,
  `activo` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `TODOS` VARCHAR(255) NULL,
  `tipo` VARCHAR(255) NULL,
  `Detalle` TEXT NULL,
  `IdTipoNegocio` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tiposdeserviciodetalle` (
  `IdTipoDeServicioDetalle` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `activo` VARCHAR(255) NULL,
  `IdTipoDeServicio` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposDeVenta` (
  `IdTipoDeVenta` VARCHAR(64) NOT NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Clave` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Seleccionar` VARCHAR(255) NULL,
  `ActivoPedido` INT NULL,
  PRIMARY KEY (`IdTipoDeVenta`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tipostatuscondicionado` (
  `IdTipoStatusCredito` VARCHAR(64) NULL,
  `nombre` VARCHAR(255) NULL,
  `activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tipostatusrechazo` (
  `IdTipoStatusCredito` VARCHAR(64) NULL,
  `nombre` VARCHAR(255) NULL,
  `activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `titulopersonaflotilla` (
  `IdTituloPersonaFlotilla` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tituloprospecto` (
  `Nombre` VARCHAR(255) NULL,
  `IdTituloProspecto` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `IdPais` VARCHAR(64) NULL,
  `SELECCIONAR` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `unidadesdenegocio` (
  `IdUnidad` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `SELECCIONAR` VARCHAR(255) NULL,
  `IdMarca` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `UnidadesDeNegocioAutos` (
  `IdUnidad` VARCHAR(64) NULL,
  `IdAuto` VARCHAR(64) NULL,
  KEY `IdUnidad` (`IdUnidad`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `UnidadesDeNegocioTipoActividad` (
  `IdUnidad` VARCHAR(64) NULL,
  `IdTipoActividad` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `UnidadesDeNegocioTipoActividadDetalle` (
  `IdUnidad` VARCHAR(64) NULL,
  `IdTipoActividadDetalle` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `UsoDelVehiculoNuevo` (
  `Nombre` VARCHAR(255) NULL,
  `IdUsoVehiculo` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ValuacionCategorias` (
  `IdCategoria` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `IdMarca` VARCHAR(64) NULL,
  KEY `IdCategoria` (`IdCategoria`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ValuacionSubcategorias` (
  `IdSubcategoria` VARCHAR(64) NULL,
  `IdCategoria` VARCHAR(64) NULL,
  `Titulo` VARCHAR(255) NULL,
  `Observaciones` TEXT NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `vehiculosusadosflotilla` (
  `IdVehiculosUsadosFlotilla` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;


-- Tables that the given SQL names in the brand database of a variable.
CREATE TABLE IF NOT EXISTS `planesproductos` (
  `IdPlan` VARCHAR(64) NULL,
  `IdProducto` VARCHAR(64) NULL,
  `Autofinanciamiento` VARCHAR(255) NULL,
  `tasa` VARCHAR(255) NULL,
  `Plazo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `TiposNegocioFormasDeCompra` (
  `IdFormaDeCompra` VARCHAR(64) NULL,
  `IdTipoNegocio` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tiposdeprimercontactofuentes` (
  `IdFuente` VARCHAR(64) NULL,
  `IdTipoPrimerContacto` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `UnidadesDeNegocioStatus` (
  `IdStatus` VARCHAR(64) NULL,
  `IdUnidad` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ScoringRangos` (
  `Nombre` VARCHAR(255) NULL,
  `Color` VARCHAR(255) NULL,
  `Minimo` INT NULL,
  `Maximo` INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tiposdeplan` (
  `IdTipoPlan` VARCHAR(64) NULL,
  `Descripcion` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tipodedeclinacionauto` (
  `IdTipoDeDeclinacion` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` INT NULL
) DEFAULT CHARSET=utf8mb4;

-- Views that the given SQL reads as lists.
CREATE OR REPLACE VIEW ListaDeTiposDeCompra AS SELECT a.* FROM TiposDeCompra a;
CREATE OR REPLACE VIEW ListaDeTiposDeVenta AS SELECT a.* FROM TiposDeVenta a;
CREATE OR REPLACE VIEW ListaTipoActividadReportes AS SELECT a.* FROM TipoActividad a;
CREATE OR REPLACE VIEW ListaDeTiposDePrimerContactoReporte AS
  SELECT a.* FROM TiposDePrimerContacto a;
CREATE OR REPLACE VIEW ListaDeStatus AS SELECT a.* FROM Status a;
CREATE OR REPLACE VIEW ListaTipoActividadDetalleReportes AS SELECT a.* FROM TipoActividadDetalle a;
CREATE OR REPLACE VIEW ListaDeTiposDePrimerContacto AS
  SELECT a.*, m.Nombre AS Marca FROM TiposDePrimerContacto a LEFT JOIN sicopbdc.Marcas m ON m.IdMarca = a.IdMarca;
-- One list under two names: the closing possibilities (TipoDeCierre, TiposDeCierre) and the first-contact types
-- (TiposDePrimerContacto, TipoDePrimerContacto).
CREATE OR REPLACE VIEW TiposDeCierre AS SELECT a.* FROM TipoDeCierre a;
CREATE OR REPLACE VIEW TipoDePrimerContacto AS SELECT a.* FROM TiposDePrimerContacto a;
