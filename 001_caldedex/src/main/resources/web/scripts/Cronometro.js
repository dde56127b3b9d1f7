// Chronometer of the BDC session of the dashboard (dashboard/index.html): Iniciar starts the session
// (dashboard/insertsesion.html), Pausar pauses or continues it (dashboard/pausesesion.html, dashboard/continuarsesion.html)
// and Finalizar ends it (dashboard/updatesesion.html). The time shows in "cronometro" as "h h, m m, s s", in colorA
// until limitA, colorB until limitB and colorC after. The monitor's refresh (dashboard/refresh/monitorbdc.html) shows a
// session that the manager paused (pausar) or ended (finalizarSesion with the time worked).
var cronometro = {start: 0, timer: null, paused: false, pausedAt: 0, limits: [], colors: []};

function cronometroSegundos(text) {
  var m = /(?:(\d+)\s*h\D+)?(\d+)\s*m(?:\D+(\d+)\s*s)?/.exec(text || '');
  return m ? (+(m[1] || 0)) * 3600 + (+m[2]) * 60 + (+(m[3] || 0)) : 0;
}

function cronometroMostrar() {
  var now = cronometro.paused ? cronometro.pausedAt : Date.now();
  var s = Math.max(0, Math.floor((now - cronometro.start) / 1000));
  var label = document.getElementById('cronometro');
  if (!label) return;
  label.innerHTML = Math.floor(s / 3600) + ' h, ' + (Math.floor(s / 60) % 60) + ' m, ' + (s % 60) + ' s';
  label.style.color = s <= cronometro.limits[0] ? cronometro.colors[0] : (s <= cronometro.limits[1] ? cronometro.colors[1] : cronometro.colors[2]);
}

function cronometroBotones(iniciado) {
  var show = function (id, visible) {
    var b = document.getElementById(id);
    if (b) b.style.display = visible ? '' : 'none';
  };
  show('PlayCrono', !iniciado);
  show('pausaContinuar', iniciado);
  show('finishCrono', iniciado);
}

// Starts the chronometer; status 0 is a new session (sent to the server), 1 a session under way with pausaMs
// milliseconds worked (paused when statusPausa is 1).
function empezarDetener(ms, status, limitA, limitB, colorA, colorB, colorC, perfil, statusPausa, pausaMs) {
  cronometro.limits = [cronometroSegundos(limitA), cronometroSegundos(limitB)];
  cronometro.colors = [colorA, colorB, colorC];
  cronometro.start = Date.now() - (+(+status === 1 ? pausaMs : ms) || 0);
  cronometro.paused = String(statusPausa) === '1' || statusPausa === true;
  cronometro.pausedAt = cronometro.paused ? Date.now() : 0;
  var statusSesion = document.getElementById('StatusSesion');
  if (statusSesion) statusSesion.value = '1';
  if (+status === 0) top.silentRequest(window, document.getElementById('PlayCrono'), '/dashboard/insertsesion.html');
  if (!cronometro.timer) cronometro.timer = setInterval(cronometroMostrar, 1000);
  cronometroBotones(true);
  cronometroMostrar();
}

function pausarcontinuar(perfil, tipo, permitir) {
  var button = document.getElementById('pausaContinuar');
  if (cronometro.paused) {
    cronometro.start += Date.now() - cronometro.pausedAt;
    cronometro.paused = false;
    top.silentRequest(window, button, '/dashboard/continuarsesion.html');
  } else {
    cronometro.pausedAt = Date.now();
    cronometro.paused = true;
    top.silentRequest(window, button, '/dashboard/pausesesion.html');
  }
}

// The session paused elsewhere (estado 1), with tiempo ("h h, m m, s s") worked.
function pausar(perfil, estado, tiempo, permitir) {
  cronometro.pausedAt = Date.now();
  cronometro.start = cronometro.pausedAt - cronometroSegundos(tiempo) * 1000;
  cronometro.paused = true;
  cronometroBotones(true);
  cronometroMostrar();
}

// Finalizar ends the session; called with the time worked (perfil, tiempo, permitir), the session ended elsewhere.
function finalizarSesion(perfil, permitir) {
  var tiempo = arguments.length > 2 ? arguments[1] : null;
  if (cronometro.timer) clearInterval(cronometro.timer);
  cronometro.timer = null;
  if (tiempo !== null) pausar(perfil, 1, tiempo, arguments[2]);
  cronometroBotones(false);
  if (tiempo === null) top.submitRequest(window, document.getElementById('finishCrono'), '/dashboard/updatesesion.html', false);
}

// The dashboard with no session started today: the session is started with Iniciar, which shows; pausing and
// finishing wait for it.
function inicioSesionPor(perfil, sesionAutomatica) {
  cronometroBotones(false);
}
