/*
 * Stand-in for the outside table-sorting script wa_sorttable_std.js that pages with a sortable
 * table load. A click on a header cell of a table of class "sortable" sorts its rows by that
 * column, a second click the other way; the column and direction are kept in the table's hidden
 * fields srtIdx_<table>_hidden and srtDir_<table>_hidden, and the sort they hold is applied again
 * when the page loads. Rows keep their own onClick, so a picked row still selects its JTable row.
 */

// The text a cell is sorted and filtered by: the value of its input, or else its text.
function waCellText(cell) {
  var input = cell.querySelector("input, select, textarea");
  return (input ? input.value : cell.textContent).replace(/^\s+|\s+$/g, "");
}

// The body rows of a table that the engine rendered (id <table>_row_<index>).
function waTableRows(table) {
  var rows = [];
  for (var i = 0; i < table.rows.length; i++)
    if (table.rows[i].id.indexOf(table.id + "_row_") == 0)
      rows.push(table.rows[i]);
  return rows;
}

function waSortTable(table, column, direction) {
  var rows = waTableRows(table);
  if (rows.length == 0)
    return;
  rows.sort(function(a, b) {
    var x = waCellText(a.cells[column]), y = waCellText(b.cells[column]);
    var order = (x != "" && y != "" && !isNaN(x) && !isNaN(y)) ? x - y : x.localeCompare(y);
    return direction == "desc" ? -order : order;
  });
  for (var i = 0; i < rows.length; i++)
    rows[i].parentNode.appendChild(rows[i]);
  document.getElementById("srtIdx_" + table.id + "_hidden").value = column;
  document.getElementById("srtDir_" + table.id + "_hidden").value = direction;
}

window.addEventListener("load", function() {
  var tables = document.querySelectorAll("table.sortable");
  for (var t = 0; t < tables.length; t++) {
    var table = tables[t];
    var headers = table.tHead ? table.tHead.rows[0].cells : [];
    for (var c = 0; c < headers.length; c++) {
      headers[c].onclick = (function(table, column) {
        return function() {
          var index = document.getElementById("srtIdx_" + table.id + "_hidden").value;
          var direction = document.getElementById("srtDir_" + table.id + "_hidden").value;
          waSortTable(table, column, index == String(column) && direction == "asc" ? "desc" : "asc");
        };
      })(table, c);
    }
    var column = document.getElementById("srtIdx_" + table.id + "_hidden").value;
    if (column != "")
      waSortTable(table, parseInt(column), document.getElementById("srtDir_" + table.id + "_hidden").value);
  }
});
