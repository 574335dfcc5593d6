package com.cj.customchk;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p>
 * This class renders an html input checkbox tag as an image with JavaScript
 * 
 * <pre>
 * Parameters:
 * value - IN,OUT - same parameters as input checkbox
 * name - IN,OUT - same parameters as input checkbox
 * onClick - IN - same parameters as input checkbox
 * checked - IN - same parameters as input checkbox
 * width - IN - images' width
 * height - IN - images' heigth
 * imageOn - IN - image representing checked status
 * imageOff - IN - image representing unchecked status
 * </pre>
 * 
 */
public class CustomCheckboxTag extends BodyTagSupport{

	private static final String CUSTOM_CHECK_TAG = "cstmchcktgcj2006";

	private String value = null;
	private String name = null;
	private String onClick = null;
	private String width = "19";
	private String height = "19";
	private String imageOn = "checkboxOn.jpg";
	private String imageOff = "checkboxOff.jpg";
	private String checked = "false";
	private String sBody = null;

	public void setValue(String value){
		this.value = value;
	}
	public String getValue(){
		return this.value;
	}

	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}

	public void setOnClick(String onClick){
		this.onClick = onClick;
	}
	public String getOnClick(){
		return onClick;
	}

	public void setWidth(String width){
		this.width = width;
	}
	public String getWidth(){
		return width;
	}

	public void setHeight(String height){
		this.height = height;
	}
	public String getHeight(){
		return height;
	}

	public void setImageOn(String imageOn){
		this.imageOn = imageOn;
	}
	public String getImageOn(){
		return imageOn;
	}

	public void setImageOff(String imageOff){
		this.imageOff = imageOff;
	}
	public String getImageOff(){
		return imageOff;
	}

	public void setChecked(String checked){
		this.checked = checked;
	}
	public String getChecked(){
		return checked;
	}

	public int doAfterBody() throws JspException {
		BodyContent bodyContent = getBodyContent();
		if (bodyContent != null) {
			// The body is held and cleared here so it is written after the input in doEndTag, not
			// where the container would place it.
			sBody = bodyContent.getString();
			bodyContent.clearBody();
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException{

		StringBuffer buffer = new StringBuffer("");

		// We have to have sections of name different for each custom checklist instance.
		// Integer object in pageContext (scope = page) will serve as the way to get it.		
		Integer checkboxIndex = (Integer)pageContext.getAttribute(CUSTOM_CHECK_TAG);
		// The counter lives in page scope, so the first tag on each page starts at 0 and every tag
		// advances it by two, one id for its image and one for its hidden input.
		if (checkboxIndex == null) checkboxIndex = new Integer(0);
		pageContext.setAttribute(CUSTOM_CHECK_TAG, new Integer(checkboxIndex.intValue()+2));

		// now we have to have index for initial image creation, and for index of checkbox controlling
		// function (we have as many checkboxes as images).
		int iCheckboxIndex = checkboxIndex.intValue();

		// function will control the state either of image or checkbox
		buffer.append("\n<script language=\"JavaScript\" type=\"text/javascript\">\n");
		buffer.append("function " + CUSTOM_CHECK_TAG + "f" + (checkboxIndex) + "(){");
		buffer.append("s=document.getElementById(\"" + CUSTOM_CHECK_TAG + checkboxIndex + "\").src;");
		// The test looks for imageOn inside the src the browser reports, which is usually an
		// absolute URL, so a match anywhere, from position zero on, counts as checked.
		buffer.append("if (s.indexOf(\"" + escapeJs(imageOn) + "\")>=0) {");
		buffer.append("document.getElementById(\"" + CUSTOM_CHECK_TAG + checkboxIndex + 
				"\").src=\"" + escapeJs(imageOff) + "\";");
		// The pre-increment rebinds checkboxIndex to index+1, so the uncheck line and the check
		// line below both address the hidden input, while the else branch must use iCheckboxIndex
		// to reach the image.
		buffer.append("document.getElementById(\"" + CUSTOM_CHECK_TAG + (++checkboxIndex) + 
				"\").checked=false; }");
		buffer.append("else {");
		buffer.append("document.getElementById(\"" + CUSTOM_CHECK_TAG + iCheckboxIndex + 
				"\").src=\"" + escapeJs(imageOn) + "\";");
		buffer.append("document.getElementById(\"" + CUSTOM_CHECK_TAG + checkboxIndex + 
				"\").checked=true; }");
		
		// The caller's script is copied in unescaped and runs after the toggle, so it sees the new
		// image and checkbox state.
		if (onClick != null){
			buffer.append(onClick);
			if (!onClick.endsWith(";")) buffer.append(";");
		}
		buffer.append("}\n");
		buffer.append("</script>\n");
		
		// now I have to write image here
		buffer.append("<img style=\"cursor:pointer\"");
		// Image ids use the index and checkbox ids use index+1; for index 2 the image is ...2 and
		// the input is ...3.
		buffer.append(" id=\"" + CUSTOM_CHECK_TAG + iCheckboxIndex + "\"");
		buffer.append(" border=\"0\"");
		buffer.append(" alt=\"0\"");
		buffer.append(" width=\"" + escapeHtml(width) + "\"");
		buffer.append(" height=\"" + escapeHtml(height) + "\"");
		buffer.append(" src=\"");
		if (isChecked()){
			buffer.append(escapeHtml(imageOn));
		}else{
			buffer.append(escapeHtml(imageOff));
		}
		buffer.append("\"");
		// Returning false stops the browser's default click action on the image.
		buffer.append(" onClick=\"" + CUSTOM_CHECK_TAG + "f" + iCheckboxIndex + "();return false;\"");
		buffer.append(">");
		
		// finally input tag with body(if there is one)
		buffer.append("<input type=\"checkbox\"");
		buffer.append(" id=\"" + CUSTOM_CHECK_TAG + (iCheckboxIndex+1) + "\"");
		buffer.append(" name=\"" + escapeHtml(name) + "\"");
		if (value != null) buffer.append(" value=\"" + escapeHtml(value) + "\"");
		// checkbox can be invisible with very intuitive name, like
		// display:none;
		buffer.append(" style=\"display:none;width:1px;height:1px;\"");
		if (isChecked()) buffer.append(" checked=\"" + checked + "\"");
		buffer.append(">");
		if (sBody != null) buffer.append(sBody);
		
		try {
			pageContext.getOut().write(buffer.toString());
		} catch (Exception e) {
			throw new JspException(e);
		}
		// Tag handlers may be reused, so every attribute returns to its field default before the
		// next use.
		dropData();
		return EVAL_PAGE;
	}

	public void release(){
		dropData();
	}

	private void dropData(){
		value = null;
		name = null;
		onClick = null;
		width = "19";
		height = "19";
		imageOn = "checkboxOn.jpg";
		imageOff = "checkboxOff.jpg";
		checked = "false";
		sBody = null;
	}

	private boolean isChecked(){
		// Only "true" in any letter case counts as checked; null or anything else means unchecked.
		return "true".equalsIgnoreCase(checked);
	}

	private static String escapeHtml(String s){
		// A null input becomes the literal text "null".
		if (s == null) return "null";
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			switch (c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeJs(String s){
		if (s == null) return "null";
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>'
					|| c == '&' || c == '/' || c == '\u2028' || c == '\u2029'){
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) sb.append('0');
				sb.append(hex);
			}else{
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
