<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head>
<title>Starting the application</title>
<link rel="stylesheet" type="text/css" href="<%= request.getAttribute("webcreamThemeDocsURL") %>/css/webcream/styles_common.css">
</head>
<body onload="start()">
<p>Starting the application, please wait...</p>
<form name="init" method="POST" action="<%= request.getAttribute("webcreamSubmitURL") %>">
<input type="hidden" name="WebCreamInitData" value="">
</form>
<script type="text/javascript">
function start() {
  var w = window.innerWidth || document.documentElement.clientWidth || document.body.clientWidth;
  var h = window.innerHeight || document.documentElement.clientHeight || document.body.clientHeight;
  document.forms.init.WebCreamInitData.value = w + "," + h;
  document.forms.init.submit();
}
</script>
</body>
</html>
