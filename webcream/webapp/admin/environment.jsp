<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html>
<head><title>WebCream Environment</title></head>
<body>
<h3>WebCream Environment</h3>
<p>Server: <%= application.getServerInfo() %>, servlet API <%= application.getMajorVersion() %>.<%= application.getMinorVersion() %></p>
<table border="1" cellspacing="0" cellpadding="2">
<tr><th>System property</th><th>Value</th></tr>
<% for (String name : new TreeSet<String>(System.getProperties().stringPropertyNames())) { %>
<tr><td><%= name %></td><td><%= System.getProperty(name).replace("&", "&amp;").replace("<", "&lt;") %></td></tr>
<% } %>
</table>
</body>
</html>
