// Folds or unfolds a gadget of the work space: the rows after the title row of the table of the id, swapping the
// arrow image "x" + id between frame/up.png and frame/down.png.
function MostrarOcultar(id) {
  var table = document.getElementById(id);
  if (!table) return;
  var rows = table.rows;
  var hidden = rows.length > 1 && rows[rows.length - 1].style.display === 'none';
  for (var i = 1; i < rows.length; i++) rows[i].style.display = hidden ? '' : 'none';
  var img = document.getElementById('x' + id);
  if (img && img.src) img.src = img.src.replace(/(up|down)(\.png)$/, (hidden ? 'up' : 'down') + '$2');
}
