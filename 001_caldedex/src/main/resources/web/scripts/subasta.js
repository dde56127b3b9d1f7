// Auction timers of a page: the cells registered with addSubastatItem hold a "milliseconds" attribute (time left)
// and show it as hh:mm:ss, counting down each second once initSubastaTimer runs.
var subastaItems = [];
var subastaTimer = null;

function addSubastatItem(id) {
  if (subastaItems.indexOf(id) < 0) subastaItems.push(id);
}

function showSubastaItem(id) {
  var cell = document.getElementById(id);
  if (!cell) return;
  var ms = Math.max(0, parseInt(cell.getAttribute('milliseconds') || '0', 10));
  var s = Math.floor(ms / 1000);
  cell.innerHTML = ('0' + Math.floor(s / 3600)).slice(-2) + ':' + ('0' + Math.floor(s / 60) % 60).slice(-2) + ':' + ('0' + s % 60).slice(-2);
  cell.setAttribute('milliseconds', Math.max(0, ms - 1000));
}

function initSubastaTimer() {
  if (subastaTimer) return;
  subastaItems.forEach(showSubastaItem);
  subastaTimer = setInterval(function () { subastaItems.forEach(showSubastaItem); }, 1000);
}
