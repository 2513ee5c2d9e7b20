<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head>
<title>WebCream Error</title>
<link rel="stylesheet" type="text/css" href="css/webcream/styles_common.css">
</head>
<body>
<h3>WebCream Error</h3>
<% Object message = session.getAttribute("webcream.errorMessage"); session.removeAttribute("webcream.errorMessage"); %>
<% if (message != null) { %><p><%= message %></p><% } %>
<% Object submitURL = session.getAttribute("webcream.submitURL"); %>
<% if (submitURL != null) { %><p><a href="<%= submitURL %>">Start the application again</a></p><% } %>
<p><a href="<%= request.getContextPath() %>/admin/environment.jsp">View Environment Information</a></p>
</body>
</html>
