/*
 * Stand-in for the outside table-filtering script wa_filtertable.js that pages with a filtered
 * table load. setFilterGrid(id, props) puts a row of filter fields under the table's header; a
 * row stays shown while each of its cells contains the text of its column's filter (any case).
 * Each filter is kept in the hidden field flt<column>_<table>_hidden and applied again when the
 * page loads. The props the page passes are taken and not read. The cell text comes from
 * waCellText when the sorting script is there too.
 */

function setFilterGrid(id, props) {
  var table = document.getElementById(id);
  if (!table || !table.tHead)
    return;
  // a filter for each column that has a hidden field; a leading selection cell gets none
  var columns = 0;
  while (document.getElementById("flt" + columns + "_" + id + "_hidden"))
    columns++;
  var filterRow = table.tHead.insertRow(-1);
  filterRow.className = "fltrow";
  for (var c = columns; c < table.tHead.rows[0].cells.length; c++)
    filterRow.insertCell(-1);
  var filters = [];
  for (var c = 0; c < columns; c++) {
    var input = document.createElement("input");
    input.type = "text";
    input.className = "flt";
    input.value = document.getElementById("flt" + c + "_" + id + "_hidden").value;
    input.onkeyup = function() {
      applyFilters(table, filters);
    };
    input.onkeydown = function(event) {
      return event.keyCode != 13;   // Enter would submit the form
    };
    filterRow.insertCell(-1).appendChild(input);
    filters.push(input);
  }
  applyFilters(table, filters);
}

function applyFilters(table, filters) {
  var text = window.waCellText || function(cell) {
    var input = cell.querySelector("input, select, textarea");
    return input ? input.value : cell.textContent;
  };
  for (var r = 0; r < table.rows.length; r++) {
    var row = table.rows[r];
    if (row.id.indexOf(table.id + "_row_") != 0)
      continue;
    var shown = true, first = row.cells.length - filters.length;
    for (var c = 0; c < filters.length; c++)
      if (text(row.cells[first + c]).toLowerCase().indexOf(filters[c].value.toLowerCase()) == -1)
        shown = false;
    row.style.display = shown ? "" : "none";
  }
  for (var c = 0; c < filters.length; c++)
    document.getElementById("flt" + c + "_" + table.id + "_hidden").value = filters[c].value;
}
