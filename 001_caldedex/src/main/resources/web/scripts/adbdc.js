// The daily BDC analysis (analisis/diario/bdc/...): the detail dialogs fill their grid once built, and the report's
// selectors show the filters of the chosen perspective and period.
var adbdcRoot = document.currentScript ? document.currentScript.src.replace(/scripts\/[^\/]*$/, '') : '';

// Detail per prospect (detalles.html, buscar/prospecto.html): the first page of the grid.
function submitDetalleSearch() {
  top.submitRequest(window, null, adbdcRoot + 'analisis/diario/bdc/detallesresults.html', false);
}

// Detail of the consumption of the pools (consumo/pools/detalle/prospectos.html, intentos.html, descartados.html).
function submitDetalleProspectosSearch() {
  top.submitRequest(window, null, adbdcRoot + 'analisis/diario/bdc/consumo/pools/detalle/prospectosresults.html', false);
}

function mostrarADBDC(id, visible) {
  var e = document.getElementById(id);
  if (e) e.style.display = visible ? '' : 'none';
}

// Perspectiva: 1 Resumen, 4 Resumen CAC, 2 Productividad (analysed by AnalizarPor), 3 Consumo Pools (its own filters),
// 5 Cierre al dia anterior and 6 Fotografia (the BI reports, with the BI period).
function mostrarAnalizarPor() {
  var perspectiva = document.getElementById('Perspectiva').value;
  var bi = perspectiva === '5' || perspectiva === '6';
  var analizarPor = document.getElementById('AnalizarPor');
  if (analizarPor) analizarPor.parentNode.style.display = perspectiva === '2' ? '' : 'none';
  mostrarADBDC('filtrosADBDC', !bi && perspectiva !== '3');
  mostrarADBDC('filtrosConsumo', perspectiva === '3');
  mostrarADBDC('filtrosADBDCbi', bi);
  mostrarADBDC('FiltrosFechasBI', bi);
  mostrarADBDC('TipoDePeriodoBusqueda', !bi);
  if (bi) periodoBI(); else mostrarRangoDeFechas();
}

// TipoDePeriodo: the dates Del and Al only for a range (10).
function mostrarRangoDeFechas() {
  var periodo = document.getElementById('TipoDePeriodo');
  var rango = !!periodo && periodo.value === '10' && document.getElementById('TipoDePeriodoBusqueda').style.display !== 'none';
  mostrarADBDC('FiltrosFechasRangoFechas', rango);
  mostrarADBDC('RangoDeFechasDel', rango);
  mostrarADBDC('RangoDeFechasAl', rango);
}

// The BI period runs from the first of the chosen month to the chosen day; it may not start before the report was
// set up (errorBI* for Cierre al dia anterior, errorFotografia* for Fotografia).
function periodoBI() {
  var meses = ['', 'Enero', 'Febrero', 'Marzo', 'Abril', 'Mayo', 'Junio', 'Julio', 'Agosto', 'Septiembre', 'Octubre', 'Noviembre', 'Diciembre'];
  var valor = function (id) { var e = document.getElementById(id); return e ? parseInt(e.value, 10) : NaN; };
  var dia = valor('diaBI'), mes = valor('mesBI'), anio = valor('anioBI');
  var texto = document.getElementById('textoPeriodoBI');
  if (texto) texto.innerHTML = 'Periodo del 01 al ' + (dia < 10 ? '0' + dia : dia) + ' de ' + meses[mes] + ' de ' + anio;
  var perspectiva = document.getElementById('Perspectiva');
  var alta = perspectiva && perspectiva.value === '6' ? 'errorFotografia' : 'errorBI';
  var inicio = new Date(valor(alta + 'anio'), valor(alta + 'mes') - 1, valor(alta + 'dia'));
  var error = document.getElementById('errorPeriodoBI');
  if (!error) return;
  if (new Date(anio, mes - 1, dia) < inicio) {
    error.innerHTML = 'El reporte tiene información a partir del ' + document.getElementById(alta + 'dia').value + '-'
      + document.getElementById(alta + 'mes').value + '-' + document.getElementById(alta + 'anio').value;
    error.style.display = '';
  } else {
    error.innerHTML = '';
    error.style.display = 'none';
  }
}
