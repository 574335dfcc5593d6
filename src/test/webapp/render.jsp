<%@ taglib prefix="cj" uri="http://com.cj/customchk" %>
<form>
<cj:checkbox name='a"b' value="<v>" checked="TRUE" width="1&2" height="3'" imageOn="on'.jpg" imageOff="off</script>.jpg" onClick="go()">BODY</cj:checkbox>
<cj:checkbox name='a"b' value="<v>" checked="TRUE" width="1&2" height="3'" imageOn="on'.jpg" imageOff="off</script>.jpg" onClick="go();"/>
<cj:checkbox name="b"/>
<cj:checkbox name="abs" checked="true" imageOn='<%= "http://" + request.getServerName() + ":" + request.getServerPort() + "/checkboxOn.jpg" %>'/>
</form>
