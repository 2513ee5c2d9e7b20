/*
 * Stand-in for the outside WYSIWYG editor script wyzz.js that pages load for text areas rendered
 * by WYSIWYGEditor. make_wyzz(id, editable) lays an editable frame "wysiwyg<id>" over the text
 * area, showing its text; updateTextArea(id) puts the frame's text back into the text area before
 * the page is submitted.
 */

function make_wyzz(id, editable) {
  var area = document.getElementById(id);
  var frame = document.createElement("iframe");
  frame.id = "wysiwyg" + id;
  frame.style.cssText = area.style.cssText;
  frame.style.width = area.offsetWidth + "px";
  frame.style.height = area.offsetHeight + "px";
  frame.style.background = "white";
  area.parentNode.insertBefore(frame, area);
  area.style.display = "none";
  var doc = frame.contentWindow.document;
  doc.open();
  doc.write("<html><body style=\"margin:2px; font: 12px sans-serif; white-space: pre-wrap\"></body></html>");
  doc.close();
  doc.body.textContent = area.value;
  if (editable)
    doc.designMode = "on";
}

function updateTextArea(id) {
  var frame = document.getElementById("wysiwyg" + id);
  if (frame)
    document.getElementById(id).value = frame.contentWindow.document.body.innerText;
}
