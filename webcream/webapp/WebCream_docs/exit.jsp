<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head>
<title>The application has finished</title>
<link rel="stylesheet" type="text/css" href="css/webcream/styles_common.css">
</head>
<body>
<h3>The application has finished</h3>
<% Object message = session.getAttribute("webcream.errorMessage"); session.removeAttribute("webcream.errorMessage"); %>
<% if (message != null) { %><p><%= message %></p><% } %>
<% Object submitURL = session.getAttribute("webcream.submitURL"); %>
<% if (submitURL != null) { %><p><a href="<%= submitURL %>">Start the application again</a></p><% } %>

</body>
</html>
