<%@ page contentType="text/html; charset=UTF-8" %>
<% String name = request.getParameter("classname"); if (name == null) name = ""; %>
<html>
<head><title>Unsupported component</title></head>
<body>
<h3>Unsupported component</h3>
<p>WebCream has no HTML renderer for the class <b><%= name.replace("&", "&amp;").replace("<", "&lt;") %></b>,
so it is shown as a picture of the component. A renderer can be named for it with a
<code>render.&lt;class name&gt;</code> property in the application's properties file.</p>
</body>
</html>
