// The filter of sources and subcampaigns of the daily BDC analysis: a source (FUENTE, in its own form
// "formulario" + source) checks or unchecks all its subcampaigns, and a source stays checked while any of them is.
function MarcarDesmarcarSubcampanas(idFuente, marcado) {
  var form = document.getElementById('formulario' + idFuente);
  if (!form) return;
  var boxes = form.querySelectorAll('input[name="SUBCAMPANA"]');
  for (var i = 0; i < boxes.length; i++) boxes[i].checked = marcado;
}

function MarcarDesmarcarFuente(idFuente) {
  var form = document.getElementById('formulario' + idFuente);
  var fuente = document.getElementById(idFuente);
  if (form && fuente) fuente.checked = !!form.querySelector('input[name="SUBCAMPANA"]:checked');
}
