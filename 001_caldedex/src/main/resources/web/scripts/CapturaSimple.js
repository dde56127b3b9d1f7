// The simple capture of a prospect (ventas/prospectos/add/captura/simple.html): choosing an auto, a model or a
// version asks the url for the options of the control that depends on it (target: Modelo, IdProducto, ...).
function autosSelect(url, target) {
  top.silentRequest(window, window.event ? window.event.currentTarget : null, url, target);
}

function modeloSelect(url, target) {
  top.silentRequest(window, window.event ? window.event.currentTarget : null, url, target);
}
