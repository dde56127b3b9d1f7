// The condition report of a used truck's valuation: the estimates of its lines (class amt2) add up to the total of
// the reconditioning (txtDescEstimadoTOTAL), recalculated as the pointer passes over an estimate.
function calcular_total2() {
  var estimados = document.querySelectorAll('input.amt2');
  var total = 0;
  for (var i = 0; i < estimados.length; i++) {
    var valor = parseFloat(estimados[i].value.replace(/[^0-9.\-]/g, ''));
    if (!isNaN(valor)) total += valor;
  }
  var campo = document.getElementById('txtDescEstimadoTOTAL');
  if (campo) campo.value = total.toFixed(2);
}
