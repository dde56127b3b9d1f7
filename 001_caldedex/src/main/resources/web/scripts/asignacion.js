// The buttons of the assignment of a prospect (prospectos/asignacion/digital): asignacionConCita(IdDetalleEncuesta,
// accion (Cita or Demo), isEncuestaBDC, isCotizacion ('1' with a quote), SinCita ('1' without appointment, '2' without
// contact)) posts the form to assignprocess.html with them and the button's own parameters.
var asignacionRoot = document.currentScript ? document.currentScript.src.replace(/scripts\/[^\/]*$/, '') : '';

function asignacionConCita(idDetalleEncuesta, accion, isEncuestaBDC, isCotizacion, sinCita) {
  var button = window.event ? window.event.currentTarget : null;
  var parameters = 'IdDetalleEncuesta=' + encodeURIComponent(idDetalleEncuesta) + '&accion=' + encodeURIComponent(accion)
    + '&isEncuestaBDC=' + encodeURIComponent(isEncuestaBDC) + '&isCotizacion=' + encodeURIComponent(isCotizacion)
    + '&SinCita=' + encodeURIComponent(sinCita);
  var own = button && button.getAttribute ? (button.getAttribute('data-parameters') || '').replace(/^\?/, '') : '';
  own.split('&').forEach(function (p) {
    var name = decodeURIComponent(p.split('=')[0]);
    if (p && !new RegExp('(^|&)' + name + '=').test(parameters)) parameters += '&' + p;
  });
  top.createRequest(window, button, false).submit(asignacionRoot + 'prospectos/asignacion/digital/assignprocess.html', parameters);
}
