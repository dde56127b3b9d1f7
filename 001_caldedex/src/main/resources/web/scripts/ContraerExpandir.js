// Folds or unfolds a gadget of the work space: the table of the id (shown or hidden), swapping the arrow image
// "x" + id between frame/up.png and frame/down.png.
function MostrarOcultar(id) {
  var table = document.getElementById(id);
  if (!table) return;
  var hidden = table.style.display === 'none';
  table.style.display = hidden ? '' : 'none';
  var img = document.getElementById('x' + id);
  if (img && img.src) img.src = img.src.replace(/(up|down)(\.png)$/, (hidden ? 'up' : 'down') + '$2');
}
