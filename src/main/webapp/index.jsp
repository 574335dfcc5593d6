<%@ taglib prefix="cj" uri="http://com.cj/customchk" %>
<html>
<head><title>customchk example</title></head>
<body>
<form method="post">
	<cj:checkbox name="fruit" value="apple" checked="true"/> apple
	<cj:checkbox name="fruit" value="pear" onClick="document.title='pear clicked'"/> pear
	<cj:checkbox name="fruit" value="plum"> plum, after its hidden input</cj:checkbox>
	<input type="submit" value="Send">
</form>
<% String[] fruit = request.getParameterValues("fruit"); %>
<p id="posted">Posted: <%= fruit == null ? "nothing" : String.join(", ", fruit) %></p>
</body>
</html>
