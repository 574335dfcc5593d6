package com.cj.customchk;

import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import org.apache.catalina.startup.Tomcat;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlImage;
import org.htmlunit.html.HtmlPage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Serves JSP pages that use the tag through its TLD from an embedded Tomcat: the example page
 * (src/main/webapp) at / and the test page (src/test/webapp) at /t.
 */
public class CustomCheckboxTagTest{

	private static Tomcat tomcat;
	private static String base;

	@BeforeClass
	public static void start() throws Exception{
		tomcat = new Tomcat();
		tomcat.setBaseDir("target/tomcat");
		tomcat.setPort(0);
		tomcat.getConnector();
		tomcat.addWebapp("", new File("src/main/webapp").getAbsolutePath());
		tomcat.addWebapp("/t", new File("src/test/webapp").getAbsolutePath());
		tomcat.start();
		base = "http://localhost:" + tomcat.getConnector().getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception{
		tomcat.stop();
		tomcat.destroy();
	}

	@Test
	public void rendersTheTagsOfAPage() throws Exception{
		String html;
		try (WebClient client = new WebClient()){
			html = client.getPage(base + "/t/render.jsp").getWebResponse().getContentAsString();
		}
		// checked="TRUE": imageOn shown, hidden input checked, body written after it
		assertTrue(html.contains(" src=\"on&#39;.jpg\""));
		assertTrue(html.contains(" name=\"a&quot;b\" value=\"&lt;v&gt;\" style=\"display:none;width:1px;height:1px;\" checked=\"TRUE\">BODY"));
		assertTrue(html.contains(" width=\"1&amp;2\" height=\"3&#39;\""));
		assertTrue(html.contains("s.indexOf(\"on\\u0027.jpg\")"));
		assertTrue(html.contains(".src=\"off\\u003c\\u002fscript\\u003e.jpg\""));
		// an onClick without ";" gets one, one with it gets no second
		assertTrue(html.contains("}go();}"));
		assertFalse(html.contains("go();;"));
		// the next tag shows none of the body the first was given
		assertEquals(html.indexOf("BODY"), html.lastIndexOf("BODY"));
		// a missing checked shows imageOff and leaves the input unchecked
		assertTrue(html.contains(" src=\"checkboxOff.jpg\""));
		assertTrue(html.contains(" name=\"b\" style=\"display:none;width:1px;height:1px;\">"));
	}

	@Test
	public void clicksToggleEachBoxAndSubmitPostsTheCheckedOnes() throws Exception{
		try (WebClient client = new WebClient()){
			HtmlPage page = client.getPage(base + "/");
			List<HtmlImage> images = page.getByXPath("//img");
			List<HtmlCheckBoxInput> boxes = page.getByXPath("//input[@type='checkbox']");
			images.get(0).click();
			assertEquals("checkboxOff.jpg", images.get(0).getSrcAttribute());
			assertFalse(boxes.get(0).isChecked());
			images.get(1).click();
			assertEquals("checkboxOn.jpg", images.get(1).getSrcAttribute());
			assertTrue(boxes.get(1).isChecked());
			assertEquals("pear clicked", page.getTitleText());
			HtmlPage posted = ((HtmlElement)page.getFirstByXPath("//input[@type='submit']")).click();
			assertEquals("Posted: pear", posted.getElementById("posted").asNormalizedText());

			// an absolute imageOn is matched at the start of the src the browser reports
			page = client.getPage(base + "/t/render.jsp");
			HtmlImage image = page.getFirstByXPath("//img[starts-with(@src, 'http')]");
			HtmlCheckBoxInput box = page.getElementByName("abs");
			image.click();
			assertFalse(box.isChecked());
			image.click();
			assertTrue(box.isChecked());
		}
	}
}
