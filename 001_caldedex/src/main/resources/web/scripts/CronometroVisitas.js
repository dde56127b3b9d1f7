// Chronometer of a visit (pages visita*.html): shows the time spent as hh:mm:ss in the element "cronometro".
var cronometroVisitas = {start: 0, timer: null};

function mostrarCronometroVisitas() {
  var s = Math.floor((Date.now() - cronometroVisitas.start) / 1000);
  var label = document.getElementById('cronometro');
  if (label) {
    label.innerHTML = ('0' + Math.floor(s / 3600)).slice(-2) + ':' + ('0' + Math.floor(s / 60) % 60).slice(-2) + ':' + ('0' + s % 60).slice(-2);
  }
}

// A visit already under way: counts on from the milliseconds it has lasted.
function visitaIniciada(milisegundos) {
  cronometroVisitas.start = Date.now() - (milisegundos || 0);
  if (!cronometroVisitas.timer) cronometroVisitas.timer = setInterval(mostrarCronometroVisitas, 1000);
  mostrarCronometroVisitas();
}

// Starts the chronometer of a new visit, or stops it when it runs.
function empezarDetener() {
  if (cronometroVisitas.timer) {
    clearInterval(cronometroVisitas.timer);
    cronometroVisitas.timer = null;
  } else {
    visitaIniciada(0);
  }
}
