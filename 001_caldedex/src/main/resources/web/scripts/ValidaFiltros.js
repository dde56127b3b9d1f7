// The "+" of a form's Filtros frame (srt): posts the form to the url, whose answer draws the conditions again, one
// more (of the type, "Filtro"), in the container (FrameFiltersDisplay).
function addFilters(w, type, url, container) {
  top.addOrders(w, type, url, container);
}
