/*
 * Stand-in for the back end's gateway server, which can't be had. It serves /hw/stdgateway,
 * /hw/xmlgateway and /hw/bingateway on a port of this machine, each in the wire format that
 * Utilities.HTTP_ speaks to it, and computes every answer from its request:
 * - stdgateway: a form POST; the answer's body is the value of the posted parameter that "output" names.
 * - xmlgateway: a Java-serialized request string; the answer is a Java-serialized RESPONSE string with
 *   the request's attributes, ESITO STATO="OK" and each INPUT given back as an OUTPUT with its DATA.
 * - bingateway: a serialized ComunicatorBean; the answer is one with the same header and entries.
 * Start: java -cp target/classes hw.gateway.GatewayServer [port]   (default 8080, on 127.0.0.1)
 */
package hw.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import it.seldevan.mobile.framework.bean.ComunicatorBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GatewayServer {

	private final HttpServer server_;

	public GatewayServer(String _host, int _port) throws IOException {
		server_ = HttpServer.create(new InetSocketAddress(_host, _port), 0);
		server_.createContext("/hw/stdgateway", ex -> answer(ex, std(ex.getRequestBody().readAllBytes(),
				ex.getRequestHeaders().getFirst("Content-Type"))));
		server_.createContext("/hw/xmlgateway", ex -> answer(ex, serialize(xml((String) read(ex)))));
		server_.createContext("/hw/bingateway", ex -> answer(ex, serialize(bin((ComunicatorBean) read(ex)))));
		server_.start();
	}

	public void stop() {
		server_.stop(0);
	}

	public static void main(String[] _args) throws IOException {
		int port = _args.length > 0 ? Integer.parseInt(_args[0]) : 8080;
		new GatewayServer("127.0.0.1", port);
		System.out.println("Gateway stand-in on http://127.0.0.1:" + port + "/hw/");
	}

	private static void answer(HttpExchange _ex, byte[] _body) throws IOException {
		_ex.sendResponseHeaders(200, _body.length);
		try (OutputStream os = _ex.getResponseBody()) {
			os.write(_body);
		}
	}

	private static Object read(HttpExchange _ex) throws IOException {
		try (ObjectInputStream ois = new ObjectInputStream(_ex.getRequestBody())) {
			return ois.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}

	private static byte[] serialize(Object _obj) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream oos = new ObjectOutputStream(bytes)) {
			oos.writeObject(_obj);
		}
		return bytes.toByteArray();
	}

	/** The value of the form parameter that "output" names, or nothing. */
	private static byte[] std(byte[] _form, String _contentType) throws IOException {
		String charset = _contentType != null && _contentType.contains("charset=")
				? _contentType.substring(_contentType.indexOf("charset=") + 8).trim() : "ISO-8859-1";
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : new String(_form, StandardCharsets.US_ASCII).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
		}
		String value = params.get(params.get("output"));
		return value != null ? value.getBytes(StandardCharsets.UTF_8) : new byte[0];
	}

	/** A RESPONSE that repeats the request's attributes and gives each INPUT back as an OUTPUT. */
	private static String xml(String _request) throws IOException {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Element request = builder.parse(new InputSource(new StringReader(_request))).getDocumentElement();
			Document response = builder.newDocument();
			Element root = (Element) response.appendChild(response.createElement("RESPONSE"));
			Element head = (Element) root.appendChild(response.createElement("REQUEST"));
			NamedNodeMap attrs = request.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++)
				head.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
			((Element) root.appendChild(response.createElement("ESITO"))).setAttribute("STATO", "OK");
			Element outputs = (Element) root.appendChild(response.createElement("OUTPUTS"));
			NodeList inputs = request.getElementsByTagName("INPUT");
			for (int i = 0; i < inputs.getLength(); i++) {
				Element input = (Element) inputs.item(i);
				Element output = (Element) outputs.appendChild(response.createElement("OUTPUT"));
				output.setAttribute("NAME", input.getAttribute("NAME"));
				for (Node child = input.getFirstChild(); child != null; child = child.getNextSibling())
					output.appendChild(response.importNode(child, true));
			}
			StringWriter text = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(response), new StreamResult(text));
			return text.toString();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** A bean with the request's header and entries. */
	private static ComunicatorBean bin(ComunicatorBean _request) {
		ComunicatorBean response = new ComunicatorBean(_request.getPartitionId(), _request.getBusiness(),
				_request.getFunction(), _request.getCountry(), _request.getLanguage(), _request.getChannelId());
		response.put(_request);
		return response;
	}
}
